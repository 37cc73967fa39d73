/*
 * Holds the AdMob app id and unit ids (A names) and the Facebook placement ids (B names) that the
 * ad classes read. A1 feeds the bottom banner, A2 the interstitial, A3 the rewarded video, and B1
 * the Facebook banner.
 */
package com.nordevo.sdk;

/**
 * 广告ID配置
 */
public class Constant {
    public static final String ALICENSE = "YOUR_ADMOB_APP_ID";

    public static final String A1 = "YOUR_ADMOB_AD_UNIT_ID_1";
    public static final String A2 = "YOUR_ADMOB_AD_UNIT_ID_2";
    public static final String A3 = "YOUR_ADMOB_AD_UNIT_ID_3";
    public static final String A4 = "YOUR_ADMOB_AD_UNIT_ID_4";
    public static final String A5 = "YOUR_ADMOB_AD_UNIT_ID_5";
    public static final String A6 = "YOUR_ADMOB_AD_UNIT_ID_6";
    public static final String A7 = "YOUR_ADMOB_AD_UNIT_ID_7";

    public static final String B1 = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static final String B2 = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static final String B3 = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    public static final String B4 = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static final String B5 = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static final String B6 = "YOUR_FACEBOOK_PLACEMENT_ID_6";
    public static final String B7 = "YOUR_FACEBOOK_PLACEMENT_ID_7";
}
