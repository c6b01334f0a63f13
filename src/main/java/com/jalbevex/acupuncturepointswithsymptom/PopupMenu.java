/*
 * Shows a loaded Google Mobile Ads native ad in a TemplateView inside a RelativeLayout, with exit
 * and cancel buttons below it. The template is detached from the container at construction and
 * added back by showAd. showAd needs an ad that was loaded earlier: when none is stored it only
 * starts loadNativeAd and returns false. The load handler merely stores the ad, so the caller must
 * call showAd again later. Four bindings report the outcome: success after showing, fail when
 * loading fails, and exit or cancel after a button has removed the ad view.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class PopupMenu {
    /**
     * Set asynchronously by the loader; stays null until a load succeeds.
     */
    private NativeAd nativeAd;
    private RelativeLayout container;
    private AgreementActivity activity;
    private AppState screen;
    private TemplateView templateView;
    private LinearLayout buttonLayout;
    /**
     * True from a showAd call that returns true until the next removeAdView that finds both views.
     */
    public boolean shown;

    public AdUtils.TouchBinding cancelCallback;
    public AdUtils.TouchBinding exitCallback;
    public AdUtils.TouchBinding successCallback;
    public AdUtils.TouchBinding failCallback;


    /**
     * The template view is looked up by id in the activity's layout and removed from the
     * container, so that showAd can add it back on demand.
     */
    public PopupMenu(AgreementActivity activity, RelativeLayout container) throws Exception {
        this.activity = activity;
        this.container = container;
        screen = AppState.getInstance();
        if(activity != null) {
            TemplateView template = activity.findViewById(R.id.my_template);
            if(template != null && container != null)
                container.removeView(template);
            this.templateView =  template;
        }
    }

    /**
     * Acts only when both templateView and container exist. Dropping buttonLayout makes the next
     * showAd build fresh buttons.
     */
    public void removeAdView() {
        try {
            if (templateView != null && container != null) {
                container.removeView(templateView);
                if( buttonLayout!= null ) {
                    container.removeView(buttonLayout);
                    buttonLayout = null;
                }
                shown = false;
            }
        } catch (Exception xe) {
            xe.printStackTrace();
        }
    }

    /**
     * Returns the raw item at index, or null when the box is null or the lookup throws.
     */
    private Object getItem(AdUtils.Box<Object> box, int index) {
        try {
            if (box != null)
                return box.getRaw(index);
            else
                return null;
        } catch (Exception xe) {
            xe.printStackTrace();
            return null;
        }
    }

    /**
     * Each call made while no ad is stored starts another load request and returns false.
     * proEdition selects English button labels; otherwise Korean labels are used.
     */
    public boolean showAd(boolean proEdition) throws Exception {
        if ( nativeAd == null ) {
            loadNativeAd(); // 자력으로 nativeAd 데이터 요청
            return false;
        }

        // Set your desired template style
        NativeTemplateStyle templateStyle = new NativeTemplateStyle.Builder().build();
        templateView.setStyles(templateStyle);
        templateView.setNativeAd(nativeAd);
        templateView.setVisibility(View.VISIBLE);
        if( container != null ) {
            // Buttons are built only when there is a container to hold them. Without one nothing
            // is added, yet shown is still set and the success callback still runs.
            buttonLayout = new LinearLayout(screen.context);

            try {
                // addView throws if the template still has a parent, for example when showAd runs
                // twice without removeAdView. The exception is printed and layout continues.
                container.addView(templateView);
            }
            catch (Exception xe)
            {
                xe.printStackTrace();
            }
            // Positions come from percentOf of screen height: the ad at 20 and the buttons at 85.
            // Each button is percentOf 30 of width by 10 of height.
            templateView.setY(screen.percentOf(screen.screenHeight, 20));
            buttonLayout.setY(screen.percentOf(screen.screenHeight, 85));

            int w = screen.percentOf(screen.screenWidth, 30);
            int h = screen.percentOf(screen.screenHeight, 10);

            Button button = new Button(screen.context);
            button.setWidth(w);  button.setHeight(h);
            if( proEdition )
                button.setText("Exit");
            else
                button.setText("종 료");
            AdUtils.ButtonHolder exitButtonManager = new AdUtils.ButtonHolder(button);
            // Both buttons first remove the ad and the buttons from the container, then run their
            // own binding.
            exitButtonManager.touchTarget.listener = new AdUtils.TouchListener()
            {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> cache) {
                    try {
                        removeAdView();
                        if (exitCallback != null)
                            exitCallback.dispatchTouch();
                    } catch (Exception xe) {
                        xe.printStackTrace();
                    }
                }
            };

            buttonLayout.addView(button);
            Button cancelButton = new Button(screen.context);
            if( proEdition )
                cancelButton.setText("cancel");
            else
                cancelButton.setText("취 소");
            cancelButton.setWidth(w);  cancelButton.setHeight(h);
            AdUtils.ButtonHolder cancelButtonManager = new AdUtils.ButtonHolder(cancelButton);
            cancelButtonManager.touchTarget.listener = new AdUtils.TouchListener() {
                @Override
                public void onTouchEvent(AdUtils.Box<Object> cache) {
                    try {
                        removeAdView();
                        if (cancelCallback != null)
                            cancelCallback.dispatchTouch();
                    } catch (Exception xe) {
                        xe.printStackTrace();
                    }
                }
            };

            buttonLayout.addView(cancelButton);
            container.addView(buttonLayout);
        }

        shown = true;
        if( successCallback != null )
            successCallback.dispatchTouch();
        return true;
    }

    public void loadNativeAd() throws Exception {
        // The literal unit id is used unless the activity is a free edition, in which case the id
        // comes from a string resource. activity must be non-null here.
        String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110"; // 테스트
        if( activity.freeEdition )
        ADMOB_AD_UNIT_ID = activity.getResources().getString(R.string.admni); // 실제

        AdLoader adLoader = new AdLoader.Builder(activity, ADMOB_AD_UNIT_ID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            // Only stores the ad, replacing any earlier one; nothing is shown
                            // until showAd is called again.
                            PopupMenu.this.nativeAd = nativeAd;   // 불러온 NativeAd 객체 처리
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        try {
                            super.onAdFailedToLoad(adError);
                            if (failCallback != null)
                                failCallback.dispatchTouch();
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                    @Override
                    public void onAdClosed() {
                        try {
                            super.onAdClosed();
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                    @Override
                    public void onAdOpened() {
                        try {
                            super.onAdOpened();
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                    @Override
                    public void onAdLoaded() {
                        try {
                            super.onAdLoaded();
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                    @Override
                    public void onAdClicked() {
                        try {
                            super.onAdClicked();
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                    @Override
                    public void onAdImpression() {
                        try {
                            super.onAdImpression(); // 광고 노출 시
                        } catch (Exception xe) {
                            xe.printStackTrace();
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // 네이티브 광고 옵션 설정
                        .build())
                .build();

        // 네이티브 광고 로드 요청
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
