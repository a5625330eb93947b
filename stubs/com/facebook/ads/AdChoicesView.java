// Stand-in for com.facebook.ads.AdChoicesView (Facebook Audience Network, not served here): the
// AdChoices mark of a native ad; with no ad loaded it is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
