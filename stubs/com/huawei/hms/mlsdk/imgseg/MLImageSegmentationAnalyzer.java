// Stand-in for the Huawei ML Kit SDK (com.huawei.hms.mlsdk), which is not served here.
// The SDK cuts the subject out with a trained model; this stand-in separates the subject by colour:
// the background is everything reachable from the image border through pixels close to the
// border's mean colour, the rest is the subject.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Segments a frame in the background and reports the foreground through a Task.
 */
public class MLImageSegmentationAnalyzer {
    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(final MLFrame frame) {
        return Tasks.callInBackground(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() {
                Bitmap bitmap = frame.readBitmap();
                if (bitmap == null) {
                    throw new IllegalArgumentException("frame has no bitmap");
                }
                return new MLImageSegmentation(foreground(bitmap), bitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
        });
    }

    /** Releases the analyzer; this stand-in holds no model, so there is nothing to free. */
    public void stop() throws IOException {
    }

    /**
     * Returns an ARGB_8888 copy of the image, of the same size, in which the background pixels are
     * transparent.
     */
    static Bitmap foreground(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);

        // Mean colour of the border
        long sr = 0, sg = 0, sb = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = pixels[y * w + x];
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
                n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = pixels[y * w + x];
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
                n++;
            }
        }
        int mr = (int) (sr / n), mg = (int) (sg / n), mb = (int) (sb / n);

        // The tolerance follows how much the border itself varies
        double spread = 0;
        for (int x = 0; x < w; x++) {
            spread += distance(pixels[x], mr, mg, mb) + distance(pixels[(h - 1) * w + x], mr, mg, mb);
        }
        for (int y = 0; y < h; y++) {
            spread += distance(pixels[y * w], mr, mg, mb) + distance(pixels[y * w + w - 1], mr, mg, mb);
        }
        spread /= n;
        double tolerance = Math.max(30, Math.min(120, 2 * spread + 24));

        // Flood fill the background from the border
        boolean[] background = new boolean[w * h];
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        for (int i = 0; i < w * h; i++) {
            int x = i % w, y = i / w;
            boolean border = x == 0 || y == 0 || x == w - 1 || y == h - 1;
            if (border && distance(pixels[i], mr, mg, mb) <= tolerance) {
                background[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % w, y = i / w;
            if (x > 0) tail = visit(i - 1, pixels, background, queue, tail, mr, mg, mb, tolerance);
            if (x < w - 1) tail = visit(i + 1, pixels, background, queue, tail, mr, mg, mb, tolerance);
            if (y > 0) tail = visit(i - w, pixels, background, queue, tail, mr, mg, mb, tolerance);
            if (y < h - 1) tail = visit(i + w, pixels, background, queue, tail, mr, mg, mb, tolerance);
        }

        for (int i = 0; i < w * h; i++) {
            if (background[i]) {
                pixels[i] = 0;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int visit(int i, int[] pixels, boolean[] background, int[] queue, int tail,
                             int mr, int mg, int mb, double tolerance) {
        if (!background[i] && distance(pixels[i], mr, mg, mb) <= tolerance) {
            background[i] = true;
            queue[tail++] = i;
        }
        return tail;
    }

    private static double distance(int c, int r, int g, int b) {
        int dr = ((c >> 16) & 0xff) - r;
        int dg = ((c >> 8) & 0xff) - g;
        int db = (c & 0xff) - b;
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }
}
