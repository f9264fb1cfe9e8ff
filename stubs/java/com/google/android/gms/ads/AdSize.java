// Stand-in for the Google Mobile Ads banner size (ad service).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {}
}
