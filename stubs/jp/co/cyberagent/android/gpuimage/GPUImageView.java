// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageView (gpuimage-library 1.4.0): a view that
// shows its image with its filter applied. GL cannot render here, so it is an ImageView showing
// the bitmap filtered on the CPU; capture returns that filtered bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private Bitmap filtered;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
        render();
    }

    /** The image as shown, with the filter applied. */
    public Bitmap capture() throws InterruptedException {
        return filtered;
    }

    private void render() {
        filtered = image == null ? null : filter.applyTo(image);
        setImageBitmap(filtered);
    }
}
