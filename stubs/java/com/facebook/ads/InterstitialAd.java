// Stand-in for a Facebook Audience Network interstitial (ad service): never loaded, never shows.
package com.facebook.ads;

public class InterstitialAd {

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
