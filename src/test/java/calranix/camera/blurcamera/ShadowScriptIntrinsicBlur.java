/*
 * Gives ScriptIntrinsicBlur a CPU implementation under Robolectric. setRadius runs the real
 * method, so its range check still throws, and then records the radius. forEach reads the bitmap
 * behind the allocation passed to setInput, builds Gaussian weights from the recorded radius, and
 * blurs in two passes, rows then columns. It writes the result into the output allocation's
 * bitmap, which must be at least as large as the input's.
 */
package calranix.camera.blurcamera;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's RenderScript blur: Robolectric runs no RenderScript kernel (its allocations hold no
 * data), so this does the intrinsic's work on the CPU, a Gaussian of sigma 0.4 r + 0.6 over
 * bitmap-backed allocations, keeping the real radius check (0 < r <= 25).
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    @RealObject
    private ScriptIntrinsicBlur real;
    private float radius = 5;

    @Implementation
    protected void setRadius(float radius) {
        // A radius the real check rejects throws here, so the recorded radius keeps its earlier
        // value.
        reflector(BlurReflector.class, real).setRadius(radius);
        this.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation out) {
        Bitmap src = ReflectionHelpers.getField(reflector(BlurReflector.class, real).getInput(), "mBitmap");
        Bitmap dst = ReflectionHelpers.getField(out, "mBitmap");
        // r is the kernel's half-width, the radius rounded up: a radius of 2.5 gives r 3 and seven
        // taps.
        int w = src.getWidth(), h = src.getHeight(), r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        double[] k = new double[2 * r + 1];
        for (int i = -r; i <= r; i++) {
            // The weights are not normalised here; pass divides by their sum. At radius 5, sigma
            // is 2.6 and the outermost tap weighs about 0.16.
            k[i + r] = Math.exp(-i * i / (2 * sigma * sigma));
        }
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        // The inner call runs along rows (step 1, length w), and the outer call runs down columns
        // (step w, length h).
        px = pass(pass(px, w, h, k, 1, w), w, h, k, w, h);
        dst.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** One direction of the separable blur: step 1 along rows, step w along columns. */
    private static int[] pass(int[] in, int w, int h, double[] k, int step, int length) {
        int[] res = new int[in.length];
        int r = k.length / 2;
        for (int i = 0; i < in.length; i++) {
            int pos = step == 1 ? i % w : i / w;
            double[] sum = new double[5];
            for (int j = -r; j <= r; j++) {
                // A tap past the row or column end is clamped to the edge pixel. At x 0, tap j =
                // -2 reads x 0 again.
                int c = in[i + (Math.max(0, Math.min(length - 1, pos + j)) - pos) * step];
                for (int s = 0; s < 4; s++) {
                    // Channel s is the byte at bit 8s of the packed ARGB int: blue, green, red and
                    // then alpha. Each channel is averaged on its own.
                    sum[s] += k[j + r] * ((c >>> (8 * s)) & 0xff);
                }
                sum[4] += k[j + r];
            }
            for (int s = 0; s < 4; s++) {
                res[i] |= (int) Math.round(sum[s] / sum[4]) << (8 * s);
            }
        }
        return res;
    }

    @ForType(ScriptIntrinsicBlur.class)
    interface BlurReflector {
        @Direct
        void setRadius(float radius);

        @Accessor("mInput")
        Allocation getInput();
    }
}
