/*
 * Sets up process-wide services when the app starts: Firebase once, the saved night mode, and
 * then, only if the network is up at that moment, Mobile Ads, a background config fetch and the
 * open-ad manager. OneSignal and the locale from Utils.app_lang are set up regardless of the
 * network. fetchData downloads a JSON config off the main thread and copies its fields into static
 * Utils strings, then on the main thread asks NativeHelper to load three native ads that run with
 * whatever values Utils holds. fetchExposureData sends GET requests through one lazily built
 * Volley queue and reports back through an ExposureDataCallback. The static getters return this
 * same object, but only after onCreate has run.
 */
package calranix.camera.blurcamera;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.Ads.Ad_OpenManager;
import calranix.camera.blurcamera.Ads.ExposureDataCallback;
import calranix.camera.blurcamera.Ads.NativeHelper;
import calranix.camera.blurcamera.Healper.HttpHandler;
import calranix.camera.blurcamera.Onesignal.MyNotificationOpenedHandler;
import calranix.camera.blurcamera.Service.NetworkReciver;
import calranix.camera.blurcamera.Utils.Utils;

public class MainApplication extends Application {
    /**
     * Holds the raw response body written by the background task; it stays null if the call
     * returned nothing.
     */
    String jsonStr;
    public String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * This is only created when the network was available at launch; otherwise it stays null for
     * the life of the process.
     */
    private static Ad_OpenManager appOpenManager;
    private RequestQueue requestQueue;

    /**
     * Both static references are assigned the same object in onCreate and are null before that.
     */
    private static MainApplication context;
    private static MainApplication instance;

    public static MainApplication getApplication() {
        return context;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /** The one Volley queue that the app's list requests share, built on first use. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // The check prevents initializing the default Firebase app a second time, which would
        // throw.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);

        }
        context = this;
        instance = this;
        // The dark-mode flag defaults to false, so a fresh install starts in light mode. It is
        // applied here, before any activity exists, so the first screen is already drawn in the
        // saved mode.
        SharedPreferences prefs = getSharedPreferences("theme_pref", MODE_PRIVATE);
        boolean isDarkMode = prefs.getBoolean("isDarkMode", false);
        if (isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // The network is checked once at launch. If the device is offline then, ads are not
        // initialized, no config is fetched, and the Utils config strings keep their starting
        // values until the process restarts.
        if (NetworkReciver.isNetworkAvailable()) {
            MobileAds.initialize(
                    this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {

                        }
                    }
            );

            // doInBackground runs off the main thread, and onPostExecute later runs back on the
            // main thread.
            new fetchData().execute();
            appOpenManager = new Ad_OpenManager(this);

        }
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.setNotificationOpenedHandler(new MyNotificationOpenedHandler());
        // Device state can be null before the SDK is ready, so the id is only logged when it
        // exists.
        OSDeviceState device = OneSignal.getDeviceState();
        if (device != null) {
            Log.d("OnesignalDevice", "DeviceId:" + device.getUserId());
        }

        // for Custome Language Change
        updateButtonLanguage();
    }

    /**
     * Builds a Locale from Utils.app_lang and updates the existing resource configuration in
     * place, keeping its other fields. Unlike ChaingeAppLang, it leaves the JVM default locale
     * unchanged.
     */
    private void updateButtonLanguage() {
        Locale currentLocale = getResources().getConfiguration().locale;

        Locale locale = new Locale(Utils.app_lang);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the resource configuration with a fresh one that carries only the locale, and also
     * sets it as the JVM default. It relies on the static context, so it must not be called before
     * onCreate.
     */
    public static void ChaingeAppLang(String localname) {
        Locale locale = new Locale(localname);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }


    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }


    /**
     * As an inner non-static class it writes the outer jsonStr and passes MainApplication.this to
     * NativeHelper.
     */
    public class fetchData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String url = "https://ads.example/android/ad/pkg/calranix.camera.blurcamera_new.php";
            jsonStr = sh.makeServiceCall(url);
            Log.e("TAGFORRESPONSE", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    // getString throws JSONException when a key is missing. All seven reads happen
                    // before any assignment, so one missing key leaves every Utils field
                    // unchanged.
                    JSONObject e = new JSONObject(jsonStr);
                    String natives = e.getString("native");
                    String inter = e.getString("full");
                    String open = e.getString("open");
                    String issplash_show = e.getString("issplash_show");
                    String privacy_policy_link = e.getString("privacy-policy");
                    String open_library_link = e.getString("open-library");
                    String save_native = e.getString("save_native");

                    Utils.inter = inter;
                    Utils.natives = natives;
                    Utils.issplash_show = issplash_show;
                    Utils.privacy_policy = privacy_policy_link;
                    Utils.open_library = open_library_link;
                    Utils.open = open;
                    Utils.save_native = save_native;

                } catch (JSONException jsonException) {
                    Log.e("JSON PARSE EROOR", "Json parsing error: " + jsonException.getMessage());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs even when the fetch or parse failed, so the ad loads see the previous
            // Utils values.
            new NativeHelper().showNativeSmall(MainApplication.this);
            new NativeHelper().shownativeadsbigg(MainApplication.this);
            new NativeHelper().shownativeadsbiggg(MainApplication.this);
        }
    }

    /**
     * Requests only when Utils.exposuremain is true; otherwise the callback is never invoked. All
     * calls share one Volley queue, built on first use, and Volley delivers both callbacks on the main thread.
     */
    public void fetchExposureData(ExposureDataCallback callback) {
        // If Utils.exposuremain is false, nothing is sent and neither callback ever fires.
        if (Utils.exposuremain) {
            // The path is appended directly to Utils.base, so base must end with a path separator.
            String url = Utils.base + "explosure/service.php";

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            callback.onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onFailure(error);
                        }
                    }
            );

            // Add the request to the Volley request queue
            getInstance().getRequestQueue().add(jsonObjectRequest);
        }
    }


}
