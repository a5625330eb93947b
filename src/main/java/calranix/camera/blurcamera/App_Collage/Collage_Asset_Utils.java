/*
 * Builds the asset path list for each category with one helper, numbering files from 1 up to the
 * count.
 */
package calranix.camera.blurcamera.App_Collage;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in sticker categories: asset paths of the images under assets/sticker/CATEGORY/,
 * named 1.png, 2.png ...
 */
public class Collage_Asset_Utils {

    /**
     * Returns a new list on every call. For example, stickers("eyes", 2) gives
     * "sticker/eyes/1.png" and "sticker/eyes/2.png".
     */
    private static List<String> stickers(String category, int count) {
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            paths.add("sticker/" + category + "/" + i + ".png");
        }
        return paths;
    }

    /**
     * Each category passes its folder name as written and a count of 2, so only 1.png and 2.png
     * are listed for any folder.
     */
    public static List<String> Heardes() {
        return stickers("heardes", 2);
    }

    public static List<String> Emoj() {
        return stickers("emoj", 2);
    }

    public static List<String> Texts() {
        return stickers("texts", 2);
    }

    public static List<String> Others() {
        return stickers("others", 2);
    }

    public static List<String> Giddy() {
        return stickers("giddy", 2);
    }

    public static List<String> Glasses() {
        return stickers("glasses", 2);
    }

    public static List<String> Ties() {
        return stickers("ties", 2);
    }

    public static List<String> CatFaces() {
        return stickers("catfaces", 2);
    }

    public static List<String> Ckeeks() {
        return stickers("ckeeks", 2);
    }

    public static List<String> Diadems() {
        return stickers("diadems", 2);
    }

    public static List<String> Eyes() {
        return stickers("eyes", 2);
    }

    public static List<String> Muscle() {
        return stickers("muscle", 2);
    }

    public static List<String> Tatoos() {
        return stickers("tatoos", 2);
    }
}
