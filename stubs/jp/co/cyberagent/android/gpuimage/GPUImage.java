// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (gpuimage-library 1.4.0): applies the set
// filter to bitmaps. GL cannot render here, so the filter works on the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
    }

    /** A new bitmap with the current filter applied to bitmap. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.applyTo(bitmap);
    }
}
