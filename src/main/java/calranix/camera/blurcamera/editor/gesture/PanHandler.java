/*
 * Remembers the last touch point and, on each one-finger move, adds the change since that point to
 * the screen's offsetX and offsetY. When one of two fingers lifts, the last point moves to the
 * finger still down, so the next move does not jump.
 */
package calranix.camera.blurcamera.editor.gesture;

import android.view.MotionEvent;

import calranix.camera.blurcamera.Crop_ActivityBG;

/**
 * Moves the frame of the erase screen: one finger dragging adds its movement to the screen's
 * offsetX and offsetY.
 */
public class PanHandler {

    private final Crop_ActivityBG screen;
    private float lastX, lastY;

    public PanHandler(Crop_ActivityBG screen) {
        this.screen = screen;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    screen.offsetX += event.getX() - lastX;
                    screen.offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // If pointer 0 lifts, pointer 1 stays, otherwise pointer 0 does. For example,
                // lifting the first of two fingers resumes tracking at the second.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return false;
            default:
                return false;
        }
    }
}
