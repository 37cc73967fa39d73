// Stand-in for Facebook Audience Network's AdError: holds the test switch for "no fill".
package com.facebook.ads;

public class AdError {
    public static boolean noFill = false;

    public AdError() {
    }
}
