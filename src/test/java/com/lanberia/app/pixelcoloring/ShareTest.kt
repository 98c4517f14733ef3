/*
 * Tests ShareActivity on the cat picture. setUp paints its first six cells with their final
 * colours and stores them, in that order, as six steps, and openShare waits until the preview
 * holds every cell and those six steps. The video toggle is on by default, so save writes an mp4
 * with one frame per step; after one click it is off and save writes a PNG. savedPath reads the
 * written file's path from the success toast. Other tests cover the share intents, a storage
 * failure, a render with no cells, the preview's grid layout, and renderCells with and without a
 * background.
 */
package com.lanberia.app.pixelcoloring

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import app.analysis.Cell
import com.lanberia.app.pixelcoloring.activity.ShareActivity
import com.lanberia.app.pixelcoloring.view.RenderImageView
import android.os.Environment
import org.jcodec.api.FrameGrab
import org.jcodec.common.io.NIOUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    private val imageId = "cat".hashCode().toLong()
    private lateinit var cells: List<Cell>
    private lateinit var painted: List<Cell>

    /** The cat picture with its first six cells painted, in that order, as its steps. */
    @Before
    fun setUp() {
        TestSupport.reset()
        TestSupport.io { TestSupport.repository.getCells(imageId) }
        TestSupport.awaitSeeded()
        cells = TestSupport.io { TestSupport.repository.getCells(imageId) }
        // Each of the first six cells is painted with its correct final colour.
        painted = cells.take(6).map { it.copy(color = it.finalColor) }
        TestSupport.io {
            TestSupport.repository.saveCells(painted)
            // The step order is the ids in painted order, one step per painted cell.
            TestSupport.repository.saveSteps(imageId, painted.map { it.id })
        }
    }

    private fun openShare(): ShareActivity {
        val intent = Intent(TestSupport.context, ShareActivity::class.java).putExtra("key_image_id", imageId)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // Waits until the preview has every cat cell and exactly the six stored steps.
        waitFor { activity.binding.previewImage.cells.size() == cells.size && activity.binding.previewImage.steps.size == 6 }
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        // Idles up to 300 rounds of 50 ms, then throws AssertionError.
        repeat(300) {
            if (condition()) return
            TestSupport.idle(50)
        }
        throw AssertionError("timed out")
    }

    private fun savedPath(activity: ShareActivity): String {
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The format string filled with an empty argument gives the toast's prefix, so the rest of
        // the toast is the file path.
        val prefix = activity.getString(R.string.file_download_path, "")
        val text = ShadowToast.getTextOfLatestToast()
        assertTrue(text, text.startsWith(prefix))
        return text.removePrefix(prefix)
    }

    @Test
    fun savesPictureOfPaintedCellsToStorage() {
        val activity = openShare()
        activity.binding.video.performClick() // video off
        activity.binding.save.performClick()
        val bitmap = File(savedPath(activity)).inputStream().use { BitmapFactory.decodeStream(it) }
        assertNotNull(bitmap)
        for (cell in cells) {
            // An unpainted cell is expected in its gray colour, a painted one in its final colour.
            val expected = painted.firstOrNull { it.id == cell.id }?.finalColor ?: cell.grayColor
            // Sampling assumes 10 px per cell; adding 5 reads the middle of the cell.
            assertEquals(expected, bitmap.getPixel(cell.x * 10 + 5, cell.y * 10 + 5))
        }
    }

    @Test
    fun savesVideoWithOneFramePerStep() {
        val activity = openShare()
        activity.binding.save.performClick()
        val file = File(savedPath(activity))
        assertTrue(file.name.endsWith(".mp4") && file.length() > 0)
        val grab = NIOUtils.readableChannel(file).use { channel ->
            val frames = FrameGrab.createFrameGrab(channel)
            // generateSequence stops at the first null frame, so count gives the number of frames
            // in the file.
            generateSequence { frames.nativeFrame }.count()
        }
        assertEquals(6, grab)
    }

    @Test
    fun sharesToEachTargetWithTheExportUri() {
        val activity = openShare()
        activity.binding.video.performClick()
        val app = shadowOf(TestSupport.context)
        // Clicks the button and polls until the application records a started activity, which is
        // kept in started.
        fun shareWith(button: android.view.View): Intent {
            button.performClick()
            var started: Intent? = null
            waitFor { app.nextStartedActivity?.also { started = it } != null }
            return started!!
        }
        val facebook = shareWith(activity.binding.shareFb)
        assertEquals("com.facebook.katana", facebook.`package`)
        val stream = facebook.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is a content URI, not a file path.
        assertEquals("content", stream.scheme)
        assertEquals("com.instagram.android", shareWith(activity.binding.shareIns).`package`)
        val chooser = shareWith(activity.binding.share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's inner intent must carry the same stream URI that Facebook got.
        assertEquals(stream, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun blockedStorageToastsFailure() {
        val activity = openShare()
        // A plain file where the pictures folder should go makes the copy fail.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictures.mkdirs()
        File(pictures, activity.getString(R.string.app_name)).writeText("")
        activity.binding.video.performClick()
        activity.binding.save.performClick()
        // Waits for whichever toast the failed save shows.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.file_download_path_fail), ShadowToast.getTextOfLatestToast())
    }

    /** A picture with no cells renders nothing and leaves no file, so a later save writes the real picture. */
    @Test
    fun failedRenderLeavesNoFileBehind() {
        // Removes every cat cell, so the screen loads an empty picture.
        TestSupport.io { TestSupport.repository.database.openHelper.writableDatabase.execSQL("DELETE FROM Cell WHERE image_id = ?", arrayOf(imageId)) }
        val intent = Intent(TestSupport.context, ShareActivity::class.java).putExtra("key_image_id", imageId)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        waitFor { activity.viewModel.cells.value?.isEmpty() == true }
        activity.binding.video.performClick()
        activity.binding.save.performClick()
        // Waits for the view model state to reach type 3 after the save on an empty picture.
        waitFor { activity.viewModel.state.value?.type == 3 }
        // Restores the original, unpainted cells.
        TestSupport.io { TestSupport.repository.saveCells(cells) }
        // The view model has to see all the restored cells before the second save.
        waitFor { activity.viewModel.cells.value!!.size == cells.size }
        activity.binding.save.performClick()
        // The second save must write a PNG that decodes, which it could not do if the failed
        // render had left a file behind.
        assertNotNull(File(savedPath(activity)).inputStream().use { BitmapFactory.decodeStream(it) })
    }

    /** A grid of the view's own shape fills it with no offset: 30x20 cells in 300x200 px. */
    @Test
    fun previewCentersGridInLeftoverSpace() {
        val view = RenderImageView(TestSupport.context, Robolectric.buildAttributeSet().build())
        // A cell's width and height fields give the grid size: here 30 by 20.
        view.cells.put(1, cells[0].copy(width = 30, height = 20))
        view.layout(0, 0, 300, 200)
        // 300 / 30 and 200 / 20 both give 10, so 10 px cells fill the view exactly and no leftover
        // offset remains.
        assertEquals(10 to Point(0, 0), view.cellSize to view.offset)
    }

    @Test
    fun rendersUnpaintedCellsOnlyWithBackground() {
        val activity = openShare()
        val current = activity.viewModel.cells.value!!
        val blank = current.first { it.color == 0 }
        // Only the last argument differs between the two renders, which turns the background on or
        // off.
        val withBackground = activity.viewModel.renderCells(current, false, true)!!
        val without = activity.viewModel.renderCells(current, false, false)!!
        assertEquals(blank.grayColor, withBackground.getPixel(blank.x * 10 + 5, blank.y * 10 + 5))
        // Without a background the unpainted cell is left fully transparent (0).
        assertEquals(0, without.getPixel(blank.x * 10 + 5, blank.y * 10 + 5))
        val paint = current.first { it.color != 0 }
        // A painted cell is drawn in its final colour even without a background.
        assertEquals(paint.finalColor, without.getPixel(paint.x * 10 + 5, paint.y * 10 + 5))
    }

    @Test
    fun closeAndDoneLeaveTheScreen() {
        // Each button is tried on a freshly opened share screen and must finish it.
        for (button in listOf<(ShareActivity) -> android.view.View>({ it.binding.back }, { it.binding.done })) {
            val activity = openShare()
            button(activity).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
