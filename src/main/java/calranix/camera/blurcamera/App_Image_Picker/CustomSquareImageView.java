/*
 * Image view that lets the parent measure first, then replaces the result so the height equals the
 * width, giving square thumbnails.
 */
package calranix.camera.blurcamera.App_Image_Picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomSquareImageView extends ImageView {
    public CustomSquareImageView(Context context) {
        super(context);
    }

    public CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size super just computed; without it the height would be whatever
        // super.onMeasure chose.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
