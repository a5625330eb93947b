package calranix.camera.blurcamera.statushd_video_adss.nativeads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Native ad loader. Ads are a plain stand-in in this build: no ad network is reached, so no native
 * ad ever loads and the frame meant for it is hidden, as the screens do when a load fails.
 */
public class NativeAdLoader {

    private void noAd(ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void load(Activity activity, ViewGroup container) {
        noAd(container);
    }

    public void loadAd(Activity activity, ViewGroup container) {
        noAd(container);
    }

    public void loadNativeAd(Activity activity, ViewGroup container) {
        noAd(container);
    }

    public void loadInto(Activity activity, ViewGroup container) {
        noAd(container);
    }

    public void showNativeAd(Activity activity, ViewGroup container) {
        noAd(container);
    }

    public void showExitNativeAd(Activity activity, ViewGroup container) {
        noAd(container);
    }
}
