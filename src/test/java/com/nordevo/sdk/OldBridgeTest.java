/*
 * Robolectric tests drive AdUnityPlayerActivity through init and requestAd, then read Unity's
 * replies from the log tag Unity, each line prefixed with object and method. Ad SDK calls are
 * counted from the AdMob and AudienceNetwork log tags, and the static noFill switches on MobileAds
 * and AdError force loads to fail. Virtual time moves only when a test asks: idle for plain tasks,
 * run for stepping through animations. tearDown destroys each launched activity and resets both
 * switches, so no test leaks state into the next.
 */
package com.nordevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.nordevo.sdk.view.LoadingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older ("v1") Unity bridge, its ad managers, AdLoadingActivity and LoadingView. */
@RunWith(RobolectricTestRunner.class)
public class OldBridgeTest {
    /**
     * Records every activity launched, so tearDown destroys them even when an assertion fails.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : launched) {
            c.destroy();
        }
        // The switches are static and outlive a test in the same JVM, so they are reset here.
        MobileAds.noFill = false;
        AdError.noFill = false;
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        launched.add(c);
        return c.get();
    }

    /** Launches v1 and calls init as Unity does. */
    private AdUnityPlayerActivity bridge() {
        AdUnityPlayerActivity a = launch(AdUnityPlayerActivity.class, null);
        // These names become the prefix "Game OnMsg " that unity() strips.
        a.init("Game", "OnMsg");
        // Runs the queued init message, which builds the controller and sends init@success.
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs main-looper tasks one at a time for ms of virtual time; each animation frame moves
     * the clock on 15 ms (idle() would not return while an animation runs). Bounded.
     */
    private static void run(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        // The 9000-task cap ends the loop even if the clock stops; at 15 ms a frame it covers 135
        // s, more than any run here asks for.
        for (int i = 0; i < 9000 && SystemClock.uptimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Unity replies to Game.OnMsg, without the DisplayAD* state pushes. */
    private static List<String> unity() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Unity")) {
            if (!i.msg.contains("@DisplayAD")) {
                out.add(i.msg.replace("Game OnMsg ", ""));
            }
        }
        return out;
    }

    private static int count(String tag, String prefix) {
        int n = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            // Only lines that start with the prefix count, so "RewardedVideoAd show" and
            // "RewardedVideoAd loadAd" are told apart.
            n += i.msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    private static List<String> list(String... s) {
        return Arrays.asList(s);
    }

    @Test
    public void initThenBottomBanner() {
        AdUnityPlayerActivity a = bridge();
        assertEquals(list("init@success"), unity());
        // Type 0 is the banner: the reply a@success and one child in bottom_ad_layout.
        a.requestAd("a", 0);
        idle(0);
        assertEquals(list("init@success", "a@success"), unity());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.bottom_ad_layout)).getChildCount());
    }

    @Test
    public void rewardedShowsOverlayThenAdmobVideoWhenAudienceNetworkHasNoFill() {
        AdError.noFill = true;
        AdUnityPlayerActivity a = bridge();
        a.requestAd("b", 1);
        // Running only the request message catches the loading overlay before the ad flow
        // finishes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        View overlay = a.findViewById(R.id.ad_loading);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(0);
        // With Audience Network empty, type 1 falls back to an AdMob rewarded video, and the
        // loading push comes before the result.
        assertEquals(list("init@success", "pushState@AdLoading|1", "b@success"), unity());
        assertEquals(1, count("AdMob", "RewardedVideoAd show"));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void rewardedFailsOnceAfterAdmobRetriesAndInterstitialFallbackFail() {
        AdError.noFill = true;
        MobileAds.noFill = true;
        AdUnityPlayerActivity a = bridge();
        a.requestAd("b", 1);
        run(15000);
        // After 15 s the bridge is still retrying, so no failure has been reported yet.
        assertFalse(unity().contains("b@fail"));
        run(15000);
        assertEquals(list("init@success", "pushState@AdLoading|1", "b@fail"), unity());
        // Nine rewarded loads, then a single interstitial fallback load, before one b@fail.
        assertEquals(9, count("AdMob", "RewardedVideoAd loadAd"));
        assertEquals(1, count("AdMob", "InterstitialAd loadAd"));
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading).getVisibility());
    }

    @Test
    public void closeViewFailsHidesOverlayAndKeepsLaterAdFromShowing() {
        AdUnityPlayerActivity a = bridge();
        a.requestAd("b", 1);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Closing while loading reports fail; idling 30 s lets late loads finish, and still
        // nothing is shown.
        a.findViewById(R.id.close_view).performClick();
        idle(30000);
        assertEquals(list("init@success", "pushState@AdLoading|1", "b@fail"), unity());
        assertEquals(0, count("AudienceNetwork", "RewardedVideoAd show"));
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading).getVisibility());
    }

    private static RewardsVideoAdManager rewards(AdUnityPlayerActivity a) throws Exception {
        // Reads the private rewardsVideoAdManager field to reach its listeners.
        Field f = CommonSDKManager.class.getDeclaredField("rewardsVideoAdManager");
        f.setAccessible(true);
        return (RewardsVideoAdManager) f.get(a.commonSDKManager);
    }

    @Test
    public void rewardedTapOnTheAdWithoutWatchingFails() throws Exception {
        AdUnityPlayerActivity a = bridge();
        a.requestAd("b", 1);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Audience Network path: clicked, then closed without a reward, gives b@fail.
        rewards(a).rewardedVideoAdListener.onAdClicked(null);
        rewards(a).rewardedVideoAdListener.onRewardedVideoClosed();
        idle(0);
        a.requestAd("c", 1);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // AdMob path: left the app, then closed, gives c@fail.
        rewards(a).admobRewardsAdListener.onRewardedVideoAdLeftApplication();
        rewards(a).admobRewardsAdListener.onRewardedVideoAdClosed();
        idle(0);
        assertEquals(list("init@success", "pushState@AdLoading|1", "b@fail",
                "pushState@AdLoading|1", "c@fail"), unity());
    }

    @Test
    public void hasAdIsReadyAndListBackAd() {
        AdUnityPlayerActivity a = bridge();
        // Type 4 before anything has loaded answers e@fail; the readiness checks then answer
        // c@true and d@true, and a later type 4 request pushes AdPreload|4 and shows one Audience
        // Network interstitial.
        a.requestAd("e", 4);
        a.hasAdIsReady("c", 2);
        a.hasAdIsReady("d", 4);
        idle(0);
        a.requestAd("d", 4);
        idle(0);
        assertEquals(list("init@success", "e@fail", "c@true", "d@true", "pushState@AdPreload|4",
                "d@success"), unity());
        assertEquals(1, count("AudienceNetwork", "InterstitialAd show"));
    }

    private Activity adLoading(String from, String actionId) {
        // AdLoadingActivity reads its mode from "from" and the reply target from "actionId".
        Intent intent = new Intent().putExtra("from", from).putExtra("actionId", actionId);
        Activity a = launch(AdLoadingActivity.class, intent);
        idle(0);
        return a;
    }

    @Test
    public void adLoadingRewardsReportsThroughBridge() {
        bridge();
        // With fill, the rewards mode finishes at once and replies r@success.
        assertTrue(adLoading("rewards", "r").isFinishing());
        MobileAds.noFill = true;
        Activity a = adLoading("rewards", "q");
        // With AdMob unfilled, the screen stays open waiting for an ad.
        assertFalse(a.isFinishing());
        // tapping the ad and leaving the app, without watching, earns nothing
        ((AdLoadingActivity) a).admobRewardsAdListener.onRewardedVideoAdLeftApplication();
        // Back, then 10 s, finishes it with q@fail.
        a.findViewById(R.id.back).performClick();
        idle(10000);
        assertTrue(a.isFinishing());
        assertEquals(list("init@success", "r@success", "q@fail"), unity());
    }

    @Test
    public void adLoadingOtherFromShowsInterstitialAndFinishes() {
        // Any "from" other than rewards shows an AdMob interstitial and finishes, with no bridge
        // needed.
        assertTrue(adLoading("result", "i").isFinishing());
        assertEquals(1, count("AdMob", "InterstitialAd show"));
    }

    private static Object field(LoadingView v, String name) throws Exception {
        Field f = LoadingView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(v);
    }

    private static int exactly(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void loadingViewsOfDifferentSizesDrawAboutTheirOwnCenters() {
        Activity host = launch(Activity.class, null);
        LoadingView small = new LoadingView(host);
        small.measure(exactly(400), exactly(400));
        // Measuring a 1000 px view afterwards must not move where the 400 px view draws.
        new LoadingView(host).measure(exactly(1000), exactly(1000));
        final List<Float> x = new ArrayList<>();
        // This Canvas records each arc's center instead of drawing it.
        small.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint p) {
                x.add(oval.centerX());
            }
        });
        // dot 0 sits 150 px left of the small view's center
        assertEquals(50f, x.get(0), 0.01f);
    }

    @Test
    public void loadingViewCyclesModesUntilStopped() throws Exception {
        LoadingView v = new LoadingView(launch(Activity.class, null));
        v.measure(exactly(600), exactly(600));
        // Layout gives the view its bounds before start.
        v.layout(0, 0, 600, 600);
        v.start();
        // main cycle 0-1500 ms, pulse to 2500, spin to 3500, main again to 5000, pulse
        int[] at = {750, 1250, 1000, 1000, 1250};
        int[] mode = {1, 3, 2, 1, 3};
        // Cumulative times 750, 2000, 3000, 4000 and 5250 ms land in main, pulse, spin, main and
        // pulse.
        for (int i = 0; i < at.length; i++) {
            run(at[i]);
            assertEquals("at step " + i, mode[i], field(v, "mode"));
        }
        // stop clears running before it cancels, so the pulse's end listener starts no spin and
        // mode stays 3.
        v.stop();
        run(1250);
        assertEquals(false, field(v, "running"));
        assertEquals(3, field(v, "mode"));
    }
}
