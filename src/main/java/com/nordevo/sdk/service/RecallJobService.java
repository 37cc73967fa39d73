/*
 * Runs as a scheduled job that posts a recall notification, which opens AdUnityPlayerActivity when
 * tapped. onStartJob does no work itself. It posts the job parameters as a message to a Handler
 * bound to the looper of the thread that creates the service, and a RecallCallback built with this
 * service receives that message. showRecallNotification is final and package-visible, so code in
 * this package can call it.
 */
package com.nordevo.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nordevo.sdk.R;
import com.nordevo.sdk.activity.AdUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RecallJobService extends JobService {
    /**
     * The Handler constructor without a Looper binds to the current thread's looper, so messages
     * are handled on the thread that created the service.
     */
    private Handler handler=new Handler(new RecallCallback(this));
    @Override
    public boolean onStartJob(JobParameters params) {
          Message msg=Message.obtain();
          msg.obj=params;
          handler.sendMessage(msg);
        // Returning false tells the system that no work is still running, so the job counts as
        // finished at once and jobFinished is never needed; the posted message is handled later.
        return false;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return JobService.START_STICKY;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        // Returning false means the system will not reschedule a job it stops.
        return false;
    }


    final void showRecallNotification(){
        FirebaseAnalytics.getInstance(this).logEvent("recall_notification",null);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(getApplicationContext());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(0);
        RemoteViews remoteViews=new RemoteViews(getPackageName(),R.layout.notification_layout);
        Intent intent=new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from","recall");
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is a random integer in 0..999 (Math.random() of 0.4217 gives 421).
        // FLAG_UPDATE_CURRENT replaces the extras of any existing matching PendingIntent.
        PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),(int)(Math.random()*1000),intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.logo_white);
        builder.setContent(remoteViews);
        builder.setContentIntent(pendingIntent);
        builder.setGroup("recall");
        NotificationManager manager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification=builder.build();
        // FLAG_AUTO_CANCEL is set on the built notification so that tapping it dismisses it.
        notification.flags|=Notification.FLAG_AUTO_CANCEL;
        // The fixed id 666 makes each new recall notification replace the previous one instead of
        // stacking.
        manager.notify(666,notification);
    }
}
