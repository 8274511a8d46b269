// Stand-in for the ad SDK's request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    /** The request's settings. */
    public static class Settings {
        /** The request agent. */
        public String requestAgent;
    }

    public final String requestAgent;

    public AdRequest(Settings settings) {
        requestAgent = settings.requestAgent;
    }

    public static class Builder {
        public final Settings settings = new Settings();

        public Builder setRequestAgent(String agent) {
            settings.requestAgent = agent;
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest(settings);
        }
    }
}
