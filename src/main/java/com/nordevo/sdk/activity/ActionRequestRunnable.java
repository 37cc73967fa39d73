/*
 * Answers a readiness query for one action id by posting an AdStatusEvent whose success says
 * whether the activity already holds an ad controller.
 */
package com.nordevo.sdk.activity;

import com.nordevo.sdk.event.AdStatusEvent;

import de.greenrobot.event.EventBus;

/**
 * Answers hasAdIsReady for the banner: ready once init has made the ad controller.
 */
class ActionRequestRunnable implements Runnable {

    private final AdUnityPlayerActivity activity;
    private final String actionId;

    ActionRequestRunnable(AdUnityPlayerActivity activity, String actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void run() {
        AdStatusEvent event = new AdStatusEvent();
        event.actionId = actionId;
        // Read when run, not when built, so the answer reflects the controller at that moment.
        event.success = activity.adController != null;
        EventBus.getDefault().post(event);
    }
}
