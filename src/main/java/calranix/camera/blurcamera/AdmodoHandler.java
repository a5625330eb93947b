package calranix.camera.blurcamera;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ads of one screen: an interstitial requested with the given unit id and shown on request
 * once it has loaded, and the banner in the screen's R.id.adView.
 */
public class AdmodoHandler {
    String interstitialId;
    Context context;
    Activity activity;
    InterstitialAd interstitialAd;

    public AdmodoHandler(String interstitialId, Context context, Activity activity) {
        this.interstitialId = interstitialId;
        this.context = context;
        this.activity = activity;
    }

    /** Starts loading an interstitial for the screen; showInterstitial shows it when loaded. */
    public void requestIntrestial_handler(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial if it has loaded; otherwise the screen goes on without it. */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Loads a banner into the screen's banner place. */
    public void show_banner() {
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
