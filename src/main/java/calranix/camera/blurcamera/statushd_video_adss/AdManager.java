package calranix.camera.blurcamera.statushd_video_adss;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Interstitial ad manager. Ads are a plain stand-in in this build: no ad network is reached, so
 * no ad is ever loaded or shown.
 */
public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        MobileAds.initialize(context.getApplicationContext());
    }

    public void preload(Context context) {
        // No ad network is reached in this build, so there is no ad to preload.
    }
}
