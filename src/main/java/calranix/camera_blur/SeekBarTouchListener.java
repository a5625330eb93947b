package calranix.camera_blur;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import calranix.camera.blurcamera.MainActivity;

/**
 * Shows the focus guides while a bar is touched and feeds the bar's double-tap detector. Once the
 * detector has reset the bar, the rest of that touch is kept from the bar.
 */
public class SeekBarTouchListener implements View.OnTouchListener {

	MainActivity activity;
	boolean[] seeked;
	GestureDetector gestureDetector;

	public SeekBarTouchListener(MainActivity activity, boolean[] seeked, GestureDetector gestureDetector) {
		this.activity = activity;
		this.seeked = seeked;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			seeked[0] = false;
		}
		activity.handleOverlayTouch(event);
		gestureDetector.onTouchEvent(event);
		return seeked[0];
	}
}
