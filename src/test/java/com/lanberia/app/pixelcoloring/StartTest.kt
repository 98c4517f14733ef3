package com.lanberia.app.pixelcoloring

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import app.analysis.AppPreferences
import app.viewmodel.MainViewModel
import com.lanberia.app.pixelcoloring.activity.MainActivity
import com.lanberia.app.pixelcoloring.ads.AdHelper
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ConfigServer
import java.io.File
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter rather than a stored value, so each access after reset gets the current
     * AppPreferences instance.
     */
    private val preferences get() = AppPreferences.getInstance(TestSupport.context).preferences

    @Before
    fun setUp() = TestSupport.reset()

    /** The config is fetched and stored, a stale bomb day is reset, the bottom bar switches screens. */
    @Test
    fun startStoresConfigResetsBombsAndSwitchesScreens() {
        val config = File.createTempFile("config", ".json")
        config.writeText("""{"ads_platform":"unity","ads_limit_time":30000,"show_vote_dialog":true,"show_ads_first":true}""")
        // Port 0 lets the system pick a free port; server.port reads the port actually bound.
        val server = ConfigServer(config.path, 0).apply { start() }
        System.setProperty("pixelcoloring.api", "http://127.0.0.1:${server.port}/")
        // A bomb day 86,400,000 ms (24 h) back with no bombs left, so startup is expected to
        // restore 5.
        preferences.edit().putLong("key_bomb_time", System.currentTimeMillis() - 86_400_000L).putInt("key_bomb_count", 0).commit()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            TestSupport.idle(100)
            // Polls up to 100 times at 100 ms until key_time appears.
            repeat(100) { if (!preferences.contains("key_time")) TestSupport.idle(100) }
            with(preferences) {
                assertEquals(listOf("unity", 30000L, true, true, 5), listOf(getString("key_ads_platform", null),
                    getLong("key_ads_limit_time", 0), getBoolean("key_show_vote_dialog", false),
                    getBoolean("key_show_ads_first", false), getInt("key_bomb_count", 0)))
                // The server adds its current time in seconds; the stored key_time is compared
                // with now in milliseconds, within one minute.
                assertTrue(Math.abs(getLong("key_time", 0) - System.currentTimeMillis()) < 60_000)
            }
            // Simple class names of the fragments visible right now.
            fun visible() = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
            assertEquals(listOf("HomeFragment"), visible())
            for ((id, screen) in listOf(R.id.navigation_artwork to "ArtworkFragment",
                R.id.navigation_settings to "SettingFragment", R.id.navigation_home to "HomeFragment")) {
                activity.findViewById<View>(id).performClick()
                TestSupport.idle(300)
                assertEquals(listOf(screen), visible())
            }
        } finally {
            // In finally, so the server is stopped even when an assertion fails.
            server.stop()
        }
    }

    /** resetBomb (every resume): only a later calendar day or year of the server time restores 5 bombs. */
    @Test
    fun bombsResetOnlyOnANewDay() {
        val viewModel = MainViewModel(TestSupport.context)
        // clear() zeroes the minutes, seconds and milliseconds; months are zero-based, so Calendar
        // constants are passed.
        fun at(year: Int, month: Int, day: Int, hour: Int) =
            Calendar.getInstance().apply { clear(); set(year, month, day, hour, 0) }.timeInMillis
        // Server time now = the stored one + the time elapsed since.
        fun bombsAfter(bombTime: Long, now: Long, elapsed: Long = 1000L): Int {
            // Both the stored time and the stored elapsed clock lie `elapsed` back, so the derived
            // server time is exactly `now`: e.g. (now - 1000) + 1000.
            preferences.edit().putLong("key_bomb_time", bombTime).putInt("key_bomb_count", 0).putLong("key_time", now - elapsed)
                .putLong("key_elapsed_real_time", SystemClock.elapsedRealtime() - elapsed).commit()
            runBlocking { viewModel.resetBomb() }
            return preferences.getInt("key_bomb_count", -1)
        }
        val march = Calendar.MARCH
        assertEquals(0, bombsAfter(at(2026, march, 10, 1), at(2026, march, 10, 23)))
        // A bomb time later than now does not count as a new day.
        assertEquals(0, bombsAfter(at(2026, march, 11, 1), at(2026, march, 10, 23)))
        // Only two hours apart, but the day changes, so the count goes back to 5.
        assertEquals(5, bombsAfter(at(2026, march, 10, 23), at(2026, march, 11, 1)))
        // The bomb time moves to the derived server time.
        assertEquals(at(2026, march, 11, 1), preferences.getLong("key_bomb_time", 0))
        assertEquals(5, bombsAfter(at(2025, Calendar.DECEMBER, 31, 23), at(2026, Calendar.JANUARY, 1, 1)))
        // After a reboot the stored elapsed time is ahead of the clock: no reset is tried.
        assertEquals(0, bombsAfter(at(2026, march, 10, 1), at(2026, march, 12, 1), elapsed = -1000L))
    }

    /** Once "unity" is stored the application sets up the loader; ads show at most once per limit time. */
    @Test
    fun adsShowAtMostOncePerLimitTime() {
        val ads = AdHelper.getInstance()
        // One per process: forget an ad shown by an earlier test.
        AdHelper::class.java.getDeclaredField("lastShowTime").apply { isAccessible = true }.set(ads, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The show count is static for the whole process, so it is taken relative to this
        // baseline.
        val before = UnityAds.getShowCount()
        fun shows(afterMillis: Long): Int {
            // Moves Robolectric's clock forward before each show call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis))
            ads.show(activity, false)
            return UnityAds.getShowCount() - before
        }
        // Started with no platform stored: no ad, and the limit time falls back to two minutes.
        assertEquals(120_000L, ads.limitTime)
        assertEquals(0, shows(0))

        preferences.edit().putString("key_ads_platform", "unity").putLong("key_ads_limit_time", 60_000L).commit()
        // Running onCreate again makes the application read the stored platform and initialize and
        // load the ad SDK.
        TestSupport.context.onCreate()
        assertEquals(TestSupport.context.getString(R.string.unity_id), UnityAds.getGameId())
        assertEquals(TestSupport.context.getString(R.string.unity_interstitial_id), UnityAds.getLastLoadedPlacementId())
        // Cumulative times are 0, 0, 59,999 and 60,000 ms: the second and third calls fall inside
        // the 60,000 ms limit, while the fourth lands exactly on it and shows.
        assertEquals(listOf(1, 1, 1, 2), listOf(shows(0), shows(0), shows(59_999), shows(1)))
    }
}
