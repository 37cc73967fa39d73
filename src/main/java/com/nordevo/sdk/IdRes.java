package com.nordevo.sdk;

/**
 * R.id under the name the activities use.
 */
public final class IdRes {
    public static final int UnityView = R.id.UnityView;
    public static final int bottom_ad_layout = R.id.bottom_ad_layout;
    public static final int result_ad_layout = R.id.result_ad_layout;
    public static final int ad_loading = R.id.ad_loading;
    public static final int adUnit = R.id.adUnit;
    public static final int lac = R.id.lac;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_call_to_action = R.id.ad_call_to_action;
    public static final int container = R.id.container;
    public static final int close_view = R.id.close_view;
    public static final int recall_button = R.id.recall_button;
}
