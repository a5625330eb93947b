/*
 * Turns touch events on a view into changes of that view's translation, scale and rotation. The
 * listener keeps state between calls: the dragging finger's id and last position, and the last
 * distance and angle between the first two fingers. Each MOVE applies only the change since the
 * previous event. Either callback may stay null, because both are checked before use.
 */
package calranix.camera.blurcamera.App_Spiral.Spiral_MultiTouchTool;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;

/**
 * Moves the touched view with one finger, and scales and rotates it about its centre with two.
 * Positions are taken in the parent's coordinates (the event mapped through the view's matrix), so
 * the view's own transform does not feed back into the gesture. The selection listener sees each
 * event before the view changes; OnSpiralTouch gets 0 when a gesture starts and 1 when it ends.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * The scale is clamped to 0.3–8 times the view's natural size.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 8.0f;

    private SelectionListener Var_selectionListener;
    private Spiral_Editor_Act.OnSpiralTouch Var_on_Spiral_Touch;

    /**
     * -1 means no finger is being tracked for dragging.
     */
    private int Var_activePointerId = -1;
    private float Var_prevX, Var_prevY;
    /**
     * These are measured between pointer indices 0 and 1 at the previous two-finger event.
     */
    private float Var_prevSpan, Var_prevAngle;

    public MultiTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.Var_selectionListener = selectionListener;
        return this;
    }

    public void setVar_on_Spiral_Touch(Spiral_Editor_Act.OnSpiralTouch on_Spiral_Touch) {
        this.Var_on_Spiral_Touch = on_Spiral_Touch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // onDown fires only for the first finger of a gesture, not for later fingers.
        if (action == MotionEvent.ACTION_DOWN && Var_selectionListener != null) {
            Var_selectionListener.onDown(view);
        }
        if (Var_selectionListener != null) {
            Var_selectionListener.onTouch(view, event);
        }

        // The event is copied because transform() changes it in place. The copy is recycled in the
        // finally block even if a step throws.
        MotionEvent inParent = MotionEvent.obtain(event);
        Matrix matrix = view.getMatrix();
        inParent.transform(matrix);
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger becomes the drag finger. Its id, not its index, is kept,
                    // because indices shift as fingers come and go.
                    Var_activePointerId = inParent.getPointerId(0);
                    Var_prevX = inParent.getX(0);
                    Var_prevY = inParent.getY(0);
                    if (Var_on_Spiral_Touch != null) {
                        Var_on_Spiral_Touch.OnTouch(0);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (inParent.getPointerCount() >= 2) {
                        Var_prevSpan = span(inParent);
                        Var_prevAngle = angle(inParent);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (inParent.getPointerCount() >= 2) {
                        float span = span(inParent);
                        float angle = angle(inParent);
                        // This guard skips scaling when the previous span was zero, which would
                        // divide by zero. For example, a span growing from 100 to 150 at scale 1.0
                        // gives 1.5.
                        if (Var_prevSpan > 0) {
                            float scale = view.getScaleX() * span / Var_prevSpan;
                            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                        }
                        // Only the change in angle is added, so the view keeps whatever rotation
                        // it already had.
                        view.setRotation(view.getRotation() + angle - Var_prevAngle);
                        Var_prevSpan = span;
                        Var_prevAngle = angle;
                    } else {
                        // findPointerIndex returns -1 if the tracked finger is absent, and then
                        // this move is skipped.
                        int index = inParent.findPointerIndex(Var_activePointerId);
                        if (index != -1) {
                            float x = inParent.getX(index);
                            float y = inParent.getY(index);
                            view.setTranslationX(view.getTranslationX() + x - Var_prevX);
                            view.setTranslationY(view.getTranslationY() + y - Var_prevY);
                            Var_prevX = x;
                            Var_prevY = y;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The finger left may be the one that drags: carry on with the other.
                    int upIndex = inParent.getActionIndex();
                    if (inParent.getPointerId(upIndex) == Var_activePointerId) {
                        // With the drag finger lifted, the other of the first two pointers takes
                        // over, and its position is read so the next move does not jump.
                        int newIndex = upIndex == 0 ? 1 : 0;
                        Var_activePointerId = inParent.getPointerId(newIndex);
                        Var_prevX = inParent.getX(newIndex);
                        Var_prevY = inParent.getY(newIndex);
                    } else {
                        // The previous position is re-read from the remaining drag finger, so the
                        // two-finger movement is not later applied as a drag.
                        int index = inParent.findPointerIndex(Var_activePointerId);
                        Var_prevX = inParent.getX(index);
                        Var_prevY = inParent.getY(index);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Var_activePointerId = -1;
                    if (Var_on_Spiral_Touch != null) {
                        Var_on_Spiral_Touch.OnTouch(1);
                    }
                    break;
                default:
                    break;
            }
        } finally {
            inParent.recycle();
        }
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }

    /**
     * Only pointers 0 and 1 are used, so a third finger has no effect on scale or rotation.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
