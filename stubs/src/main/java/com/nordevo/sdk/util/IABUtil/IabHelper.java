// Stand-in for the Play billing helper IabHelper: fakes the store, unpaid unless a test sets paid;
// inventory queries answer with the purchases it completed paid.
package com.nordevo.sdk.util.IABUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static boolean paid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnIabPurchaseFinishedListener pendingListener;
    private int pendingRequestCode;
    private String pendingSku;
    private String pendingType;
    private final List<Purchase> owned = new ArrayList<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context context) {
    }

    /**
     * Always reports success with response 0 on the main looper, whereas the Play billing helper
     * binds to the billing service and can report failure.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Log.i("Billing", "startSetup");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(0, "setup ok"));
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener l) {
        launch(act, sku, "inapp", requestCode, l);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener l) {
        launch(act, sku, "subs", requestCode, l);
    }

    private void launch(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener l) {
        pendingListener = l;
        pendingRequestCode = requestCode;
        pendingSku = sku;
        pendingType = itemType;
        Log.i("Billing", "launch " + itemType + " " + sku);
        Intent intent = new Intent("com.android.vending.billing.PURCHASE");
        intent.putExtra("sku", sku);
        intent.putExtra("itemType", itemType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The returned data is ignored: success depends only on the static paid flag and RESULT_OK,
     * and no purchase data or signature is read from the intent as the Play billing helper does.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingType == null || requestCode != pendingRequestCode) {
            return false;
        }
        final OnIabPurchaseFinishedListener l = pendingListener;
        final IabResult result;
        final Purchase purchase;
        if (paid && resultCode == Activity.RESULT_OK) {
            result = new IabResult(0, "paid");
            purchase = new Purchase(pendingType, pendingSku);
            owned.add(purchase);
            Log.i("Billing", "paid " + pendingType + " " + pendingSku);
        } else {
            result = new IabResult(1, "unpaid");
            purchase = null;
            Log.i("Billing", "unpaid " + pendingType + " " + pendingSku);
        }
        pendingListener = null;
        pendingSku = null;
        pendingType = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onIabPurchaseFinished(result, purchase);
                }
            }
        });
        return true;
    }

    /** Answers with the purchases this helper has completed paid. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(new ArrayList<>(owned));
        Log.i("Billing", "queryInventory " + owned.size());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "inventory ok"), inventory);
            }
        });
    }

    public void dispose() {
        pendingListener = null;
        pendingSku = null;
        pendingType = null;
        Log.i("Billing", "dispose");
    }
}
