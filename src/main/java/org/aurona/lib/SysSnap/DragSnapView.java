/*
 * Keeps the tags it creates in a list and moves them by changing their translation, so their
 * centred layout position stays the same. Each tag gets its own TagTouch, which tells a drag from
 * a tap by the touch slop and a tap from a long press by the time between down and up. A long
 * press stores the tag in editingTag before the snap listener runs, so the listener can ask
 * isEditRequested about it. The next addText call uses and clears that field.
 */
package org.aurona.lib.SysSnap;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of text tags over the picture. Each tag can be dragged; a tap on a tag reports it to the
 * snap listener, and a long press also asks for it to be edited, after which addText changes that
 * tag's text instead of adding a new tag.
 */
public class DragSnapView extends FrameLayout {

    public interface OnSnapListener {
        void onSnap(TextView tv);
    }

    private final List<TextView> tags = new ArrayList<>();
    /**
     * The tag the next addText call will change. Only a long press sets it and only that call
     * clears it; a short tap leaves it as it was.
     */
    private TextView editingTag;
    private OnSnapListener onSnapListener;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.onSnapListener = listener;
    }

    public boolean isTextEditable(TextView tv) {
        return tags.contains(tv);
    }

    public boolean isEditRequested(TextView tv) {
        return tv != null && tv == editingTag;
    }

    /** Sets the text of the tag being edited, or adds a new tag in the middle. */
    public void addText(CharSequence text) {
        // One call uses up each long press, because editingTag is cleared and the following
        // addText adds a new tag.
        if (editingTag != null) {
            editingTag.setText(text);
            editingTag = null;
            return;
        }
        final TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(Color.WHITE);
        tag.setShadowLayer(4, 1, 1, Color.BLACK);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tag.setOnTouchListener(new TagTouch());
        tags.add(tag);
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private class TagTouch implements OnTouchListener {
        /**
         * Raw screen coordinates are used because the view moves under the finger, which would
         * shift coordinates taken relative to the view.
         */
        private float downX, downY, startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getTranslationX();
                    startY = v.getTranslationY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Distance is measured as |dx|+|dy|, e.g. a slop of 16 px is passed by 10 px
                    // right and 7 px down. Once passed, moved stays true for the rest of the
                    // gesture, even if the finger comes back.
                    if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    if (moved) {
                        v.setTranslationX(startX + dx);
                        v.setTranslationY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // The long press is judged only on release, with no timer, so nothing
                        // happens until the finger lifts. A drag counts as neither a tap nor a
                        // long press.
                        boolean longPress = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
                        if (longPress) {
                            editingTag = (TextView) v;
                        }
                        if (onSnapListener != null) {
                            onSnapListener.onSnap((TextView) v);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
