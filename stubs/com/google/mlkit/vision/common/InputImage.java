// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (not served here): holds the
// bitmap decoded from the given Uri for the subject segmenter stand-in.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reads and decodes the image behind the Uri.
     *
     * @throws IOException when the Uri cannot be opened or holds no decodable image
     */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (decoded == null) {
            throw new IOException("No image in " + uri);
        }
        return new InputImage(decoded);
    }

    /** The decoded image; read by the segmenter stand-in. */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
