package com.nordevo.sdk;

/**
 * R.drawable under the name the services use.
 */
public final class DrawableIds {
    public static final int logo_white = R.drawable.logo_white;
}
