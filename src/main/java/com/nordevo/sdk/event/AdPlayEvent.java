/*
 * EventBus message pairing an action id with whether it succeeded.
 */
package com.nordevo.sdk.event;

public class AdPlayEvent {
    public String actionId;
    public boolean success;
}
