package calranix.camera_blur;

import android.view.ScaleGestureDetector;

import calranix.camera.blurcamera.MainActivity;

/**
 * Pinching the preview widens or narrows the sharp band (the range bar).
 */
public class CameraScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	MainActivity activity;

	public CameraScaleListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Spreading the fingers by the height of the preview widens the band by the whole bar.
		float spread = detector.getCurrentSpan() - detector.getPreviousSpan();
		int delta = Math.round(spread * activity.seekS.getMax() / activity.cameraView.getHeight());
		activity.seekS.setProgress(activity.seekS.getProgress() + delta);
		return true;
	}
}
