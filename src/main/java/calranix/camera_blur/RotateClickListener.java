package calranix.camera_blur;

import android.view.View;

import calranix.camera.blurcamera.MainActivity;

/**
 * Turns the loaded image (or the preview) by a quarter.
 */
public class RotateClickListener implements View.OnClickListener {

	MainActivity activity;

	public RotateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotateImage();
	}
}
