// Stand-in for the Google Mobile Ads SDK, which no registry serves here: the view of a native ad, a plain
// placeholder reading "Ad".
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class UnifiedNativeAdView extends TextView {

    public UnifiedNativeAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF202020);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        setText("Ad");
    }
}
