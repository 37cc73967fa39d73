/*
 * A single process-wide manager, built lazily by getInstance, which registers for the store's
 * update broadcast on the application context and starts IabHelper setup. purchase and buyMember
 * launch store flows whose SKU is a prefix plus the type number and turn each result into an
 * AdPurchaseEvent or AdBuyEvent carrying the caller's action id. A successful membership, or any
 * owned subscription found after the update broadcast, goes through becomeVip, which stores is_vip
 * and sets the activity's static flag. release undoes the registration, disposes the helper and
 * clears the instance, so the next getInstance builds a fresh manager.
 */
package com.nordevo.sdk.util.IABUtil;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.nordevo.sdk.activity.AdUnityPlayerActivity;
import com.nordevo.sdk.core.stat.LocalStatStore;
import com.nordevo.sdk.event.AdBuyEvent;
import com.nordevo.sdk.event.AdPurchaseEvent;

import de.greenrobot.event.EventBus;

/**
 * Purchases and memberships through the Play billing helper. The store answers through the
 * activity's onActivityResult with REQUEST_CODE, which hands it to iabHelper. The store's
 * "purchases updated" broadcast restores a membership owned in the store.
 */
public class BillingManager implements IabBroadcastReceiver.ReceivedListener {

    /**
     * Both purchase flows launch with this one code.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Cleared by release so the next getInstance starts over.
     */
    private static BillingManager instance;

    public IabHelper iabHelper;

    private final Context appContext;

    private final IabBroadcastReceiver broadcastReceiver = new IabBroadcastReceiver(this);

    private BillingManager(Context context) {
        // Keeping only the application context means the activity passed to getInstance is not
        // held afterwards.
        appContext = context.getApplicationContext();
        appContext.registerReceiver(broadcastReceiver,
                new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
        iabHelper = new IabHelper(appContext);
        // Setup runs asynchronously and its result is only logged; nothing here waits for it
        // before a flow is launched.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.i("BillingManager", "setup: " + result.getMessage());
            }
        });
    }

    /**
     * Only the first caller's context is used; later contexts are ignored until release.
     */
    public static BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    public void purchase(Activity activity, final String actionId, int type) {
        // Type 2, for example, asks for SKU "YOUR_PRODUCT_SKU_2".
        iabHelper.launchPurchaseFlow(activity, "YOUR_PRODUCT_SKU_" + type, REQUEST_CODE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                        AdPurchaseEvent event = new AdPurchaseEvent();
                        event.actionId = actionId;
                        // Only the outcome is forwarded; the Purchase details are not stored.
                        event.success = result.isSuccess();
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * A membership that is paid makes the player VIP from now on.
     */
    public void buyMember(Activity activity, final String actionId, int type) {
        // Type 1, for example, asks for subscription SKU "YOUR_MEMBER_SKU_1".
        iabHelper.launchSubscriptionPurchaseFlow(activity, "YOUR_MEMBER_SKU_" + type, REQUEST_CODE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                        if (result.isSuccess()) {
                            // VIP is granted before the event is posted, so subscribers already
                            // see isVip true.
                            becomeVip();
                        }
                        AdBuyEvent event = new AdBuyEvent();
                        event.actionId = actionId;
                        event.success = result.isSuccess();
                        EventBus.getDefault().post(event);
                    }
                });
    }

    private void becomeVip() {
        // commit writes synchronously, so is_vip is stored before the static flag changes;
        // VipChecker reads this key.
        LocalStatStore.getLocalStatShared(appContext).edit().putBoolean("is_vip", true).commit();
        AdUnityPlayerActivity.isVip = true;
    }

    @Override
    public void receivedBroadcast() {
        // Nothing in this class clears is_vip, so a query that finds no subscription leaves an
        // earlier grant in place.
        iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                // isSuccess is tested first, so inv is not read on a failed query; any owned
                // subscription, whatever its SKU, counts.
                if (result.isSuccess() && !inv.getAllOwnedSkus("subs").isEmpty()) {
                    becomeVip();
                }
            }
        });
    }

    public void release() {
        // Unregistering must match the constructor's registration; a second release on the same
        // instance would throw IllegalArgumentException.
        appContext.unregisterReceiver(broadcastReceiver);
        iabHelper.dispose();
        instance = null;
    }
}
