/*
 * Shows a preview of a pixel-coloring image and handles saving, sharing and export for it. The
 * image is chosen by the "key_image_id" intent extra. Buttons and switches are wired in onCreate,
 * and LiveData from ShareViewModel drives the rest: cell and step lists feed the RenderImageView
 * preview, and state updates drive a progress dialog, follow-up save or share actions, and result
 * toasts. The binding and view model are created lazily on first access, and progressDialog
 * carries the export dialog between successive state updates.
 */
package com.lanberia.app.pixelcoloring.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.set
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.lanberia.app.pixelcoloring.R
import com.lanberia.app.pixelcoloring.ads.AdHelper
import com.lanberia.app.pixelcoloring.view.RenderImageView
import app.ids.bindings.EditorPanelBinding
import app.viewmodel.ShareViewModel
import app.viewmodel.ShareViewModelFactory
import app.viewmodel.copyFileToStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.RenderToggleListener
import unnamed.ShareClickListener

class ShareActivity : AppCompatActivity() {
    companion object {
        const val NO_ID = 0
    }

    /**
     * Finds every required view in the inflated layout. missingId is updated before each lookup,
     * so when a lookup returns null, return@views leaves the block early and the exception below
     * names the id that was not found.
     */
    private val bindingLazy = lazy {
        val root = layoutInflater.inflate(R.layout.activity_share, null, false)
        // Remembers the view id that was looked up last, for the error message
        var missingId = R.id.back
        val result = run views@{
            val closeButton = root.findViewById<MaterialButton>(R.id.back) ?: return@views null
            missingId = R.id.background
            val lockSwitch = root.findViewById<SwitchMaterial>(R.id.background) ?: return@views null
            missingId = R.id.done
            val titleText = root.findViewById<MaterialTextView>(R.id.done) ?: return@views null
            missingId = R.id.image
            val previewImage = root.findViewById<RenderImageView>(R.id.image) ?: return@views null
            missingId = R.id.option_layout
            val topBarLayout = root.findViewById<LinearLayoutCompat>(R.id.option_layout) ?: return@views null
            missingId = R.id.save
            val iconOne = root.findViewById<AppCompatImageView>(R.id.save) ?: return@views null
            missingId = R.id.share
            val iconTwo = root.findViewById<AppCompatImageView>(R.id.share) ?: return@views null
            missingId = R.id.share_fb
            val iconThree = root.findViewById<AppCompatImageView>(R.id.share_fb) ?: return@views null
            missingId = R.id.share_ins
            val iconFour = root.findViewById<AppCompatImageView>(R.id.share_ins) ?: return@views null
            missingId = R.id.share_layout
            val bottomBarLayout = root.findViewById<LinearLayoutCompat>(R.id.share_layout) ?: return@views null
            missingId = R.id.space
            val drawView = root.findViewById<View>(R.id.space) ?: return@views null
            missingId = R.id.title1
            val resetText = root.findViewById<MaterialTextView>(R.id.title1) ?: return@views null
            missingId = R.id.title2
            val overlayText = root.findViewById<MaterialTextView>(R.id.title2) ?: return@views null
            missingId = R.id.video
            val gridSwitch = root.findViewById<SwitchMaterial>(R.id.video) ?: return@views null
            EditorPanelBinding(
                root as ConstraintLayout,
                closeButton,
                lockSwitch,
                titleText,
                previewImage,
                topBarLayout,
                iconOne,
                iconTwo,
                iconThree,
                iconFour,
                bottomBarLayout,
                drawView,
                resetText,
                overlayText,
                gridSwitch
            )
        }
        // Binding creation fails loudly here instead of letting a null view surface later as a
        // crash far from its cause.
        result ?: throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }
    /**
     * The factory gets the image id from the intent, or -1 when the extra is absent.
     * ViewModelProvider returns the same ShareViewModel for this activity across configuration
     * changes.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(
            this, ShareViewModelFactory(
            application, intent.getLongExtra("key_image_id", -1)
        )
        )[ShareViewModel::class.java]
    }
    val binding: EditorPanelBinding get() = bindingLazy.value
    val viewModel: ShareViewModel get() = viewModelLazy.value
    /**
     * Non-null only while export progress is being shown. It is created on the first progress
     * state and cleared when a finish or cancel state arrives.
     */
    private var progressDialog: AlertDialog? = null
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            val logMessage = "needToCheckPermission - isGranted: $isGranted"
            // Frame 2 of a fresh stack trace names a class two calls up from this point. Only its
            // simple name, after the last dot, goes into the log tag.
            val logClass = Throwable().stackTrace[2].className
            Log.d("PIX#" + logClass?.let { it.substring(it.lastIndexOf(".") + 1) }, logMessage)
            if (isGranted) {
                // Once permission is granted, the save button is clicked again in code, so the
                // save flow reruns and the user does not have to tap it a second time.
                binding.save.performClick()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here is the first access, so it inflates and checks the layout. This
        // must happen after super.onCreate and before any listener is set.
        setContentView(binding.root)
        // Every button shares one listener class, and only the integer index tells the handlers
        // apart. The indices must stay unique.
        binding.back.setOnClickListener(ShareClickListener(0, this))
        binding.done.setOnClickListener(ShareClickListener(1, this))
        binding.save.setOnClickListener(ShareClickListener(2, this))
        binding.shareIns.setOnClickListener(ShareClickListener(3, this))
        binding.shareFb.setOnClickListener(ShareClickListener(4, this))
        binding.share.setOnClickListener(ShareClickListener(5, this))
        // The two switches share RenderToggleListener in the same way, with indices 0 and 1.
        binding.video.setOnCheckedChangeListener(
            RenderToggleListener(
                0,
                this
            )
        )
        binding.background.setOnCheckedChangeListener(
            RenderToggleListener(
                1,
                this
            )
        )
        viewModel.cells.observe(this) { list ->
            val logMessage = "updateCell - size: ${list.size}"
            val logClass = Throwable().stackTrace[2].className
            Log.d("PIX#" + logClass?.let { it.substring(it.lastIndexOf(".") + 1) }, logMessage)
            val image = binding.previewImage
            // The cell map is rebuilt from scratch on each update and keyed by cell id. If two
            // cells share an id, the later one wins.
            image.cells.clear()
            list.forEach {
                image.cells[it.id] = it
            }
            // The cell size is computed only once: after layout, when the view width is non-zero,
            // and with at least one cell. Grid dimensions come from the first cell. Example: a
            // 1080x1200 content area with a 30x40 grid gives min(1080/30, 1200/40) = min(36, 30) =
            // 30 using integer division.
            if (image.cellSize == 0 && image.width != 0 && list.isNotEmpty()) {
                val width = list[0].width
                val height = list[0].height
                image.cellSize = kotlin.math.min(
                    (image.width - image.paddingStart - image.paddingEnd) / width,
                    (image.height - image.paddingTop - image.paddingBottom) / height
                )
                // These values are half the pixel gap between the longer and shorter grid side,
                // used to centre the grid, and clamped at 0. Example: width 20, height 30,
                // cellSize 10 gives (30-20)*10/2 = 50 for the first value and max(0, -50) = 0 for
                // the second.
                image.offset[kotlin.math.max(0, (height - width) * image.cellSize / 2)] =
                    kotlin.math.max(0, (width - height) * image.cellSize / 2)
                val cellMessage = "updateCell - cellSize: ${image.cellSize} - ${image.offset}"
                val cellClass = Throwable().stackTrace[2].className
                Log.d("PIX#" + cellClass?.let { it.substring(it.lastIndexOf(".") + 1) }, cellMessage)
            }
            // New cells restart drawing from the first step.
            image.stepIndex = 0
            image.invalidate()
        }
        viewModel.steps.observe(this) { list ->
            val image = binding.previewImage
            // Steps are replaced as a whole rather than merged, and playback restarts at index 0.
            image.steps.clear()
            image.steps.addAll(list)
            image.stepIndex = 0
            image.invalidate()
        }
        viewModel.state.observe(this) { state ->
            val logMessage = "updateState - state: $state"
            val logClass = Throwable().stackTrace[2].className
            Log.d("PIX#" + logClass?.let { it.substring(it.lastIndexOf(".") + 1) }, logMessage)
            val bundle = state.bundle
            // Type 1 is progress, 2 is finished, 3 closes the dialog only, 10 reports the saved
            // path and 15 reports a failed save. Any other type is ignored.
            when (state.type) {
                1 -> {
                    // The dialog is built only once, and later progress states only update its bar
                    // and counter. Because it is not cancelable, the user cannot dismiss it during
                    // export.
                    if (progressDialog == null) {
                        progressDialog = MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.exporting)
                            .setCancelable(false)
                            .setView(R.layout.dialog_progress)
                            .show()
                    }

                    val count = bundle.getInt("key_state_count")
                    val size = bundle.getInt("key_state_size")
                    // findViewById on the dialog can return null, and the safe calls then skip the
                    // update. Example: count 12, size 40 sets max 40, progress 12 and the text
                    // "12/40".
                    progressDialog?.findViewById<ProgressBar>(R.id.progress)?.apply {
                        max = size
                        progress = count
                    }
                    progressDialog?.findViewById<TextView>(R.id.progress_number)?.text =
                        "$count/$size"
                }
                2 -> {
                    progressDialog?.dismiss()
                    // Clearing the reference means the next export's first progress state builds a
                    // fresh dialog.
                    progressDialog = null

                    val type = bundle.getInt("key_state_type")
                    val isVideo = bundle.getBoolean("key_state_video")
                    val name = bundle.getString("key_state_file_name") ?: ""
                    // The finished export's follow-up action is chosen here. Type 1 copies the
                    // file to storage, and types 2 to 4 share it. Any other value only closes the
                    // dialog.
                    when (type) {
                        1 -> {
                            // The copy runs on the IO dispatcher inside viewModelScope, which
                            // keeps file work off the main thread and ties it to the view model's
                            // lifetime.
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                viewModel.copyFileToStorage(isVideo, name)
                            }
                        }
                        2, 3, 4 -> {
                            viewModel.shareFile(name, isVideo)
                        }
                    }
                }
                3 -> {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
                10 -> {
                    val name = bundle.getString("key_state_file_name") ?: ""
                    val path = bundle.getString("key_state_path") ?: ""
                    // The path falls back to an empty string when the bundle has none, so the
                    // message always formats.
                    Toast.makeText(
                        this,
                        getString(
                            R.string.file_download_path, path
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
                15 -> {
                    Toast.makeText(this, getString(R.string.file_download_path_fail), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An ad show is requested on every resume, including returns from other screens, not only
        // the first start.
        AdHelper.getInstance().show(this, false)
    }

}
