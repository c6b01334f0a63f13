// Stand-in for Google Mobile Ads (AdMob) MobileAds: a stand-in that only keeps the request configuration.
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
