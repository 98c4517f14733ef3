package com.lanberia.app.pixelcoloring.ads

import android.app.Activity
import android.os.SystemClock

class AdHelper {
    val adConfigs: MutableMap<String, AdUnitConfig> = HashMap()
    val adLoaders: MutableMap<String, UnityAdLoader> = HashMap()
    var adPlatform: String = ""
    var limitTime: Long = 0L

    // Null until the first ad is shown, so the first call always shows.
    private var lastShowTime: Long? = null

    /** Shows an interstitial through the loader of adPlatform, at most once per limitTime ms. */
    fun show(activity: Activity, isLoading: Boolean) {
        val loader = adLoaders[adPlatform] ?: return
        val now = SystemClock.elapsedRealtime()
        val last = lastShowTime
        if (last != null && now - last < limitTime) return
        lastShowTime = now
        loader.showInterstitial(activity, isLoading)
    }

    companion object {
        private val helper by lazy { AdHelper() }

        fun getInstance(): AdHelper = helper
    }
}
