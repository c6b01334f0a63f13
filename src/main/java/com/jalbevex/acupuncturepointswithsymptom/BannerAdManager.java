/*
 * Manages one banner AdView and one cached interstitial ad for an AgreementActivity through Google
 * Mobile Ads. The constructor uses isRelease to choose between test and release ad units, and in
 * test builds it also registers test device IDs. addBanner creates, positions, loads and attaches
 * the banner. The hide, show and remove methods then move that same view in and out of the
 * container, and onPause, onResume and onDestroy forward lifecycle calls to it. Interstitials
 * share a showPending flag: showInterstitial either shows the cached ad or starts a load, and the
 * load callback shows the ad once it arrives.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class BannerAdManager {

    public boolean adsEnabled;
    public boolean interstitialEnabled=false;
    public boolean loggingEnabled=false;

    private final String testDeviceId = "YOUR_TEST_DEVICE_ID";

    private AgreementActivity activity;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private RelativeLayout container;
    private Context context;
    private boolean useTestAds;
    private boolean bannerHidden;

    public AdUtils.TouchBinding loadCallback;
    public AdUtils.TouchBinding showCallback;
    public AdUtils.TouchBinding closeCallback;

    /**
     * Set when a show is requested before any interstitial has loaded; onAdLoaded reads this flag
     * so the ad appears as soon as it is ready.
     */
    private boolean showPending;

    public void onPause(){
        try {
            if (adView!=null){
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(){
        try {
            if (adView!=null){
                adView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(){
        try {
            if (adView!=null){
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BannerAdManager(AgreementActivity activity, RelativeLayout container, boolean isRelease){
        try {
            this.activity = activity;
            context = activity;
            this.container = container;
            // useTestAds is the inverse of isRelease and decides both the request configuration
            // here and which ad unit IDs addBanner and loadInterstitial use.
            useTestAds = !isRelease;
            if (useTestAds){
                List<String> testDeviceIds = Arrays.asList(testDeviceId);
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                // setRequestConfiguration is static on MobileAds, so this setting applies to every
                // ad request the app makes, not only to this manager's requests.
                MobileAds.setRequestConfiguration(configuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addBanner(float y){
        try {
            // Each call creates a new AdView and overwrites the field, so the lifecycle, hide and
            // show methods act only on the most recent banner.
            adView = new AdView(this.context);
            adView.setAdSize(AdSize.BANNER);
            if (useTestAds){
                adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            }else{
                // Release builds read the banner unit ID from a string resource instead of using
                // the fixed test ID.
                adView.setAdUnitId(this.context.getResources().getString(R.string.admbi));
            }

            adView.setY(y);

            // Every override only delegates to the default AdListener, so banner events trigger no
            // app-specific behaviour.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });


            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The view is attached right after loadAd is requested; the ad content fills in
            // asynchronously.
            container.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBannerHidden(){
        return bannerHidden;
    }

    public void hideBanner(){
        try {
            if (container!=null&&adView!=null){
                container.removeView(adView);
                // bannerHidden changes only when both the container and the banner exist, so a
                // call made before addBanner leaves it false.
                bannerHidden=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBanner(){
        try {
            if (container!=null&&adView!=null){
                container.addView(adView);
                bannerHidden=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeBanner(){
        try {
            if (adView!=null&&container!=null){
                container.removeView(adView);
                // Unlike hideBanner, this leaves bannerHidden unchanged and keeps the adView
                // reference.
                adView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInterstitial(){
        try {

            String adUnitId = useTestAds?"ca-app-pub-3940256099942544/1033173712":this.context.getResources().getString(R.string.admfi);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this.context,adUnitId, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    try {

                        // The loaded ad is cached until it is shown, replacing any ad cached
                        // earlier.
                        interstitialAd = ad;
                        if (interstitialAd!=null){
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    AppState.getInstance().showMessage("The ad failed to show");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing the cache and starting a new load right after an ad
                                    // is shown keeps a fresh ad ready for the next
                                    // showInterstitial call.
                                    interstitialAd=null;
                                    showPending=false;
                                    loadInterstitial();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });
                            // Handles a show request made while no ad was cached; the flag is
                            // cleared before show so the request is served only once.
                            if (showPending){
                                showPending=false;
                                interstitialAd.show(activity);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppState.getInstance().showMessage(loadAdError.getMessage());
                    // A failed load clears the cache but leaves showPending as it was, so a later
                    // successful load can still show the ad.
                    interstitialAd=null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInterstitial(){
        try {
            // The cache check runs inside the posted runnable, so it sees the state at the moment
            // the runnable executes on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd!=null){
                        interstitialAd.show(activity);
                    }else{
                        // With no cached ad, the request is remembered and a load is started;
                        // onAdLoaded then shows the ad when it arrives.
                        showPending=true;
                        loadInterstitial();
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }



}
