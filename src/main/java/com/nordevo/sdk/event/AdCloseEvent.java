/*
 * EventBus message: action id, outcome and the ad's position.
 */
package com.nordevo.sdk.event;

public class AdCloseEvent {
    public String actionId;
    public boolean success;
    public int position;
}
