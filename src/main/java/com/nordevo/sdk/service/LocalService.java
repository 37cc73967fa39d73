/*
 * Does all its work in one onStartCommand: on Android 8.0 and later it creates a low-importance
 * notification channel, posts the foreground notification, schedules the periodic RecallJobService
 * job and stops itself. Binding is not supported.
 */
package com.nordevo.sdk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.nordevo.sdk.R;

/**
 * Started by BootReceiver: schedules the recall job again after a reboot, then stops. It goes to
 * the foreground first, as a service started in the background must.
 */
public class LocalService extends Service {

    private static final String CHANNEL_ID = "local_service";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8.0; creating one whose id already exists
        // does not change it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.logo_white);
        builder.setContentTitle(getString(R.string.app_name));
        // The id passed to startForeground must not be 0.
        startForeground(1, builder.build());

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 is fixed, so scheduling again replaces the pending job and repeated starts
        // never stack jobs.
        JobInfo.Builder jobBuilder = new JobInfo.Builder(1,
                new ComponentName(getPackageName(), RecallJobService.class.getName()));
        // 60 * 60 * 1000 is 3,600,000 ms, one hour; NETWORK_TYPE_NONE means the job needs no
        // network.
        jobBuilder.setPeriodic(60 * 60 * 1000)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        jobScheduler.schedule(jobBuilder.build());

        // Scheduling is synchronous, so the service can stop at once, and START_NOT_STICKY keeps
        // the system from restarting it after a kill.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind.
        return null;
    }
}
