package calranix.camera.blurcamera.App_Collage;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage's photo filters (CGE effect configs) and the blur used for blurred backgrounds.
 */
public class Collage_Filter_Utils {

    // One CGE config per filter; the first, empty one is the original photo.
    public static final String[] APP_EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust saturation 0 @adjust contrast 1.4",
            "@colormul mat 0.393 0.769 0.189 0.349 0.686 0.168 0.272 0.534 0.131",
            "@adjust saturation 1.6",
            "@adjust brightness 0.15",
            "@adjust contrast 1.5",
            "@adjust exposure 0.5",
            "@adjust exposure -0.4 @adjust contrast 1.2",
            "@colormul mat 1.1 0 0 0 1 0 0 0 0.85",
            "@colormul mat 0.85 0 0 0 1 0 0 0 1.15",
            "@adjust saturation 0.5 @adjust brightness 0.08",
    };

    // Names shown under the filter previews, in the order of APP_EFFECT_CONFIGS.
    public static final String[] EFFECT_NAMES = {
            "Original", "Mono", "Noir", "Sepia", "Vivid", "Bright", "Contrast", "Exposure", "Dark", "Warm", "Cool", "Faded",
    };

    public static Bitmap getBitmapWithFilter(Bitmap bitmap, String effectConfig) {
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, effectConfig, 1.0f);
    }

    // One preview per filter, in the order of APP_EFFECT_CONFIGS.
    public static List<Bitmap> getLstBitmapWithFilter(Bitmap thumbnail) {
        List<Bitmap> previews = new ArrayList<>();
        for (String config : APP_EFFECT_CONFIGS) {
            previews.add(getBitmapWithFilter(thumbnail, config));
        }
        return previews;
    }

    /**
     * A blurred copy: the bitmap shrunk by the radius factor (twice) and stretched back with
     * filtering, which averages neighbouring pixels.
     */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float factor = Math.max(2f, radius * 2);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width / factor)), Math.max(1, (int) (height / factor)), true);
        Bitmap smaller = Bitmap.createScaledBitmap(small, Math.max(1, small.getWidth() / 2), Math.max(1, small.getHeight() / 2), true);
        Bitmap back = Bitmap.createScaledBitmap(smaller, small.getWidth(), small.getHeight(), true);
        return Bitmap.createScaledBitmap(back, width, height, true);
    }
}
