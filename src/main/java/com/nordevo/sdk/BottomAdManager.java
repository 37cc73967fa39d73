/*
 * Loads one bottom banner into a given layout and reports the request to the Unity bridge with an
 * OnShowBannerEvent. The constructor runs initAd, which fills bannerPriorityList, and then
 * loadBannerAd, which picks the network at currentBannerIndex and creates and loads that network's
 * view. The success event is posted as soon as a load starts. The view is attached at the bottom
 * centre of the layout only when its listener reports a loaded ad. A Facebook error advances
 * currentBannerIndex and tries the next entry, and release destroys whichever views exist.
 */
package com.nordevo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordevo.sdk.event.OnShowBannerEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部栏广告管理器
 * 用于加载和销毁底部栏，又Fb和admob组成
 */
public class BottomAdManager {
    /**
     * Ordered network names; initAd leaves only "admob" in it when it starts null or empty.
     */
    private List<String> bannerPriorityList;

    private Activity mContext = null;
    private RelativeLayout bottomAdView = null;
    private com.google.android.gms.ads.AdView mAdView;
    private AdView fbAdView;

    /**
     * Echoed in the success event so Unity can match it to its request.
     */
    private String actionId = "";

    public BottomAdManager(Activity context,  RelativeLayout adLayout, String actionId){
        mContext = context;
        bottomAdView = adLayout;
        this.actionId = actionId;
        init();
    }

    /**
     * 初始化底部栏广告
     */
    private void init(){
        initAd();
        loadBannerAd();
    }

    /**
     * 销毁广告view和广告
     */
    public void release(){
        // Views are nulled after destroy, so a later load, which checks for null, builds new ones
        // instead of reusing destroyed views.
        if (mAdView != null){
            mAdView.destroy();
            mAdView.setVisibility(View.GONE);
            mAdView = null;
        }
        if (fbAdView != null){
            fbAdView.destroy();
            fbAdView = null;
        }
    }

    /**
     * 初始化Admob的广告view
     */
    private void initAdmobView(){
        // Builds the view at most once, and not while the activity is finishing.
        if (!mContext.isFinishing() && mAdView == null){
            mAdView = new com.google.android.gms.ads.AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Constant.A1);
            mAdView.setAdListener(new AdmobBannerListener());
        }
    }

    /**
     * 加载Admob广告，并通知Unity广告请求成功
     */
    private void loadAdmobBanner(){
        if (!mContext.isFinishing() && mAdView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            // The event below is posted right after loadAd starts the request, before any load
            // result arrives.
            mAdView.loadAd(adRequest);
            OnShowBannerEvent event = new OnShowBannerEvent();
            event.result = true;
            event.actionId = actionId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Position in bannerPriorityList, advanced only by the Facebook error callback.
     */
    private int currentBannerIndex = 0;

    private void initAd(){

        if (bannerPriorityList == null || bannerPriorityList.size() == 0){
            bannerPriorityList = new ArrayList<>();
            bannerPriorityList.add("admob");
        }

    }

    /**
     * 加载并显示广告
     */
    private void loadBannerAd() {
        try {
            // An index past the end, reached after Facebook errors advance it, ends the fallback
            // chain; a null list ends it too, through the catch.
            if (currentBannerIndex >= bannerPriorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String adMode = "admob";
        try {
            try {
                adMode = bannerPriorityList.get(currentBannerIndex);
            } catch (Exception e) {
            }
            // Each branch builds a view only if none exists, so a repeated call does not start a
            // second request.
            if ("facebook".equalsIgnoreCase(adMode)) {
                if (fbAdView == null) {
                    initFBAdView();
                    loadFBBanner();
                }
            } else if ("admob".equalsIgnoreCase(adMode)) {
                if (mAdView == null) {
                    initAdmobView();
                    loadAdmobBanner();
                }
            } else if ("none".equalsIgnoreCase(adMode)) {

            }

        } catch (Exception e) {
        }
    }

    /**
     * 监听Admob广告事件
     */
    class AdmobBannerListener extends com.google.android.gms.ads.AdListener{

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // An AdMob failure does not move on to the next network, and the view is never added
            // to the layout.
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (!mContext.isFinishing() && mAdView != null){
                mAdView.setVisibility(View.VISIBLE);
                // Removing first keeps addView from throwing if the view is already a child of
                // this layout, for example after a second load callback.
                bottomAdView.removeView(mAdView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pins the banner to the bottom edge, centred horizontally.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomAdView.addView(mAdView, params);
            }
        }
    }

    /**
     * Builds the Facebook banner for placement B1, with the listener that drives the fallback.
     */
    private void initFBAdView(){
        fbAdView = new AdView(mContext, Constant.B1, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new FBBannerListener());
    }

    private void loadFBBanner(){
        if (!mContext.isFinishing() && fbAdView != null) {
            fbAdView.loadAd();
            OnShowBannerEvent event = new OnShowBannerEvent();
            event.result = true;
            event.actionId = actionId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 监听Fb广告回调
     */
    class FBBannerListener implements AdListener{

        @Override
        public void onError(Ad ad, AdError adError) {
            // Moves to the next network and tries again; once the list is exhausted, loadBannerAd
            // returns without loading.
            currentBannerIndex++;
            loadBannerAd();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (!mContext.isFinishing() && fbAdView != null){
                fbAdView.setVisibility(View.VISIBLE);
                bottomAdView.removeView(fbAdView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomAdView.addView(fbAdView, params);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
}
