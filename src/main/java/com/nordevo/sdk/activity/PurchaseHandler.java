package com.nordevo.sdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordevo.sdk.util.IABUtil.BillingManager;

/**
 * what is the product type and obj the action id, as requestPurchase sends them.
 */
class PurchaseHandler extends Handler {

    private final AdUnityPlayerActivity activity;

    PurchaseHandler(AdUnityPlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BillingManager.getInstance(activity).purchase(activity, (String) msg.obj, msg.what);
    }
}
