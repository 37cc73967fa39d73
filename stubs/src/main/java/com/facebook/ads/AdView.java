// Stand-in for Facebook Audience Network's AdView: a banner that loads (or fails) on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is requested over the network, unlike Audience Network: AdError.noFill, read at this
     * call, decides the outcome.
     */
    public void loadAd() {
        Log.i("AudienceNetwork", "AdView loadAd " + placementId);
        final AdListener l = listener;
        final boolean fail = AdError.noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (fail) {
                    l.onError(AdView.this, new AdError());
                } else {
                    l.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        Log.i("AudienceNetwork", "AdView destroy " + placementId);
    }
}
