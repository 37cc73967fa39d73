/*
 * Each public handle method passes one fixed snake_case event name to log, which records it in
 * Firebase Analytics with no parameters. The event names are the only thing to keep in step with
 * analytics reports; renaming a method leaves its event unchanged. It shares its simple name with
 * com.nordevo.sdk.common.utils.DisplayUtil, so code using both must qualify one.
 */
package com.nordevo.sdk.core.stat;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The game's display and click events, one Firebase event each, named after its handler.
 */
public class DisplayUtil {

    public static void handleDoubleOfflineRewardShow(Context context) {
        log(context, "double_offline_reward_show");
    }

    public static void handleDoubleOfflineRewardClick(Context context) {
        log(context, "double_offline_reward_click");
    }

    public static void handleDoubleSpeedShow(Context context) {
        log(context, "double_speed_show");
    }

    public static void handleDoubleSpeedClick(Context context) {
        log(context, "double_speed_click");
    }

    public static void handleBoxDrop(Context context) {
        log(context, "box_drop");
    }

    public static void handleBoxOpen(Context context) {
        log(context, "box_open");
    }

    public static void handleFreeBuyShow(Context context) {
        log(context, "free_buy_show");
    }

    public static void handleFreeBuyClick(Context context) {
        log(context, "free_buy_click");
    }

    public static void handleFreeUpgradeShow(Context context) {
        log(context, "free_upgrade_show");
    }

    public static void handleFreeUpgradeClick(Context context) {
        log(context, "free_upgrade_click");
    }

    public static void handleLevelUp(Context context) {
        log(context, "level_up");
    }

    public static void handleNewCar(Context context) {
        log(context, "new_car");
    }

    public static void handleCloseShop(Context context) {
        log(context, "close_shop");
    }

    /**
     * A null bundle sends the event with no parameters; getInstance is called on each event rather
     * than cached here.
     */
    private static void log(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }
}
