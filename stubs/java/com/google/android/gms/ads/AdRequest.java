// Stand-in for a Google Mobile Ads request (ad service): carries nothing, no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code every load reports: no ad to fill. */
    static final int NO_FILL = 3;

    private AdRequest() {}

    public static class Builder {

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
