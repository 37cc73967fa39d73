package com.nordevo.sdk;

/**
 * R.color under the name the views use.
 */
public final class ColorIds {
    public static final int main_title_color = R.color.main_title_color;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int main_dark_bg_color = R.color.main_dark_bg_color;
}
