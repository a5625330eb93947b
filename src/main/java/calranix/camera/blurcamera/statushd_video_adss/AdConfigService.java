package calranix.camera.blurcamera.statushd_video_adss;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The ad config request: a JSON object with the click and back counts, the ad unit ids and the
 * privacy policy link.
 */
public interface AdConfigService {
    @GET("android/ad/pkg/calranix.camera.blurcamera.php")
    Call<JsonObject> execute();
}
