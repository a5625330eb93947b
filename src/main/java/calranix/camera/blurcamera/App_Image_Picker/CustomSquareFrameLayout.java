/*
 * Frame layout whose height always follows its width, so its children sit in a square cell. Both
 * the measure pass and the size-change callback use the width for the height.
 */
package calranix.camera.blurcamera.App_Image_Picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context) {
        super(context);

    }

    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the layout square: height follows the width.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }




    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent callback gets w for both width and height, which matches the square size set
        // in onMeasure.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
