// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter (gpuimage-library
// 1.4.0): a Gaussian blur, one pass across and one down. Each pass mixes 9 samples, spaced
// blurSize pixels apart around the pixel, with Gaussian weights; samples beyond the edge take the
// edge pixel. Computed on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private static final int SAMPLES = 9;
    private static final float[] WEIGHTS = new float[SAMPLES];

    static {
        // sigma of two samples, normalised to a sum of 1
        float sum = 0f;
        for (int i = 0; i < SAMPLES; i++) {
            int d = i - SAMPLES / 2;
            WEIGHTS[i] = (float) Math.exp(-(d * d) / 8.0);
            sum += WEIGHTS[i];
        }
        for (int i = 0; i < SAMPLES; i++) {
            WEIGHTS[i] /= sum;
        }
    }

    private float blurSize = 1f;

    public GPUImageGaussianBlurFilter() {
    }

    /** Spacing of the samples in pixels; larger blurs more. */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void processPixels(int[] pixels, int width, int height) {
        int[] across = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                across[y * width + x] = mix(pixels, y * width, 1, width, x);
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = mix(across, x, width, height, y);
            }
        }
    }

    /**
     * The weighted mix around position pos of the line that starts at start, with step between
     * neighbours and length pixels.
     */
    private int mix(int[] src, int start, int step, int length, int pos) {
        float a = 0f, r = 0f, g = 0f, b = 0f;
        for (int i = 0; i < SAMPLES; i++) {
            int p = Math.round(pos + (i - SAMPLES / 2) * blurSize);
            p = p < 0 ? 0 : p >= length ? length - 1 : p;
            int c = src[start + p * step];
            float w = WEIGHTS[i];
            a += w * (c >>> 24);
            r += w * ((c >> 16) & 0xFF);
            g += w * ((c >> 8) & 0xFF);
            b += w * (c & 0xFF);
        }
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
