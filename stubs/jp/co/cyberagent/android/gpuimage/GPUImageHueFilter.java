// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageHueFilter (gpuimage-library 1.4.0): turns
// every colour's hue by the given angle in degrees, keeping its brightness. Computed on the CPU by
// rotating the chroma (I, Q) plane of the YIQ colour space.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {

    private final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    @Override
    protected void processPixels(int[] pixels, int width, int height) {
        if (hue % 360f == 0f) {
            return;
        }
        double angle = Math.toRadians(hue);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // RGB -> YIQ
        float[][] toYiq = {
                {0.299f, 0.587f, 0.114f},
                {0.596f, -0.274f, -0.322f},
                {0.211f, -0.523f, 0.312f}};
        // YIQ -> RGB
        float[][] toRgb = {
                {1f, 0.956f, 0.621f},
                {1f, -0.272f, -0.647f},
                {1f, -1.106f, 1.703f}};
        // rotation of (I, Q)
        float[][] rotate = {
                {1f, 0f, 0f},
                {0f, cos, -sin},
                {0f, sin, cos}};
        float[][] m = multiply(toRgb, multiply(rotate, toYiq));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            int nr = clamp(m[0][0] * r + m[0][1] * g + m[0][2] * b);
            int ng = clamp(m[1][0] * r + m[1][1] * g + m[1][2] * b);
            int nb = clamp(m[2][0] * r + m[2][1] * g + m[2][2] * b);
            pixels[i] = (p & 0xFF000000) | (nr << 16) | (ng << 8) | nb;
        }
    }

    private static float[][] multiply(float[][] a, float[][] b) {
        float[][] c = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                c[i][j] = a[i][0] * b[0][j] + a[i][1] * b[1][j] + a[i][2] * b[2][j];
            }
        }
        return c;
    }
}
