package calranix.camera.blurcamera;

import android.graphics.Bitmap;

/**
 * Stack blur for bitmaps, on the CPU.
 */
public class FastBlur {

    /**
     * Returns a blurred copy of the bitmap. The work is Main2Activity.stackBlur, which always
     * blurs a copy, so the sent bitmap is never written over whatever canReuseInBitmap says. A
     * radius below 1 returns null.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        return Main2Activity.stackBlur(sentBitmap, radius);
    }
}
