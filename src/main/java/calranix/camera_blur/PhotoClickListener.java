package calranix.camera_blur;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;

import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.MainActivity;

/**
 * Shutter and save button: plays the shutter sound, flashes the screen and asks the view for its
 * next rendered (blurred) frame, which is saved as a JPEG.
 */
public class PhotoClickListener implements View.OnClickListener, BitmapCallback {

	MainActivity activity;
	MediaActionSound sound;
	View flashView;

	public PhotoClickListener(MainActivity activity, MediaActionSound sound, View flashView) {
		this.activity = activity;
		this.sound = sound;
		this.flashView = flashView;
	}

	@Override
	public void onClick(View v) {
		sound.play(MediaActionSound.SHUTTER_CLICK);
		flashView.setAlpha(1.0f);
		flashView.setVisibility(View.VISIBLE);
		flashView.animate().alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
			public void run() {
				flashView.setVisibility(View.INVISIBLE);
			}
		});
		activity.cameraView.setBitmapCallback(this);
	}

	/**
	 * Runs on the render thread. The frame is recycled after this returns, so a copy is saved.
	 */
	@Override
	public void onBitmap(Bitmap bitmap) {
		AppConfig.outputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		activity.saveImage();
	}
}
