package com.nordevo.sdk.core.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own statistics: launch and leave times, install channel, fetched configs, VIP state.
 */
public class LocalStatStore {

    public static SharedPreferences getLocalStatShared(Context context) {
        return context.getSharedPreferences("local_stat", Context.MODE_PRIVATE);
    }
}
