package calranix.camera_blur;

import android.view.View;

import calranix.camera.blurcamera.MainActivity;

/**
 * Drops the loaded image and goes back to the live camera.
 */
public class CloseClickListener implements View.OnClickListener {

	MainActivity activity;

	public CloseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cameraView.setBitmap(null);
		activity.savedImageName = null;
		activity.cameraView.openCamera();
		activity.updateControls();
	}
}
