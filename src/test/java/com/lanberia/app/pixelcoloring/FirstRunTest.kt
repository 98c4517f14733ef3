/*
 * Checks what a fresh install ends up with and the rules of picture analysis, under Robolectric
 * with native graphics so bitmaps really decode and pixels read back. Each test starts with
 * TestSupport.reset() and waits in awaitSeeded(), then reads the repository's Room database
 * through its DAOs, either as LiveData through the await helper or inside TestSupport.io. Image
 * ids are the hashCode of the picture name, so tests reach seeded pictures without a lookup.
 * assertCellsMatchAsset rebuilds the expected cells from the bundled PNG asset and compares them
 * field by field with the stored ones.
 */
package com.lanberia.app.pixelcoloring

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.analysis.Image
import app.analysis.analyzeImage
import app.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstRunTest {
    /**
     * These getters re-read TestSupport on every access instead of capturing a value when the test
     * instance is built.
     */
    private val context get() = TestSupport.context
    private val repository get() = TestSupport.repository
    private val dao get() = repository.database.imageDao()

    /**
     * Reset comes first, so the wait for seeding applies to the fresh state.
     */
    @Before
    fun setUp() {
        TestSupport.reset()
        TestSupport.awaitSeeded()
    }

    /** The first open seeds categories, banners and analyzed pictures; MainViewModel analyzes a pending one. */
    @Test
    fun firstRunSeedsAndAnalyzesEveryPicture() {
        // Comparing whole lists checks both the names and their order.
        assertEquals(listOf("Animals", "Flowers"), repository.database.categoryDao().getCategories().await().map { it.name })
        // Only the file name after the last slash is compared, so the rest of the banner URL does
        // not matter.
        assertEquals(listOf("banner1.gif", "banner2.gif"), repository.database.bannerDao().getBanners().await().map { it.url.substringAfterLast('/') })
        for (name in listOf("cat", "fish", "bird", "rose", "tulip")) {
            val image = TestSupport.io { repository.getImage(name.hashCode().toLong()) }
            assertCellsMatchAsset(image)
            // The saved thumbnail has an upper-case .PNG extension, while the asset read in
            // assertCellsMatchAsset uses .png; its pixel at (5, 5) must be gray, with equal red,
            // green and blue.
            val pixel = File(context.filesDir, "images/${image.categoryId}/$name.PNG").inputStream()
                .use { BitmapFactory.decodeStream(it) }.getPixel(5, 5)
            assertTrue("gray", Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel))
        }
        // Fish's analysis is undone in raw SQL: its cells are deleted and it is marked not
        // created, so it is pending again and handlePendingImage has to redo it.
        val fish = "fish".hashCode().toLong()
        TestSupport.io {
            repository.database.openHelper.writableDatabase.apply {
                execSQL("DELETE FROM Cell WHERE image_id = ?", arrayOf(fish))
                execSQL("UPDATE Image SET is_created = 0 WHERE id = ?", arrayOf(fish))
            }
            // runBlocking waits for handlePendingImage to finish before the cells are read below.
            runBlocking { MainViewModel(context).handlePendingImage() }
        }
        assertCellsMatchAsset(TestSupport.io { repository.getImage(fish) })
    }

    /** analyzeImage: no cell for a transparent pixel, numbers in first-seen row order, nothing saved without cells. */
    @Test
    fun analyzeImageRules() {
        val (blue, red, green) = listOf(Color.BLUE, Color.RED, Color.GREEN)
        // Row by row: blue 1, red 2, green 3 (column by column green would be 2).
        val bitmap = Bitmap.createBitmap(intArrayOf(blue, Color.TRANSPARENT, red, green, red, blue), 3, 2, Bitmap.Config.ARGB_8888)
        // Both rows are inserted before analysis; the empty one must stay in the table, since it
        // is later expected among the pending images.
        val image = newImage("probe")
        val empty = newImage("empty")
        TestSupport.io {
            dao.insertAll(listOf(image, empty))
            analyzeImage(context, bitmap, image, repository)
            // A freshly created ARGB_8888 bitmap is all zero pixels, so this 2x2 picture is fully
            // transparent.
            analyzeImage(context, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), empty, repository)
        }
        // Sorting by y and then x gives row order: (0,0), (2,0), (0,1), (1,1), (2,1), with the
        // transparent (1,0) left out.
        val cells = TestSupport.io { repository.getCells(image.id) }.sortedWith(compareBy({ it.y }, { it.x }))
        assertEquals(listOf(0 to 0, 2 to 0, 0 to 1, 1 to 1, 2 to 1), cells.map { it.x to it.y })
        // Blue is first seen at (0,0) and gets 1, red at (2,0) gets 2, green at (0,1) gets 3; the
        // later red and blue reuse 2 and 1.
        assertEquals(listOf(1, 2, 3, 2, 1), cells.map { it.number })
        assertEquals(listOf(blue, red, green, red, blue), cells.map { it.finalColor })
        // The thumbnail goes under "animals", the default category of newImage.
        assertTrue(File(context.filesDir, "images/animals/probe.PNG").exists())
        // All transparent: no cells, no thumbnail, still pending.
        assertEquals(0, TestSupport.io { repository.getCells(empty.id) }.size)
        assertFalse(File(context.filesDir, "images/animals/empty.PNG").exists())
        assertEquals(listOf("empty"), TestSupport.io { dao.getPendingImages() }.map { it.name })
    }

    /** The ImageDao queries the screens use: in progress, completed, pending and by category. */
    @Test
    fun imageQueries() {
        // From the assertions below, the first call puts cat in progress and the second marks rose
        // completed with timeModified 2000.
        TestSupport.io {
            dao.updateStatus(true, false, "cat".hashCode().toLong(), 1000L)
            dao.updateStatus(false, true, "rose".hashCode().toLong(), 2000L)
            // Daisy is inserted unanalyzed, so it is the only pending picture; its order 0 is
            // expected to put it ahead of the seeded rose and tulip.
            dao.insertAll(listOf(newImage("daisy", "flowers", order = 0)))
        }
        assertEquals(listOf("cat"), dao.getInProgress().await().map { it.name })
        assertEquals(listOf("rose" to 2000L), dao.getCompleted().await().map { it.name to it.timeModified })
        assertEquals(listOf("daisy"), TestSupport.io { dao.getPendingImages() }.map { it.name })
        assertEquals(listOf("daisy", "rose", "tulip"), dao.getImagesByCategory("flowers").await().map { it.name })
    }

    /**
     * Builds an unanalyzed row with id name.hashCode(); getPendingImages returns such a row until
     * it is analyzed, as analyzeImageRules shows.
     */
    private fun newImage(name: String, category: String = "animals", order: Int = 9) =
        Image(name.hashCode().toLong(), name, category, 2, 3, 0L, false, false, false, false, order, "")

    /** Analyzed: one unpainted cell per opaque asset pixel, numbered in first-seen row order, with its colour. */
    private fun assertCellsMatchAsset(image: Image) {
        assertTrue(image.isCreated)
        val png = context.assets.open("images/${image.categoryId}/${image.name}.png").use { BitmapFactory.decodeStream(it) }
        // Maps each colour to its number: getOrPut gives size + 1, so the first new colour gets 1,
        // the second 2, and so on.
        val numbers = HashMap<Int, Int>()
        val expected = ArrayList<List<Int>>()
        for (y in 0 until png.height) for (x in 0 until png.width) {
            // Only a pixel of exactly 0 is skipped; any other pixel is ORed with Color.BLACK,
            // which forces alpha to 0xFF, so a semi-transparent asset pixel is expected with full
            // alpha.
            val color = png.getPixel(x, y).takeIf { it != 0 }?.or(Color.BLACK) ?: continue
            // Each expected row holds x, y, number, final colour, 0 as the unpainted current
            // colour, and the picture's width and height.
            expected.add(listOf(x, y, numbers.getOrPut(color) { numbers.size + 1 }, color, 0, png.width, png.height))
        }
        val cells = TestSupport.io { repository.getCells(image.id) }
        // The stored cells are sorted by y and then x, to match the row-major loop above.
        assertEquals(expected, cells.map { listOf(it.x, it.y, it.number, it.finalColor, it.color, it.width, it.height) }
            .sortedWith(compareBy({ it[1] }, { it[0] })))
    }

    /**
     * Observes forever and calls TestSupport.idle(20) up to 100 times until a value arrives, then
     * removes the observer; if no non-null value arrives, value!! throws.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        repeat(100) { if (value == null) TestSupport.idle(20) }
        removeObserver(observer)
        return value!!
    }
}
