/*
 * Robolectric tests of the artwork screen's two tabs, In progress and Completed, and of the action
 * dialog each row opens. setUp builds MainActivity once seeding is done, then writes two pictures
 * straight through the repository with paint: cat half painted and in progress, fish fully painted
 * and completed. It then switches to the artwork screen. Tests read each tab's list through page
 * and ids, which select the tab and find its CategoryFragment by its category argument. The lists
 * update asynchronously, so every check first polls with await or awaitIds.
 */
package com.lanberia.app.pixelcoloring

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.analysis.Image
import app.fragment.CategoryFragment
import app.imagedialog.ImageActionDialog
import app.ui.adapter.ImageAdapter
import app.ui.adapter.holder.BaseImageHolder
import app.util.ViewExtensions
import app.util.saveThumbnail
import app.util.toBitmap
import com.google.android.material.tabs.TabLayout
import com.lanberia.app.pixelcoloring.activity.ColoringActivity
import com.lanberia.app.pixelcoloring.activity.MainActivity
import com.lanberia.app.pixelcoloring.activity.ShareActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ConfigServer

/**
 * Native graphics mode makes bitmaps decode to real pixels, which the preview pixel comparisons in
 * the reset test depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArtworkTest {
    private lateinit var server: ConfigServer
    private lateinit var activity: MainActivity

    /**
     * Picture ids are the names' hash codes as Long; setUp and the tests find the seeded pictures
     * by these ids.
     */
    private val cat = "cat".hashCode().toLong()
    private val fish = "fish".hashCode().toLong()

    @Before
    fun setUp() {
        TestSupport.reset()
        server = TestSupport.startConfigServer()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // paint reads the seeded cells, so seeding must be finished before setUp paints anything.
        TestSupport.awaitSeeded()
        // cat half painted and in progress, fish fully painted and completed, as saving does.
        paint(cat, inProgress = true)
        paint(fish, inProgress = false)
        // This opens ArtworkFragment, which page later finds by its tag.
        activity.findViewById<View>(R.id.navigation_artwork).performClick()
        // The pager lays out its pages a few frames after the fragment is shown.
        repeat(3) { TestSupport.idle(300) }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * With inProgress only even-indexed cells get their final colour (of 10 cells, indices 0, 2,
     * 4, 6 and 8); otherwise every cell does. The thumbnail is drawn from the same cells, so the
     * saved preview matches them.
     */
    private fun paint(id: Long, inProgress: Boolean) = TestSupport.io {
        val repository = TestSupport.repository
        val cells = repository.getCells(id)
        cells.forEachIndexed { i, cell -> if (!inProgress || i % 2 == 0) cell.color = cell.finalColor }
        repository.saveCells(cells)
        TestSupport.context.saveThumbnail(cells.toBitmap()!!, repository.getImage(id), false)
        // The second flag is passed as the negation of the first, so a picture painted here is
        // never both in progress and completed.
        repository.database.imageDao().updateStatus(inProgress, !inProgress, id, System.currentTimeMillis())
        // Steps are the ids of all coloured cells in cell order; after a reset the tests expect
        // them to read "[]".
        repository.saveSteps(id, cells.filter { it.color != 0 }.map { it.id })
    }

    /** The page of tab [index] (0 in progress, 1 completed): its fragment and its list. */
    private fun page(index: Int): Pair<CategoryFragment, RecyclerView> {
        val artwork = activity.supportFragmentManager.findFragmentByTag("ArtworkFragment")!!
        val tab = artwork.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!
        // A tab is selected only when it is not already selected, and the 500 ms idle gives the
        // pager time to show that page.
        if (!tab.isSelected) { tab.select(); TestSupport.idle(500) }
        // The index picks the category id, so 0 maps to category_in_progress and 1 to
        // category_completed.
        val fragment = artwork.childFragmentManager.fragments.filterIsInstance<CategoryFragment>()
            .first { it.requireArguments().getString("key_category_id") == listOf("category_in_progress", "category_completed")[index] }
        // The fragment's root view is the RecyclerView itself.
        return fragment to fragment.requireView() as RecyclerView
    }

    private fun ids(index: Int): Set<Long> {
        val adapter = page(index).second.adapter as ImageAdapter
        // Ids go into a set, so comparisons ignore row order and duplicates.
        return (0 until adapter.itemCount).map { adapter.getItem(it).id }.toSet()
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        // An exact 1080 by 1920 measure and layout make the list bind its rows; without it
        // findViewHolderForAdapterPosition can return null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Taps the first picture of tab [index] and returns the action dialog it opens. */
    private fun openDialog(index: Int): ImageActionDialog {
        val (fragment, list) = page(index)
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.idle()
        // Both tabs open their dialog under the same tag.
        return fragment.childFragmentManager.findFragmentByTag("InProgressImageDialog") as ImageActionDialog
    }

    private fun DialogFragment.button(id: Int): View = requireDialog().findViewById<View>(id)!!

    private fun image(id: Long): Image = TestSupport.io { TestSupport.repository.getImage(id) }

    /**
     * Polls up to 50 times with 100 ms idles and returns quietly on timeout, so callers must
     * assert afterwards, as awaitIds does.
     */
    private fun await(check: () -> Boolean) {
        repeat(50) { if (check()) return; TestSupport.idle(100) }
    }

    private fun awaitIds(index: Int, vararg expected: Long) {
        await { ids(index) == expected.toSet() }
        assertEquals(expected.toSet(), ids(index))
    }

    /**
     * Decodes the saved preview file of the picture as it is stored now.
     */
    private fun preview(id: Long) = ViewExtensions.previewFile(image(id)).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** The two tabs list their pictures with the saved previews. */
    @Test
    fun tabsListInProgressAndCompleted() {
        val tabs = activity.supportFragmentManager.findFragmentByTag("ArtworkFragment")!!.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("In progress", "Completed"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        awaitIds(0, cat)
        awaitIds(1, fish)
        // Each row shows the preview saved with the picture.
        val row = (laidOut(page(0).second).findViewHolderForAdapterPosition(0) as BaseImageHolder).binding
        // The row image loads asynchronously, so its drawable may still be null straight after
        // binding.
        await { row.image.drawable != null }
        assertTrue(row.image.drawable is BitmapDrawable && !row.loading.isVisible)
    }

    /** The dialog's brush continues coloring, share opens sharing, both with the picture's id. */
    @Test
    fun dialogOpensColoringAndShare() {
        awaitIds(0, cat)
        openDialog(0).button(R.id.brush).performClick()
        var started = shadowOf(activity).nextStartedActivity
        // Comparing a pair checks the target class and the id extra together; a missing extra
        // reads as -1.
        assertEquals(ColoringActivity::class.java.name to cat, started.component!!.className to started.getLongExtra("key_image_id", -1))
        TestSupport.idle()

        awaitIds(1, fish)
        val dialog = openDialog(1)
        // No continue for a completed picture.
        assertEquals(View.GONE, dialog.button(R.id.brush).visibility)
        dialog.button(R.id.share).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(ShareActivity::class.java.name to fish, started.component!!.className to started.getLongExtra("key_image_id", -1))
    }

    /** Reset clears the cells, redraws the preview gray, empties the steps, stays in progress. */
    @Test
    fun resetClearsAndKeepsInProgress() {
        awaitIds(0, cat)
        // This pixel is taken from the half-painted preview before the reset.
        val before = preview(cat).getPixel(5, 5)
        openDialog(0).button(R.id.reset).performClick()
        // Empty steps are the signal that the reset has been written.
        await { image(cat).steps == "[]" }
        val cells = TestSupport.io { TestSupport.repository.getCells(cat) }
        assertTrue(cells.all { it.color == 0 } && image(cat).steps == "[]" && image(cat).isInProgress)
        val after = preview(cat).getPixel(5, 5)
        assertNotEquals(before, after)
        // After the reset the preview pixel must equal the gray colour of cell (0, 0), so this
        // pixel is taken to lie in that cell.
        assertEquals(cells.first { it.x == 0 && it.y == 0 }.grayColor, after)
        awaitIds(0, cat)
    }

    /** Delete clears the cells and the picture leaves both tabs. */
    @Test
    fun deleteRemovesFromBothTabs() {
        awaitIds(1, fish)
        openDialog(1).button(R.id.delete).performClick()
        // With no ids given, this waits for the Completed list to be empty.
        awaitIds(1)
        awaitIds(0, cat)
        assertTrue(TestSupport.io { TestSupport.repository.getCells(fish) }.all { it.color == 0 })
        assertFalse(image(fish).isCompleted || image(fish).isInProgress)
    }

    /** A recreated page lists its pictures again. */
    @Test
    fun recreatedPageListsAgain() {
        awaitIds(0, cat)
        // Rebuilding the fragment's view must bind the list again from the same data.
        TestSupport.recreateView(page(0).first)
        awaitIds(0, cat)
    }

    /** The tabs follow saves; reset moves a completed picture back to In progress, to be continued. */
    @Test
    fun tabsFollowSavesAndResets() {
        val bird = "bird".hashCode().toLong()
        // Painting bird as completed and then as in progress moves it between the tabs without
        // reopening the screen.
        paint(bird, inProgress = false)
        awaitIds(1, fish, bird)
        paint(bird, inProgress = true)
        awaitIds(1, fish)
        awaitIds(0, cat, bird)
        // Resetting fish from the Completed tab moves it to In progress, so both lists change.
        openDialog(1).button(R.id.reset).performClick()
        awaitIds(1)
        awaitIds(0, cat, fish, bird)
        // A reset picture can be continued, so the brush shows for the first in-progress row.
        assertEquals(View.VISIBLE, openDialog(0).button(R.id.brush).visibility)
    }
}
