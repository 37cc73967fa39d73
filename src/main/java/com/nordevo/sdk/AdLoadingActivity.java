/*
 * Shows a short-lived loading screen that fetches one full-screen AdMob ad and closes once the ad
 * is shown or dismissed. The "from" intent extra picks the path: "rewards" loads a rewarded video
 * through loadRewardsAd, and any other value loads an interstitial through loadInterstitialAd.
 * Both loaders read the same interstitialPriorityList and currentInterstitialIndex, so initAd must
 * fill the list before either one runs. On the rewarded path the outcome is posted as an
 * OnDoubleSpeedEvent on the default EventBus, carrying actionId. The result is true from
 * onRewarded, and false on a close or back press that comes before any reward.
 */
package com.nordevo.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.nordevo.sdk.event.OnDoubleSpeedEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AdLoadingActivity extends Activity {
    private String from = "";
    /**
     * Identifier echoed in every OnDoubleSpeedEvent so the receiver can match a result to its
     * request; it is read in onCreate just after the load call is issued.
     */
    private String actionId = "";
    /**
     * Set only by onRewarded; once it is true, neither onBackPressed nor the close callback posts
     * a failure.
     */
    private boolean rewarded = false;
    /**
     * Number of rewarded load attempts, raised at the start of each loadRewardsAd call; retries
     * stop once it reaches 20.
     */
    private int count = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        // Must run before either loader: with a null list, the loader's size check throws, the
        // catch returns, and no ad is requested.
        initAd();
        setContentView(R.layout.ad_loading_layout);
        // Exact, case-sensitive match, so only "rewards" takes the rewarded path.
        if (from.equals("rewards")){
            loadRewardsAd();
        }else {
            loadInterstitialAd();
        }
        actionId = getIntent().getStringExtra("actionId");
        // The on-screen back button goes through onBackPressed, so a tap reports the same failure
        // as the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports a failed reward when the user leaves a rewarded load before onRewarded; leaving
        // an interstitial load reports nothing.
        if (from.equals("rewards") && !rewarded){
            OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
            event.actionId = actionId;
            event.result = false;
            EventBus.getDefault().post(event);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedVideoAd != null){
            rewardedVideoAd.destroy(this);
        }
        if (admobInterstitialAd != null){

        }
    }

    /**
     * Ordered network names read by both loaders; only "admob" leads to a request, while
     * "facebook" and "none" match branches that do nothing.
     */
    private List<String> interstitialPriorityList;

    /**
     * Leaves a single "admob" entry when the list is null or empty, so index 0 resolves to AdMob.
     */
    private void initAd(){
        if (interstitialPriorityList == null || interstitialPriorityList.size() == 0){
            interstitialPriorityList = new ArrayList<>();
            interstitialPriorityList.add("admob");
        }

    }

    /**
     * Shared by both loaders; nothing in this class advances it, so every load reads entry 0.
     */
    private int currentInterstitialIndex = 0;

    private InterstitialAd admobInterstitialAd;

    private void loadInterstitialAd() {
        try {
            // An index past the end means no network is left to try; an exception here, such as
            // from a null list, ends the load the same way.
            if (currentInterstitialIndex >= interstitialPriorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Defaults to "admob" so a failed lookup below still tries AdMob.
        String adMode = "admob";
        try {
            try{
                adMode = interstitialPriorityList.get(currentInterstitialIndex);
            }catch (Exception e){

            }
            if ("facebook".equalsIgnoreCase(adMode)) {
            } else if ("admob".equalsIgnoreCase(adMode)) {
                // A fresh InterstitialAd is built per load, and its listener shows it as soon as
                // it arrives.
                admobInterstitialAd = new InterstitialAd(this);

                admobInterstitialAd.setAdUnitId(Constant.A2);
                admobInterstitialAd.setAdListener(admobInterstitialAdListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitialAd.loadAd(adRequest);
            } else if ("none".equalsIgnoreCase(adMode)) {
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only onAdLoaded acts; a failed load leaves the loading screen up until the user goes back.
     */
    AdListener admobInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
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
            if (!isFinishing()) {
                admobInterstitialAd.show();
                // Closes the loading screen right after the show call instead of waiting for
                // onAdClosed.
                finish();
            }
        }
    };

    private RewardedVideoAd rewardedVideoAd;

    /**
     * Same lookup as loadInterstitialAd but requests a rewarded video; it is also the target of
     * the delayed retry in onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardsAd(){
        // Counted before the early returns, so an attempt counts even when nothing is requested.
        count++;
        try {
            if (currentInterstitialIndex >= interstitialPriorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String adMode = "admob";
        try {
            try{
                adMode = interstitialPriorityList.get(currentInterstitialIndex);
            }catch (Exception e){

            }
            if ("facebook".equalsIgnoreCase(adMode)) {
            } else if ("admob".equalsIgnoreCase(adMode)) {
                // The listener is attached before loadAd, so the load callbacks reach
                // admobRewardsAdListener.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoAd.setRewardedVideoAdListener(admobRewardsAdListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                rewardedVideoAd.loadAd(Constant.A3, adRequest);
            } else if ("none".equalsIgnoreCase(adMode)) {
            }
        } catch (Exception e) {
        }
    }

    RewardedVideoAdListener admobRewardsAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // Shows the video only while this screen is still open and the ad reports itself
            // loaded.
            if (!isFinishing() && rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Posts failure only if onRewarded has not set rewarded, so a rewarded close adds no
            // failure after the success.
            if (!rewarded) {
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = actionId;
                event.result = false;
                EventBus.getDefault().post(event);
            }
            // Closing the video ends the loading screen whether or not a reward came.
            finish();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The success result is posted at once, before the video is closed.
            rewarded = true;
            OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
            event.actionId = actionId;
            event.result = true;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the application from the ad earns no reward; only onRewarded does.
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            if (!isFinishing()){
                // 加载失败时每隔3秒重试，最多20次
                if (count < 20){
                    // The first attempt leaves count at 1; each failure with count 1 to 19
                    // schedules another attempt, so the 20th failure shows the toast instead,
                    // after 20 attempts and 19 waits of 3000 ms (at least 57 s).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the delay because the user may have left during
                            // the wait.
                            if (!isFinishing()) {
                                loadRewardsAd();
                            }
                        }
                    },3000);
                }else {
                    // No event is posted here; a failed result reaches the receiver only if the
                    // user then backs out.
                    Toast.makeText(AdLoadingActivity.this, " Failed to load AD.\n Please back to game and try it later.", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };
}
