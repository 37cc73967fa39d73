/*
 * Drives the ad screen's progress circle from an animator's frames.
 */
package com.nordevo.sdk.activity;

import android.animation.ValueAnimator;

/**
 * Fills the circle with the animator's progress, 0 to 100.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final AdmobInterstitialNativeAdActivity activity;

    AnimationUpdateListener(AdmobInterstitialNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an int-valued animator; a float one would throw ClassCastException on
        // the first frame.
        activity.loadAndChaView.setProgress((Integer) animation.getAnimatedValue());
    }
}
