// Stand-in for Google Mobile Ads (AdMob) LoadAdError: a stand-in, only what the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
