/*
 * Holds values shared between screens in static fields that live as long as the process: selected
 * and derived bitmaps, paths, mode flags and screen measures. Nothing here sets, resets or guards
 * them; other code writes and reads them directly. Booleans start false, numbers 0 and references
 * null, except the two URLs, effectType and the two lists.
 */
package calranix.camera.blurcamera;

import android.graphics.Bitmap;
import android.net.Uri;

import calranix.camera.blurcamera.Utils.Utils;

/**
 * State the screens share through static fields.
 */
public class AppState {
    public static boolean splashShown;
    public static Uri selectedUri;
    public static Bitmap selectedBitmap;
    public static String savedImagePath;
    public static boolean blurSelected;
    public static boolean secondSelected;
    public static boolean thirdSelected;
    public static boolean fourthSelected;
    public static boolean fifthSelected;
    public static Bitmap blurredBitmap;
    public static Bitmap secondBitmap;
    public static Bitmap thirdBitmap;
    public static Bitmap fourthBitmap;
    public static Bitmap fifthBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap defaultBitmap;
    public static Bitmap filterBitmap;
    public static Bitmap galleryBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap sourceBitmap;
    public static Bitmap stickerBitmap;
    /**
     * Copied from Utils once when this class loads, so later changes to Utils.base or
     * Utils.assetsUrl do not show here.
     */
    public static String baseUrl = Utils.base;
    public static String assetBaseUrl = Utils.assetsUrl;
    public static String assetPath;
    public static String cachedImagePath;
    /**
     * Starts as an empty string rather than null, so it can be read as text until something else
     * assigns it.
     */
    public static String effectType = "";
    public static String explosionId;
    public static String explosureFile;
    public static String thumbPath;
    public static String previewPath;
    public static String modeName;
    public static String toastMessage;
    public static boolean explosureMode;
    public static boolean restoreEffect;
    public static boolean restoreImages;
    public static boolean imageSelected;
    public static boolean imagePickPending;
    public static boolean galleryRequested;
    public static boolean cameraRequested;
    public static boolean pickedFromGallery;
    public static boolean textEdit;
    public static boolean introShown;
    public static boolean tutorialShown;
    public static boolean rateShown;
    public static boolean bannerShown;
    public static boolean premiumUser;
    public static boolean watermarkEnabled;
    public static boolean analyticsEnabled;
    public static int screenWidth;
    public static int screenHeight;
    public static int imageHeight;
    public static float density;
    public static int pageIndex;
    public static int totalPages;
    public static int textSize;
    public static int textStyle;
    public static int shadowColor;
    /**
     * Both lists are created empty when the class loads and are shared by every caller that adds
     * to them.
     */
    public static java.util.ArrayList<Object> pendingItems = new java.util.ArrayList<>();
    public static java.util.ArrayList<android.view.View> textStickers = new java.util.ArrayList<>();
}
