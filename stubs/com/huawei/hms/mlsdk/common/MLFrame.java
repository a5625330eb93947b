// Stand-in for the Huawei ML Kit SDK (com.huawei.hms.mlsdk), which is not served here.
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/**
 * The image handed to an analyzer.
 */
public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap readBitmap() {
        return bitmap;
    }

    public static class Creator {
        private Bitmap bitmap;

        public Creator setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public MLFrame create() {
            return new MLFrame(bitmap);
        }
    }
}
