package calranix.camera.blurcamera.statushd_video_adss;

/**
 * App-open ad hooks.
 */
public class MyApplicationAppOpen {

    /**
     * Told when the app-open ad is done (shown and closed, or not shown at all).
     */
    public interface AppOpenShowAdCallback {
        void onComplete();
    }
}
