// Stand-in for the ad SDK's request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    public final String requestAgent;

    public AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class Builder {
        public String requestAgent;

        public Builder setRequestAgent(String agent) {
            requestAgent = agent;
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
