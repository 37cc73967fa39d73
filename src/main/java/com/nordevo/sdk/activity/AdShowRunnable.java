package com.nordevo.sdk.activity;

/**
 * Runs when the screen opened with no ad to show: it closes the screen.
 */
class AdShowRunnable implements Runnable {

    private final AdmobInterstitialNativeAdActivity activity;

    AdShowRunnable(AdmobInterstitialNativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.displayComplete = true;
        if (!activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
