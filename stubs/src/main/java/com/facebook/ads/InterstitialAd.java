// Stand-in for Facebook Audience Network's InterstitialAd: loads and shows on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "InterstitialAd loadAd " + placementId);
        final boolean fail = AdError.noFill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onError(InterstitialAd.this, new AdError());
                } else {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Unlike Audience Network, no ad screen opens: displayed and dismissed are posted back to
     * back, and another show needs a new load.
     */
    public void show() {
        Log.i("AudienceNetwork", "InterstitialAd show " + placementId);
        if (!loaded) {
            return;
        }
        loaded = false;
        final InterstitialAdListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onInterstitialDisplayed(InterstitialAd.this);
                    l.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        Log.i("AudienceNetwork", "InterstitialAd destroy " + placementId);
    }
}
