package calranix.camera.blurcamera.App_Spiral.Spiral_MultiTouchTool;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told about every touch a MultiTouchListener handles, before the listener moves its view.
 */
public interface SelectionListener {
    /**
     * The first finger went down on the view.
     */
    void onDown(View view);

    /**
     * Each event of the gesture, in the view's own coordinates.
     */
    boolean onTouch(View view, MotionEvent event);
}
