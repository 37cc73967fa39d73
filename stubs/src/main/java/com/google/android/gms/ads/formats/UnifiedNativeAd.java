// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: fake texts built from the unit id.
package com.google.android.gms.ads.formats;

import android.util.Log;

public class UnifiedNativeAd {
    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    String getAdUnitId() {
        return adUnitId;
    }

    public String getHeadline() {
        return adUnitId + " headline";
    }

    public String getBody() {
        return adUnitId + " body";
    }

    public String getCallToAction() {
        return adUnitId + " action";
    }

    public void destroy() {
        Log.i("AdMob", "UnifiedNativeAd destroy " + adUnitId);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
