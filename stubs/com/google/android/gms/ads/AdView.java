// Stand-in for Google Mobile Ads (AdMob) AdView (banner): a stand-in with no network;
// loadAd "loads" a blank banner at once and calls the listener's onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null)
            adListener.onAdLoaded();
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
