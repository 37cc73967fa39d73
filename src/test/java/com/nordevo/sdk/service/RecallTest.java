/*
 * Robolectric tests of the recall path: a job that posts a notification leading back to the game
 * only while AdUnityPlayerActivity.running is false, a RecallActivity whose views either open the
 * game or just close, and a boot broadcast that starts a foreground LocalService, which schedules
 * the job hourly. Results of asynchronous steps are checked only after the main looper is idled,
 * which runs everything posted to it.
 */
package com.nordevo.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nordevo.sdk.R;
import com.nordevo.sdk.activity.AdUnityPlayerActivity;
import com.nordevo.sdk.activity.RecallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // AdUnityPlayerActivity.running is static and survives between tests, so it is cleared
        // here to keep one test's value out of the next.
        AdUnityPlayerActivity.running = false;
    }

    /**
     * Builds a new RecallJobService on each call and starts it with null job parameters; idling
     * the main looper afterwards lets work it posted finish before notifications are checked.
     */
    private void runJob() {
        Robolectric.setupService(RecallJobService.class).onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recallJobNotifiesOnlyWhileGameNotRunning() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AdUnityPlayerActivity.running = true;
        runJob();
        assertEquals(0, shadowOf(nm).size());

        AdUnityPlayerActivity.running = false;
        runJob();
        Notification n = shadowOf(nm).getNotification(666);
        assertNotNull(n);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The shadow hands back the Intent held inside the PendingIntent, so the tap target is
        // checked without sending it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AdUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("recall", tap.getStringExtra("from"));
    }

    @Test
    public void recallActivityOpensGameOrCloses() {
        // A new activity is built for each view because each click finishes the screen; the button
        // and the container background must both open the game tagged from=recall_activity.
        for (int id : new int[] {R.id.recall_button, R.id.container}) {
            ActivityController<RecallActivity> c = Robolectric.buildActivity(RecallActivity.class).setup();
            c.get().findViewById(id).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(AdUnityPlayerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("recall_activity", next.getStringExtra("from"));
            assertTrue(c.get().isFinishing());
            c.destroy();
        }

        ActivityController<RecallActivity> c = Robolectric.buildActivity(RecallActivity.class).setup();
        // Back must not close the screen; only the close view does, and it starts nothing.
        c.get().onBackPressed();
        assertFalse(c.get().isFinishing());
        c.get().findViewById(R.id.close_view).performClick();
        assertTrue(c.get().isFinishing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.destroy();
    }

    @Test
    public void bootStartsLocalServiceThatSchedulesHourlyRecallJob() throws Exception {
        // BootReceiver's debounce keeps a static System.currentTimeMillis() stamp across tests:
        // wait past its 500 ms window so an earlier test's broadcast cannot swallow this one.
        Thread.sleep(600);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the intent it returns, so the null check after the second
        // broadcast sees only starts made since then.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());

        // Sent right after the first, this broadcast lands inside the debounce window and must
        // start nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // Robolectric does not run a started service on its own, so the captured intent is fed to
        // it by hand with start id 1.
        ServiceController<LocalService> sc = Robolectric.buildService(LocalService.class, started)
                .create().startCommand(0, 1);
        assertNotNull(shadowOf(sc.get()).getLastForegroundNotification());
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = js.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(1, job.getId());
        assertEquals(RecallJobService.class.getName(), job.getService().getClassName());
        // 3600000 ms is one hour; a persisted job stays scheduled across reboots.
        assertEquals(3600000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        // After scheduling the job, the service is expected to stop itself.
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
    }
}
