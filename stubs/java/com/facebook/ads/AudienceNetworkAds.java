// Stand-in for Facebook Audience Network (ad service): nothing to start, no ad is served.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
    }
}
