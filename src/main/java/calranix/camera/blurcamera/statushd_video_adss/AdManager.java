package calranix.camera.blurcamera.statushd_video_adss;

import android.app.Activity;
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

    /**
     * Told when the ad flow is over. Callers override the step they wait for; each default hands
     * on to the next, so whichever one a caller overrides runs once.
     */
    public interface AdCallback {
        default void onComplete() {
            onAdClosed();
        }

        default void onAdClosed() {
            onAdFinished();
        }

        default void onAdFinished() {
        }
    }

    /**
     * No ad loads in this build, so the flow is over at once: the callback goes on as the SDK's
     * failed-to-load path does.
     */
    private void continueWithoutAd(AdCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showInterstitialAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showInterstitialOnBack(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showBackInterstitial(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showBackAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showBackPressAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showAdAndContinue(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showActionAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showExitAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }

    public void showSaveAd(Activity activity, AdCallback callback) {
        continueWithoutAd(callback);
    }
}
