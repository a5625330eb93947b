package calranix.camera.blurcamera.App_Collage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker on the collage: content of a fixed size placed on the view by a matrix, optionally
 * mirrored, with an alpha (0-255) and a shown flag.
 */
public abstract class Collage_Sticker {
    private final Matrix matrix = new Matrix();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;
    private boolean bool_isShow = true;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getAlpha();

    public abstract void setAlpha(int alpha);

    // Draws the content in its own coordinates, 0..getWidth() x 0..getHeight().
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (isFlippedHorizontally || isFlippedVertically) {
            canvas.scale(isFlippedHorizontally ? -1 : 1, isFlippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix newMatrix) {
        matrix.set(newMatrix);
    }

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flipped) {
        isFlippedHorizontally = flipped;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    public void setFlippedVertically(boolean flipped) {
        isFlippedVertically = flipped;
    }

    public boolean isBool_isShow() {
        return bool_isShow;
    }

    public void setBool_isShow(boolean show) {
        bool_isShow = show;
    }

    // The four corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs).
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
