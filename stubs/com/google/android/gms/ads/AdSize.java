// Stand-in for Google Mobile Ads (AdMob) AdSize: a stand-in (no ads SDK here), only what the app calls.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
