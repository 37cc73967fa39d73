package com.nordevo.sdk.view;

import android.animation.ValueAnimator;

/**
 * Moves the dots out and back in the pulse (mode 3).
 */
class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final LoadingView view;

    PulseUpdateListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.offset = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
