package com.nordevo.sdk.activity;

import android.view.View;

/**
 * A tap on the circle closes the ad, but only after the cross has shown.
 */
class LoadingClickListener implements View.OnClickListener {

    private final AdmobInterstitialNativeAdActivity activity;

    LoadingClickListener(AdmobInterstitialNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.interactionEnabled) {
            activity.onBackPressed();
        }
    }
}
