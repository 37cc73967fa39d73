/*
 * Drives the AdUnityPlayerActivity methods that Unity calls and checks the replies in the "Unity"
 * log. Each reply is prefixed with the object and method names passed to init, or blank names
 * before init. The tests cover ad readiness and requests, the store purchase flow, VIP state and
 * level statistics. Several static switches are process-wide, so setUp and tearDown reset them,
 * and the stat preferences are cleared before each test: the fake ad fill (MobileAds.noFill), the
 * fake store result (IabHelper.paid), isVip and running.
 */
package com.nordevo.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nordevo.sdk.core.stat.LocalStatStore;
import com.nordevo.sdk.util.IABUtil.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    private final List<ActivityController<AdUnityPlayerActivity>> made = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears stored stats such as is_vip so one test's purchases cannot make the next one a
        // VIP.
        LocalStatStore.getLocalStatShared(RuntimeEnvironment.getApplication()).edit().clear().commit();
        AdUnityPlayerActivity.isVip = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<AdUnityPlayerActivity> c : made) {
            // Some tests destroy their first controller themselves, so only the ones still alive
            // are destroyed here.
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
        }
        MobileAds.noFill = false;
        IabHelper.paid = false;
        AdUnityPlayerActivity.isVip = false;
        AdUnityPlayerActivity.running = false;
    }

    private AdUnityPlayerActivity start() {
        ActivityController<AdUnityPlayerActivity> c =
                Robolectric.buildActivity(AdUnityPlayerActivity.class).setup();
        made.add(c);
        idle();
        return c.get();
    }

    private AdUnityPlayerActivity init() {
        AdUnityPlayerActivity a = start();
        a.init("GM", "On");
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static String last(String tag) {
        List<String> l = logs(tag);
        // Fails with an index error if nothing has been logged under the tag.
        return l.get(l.size() - 1);
    }

    /**
     * Expects the activity to have started the store flow for a result with request code 10001. It
     * answers RESULT_OK with no data, and the outcome the tests see then follows IabHelper.paid.
     */
    private static void answerStore(AdUnityPlayerActivity a) {
        idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10001, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void initSucceedsAndAdsAreReadyOnlyAfterIt() {
        AdUnityPlayerActivity a = start();
        // Before init, the reply has blank names and reports false: "  x@false".
        a.hasAdIsReady("x", 10);
        idle();
        a.init("GM", "On");
        idle();
        a.hasAdIsReady("c", 10);
        a.hasAdIsReady("d", 6);
        idle();
        assertEquals(Arrays.asList("  x@false", "GM On init@success", "GM On c@true", "GM On d@true"),
                logs("Unity"));
    }

    @Test
    public void requestAdOpensLoadedNativeAd() {
        AdUnityPlayerActivity a = init();
        a.requestAd("a1", 3);
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AdmobInterstitialNativeAdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("a1", i.getStringExtra("actionId"));
        assertEquals(3, i.getIntExtra("position", -1));
    }

    @Test
    public void requestAdWithoutAdFailsAndUnknownTypeSendsNothing() {
        MobileAds.noFill = true;
        AdUnityPlayerActivity a = init();
        // Type 9 produces no reply and opens no screen. With no fill, the a1 request replies fail.
        a.requestAd("x", 9);
        a.requestAd("a1", 3);
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Arrays.asList("GM On init@success", "GM On a1@fail"), logs("Unity"));
    }

    @Test
    public void bannerRequestPutsLoadedBannerAtBottom() {
        AdUnityPlayerActivity a = init();
        assertEquals(0, a.bottomAdLayout.getChildCount());
        // A "b" request is expected to add exactly one AdView to the bottom layout.
        a.requestAd("b", 10);
        idle();
        assertEquals(1, a.bottomAdLayout.getChildCount());
        assertTrue(a.bottomAdLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void purchasesGoThroughStoreAndPaidMemberIsVipOnNextCreate() {
        AdUnityPlayerActivity a = init();
        a.requestPurchase("p", 1);
        answerStore(a);
        a.requestBuyMember("m", 2);
        answerStore(a);
        // With the store unpaid, both purchases fail and the VIP check replies notvip.
        a.isVIPValid();
        IabHelper.paid = true;
        a.requestBuyMember("v", 2);
        answerStore(a);
        made.get(0).destroy();
        // After destroying the first activity and resetting the static flag, a new, uninitialised
        // activity still reports isvip. This means VIP status is restored from stored state on
        // create, and the reply carries blank names.
        AdUnityPlayerActivity.isVip = false;
        start().isVIPValid();
        assertEquals(Arrays.asList("GM On init@success", "GM On p@fail", "GM On m@fail",
                "GM On notvip", "GM On v@success", "  isvip"), logs("Unity"));
    }

    @Test
    public void purchasesUpdatedBroadcastRestoresOnlyAPaidMembership() {
        AdUnityPlayerActivity a = init();
        Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        a.requestPurchase("p", 1);
        answerStore(a);
        a.requestBuyMember("m", 2);
        answerStore(a);
        IabHelper.paid = true;
        // A paid ordinary purchase followed by the purchases-updated broadcast still leaves the
        // user a non-VIP.
        a.requestPurchase("q", 1);
        answerStore(a);
        a.sendBroadcast(updated);
        idle();
        a.isVIPValid();
        a.requestBuyMember("v", 2);
        answerStore(a);
        // Wiping the stored stats and the flag gives notvip. The next broadcast, with a paid
        // membership on record at the store, restores isvip and stores is_vip true.
        LocalStatStore.getLocalStatShared(a).edit().clear().commit();
        AdUnityPlayerActivity.isVip = false;
        a.isVIPValid();
        a.sendBroadcast(updated);
        idle();
        a.isVIPValid();
        assertTrue(LocalStatStore.getLocalStatShared(a).getBoolean("is_vip", false));
        assertEquals(Arrays.asList("GM On init@success", "GM On p@fail", "GM On m@fail", "GM On q@success",
                "GM On notvip", "GM On v@success", "GM On notvip", "GM On isvip"), logs("Unity"));
        made.get(0).destroy();
        LocalStatStore.getLocalStatShared(a).edit().clear().commit();
        // Once the activity is destroyed, the broadcast no longer sets is_vip, because only the
        // activity was handling it.
        RuntimeEnvironment.getApplication().sendBroadcast(updated);
        idle();
        assertFalse(LocalStatStore.getLocalStatShared(a).getBoolean("is_vip", false));
    }

    @Test
    public void recordPlayerLevelStoresStatsAndLogsFlurryThenFirebase() {
        AdUnityPlayerActivity a = start();
        a.recordPlayerLevel(12, 99999, 3);
        idle();
        SharedPreferences p = LocalStatStore.getLocalStatShared(a);
        assertEquals(12, p.getInt("current_user_level", 0));
        assertEquals(3, p.getInt("current_spore_level", 0));
        // Money is stored as a string of the double, so 99999 becomes "99999.0".
        assertEquals("99999.0", p.getString("current_user_money", null));
        assertEquals("UserData {spore_level=SporeLevel_3, user_level=Level_12, user_money=UserMoney_100K}",
                last("Flurry"));
        String fb = "UserData {current_spore_level=3, current_user_level=12, current_user_money=99999.0}";
        // The Firebase line is expected to appear exactly 2200 ms after the call: it is absent at
        // 2199 ms and present 1 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2199));
        assertFalse(logs("Firebase").contains(fb));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(logs("Firebase").contains(fb));
    }

    @Test
    public void moneyTierBoundsAreExclusive() {
        AdUnityPlayerActivity a = start();
        // Each value at a bound falls into the next tier. For example, 99999 goes to 100K and 1e5
        // goes to 10M, and so on up to 1e16, which goes to Infinity.
        double[] money = {99999, 1e5, 1e7, 1e10, 1e13, 1e16};
        String[] tier = {"100K", "10M", "10G", "10T", "1000T", "Infinity"};
        for (int i = 0; i < money.length; i++) {
            a.recordPlayerLevel(1, money[i], 1);
            idle();
            assertTrue(money[i] + ": " + last("Flurry"),
                    last("Flurry").endsWith("user_money=UserMoney_" + tier[i] + "}"));
        }
    }
}
