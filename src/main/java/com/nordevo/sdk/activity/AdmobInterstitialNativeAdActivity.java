/*
 * Shows a native ad full screen as an interstitial. The ad is taken from the application object,
 * whose slot is then cleared so the ad is shown once. If no ad is waiting, an AdShowRunnable is
 * posted after 200 ms instead. Back presses are ignored until displayComplete is true. After that,
 * back posts a DisplayADExit push state and, for positions 0, 1, 3 and 4, an AdCloseEvent. Any
 * InterstitialCloseEvent finishes the activity, and the native ad is destroyed when the activity
 * is destroyed.
 */
package com.nordevo.sdk.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.nordevo.sdk.CommonSdkApplication;
import com.nordevo.sdk.R;
import com.nordevo.sdk.core.ad.NativeAdBinder;
import com.nordevo.sdk.event.AdCloseEvent;
import com.nordevo.sdk.event.InterstitialCloseEvent;
import com.nordevo.sdk.event.PushStateEvent;
import com.nordevo.sdk.view.LoadAndChaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.greenrobot.event.EventBus;

public class AdmobInterstitialNativeAdActivity extends Activity {

    private FrameLayout adContainer = null;
    int position = 0;
    String actionId = "";
    private UnifiedNativeAd nativeAd = null;
    LoadAndChaView loadAndChaView;

    /**
     * displayComplete gates onBackPressed; both flags start false.
     */
    boolean interactionEnabled = false;
    boolean displayComplete = false;

    /**
     * Passes the action id and position as extras; onCreate reads a missing position back as 0.
     */
    public static void launch(Context context, String actionId, int position) {
        Intent intent = new Intent(context, AdmobInterstitialNativeAdActivity.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("position", position);

        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        if (!displayComplete) {
            return;
        }
        PushStateEvent displayCompleteEvent = new PushStateEvent();
        displayCompleteEvent.state = "DisplayADExit";
        // The exit state carries 3 as its data, which the Unity bridge forwards as
        // 'pushState@DisplayADExit|3'.
        displayCompleteEvent.data = 3;
        EventBus.getDefault().post(displayCompleteEvent);
        // Only these positions report a close result; any other position exits with just the push
        // state.
        if (position == 3 ||
                position == 0 ||
                position == 1 ||
                position == 4) {
            AdCloseEvent event = new AdCloseEvent();
            event.actionId = actionId;
            event.success = true;
            event.position = position;
            EventBus.getDefault().post(event);
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", 0);
        actionId = getIntent().getStringExtra("actionId");
        setContentView(R.layout.activity_admob_interstitial_native_ad);
        adContainer = findViewById(R.id.adUnit);

        CommonSdkApplication application = (CommonSdkApplication) getApplication();
        if (application.getAdmobNativeInterstitialAd() != null) {
            nativeAd = application.getAdmobNativeInterstitialAd();
            showNativeAd(nativeAd);
            // The shared slot is cleared after use so the same ad is not shown twice. From here
            // on, this activity holds the ad and destroys it in onDestroy.
            application.setAdmobNativeInterstitialAd(null);
            // The loading overlay is started only when an ad was shown immediately, and it runs
            // for 3500 ms.
            startLoadingAnimation(3500);
        } else {
            // Fallback when no ad is waiting: the runnable gets this activity and runs after 200
            // ms.
            new Handler().postDelayed(new AdShowRunnable(this), 200);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the native ad taken from the application so its resources are released with the
        // activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Makes the loading view visible and clickable, then animates an int from 0 to 100 over the
     * given duration, for example 3500 ms. The update and end listeners both receive this
     * activity.
     */
    private void startLoadingAnimation(int duration) {


        loadAndChaView = findViewById(R.id.lac);

        loadAndChaView.setVisibility(View.VISIBLE);

        loadAndChaView.setOnClickListener(new LoadingClickListener(this));


        ValueAnimator va = ValueAnimator.ofInt(0, 100);
        va.addUpdateListener(new AnimationUpdateListener(this));
        va.addListener(new AnimationEndListener(this));
        va.setDuration(duration);
        va.start();
    }


    /**
     * Returns silently if the container is missing. Otherwise it inflates the ad layout, binds the
     * ad's assets into it, and replaces any previous content of the container.
     */
    private void showNativeAd(UnifiedNativeAd nativeAd) {
        if (adContainer == null) {
            return;
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_result_interstitial_native_ad, null);
        NativeAdBinder.populateUnifiedNativeAdView(nativeAd, adView);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }


    public void onEventMainThread(InterstitialCloseEvent event) {
        finish();
    }

}
