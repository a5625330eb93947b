package square.lib.editor.data.holder;

import android.graphics.Bitmap;

/**
 * The picture handed to the editor screen and, when it is done, the edited picture handed back.
 */
public class EditBitmapHolder {

    private static Bitmap bitmap;

    public static void set(Bitmap b) {
        bitmap = b;
    }

    public static Bitmap get() {
        return bitmap;
    }
}
