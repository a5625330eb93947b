// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which is not served here: an ImageView
// that fits its image by the scale type set on it and can be zoomed with a pinch or a double tap
// and panned while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * Zoom tops out at 4 here, and a double tap goes straight to 2.5 and back to 1, whereas the
     * library defaults to levels of 1, 1.75 and 3 and steps through them on each double tap.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** How the image is fitted when not zoomed; the view itself always draws with MATRIX. */
    private ScaleType fitType = ScaleType.FIT_CENTER;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom() * detector.getScaleFactor()));
                float factor = target / zoom();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom() <= 1f) {
                    return false;
                }
                // Drags only pan while the finger moves; there is no fling after release, as the
                // library has.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.setScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (baseMatrix == null) {
            // called from ImageView's constructor, before this view is set up
            super.setScaleType(scaleType);
            return;
        }
        // MATRIX is dropped silently in this stub, whereas the library throws an
        // IllegalStateException for it.
        if (scaleType == ScaleType.MATRIX) {
            return;
        }
        fitType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return fitType != null ? fitType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (baseMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the view keeps the gesture, so a pager around it does not swipe away.
        if (getParent() != null) {
            // The parent may not intercept while the image is zoomed, even with the image at its
            // edge, unlike the library, which by default lets a surrounding pager take the swipe
            // there.
            getParent().requestDisallowInterceptTouchEvent(zoom() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    private float zoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float scale;
        switch (fitType) {
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                scale = Math.max(vw / dw, vh / dh);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(vw / dw, vh / dh));
                break;
            default:
                scale = Math.min(vw / dw, vh / dh);
                break;
        }
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate(getPaddingLeft() + (vw - dw * scale) / 2f, getPaddingTop() + (vh - dh * scale) / 2f);
        applyMatrix();
    }

    /** Keeps a zoomed image covering the view where it can, then draws with base and zoom. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float vw = getWidth();
            float vh = getHeight();
            float dx = 0, dy = 0;
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
