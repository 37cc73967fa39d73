/*
 * Exercises the native interstitial screen, AdmobInterstitialNativeAdActivity. The ad is handed
 * over through the application, the screen is opened the way the bridge opens it, and replies to
 * Unity are checked as "Unity" log lines. Choreographer frames are paused while a screen is open,
 * so its animations advance only through the 10 ms idle steps. Every controller is kept for
 * destruction in tearDown, which also unpauses frames.
 */
package com.nordevo.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nordevo.sdk.CommonSdkApplication;
import com.nordevo.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdScreenTest {

    private final List<ActivityController<?>> made = new ArrayList<>();

    @After
    public void tearDown() {
        // Frames are unpaused after destroying activities so later tests start with normal frame
        // timing.
        destroyAll();
        ShadowChoreographer.setPaused(false);
    }

    private void destroyAll() {
        for (ActivityController<?> c : made) {
            c.pause().stop().destroy();
        }
        // Clearing the list keeps tearDown from destroying the same controllers again after a test
        // called destroyAll itself.
        made.clear();
    }

    private <T extends Activity> T start(ActivityController<T> c) {
        made.add(c.setup());
        return c.get();
    }

    // In 10 ms steps: with paused frames one long idleFor jumps the clock past them all.
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static CommonSdkApplication app() {
        return (CommonSdkApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Initialises the bridge with object "Game" and method "OnMsg". The 50 ms idle lets its "Game
     * OnMsg init@success" reply get logged first.
     */
    private AdUnityPlayerActivity bridge() {
        AdUnityPlayerActivity bridge = start(Robolectric.buildActivity(AdUnityPlayerActivity.class));
        bridge.init("Game", "OnMsg");
        idle(50);
        return bridge;
    }

    private AdmobInterstitialNativeAdActivity open(String actionId, int position, boolean ad) {
        // Unpaused, setup() alone runs the whole 3.5 s animation. Paused only now: pausing before
        // the bridge is set up leaves the main looper stuck behind a sync barrier.
        ShadowChoreographer.setPaused(true);
        // The ad travels through the application slot. Passing null simulates opening the screen
        // with no ad loaded.
        app().setAdmobNativeInterstitialAd(ad ? new UnifiedNativeAd("unit") : null);
        Intent intent = new Intent(app(), AdmobInterstitialNativeAdActivity.class)
                .putExtra("actionId", actionId).putExtra("position", position);
        return start(Robolectric.buildActivity(AdmobInterstitialNativeAdActivity.class, intent));
    }

    private static List<String> log(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAdAndClosesOnCircleTapOnlyOnceCrossShows() {
        bridge();
        // The screen is expected to copy the ad's headline, body and call-to-action, then empty
        // the application slot.
        AdmobInterstitialNativeAdActivity screen = open("a1", 3, true);
        assertEquals("unit headline", text(screen, R.id.ad_headline));
        assertEquals("unit body", text(screen, R.id.ad_body));
        assertEquals("unit action", text(screen, R.id.ad_call_to_action));
        assertNull(app().getAdmobNativeInterstitialAd());
        View circle = screen.findViewById(R.id.lac);
        // At 3400 ms, the animation has not finished, so the back press and circle tap are both
        // ignored.
        idle(3400);
        screen.onBackPressed();
        circle.performClick();
        idle(50);
        assertFalse(screen.isFinishing());
        // By about 3650 ms the close control works. The screen then sends the DisplayADExit push
        // state with 3, followed by a success reply for the action id.
        idle(200);
        circle.performClick();
        idle(50);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("Game OnMsg init@success",
                "Game OnMsg pushState@DisplayADExit|3", "Game OnMsg a1@success"), log("Unity"));
    }

    @Test
    public void backRepliesSuccessForEveryPositionButTwo() {
        bridge();
        // The expected list starts from whatever the bridge has already logged, which is its init
        // reply.
        List<String> expected = new ArrayList<>(log("Unity"));
        for (int p = 0; p <= 4; p++) {
            AdmobInterstitialNativeAdActivity screen = open("p" + p, p, true);
            idle(3600);
            screen.onBackPressed();
            idle(50);
            assertTrue(screen.isFinishing());
            expected.add("Game OnMsg pushState@DisplayADExit|3");
            // Position 2 sends only the exit push state and no success reply for its action id.
            if (p != 2) {
                expected.add("Game OnMsg p" + p + "@success");
            }
        }
        assertEquals(expected, log("Unity"));
    }

    @Test
    public void closesItselfAfter200msWithNoAd() {
        AdmobInterstitialNativeAdActivity screen = open("a1", 0, false);
        // With no ad, the screen finishes itself somewhere between 150 and 250 ms.
        idle(150);
        assertFalse(screen.isFinishing());
        idle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bridgeCloseNativeAdClosesScreen() {
        AdUnityPlayerActivity bridge = bridge();
        AdmobInterstitialNativeAdActivity screen = open("a1", 0, true);
        // The bridge's closeNativeAD(0) is expected to finish the open screen within 50 ms.
        bridge.closeNativeAD(0);
        idle(50);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adIsDestroyedWithScreen() {
        open("a1", 0, true);
        idle(3600);
        // The ad is destroyed only when the screen is destroyed, not when its animation ends.
        assertFalse(log("AdMob").contains("UnifiedNativeAd destroy unit"));
        destroyAll();
        assertTrue(log("AdMob").contains("UnifiedNativeAd destroy unit"));
    }
}
