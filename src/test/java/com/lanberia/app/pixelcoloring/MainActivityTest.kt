package com.lanberia.app.pixelcoloring

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.lanberia.app.pixelcoloring.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.ConfigServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private lateinit var server: ConfigServer

    @Before
    fun setUp() {
        TestSupport.reset()
        server = TestSupport.startConfigServer()
    }

    @After
    fun tearDown() = server.stop()

    /** The start: the real application and MainActivity, seeded, drawn to target/screen.png. */
    @Test
    fun startsAndShowsHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.awaitSeeded()
        TestSupport.idle(500)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("HomeFragment"))
        val root: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(View.VISIBLE, activity.binding.navView.visibility)
    }
}
