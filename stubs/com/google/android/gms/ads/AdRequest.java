// Stand-in for the ad SDK's request (com.google.android.gms.ads.AdRequest).
package com.google.android.gms.ads;

import c.b.b.a.a.d_2;

public class AdRequest extends d_2 {
    public AdRequest(Settings settings) {
        super(settings);
    }

    public static class Builder {
        public final Settings settings = new Settings();

        public Builder setRequestAgent(String agent) {
            settings.n = agent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(settings);
        }
    }
}
