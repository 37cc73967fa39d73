/*
 * Runs a rewarded-video flow for one of positions 1 to 3. The constructor shows a loading overlay
 * from the host Activity, starts loading a rewarded video (Facebook first, then AdMob) and posts
 * AdLoading. A loaded ad is shown at once unless closed is set. Facebook errors move on to the
 * next source. AdMob load failures retry the same source after 2 seconds until count reaches 10;
 * after that an AdMob interstitial is tried. The flow normally ends by posting an
 * OnDoubleSpeedEvent with a true or false result and then calling release, which sets closed so
 * that pending retries and late loads stop.
 */
package com.nordevo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.nordevo.sdk.event.OnAdStatusEvent;
import com.nordevo.sdk.event.OnDoubleSpeedEvent;
import com.nordevo.sdk.view.LoadingView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RewardsVideoAdManager {

	private Activity mContext = null;
	
	private String actionId = "";
	
	/**
	 * Counts loadRewardsAd calls, including the first one, and caps the AdMob retries.
	 */
	private int count = 0;
	
	/**
	 * Set by the reward callback of either network. It is read when the ad closes to choose the
	 * result.
	 */
	private boolean rewarded = false;
	
	/**
	 * Only release sets this. Once it is true, load callbacks no longer show ads and retries no
	 * longer fire.
	 */
	private boolean closed = false;
	
	private View loadingLayout = null;
	private LoadingView loadingView = null;

	/**
	 * Chooses the unit or placement id (1 to 3) and goes into every OnAdStatusEvent. Any other
	 * value starts no request, so nothing loads.
	 */
	private int position = 0;
	
	private int currentInterstitialIndex = 0;
	private List<String> interstitialPriorityList;
	private InterstitialAd admobInterstitialAd;
	
	private int currentRewardsVideoIndex = 0;	
	private List<String> rewardsVideoPriorityList;
	private RewardedVideoAd rewardedVideoAd;
		
	/**
	 * The Activity must contain ad_loading, close_view and loadingview. findViewById returns null
	 * for a missing view, and init would then throw a NullPointerException.
	 */
	public RewardsVideoAdManager(Activity context, String actionId, int position) {
		this.mContext = context;
		this.actionId = actionId;
		this.position = position;

		init();
	}
		
	private void init() {
		count = 0;
		closed = false;

		initInterstitalAd();
		initRewardsVideoAd();
		// Looked up before initView, because showLoading inside initView makes this layout
		// visible.
		loadingLayout = mContext.findViewById(R.id.ad_loading);

		initView();

		loadRewardsAd();

		OnAdStatusEvent adEvent = new OnAdStatusEvent();
		adEvent.status = "AdLoading";
		adEvent.position = position;
		EventBus.getDefault().post(adEvent);
	}
	
	private void initView() {
		// The close button ends the flow with result false. release sets closed, so ad callbacks
		// that arrive later do nothing.
		mContext.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
				event.actionId = actionId;
				event.result = false;
				EventBus.getDefault().post(event);

				release();
			}
		});
		loadingView = mContext.findViewById(R.id.loadingview);
		
		showLoading();
	}
	
	/**
	 * Sets closed before hiding the overlay, and destroys the rewarded ads so their listeners no
	 * longer hold this manager.
	 */
	public void release() {
		closed = true;
		hideLoading();
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy(mContext);
		}
		if (fbRewardedVideoAd != null) {
			fbRewardedVideoAd.destroy();
		}
	}
	
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingView.start();
	}
	
	public void hideLoading() {
		loadingView.stop();
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void initInterstitalAd() {
		if (interstitialPriorityList == null || interstitialPriorityList.size() == 0) {
			interstitialPriorityList = new ArrayList<String>();
			interstitialPriorityList.add(PriorityAdsManager.AD_TYPE_ADMOB);
		}
	}
	
	/**
	 * Reached only after the AdMob rewarded-video retries run out. A Facebook entry here starts no
	 * request.
	 */
	private void loadInterstitialAd() {
		try {
			if (currentInterstitialIndex >= interstitialPriorityList.size()) {
				return;
			}
			
			String adMode = "admob";
			try {
				adMode = interstitialPriorityList.get(currentInterstitialIndex); 
			} catch (Exception e) {
			}
			
			if (PriorityAdsManager.AD_TYPE_FB.equalsIgnoreCase(adMode)) {
			} else if (PriorityAdsManager.AD_TYPE_ADMOB.equalsIgnoreCase(adMode)) {
				admobInterstitialAd = new InterstitialAd(mContext);
				admobInterstitialAd.setAdUnitId("YOUR_ADMOB_REWARDS_FALLBACK_INTERSTITIAL_UNIT_ID");
				admobInterstitialAd.setAdListener(admobInterstitialAdListener);
				AdRequest adRequest = new AdRequest.Builder().build();
				admobInterstitialAd.loadAd(adRequest);
			} else if (PriorityAdsManager.AD_TYPE_NONE.equalsIgnoreCase(adMode)) {
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * A closed interstitial counts as success (result true) without checking rewarded. A failed
	 * load ends the flow with result false.
	 */
	AdListener admobInterstitialAdListener = new AdListener() {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			
			OnAdStatusEvent adEvent = new OnAdStatusEvent();
			adEvent.status = "DisplayADExit";
			adEvent.position = position;
			EventBus.getDefault().post(adEvent);

			OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
			event.actionId = actionId;
			event.result = true;
			EventBus.getDefault().post(event);

			release();
		}

		@Override
		public void onAdFailedToLoad(int i) {
			super.onAdFailedToLoad(i);
			
			OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
			event.actionId = actionId;
			event.result = false;
			EventBus.getDefault().post(event);

			release();
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			
			// Guards against showing an ad that finishes loading after the user has already closed
			// the overlay.
			if (!closed) {
				if (admobInterstitialAd.isLoaded()) {
					OnAdStatusEvent adEvent = new OnAdStatusEvent();
					adEvent.status = "DisplayADStart";
					adEvent.position = position;
					EventBus.getDefault().post(adEvent);

					admobInterstitialAd.show();
				}
			}
		}
	};
	
	private void initRewardsVideoAd() {
		if (rewardsVideoPriorityList == null || rewardsVideoPriorityList.size() == 0) {
			rewardsVideoPriorityList = new ArrayList<String>();
			
			rewardsVideoPriorityList.add(PriorityAdsManager.AD_TYPE_FB);
			rewardsVideoPriorityList.add(PriorityAdsManager.AD_TYPE_ADMOB);
		}
	}
	
	private void loadRewardsAd() {
		// count is raised before the bound check, so calls that load nothing still count toward
		// the limit of 10.
		count++;
		try {
			if (currentRewardsVideoIndex >= rewardsVideoPriorityList.size()) {
				return;
			}
			
			String adMode = "admob";
			try {
				adMode = rewardsVideoPriorityList.get(currentRewardsVideoIndex); 
			} catch (Exception e) {
			}
			
			if (PriorityAdsManager.AD_TYPE_FB.equalsIgnoreCase(adMode)) {
				loadFBRewardsAd();
			} else if (PriorityAdsManager.AD_TYPE_ADMOB.equalsIgnoreCase(adMode)) {
				rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
				rewardedVideoAd.setRewardedVideoAdListener(admobRewardsAdListener);
				AdRequest adRequest = new AdRequest.Builder().build();
				// A position outside 1 to 3 makes no request, so no callback arrives and the
				// overlay stays until the close button is pressed.
				switch (position) {
				case 1:
					rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID_1", adRequest);
					break;
				case 2:
					rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID_2", adRequest);
					break;
				case 3:
					rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID_3", adRequest);
					break;
				}
			} else if (PriorityAdsManager.AD_TYPE_NONE.equalsIgnoreCase(adMode)) {
			}
		} catch (Exception e) {
		}
	}
	
	private void loadFBRewardsAd() {
		switch (position) {
		case 1:
            fbRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(mContext, "YOUR_FB_REWARDED_PLACEMENT_ID_1");
            break;
		case 2:
            fbRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(mContext, "YOUR_FB_REWARDED_PLACEMENT_ID_2");
            break;
		case 3:
            fbRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(mContext, "YOUR_FB_REWARDED_PLACEMENT_ID_3");
            break;
		}
        // fbRewardedVideoAd is null here when the position matched no case, and then nothing
        // loads.
        if (fbRewardedVideoAd != null) {
            fbRewardedVideoAd.setAdListener(rewardedVideoAdListener);
            fbRewardedVideoAd.loadAd();
		}
	}
	
	RewardedVideoAdListener admobRewardsAdListener = new RewardedVideoAdListener() {
		
		@Override
		public void onRewardedVideoStarted() {		
		}
		
		@Override
		public void onRewardedVideoCompleted() {
		}
		
		@Override
		public void onRewardedVideoAdOpened() {
		}
		
		@Override
		public void onRewardedVideoAdLoaded() {
			if (!closed) {
				if (rewardedVideoAd.isLoaded()) {
					OnAdStatusEvent adEvent = new OnAdStatusEvent();
					adEvent.status = "DisplayADStart";
					adEvent.position = position;
					EventBus.getDefault().post(adEvent);

					rewardedVideoAd.show();
				}
			}
		}
		
		@Override
		public void onRewardedVideoAdLeftApplication() {
			// Leaving the app from the ad earns no reward; only onRewarded does.
		}
		
		@Override
		public void onRewardedVideoAdFailedToLoad(int i) {
			if (!closed) {
				// retry the rewarded video a few times before falling back to an interstitial
				if (count < 10) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Checked again inside the Runnable, because release may run during
							// the 2-second wait.
							if (!closed) {
								loadRewardsAd();
							}
						}
					}, 2000);
				} else {
					loadInterstitialAd();
				}
			}
		}
		
		@Override
		public void onRewardedVideoAdClosed() {
			OnAdStatusEvent adEvent = new OnAdStatusEvent();
			adEvent.status = "DisplayADExit";
			adEvent.position = position;
			EventBus.getDefault().post(adEvent);

			// The result is true only if onRewarded fired before the ad closed.
			if (rewarded) {
				OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
				event.actionId = actionId;
				event.result = true;
				EventBus.getDefault().post(event);
			} else {
				OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
				event.actionId = actionId;
				event.result = false;
				EventBus.getDefault().post(event);
			}
			release();
		}
		
		@Override
		public void onRewarded(RewardItem rewardItem) {
			rewarded = true;
		}
	};

	private com.facebook.ads.RewardedVideoAd fbRewardedVideoAd = null;

	com.facebook.ads.RewardedVideoAdListener rewardedVideoAdListener = new com.facebook.ads.RewardedVideoAdListener() {
		@Override
		public void onRewardedVideoCompleted() {
			rewarded = true;
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}

		@Override
		public void onRewardedVideoClosed() {
			OnAdStatusEvent adEvent = new OnAdStatusEvent();
			adEvent.status = "DisplayADExit";
			adEvent.position = position;
			EventBus.getDefault().post(adEvent);

			if (rewarded) {
				OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
				event.actionId = actionId;
				event.result = true;
				EventBus.getDefault().post(event);
			} else {
				OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
				event.actionId = actionId;
				event.result = false;
				EventBus.getDefault().post(event);
			}
			release();
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			if (!closed) {
				// Unlike the AdMob retries, a Facebook error moves on to the next source at once,
				// with no delay. Facebook is therefore tried only once.
				currentRewardsVideoIndex++;
				loadRewardsAd();
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			if (!closed) {
				if (fbRewardedVideoAd.isAdLoaded()) {
					OnAdStatusEvent adEvent = new OnAdStatusEvent();
					adEvent.status = "DisplayADStart";
					adEvent.position = position;
					EventBus.getDefault().post(adEvent);

					fbRewardedVideoAd.show();
				}
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			// A click on the Facebook ad earns no reward; only a completed video does.
		}
	};
}
