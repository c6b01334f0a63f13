// Stand-in for Google Mobile Ads (AdMob) InterstitialAd: a stand-in with no network.
// load() hands a blank ad to the callback's onAdLoaded at once; show() calls the FullScreenContentCallback
// (onAdShowedFullScreenContent, then onAdDismissedFullScreenContent) as if the ad was shown and closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    /** How many times show() was called, over all stand-in ads (tests read it). */
    public static int shownCount;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        shownCount++;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
