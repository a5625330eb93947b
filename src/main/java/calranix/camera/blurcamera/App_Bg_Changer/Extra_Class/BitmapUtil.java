package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the pictures of WBImageRes from the assets folder or from drawable resources.
 */
public class BitmapUtil {

    /**
     * Returns null when the file cannot be opened or decoded.
     */
    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName) {
        Bitmap bitmap = null;
        try {
            InputStream is = resources.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getImageFromResourceFile(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
