// Stand-in for the ad SDK's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public abstract void onAdClosed();
}
