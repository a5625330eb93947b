package com.miribex.insquarelite.widget;

import android.graphics.Bitmap;

/**
 * Makes a mosaic of a bitmap: each blockSize x blockSize block becomes the average colour of its
 * pixels.
 */
public class MosaicUtil {

    public interface OnMosaicReadyListener {
        void onMosaicReady(Bitmap scaledMosaicBitmap);

        void onMosaicError(String errMsg);
    }

    /**
     * The mosaic is one pixel per block; with scaleBack it is enlarged again (without smoothing)
     * to the source's size, so each block shows as a square of one colour.
     */
    public static void makeMosaic(Bitmap src, int blockSize, OnMosaicReadyListener listener, boolean scaleBack) {
        if (src == null || src.isRecycled()) {
            listener.onMosaicError("no bitmap");
            return;
        }
        if (blockSize < 1) {
            listener.onMosaicError("block size " + blockSize);
            return;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int mw = Math.max(1, w / blockSize);
        int mh = Math.max(1, h / blockSize);
        try {
            int[] pix = new int[w * h];
            src.getPixels(pix, 0, w, 0, 0, w, h);
            int[] out = new int[mw * mh];
            for (int by = 0; by < mh; by++) {
                for (int bx = 0; bx < mw; bx++) {
                    int x0 = bx * w / mw, x1 = (bx + 1) * w / mw;
                    int y0 = by * h / mh, y1 = (by + 1) * h / mh;
                    long a = 0, r = 0, g = 0, b = 0;
                    int n = 0;
                    for (int y = y0; y < y1; y++) {
                        for (int x = x0; x < x1; x++) {
                            int p = pix[y * w + x];
                            a += p >>> 24;
                            r += (p >> 16) & 0xFF;
                            g += (p >> 8) & 0xFF;
                            b += p & 0xFF;
                            n++;
                        }
                    }
                    out[by * mw + bx] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                }
            }
            Bitmap mosaic = Bitmap.createBitmap(out, mw, mh, Bitmap.Config.ARGB_8888);
            if (scaleBack) {
                Bitmap scaled = Bitmap.createScaledBitmap(mosaic, w, h, false);
                if (scaled != mosaic) {
                    mosaic.recycle();
                }
                mosaic = scaled;
            }
            listener.onMosaicReady(mosaic);
        } catch (Throwable e) {
            listener.onMosaicError(e.toString());
        }
    }
}
