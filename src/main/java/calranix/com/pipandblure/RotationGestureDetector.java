package calranix.com.pipandblure;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the turn of the line between the first two fingers since the last event, in degrees,
 * counter-clockwise on the screen positive. With fewer than two fingers nothing is reported.
 */
public class RotationGestureDetector {

	/**
	 * Told of each turn; getRotationDelta() gives the step.
	 */
	public static abstract class RotationListener {
		public abstract boolean onRotate(RotationGestureDetector detector);
	}

	private final RotationListener listener;
	private float lastAngle;
	private float rotationDelta;
	private boolean tracking;

	public RotationGestureDetector(Context context, RotationListener listener) {
		this.listener = listener;
	}

	/** The turn since the previous event, in degrees. */
	public float getRotationDelta() {
		return rotationDelta;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					lastAngle = angle(event);
					tracking = true;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!tracking || event.getPointerCount() < 2) {
					return false;
				}
				float angle = angle(event);
				float delta = lastAngle - angle;
				// Keep the step the short way round, e.g. 350 degrees is -10.
				if (delta > 180) {
					delta -= 360;
				} else if (delta < -180) {
					delta += 360;
				}
				lastAngle = angle;
				rotationDelta = delta;
				return listener.onRotate(this);
			case MotionEvent.ACTION_POINTER_UP:
				// The pair of fingers is broken; the turn starts again when a finger goes down.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				return true;
		}
		return false;
	}

	/** Angle of the line from the first finger to the second; y grows downwards on screen. */
	private static float angle(MotionEvent event) {
		double dx = event.getX(1) - event.getX(0);
		double dy = event.getY(1) - event.getY(0);
		return (float) Math.toDegrees(Math.atan2(dy, dx));
	}
}
