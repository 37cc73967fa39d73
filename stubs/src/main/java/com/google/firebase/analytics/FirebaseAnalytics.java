// Stand-in for Firebase's FirebaseAnalytics: logs each event with its sorted parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    /**
     * Returns a new object on each call, where Firebase returns one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        if (params == null || params.isEmpty()) {
            Log.i("Firebase", name);
            return;
        }
        TreeMap<String, Object> m = new TreeMap<>();
        for (String key : params.keySet()) {
            m.put(key, params.get(key));
        }
        Log.i("Firebase", name + " " + m);
    }
}
