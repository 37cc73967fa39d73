package com.nordevo.sdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordevo.sdk.util.IABUtil.BillingManager;

/**
 * what is the member type and obj the action id, as requestBuyMember sends them.
 */
class BuyMemberHandler extends Handler {

    private final AdUnityPlayerActivity activity;

    BuyMemberHandler(AdUnityPlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BillingManager.getInstance(activity).buyMember(activity, (String) msg.obj, msg.what);
    }
}
