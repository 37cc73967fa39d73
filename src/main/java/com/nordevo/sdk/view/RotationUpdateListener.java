/*
 * Writes each frame's int value into LoadingView.rotation and asks for a redraw.
 */
package com.nordevo.sdk.view;

import android.animation.ValueAnimator;

/**
 * Turns the dots in the main cycle (mode 1).
 */
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final LoadingView view;

    RotationUpdateListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.rotation = (Integer) animation.getAnimatedValue();
        // Without invalidate the new angle would not be drawn until something else redraws the
        // view.
        view.invalidate();
    }
}
