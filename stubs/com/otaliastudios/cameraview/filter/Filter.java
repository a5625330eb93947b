// Stand-in for com.otaliastudios.cameraview.filter.Filter (CameraView library). The library's
// filters are GL shaders run on the preview stream; the stand-in's work on the CPU, on the
// frame's pixels.
package com.otaliastudios.cameraview.filter;

public interface Filter {

    /**
     * Applies the effect in place to ARGB pixels laid out row by row, width x height.
     */
    void apply(int[] pixels, int width, int height);
}
