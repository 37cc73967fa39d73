/*
 * EventBus message pairing an action id with a success flag.
 */
package com.nordevo.sdk.event;

public class AdResultEvent {
    public String actionId;
    public boolean success;
}
