/*
 * Runs once at process start to record the app files directory, register the Unity ad unit IDs
 * from string resources, and restore the ad platform and limit time saved in preferences. The
 * saved platform is the key into the helper's config map. A loader is built and initialized only
 * when that lookup yields an AdUnitConfig, so with no saved platform nothing is loaded.
 */
package com.lanberia.app.pixelcoloring

import android.app.Application
import android.util.Log
import com.lanberia.app.pixelcoloring.ads.AdHelper
import com.lanberia.app.pixelcoloring.ads.AdUnitConfig
import com.lanberia.app.pixelcoloring.ads.UnityAdLoader
import app.analysis.AppPreferences
import app.util.ViewExtensions

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ViewExtensions.filesDir = filesDir

        val preferences = AppPreferences.getInstance(this)
        val unityId = getString(R.string.unity_id)
        val unityConfig = AdUnitConfig(unityId, getString(R.string.unity_interstitial_id), getString(R.string.unity_banner_id))
        AdHelper.getInstance().adConfigs["unity"] = unityConfig

        val adHelper = AdHelper.getInstance()
        val savedPlatform = preferences.preferences.getString("key_ads_platform", "") ?: ""
        val savedLimitTime = preferences.preferences.getLong("key_ads_limit_time", 0L)
        val startTime = System.currentTimeMillis()
        // A stored limit of 0 or less falls back to 120000.
        adHelper.limitTime = if (savedLimitTime > 0L) savedLimitTime else 120000L
        adHelper.adPlatform = savedPlatform
        val adConfig = adHelper.adConfigs[savedPlatform]
        if (adConfig is AdUnitConfig) {
            adHelper.adLoaders[savedPlatform] = UnityAdLoader(adConfig.appId, adConfig.interstitialId, adConfig.bannerId)
            adHelper.adLoaders[savedPlatform]?.initialize(this, savedPlatform, savedLimitTime)
        }
        logI("init - adPlatform: $savedPlatform - time: $savedLimitTime - runtime: ${System.currentTimeMillis() - startTime}")
    }
}

// Inlined so that the stack trace is taken in the caller; the tag is the simple class name of frame 2.
@Suppress("NOTHING_TO_INLINE")
private inline fun logI(msg: String) {
    val element = Throwable().stackTrace[2]
    val className: String? = element.className
    // A class name such as com.lanberia.app.pixelcoloring.MainApplication becomes the tag
    // PIX#MainApplication, and a null name gives PIX#null.
    Log.i("PIX#" + className?.let { it.substring(it.lastIndexOf(".") + 1) }, msg)
}
