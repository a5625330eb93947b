// Stand-in for com.otaliastudios.cameraview.PictureResult (CameraView library): a taken picture
// held as JPEG bytes, which toBitmap decodes off the UI thread and hands back on it.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public class PictureResult {

    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /** The picture as JPEG bytes. */
    public byte[] getData() {
        return data;
    }

    /**
     * Decodes the picture, scaled down (keeping its aspect ratio) to fit maxWidth x maxHeight,
     * and passes it to the callback on the UI thread; null when it can't be decoded.
     */
    public void toBitmap(final int maxWidth, final int maxHeight, final BitmapCallback callback) {
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                    float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                final Bitmap result = bitmap;
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(result);
                    }
                });
            }
        }, "PictureResult-toBitmap").start();
    }
}
