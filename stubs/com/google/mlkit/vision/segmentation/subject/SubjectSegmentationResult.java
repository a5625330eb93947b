// Stand-in for ML Kit's SubjectSegmentationResult (not served here).
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

public class SubjectSegmentationResult {
    private final Bitmap foregroundBitmap;

    SubjectSegmentationResult(Bitmap foregroundBitmap) {
        this.foregroundBitmap = foregroundBitmap;
    }

    /**
     * The input's subject pixels on a fully transparent background, the size of the input; null
     * unless the options enabled the foreground bitmap.
     */
    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }
}
