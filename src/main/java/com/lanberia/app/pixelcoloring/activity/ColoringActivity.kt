/*
 * Runs the pixel-coloring screen for one image whose id comes in the launching intent; without
 * that id the screen closes at once. onCreate wires the image view, the color list and four
 * buttons, then observes the view model's LiveData to redraw the picture, the palette, the
 * counters and the save icon. Cell edits reported by the image view update the step history and
 * the per-color counts, and the counts decide when the picture is complete. Using the bomb lowers
 * a count kept in preferences, and leaving the screen either saves the cells or asks the user
 * first.
 */
package com.lanberia.app.pixelcoloring.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanberia.app.pixelcoloring.R
import app.ui.adapter.ColorAdapter
import app.ui.adapter.OnItemClickListener
import com.lanberia.app.pixelcoloring.ads.AdHelper
import app.analysis.Cell
import com.lanberia.app.pixelcoloring.databinding.ActivityColoringBinding
import app.clicklisteners.DismissClickListener
import com.lanberia.app.pixelcoloring.model.Particle
import app.viewmodel.ColoringViewModel
import app.viewmodel.ColoringViewModelFactory
import app.ui.layout.AlphaResetItemAnimator
import app.ui.layout.CellSelectionListener
import app.ui.layout.MarginItemDecoration
import kotlin.math.roundToInt
import kotlin.random.Random
import unnamed.ColoringClickListener
import unnamed.ColoringDialogListener

/**
 * Takes cell events from the image view and row clicks from the color list, and routes both into
 * the view model and the views.
 */
class ColoringActivity : AppCompatActivity(), CellSelectionListener, OnItemClickListener {

    /**
     * Inflated on first access, which in practice is setContentView in onCreate.
     */
    val binding by lazy { ActivityColoringBinding.inflate(layoutInflater) }
    /**
     * Built on first access with the intent's image id, so a missing id reaches the factory as -1.
     * onCreate finishes before touching it in that case.
     */
    val viewModel by lazy {
        val imageId = intent.getLongExtra(KEY_IMAGE_ID, -1)
        ViewModelProvider(this, ColoringViewModelFactory(application, imageId))[ColoringViewModel::class.java]
    }
    /**
     * The adapter reports row clicks back to onItemClick on this activity.
     */
    val adapter by lazy { ColorAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val imageId = intent.getLongExtra(KEY_IMAGE_ID, -1)
        logDebug("onCreate - imageId: $imageId")
        // Returning before setContentView means no views, observers or view model are created for
        // a missing id.
        if (imageId == -1L) {
            finish()
            return
        }
        setContentView(binding.root)

        with(binding.recyclerView) {
            addItemDecoration(MarginItemDecoration(this@ColoringActivity))
            adapter = this@ColoringActivity.adapter
            itemAnimator = AlphaResetItemAnimator()
        }

        // All four buttons share one listener class, told apart by the integer passed with this
        // activity.
        binding.backButton.setOnClickListener(ColoringClickListener(0, this))
        binding.image.setOnCellChangeListener(this@ColoringActivity)
        // Both flags default to true when the preference has never been written.
        binding.image.setPaintWrongNumbers(viewModel.settings.preferences.getBoolean("key_paint_wrong_numbers", true))
        binding.image.vibrate = viewModel.settings.preferences.getBoolean("key_vibration", true)
        binding.saveButton.setOnClickListener(ColoringClickListener(1, this))
        binding.bombButton.setOnClickListener(ColoringClickListener(2, this))
        binding.eraserButton.setOnClickListener(ColoringClickListener(3, this))

        viewModel.visibleCells.observe(this) { bitmap ->
            logDebug("updateCell - size: ${bitmap.size}")
            binding.image.setImageBitmap(bitmap)
        }

        // Each new palette selects its first entry on the image view. An empty palette leaves the
        // current color unchanged.
        viewModel.paletteList.observe(this) { palette ->
            logDebug("updateColorNumber - size: ${palette.size}")
            adapter.submitList(palette)
            // Select the first color by default
            palette.getOrNull(0)?.let { artworkSummary ->
                binding.image.setCurrentColor(artworkSummary)
                // The count text reads the adapter's selected position rather than palette entry
                // 0.
                viewModel.colorCount.value?.let(::updateTextCount)
            }
        }

        // Status 1 is set by onCellSelected after any edit. The icon shows an arrow when auto-save
        // is on and a save icon otherwise. Values other than 1, 2, 5 and 6 are ignored.
        viewModel.saveStatus.observe(this) { saveStatus ->
            logDebug("updateState - state: $saveStatus")
            when (saveStatus) {
                1 -> {
                    if (viewModel.isAutoSaveEnabled()) {
                        binding.saveButton.setIconResource(R.drawable.ic_arrow_right)
                    } else {
                        binding.saveButton.setIconResource(R.drawable.ic_save)
                    }
                }
                2 -> binding.saveButton.setIconResource(R.drawable.ic_arrow_right)
                5 -> finish()
                6 -> {
                    val puzzleId = viewModel.puzzleId
                    Intent(this, ShareActivity::class.java).also { intent ->
                        intent.putExtra(KEY_IMAGE_ID, puzzleId)
                        startActivity(intent)
                    }
                }
            }
        }
        viewModel.colorCount.observe(this) { countPair -> updateTextCount(countPair) }
        // Once complete, the editing controls are hidden. Clearing anim drops any running
        // animation, so the pending scale of 1 and the view centre take effect on the next draw.
        viewModel.completed.observe(this) { success ->
            logDebug("updateSuccess - success: $success")
            if (success) {
                binding.textCount.visibility = View.GONE
                binding.bombButton.visibility = View.GONE
                binding.bombCount.visibility = View.GONE
                binding.eraserButton.visibility = View.GONE
                binding.colorButtonLayout.visibility = View.GONE
                // Reset the zoom and center the picture in the view
                binding.image.apply {
                    val center = PointF(width / 2f, height / 2f)
                    anim = null
                    pendingScale = 1.0f
                    pendingCenter = center
                    requestedCenter = center
                    invalidate()
                }
            }
        }

        viewModel.bombCount.observe(this) { bombCount ->
            logDebug("updateBombCount - bombCount: $bombCount")
            binding.bombCount.text = bombCount.toString()
        }
    }

    /**
     * Releases the image view's animator and paints, and detaches this activity as its listener,
     * so the view cannot call back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.image.apply {
            this.stopSelectionAnimator(cleanUp = true)
            this.bitmapPaint = null
            this.linePaint = null
            this.backgroundPaint = null
            this.setOnCellChangeListener(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the ad helper to show on every resume, including a return from ShareActivity.
        AdHelper.getInstance().show(this, false)
    }

    override fun onCellSelected(cell: Cell, delta: Int, screenCenter: PointF) {
        logDebug("onCellChange - cell: $cell - delta: $delta")

        // Writing only when the value differs avoids re-dispatching status 1 to the observer after
        // every stroke.
        if (viewModel.saveStatus.value != 1) viewModel.saveStatus.value = 1

        val cellId = cell.id
        // Remove-then-add keeps each cell id in the history at most once, with the latest coloured
        // cell last. A cell cleared to color 0 is only removed.
        if (cell.color != 0) {
            viewModel.stepHistory.remove(cellId)
            viewModel.stepHistory.add(cellId)
        } else {
            viewModel.stepHistory.remove(cellId)
        }

        // Counts are keyed by cell.number as (filled, total). A zero delta, or a number with no
        // entry, leaves them untouched.
        if (delta != 0) {
            viewModel.colorCount.value?.let { cellSelections ->

                val oldPair = cellSelections[cell.number]
                if (oldPair != null) {
                    val colorCount = cellSelections.size()
                    cellSelections.put(cell.number, oldPair.first + delta to oldPair.second)

                    var currentSteps = 0
                    var totalSteps = 0
                    // Completion is judged over every color, not just the one that changed. For
                    // example, {1:(3,4), 2:(2,2)} with delta +1 on 1 sums to 6/6 and completes
                    // the picture.
                    for (index in 0 until colorCount) {
                        val value = cellSelections.valueAt(index)
                        currentSteps += value.first
                        totalSteps += value.second
                    }
                    if (currentSteps == totalSteps) viewModel.completed.value = true

                    // Reassigning the same SparseArray still notifies observers, so the count text
                    // refreshes through updateTextCount.
                    viewModel.colorCount.value = cellSelections
                }
            }
        }

        // Spawns particles at the cell's rounded screen centre. The area is a square reaching
        // CELL_SIZE on each side, 24 by 24. Random.nextInt(5) + 3 gives 3 to 7 particles, each
        // with an angle from 0 to 359 and two speeds in [-1, 1).
        binding.animationView.run {
            val color = cell.color
            scale = binding.image.scale
            val point = Point(screenCenter.x.roundToInt(), screenCenter.y.roundToInt())
            Rect(point.x - CELL_SIZE, point.y - CELL_SIZE, point.x + CELL_SIZE, point.y + CELL_SIZE).let { area ->
                val size = Random.nextInt(5) + 3
                repeat(size) {
                    list.add(Particle(area, point, color, Random.nextInt(360).toFloat(), Random.nextFloat() * 2 - 1f, Random.nextFloat() * 2 - 1f, 0, 255))
                }
            }
            postInvalidate()
        }
    }

    /**
     * Ends bomb mode and lowers the stored bomb count. With no stored value the default of 5
     * becomes 4, and the LiveData update refreshes the bomb label.
     */
    override fun onSelectionCleared() {
        binding.bombButton.isSelected = false
        binding.image.setAction(0)
        val bombCount = viewModel.settings.preferences.getInt("key_bomb_count", 5) - 1 // Sub 1
        val editor = viewModel.settings.preferences.edit()
        editor.putInt("key_bomb_count", bombCount)
        editor.apply()
        viewModel.bombCount.value = bombCount
    }

    /**
     * Both the old and the new rows are notified so the selection highlight moves. Picking a color
     * also leaves eraser and bomb mode by resetting the action to 0.
     */
    override fun onItemClick(position: Int) {
        logDebug("onItemClick - position: $position")
        val previousPosition = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.notifyItemRangeChanged(previousPosition, 1)
        adapter.notifyItemRangeChanged(position, 1)
        val artworkSummary = adapter.getItem(position)
        binding.image.setCurrentColor(artworkSummary)
        viewModel.colorCount.value?.let(::updateTextCount)
        binding.eraserButton.isSelected = false
        binding.bombButton.isSelected = false
        binding.image.setAction(0)
    }

    override fun onBackPressed() {
        // Unsaved state is judged from the image view's current cells.
        val unsavedChanges = viewModel.hasUnsavedChanges(binding.image.cells)
        logDebug("onBackPressed - $unsavedChanges --- ${viewModel.isAutoSaveEnabled()}")
        if (!unsavedChanges) {
            super.onBackPressed()
        } else {
            when {
                unsavedChanges && viewModel.isAutoSaveEnabled() -> {
                    // With auto-save on, the cells are saved instead of calling super, so the
                    // screen stays open until the view model reports a status.
                    viewModel.saveCells(binding.image.cells, true, false)
                }
                else -> {
                    // Without auto-save, the dialog offers save, exit without saving, or cancel.
                    MaterialAlertDialogBuilder(this)
                        .setMessage(R.string.save_before_exiting)
                        .setPositiveButton(R.string.save, ColoringDialogListener(0, this))
                        .setNegativeButton(R.string.exit, ColoringDialogListener(1, this))
                        .setNeutralButton(R.string.cancel, DismissClickListener)
                        .show()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateTextCount(cellSelections: SparseArray<Pair<Int, Int>>) {
        // Shows "filled/total" for the selected color, for example "3/4", using the selected
        // item's id as the key. A position outside 0 until itemCount, or an id with no entry,
        // leaves the text unchanged.
        adapter.selectedPosition.takeIf { it >= 0 && it < adapter.itemCount }?.let { position ->
            adapter.getItem(position)?.let { artworkSummary ->
                cellSelections[artworkSummary.id]?.let { pair -> binding.textCount.text = "${pair.first}/${pair.second}" }
            }
        }
    }

    // Inline so that stack frame 2 is the same as at the call site
    @Suppress("NOTHING_TO_INLINE")
    private inline fun logDebug(msg: String) {
        val element = Throwable().stackTrace[2]
        // The tag is TAG plus the part of the frame's class name after its last dot, so a frame in
        // class a.b.Foo logs under "PIX#Foo".
        Log.d("$TAG${element.className?.substringAfterLast('.')}", msg)
    }

    companion object {
        @Suppress("ConstPropertyName")
        private const val TAG = "PIX#"
        private const val KEY_IMAGE_ID = "key_image_id"
        /**
         * Half the side, in pixels, of the square that particles start in.
         */
        private const val CELL_SIZE = 12
    }
}
