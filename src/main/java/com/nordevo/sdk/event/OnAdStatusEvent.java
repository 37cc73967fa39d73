/*
 * EventBus message carrying a status string and an ad position.
 */
package com.nordevo.sdk.event;

public class OnAdStatusEvent {
    public String status;
    public int position;
}
