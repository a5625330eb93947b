package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouch extends a {
    private Bitmap z;
    /**
     * Returned by getRadius and never changed in this class.
     */
    private int K = 30;
    Bitmap L;
    PaintFlagsDrawFilter J;
    Paint C;
    /**
     * Overlay mode flag. It is false after construction and changed only by setIsOverlay.
     */
    boolean x;
    public b A;

    /**
     * Returned by getDoubleTapEnabled; true by default.
     */
    protected boolean B = true;
    public boolean y;

    public interface b {
        void a(int value);
    }

    public void D(boolean value) {
    }

    public void E(float scale) {
        u(scale);
    }

    public void F(float scale) {
        t(scale);
        invalidate();
    }

    public void G(float scale) {
        u(scale);
        invalidate();
    }

    public void setLockTouch(boolean value) {
    }

    public void setScaleEnabled(boolean value) {
    }

    // Frees the overlay bitmap unless it is the displayed image itself
    public void H() {
        Bitmap bitmap = this.z;
        // The check against L keeps the displayed image from being recycled if z refers to it.
        if (bitmap != null && !bitmap.isRecycled() && this.z != this.L) {
            this.z.recycle();
            this.z = null;
        }
    }

    // Draws the source three more times over itself, each inset by a further twentieth of its size
    public Bitmap I(Bitmap source) {
        // Null input comes back as null and a recycled bitmap gives null, so callers must expect a
        // null result.
        if (source == null) {
            return source;
        }
        if (source.isRecycled()) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        // The first copy is drawn at full size, then three scaled copies go on top with the
        // filtering paint so the shrunken images stay smooth.
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        this.C.setAntiAlias(true);
        this.C.setFilterBitmap(true);
        // With a width of 400 the step is 20, so the copies cover x 20 to 380, 40 to 360 and 60 to
        // 340. Images under 20 px give a step of 0, and every copy covers the full area.
        int wx = width / 20;
        int wy = height / 20;
        canvas.drawBitmap(source, null, new RectF((float) wx, (float) wy, (float) (width - wx), (float) (height - wy)), this.C);
        int wx2 = wx * 2;
        int wy2 = wy * 2;
        canvas.drawBitmap(source, null, new RectF((float) wx2, (float) wy2, (float) (width - wx2), (float) (height - wy2)), this.C);
        int wx3 = wx * 3;
        int wy3 = wy * 3;
        canvas.drawBitmap(source, null, new RectF((float) wx3, (float) wy3, (float) (width - wx3), (float) (height - wy3)), this.C);
        return destBitmap;
    }

    @Override
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        // The old overlay is freed first, so the next overlay draw rebuilds it from the new image.
        H();
        super.setImageBitmapWithStatKeep(bitmap);
    }

    @Override
    public void b(Drawable drawable, Matrix matrix, float minZoom, float maxZoom) {
        super.b(drawable, matrix, minZoom, maxZoom);
        getMaxScale();
    }

    public void setIsOverlay(boolean isOverlay) {
        // Freeing the old overlay means switching modes always rebuilds it from the current image.
        // invalidate then redraws in the new mode.
        if (!(this.z == null || this.z.isRecycled() || this.z == this.L)) {
            this.z.recycle();
            this.z = null;
        }
        this.x = isOverlay;
        invalidate();
    }

    public Bitmap getDisplayBitmap() {
        // The overlay is returned while it exists. Otherwise the current image is returned and
        // recorded in L, which the free steps compare against.
        if (this.z != null) {
            return this.z;
        }
        this.L = getImageBitmap();
        return this.L;
    }

    public boolean getDoubleTapEnabled() {
        return this.B;
    }

    public int getRadius() {
        return this.K;
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    ImageViewTouch.this.y = true;
                    if (ImageViewTouch.this.A != null) {
                        ImageViewTouch.this.A.a(0);
                    }
                }
            }
        };
        this.J = new PaintFlagsDrawFilter(0, 3);
        this.C = new Paint();
        this.x = false;
    }

    @Override
    public void o(Context context, AttributeSet attrs, int defStyle) {
        super.o(context, attrs, defStyle);
        ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the bitmap drawn below appears.
        canvas.setDrawFilter(this.J);
        // L is refreshed on every draw so the z != L checks compare against the image shown now.
        this.L = getImageBitmap();
        if (this.L != null && !this.L.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.set(getImageViewMatrix());
            this.C.setAntiAlias(true);
            this.C.setFilterBitmap(true);
            this.C.setDither(true);
            // The overlay is built once and reused on later overlay draws until one of the free
            // paths clears z.
            if (this.x && this.z == null) {
                this.z = I(this.L);
            }
            if (this.x) {
                canvas.drawBitmap(this.z, matrix, this.C);
            }
            if (!this.x) {
                // Drawing in normal mode frees any leftover overlay, so switching off overlay
                // releases its memory on the next draw.
                if (!(this.z == null || this.z.isRecycled() || this.z == this.L)) {
                    this.z.recycle();
                    this.z = null;
                }
                canvas.drawBitmap(this.L, matrix, this.C);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        throw new UnsupportedOperationException("Method not decompiled: p017it.sephiroth.android.library.imagezoom.ImageViewTouch.onTouchEvent(android.view.MotionEvent):boolean");
    }
}
