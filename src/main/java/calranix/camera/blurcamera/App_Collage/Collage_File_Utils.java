package calranix.camera.blurcamera.App_Collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_View;

/**
 * Renders the collage for saving and writes finished images to Downloads/Blur Camera/.
 */
public class Collage_File_Utils {

    /**
     * The collage's background and photos (no stickers, no selection) with its longer side
     * rendered at the given size in pixels.
     */
    public static Bitmap createBitmap(Collage_Grid_View puzzleView, int size) {
        int width = puzzleView.getWidth();
        int height = puzzleView.getHeight();
        float scale = (float) size / Math.max(width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        Drawable background = puzzleView.getBackground();
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        puzzleView.drawPuzzle(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG named by the time; null when it cannot be written.
     */
    public static File saveBitmapAsFile(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Blur Camera");
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
