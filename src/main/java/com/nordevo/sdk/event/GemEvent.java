/*
 * EventBus message with a success flag and a gem amount.
 */
package com.nordevo.sdk.event;

public class GemEvent {
    public boolean success;
    public int amount;
}
