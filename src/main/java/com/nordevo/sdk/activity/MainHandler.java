/*
 * Turns Message objects sent by the bridge into calls on the activity's ad controller, EventBus
 * posts or analytics, all run on the main looper whatever thread sent them. Code 10086 must be
 * handled before the others that touch adController (0, 101 to 109 and 7), since that case is what
 * builds it. Messages sent through one handler run in the order sent, so an init sent first is
 * safe. Results reach Unity either directly through UnitySendMessage or as events posted on
 * EventBus.
 */
package com.nordevo.sdk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordevo.sdk.core.ad.controller.InterstitialAdController;
import com.nordevo.sdk.core.stat.LocalStatStore;
import com.nordevo.sdk.event.AdStatusEvent;
import com.nordevo.sdk.event.InterstitialCloseEvent;
import com.nordevo.sdk.model.PlayerStats;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;

/**
 * Runs the bridge's requests on the main thread. what is the message code the activity's public
 * methods send: 10086 init, 0 banner, 101 to 109 ad types 0 to 8, 7 exit-shop preload, 40000
 * close the native ad, 30000 a native event, 10000 player stats and 20000 their Firebase event.
 */
class MainHandler extends Handler {

    private final AdUnityPlayerActivity activity;

    MainHandler(AdUnityPlayerActivity activity) {
        // Binding to the main looper keeps ad SDK and view work on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10086:
                // Building the controller also starts its first ad load.
                activity.adController = new InterstitialAdController(activity);
                // With init("Game", "OnMsg"), Unity's Game object gets "init@success" on its OnMsg
                // method.
                UnityPlayer.UnitySendMessage(activity.unityObjectName, activity.unityMethodName, "init@success");
                break;
            case 0:
                activity.adController.showBanner((String) msg.obj);
                break;
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                // All nine codes share one path; obj is the action id and arg1 the position handed
                // on to show.
                activity.adController.show((String) msg.obj, msg.arg1);
                break;
            case 7:
                // The success reported next means only that a load was started, not that an ad has
                // arrived.
                activity.adController.load();
                AdStatusEvent statusEvent = new AdStatusEvent();
                statusEvent.actionId = (String) msg.obj;
                statusEvent.success = true;
                EventBus.getDefault().post(statusEvent);
                break;
            case 40000:
                EventBus.getDefault().post(new InterstitialCloseEvent());
                break;
            case 30000:
                activity.recordEventNative(msg.arg1);
                break;
            case 10000:
                activity.logUserData((PlayerStats) msg.obj);
                break;
            case 20000:
                SharedPreferences localStat = LocalStatStore.getLocalStatShared(activity);
                Bundle bundle = new Bundle();
                // Absent keys read as 0, 0 and an empty string, so the event is logged even before
                // any stats are stored.
                bundle.putInt("current_user_level", localStat.getInt("current_user_level", 0));
                bundle.putInt("current_spore_level", localStat.getInt("current_spore_level", 0));
                bundle.putString("current_user_money", localStat.getString("current_user_money", ""));
                FirebaseAnalytics.getInstance(activity).logEvent("UserData", bundle);
                break;
        }
    }
}
