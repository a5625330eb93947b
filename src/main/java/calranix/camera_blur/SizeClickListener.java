package calranix.camera_blur;

import android.view.View;

import calranix.camera.blurcamera.MainActivity;

/**
 * Switches a large loaded image between the shrunk working size and its full size. scaledBitmap
 * still holds the image as it was passed in, so it is set again under the new mode.
 */
public class SizeClickListener implements View.OnClickListener {

	MainActivity activity;

	public SizeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraView cameraView = activity.cameraView;
		cameraView.scalingEnabled = !cameraView.scalingEnabled;
		cameraView.setBitmap(cameraView.scaledBitmap);
		activity.updateControls();
	}
}
