// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter (gpuimage-library
// 1.4.0): a tone curve on luminance. shadows (0 = unchanged .. 1 = most) lifts the dark tones;
// highlights (1 = unchanged .. 0 = most) pulls the bright tones down. Colours keep their ratios.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    private final float shadows;
    private final float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    protected void processPixels(int[] pixels, int width, int height) {
        if (shadows == 0f && highlights == 1f) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float lum = (0.299f * r + 0.587f * g + 0.114f * b) / 255f;
            if (lum <= 0f) {
                continue;
            }
            float dark = 1f - lum;
            // The lift peaks in the quarter tones and is zero at black and white.
            float lifted = lum + shadows * 2f * lum * dark * dark * dark
                    - (1f - highlights) * 2f * lum * lum * lum * dark;
            float factor = Math.max(0f, lifted) / lum;
            pixels[i] = (p & 0xFF000000) | (clamp(r * factor) << 16) | (clamp(g * factor) << 8) | clamp(b * factor);
        }
    }
}
