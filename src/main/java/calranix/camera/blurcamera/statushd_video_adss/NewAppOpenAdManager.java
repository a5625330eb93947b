package calranix.camera.blurcamera.statushd_video_adss;

import android.app.Activity;

/**
 * App-open ad manager of the splash. Ads are a plain stand-in in this build: no app-open ad is
 * ever loaded, so none is available and the caller goes on at once.
 */
public class NewAppOpenAdManager {
    private final Activity activity;

    public NewAppOpenAdManager(Activity activity) {
        this.activity = activity;
    }

    public void showAdIfAvailable(Activity activity, MyApplicationAppOpen.AppOpenShowAdCallback callback) {
        // No ad is available, so the caller continues as after a closed ad.
        callback.onComplete();
    }
}
