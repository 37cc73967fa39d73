/*
 * Checks what AdUnityPlayerActivity does at startup and afterwards: the first-launch and
 * resume/leave timestamps and counters in the local stat preferences, the Firebase log lines, the
 * background fetch of three configs from a local HTTP server, and the channel parsed from
 * install-referrer broadcasts. launch() records each controller and any new default-named threads,
 * and tearDown destroys the activities, joins those threads and stops the server. The stat
 * preferences, ShadowLog and the activity's static running flag are shared across launches within
 * a test.
 */
package com.nordevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.nordevo.sdk.activity.AdUnityPlayerActivity;
import com.nordevo.sdk.core.stat.LocalStatStore;
import com.nordevo.sdk.event.PushStateEvent;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartupStatsTest {

    /**
     * Each config is stored under its own name, with a "server_" + name boolean that marks a
     * successful fetch.
     */
    private static final String[] CONFIGS = {"ad_config", "popup_config", "cpm_config"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stat = LocalStatStore.getLocalStatShared(app);
    /**
     * Every launched controller is kept so tearDown can destroy whichever ones a test left alive.
     */
    private final List<ActivityController<AdUnityPlayerActivity>> launched = new ArrayList<>();
    private final List<Thread> fetches = new ArrayList<>();
    private HttpServer server;

    /**
     * Fetch threads are joined before the server stops, and the static running flag is reset so
     * the next test starts with it false.
     */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<AdUnityPlayerActivity> c : launched) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        awaitFetches();
        if (server != null) {
            server.stop(0);
        }
        AdUnityPlayerActivity.running = false;
    }

    /** Launches v2 and remembers the config fetch threads it started. */
    private ActivityController<AdUnityPlayerActivity> launch(Intent intent) {
        // Threads are snapshotted before setup. Afterwards, any new thread with the default
        // "Thread-" name prefix is counted as a config fetch.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<AdUnityPlayerActivity> c =
                Robolectric.buildActivity(AdUnityPlayerActivity.class, intent).setup();
        launched.add(c);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                fetches.add(t);
            }
        }
        return c;
    }

    /**
     * Waits up to 15 s for each thread and fails if one is still alive. Clearing the list makes
     * the tearDown call a no-op after a test has already waited.
     */
    private void awaitFetches() throws InterruptedException {
        for (Thread t : fetches) {
            t.join(15000);
            assertFalse("fetch thread still running", t.isAlive());
        }
        fetches.clear();
    }

    /**
     * Returns the Firebase-tagged messages in logging order.
     */
    private static List<String> firebase() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Firebase")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Runs only the tasks that are already due and does not move the simulated clock.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStoresFirstLaunchClearsBadgeAndLogsOrigin() throws Exception {
        // The badge flag starts true so the test can check that launch clears it and logs
        // from_badge_display.
        stat.edit().putBoolean("badge_display", true).commit();
        // The "from" extra with value "recall" is expected to produce the from_notification event.
        launch(new Intent().putExtra("from", "recall"));
        assertTrue(stat.getLong("first_launch_time", -1) > 0);
        assertTrue(firebase().contains("from_notification"));
        assertTrue(firebase().contains("from_badge_display"));
        assertFalse(stat.getBoolean("badge_display", true));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The badge reset must be the most recent broadcast, with a count of 0.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));

        // The second launch must keep an existing first_launch_time (42) rather than overwrite it.
        // The log is cleared so only this launch's events are checked.
        stat.edit().putLong("first_launch_time", 42).commit();
        ShadowLog.clear();
        launch(new Intent());
        assertEquals(42, stat.getLong("first_launch_time", -1));
        assertFalse(firebase().contains("from_badge_display"));
        assertFalse(firebase().contains("from_notification"));
    }

    @Test
    public void configsFetchedFromServerAndRetriedWhileFlagIsFalse() throws Exception {
        // With no server listening yet, every fetch fails, so no flag is set and no config is
        // stored.
        launch(new Intent());
        awaitFetches();
        for (String name : CONFIGS) {
            assertFalse(stat.getBoolean("server_" + name, false));
            assertFalse(stat.contains(name));
        }

        // Serves files from stubs/config-server by request path. For example, /ad_config.json maps
        // to stubs/config-server/ad_config.json.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(
                    Paths.get("stubs/config-server", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        launch(new Intent());
        // Polls up to 100 times at 100 ms, about 10 s, until all three flags are true. A timeout
        // then shows up as an assertion naming the missing config.
        for (int i = 0; i < 100 && !(stat.getBoolean("server_ad_config", false)
                && stat.getBoolean("server_popup_config", false)
                && stat.getBoolean("server_cpm_config", false)); i++) {
            Thread.sleep(100);
        }
        for (String name : CONFIGS) {
            assertTrue(name, stat.getBoolean("server_" + name, false));
            String file = new String(Files.readAllBytes(
                    Paths.get("stubs/config-server", name + ".json")), "UTF-8");
            // The stored string must equal the served file exactly, read as UTF-8.
            assertEquals(file, stat.getString(name, null));
        }
    }

    @Test
    public void pauseAndResumeStampTimesUnlessAdIsShowing() throws Exception {
        // Seeding leave_record with 3 lets the test check that launch resets it to 0.
        stat.edit().putInt("leave_record", 3).commit();
        ActivityController<AdUnityPlayerActivity> c = launch(new Intent());
        assertTrue(stat.getLong("resume_time", 0) > 0);
        assertEquals(0, stat.getInt("leave_record", -1));
        c.pause();
        assertTrue(stat.getLong("leave_time", 0) > 0);

        c.resume();
        // A DisplayADStart state with data 3 marks an ad as showing, so the following pause should
        // not stamp leave_time.
        PushStateEvent event = new PushStateEvent();
        event.state = "DisplayADStart";
        event.data = 3;
        EventBus.getDefault().post(event);
        idle();
        // leave_time is removed first so that its absence after the pause proves pause left it
        // alone.
        stat.edit().remove("leave_time").commit();
        c.pause();
        assertFalse(stat.contains("leave_time"));
    }

    @Test
    public void recordEventNativeLogsTheMatchingEvent() throws Exception {
        String[] names = {"double_offline_reward_show", "double_offline_reward_click",
            "double_speed_show", "double_speed_click", "box_drop", "box_open", "free_buy_show",
            "free_buy_click", "free_upgrade_show", "free_upgrade_click", "level_up", "new_car",
            "close_shop"};
        AdUnityPlayerActivity activity = launch(new Intent()).get();
        // Indices 0 to 12 map onto the names in order. 13 is one past the end and must log
        // nothing.
        for (int i = 0; i <= 13; i++) {
            ShadowLog.clear();
            activity.recordEventNative(i);
            idle();
            List<String> logged = firebase();
            assertEquals(i < 13 ? Collections.singletonList(names[i]) : Collections.emptyList(), logged);
        }
    }

    /**
     * Delivers an install-referrer broadcast to the app's receivers and idles so it is handled
     * before the asserts.
     */
    private void refer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", referrer));
        idle();
    }

    private void assertChannel(String channel, String subCh) {
        assertEquals(channel, stat.getString("channel", null));
        assertEquals(subCh, stat.getString("sub_ch", null));
    }

    @Test
    public void installReferrerStoresChannel() {
        // An organic Google Play referrer maps to channel gp_origin. A campaignid referrer maps to
        // game_adw, with the id as sub_ch.
        refer("utm_source=google-play&utm_medium=organic");
        assertEquals("gp_origin", stat.getString("channel", null));
        assertTrue(firebase().contains("InstallReferrer_gp_origin"));
        refer("campaignid=123");
        assertChannel("game_adw", "123");
        assertTrue(firebase().contains("InstallReferrer_game_adw"));
    }

    @Test
    public void installReferrerPrecedenceAndCleanup() {
        // An explicit channel outranks campaignid, and spaces in sub_ch become underscores:
        // "summer sale" becomes "summer_sale".
        refer("campaignid=9&channel=partner&sub_ch=summer sale");
        assertChannel("partner", "summer_sale");
        // pcampaignid outranks an organic utm source. utm_source=fb maps to facebook, with
        // utm_medium as sub_ch.
        refer("pcampaignid=77&utm_source=google-play&utm_medium=organic");
        assertChannel("game_adw", "77");
        refer("utm_source=fb&utm_medium=cpc ads");
        assertChannel("facebook", "cpc_ads");
        // A URL-encoded referrer is decoded first and resolves to gp_origin with an empty sub_ch.
        refer("utm_source%3Dgoogle-play%26utm_medium%3Dorganic");
        assertChannel("gp_origin", "");
    }
}
