/*
 * Bridges a Unity game and the ad managers: it hosts the Unity view, takes ad calls from Unity,
 * and sends results back with UnitySendMessage. Unity has to call init first, which stores the
 * reply object and method, then builds the CommonSDKManager on a posted runnable and replies
 * "init@success". requestAd, and the exitShop branch of hasAdIsReady, turn a position code into a
 * message for unityHandler, whose handleMessage calls the manager for that slot. Results come back
 * as EventBus events, and the onEventMainThread methods format them into reply strings for Unity.
 */
package com.nordevo.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordevo.sdk.event.OnAdStatusEvent;
import com.nordevo.sdk.event.OnDoubleSpeedEvent;
import com.nordevo.sdk.event.OnListBackEvent;
import com.nordevo.sdk.event.OnShowBannerEvent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import de.greenrobot.event.EventBus;

/**
 * 广告展示的Activity
 * 用于展示各种广告及与unity通信
 */
public class AdUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Message codes for unityHandler. PRELOAD_EXIT_SHOP has no matching position and is sent only
     * from hasAdIsReady.
     */
    private static final int LOAD_BOTTOM = 0;
    private static final int LOAD_DOUBLE_SPEED = 1;
    private static final int LOAD_DOUBLE_INCOME = 2;
    private static final int LOAD_FREE_BUY = 3;
    private static final int LOAD_EXIT_SHOP = 4;
    private static final int PRELOAD_EXIT_SHOP = 5;

    /**
     * Container the bottom banner goes into; handed to the manager by the LOAD_BOTTOM branch.
     */
    RelativeLayout bottomAdLayout = null;
    CommonSDKManager commonSDKManager = null;
    private String unityObjectName = "";
    private String unityMethodName = "";

    /**
     * Position codes that Unity passes to requestAd and hasAdIsReady; each equals the message code
     * of its slot (doubleIncome 2 maps to LOAD_DOUBLE_INCOME 2) and is forwarded as arg1.
     */
    private static final int bottom = 0;
    private static final int doubleSpeed = 1;
    private static final int doubleIncome = 2;
    private static final int freeBuy = 3;
    private static final int exitShop = 4;

    private RelativeLayout adLoadingView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_unity_player);
        LinearLayout unityView = findViewById(R.id.UnityView);
        // Embeds the inherited Unity player view in the UnityView container of this layout.
        unityView.addView(mUnityPlayer.getView());
        bottomAdLayout = findViewById(R.id.bottom_ad_layout);
        adLoadingView = findViewById(R.id.ad_loading);
        // Registering subscribes the onEventMainThread methods below; the check keeps a second
        // register call from being made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery and releases the banner before super.onDestroy tears down the Unity
        // player.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (commonSDKManager != null){
            commonSDKManager.release();
        }
        super.onDestroy();
    }

    /**
     * 由unity进行调用，创建广告管理器，并将初始化状态发回给unity
     */
    public void init(final String unityObjectName, final String unityMethodName){
        // unityObjectName and unityMethodName are the target object and method for every later
        // UnitySendMessage. commonSDKManager stays null until the posted runnable runs, so init
        // has to come before any request.
        this.unityObjectName = unityObjectName;
        this.unityMethodName = unityMethodName;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                commonSDKManager = new CommonSDKManager(AdUnityPlayerActivity.this);
                UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, "init@success");
            }
        });

    }

    /**
     * 由unity进行调用，发送广告请求给commonSDKManager
     */
    public void requestAd(String actionId, int position){
        // Every case fills the same fields: what is the slot's code, obj the actionId, and arg1
        // the position, which the rewarded slots pass on to their manager.
        Message msg = new Message();
        // Positions outside 0 to 4 fall to default and send nothing, so Unity gets no reply.
        switch (position){

            case bottom:
                msg.what = LOAD_BOTTOM;
                msg.obj = actionId;
                msg.arg1 = position;
                unityHandler.sendMessage(msg);
                break;
            case doubleSpeed:
                msg.what = LOAD_DOUBLE_SPEED;
                msg.obj = actionId;
                msg.arg1 = position;
                unityHandler.sendMessage(msg);
                break;
            case doubleIncome:
                msg.what = LOAD_DOUBLE_INCOME;
                msg.obj = actionId;
                msg.arg1 = position;
                unityHandler.sendMessage(msg);
                break;
            case freeBuy:
                msg.what = LOAD_FREE_BUY;
                msg.obj = actionId;
                msg.arg1 = position;
                unityHandler.sendMessage(msg);
                break;
            case exitShop:
                msg.what = LOAD_EXIT_SHOP;
                msg.obj = actionId;
                msg.arg1 = position;
                unityHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * For the banner and the three rewarded slots, it replies "actionId@true" on a posted runnable
     * without checking any ad. For exitShop it queues PRELOAD_EXIT_SHOP, which starts the
     * list-back load and then replies. Any other position gets no reply.
     */
    public void hasAdIsReady(final String actionId, int position){
        switch (position){
            case doubleSpeed:
            case doubleIncome:
            case freeBuy:
            case bottom:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = actionId + "@true";
                        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
                    }
                });
                break;
            case exitShop:
                Message msg = new Message();
                msg.what = PRELOAD_EXIT_SHOP;
                msg.obj = actionId;
                unityHandler.sendMessage(msg);
                break;
        }
    }

    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs the
     * activity, and every manager call below runs on that thread.
     */
    Handler unityHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOAD_BOTTOM:
                    // A banner load that throws becomes an OnShowBannerEvent with result false, so
                    // Unity still receives "actionId@fail".
                    try {
                        commonSDKManager.loadBottomAd(AdUnityPlayerActivity.this, bottomAdLayout,(String)msg.obj);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        OnShowBannerEvent event = new OnShowBannerEvent();
                        event.result = false;
                        event.actionId = (String)msg.obj;
                        EventBus.getDefault().post(event);
                    }
                    break;
                case LOAD_DOUBLE_SPEED:
                    // The three rewarded slots share one loader; arg1 carries the position that
                    // tells them apart.
                    commonSDKManager.loadRewardedAd(AdUnityPlayerActivity.this, (String)msg.obj, msg.arg1);
                    break;
                case LOAD_DOUBLE_INCOME:
                    commonSDKManager.loadRewardedAd(AdUnityPlayerActivity.this, (String)msg.obj, msg.arg1);
                    break;
                case LOAD_FREE_BUY:
                    commonSDKManager.loadRewardedAd(AdUnityPlayerActivity.this, (String)msg.obj, msg.arg1);
                    break;
                case LOAD_EXIT_SHOP:
                    // Shows the ad prepared by PRELOAD_EXIT_SHOP; with none prepared,
                    // showListBackAd posts a failed OnListBackEvent instead.
                    commonSDKManager.showListBackAd((String)msg.obj);
                    break;
                case PRELOAD_EXIT_SHOP:
                    commonSDKManager.loadListBackAd(AdUnityPlayerActivity.this, (String)msg.obj);
                    // Replies ready as soon as the load is started, not after it completes; for
                    // actionId "shop" this sends "shop@true".
                    String adReady = msg.obj + "@" + true;
                    UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, adReady);
                    // Also pushes a status update, which onEventMainThread(OnAdStatusEvent) turns
                    // into "pushState@AdPreload|4".
                    OnAdStatusEvent adStatusEvent = new OnAdStatusEvent();
                    adStatusEvent.status = "AdPreload";
                    adStatusEvent.position = exitShop;
                    EventBus.getDefault().post(adStatusEvent);
                    break;
            }
        }
    };

    /**
     * Banner, rewarded and list-back results all share one reply format: actionId, then "@", then
     * "success" or "fail".
     */
    public void onEventMainThread(OnShowBannerEvent event) {
        String msg = event.actionId + "@" + (event.result ? "success" : "fail");
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(OnDoubleSpeedEvent event) {
        String msg = event.actionId + "@" + (event.result ? "success" : "fail");
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(OnListBackEvent event){
        String msg = event.actionId + "@" + (event.result ? "success" : "fail");
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }

    public void onEventMainThread(OnAdStatusEvent event){
        // Status updates use their own "pushState" prefix in place of an actionId, with status and
        // position joined by "|".
        String msg = "pushState@" +  event.status + "|" + event.position;
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);
    }
}
