// Stand-in for Google Mobile Ads (AdMob) AdRequest: a stand-in, only what the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
