/*
 * EventBus message pairing an action id with a boolean result.
 */
package com.nordevo.sdk.event;

public class OnListBackEvent {
    public String actionId;
    public boolean result;
}
