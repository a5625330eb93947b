package calranix.camera.blurcamera.Ads;

import android.content.Context;

/**
 * Preloads the small and big native ads once the ad config has been fetched. Ads are a plain
 * stand-in in this build: no ad network is reached, so nothing is loaded and no ad is shown.
 */
public class NativeHelper {
    public void showNativeSmall(Context context) {
    }

    public void shownativeadsbigg(Context context) {
    }

    public void shownativeadsbiggg(Context context) {
    }
}
