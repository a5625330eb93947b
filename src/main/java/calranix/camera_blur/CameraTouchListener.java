/*
 * Routes every touch on the preview to the pinch detector, then the drag detector, then the
 * activity's overlay handling, and consumes each one.
 */
package calranix.camera_blur;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import calranix.camera.blurcamera.MainActivity;

/**
 * Touches on the preview go to the pinch and drag detectors and show the focus guides.
 */
public class CameraTouchListener implements View.OnTouchListener {

	MainActivity activity;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	public CameraTouchListener(MainActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
		this.activity = activity;
		this.scaleDetector = scaleDetector;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both detectors see every event, so one gesture can change the range and position bars
		// together.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		activity.handleOverlayTouch(event);
		// Consuming the down event keeps the following moves coming to this listener.
		return true;
	}
}
