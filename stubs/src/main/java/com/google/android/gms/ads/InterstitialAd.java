// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads and shows on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "InterstitialAd loadAd " + adUnitId);
        final boolean fail = MobileAds.noFill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onAdFailedToLoad(3);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No ad screen opens, unlike the Google Mobile Ads SDK: onAdOpened and onAdClosed are posted
     * back to back.
     */
    public void show() {
        Log.i("AdMob", "InterstitialAd show " + adUnitId);
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdOpened();
                    l.onAdClosed();
                }
            }
        });
    }
}
