/*
 * Writes the spin animator's value into the same rotation field the main cycle uses, then asks for
 * a redraw.
 */
package com.nordevo.sdk.view;

import android.animation.ValueAnimator;

/**
 * Turns the dots in the spin (mode 2).
 */
class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final LoadingView view;

    SpinUpdateListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Shares rotation with RotationUpdateListener; the modes run one after another, so only
        // one writes at a time.
        view.rotation = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
