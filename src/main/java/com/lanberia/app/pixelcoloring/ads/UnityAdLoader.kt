package com.lanberia.app.pixelcoloring.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.unity3d.ads.UnityAds

class UnityAdLoader(val appId: String, val interstitialId: String, val bannerId: String) {

    fun initialize(context: Context, platform: String, limitTime: Long) {
        logI("initialize - platform: $platform - appId: $appId - limitTime: $limitTime")
        UnityAds.initialize(context, appId, false)
        // The first interstitial is loaded up front so the first show has one ready.
        UnityAds.load(interstitialId)
    }

    /** With isLoading the next interstitial is loaded right after this one is shown. */
    fun showInterstitial(activity: Activity, isLoading: Boolean) {
        logI("showInterstitial - placement: $interstitialId - isLoading: $isLoading")
        UnityAds.show(activity, interstitialId)
        if (isLoading) {
            UnityAds.load(interstitialId)
        }
    }
}

// Inlined so that the stack trace is taken in the caller; the tag is the simple class name of frame 2.
@Suppress("NOTHING_TO_INLINE")
private inline fun logI(msg: String) {
    val element = Throwable().stackTrace[2]
    val className: String? = element.className
    Log.i("PIX#" + className?.let { it.substring(it.lastIndexOf(".") + 1) }, msg)
}
