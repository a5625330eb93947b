// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which is not served
// here. It shows the image fitted in the view with a crop frame over it; the frame's corners resize
// it, dragging inside moves it, and getCroppedBitmap() returns the framed part of the image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * How the frame's aspect ratio is held. FREE lets each side change on its own; FIT_IMAGE keeps
     * the image's ratio.
     */
    public enum CropMode {
        /**
         * This stub's CropMode has only FREE and FIT_IMAGE, unlike SimpleCropView, whose CropMode
         * also offers fixed ratios such as SQUARE and RATIO_4_3 as well as circle modes.
         */
        FREE, FIT_IMAGE
    }

    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_LEFT_TOP = 2, TOUCH_RIGHT_TOP = 3,
            TOUCH_LEFT_BOTTOM = 4, TOUCH_RIGHT_BOTTOM = 5;

    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    /** Where the image is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates, always inside imageRect. */
    private final RectF frameRect = new RectF();
    private final float density;
    private Bitmap bitmap;
    private float scale = 1f;
    private CropMode cropMode = CropMode.FREE;
    private int touchArea = TOUCH_NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    /**
     * Passes attrs only to ImageView and reads none of SimpleCropView's own scv_ layout
     * attributes, such as scv_crop_mode or scv_handle_color. Values set in XML therefore have no
     * effect in this stub, unlike the library, which applies them.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(0xBB000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0xAAFFFFFF);
        handlePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        frameRect.setEmpty();
        layoutImage();
    }

    /**
     * Returns the part of the image inside the frame, or the whole image before the view is laid
     * out.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        if (frameRect.isEmpty() || scale <= 0) {
            return bitmap;
        }
        int left = clamp(Math.round((frameRect.left - imageRect.left) / scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round((frameRect.top - imageRect.top) / scale), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round((frameRect.right - imageRect.left) / scale), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round((frameRect.bottom - imageRect.top) / scale), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameRect.setEmpty();
        layoutImage();
    }

    /** Fits the image inside the padded view and puts the frame over the whole image. */
    private void layoutImage() {
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewW <= 0 || viewH <= 0) {
            return;
        }
        scale = Math.min((float) viewW / bitmap.getWidth(), (float) viewH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - w) / 2f;
        float top = getPaddingTop() + (viewH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((viewW - w) / 2f, (viewH - h) / 2f); // ImageView adds the padding
        setImageMatrix(imageMatrix);
        if (frameRect.isEmpty()) {
            frameRect.set(imageRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frameRect.isEmpty()) {
            return;
        }
        // darken the image outside the frame
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        // guides at the thirds
        float thirdW = frameRect.width() / 3f;
        float thirdH = frameRect.height() / 3f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(frameRect.left + thirdW * i, frameRect.top, frameRect.left + thirdW * i, frameRect.bottom, guidePaint);
            canvas.drawLine(frameRect.left, frameRect.top + thirdH * i, frameRect.right, frameRect.top + thirdH * i, guidePaint);
        }
        canvas.drawRect(frameRect, framePaint);
        float r = handleRadius();
        canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frameRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                if (touchArea != TOUCH_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchArea == TOUCH_MOVE) {
                    moveFrame(dx, dy);
                } else if (touchArea != TOUCH_NONE) {
                    resizeFrame(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = TOUCH_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return false;
    }

    private int findTouchArea(float x, float y) {
        float reach = handleRadius() * 3;
        if (near(x, y, frameRect.left, frameRect.top, reach)) return TOUCH_LEFT_TOP;
        if (near(x, y, frameRect.right, frameRect.top, reach)) return TOUCH_RIGHT_TOP;
        if (near(x, y, frameRect.left, frameRect.bottom, reach)) return TOUCH_LEFT_BOTTOM;
        if (near(x, y, frameRect.right, frameRect.bottom, reach)) return TOUCH_RIGHT_BOTTOM;
        if (frameRect.contains(x, y)) return TOUCH_MOVE;
        return TOUCH_NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /** Moves the touched corner; in FREE mode width and height change independently. */
    private void resizeFrame(float dx, float dy) {
        if (cropMode == CropMode.FIT_IMAGE) {
            resizeFrameKeepingRatio(dx);
            return;
        }
        float min = minFrameSize();
        switch (touchArea) {
            case TOUCH_LEFT_TOP:
                frameRect.left = Math.max(imageRect.left, Math.min(frameRect.right - min, frameRect.left + dx));
                frameRect.top = Math.max(imageRect.top, Math.min(frameRect.bottom - min, frameRect.top + dy));
                break;
            case TOUCH_RIGHT_TOP:
                frameRect.right = Math.min(imageRect.right, Math.max(frameRect.left + min, frameRect.right + dx));
                frameRect.top = Math.max(imageRect.top, Math.min(frameRect.bottom - min, frameRect.top + dy));
                break;
            case TOUCH_LEFT_BOTTOM:
                frameRect.left = Math.max(imageRect.left, Math.min(frameRect.right - min, frameRect.left + dx));
                frameRect.bottom = Math.min(imageRect.bottom, Math.max(frameRect.top + min, frameRect.bottom + dy));
                break;
            case TOUCH_RIGHT_BOTTOM:
                frameRect.right = Math.min(imageRect.right, Math.max(frameRect.left + min, frameRect.right + dx));
                frameRect.bottom = Math.min(imageRect.bottom, Math.max(frameRect.top + min, frameRect.bottom + dy));
                break;
        }
    }

    /**
     * FIT_IMAGE: the touched corner moves by dx and the frame keeps the image's aspect ratio, the
     * opposite corner staying where it is.
     */
    private void resizeFrameKeepingRatio(float dx) {
        float ratio = imageRect.width() / imageRect.height();
        float min = minFrameSize();
        boolean left = touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_LEFT_BOTTOM;
        boolean top = touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_RIGHT_TOP;
        float roomW = left ? frameRect.right - imageRect.left : imageRect.right - frameRect.left;
        float roomH = top ? frameRect.bottom - imageRect.top : imageRect.bottom - frameRect.top;
        float w = frameRect.width() + (left ? -dx : dx);
        w = Math.max(Math.max(min, min * ratio), Math.min(Math.min(roomW, roomH * ratio), w));
        float h = w / ratio;
        if (left) {
            frameRect.left = frameRect.right - w;
        } else {
            frameRect.right = frameRect.left + w;
        }
        if (top) {
            frameRect.top = frameRect.bottom - h;
        } else {
            frameRect.bottom = frameRect.top + h;
        }
    }

    private float handleRadius() {
        return 7 * density;
    }

    private float minFrameSize() {
        return Math.min(48 * density, Math.min(imageRect.width(), imageRect.height()));
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
