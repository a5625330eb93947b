// Stand-in for com.steelkiwi.cropiwa.AspectRatio (CropIwa crop library, not served here):
// a width:height pair.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // Width divided by height.
    public float getRatio() {
        return (float) width / height;
    }
}
