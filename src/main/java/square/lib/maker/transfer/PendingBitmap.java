package square.lib.maker.transfer;

import android.graphics.Bitmap;

import lib.image.store.BitmapHolder;

/**
 * Hands over the picture another screen left in BitmapHolder (the crop screen does in size
 * mode): take() returns it once and empties the holder.
 */
public class PendingBitmap {

    public static Bitmap take() {
        Bitmap bitmap = BitmapHolder.bitmap;
        BitmapHolder.bitmap = null;
        return bitmap;
    }
}
