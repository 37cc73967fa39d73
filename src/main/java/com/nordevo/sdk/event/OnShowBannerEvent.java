/*
 * EventBus message pairing an action id with a boolean result.
 */
package com.nordevo.sdk.event;

public class OnShowBannerEvent {
    public String actionId;
    public boolean result;
}
