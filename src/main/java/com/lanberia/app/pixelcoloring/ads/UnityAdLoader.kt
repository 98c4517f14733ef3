package com.lanberia.app.pixelcoloring.ads

import android.app.Activity
import android.content.Context
import app.util.Logger
import com.unity3d.ads.UnityAds

class UnityAdLoader(val appId: String, val interstitialId: String, val bannerId: String) {

    fun initialize(context: Context, platform: String, limitTime: Long) {
        Logger.log("initialize - platform: $platform - appId: $appId - limitTime: $limitTime")
        UnityAds.initialize(context, appId, false)
        // The first interstitial is loaded up front so the first show has one ready.
        UnityAds.load(interstitialId)
    }

    /** With isLoading the next interstitial is loaded right after this one is shown. */
    fun showInterstitial(activity: Activity, isLoading: Boolean) {
        Logger.log("showInterstitial - placement: $interstitialId - isLoading: $isLoading")
        UnityAds.show(activity, interstitialId)
        if (isLoading) {
            UnityAds.load(interstitialId)
        }
    }
}

