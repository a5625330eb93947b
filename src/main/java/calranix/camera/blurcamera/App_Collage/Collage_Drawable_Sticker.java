/*
 * Gives the base sticker its size and alpha from one drawable, and draws it from the canvas
 * origin. The canvas's coordinates at the time of the call decide where it appears.
 */
package calranix.camera.blurcamera.App_Collage;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sticker showing a drawable at its intrinsic size (200 px for drawables without one).
 */
public class Collage_Drawable_Sticker extends Collage_Sticker {
    private final Drawable drawable;
    private int alpha = 255;

    public Collage_Drawable_Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size, such as a plain colour, reports −1 and so is treated
        // as 200 px.
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : 200;
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : 200;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored as well as set on the drawable, so getAlpha does not depend on the drawable
        // reporting it back.
        this.alpha = alpha;
        drawable.setAlpha(alpha);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Bounds are set again before every draw, because Collage_Bitmap_Sticker_Icon sets its own
        // bounds on the drawable it shares.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
