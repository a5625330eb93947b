package calranix.camera.blurcamera.TextBehindImage;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the font files shipped in the app's assets.
 */
public class FontUtils {

    /**
     * Returns the names (not paths) of the .ttf and .otf files in the given assets folder, or an
     * empty list when the folder cannot be read.
     */
    public static List<String> getFontsFromAssets(Context context, String folder) {
        List<String> fonts = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(folder);
            if (files != null) {
                for (String name : files) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                        fonts.add(name);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }
}
