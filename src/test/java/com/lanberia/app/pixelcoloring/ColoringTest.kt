/*
 * Robolectric tests of the coloring screen and its ColoringViewModel against seeded pictures.
 * setUp clears the default preferences so each test starts from defaults, such as five bombs, then
 * waits for seeding. open starts ColoringActivity for a picture id and polls until its image view
 * holds cells at a positive scale and the palette has bound its first row. Helpers then act as a
 * user would: tap sends raw touches to the image view, pick clicks a palette swatch and
 * pinchOutAndDrag zooms and pans. The last tests drive the view model directly: palette and counts
 * loaded from stored cells, and hasUnsavedChanges compared against savedCells.
 */
package com.lanberia.app.pixelcoloring

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.os.Vibrator
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import app.analysis.Cell
import app.model.ArtworkSummary
import app.util.ViewExtensions
import app.viewmodel.ColoringViewModel
import com.lanberia.app.pixelcoloring.activity.ColoringActivity
import com.lanberia.app.pixelcoloring.activity.ShareActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColoringTest {

    private val cat = "cat".hashCode().toLong()
    /**
     * This is the default preferences file name, read afresh on every access, so edits made here
     * are seen by the activity.
     */
    private val prefs get() = TestSupport.context.getSharedPreferences("${TestSupport.context.packageName}_preferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        TestSupport.reset()
        // commit writes synchronously, so the cleared values are in place before any activity
        // reads them.
        prefs.edit().clear().commit()
        TestSupport.awaitSeeded()
    }

    /** Opens coloring for the picture and waits until its cells and its palette are on laid-out views. */
    private fun open(id: Long = cat): ColoringActivity {
        val intent = Intent(TestSupport.context, ColoringActivity::class.java).putExtra("key_image_id", id)
        val activity = Robolectric.buildActivity(ColoringActivity::class.java, intent).setup().get()
        await {
            // A positive scale means the view has been sized and fitted. The bound first row means
            // pick and number can reach the palette.
            activity.binding.image.cells.size() > 0 && activity.binding.image.scale > 0 &&
                activity.binding.recyclerView.findViewHolderForAdapterPosition(0) != null
        }
        return activity
    }

    /**
     * valueAt returns the view's own Cell objects, so after a tap the tests see its effect on the
     * cells they already hold.
     */
    private fun ColoringActivity.cells() = binding.image.cells.let { a -> List(a.size()) { a.valueAt(it) } }

    /** A finger down and up on the cell, as a user taps it. */
    private fun ColoringActivity.tap(cell: Cell) {
        val view = binding.image
        // The tap lands on the point cellCenter returns for the cell's coordinates shifted by 3 on
        // each axis.
        val p = view.cellCenter(cell.x + 3, cell.y + 3)
        val time = SystemClock.uptimeMillis()
        // Down and then up 10 ms later at the same point, with no move between, reads as a single
        // tap, which reaches the view's click handling.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, p.x, p.y, 0))
    }

    /** Picks the palette entry as a user does, by clicking its swatch. */
    private fun ColoringActivity.pick(position: Int) {
        binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun ColoringActivity.number(position: Int) = adapter.getItem(position).number

    /** Two fingers moving apart (past the framework's minimum span) from the view's middle, then one finger dragging. */
    private fun ColoringActivity.pinchOutAndDrag() {
        val view = binding.image
        val cx = view.width / 2f
        val cy = view.height / 2f
        val t = SystemClock.uptimeMillis()
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Pointer index 0 sits left of the centre and index 1 right of it. With a count of 1 only
        // the left pointer is sent.
        fun ev(time: Long, action: Int, d: Float, count: Int = 2) = MotionEvent.obtain(t, t + time, action, count, props,
            Array(count) { i -> MotionEvent.PointerCoords().apply { x = cx + if (i == 0) -d else d; y = cy } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 100f, 1))
        // The pointer index is shifted into the action so the event reports the second finger.
        view.dispatchTouchEvent(ev(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f))
        for (i in 1..5) view.dispatchTouchEvent(ev(10L + i * 20, MotionEvent.ACTION_MOVE, 100f + i * 40))
        view.dispatchTouchEvent(ev(200, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300f))
        view.dispatchTouchEvent(ev(210, MotionEvent.ACTION_UP, 300f, 1))
        // The drag starts 300 ms after the pinch began and moves one finger 100 px down and right
        // in 20 px steps, which scrolls the view.
        val s = t + 300
        view.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, cx, cy, 0))
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(s, s + i * 20, MotionEvent.ACTION_MOVE, cx + i * 20, cy + i * 20, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(s, s + 120, MotionEvent.ACTION_UP, cx + 100, cy + 100, 0))
    }

    private fun await(condition: () -> Boolean) {
        // A 10 second wall-clock limit throws "timed out", unlike ArtworkTest's await, which gives
        // up silently.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            TestSupport.idle()
        }
    }

    private fun stored(id: Long) = TestSupport.io { TestSupport.repository.getCells(id) }

    /** The first colour is chosen; a right tap paints with particles and vibration; pinch zooms, drag pans. */
    @Test
    fun paintsRightColourAndZooms() {
        val activity = open()
        // Palette entry 0 starts selected, so a cell with its number is a right tap.
        val cell = activity.cells().first { it.number == activity.number(0) }
        val total = activity.cells().count { it.number == cell.number }
        // textCount shows painted over total for the selected number.
        assertEquals("0/$total", activity.binding.textCount.text.toString())
        activity.tap(cell)
        assertEquals(cell.finalColor, cell.color)
        assertEquals("1/$total", activity.binding.textCount.text.toString())
        // A non-empty particle list means the paint effect was started.
        assertTrue(activity.binding.animationView.list.isNotEmpty())
        val vibrator = TestSupport.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The 20 ms is the length ZoomImageView passes to the vibrator on a tap when vibrate is
        // set.
        assertEquals(20L, shadowOf(vibrator).milliseconds)

        val view = activity.binding.image
        val scale = view.scale
        val translate = android.graphics.PointF(view.translate.x, view.translate.y)
        activity.pinchOutAndDrag()
        assertTrue("zoomed in", view.scale > scale * 1.5f)
        assertNotEquals(translate, view.translate)
    }

    /** A cell of another number is refused while paint wrong numbers is off, painted when on. */
    @Test
    fun wrongColourOnlyWhenAllowed() {
        prefs.edit().putBoolean("key_paint_wrong_numbers", false).commit()
        var activity = open()
        var cell = activity.cells().first { it.number != activity.number(0) }
        activity.tap(cell)
        // With wrong numbers refused, the tapped cell stays unpainted.
        assertEquals(0, cell.color)

        prefs.edit().putBoolean("key_paint_wrong_numbers", true).commit()
        activity = open()
        cell = activity.cells().first { it.number != activity.number(0) }
        activity.tap(cell)
        // With wrong numbers allowed, the cell takes the selected palette colour rather than its
        // own final colour.
        assertEquals(activity.adapter.getItem(0).color, cell.color)
        assertNotEquals(cell.finalColor, cell.color)
    }

    /** The eraser clears painted cells; the counts drop back, a wrongly painted one counted as never painted. */
    @Test
    fun eraserClearsCell() {
        val activity = open()
        val right = activity.cells().first { it.number == activity.number(0) }
        val wrong = activity.cells().first { it.number == activity.number(1) }
        activity.tap(right)
        activity.tap(wrong)
        activity.binding.eraserButton.performClick()
        activity.tap(right)
        activity.tap(wrong)
        assertEquals(listOf(0, 0), listOf(right.color, wrong.color))
        val total = activity.cells().count { it.number == right.number }
        // Erasing the right cell brings the count for number 0 back to zero.
        assertEquals("0/$total", activity.binding.textCount.text.toString())
        activity.pick(1)
        // This total assumes every cell not of palette entry 0's number belongs to entry 1's
        // number, so the picture must hold exactly two numbers.
        assertEquals("0/${activity.cells().size - total}", activity.binding.textCount.text.toString())
    }

    /** A bomb paints only right colours around the tap and uses one of the persisted bombs. */
    @Test
    fun bombPaintsRadiusAndUsesBomb() {
        val activity = open()
        // Five bombs is the default once preferences are cleared.
        assertEquals("5", activity.binding.bombCount.text.toString())
        activity.binding.bombButton.performClick()
        activity.tap(activity.cells().first { it.x == 8 && it.y == 8 })
        val painted = activity.cells().filter { it.color != 0 }
        // The bound is wide on purpose: the test checks a spread of cells rather than an exact
        // count.
        assertTrue(painted.size in 30 until 256)
        assertTrue(painted.all { it.color == it.finalColor })
        // The bomb is counted down both in preferences and in the label.
        assertEquals(4, prefs.getInt("key_bomb_count", -1))
        assertEquals("4", activity.binding.bombCount.text.toString())
        // The bomb is used up: the next tap paints a single cell again.
        val next = activity.cells().first { it.color == 0 && it.number == activity.number(0) }
        activity.tap(next)
        // Exactly one more coloured cell shows that bomb mode ended after one use.
        assertEquals(painted.size + 1, activity.cells().count { it.color != 0 })
    }

    /** A bomb at the right edge paints nothing at the left edge, whatever its radius. */
    @Test
    fun bombAtEdgeStaysOnItsSide() {
        // Twenty stored bombs allow one bomb for each of the twenty rounds below.
        prefs.edit().putInt("key_bomb_count", 20).commit()
        val activity = open()
        repeat(20) {
            // Clearing colours in memory each round makes every round start from a blank picture.
            activity.cells().forEach { it.color = 0 }
            activity.binding.bombButton.performClick()
            activity.tap(activity.cells().first { it.x == 15 && it.y == 8 })
            // The tap is at x 15 and no coloured cell may lie left of x 7, so no round may paint
            // across to the other side.
            assertTrue(activity.cells().none { it.color != 0 && it.x < 7 })
        }
    }

    /** Once every cell is right (resuming a picture all but two cells painted) the tools hide and the zoom goes back to 1. */
    @Test
    fun completionHidesTools() {
        val cells = stored(cat)
        val last = cells.first { it.x == 8 && it.y == 8 }
        val other = cells.first { it.number != last.number }
        // Every stored cell except these two gets its final colour before the screen opens, so two
        // taps finish the picture.
        cells.filter { it !== last && it !== other }.forEach { it.color = it.finalColor }
        TestSupport.io { TestSupport.repository.saveCells(cells) }
        val activity = open()
        val view = activity.binding.image
        fun paint(cell: Cell) {
            // Each of the two cells is painted with its own number, so neither tap counts as
            // wrong.
            activity.pick((0 until activity.adapter.itemCount).first { activity.number(it) == cell.number })
            // Cells are found again by id, because stored and activity cells are different
            // objects.
            activity.tap(activity.cells().first { it.id == cell.id })
        }
        paint(other)
        assertEquals(View.VISIBLE, activity.binding.bombButton.visibility)
        // Zooming in first makes the return to scale 1 observable.
        activity.pinchOutAndDrag()
        assertTrue(view.scale > 1.5f)
        paint(last)
        assertTrue(activity.cells().all { it.color == it.finalColor })
        with(activity.binding) {
            listOf(textCount, bombButton, bombCount, eraserButton, colorButtonLayout).forEach { assertEquals(View.GONE, it.visibility) }
            // ZoomImageView applies its pending scale only in onDraw, so scale reads 1 only after
            // one draw.
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
            assertEquals(1f, view.scale)
        }
    }

    /** Save writes cells, steps, state and thumbnail, then opens Share for the picture. */
    @Test
    fun saveStoresAndOpensShare() {
        val activity = open()
        val cell = activity.cells().first { it.number == activity.number(0) }
        activity.tap(cell)
        activity.binding.saveButton.performClick()
        // Status 6 is the save result that opens the share screen.
        await { activity.viewModel.saveStatus.value == 6 }
        assertEquals(cell.finalColor, stored(cat).first { it.id == cell.id }.color)
        val image = TestSupport.io { TestSupport.repository.getImage(cat) }
        // One painted cell gives exactly one step.
        assertEquals("[${cell.id}]", image.steps)
        assertTrue(image.isInProgress && !image.isCompleted)
        assertTrue(ViewExtensions.previewFile(image).length() > 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, started.component!!.className)
        assertEquals(cat, started.getLongExtra("key_image_id", -1))
    }

    /** A picture saved untouched opens Share, which shows it with no steps to replay. */
    @Test
    fun untouchedSaveOpensShareWithNoSteps() {
        val activity = open("tulip".hashCode().toLong())
        activity.binding.saveButton.performClick()
        await { activity.viewModel.saveStatus.value == 6 }
        val share = Robolectric.buildActivity(ShareActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Both the preview's cells and the steps LiveData must be loaded before the steps can be
        // checked as empty.
        await { share.binding.previewImage.cells.size() > 0 && share.viewModel.steps.value != null }
        assertTrue(share.binding.previewImage.steps.isEmpty())
    }

    /** Back with changes saves and closes with auto save on; with it off a dialog asks first. */
    @Test
    fun backSavesOrAsks() {
        var activity = open()
        var cell = activity.cells().first { it.number == activity.number(0) }
        activity.tap(cell)
        activity.binding.backButton.performClick()
        // With auto save on by default, back saves and finishes without asking.
        await { activity.isFinishing }
        assertEquals(cell.finalColor, stored(cat).first { it.id == cell.id }.color)

        prefs.edit().putBoolean("key_auto_save", false).commit()
        activity = open()
        // An unpainted cell is needed, because the first session already saved its tap.
        cell = activity.cells().first { it.color == 0 && it.number == activity.number(0) }
        activity.tap(cell)
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // The negative button closes without saving, so the stored colour stays 0.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, stored(cat).first { it.id == cell.id }.color)
    }

    /**
     * Builds a Cell with the given id, number, colour and final colour; the other arguments are
     * fixed.
     */
    private fun cell(id: Long, number: Int, color: Int, finalColor: Int) = Cell(id, 1L, number, 2, 2, 0, 0, color, 0, finalColor)

    /** Loading gives the palette in first-seen order, painted/total per number, and completion once all are right. */
    @Test
    fun loadCountsPaletteAndProgress() {
        val cells = stored(cat)
        // The split assumes the picture's numbers are 1 and 2.
        val (ones, twos) = cells.partition { it.number == 1 }
        ones.take(3).forEach { it.color = it.finalColor }
        // A number 2 cell painted with number 1's colour is wrong, so it must not count.
        twos.first().color = ones[0].finalColor
        TestSupport.io { TestSupport.repository.saveCells(cells) }
        val viewModel = ColoringViewModel(TestSupport.context, cat)
        // An observer is attached so that the LiveData becomes active and starts loading.
        viewModel.visibleCells.observeForever { }
        await { viewModel.colorCount.value != null }
        assertEquals(listOf(ArtworkSummary(1, ones[0].finalColor), ArtworkSummary(2, twos[0].finalColor)), viewModel.paletteList.value)
        val counts = viewModel.colorCount.value!!
        // Counts map each number to painted over total: three right ones, and zero for number 2,
        // because its only coloured cell is wrong.
        assertEquals(listOf(3 to ones.size, 0 to twos.size), listOf(counts[1], counts[2]))
        assertEquals(null, viewModel.completed.value)
        // Copies equal to the stored cells are not unsaved changes.
        assertFalse(viewModel.hasUnsavedChanges(SparseArray<Cell>().apply { cells.forEach { put(it.id.toInt(), it.copy()) } }))

        cells.forEach { it.color = it.finalColor }
        TestSupport.io { TestSupport.repository.saveCells(cells) }
        // The same view model reports completion after the repository write, with no reload.
        await { viewModel.completed.value == true }
        assertEquals(ones.size to ones.size, viewModel.colorCount.value!![1])
    }

    /** Unsaved changes: none for the loaded cells, any changed or unknown cell counts. */
    @Test
    fun unsavedChanges() {
        val viewModel = ColoringViewModel(TestSupport.context, 1L)
        // savedCells is keyed by cell id.
        listOf(cell(1, 1, 0, RED), cell(2, 1, RED, RED)).forEach { viewModel.savedCells.put(it.id, it.copy()) }
        // The shown array uses other keys (10, 11), so cells are matched by their id, not by array
        // key.
        val shown = SparseArray<Cell>().apply { put(10, cell(1, 1, 0, RED)); put(11, cell(2, 1, RED, RED)) }
        assertFalse(viewModel.hasUnsavedChanges(shown))
        // An empty array has nothing changed.
        assertFalse(viewModel.hasUnsavedChanges(SparseArray()))
        shown.valueAt(0).color = RED
        assertTrue(viewModel.hasUnsavedChanges(shown))
        shown.valueAt(0).color = 0
        // After the colour is reset, an added cell whose id savedCells lacks still counts as a
        // change.
        shown.put(12, cell(3, 1, 0, RED))
        assertTrue(viewModel.hasUnsavedChanges(shown))
    }

    private companion object {
        /**
         * The literal is a Long above Int range; toInt keeps the same 32 bits as an opaque red
         * ARGB colour.
         */
        const val RED = 0xFFFF0000.toInt()
    }
}
