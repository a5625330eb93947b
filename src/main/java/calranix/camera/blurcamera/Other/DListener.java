/*
 * Calls the text listener's delete callback when a touch on the view ends, and never consumes the
 * event.
 */
package calranix.camera.blurcamera.Other;

import android.view.MotionEvent;
import android.view.View;

public class DListener implements View.OnTouchListener {
    TextManagerListener tListener;

    public DListener(TextManagerListener tListener) {
        this.tListener = tListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with 255 keeps only the action code, so case 1 (ACTION_UP) matches for every
        // pointer index. Returning false means the up arrives only if the view itself consumes the
        // down.
        switch (event.getAction() & 255) {
            case 1:
                this.tListener.onTextDeleteTapListener();
                return false;
            default:
                return false;
        }
    }
}
