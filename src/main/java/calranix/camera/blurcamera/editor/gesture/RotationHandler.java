package calranix.camera.blurcamera.editor.gesture;

import android.view.MotionEvent;

import calranix.camera.blurcamera.Crop_ActivityBG;

/**
 * Turns the frame of the erase screen: while two fingers are down, the change in the angle of the
 * line between them is added to the screen's rotation (degrees).
 */
public class RotationHandler {

    private final Crop_ActivityBG screen;
    private float lastAngle;
    private boolean active;

    public RotationHandler(Crop_ActivityBG screen) {
        this.screen = screen;
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    active = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (active && event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    screen.rotation += angle - lastAngle;
                    lastAngle = angle;
                }
                return active;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                return true;
            default:
                return false;
        }
    }
}
