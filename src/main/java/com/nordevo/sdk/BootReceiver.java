/*
 * Starts the local service whenever a broadcast arrives, and drops broadcasts that come within 500
 * ms of the last accepted one. From Android 8.0 on it uses a foreground start, and before that a
 * plain start.
 */
package com.nordevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nordevo.sdk.service.LocalService;

public class BootReceiver extends BroadcastReceiver {

    private static long lastReceiveTime;
    protected final String tag = BootReceiver.class.getSimpleName();

    /**
     * Debounces triggers: returns true and stores the time only if more than 500 ms have passed
     * since the last accepted call. For example, calls at 1000 and 1300 ms give true and then
     * false. The very first call passes because the field starts at 0.
     */
    private static boolean allowTrigger() {
        long now = System.currentTimeMillis();
        if (now - lastReceiveTime > 500) {
            lastReceiveTime = now;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!allowTrigger()) {
            return;
        }


        Intent serviceIntent = new Intent(context, LocalService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

}
