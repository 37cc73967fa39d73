/*
 * Copies each frame's int value into the LoadingView's stretch field and invalidates the view so
 * the next draw uses it.
 */
package com.nordevo.sdk.view;

import android.animation.ValueAnimator;

/**
 * Stretches the dots in the main cycle (mode 1).
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final LoadingView view;

    ProgressUpdateListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an int-valued animator.
        view.stretch = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
