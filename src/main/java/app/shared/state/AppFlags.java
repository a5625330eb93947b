package app.shared.state;

import android.graphics.Bitmap;

/**
 * State the editors and the save screen share through static fields.
 */
public class AppFlags {
    public static boolean hasEdits;
    public static Bitmap resultBitmap;
    public static boolean returningToStart;
    public static Bitmap bitmap;
    public static boolean restartFlag;
}
