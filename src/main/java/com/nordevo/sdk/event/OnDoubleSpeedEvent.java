/*
 * EventBus message pairing an action id with a boolean result.
 */
package com.nordevo.sdk.event;

public class OnDoubleSpeedEvent {
    public String actionId;
    public boolean result;
}
