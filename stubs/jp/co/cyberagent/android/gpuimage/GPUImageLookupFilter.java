// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter (gpuimage-library 1.4.0):
// maps every colour through a colour lookup table image: an 8 x 8 grid of 64 tiles, one per blue
// level, each tile indexed by red (x) and green (y). Neighbouring blue tiles are blended.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private static final int GRID = 8;
    private static final int BLUE_LEVELS = GRID * GRID;

    private int[] table;
    private int tableWidth;
    private int tileWidth;
    private int tileHeight;

    public GPUImageLookupFilter() {
    }

    public void setBitmap(Bitmap lookup) {
        if (lookup == null || lookup.getWidth() < GRID || lookup.getHeight() < GRID) {
            table = null;
            return;
        }
        tableWidth = lookup.getWidth();
        tileWidth = lookup.getWidth() / GRID;
        tileHeight = lookup.getHeight() / GRID;
        table = new int[tableWidth * lookup.getHeight()];
        lookup.getPixels(table, 0, tableWidth, 0, 0, tableWidth, lookup.getHeight());
    }

    @Override
    protected void processPixels(int[] pixels, int width, int height) {
        if (table == null) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float blue = b / 255f * (BLUE_LEVELS - 1);
            int lowTile = (int) blue;
            int highTile = Math.min(BLUE_LEVELS - 1, lowTile + 1);
            float t = blue - lowTile;
            // Within a tile this stub takes the nearest table pixel for red and green, while the
            // library samples the lookup image as a GPU texture with linear filtering between
            // neighbouring pixels.
            int x = Math.round(r / 255f * (tileWidth - 1));
            int y = Math.round(g / 255f * (tileHeight - 1));
            int low = sample(lowTile, x, y);
            int high = sample(highTile, x, y);
            int nr = clamp(((low >> 16) & 0xFF) * (1 - t) + ((high >> 16) & 0xFF) * t);
            int ng = clamp(((low >> 8) & 0xFF) * (1 - t) + ((high >> 8) & 0xFF) * t);
            int nb = clamp((low & 0xFF) * (1 - t) + (high & 0xFF) * t);
            pixels[i] = (p & 0xFF000000) | (nr << 16) | (ng << 8) | nb;
        }
    }

    private int sample(int tile, int x, int y) {
        int tileX = (tile % GRID) * tileWidth;
        int tileY = (tile / GRID) * tileHeight;
        return table[(tileY + y) * tableWidth + tileX + x];
    }
}
