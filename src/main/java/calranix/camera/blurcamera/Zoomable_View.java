/*
 * Pans and zooms its first child by setting that child's scale and translation properties. Its own
 * touch listener tracks drag state and feeds every event to a ScaleGestureDetector, whose onScale
 * keeps scale between 1 and 4. After each drag or zoom event the translation is clamped to the
 * child's size and applied. All touches pass through untouched while touchLocked is true, which is
 * the default.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

public class Zoomable_View extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private enum Mode {
        NONE,
        DRAG,
        ZOOM
    }

    /**
     * Current translation of the child, applied by applyTransform.
     */
    public float translateX = 0;
    public  float translateY = 0;
    public boolean touchLocked = true;
    private float lastScaleFactor = 0;
    public  Mode mode;
    /**
     * Translation at the end of the last gesture, used as the base for the next drag.
     */
    public  float savedTranslateX;
    public float savedTranslateY;
    public float scale;
    /**
     * Finger position minus translation when a drag starts, so translation = finger position −
     * dragStart during a drag.
     */
    public float dragStartX;
    public float dragStartY;

    public Zoomable_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = Mode.NONE;
        savedTranslateX = 0;
        savedTranslateY = 0;
        scale = 1;
        dragStartX = 0;
        dragStartY = 0;
        setupTouch(context);
    }

    private void setupTouch(Context context) {

        final ScaleGestureDetector detector =
                new ScaleGestureDetector(context, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While locked, false lets the event go to other handlers.
                if (touchLocked) return false;
                switch(event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("ZoomLayout", "DOWN");
                        // A single finger starts a drag only when the child is zoomed in.
                        if (scale > 1) {
                            mode = Mode.DRAG;
                            dragStartX = event.getX() - savedTranslateX;
                            dragStartY = event.getY() - savedTranslateY;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mode = Mode.ZOOM;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == Mode.DRAG) {
                            translateX = event.getX() - dragStartX;
                            translateY = event.getY() - dragStartY;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = Mode.DRAG;
                        // Re-anchors the drag on the finger that stays down, so the child does not
                        // jump when one finger of a pinch lifts: index 1 if pointer 0 lifted,
                        // otherwise 0.
                        int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
                        dragStartX = event.getX(keepIndex) - translateX;
                        dragStartY = event.getY(keepIndex) - translateY;
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("ZoomLayout", "UP");
                        mode = Mode.NONE;
                        savedTranslateX = translateX;
                        savedTranslateY = translateY;
                        break;
                }

                // The detector runs after the mode switch, so scale is updated before the clamp
                // and transform below.
                detector.onTouchEvent(event);

                if ((mode == Mode.DRAG && scale >= 1) || mode == Mode.ZOOM) {
                    // Stops parent views from taking over the gesture while it pans or zooms.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Equals half the extra width the scale adds, w(s−1)/2: width 1000 at scale 2
                    // gives 500, so an edge of the child can't move inside its layout bounds.
                    float maxDx = (child().getWidth() - (child().getWidth() / scale))/2 * scale;
                    float maxDy = (child().getHeight() - (child().getHeight() / scale))/2 * scale;
                    translateX = Math.min(Math.max(translateX, -maxDx), maxDx);
                    translateY = Math.min(Math.max(translateY, -maxDy), maxDy);
                    Log.i("ZoomLayout", "Width: " + child().getWidth() + ", scale " + scale + ", dx "
                            + translateX + ", max " + maxDx);

                    applyTransform();
                    return true;
                }

                // Every unlocked event is consumed, whether or not the transform changed.
                return true;
            }
        });
    }

    public void applyTransform() {
        child().setScaleX(scale);
        child().setScaleY(scale);
        child().setTranslationX(translateX);
        child().setTranslationY(translateY);
    }

    /**
     * Assumes the layout has at least one child. Only the first child is transformed.
     */
    public View child() {
        return getChildAt(0);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        Log.e("ZoomLayout", "onScale" + scaleFactor);

        // A factor is applied only when none is recorded or its sign matches the last one.
        // Otherwise the record resets to 0 and this factor is dropped.
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            scale = Math.max(1, Math.min(scale, 4.0f));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.e("ZoomLayout", "onScaleBegin");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i("ZoomLayout", "onScaleEnd");
    }
}
