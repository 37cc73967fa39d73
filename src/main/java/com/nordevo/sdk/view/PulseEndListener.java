package com.nordevo.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the pulse comes the spin. stop() clears running
 * first, so the cancel it sends ends the cycle here.
 */
class PulseEndListener extends AnimatorListenerAdapter {

    private final LoadingView view;

    PulseEndListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.running) {
            view.mode = 2;
            view.startSpin();
        }
    }
}
