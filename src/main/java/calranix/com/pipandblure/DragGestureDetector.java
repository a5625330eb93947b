package calranix.com.pipandblure;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the touch has moved since the last event: the centre of all the fingers down,
 * so a one-finger drag and a two-finger pinch both move. A finger going down or up starts the
 * count again from the new centre, so the change of fingers gives no jump.
 */
public class DragGestureDetector {

	/**
	 * Told of each move; getDragDelta() gives the step.
	 */
	public static abstract class DragListener {
		public abstract boolean onDrag(DragGestureDetector detector);
	}

	private final DragListener listener;
	private final PointF dragDelta = new PointF();
	private float lastX, lastY;
	private boolean tracking;

	public DragGestureDetector(Context context, DragListener listener) {
		this.listener = listener;
	}

	/** The move since the previous event, in pixels. */
	public PointF getDragDelta() {
		return dragDelta;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// The lifted finger no longer counts for the new centre.
				int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
				setCentre(event, skip);
				tracking = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!tracking) {
					return false;
				}
				float x = lastX, y = lastY;
				setCentre(event, -1);
				dragDelta.set(lastX - x, lastY - y);
				return listener.onDrag(this);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				return true;
		}
		return false;
	}

	private void setCentre(MotionEvent event, int skip) {
		float sumX = 0, sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			sumX += event.getX(i);
			sumY += event.getY(i);
			count++;
		}
		lastX = sumX / count;
		lastY = sumY / count;
	}
}
