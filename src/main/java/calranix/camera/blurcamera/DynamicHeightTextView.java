/*
 * ImageView that, once given a positive height ratio, sizes itself to the offered width times that
 * ratio instead of measuring its content.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DynamicHeightTextView extends ImageView {
    private double heightRatio;

    public DynamicHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero, the default, falls back to normal measuring; e.g. width 600 and ratio
        // 1.5 give a height of 900.
        if (heightRatio > 0.0) {
            int i = View.MeasureSpec.getSize(widthMeasureSpec);
            double d = i;
            Double.isNaN(d);
            setMeasuredDimension(i, (int) (d * heightRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightRatio(double ratio) {
        // Skips requestLayout when the ratio is unchanged, avoiding an extra layout pass.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }
}
