// Stand-in for com.otaliastudios.cameraview.BitmapCallback (CameraView library).
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {

    /**
     * Called on the UI thread with the decoded picture, or null when it could not be decoded.
     */
    void onBitmapReady(Bitmap bitmap);
}
