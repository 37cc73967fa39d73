/*
 * Hosts the Unity player view and bridges it to the native ad, billing and stats code. Unity calls
 * the public methods, which mostly wrap their arguments in a Message with a numeric code and post
 * it to one of three handlers. Results come back as EventBus events; each onEventMainThread
 * handler formats a string such as 'actionId@success' and sends it to the Unity object and method
 * set by init. The lifecycle callbacks record first launch, resume and leave times in the local
 * stat preferences, schedule an hourly persisted job, and forward pause and resume to the
 * interstitial controller when one exists. The static running and isVip flags expose state to
 * other components.
 */
package com.nordevo.sdk.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordevo.sdk.R;
import com.nordevo.sdk.badge.BadgeCounter;
import com.nordevo.sdk.core.ad.controller.InterstitialAdController;
import com.nordevo.sdk.core.config.RemoteConfigFetcher;
import com.nordevo.sdk.core.stat.DisplayUtil;
import com.nordevo.sdk.core.stat.LocalStatStore;
import com.nordevo.sdk.core.stat.VipChecker;
import com.nordevo.sdk.event.AdBuyEvent;
import com.nordevo.sdk.event.AdCloseEvent;
import com.nordevo.sdk.event.AdPlayEvent;
import com.nordevo.sdk.event.AdPurchaseEvent;
import com.nordevo.sdk.event.AdRequestEvent;
import com.nordevo.sdk.event.AdResultEvent;
import com.nordevo.sdk.event.AdStatusEvent;
import com.nordevo.sdk.event.GemEvent;
import com.nordevo.sdk.event.PushStateEvent;
import com.nordevo.sdk.event.UserDataEvent;
import com.nordevo.sdk.model.PlayerStats;
import com.nordevo.sdk.service.RecallJobService;
import com.nordevo.sdk.util.IABUtil.BillingManager;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AdUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Set true in onCreate and onResume and false in onPause and onDestroy. Because it is static,
     * it reflects whichever instance changed it last.
     */
    public static boolean running = false;
    RelativeLayout bottomAdLayout = null;
    InterstitialAdController adController = null;
    /**
     * Target GameObject and method for every UnitySendMessage call here. Both stay empty until
     * init is called.
     */
    String unityObjectName = "";
    String unityMethodName = "";
    Handler mainHandler;
    Handler purchaseHandler;
    Handler buyMemberHandler;
    /**
     * Cached result of VipChecker.isVip, taken once in onCreate; isVIPValid reports this value
     * rather than checking again.
     */
    public static boolean isVip = false;
    private RelativeLayout adLoadingLayout = null;
    RelativeLayout resultAdLayout = null;
    /**
     * Set when a DisplayADStart push state arrives and cleared in onResume. While it is set,
     * onPause and onDestroy skip writing leave_time, so leaving the screen to show an ad is not
     * recorded as leaving the game.
     */
    private boolean displayingAd = false;

    /**
     * The three handlers are built in the constructor, so they exist before onCreate runs.
     */
    public AdUnityPlayerActivity() {
        mainHandler = new MainHandler(this);
        purchaseHandler = new PurchaseHandler(this);
        buyMemberHandler = new BuyMemberHandler(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Pass on the activity result to the helper for handling
        if (requestCode == BillingManager.REQUEST_CODE) {
            if (BillingManager.getInstance(this).iabHelper != null) {
                if (!BillingManager.getInstance(this).iabHelper.handleActivityResult(
                        requestCode, resultCode, data)) {
                    // not handled by the billing helper
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    /**
     * Unity must call this before any result can reach it, because every callback targets these
     * two names. It then posts message 10086 to the main handler.
     */
    public void init(String objName, String methodName) {
        unityObjectName = objName;
        unityMethodName = methodName;
        mainHandler.sendEmptyMessage(10086);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unity_player);


        LinearLayout unityView = findViewById(R.id.UnityView);


        // The Unity view goes into the UnityView container instead of being the content view
        // itself. This keeps the layout's bottom ad, loading and result ad areas, which are looked
        // up next, alongside it.
        unityView.addView(mUnityPlayer.getView());

        bottomAdLayout = findViewById(R.id.bottom_ad_layout);

        adLoadingLayout = findViewById(R.id.ad_loading);

        resultAdLayout = findViewById(R.id.result_ad_layout);


        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // JobScheduler exists only from API 21, so older devices get no job. The job runs
        // RecallJobService every 60*60*1000 = 3,600,000 ms, survives reboots and needs no network.
        // The fixed id 1 makes each launch replace the same job instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler =
                    (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            final int JOB_ID = 1;

            JobInfo.Builder builder =
                    new JobInfo
                            .Builder(JOB_ID, new ComponentName(this.getPackageName(),
                            RecallJobService.class.getName()));

            builder.setPeriodic(60 * 60 * 1000)
                    .setPersisted(true)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);

            jobScheduler.schedule(builder.build());
        }


        SharedPreferences localStat = LocalStatStore.getLocalStatShared(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The from extra tells how the app was opened: recall and recall_activity each log their
        // own Firebase event.
        String from = getIntent().getStringExtra("from");
        if ("recall".equals(from)) {
            firebaseAnalytics.logEvent("from_notification", null);
        }
        if ("recall_activity".equals(from)) {
            firebaseAnalytics.logEvent("from_recall_activity", null);
        }

        // The badge flag is read here before it is reset below, so each displayed badge is logged
        // at most once.
        if (localStat.getBoolean("badge_display", false)) {
            firebaseAnalytics.logEvent("from_badge_display", null);
        }


        BadgeCounter.removeCount(this.getApplicationContext());

        localStat.edit().putBoolean("badge_display", false).commit();


        running = true;
        // Written only when absent, so the value always keeps the very first launch time.
        if (!localStat.contains("first_launch_time")) {
            localStat.edit().putLong("first_launch_time", System.currentTimeMillis()).commit();
        }
        // Each remote config is requested only while its server_*_config flag is false or missing;
        // nothing in this method sets those flags.
        if (!localStat.getBoolean("server_ad_config", false)) {
            RemoteConfigFetcher.getAdConfig(this);
        }
        if (!localStat.getBoolean("server_popup_config", false)) {
            RemoteConfigFetcher.getPopupConfig(this);
        }
        if (!localStat.getBoolean("server_cpm_config", false)) {
            RemoteConfigFetcher.getCpmConfig(this);
        }
        isVip = VipChecker.isVip(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad controller and the billing manager. As in onPause, leave_time is skipped
        // while an ad is displaying.
        running = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adController != null) {
            adController.release();
        }
        if (!displayingAd) {
            LocalStatStore.getLocalStatShared(this).edit().putLong(
                    "leave_time", System.currentTimeMillis()).commit();
        }
        BillingManager.getInstance(this).release();
        super.onDestroy();

    }

    /**
     * Sends 'actionId@success' or 'actionId@fail'; for example, action id a1 with success gives
     * 'a1@success'.
     */
    public void onEventMainThread(AdRequestEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    /**
     * Unlike the other ad events, status is reported as true or false, so a ready ad for a1 gives
     * 'a1@true'.
     */
    public void onEventMainThread(AdStatusEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("true");
        } else {
            builder.append("false");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(AdPlayEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(AdBuyEvent event) {

        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(AdPurchaseEvent event) {

        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(AdResultEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    /**
     * Gem results use the fixed action getgem and append the amount after a pipe; success with
     * amount 50 gives 'getgem@success|50'.
     */
    public void onEventMainThread(GemEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append("getgem@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        builder.append("|");
        builder.append(event.amount);
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    /**
     * Forwards 'pushState@state|data'; for example, DisplayADExit with data 3 gives
     * 'pushState@DisplayADExit|3'. A DisplayADStart state also sets displayingAd, so the pause
     * that follows is not stored as leave_time.
     */
    public void onEventMainThread(final PushStateEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append("pushState@");
        builder.append(event.state);
        builder.append("|");
        builder.append(event.data);
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
        if (event.state.equals("DisplayADStart")) {
            displayingAd = true;
        }
    }

    /**
     * Uses the same actionId@success/fail format as the request events.
     */
    public void onEventMainThread(final AdCloseEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();

        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    /**
     * The message is sent whether or not the event succeeded.
     */
    public void onEventMainThread(UserDataEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.actionId);
        builder.append("@");
        if (event.success) {
            builder.append("success");
        } else {
            builder.append("fail");
        }
        String msg = builder.toString();
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
        if (event.success) {

        }
    }

    /**
     * Applied in onResume and cleared in onPause, so the screen is kept on only while the activity
     * is in the foreground.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // leave_time is written here, on pause, unless an ad is showing; onResume resets
        // leave_record at the same time it stores resume_time.
        running = false;
        if (!displayingAd) {
            LocalStatStore.getLocalStatShared(this).edit()
                    .putLong("leave_time", System.currentTimeMillis()).commit();
        }
        clearKeepScreenOn();
        if (adController != null) {
            adController.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // displayingAd is cleared on return, so a later ordinary pause is recorded as a leave
        // again.
        displayingAd = false;
        running = true;
        LocalStatStore.getLocalStatShared(this).edit()
                .putLong("resume_time", System.currentTimeMillis())
                .putInt("leave_record", 0)
                .commit();

        keepScreenOn();

        if (adController != null) {
            adController.onResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session is bounded by onStart and onStop, so it spans the visible period
        // rather than the foreground period.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Sends the level, spore level and money tier to Flurry, and stores the raw values in local
     * stats. Money is stored as a string, since SharedPreferences has no double setter. It then
     * posts message 20000 to the main handler after 2200 ms.
     */
    void logUserData(PlayerStats stats) {
        Map<String, String> params = new HashMap<>();
        params.put("user_level", "Level_" + stats.userLevel);
        params.put("spore_level", "SporeLevel_" + stats.sporeLevel);
        params.put("user_money", formatMoneyTier(stats.userMoney));
        FlurryAgent.logEvent("UserData", params);

        LocalStatStore.getLocalStatShared(this).edit()
                .putInt("current_user_level", stats.userLevel)
                .putInt("current_spore_level", stats.sporeLevel)
                .putString("current_user_money", "" + stats.userMoney)
                .commit();

        mainHandler.sendEmptyMessageDelayed(20000, 2200);

    }

    /**
     * Maps money to the bucket of its upper bound, with thresholds 1e5, 1e7, 1e10, 1e13 and 1e16.
     * For example, 50,000 gives UserMoney_100K, 5e6 gives UserMoney_10M, and 1e12 gives
     * UserMoney_10T. Values of 1e16 and above, and NaN, since every comparison with NaN is false,
     * give UserMoney_Infinity.
     */
    private String formatMoneyTier(double money) {
        if (money < 100000) {
            return "UserMoney_100K";
        } else if (money < 10000000) {
            return "UserMoney_10M";
        } else if (money < 1E10) {
            return "UserMoney_10G";
        } else if (money < 1E13) {
            return "UserMoney_10T";
        } else if (money < 1E16) {
            return "UserMoney_1000T";
        } else {
            return "UserMoney_Infinity";
        }
    }

    /**
     * Types 0 to 8 map to message codes 101 to 109 (code = 101 + type), and type 10 maps to code
     * 0. Any other type, such as 9, posts nothing. Every posted message carries actionId in obj
     * and the type in arg1.
     */
    public void requestAd(String actionId, int type) {
        Log.e("AdUnityPlayer1", "requestAd: " + type + "|actionId:" + actionId);
        Message message = new Message();
        switch (type) {
            case 0:
                message.what = 101;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 1:
                message.what = 102;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 2:
                message.what = 103;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 3:
                message.what = 104;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 4:
                message.what = 105;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 5:
                message.what = 106;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;

            case 6:
                message.what = 107;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 7:
                message.what = 108;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 8:
                message.what = 109;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
            case 10:
                message.what = 0;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
        }
    }

    /**
     * The product type itself becomes the message code for the purchase handler, and actionId
     * rides in obj.
     */
    public void requestPurchase(String actionId, int productType) {
        Message message = new Message();
        message.what = productType;
        message.obj = actionId;
        purchaseHandler.sendMessage(message);
    }

    /**
     * Only types 10 and 6 do anything. Type 10 posts an ActionRequestRunnable on a new Handler
     * bound to the calling thread's looper. Type 6 sends message 7 to the main handler.
     */
    public void hasAdIsReady(String actionId, int type) {
        Log.e("AdUnityPlayer1", "hasAdIsReady: " + type + "|actionId:" + actionId);
        Message message = new Message();
        switch (type) {

            case 10:
                new Handler().post(new ActionRequestRunnable(this, actionId));
                break;

            case 6:
                Log.e("AdUnityPlayer1", "hasAdIsReady: exitShop");
                message.what = 7;
                message.obj = actionId;
                message.arg1 = type;
                mainHandler.sendMessage(message);
                break;
        }
    }

    /**
     * Posts code 40000 with the action in arg1 and no action id.
     */
    public void closeNativeAD(final int action) {
        Message message = new Message();
        message.what = 40000;
        message.arg1 = action;
        mainHandler.sendMessage(message);
    }

    /**
     * Replies 'isvip' or 'notvip' through the Unity callback, using the value cached in onCreate.
     */
    public void isVIPValid() {
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, isVip ? "isvip" : "notvip");
    }

    /**
     * Works like requestPurchase, but sends the member type as the code to the buy-member handler.
     */
    public void requestBuyMember(String actionId, int memberType) {

        Message message = new Message();
        message.what = memberType;
        message.obj = actionId;
        buyMemberHandler.sendMessage(message);
    }

    public boolean hasExternalStoragePermission() {
        // checkCallingOrSelfPermission checks this app's own grant when it is not handling an
        // incoming IPC call.
        int perm = checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Posts code 30000 with the event type in arg1.
     */
    public void recordEvent(int type) {
        Message message = new Message();
        message.what = 30000;
        message.arg1 = type;
        mainHandler.sendMessage(message);
    }

    /**
     * Packs the three values into a PlayerStats object and posts it as obj with code 10000.
     */
    public void recordPlayerLevel(int level, double money, int sporeLevel) {
        PlayerStats stats = new PlayerStats();
        stats.userLevel = level;
        stats.userMoney = money;
        stats.sporeLevel = sporeLevel;


        Message message = new Message();
        message.what = 10000;
        message.obj = stats;
        mainHandler.sendMessage(message);
    }

    public void recordEventNative(int action) {
        // Each code from 0 to 12 triggers exactly one DisplayUtil handler; any other code is
        // ignored.
        switch (action) {
            case 0:// 双倍离线收益
                DisplayUtil.handleDoubleOfflineRewardShow(this);
                break;
            case 1:// 双倍离线收益
                DisplayUtil.handleDoubleOfflineRewardClick(this);
                break;
            case 2://2倍加速展示
                DisplayUtil.handleDoubleSpeedShow(this);
                break;
            case 3://2倍加速点击
                DisplayUtil.handleDoubleSpeedClick(this);
                break;
            case 4://宝箱
                DisplayUtil.handleBoxDrop(this);
                break;
            case 5://打开宝箱
                DisplayUtil.handleBoxOpen(this);
                break;
            case 6://免费大招
                DisplayUtil.handleFreeBuyShow(this);
                break;
            case 7://免费大招弹窗
                DisplayUtil.handleFreeBuyClick(this);
                break;
            case 8://免费升级
                DisplayUtil.handleFreeUpgradeShow(this);
                break;
            case 9://免费升级弹窗
                DisplayUtil.handleFreeUpgradeClick(this);
                break;
            case 10:// 升级
                DisplayUtil.handleLevelUp(this);
                break;
            case 11:// 新车
                DisplayUtil.handleNewCar(this);
                break;
            case 12:// 关闭商店
                DisplayUtil.handleCloseShop(this);
                break;
        }
    }
}
