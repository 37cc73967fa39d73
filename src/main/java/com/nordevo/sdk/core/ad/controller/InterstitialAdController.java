/*
 * Drives the bridge's ads around one native ad slot held by the application: load requests an ad
 * and the arrival replaces the slot's content, and show either launches the ad screen or posts a
 * failed AdRequestEvent. Every show, in either branch, starts a fresh load, and the constructor
 * and onResume also load so an ad is usually waiting. The banner is a separate BottomAdManager
 * bound to the bottom_ad_layout view, replaced on each showBanner. release tears down both the
 * banner and the held ad.
 */
package com.nordevo.sdk.core.ad.controller;

import android.app.Activity;

import com.nordevo.sdk.BottomAdManager;
import com.nordevo.sdk.CommonSdkApplication;
import com.nordevo.sdk.Constant;
import com.nordevo.sdk.R;
import com.nordevo.sdk.activity.AdmobInterstitialNativeAdActivity;
import com.nordevo.sdk.event.AdRequestEvent;
import com.nordevo.sdk.event.PushStateEvent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import de.greenrobot.event.EventBus;

/**
 * The bridge's ads: native interstitials, kept one at a time in CommonSdkApplication's slot and
 * shown by AdmobInterstitialNativeAdActivity, and the bottom banner.
 */
public class InterstitialAdController {

    private final Activity activity;
    /**
     * Null until the first showBanner and again after release.
     */
    private BottomAdManager bottomAdManager = null;

    public InterstitialAdController(Activity activity) {
        this.activity = activity;
        // Loading at construction gives the first show a chance to find an ad ready.
        load();
    }

    /**
     * Throws ClassCastException unless the app's Application class is CommonSdkApplication.
     */
    private CommonSdkApplication application() {
        return (CommonSdkApplication) activity.getApplication();
    }

    /**
     * Asks for a native ad; the one that arrives takes the slot.
     */
    public void load() {
        AdLoader adLoader = new AdLoader.Builder(activity, Constant.A4)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // A failed load has no listener here, so the slot keeps whatever it held
                        // before.
                        application().setAdmobNativeInterstitialAd(ad);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad in the slot and loads the next; with none, Unity gets "actionId@fail".
     */
    public void show(String actionId, int position) {
        // This only reads the slot and does not empty it.
        if (application().getAdmobNativeInterstitialAd() != null) {
            PushStateEvent event = new PushStateEvent();
            event.state = "DisplayADStart";
            event.data = 3;
            EventBus.getDefault().post(event);
            // position is passed through unchanged to the ad screen.
            AdmobInterstitialNativeAdActivity.launch(activity, actionId, position);
        } else {
            AdRequestEvent event = new AdRequestEvent();
            event.actionId = actionId;
            event.success = false;
            EventBus.getDefault().post(event);
        }
        // Runs in both branches, so two shows against an empty slot start two requests.
        load();
    }

    public void showBanner(String actionId) {
        // Releasing the old manager first keeps a single banner manager live.
        if (bottomAdManager != null) {
            bottomAdManager.release();
        }
        // The activity's layout must contain bottom_ad_layout for the banner to have a container.
        bottomAdManager = new BottomAdManager(activity,
                activity.findViewById(R.id.bottom_ad_layout), actionId);
    }

    public void onResume() {
        // Loading only when empty keeps an ad already waiting from being replaced on every resume.
        if (application().getAdmobNativeInterstitialAd() == null) {
            load();
        }
    }

    public void onPause() {
    }

    public void release() {
        if (bottomAdManager != null) {
            bottomAdManager.release();
            bottomAdManager = null;
        }
        // The slot lives on the application, so this empties it for any later controller too; a
        // new controller refills it through its constructor.
        UnifiedNativeAd ad = application().getAdmobNativeInterstitialAd();
        if (ad != null) {
            ad.destroy();
            application().setAdmobNativeInterstitialAd(null);
        }
    }
}
