// Stand-in for Flurry's FlurryAgent: logs sessions and events.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
    public static void onStartSession(Context context) {
        Log.i("Flurry", "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.i("Flurry", "onEndSession");
    }

    /**
     * Sends nothing to Flurry; parameters are only logged, sorted by key.
     */
    public static void logEvent(String name, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            Log.i("Flurry", name);
        } else {
            Log.i("Flurry", name + " " + new TreeMap<>(params));
        }
    }
}
