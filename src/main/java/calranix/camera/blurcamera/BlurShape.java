package calranix.camera.blurcamera;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The brush preview shape: a circle path with a fill paint, whose alpha shows the brush strength,
 * and an outline paint.
 */
public class BlurShape {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlurShape() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0f);
        outlinePaint.setColor(Color.RED);
    }

    /**
     * Replaces the path with one circle.
     */
    public void setCircle(float x, float y, float radius, Path.Direction direction) {
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }
}
