/*
 * A text caption the user can select and drag around the page. The constructor sets the text,
 * size, colour and padding. A down event selects the view, and each move event shifts it by how
 * far the finger travelled since the previous event. The previous finger position is kept in lastX
 * and lastY between calls.
 */
package calranix.camera.blurcamera.App_ScrapBook.Scrap_Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import calranix.camera.blurcamera.R;

/**
 * A caption on the scrapbook page. A touch makes it the selected view (through the
 * ViewSelectedListener) and a drag moves it over the page.
 */
public class CanvasTextView extends AppCompatTextView {
    /**
     * This is called on every ACTION_DOWN, so a null listener throws NullPointerException on the
     * first touch.
     */
    private final ViewSelectedListener listener;
    /**
     * These are screen coordinates. getX() of the event would change as the view itself moves
     * under the finger.
     */
    private float lastX;
    private float lastY;

    public CanvasTextView(Context context, String text, ViewSelectedListener listener) {
        super(context);
        this.listener = listener;
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(ContextCompat.getColor(context, R.color.scrap_text));
        // 8dp converted to pixels, for example 8 × 2.0 density = 16px. The cast truncates any
        // fraction.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * Shows or hides the frame that marks the selected caption.
     */
    public void setSelection(boolean selected) {
        if (selected) {
            setBackgroundResource(R.drawable.scrap_text_selected);
        } else {
            // Clearing the background also drops any background set elsewhere, not only the
            // selection frame.
            setBackground(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                listener.setSelectedView(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added. For example, moving from raw x
                // 100 to 112 shifts the view 12px right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            // Returning true here and on ACTION_DOWN keeps the rest of the gesture coming to this
            // view.
            default:
                return true;
        }
    }
}
