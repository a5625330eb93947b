package calranix.com.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * State the gallery tabs, the album grid and the blur screens share through static fields for the
 * life of the process.
 */
public class Utils {
    /** The font HomeTab loads from assets; the album screen's header uses it too. */
    public static Typeface tf;
    /** The cropped photo the blur screens open. */
    public static Bitmap bits;
    /** The blur screen's finished frame as PNG bytes. */
    public static byte[] byst;
    /** The eraser's width in the blur screens, in dp. */
    public static int brushsize;
    /** The marked item of the frame and shape list; -1 marks none. */
    public static int mainPosition = -1;
    /** File paths of the images tapped since the grid was last bound; the first one is cropped. */
    public static ArrayList<String> myUri = new ArrayList<String>();
    /** File path of the image tapped last. */
    public static String s;
    /** The albums of the ALBUM tab, in its order, each with its images. */
    public static ArrayList<SelectBucketImage> imageUri = new ArrayList<SelectBucketImage>();
    public static ArrayList<ImageSelect> selectedImagesUri = new ArrayList<ImageSelect>();
    public static ArrayList<String> createImageList = new ArrayList<String>();
    /** The screen width in pixels; the album grid's cells are a third of it. */
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
}
