// Stand-in for the Huawei ML Kit SDK (com.huawei.hms.mlsdk), which is not served here.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * The outcome of a segmentation: the input image with its background made transparent, and the
 * analyzer's own copy of the input image.
 */
public class MLImageSegmentation {
    private final Bitmap foreground;
    private final Bitmap original;

    public MLImageSegmentation(Bitmap foreground, Bitmap original) {
        this.foreground = foreground;
        this.original = original;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    public Bitmap getOriginal() {
        return original;
    }
}
