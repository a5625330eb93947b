package calranix.camera.blurcamera.Ads;

import android.app.Activity;

/**
 * Interstitial ad shown between a screen's action and the next screen. Ads are a plain stand-in
 * in this build: no interstitial ever loads, so the listener is called at once and the caller goes
 * on as after a closed ad.
 */
public class Inter_Ads {

    public interface MyListener {
        void callback();
    }

    public static void loadgFull(Activity activity, MyListener listener) {
        listener.callback();
    }
}
