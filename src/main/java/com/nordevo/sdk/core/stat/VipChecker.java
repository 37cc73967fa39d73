package com.nordevo.sdk.core.stat;

import android.content.Context;

public class VipChecker {

    /**
     * VIP only after a member purchase succeeded, which stores is_vip.
     */
    public static boolean isVip(Context context) {
        return LocalStatStore.getLocalStatShared(context).getBoolean("is_vip", false);
    }
}
