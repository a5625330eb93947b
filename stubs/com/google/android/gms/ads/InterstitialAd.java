// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, not served here): no
// ad network is reached, so an ad never loads or shows; each load reports "no fill" to the
// listener, after the caller's code has run, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3 is the SDK's ERROR_CODE_NO_FILL.
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    /** Nothing ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }
}
