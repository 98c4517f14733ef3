/*
 * Drives the real MainActivity under Robolectric and checks the home screen: the banner pager, the
 * category tabs, each category's thumbnail grid, and the tap that starts coloring. setUp builds
 * the activity, finds HomeFragment by its tag and then waits for seeding. The views fill in
 * asynchronously, so each test polls with waitFor, which idles 100 ms at a time against a 15 s
 * wall-clock deadline. grid finds the CategoryFragment whose argument names the category and uses
 * its view as the RecyclerView, and holders lists that grid's attached holders in adapter order.
 */
package com.lanberia.app.pixelcoloring

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.analysis.Category
import app.fragment.BannerFragment
import app.fragment.CategoryFragment
import app.fragment.HomeFragment
import app.ui.adapter.ImageAdapter
import app.ui.adapter.holder.BaseImageHolder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.lanberia.app.pixelcoloring.activity.ColoringActivity
import com.lanberia.app.pixelcoloring.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        TestSupport.reset()
        // setup() takes the activity through create, start and resume before the fragment is
        // looked up.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = activity.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        TestSupport.awaitSeeded()
    }

    /** Banner GIFs scrolling on their own, one tab per category, its grid of thumbnails; a tap opens coloring. */
    @Test
    fun homeShowsBannersTabsAndGridAndOpensColoring() {
        val grid = grid("animals")
        // A lambda, so each poll re-reads the BannerFragments and their current drawables.
        val banners = { home.childFragmentManager.fragments.filterIsInstance<BannerFragment>().map { it.requireView().findViewById<ImageView>(R.id.image).drawable } }
        // Waits until the three animal thumbnails have drawables and every banner drawable is a
        // GifDrawable.
        waitFor { holders(grid).size == 3 && holders(grid).all { it.binding.image.drawable != null } && banners().all { it is GifDrawable } }
        assertEquals(listOf("banner1.gif", "banner2.gif"), home.bannerAdapter.banners.map { it.url.substringAfterLast('/') })
        // The endless pager starts in the middle and moves one banner per 3 s pause and 1 s drag.
        val pager = home.binding.subViewPager
        // Waits for any drag in progress to end, so currentItem is stable before it is read.
        waitFor { !pager.isFakeDragging }
        val start = pager.currentItem
        assertTrue(start in 1000..1010)
        // 4.5 s of main-looper time is more than one 3 s pause plus 1 s drag and less than two
        // such cycles, so exactly one step is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500))
        assertEquals(start + 1, pager.currentItem)
        val tabs = home.binding.tabLayout
        assertEquals(listOf("Animals", "Flowers"), List(tabs.tabCount) { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("cat", "fish", "bird"), (grid.adapter as ImageAdapter).currentList.map { it.name })
        assertTrue(holders(grid).none { it.binding.loading.visibility == View.VISIBLE })

        // Position 1 is fish, so the started intent must carry fish's id under key_image_id.
        holders(grid)[1].itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ColoringActivity::class.java.name, intent.component!!.className)
        assertEquals("fish".hashCode().toLong(), intent.getLongExtra("key_image_id", 0))
    }

    /** A picture not analyzed yet shows the loading indicator and a tap opens nothing. */
    @Test
    fun pendingPictureShowsLoadingAndOpensNothing() {
        val grid = grid("flowers")
        waitFor { holders(grid).size == 2 && holders(grid)[0].binding.image.drawable != null }
        TestSupport.io {
            val tulip = TestSupport.repository.getImage("tulip".hashCode().toLong())
            // The copy keeps tulip's id, so the grid is expected to show that same row, now
            // pending.
            TestSupport.repository.database.imageDao().insertAll(listOf(tulip.copy(isCreated = false)))
        }
        // Position 1 is tulip, which now shows the loading indicator.
        waitFor { holders(grid).size == 2 && holders(grid)[1].binding.loading.visibility == View.VISIBLE }
        // A row that showed a picture, bound again to the pending one as recycling does, drops it.
        holders(grid)[0].let { (grid.adapter as ImageAdapter).onBindViewHolder(it, 1); assertNull(it.binding.image.drawable) }
        holders(grid)[1].itemView.performClick()
        // Tapping the pending tulip starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Only active categories get a tab. */
    @Test
    fun inactiveCategoryGetsNoTab() {
        TestSupport.io {
            // Of the two new categories, only More is expected to gain a tab, after Flowers.
            TestSupport.repository.database.categoryDao().insertCategories(listOf(Category("hidden", "Hidden", 0, false), Category("more", "More", 3, true)))
        }
        val tabs = home.binding.tabLayout
        waitFor { tabs.tabCount > 2 }
        assertEquals(listOf("Animals", "Flowers", "More"), List(tabs.tabCount) { tabs.getTabAt(it)!!.text.toString() })
    }

    /** Removing home mid-scroll stops the endless banner scroll. */
    @Test
    fun removedHomeStopsScrolling() {
        val pager = home.binding.subViewPager
        // Waits until the pager is mid-drag, so the fragment is removed during a scroll.
        waitFor { pager.isFakeDragging }
        activity.supportFragmentManager.beginTransaction().remove(home).commitNow()
        val start = pager.currentItem
        // 9 s covers more than two pause-and-drag cycles, yet the pager must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000))
        assertEquals(start, pager.currentItem)
    }

    private fun grid(category: String): RecyclerView {
        // Re-evaluated on each poll; it yields null until the fragment and its view exist.
        val find = { home.childFragmentManager.fragments.firstOrNull { it is CategoryFragment && it.arguments?.getString("key_category_id") == category }?.view }
        waitFor { find() != null }
        return find() as RecyclerView
    }

    private fun holders(grid: RecyclerView) =
        (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) as BaseImageHolder }.sortedBy { it.layoutPosition }

    private fun waitFor(condition: () -> Boolean) {
        // Uses a wall-clock deadline and throws AssertionError when it passes, which fails the
        // test.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            TestSupport.idle(100)
        }
    }
}
