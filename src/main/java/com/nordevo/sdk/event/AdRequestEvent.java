/*
 * Ad request outcome; InterstitialAdController.show posts it with success false.
 */
package com.nordevo.sdk.event;

public class AdRequestEvent {
    public String actionId;
    public boolean success;
}
