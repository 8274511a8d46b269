// Stand-in for the ad SDK's banner (com.google.android.gms.ads.AdView); no network, it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import c.b.b.a.a.g;

public class AdView extends g {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
