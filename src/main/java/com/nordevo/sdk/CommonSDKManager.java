/*
 * Holds one manager per ad slot for the activity that created it, and starts or releases them on
 * request from the Unity bridge. Each load call builds a new manager, which begins loading in its
 * constructor. The list-back slot works in two steps: loadListBackAd prepares an ad, and
 * showListBackAd later shows it, or posts a failed OnListBackEvent if no load was made.
 */
package com.nordevo.sdk;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.nordevo.sdk.event.OnListBackEvent;

import de.greenrobot.event.EventBus;

/**
 * 广告管理器
 * 用于分别加载和销毁各个位置的广告
 */
public class CommonSDKManager {
    /**
     * One manager per slot. A bottom load releases the previous banner first; the other loads
     * replace the reference without releasing the previous manager.
     */
    private BottomAdManager bottomAdManager = null;
    private RewardsVideoAdManager rewardsVideoAdManager = null;
    private ListBackAdManager listBackAdManager = null;

    private Activity mContext = null;

    public CommonSDKManager(Activity context){
        mContext = context;
    }

    /**
     * Releases only the banner; the rewarded and list-back managers are left as they are.
     */
    public void release(){
        if (bottomAdManager != null){
            bottomAdManager.release();
        }

    }

    public void loadBottomAd(Activity context, RelativeLayout view, String actionId){
        releaseBottomAd();
        bottomAdManager = new BottomAdManager(context, view, actionId);
    }

    public void releaseBottomAd(){
        if (bottomAdManager != null){
            // Keeps the reference after release, unlike releaseRewardsAd, which clears it.
            bottomAdManager.release();
        }
    }

    public void releaseRewardsAd(){
        if (rewardsVideoAdManager != null){
            rewardsVideoAdManager.release();
            rewardsVideoAdManager = null;
        }
    }

    public void loadListBackAd(Activity context, String actionId){
        // A null context leaves any earlier list-back manager in place.
        if (context != null){
            listBackAdManager = new ListBackAdManager(context, actionId);
        }
    }

    public void showListBackAd(String actionId){
        if (listBackAdManager != null){
            listBackAdManager.showAd(actionId);
        }else{
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = false;
            EventBus.getDefault().post(event);
        }
    }

    public void closeListBackAd(){
        if (listBackAdManager != null){
            listBackAdManager.close();
        }
    }

    public void loadRewardedAd(Activity context, String actionId, int position){
        // Each call replaces the previous reference with a new manager for this actionId and
        // position.
        rewardsVideoAdManager = new RewardsVideoAdManager(context, actionId, position);
    }

    public void loadSplashAd(Activity context){
    }
}
