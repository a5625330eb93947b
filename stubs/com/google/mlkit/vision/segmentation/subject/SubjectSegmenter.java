// Stand-in for ML Kit's SubjectSegmenter (not served here; no model on this machine). The subject
// is told from the background by colour: the background colour is the per-channel median of the
// image's border pixels, and every pixel that differs from it by more than THRESHOLD in some
// channel belongs to the subject. The result is delivered through a real play-services Task.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public class SubjectSegmenter {
    private static final int THRESHOLD = 40;

    private final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    public Task<SubjectSegmentationResult> process(InputImage image) {
        if (image == null || image.getBitmapInternal() == null) {
            return Tasks.forException(new IllegalArgumentException("No input image"));
        }
        try {
            Bitmap foreground = options.foregroundBitmap ? cutForeground(image.getBitmapInternal()) : null;
            return Tasks.forResult(new SubjectSegmentationResult(foreground));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private static Bitmap cutForeground(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int background = borderColour(pixels, width, height);
        int bgR = Color.red(background);
        int bgG = Color.green(background);
        int bgB = Color.blue(background);

        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int diff = Math.max(Math.abs(Color.red(p) - bgR),
                    Math.max(Math.abs(Color.green(p) - bgG), Math.abs(Color.blue(p) - bgB)));
            out[i] = diff > THRESHOLD && Color.alpha(p) > 0 ? (p | 0xFF000000) : Color.TRANSPARENT;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /** Per-channel median of the pixels on the image's four edges. */
    private static int borderColour(int[] pixels, int width, int height) {
        int[] histR = new int[256];
        int[] histG = new int[256];
        int[] histB = new int[256];
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int p = pixels[y * width + x];
                    histR[Color.red(p)]++;
                    histG[Color.green(p)]++;
                    histB[Color.blue(p)]++;
                    count++;
                }
                if (y > 0 && y < height - 1 && x == 0 && width > 1) {
                    x = width - 2;
                }
            }
        }
        return Color.rgb(median(histR, count), median(histG, count), median(histB, count));
    }

    private static int median(int[] hist, int count) {
        int half = (count + 1) / 2;
        int seen = 0;
        for (int v = 0; v < 256; v++) {
            seen += hist[v];
            if (seen >= half) {
                return v;
            }
        }
        return 255;
    }
}
