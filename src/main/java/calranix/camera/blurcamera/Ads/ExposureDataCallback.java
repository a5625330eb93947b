package calranix.camera.blurcamera.Ads;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the exposure category list that MainApplication.fetchExposureData requests.
 */
public interface ExposureDataCallback {
    void onSuccess(JSONObject response);

    void onFailure(VolleyError error);
}
