/*
 * Product purchase result for an action id, posted by BillingManager.purchase.
 */
package com.nordevo.sdk.event;

public class AdPurchaseEvent {
    public String actionId;
    public boolean success;
}
