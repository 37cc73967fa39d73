// Stand-in for the Google Mobile Ads SDK's AdView: a banner that loads (or fails) on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Google Mobile Ads SDK, this loads without checking that size and unit id were
     * set; the request is ignored.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdMob", "AdView loadAd " + adUnitId);
        final AdListener l = listener;
        final boolean fail = MobileAds.noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (fail) {
                    l.onAdFailedToLoad(3);
                } else {
                    l.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        Log.i("AdMob", "AdView destroy " + adUnitId);
    }
}
