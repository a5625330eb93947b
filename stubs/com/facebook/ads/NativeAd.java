// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network, not served here): no ad
// network is reached, so a native ad never loads; it has no title, call to action or icon, and
// nothing is registered or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {

    /** An ad's image; there is none without a loaded ad. */
    public static class Image {
    }

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Nothing loads. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /** No ad image, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** No ad, so no clicks are taken. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
