/*
 * Readiness answer, posted by ActionRequestRunnable and by MainHandler's preload case.
 */
package com.nordevo.sdk.event;

public class AdStatusEvent {
    public String actionId;
    public boolean success;
}
