// Stand-in for Facebook Audience Network's RewardedVideoAd: loads and plays a fake video on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "RewardedVideoAd loadAd " + placementId);
        final boolean fail = AdError.noFill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onError(RewardedVideoAd.this, new AdError());
                } else {
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No video plays, unlike Audience Network: impression, completion and close are posted
     * together, so the reward path runs without the user.
     */
    public void show() {
        Log.i("AudienceNetwork", "RewardedVideoAd show " + placementId);
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLoggingImpression(RewardedVideoAd.this);
                    l.onRewardedVideoCompleted();
                    l.onRewardedVideoClosed();
                }
            }
        });
    }

    public void destroy() {
        Log.i("AudienceNetwork", "RewardedVideoAd destroy " + placementId);
    }
}
