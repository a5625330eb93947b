/*
 * Turns a two-finger pinch into a multiplying change of the erase screen's zoomScale. The distance
 * between the first two pointers is taken when exactly two are down. Each move multiplies
 * zoomScale by the new distance over the old one. Any lift or cancel resets the distance to zero,
 * so moves do nothing until a fresh pair is down.
 */
package calranix.camera.blurcamera.editor.gesture;

import android.view.MotionEvent;

import calranix.camera.blurcamera.Crop_ActivityBG;

/**
 * Scales the frame of the erase screen: while two fingers are down, the screen's zoomScale is
 * multiplied by the change in their distance.
 */
public class ZoomHandler {

    private final Crop_ActivityBG screen;
    /**
     * Pointer distance at the last down or move; 0 means no pinch is in progress.
     */
    private float lastDistance;

    public ZoomHandler(Crop_ActivityBG screen) {
        this.screen = screen;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (lastDistance > 0 && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // Fingers 100 px apart moving to 150 px multiply zoomScale by 1.5; keeping the
                    // new distance makes the steps compound.
                    screen.zoomScale *= distance / lastDistance;
                    lastDistance = distance;
                }
                // Moves are consumed only while a pinch is active.
                return lastDistance > 0;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastDistance = 0;
                return true;
            default:
                return false;
        }
    }
}
