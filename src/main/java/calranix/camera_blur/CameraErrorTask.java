package calranix.camera_blur;

import android.widget.Toast;

import calranix.camera.blurcamera.R;

/**
 * Run on the UI thread when the camera could not be opened or set up: tells the user why.
 */
public class CameraErrorTask implements Runnable {

	CameraView cameraView;
	Throwable error;

	public CameraErrorTask(CameraView cameraView, Throwable error) {
		this.cameraView = cameraView;
		this.error = error;
	}

	@Override
	public void run() {
		Toast.makeText(cameraView.getContext(),
				cameraView.getContext().getString(R.string.camera_error) + ": " + error.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
