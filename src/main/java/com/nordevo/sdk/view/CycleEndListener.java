package com.nordevo.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the main cycle comes the pulse. stop() clears running
 * first, so the cancel it sends ends the cycle here.
 */
class CycleEndListener extends AnimatorListenerAdapter {

    private final LoadingView view;

    CycleEndListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.running) {
            view.mode = 3;
            view.startPulse();
        }
    }
}
