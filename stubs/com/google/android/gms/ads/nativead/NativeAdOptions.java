// Stand-in for Google Mobile Ads (AdMob) NativeAdOptions: a stand-in, only what the app calls.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
