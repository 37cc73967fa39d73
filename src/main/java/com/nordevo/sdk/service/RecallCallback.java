package com.nordevo.sdk.service;

import android.os.Handler;
import android.os.Message;

import com.nordevo.sdk.activity.AdUnityPlayerActivity;

/**
 * The recall job's work: a notification, unless the game is on screen.
 */
class RecallCallback implements Handler.Callback {

    private final RecallJobService service;

    RecallCallback(RecallJobService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!AdUnityPlayerActivity.running) {
            service.showRecallNotification();
        }
        return true;
    }
}
