// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, not served here): a banner
// size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored adaptive banner of the given width (dp): about a tenth of the screen's height,
     * kept between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenHeightDp = (int) (context.getResources().getDisplayMetrics().heightPixels / density);
        int height = Math.max(50, Math.min(90, screenHeightDp / 10));
        return new AdSize(width, height);
    }
}
