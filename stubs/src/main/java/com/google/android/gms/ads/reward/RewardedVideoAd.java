// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: loads and plays a fake video on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        adUnitId = unitId;
        Log.i("AdMob", "RewardedVideoAd loadAd " + unitId);
        final boolean fail = MobileAds.noFill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onRewardedVideoAdFailedToLoad(3);
                } else {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No video plays, unlike the Google Mobile Ads SDK: opened, started, rewarded, completed and
     * closed are posted in one go, with a reward carrying no type or amount.
     */
    public void show() {
        Log.i("AdMob", "RewardedVideoAd show " + adUnitId);
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewarded(new RewardItem() {
                });
                l.onRewardedVideoCompleted();
                l.onRewardedVideoAdClosed();
            }
        });
    }

    public void destroy(Context context) {
        Log.i("AdMob", "RewardedVideoAd destroy " + adUnitId);
    }
}
