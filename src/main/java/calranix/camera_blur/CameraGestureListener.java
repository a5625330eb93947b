package calranix.camera_blur;

import android.view.GestureDetector;
import android.view.MotionEvent;

import calranix.camera.blurcamera.MainActivity;

/**
 * Dragging up or down on the preview moves the focus line with the finger (the position bar).
 */
public class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

	MainActivity activity;

	public CameraGestureListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A drag over the height of the preview moves the line across the whole bar.
		int delta = Math.round(-distanceY * activity.seekY.getMax() / activity.cameraView.getHeight());
		activity.seekY.setProgress(activity.seekY.getProgress() + delta);
		return true;
	}
}
