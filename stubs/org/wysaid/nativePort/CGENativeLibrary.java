// Stand-in for org.wysaid.nativePort.CGENativeLibrary (CGE image filters, a native library not
// served here). Applies a filter config on the CPU as a colour matrix. Understood commands:
// "@adjust saturation|brightness|contrast|exposure VALUE" and "@colormul mat" with nine values
// (a 3x3 RGB matrix, row by row); several commands may follow one another. Other commands are
// skipped.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class CGENativeLibrary {

    // How the real library asks the app for images that a config names; the commands this
    // stand-in understands name none, so it is only kept.
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    /**
     * A new bitmap with the config applied; intensity 0..1 blends from the original to the full
     * effect.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        ColorMatrix matrix = parse(config == null ? "" : config);
        float[] m = matrix.getArray();
        float[] identity = new ColorMatrix().getArray();
        for (int i = 0; i < m.length; i++) {
            m[i] = identity[i] + (m[i] - identity[i]) * intensity;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    private static ColorMatrix parse(String config) {
        ColorMatrix total = new ColorMatrix();
        for (String command : config.split("@")) {
            String[] words = command.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            ColorMatrix step = new ColorMatrix();
            try {
                if (words[0].equals("adjust") && words.length >= 3) {
                    float value = Float.parseFloat(words[2]);
                    switch (words[1]) {
                        case "saturation":
                            step.setSaturation(value);
                            break;
                        case "brightness":
                            step.set(offset(value * 255f));
                            break;
                        case "contrast":
                            step.set(contrast(value));
                            break;
                        case "exposure":
                            float gain = (float) Math.pow(2, value);
                            step.setScale(gain, gain, gain, 1);
                            break;
                        default:
                            continue;
                    }
                } else if (words[0].equals("colormul") && words[1].equals("mat") && words.length >= 11) {
                    float[] v = new float[9];
                    for (int i = 0; i < 9; i++) {
                        v[i] = Float.parseFloat(words[2 + i]);
                    }
                    step.set(new float[]{
                            v[0], v[1], v[2], 0, 0,
                            v[3], v[4], v[5], 0, 0,
                            v[6], v[7], v[8], 0, 0,
                            0, 0, 0, 1, 0});
                } else {
                    continue;
                }
            } catch (NumberFormatException e) {
                continue;
            }
            total.postConcat(step);
        }
        return total;
    }

    private static float[] offset(float value) {
        return new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0};
    }

    private static float[] contrast(float scale) {
        float translate = (1 - scale) * 128f;
        return new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0};
    }
}
