package calranix.camera.blurcamera;

import android.graphics.Bitmap;

import java.util.ArrayList;

import calranix.camera.blurcamera.Utils.Utils;

/**
 * State of the brush blur editor (Main2Activity) shared through static fields: the current
 * picture and its effect results, the effect modes and the bokeh and neon lists.
 */
public class SharedData {
    /** The app's content server; the bokeh and neon lists and images are under it. */
    public static String serverUrl = Utils.base;
    public static String imageUrl;
    public static boolean loadFromUrl;

    public static Bitmap currentBitmap;
    public static Bitmap blurResult;
    public static Bitmap lastBlurResult;
    public static Bitmap fadedBitmap;
    public static Bitmap drawCacheBitmap;
    public static int blurProgress;

    public static boolean isEditing;
    public static boolean isLoading;
    public static boolean isFitMode;
    public static boolean isMosaic;
    public static boolean isCircular;
    public static boolean isLinear;
    public static boolean isNeon;
    public static boolean magicMode;

    public static ArrayList<String> bokehTitleList = new ArrayList<>();
    public static String bokehFolder;
    public static int selectedEffectIndex;
    public static int overlayWidth;
    public static int overlayHeight;
}
