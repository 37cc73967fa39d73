/*
 * Application class that initializes Firebase in onCreate. It also holds one native ad in memory,
 * so the code that loads the ad can hand it to the interstitial activity, which takes it and
 * clears the slot.
 */
package com.nordevo.sdk;

import android.app.Application;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.FirebaseApp;

public class CommonSdkApplication extends Application {


    public UnifiedNativeAd getAdmobNativeInterstitialAd() {
        return admobNativeInterstitialAd;
    }

    public void setAdmobNativeInterstitialAd(UnifiedNativeAd nativeAd) {
        this.admobNativeInterstitialAd = nativeAd;
    }


    private UnifiedNativeAd admobNativeInterstitialAd = null;

    public CommonSdkApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }


}
