// Stand-in for the Huawei ML Kit SDK (com.huawei.hms.mlsdk), which is not served here.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * The outcome of a segmentation: the input image with its background made transparent.
 */
public class MLImageSegmentation {
    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
