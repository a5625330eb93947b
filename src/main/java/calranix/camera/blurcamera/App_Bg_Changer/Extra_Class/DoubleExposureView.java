package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Double exposure: the person cut-out is drawn centred and fitted into a canvas of the given
 * size, the exposure picture is blended over it in screen mode, and the result is kept only
 * inside the person's outline.
 */
public class DoubleExposureView extends View {
    private final int canvasWidth;
    private final int canvasHeight;
    private Bitmap mask;
    private Bitmap person;
    private Bitmap exposure;
    private Rect exposureRect;
    private Bitmap result;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DoubleExposureView(Context context, int canvasWidth, int canvasHeight) {
        super(context);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * @param mask         outline to keep; null uses the person's own transparency
     * @param person       the cut-out
     * @param exposure     the picture blended into the outline
     * @param exposureRect the part of the exposure picture to use
     */
    public void setupRes(Bitmap mask, Bitmap person, Bitmap exposure, Rect exposureRect) {
        this.mask = mask;
        this.person = person;
        this.exposure = exposure;
        this.exposureRect = exposureRect;
        result = null;
        invalidate();
    }

    /**
     * Builds the blended picture once and returns it; null when no person is set.
     */
    public Bitmap getBitmapResult() {
        if (result != null || person == null) {
            return result;
        }
        result = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        float scale = Math.min((float) canvasWidth / person.getWidth(), (float) canvasHeight / person.getHeight());
        float w = person.getWidth() * scale;
        float h = person.getHeight() * scale;
        RectF personRect = new RectF((canvasWidth - w) / 2f, (canvasHeight - h) / 2f, (canvasWidth + w) / 2f, (canvasHeight + h) / 2f);

        int layer = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null);
        paint.setXfermode(null);
        canvas.drawBitmap(person, null, personRect, paint);
        if (exposure != null) {
            Rect src = (exposureRect == null || exposureRect.isEmpty()) ? null : exposureRect;
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            canvas.drawBitmap(exposure, src, personRect, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask != null ? mask : person, null, personRect, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(canvasWidth, widthMeasureSpec), resolveSize(canvasHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getBitmapResult();
        if (bitmap != null) {
            // Fitted and centred, so the picture keeps its proportions in any view size.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            canvas.drawBitmap(bitmap, null, new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f), paint);
        }
    }
}
