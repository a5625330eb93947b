// Stand-in for com.otaliastudios.cameraview.filter.Filters (CameraView library): the built-in
// colour filters, each computed on the CPU per pixel (the library runs them as GL shaders).
package com.otaliastudios.cameraview.filter;

import android.graphics.Color;

public enum Filters {
    NONE,
    BLACK_AND_WHITE,
    BRIGHTNESS,
    CONTRAST,
    CROSS_PROCESS,
    DOCUMENTARY,
    FILL_LIGHT,
    GAMMA,
    LOMOISH,
    SEPIA,
    VIGNETTE;

    /** A new filter of this kind. */
    public Filter newInstance() {
        final Filters kind = this;
        return new Filter() {
            @Override
            public void apply(int[] pixels, int width, int height) {
                kind.apply(pixels, width, height);
            }
        };
    }

    void apply(int[] pixels, int width, int height) {
        if (this == NONE) return;
        float cx = width / 2f, cy = height / 2f;
        float maxDist = (float) Math.sqrt(cx * cx + cy * cy);
        float[] c = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int p = pixels[i];
                c[0] = Color.red(p) / 255f;
                c[1] = Color.green(p) / 255f;
                c[2] = Color.blue(p) / 255f;
                float dist = maxDist == 0 ? 0 : (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDist;
                color(c, dist);
                pixels[i] = Color.argb(Color.alpha(p), clamp(c[0]), clamp(c[1]), clamp(c[2]));
            }
        }
    }

    /**
     * Changes one pixel's r, g, b (0..1); dist is its distance from the centre, 0 there and 1 in
     * the corners.
     */
    private void color(float[] c, float dist) {
        float lum = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        switch (this) {
            case BLACK_AND_WHITE:
                c[0] = c[1] = c[2] = lum;
                break;
            case BRIGHTNESS:
                for (int k = 0; k < 3; k++) c[k] *= 1.5f;
                break;
            case CONTRAST:
                for (int k = 0; k < 3; k++) c[k] = (c[k] - 0.5f) * 1.5f + 0.5f;
                break;
            case CROSS_PROCESS:
                // stronger reds and greens, blues pressed toward the middle
                c[0] = sCurve(c[0]);
                c[1] = sCurve(c[1]);
                c[2] = c[2] * 0.5f + 0.25f;
                break;
            case DOCUMENTARY:
                // mostly grey, a little more contrast, darker edges
                for (int k = 0; k < 3; k++) {
                    float v = lum + (c[k] - lum) * 0.3f;
                    c[k] = ((v - 0.5f) * 1.2f + 0.5f) * (1f - 0.5f * dist * dist);
                }
                break;
            case FILL_LIGHT:
                // lifts the shadows more than the highlights
                for (int k = 0; k < 3; k++) c[k] = (float) Math.pow(c[k], 1 / 1.5);
                break;
            case GAMMA:
                for (int k = 0; k < 3; k++) c[k] = (float) Math.pow(c[k], 2.0);
                break;
            case LOMOISH:
                // saturated, contrasty, dark corners
                for (int k = 0; k < 3; k++) {
                    float v = lum + (c[k] - lum) * 1.5f;
                    c[k] = sCurve(v) * (1f - 0.7f * dist * dist);
                }
                break;
            case SEPIA: {
                float r = c[0], g = c[1], b = c[2];
                c[0] = 0.393f * r + 0.769f * g + 0.189f * b;
                c[1] = 0.349f * r + 0.686f * g + 0.168f * b;
                c[2] = 0.272f * r + 0.534f * g + 0.131f * b;
                break;
            }
            case VIGNETTE:
                for (int k = 0; k < 3; k++) c[k] *= 1f - 0.8f * dist * dist;
                break;
            default:
                break;
        }
    }

    private static float sCurve(float v) {
        v = Math.max(0f, Math.min(1f, v));
        return v * v * (3f - 2f * v);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }
}
