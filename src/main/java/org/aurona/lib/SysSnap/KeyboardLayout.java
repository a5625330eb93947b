package org.aurona.lib.SysSnap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports its size changes, telling whether it shrank in height (the soft
 * keyboard came up) or not.
 */
public class KeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(boolean keyboardShown, int w, int h, int oldw);
    }

    private OnSizeChangedListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0) {
            listener.onSizeChanged(h < oldh, w, h, oldw);
        }
    }
}
