/*
 * Loads an interstitial ad when the manager is built and shows it later, when the caller asks,
 * trying Facebook first and then AdMob. The constructor fills the priority list and starts loading
 * the first source. A load error from either network moves currentInterstitialIndex on by one and
 * loads the next source, until the list runs out. showAd then shows whichever ad is ready,
 * checking Facebook first. It posts an OnListBackEvent whose result tells whether an ad was shown,
 * plus an OnAdStatusEvent with position 4, on the default EventBus.
 */
package com.nordevo.sdk;

import android.app.Activity;

import com.nordevo.sdk.event.OnAdStatusEvent;
import com.nordevo.sdk.event.OnListBackEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListBackAdManager {
    private Activity mContext = null;

    private String actionId = "";

    private boolean closed = false;

    // Interstitial
    private InterstitialAd admobInterstitialAd;          // admob Interstitial

    /**
     * Index into interstitialPriorityList of the source now loading. It only grows, by one per
     * load error, so with the two default sources at most two loads run for each manager.
     */
    private int currentInterstitialIndex = 0;
    private List<String> interstitialPriorityList;

    public ListBackAdManager(Activity context, String actionId) {
        this.mContext = context;
        this.actionId = actionId;
        // Loading starts as soon as the manager exists, so showAd called before any load has
        // finished posts result false.
        init();
    }

    private void init() {
        initInterstitalAd();
        loadInterstitialAd();
    }

    /**
     * Destroys only the Facebook interstitial and clears its field, so a later showAd skips it and
     * falls through to AdMob or to result false.
     */
    public void release() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }
    }

    public void close() {
        closed = true;
    }

    /**
     * Facebook is checked before AdMob. In both show branches the true result and the
     * DisplayADStart status are posted before show() is called. The actionId parameter, not the
     * field, goes into the event.
     */
    public void showAd(String actionId) {

        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = true;
            EventBus.getDefault().post(event);

            OnAdStatusEvent adEvent = new OnAdStatusEvent();
            adEvent.status = "DisplayADStart";
            adEvent.position = 4;
            EventBus.getDefault().post(adEvent);

            fbInterstitialAd.show();
        } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = true;
            EventBus.getDefault().post(event);

            OnAdStatusEvent adEvent = new OnAdStatusEvent();
            adEvent.status = "DisplayADStart";
            adEvent.position = 4;
            EventBus.getDefault().post(adEvent);

            admobInterstitialAd.show();
        } else {
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = false;
            EventBus.getDefault().post(event);
        }

        // The AdMob reference is dropped after every call, whichever branch ran, so a second
        // showAd can only show a Facebook ad that is still loaded.
        admobInterstitialAd = null;
    }

    // interstital ad
    private void initInterstitalAd() {
        // The list is rebuilt only when null or empty, so a list that is already set keeps its
        // order. The default order is Facebook, then AdMob.
        if (interstitialPriorityList == null || interstitialPriorityList.size() == 0) {
            interstitialPriorityList = new ArrayList<String>();
            interstitialPriorityList.add(PriorityAdsManager.AD_TYPE_FB);
            interstitialPriorityList.add(PriorityAdsManager.AD_TYPE_ADMOB);
        }
    }

    // Loads the source at the current priority index; load errors move on to the next one.
    private void loadInterstitialAd() {
        try {
            // Once every source has failed, nothing more loads and showAd finds no ad ready.
            if (currentInterstitialIndex >= interstitialPriorityList.size()) {
                return;
            }

            // "admob" is used only if get throws; the bound check above already keeps the index
            // inside the list.
            String adMode = "admob";
            try {
                adMode = interstitialPriorityList.get(currentInterstitialIndex);
            } catch (Exception e) {
            }

            // Matching ignores case. A "none" entry, or any unknown string, starts no request and
            // does not move the index, so loading stops at that entry.
            if (PriorityAdsManager.AD_TYPE_FB.equalsIgnoreCase(adMode)) {
                reInitFBNativeInterstitial();
            } else if (PriorityAdsManager.AD_TYPE_ADMOB.equalsIgnoreCase(adMode)) {
                admobInterstitialAd = new InterstitialAd(mContext);
                admobInterstitialAd.setAdUnitId("YOUR_ADMOB_LIST_BACK_INTERSTITIAL_UNIT_ID");
                admobInterstitialAd.setAdListener(admobInterstitialAdListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitialAd.loadAd(adRequest);
            } else if (PriorityAdsManager.AD_TYPE_NONE.equalsIgnoreCase(adMode)) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fallback example: Facebook fails, the index becomes 1 and AdMob loads. If AdMob then fails,
     * the index becomes 2 and loadInterstitialAd returns at once.
     */
    AdListener admobInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            OnAdStatusEvent adEvent = new OnAdStatusEvent();
            adEvent.status = "DisplayADExit";
            adEvent.position = 4;
            EventBus.getDefault().post(adEvent);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            currentInterstitialIndex++;
            loadInterstitialAd();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };

    // FB 插屏广告
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    /**
     * Builds a new Facebook interstitial on each call and replaces the field, so release and
     * showAd see only the latest one.
     */
    private void reInitFBNativeInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, "YOUR_FB_LIST_BACK_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitialAd.setAdListener(fbInterstitialAdListener);
        fbInterstitialAd.loadAd();
    }

    private InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Same fallback as the AdMob listener: a Facebook error moves on to the next source in
            // the priority list.
            currentInterstitialIndex++;
            loadInterstitialAd();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            OnAdStatusEvent adEvent = new OnAdStatusEvent();
            adEvent.status = "DisplayADExit";
            adEvent.position = 4;
            EventBus.getDefault().post(adEvent);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
}
