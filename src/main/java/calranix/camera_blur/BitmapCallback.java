package calranix.camera_blur;

import android.graphics.Bitmap;

/**
 * Receives one rendered frame from CameraView. The bitmap is recycled after the call, so keep a
 * copy.
 */
public interface BitmapCallback {
	void onBitmap(Bitmap bitmap);
}
