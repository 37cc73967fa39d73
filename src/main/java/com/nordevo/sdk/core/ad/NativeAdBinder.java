/*
 * Finds the headline, body and call-to-action views by id, fills each with the ad's text and
 * registers it with the ad view, then attaches the ad.
 */
package com.nordevo.sdk.core.ad;

import android.widget.Button;
import android.widget.TextView;

import com.nordevo.sdk.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Puts a native ad's texts into the views of admob_result_interstitial_native_ad.
 */
public class NativeAdBinder {

    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The layout must contain all three ids; a missing one makes findViewById return null and
        // setText throw.
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        TextView body = adView.findViewById(R.id.ad_body);
        body.setText(nativeAd.getBody());
        adView.setBodyView(body);

        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        callToAction.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToAction);

        // Attaching the ad last lets the SDK tie clicks and impressions to views already
        // registered.
        adView.setNativeAd(nativeAd);
    }
}
