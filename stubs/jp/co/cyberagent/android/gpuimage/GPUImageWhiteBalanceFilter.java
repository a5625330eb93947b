// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter (gpuimage-library
// 1.4.0): shifts the white balance. temperature in kelvin, 5000 = unchanged, higher is warmer
// (more red, less blue), lower is cooler; tint 0 = unchanged, positive towards magenta (less
// green), negative towards green (per 100 units a 10% change of the green channel).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private static final float NEUTRAL_TEMPERATURE = 5000f;

    private final float temperature;
    private final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    @Override
    protected void processPixels(int[] pixels, int width, int height) {
        float warmth = Math.max(-1f, Math.min(1f, (temperature - NEUTRAL_TEMPERATURE) / NEUTRAL_TEMPERATURE));
        float redScale = 1f + 0.25f * warmth;
        float blueScale = 1f - 0.25f * warmth;
        float greenScale = 1f - 0.1f * (tint / 100f);
        if (redScale == 1f && blueScale == 1f && greenScale == 1f) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = clamp(((p >> 16) & 0xFF) * redScale);
            int g = clamp(((p >> 8) & 0xFF) * greenScale);
            int b = clamp((p & 0xFF) * blueScale);
            pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
    }
}
