/*
 * Stores remote config in preferences, analyzes images marked pending, and refills the daily bomb
 * count. loadConfig saves the server time together with the device uptime; resetBomb later adds
 * the uptime elapsed since then to that time. Both paths end in resetBombIfNewDay, which sets the
 * count back to 5 on a later calendar day.
 */
package app.viewmodel

import android.app.Application
import android.os.SystemClock
import android.util.Log
import app.analysis.analyzeImage
import app.api.ApiClient
import app.util.assetPath
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.util.Calendar

class MainViewModel(application: Application) : BaseViewModel(application) {

    suspend fun handlePendingImage() {
        val context = getApplication<Application>()
        val images = database.database.imageDao().getPendingImages()
        val sizeMsg = "handlePendingImage - size: ${images.size}"
        // the log tag is "PIX#" followed by the simple name of the calling class
        val className = Throwable().stackTrace[2].className
        Log.d("PIX#" + className?.substring(className.lastIndexOf(".") + 1), sizeMsg)
        // Images are processed one at a time; a failed load throws out of the loop, so later
        // images are not analyzed in that call.
        for (image in images) {
            val uri = "images/${image.categoryId}/${image.name}.png".assetPath()
            // get() blocks until Glide decodes the asset at its original size, so this must run
            // off the main thread.
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
            analyzeImage(context, bitmap, image, database)
        }
    }

    suspend fun loadConfig() {
        try {
            // lazily creates the shared ApiClient
            var apiClient = ApiClient.instance
            // Checked again inside the lock, so two racing callers cannot both create and store a
            // client.
            if (apiClient == null) {
                synchronized(ApiClient) {
                    apiClient = ApiClient.instance
                    if (apiClient == null) {
                        apiClient = ApiClient()
                        ApiClient.instance = apiClient
                    }
                }
            }
            // Runs the request on the calling thread; a null body is logged and nothing is stored.
            val configResponse = apiClient!!.getConfig().execute().body()
            if (configResponse == null) {
                val className = Throwable().stackTrace[2].className
                Log.e("PIX#" + className?.substring(className.lastIndexOf(".") + 1), "loadConfig - configResponse is null")
                return
            }
            val configMsg = "loadConfig - config: $configResponse"
            val className = Throwable().stackTrace[2].className
            Log.d("PIX#" + className?.substring(className.lastIndexOf(".") + 1), configMsg)
            settings.preferences.edit().putString("key_ads_platform", configResponse.adsPlatform).apply()
            settings.preferences.edit().putLong("key_ads_limit_time", configResponse.adsLimitTime).apply()
            settings.preferences.edit().putBoolean("key_show_vote_dialog", configResponse.showVoteDialog).apply()
            settings.preferences.edit().putBoolean("key_show_ads_first", configResponse.showAdsFirst).apply()
            // Converted from seconds to milliseconds, e.g. 1,000 becomes 1,000,000.
            val time = configResponse.time * 1000L
            settings.preferences.edit().putLong("key_time", time).apply()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Records uptime at the moment the server time was read, so resetBomb can advance that
            // time without using the wall clock.
            settings.preferences.edit().putLong("key_elapsed_real_time", elapsedRealtime).apply()
            resetBombIfNewDay(time)
        } catch (e: Exception) {
            val className = Throwable().stackTrace[2].className
            Log.e("PIX#" + className?.substring(className.lastIndexOf(".") + 1), "loadConfig", e)
        }
    }

    suspend fun resetBomb() {
        val time = settings.preferences.getLong("key_time", 0L)
        val elapsedRealtime = settings.preferences.getLong("key_elapsed_real_time", 0L)
        // Example: 10,000 stored and 70,000 now gives a delta of 60,000, so the check uses the
        // stored time plus one minute. After a reboot uptime restarts, so delta can be zero or
        // negative and nothing happens.
        val delta = SystemClock.elapsedRealtime() - elapsedRealtime
        val resetMsg = "resetBomb - time: $time - delta: $delta"
        val className = Throwable().stackTrace[2].className
        Log.d("PIX#" + className?.substring(className.lastIndexOf(".") + 1), resetMsg)
        if (delta > 0) {
            resetBombIfNewDay(time + delta)
        }
    }

    /**
     * Synchronized so that loadConfig and resetBomb cannot interleave reading key_bomb_time with
     * writing it.
     */
    @Synchronized
    private fun resetBombIfNewDay(time: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = settings.preferences.getLong("key_bomb_time", 0L)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time
        calendar2.set(Calendar.HOUR_OF_DAY, 0)
        calendar2.set(Calendar.MINUTE, 0)
        calendar2.set(Calendar.SECOND, 0)
        calendar2.set(Calendar.MILLISECOND, 0)
        // Both calendars are truncated to midnight. With no stored bomb time, the default 0 is the
        // epoch, so any later time resets.
        val dd = calendar2.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)
        val dy = calendar2.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)
        val dayMsg = "resetBomb - day1: ${calendar.time} - day2: ${calendar2.time} - deltaDay: $dd - deltaYear: $dy"
        val className = Throwable().stackTrace[2].className
        Log.d("PIX#" + className?.substring(className.lastIndexOf(".") + 1), dayMsg)
        // A later year resets even when dd is negative (the last day of one year to the first of
        // the next gives dy 1); an earlier time never resets.
        if (dy > 0 || (dy == 0 && dd > 0)) {
            settings.preferences.edit().putInt("key_bomb_count", 5).apply()
            settings.preferences.edit().putLong("key_bomb_time", time).apply()
        }
    }
}
