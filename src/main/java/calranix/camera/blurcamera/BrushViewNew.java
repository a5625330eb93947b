/*
 * Draws a circular brush preview centred in the view and resizes the view to fit that circle. The
 * radius is half of shapeRadiusRatio times the static TouchImageViewnew.strokeScale, so both must
 * be set before a draw shows the right size. The circle's path and paints come from a BlurShape
 * made by initShape. The fill paint is always drawn, and the outline paint is added when filled is
 * false.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BrushViewNew extends View {
    BlurShape shape;
    float shapeRadiusRatio;
    boolean filled = true;

    public BrushViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShape();
    }

    public void setShapeRadiusRatio(float ratio) {
        this.shapeRadiusRatio = ratio;
    }

    public void setShapeOpacity(float opacity) {
    }

    public void initShape() {
        this.shape = new BlurShape();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = (float) getWidth();
        float h = (float) getHeight();
        // Drawing waits until the view has a size of at least one pixel each way, because the int
        // casts turn anything below 1 into 0.
        if (((int) w) != 0 && ((int) h) != 0) {
            float x = ((float) getWidth()) / 2.0f;
            float y = ((float) getHeight()) / 2.0f;
            float rx = (this.shapeRadiusRatio * TouchImageViewnew.strokeScale) / 2.0f;
            // r1 is twice the truncated radius, so resizing happens only when rx is at least 1;
            // for example, rx 2.7 gives r1 4.
            int r1 = ((int) rx) * 2;
            if (r1 > 1) {
                // Size the view to the circle's diameter plus a margin
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                // A 20 px margin on each side; rx 50 gives a 140 by 140 view.
                layoutParams.width = ((int) (2.0f * rx)) + 40;
                layoutParams.height = ((int) (2.0f * rx)) + 40;
                setLayoutParams(layoutParams);
            }
            // The circle is rebuilt from the current size on every draw, so changes to the ratio
            // or to strokeScale show on the next redraw.
            this.shape.setCircle(x, y, rx, Path.Direction.CCW);
            canvas.drawPath(this.shape.getPath(), this.shape.getPaint());
            if (!this.filled) {
                canvas.drawPath(this.shape.getPath(), this.shape.getOutlinePaint());
            }
        }
    }
}
