/*
 * Small helpers for the collage editor. One converts density-independent pixels to pixels using
 * the display density. The other turns a decoded photo upright by building a Matrix for each EXIF
 * orientation value and redrawing the bitmap through it. The caller gives up the input bitmap
 * whenever a new one is returned, because that input is recycled.
 */
package calranix.camera.blurcamera.App_Collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

/**
 * Unit conversion and EXIF orientation for the collage editor.
 */
public class Collage_System_Util {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. At density 2.625, 36 dp gives 94.5, which rounds to 95.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Turns a decoded photo upright according to its EXIF orientation tag. Normal or unknown
     * orientations return the bitmap unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        // Each case inverts its EXIF orientation. The flip-vertical case, for example, rotates by
        // 180° and then mirrors horizontally, which together equal a vertical mirror.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // Quarter-turn cases swap width and height in the result; filtering smooths the resampled
        // pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled once a new bitmap exists, so callers must use only the returned
        // one.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
