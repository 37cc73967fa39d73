/*
 * Clears the launcher badge by broadcasting a count of zero addressed to this package and
 * AdUnityPlayerActivity. A launcher that does not listen for this broadcast simply never receives
 * it.
 */
package com.nordevo.sdk.badge;

import android.content.Context;
import android.content.Intent;

import com.nordevo.sdk.activity.AdUnityPlayerActivity;

/**
 * Launcher icon badge, set through the launchers' BADGE_COUNT_UPDATE broadcast.
 */
public class BadgeCounter {

    public static void removeCount(Context context) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", AdUnityPlayerActivity.class.getName());
        context.sendBroadcast(intent);
    }
}
