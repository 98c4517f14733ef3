/*
 * Launches MainActivity with a config server running and waits for seeding and for the home images
 * to load. It then draws the whole window into target/screen.png and checks that home and the
 * navigation bar are shown. The server is started before each test and stopped in tearDown.
 * showsImages walks the view tree and requires more than three ImageViews with id image, each with
 * a drawable and a fully faded-in parent.
 */
package com.lanberia.app.pixelcoloring

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
        // Glide loads the banner GIFs and the grid thumbnails off the main thread: idle until they show.
        val deadline = System.currentTimeMillis() + 15_000
        // Polls showsImages every 100 ms for up to 15 s.
        while (!showsImages(activity.window.decorView) && System.currentTimeMillis() < deadline) TestSupport.idle(100)
        TestSupport.idle(500)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("HomeFragment"))
        val root: View = activity.window.decorView
        // The bitmap has the decor view's laid-out size, so the screenshot covers the whole
        // window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder is relative to the working directory of the test run.
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(View.VISIBLE, activity.binding.navView.visibility)
    }

    /** True when every banner and grid image view has its picture and its card has faded in. */
    private fun showsImages(root: View): Boolean {
        val images = ArrayList<ImageView>()
        // Recurses depth first through every ViewGroup, collecting each ImageView whose id is
        // image.
        fun collect(view: View) {
            if (view is ImageView && view.id == R.id.image) images.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        // More than three means at least four views; each parent's alpha must be exactly 1f.
        return images.size > 3 && images.all { it.drawable != null && (it.parent as View).alpha == 1f }
    }
}
