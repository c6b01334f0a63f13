// Stand-in for Google Mobile Ads (AdMob) NativeAd: a stand-in; a blank ad with no content.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
