/*
 * EventBus message pairing an action id with a success flag.
 */
package com.nordevo.sdk.event;

public class UserDataEvent {
    public String actionId;
    public boolean success;
}
