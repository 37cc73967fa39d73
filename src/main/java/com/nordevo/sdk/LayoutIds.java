package com.nordevo.sdk;

/**
 * R.layout under the name the activities use.
 */
public final class LayoutIds {
    public static final int activity_unity_player = R.layout.activity_unity_player;
    public static final int activity_admob_interstitial_native_ad = R.layout.activity_admob_interstitial_native_ad;
    public static final int admob_result_interstitial_native_ad = R.layout.admob_result_interstitial_native_ad;
    public static final int activity_recall_layout = R.layout.activity_recall_layout;
    public static final int notification_layout = R.layout.notification_layout;
}
