// Stand-in for Google Mobile Ads (AdMob) InterstitialAdLoadCallback: a stand-in; the callbacks do nothing unless overridden.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
