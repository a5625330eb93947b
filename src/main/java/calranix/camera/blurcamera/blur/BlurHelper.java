package calranix.camera.blurcamera.blur;

import android.graphics.Bitmap;

import calranix.camera.blurcamera.Main2Activity;

/**
 * Blurs a bitmap at a chosen radius and hands the result to a callback:
 * {@code BlurHelper.withRadius(r).apply(bitmap, callback)}.
 */
public class BlurHelper {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);
    }

    private final int radius;

    private BlurHelper(int radius) {
        this.radius = radius;
    }

    public static BlurHelper withRadius(int radius) {
        return new BlurHelper(radius);
    }

    /**
     * Blurs a copy of the bitmap with the editor's stack blur; the source is left unchanged. The
     * callback runs before this returns, on the caller's thread.
     */
    public void apply(Bitmap bitmap, BlurCallback callback) {
        callback.onBlurred(Main2Activity.stackBlur(bitmap, radius));
    }
}
