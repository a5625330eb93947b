/*
 * Draws a red brush cursor over the image: a translucent ring of ringRadius centred offsetY above
 * (centerX, centerY), plus a small opaque dot at the point itself while offsetY is positive. All
 * sizes are plain public fields in pixels scaled by screen density, so other code moves or resizes
 * the cursor by writing them and redrawing.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

public class BrushImageView extends AppCompatImageView {

    DisplayMetrics displayMetrics;
    /**
     * The density is cut to a whole number before use, so on a 2.625 screen it becomes 2 and
     * centerX starts at 332 px rather than about 436.
     */
    int density = ((int) getResources().getDisplayMetrics().density);
    public float centerX = (float) (density * 166);
    public float centerY = ((float) density) * 200.0f;
    /**
     * Alpha of the ring only; the centre dot is always drawn fully opaque.
     */
    int alpha = 200;
    public float offsetY = ((float) density) * 100.0f;
    public float ringRadius = ((float) density) * 33.0f;
    public float dotRadius = ((float) density) * 3.0f;

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The state is saved here and restored to this count after drawing, so saves from
        // repeated draws do not pile up.
        int saveCount = canvas.save();
        // The dot marks the real brush point only when the ring is lifted off it; with offsetY at
        // 0 the ring sits on the point and no dot is drawn.
        if (this.offsetY > 0.0f) {
            Paint visibleRing = new Paint();
            visibleRing.setColor(Color.argb(255, 255, 0, 0));
            visibleRing.setAntiAlias(true);
            canvas.drawCircle(this.centerX, this.centerY, this.dotRadius, visibleRing);
        }
        Paint aroundRing = new Paint();
        aroundRing.setColor(Color.argb(this.alpha, 255, 0, 0));
        aroundRing.setAntiAlias(true);
        // Subtracting offsetY puts the ring above the point, since screen y grows downward.
        canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.ringRadius, aroundRing);
        canvas.restoreToCount(saveCount);
    }
}
