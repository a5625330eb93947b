package lib.image.store;

import android.graphics.Bitmap;

/**
 * Holds the cropped picture the crop screen hands to the size screen.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
