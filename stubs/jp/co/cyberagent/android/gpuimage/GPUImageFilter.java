// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilter (gpuimage-library 1.4.0): the base
// filter. GL cannot render here, so filters work on the bitmap's ARGB pixels on the CPU; the base
// filter passes the image through unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Changes the unpremultiplied ARGB pixels in place. The base filter keeps them as they are. */
    protected void processPixels(int[] pixels, int width, int height) {
    }

    /** A new bitmap holding source with this filter applied; source itself is left unchanged. */
    Bitmap applyTo(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        processPixels(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    static int clamp(float value) {
        return value <= 0f ? 0 : value >= 255f ? 255 : Math.round(value);
    }
}
