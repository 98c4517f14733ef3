package com.lanberia.app.pixelcoloring

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.analysis.AppPreferences
import app.analysis.ImageRepository
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.lanberia.app.pixelcoloring.db.AppDatabase
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.ConfigServer
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Helpers shared by the tests: Robolectric keeps one class loader for many tests, so the app's
 * singletons are dropped before each test to bind them to that test's application.
 */
object TestSupport {

    val context: MainApplication get() = ApplicationProvider.getApplicationContext()

    val repository: ImageRepository get() = ImageRepository.getInstance(context)

    private val background = Executors.newSingleThreadExecutor()

    fun reset() {
        // Frames only run as the clock moves, so the endless banner scroll can't keep idle() busy.
        ShadowChoreographer.setPaused(true)
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
        ApiClient.instance = null
        listOf(ImageRepository::class.java to "INSTANCE", AppPreferences::class.java to "instance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Glide.tearDown()
        // The activities' view model factory keeps the first test's application in a static.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs a database call off the main thread, as the app does. */
    fun <T> io(block: () -> T): T = background.submit(block).get()

    /** Lets the main looper run for a while, so posted work and LiveData updates land. */
    fun idle(millis: Long = 50) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Waits until the first-run seeding has stored and analyzed every listed image. */
    fun awaitSeeded(images: Int = 5) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            val analyzed = io {
                repository.database.openHelper.readableDatabase
                    .query("SELECT COUNT(*) FROM Image WHERE is_created = 1").use { it.moveToFirst(); it.getInt(0) }
            }
            if (analyzed == images) return
            idle(100)
        }
        throw AssertionError("seeding did not finish")
    }

    /** Destroys and recreates the fragment's view, as leaving it on the back stack and coming back does. */
    fun recreateView(fragment: Fragment) = fragment.parentFragmentManager.run {
        beginTransaction().detach(fragment).commitNow()
        beginTransaction().attach(fragment).commitNow()
    }

    /** Starts the config stand-in on a free loopback port and points the app at it. */
    fun startConfigServer(): ConfigServer = ConfigServer("stubs/config.json", 0).also {
        it.start()
        System.setProperty("pixelcoloring.api", "http://127.0.0.1:${it.port}/")
    }
}
