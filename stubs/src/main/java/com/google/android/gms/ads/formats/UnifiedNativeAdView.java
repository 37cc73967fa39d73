// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: a layout root that holds its ad and views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Only keeps and logs the ad; the SDK also tracks clicks and impressions on the registered
     * views.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        Log.i("AdMob", "UnifiedNativeAdView setNativeAd " + (ad == null ? null : ad.getAdUnitId()));
    }
}
