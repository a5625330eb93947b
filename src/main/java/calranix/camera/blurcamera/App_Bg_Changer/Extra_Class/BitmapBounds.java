package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Bitmap bounds helper for the double exposure background.
 */
public class BitmapBounds {

    /**
     * Returns the smallest rectangle holding every pixel whose alpha is above 0 (right and bottom
     * exclusive). A fully transparent bitmap gives an empty rectangle.
     */
    public static Rect opaqueBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if ((row[x] >>> 24) > 0) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return new Rect();
        }
        return new Rect(minX, minY, maxX + 1, maxY + 1);
    }
}
