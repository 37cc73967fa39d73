/*
 * Membership purchase result for an action id, posted by BillingManager.buyMember.
 */
package com.nordevo.sdk.event;

public class AdBuyEvent {
    public String actionId;
    public boolean success;
}
