package com.miribex.insquarelite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.miribex.insquarelite.widget.label.ISShowTextStickerView;

import org.aurona.lib.SysSnap.DragSnapView;

import calranix.camera.blurcamera.R;

/**
 * The square (or, fitted, picture-shaped) work area of the size screen. It draws the background
 * (hue-turned, optionally darkened by the overlay) over the whole view and the picture fitted in
 * the middle, scaled, turned, mirrored and moved as set, with an optional drop shadow. One finger
 * moves the picture, two fingers scale it and (when enabled) turn it. In dropper ("strawable")
 * mode a touch instead takes the picture's colour under the finger as a colour background. Its
 * children (sticker layer, text tags, stickers) are drawn over the picture.
 */
public class SizeView extends RelativeLayout {

    /** The colour of the current colour background. */
    public int bgColor = Color.WHITE;

    private Drawable squareBackground = new ColorDrawable(Color.WHITE);
    private Bitmap picture;
    private final Matrix picMatrix = new Matrix();
    private final Paint picPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();

    private float picScale = 1f;
    private float rotation;
    private float flipX = 1f;
    private float flipY = 1f;
    private float offsetX;
    private float offsetY;

    private float hueValue;
    private int shadowRadius;
    private boolean shadowed;
    private int mosaicIntensity;
    private boolean overlay;
    private boolean strawable;
    private boolean rotationEnable;
    private boolean scaleEnable = true;

    private ISShowTextStickerView stickerCanvasView;
    private DragSnapView dragSnapView;

    private float lastX, lastY, downX, downY;
    private float startDistance, startAngle, startScale, startRotation;
    private boolean pinching;
    private boolean moved;

    public SizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        shadowPaint.setColor(Color.DKGRAY);
        overlayPaint.setColor(0x66000000);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stickerCanvasView = findViewById(R.id.show_text_view);
        dragSnapView = findViewById(R.id.drag_snap_view);
    }

    public ISShowTextStickerView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public DragSnapView getDragSnapView() {
        return dragSnapView;
    }

    /** Shows the picture fitted and unturned. */
    public void setPictureImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        reset();
    }

    /** Shows a new picture fitted and unturned; background, shadow and overlay stay as they are. */
    public void setPictureImageBitmapWithEffect(Bitmap bitmap) {
        setPictureImageBitmap(bitmap);
    }

    /** Shows an edited picture where the old one was: scale, turn, mirror and position are kept. */
    public void setPictureImageBitmapWithStatKeep(Bitmap bitmap) {
        picture = bitmap;
        invalidate();
    }

    public void setSquareBackground(Drawable background) {
        squareBackground = background;
        applyHue();
        invalidate();
    }

    /** Turns the hue of the background by the given degrees (0 = unchanged). */
    public void setHueValue(float hue) {
        hueValue = hue;
        applyHue();
        invalidate();
    }

    private void applyHue() {
        if (squareBackground == null) {
            return;
        }
        if (hueValue == 0) {
            squareBackground.clearColorFilter();
            return;
        }
        double a = Math.toRadians(hueValue);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        ColorMatrix cm = new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
        squareBackground.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /** The drop shadow's blur radius in dp; 0 removes the shadow. */
    public void setShadow(int radius) {
        shadowRadius = radius;
        shadowed = radius > 0;
        invalidate();
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
        invalidate();
    }

    /** Above 0 the (mosaic) background picture is drawn without smoothing, so its blocks stay sharp. */
    public void setMosaicIntensity(int intensity) {
        mosaicIntensity = intensity;
        invalidate();
    }

    public void applyMosaic(int intensity, boolean redraw) {
        mosaicIntensity = intensity;
        if (redraw) {
            invalidate();
        }
    }

    /** Darkens the background so the picture stands out. */
    public void setIsOverlay(boolean overlay) {
        this.overlay = overlay;
        invalidate();
    }

    public void setStrawable(boolean strawable) {
        this.strawable = strawable;
    }

    public void setSizeRotationEnable(boolean enable) {
        rotationEnable = enable;
    }

    public void setSizeScaleEnable(boolean enable) {
        scaleEnable = enable;
    }

    /** The picture's scale relative to the fitted size (1 = fitted). */
    public void setPicScale(float scale) {
        picScale = scale;
        invalidate();
    }

    public void scaleBy(float factor) {
        picScale *= factor;
        invalidate();
    }

    public void setSizeRotation(float degrees) {
        rotation = (rotation + degrees) % 360f;
        invalidate();
    }

    /** 180 mirrors the picture left to right, 0 mirrors it top to bottom. */
    public void setSizeReversal(float degrees) {
        if (degrees == 180f) {
            flipX = -flipX;
        } else {
            flipY = -flipY;
        }
        invalidate();
    }

    /** Back to the picture fitted in the middle, unscaled, unturned and unmirrored. */
    public void reset() {
        picScale = 1f;
        rotation = 0f;
        flipX = 1f;
        flipY = 1f;
        offsetX = 0f;
        offsetY = 0f;
        invalidate();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void invalidateView() {
        invalidate();
    }

    private void buildMatrix() {
        float bw = picture.getWidth();
        float bh = picture.getHeight();
        float s = Math.min(getWidth() / bw, getHeight() / bh) * picScale;
        picMatrix.reset();
        picMatrix.postTranslate(-bw / 2f, -bh / 2f);
        picMatrix.postScale(s * flipX, s * flipY);
        picMatrix.postRotate(rotation);
        picMatrix.postTranslate(getWidth() / 2f + offsetX, getHeight() / 2f + offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (squareBackground != null) {
            if (squareBackground instanceof BitmapDrawable) {
                ((BitmapDrawable) squareBackground).setFilterBitmap(mosaicIntensity <= 0);
            }
            squareBackground.setBounds(0, 0, getWidth(), getHeight());
            squareBackground.draw(canvas);
        }
        if (overlay) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
        if (picture == null || picture.isRecycled()) {
            return;
        }
        buildMatrix();
        if (shadowed && shadowRadius > 0) {
            float s = Math.abs(picMatrix.mapRadius(1f));
            float radius = shadowRadius * getResources().getDisplayMetrics().density / s;
            shadowPaint.setShadowLayer(radius, 0, 0, 0xAA000000);
            canvas.save();
            canvas.concat(picMatrix);
            canvas.drawRect(0, 0, picture.getWidth(), picture.getHeight(), shadowPaint);
            canvas.restore();
        }
        canvas.drawBitmap(picture, picMatrix, picPaint);
    }

    /** In dropper mode: the picture's colour under (x, y) becomes a colour background. */
    private void pickColor(float x, float y) {
        Matrix inverse = new Matrix();
        buildMatrix();
        if (!picMatrix.invert(inverse)) {
            return;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        int px = (int) p[0];
        int py = (int) p[1];
        if (px < 0 || py < 0 || px >= picture.getWidth() || py >= picture.getHeight()) {
            return;
        }
        bgColor = picture.getPixel(px, py) | 0xFF000000;
        setSquareBackground(new ColorDrawable(bgColor));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null || picture.isRecycled()) {
            return super.onTouchEvent(event);
        }
        if (strawable) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                pickColor(event.getX(), event.getY());
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                pinching = false;
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = picScale;
                    startRotation = rotation;
                    pinching = true;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    if (scaleEnable && startDistance > 0) {
                        picScale = startScale * distance(event) / startDistance;
                    }
                    if (rotationEnable) {
                        rotation = startRotation + angle(event) - startAngle;
                    }
                } else if (!pinching) {
                    if (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY)
                            > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep moving with the finger that stays, from where it is now.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                pinching = false;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
