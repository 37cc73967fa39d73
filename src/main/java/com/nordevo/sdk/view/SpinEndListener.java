package com.nordevo.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the spin the main cycle starts again. stop() clears running
 * first, so the cancel it sends ends the cycle here.
 */
class SpinEndListener extends AnimatorListenerAdapter {

    private final LoadingView view;

    SpinEndListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.running) {
            view.mode = 1;
            view.startMainAnimation();
        }
    }
}
