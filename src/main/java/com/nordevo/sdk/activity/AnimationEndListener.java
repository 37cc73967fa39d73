package com.nordevo.sdk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the circle is full the cross shows, and back or a tap may close the ad.
 */
class AnimationEndListener extends AnimatorListenerAdapter {

    private final AdmobInterstitialNativeAdActivity activity;

    AnimationEndListener(AdmobInterstitialNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loadAndChaView.showCha();
        activity.displayComplete = true;
        activity.interactionEnabled = true;
    }
}
