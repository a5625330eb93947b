/*
 * Tracks how much of the window's height the visible display frame leaves out at the bottom, and
 * reports each change to registered listeners. onResume attaches one global layout listener to the
 * decor view's tree, and onPause removes that same instance, so the two calls must be paired with
 * the activity's lifecycle. Each layout pass runs measure, which compares the new height with the
 * last reported one.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures the soft keyboard: the part of the window's height hidden below the visible frame.
 * Listeners hear each new height while the activity is resumed.
 */
public class Dialog_Keyboard_Size_Healper {

    public interface KeyboardListener {
        void onHeightChanged(int height);
    }

    private final Activity activity;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    /**
     * A single stored listener instance, so onPause removes exactly what onResume added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::measure;
    /**
     * Starts below any real height, so the first measurement is always reported, even when it is
     * 0.
     */
    private int lastHeight = Integer.MIN_VALUE;

    public Dialog_Keyboard_Size_Healper(Activity activity) {
        this.activity = activity;
    }

    public void addKeyboardListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void onResume() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onPause() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void measure() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Root height minus the visible bottom, e.g. 2000 - 1200 = 800 pixels while a keyboard is
        // up, and 0 when it is hidden.
        int height = decor.getRootView().getHeight() - visible.bottom;
        // Layout passes that leave the height unchanged are not reported.
        if (height != lastHeight) {
            lastHeight = height;
            for (KeyboardListener listener : listeners) {
                listener.onHeightChanged(height);
            }
        }
    }
}
