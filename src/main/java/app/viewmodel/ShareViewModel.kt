package app.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analysis.Cell
import app.state.DownloadState
import app.util.toBitmap
import com.lanberia.app.pixelcoloring.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ShareViewModel(application: Application, val artworkId: Long) : BaseViewModel(application) {

    val cells: LiveData<List<Cell>> = database.database.cellDao().observeCells(artworkId)
    val steps = MutableLiveData<List<Long>>()
    val downloadState = MutableLiveData<DownloadState>()
    val state: LiveData<DownloadState> get() = downloadState

    // 1 save, 2 Facebook, 3 Instagram, 4 chooser, as the share screen's buttons ask: the target of
    // the export being made.
    private var shareType = 1

    init {
        viewModelScope.launch(Dispatchers.IO) {
            loadSteps()
        }
    }

    fun share(background: Boolean, video: Boolean, type: Int) {
        shareType = type
        viewModelScope.launch(Dispatchers.IO) {
            if (video) createVideo(background, type) else createImage(background, type)
        }
    }

    /**
     * The picture drawn from its cells, 10 px each as the video's frames: painted cells in their
     * colour (none when gray scale), the others in gray only when the background is allowed.
     */
    fun renderCells(cells: List<Cell>, isGrayScale: Boolean, allowBackground: Boolean): Bitmap? =
        (if (isGrayScale) cells.map { it.copy(color = 0) } else cells).toBitmap(allowBackground || isGrayScale)

    /**
     * Copies the export into the public pictures or movies folder; the new path, or "" on failure.
     */
    fun copyFile(context: Context, file: File, isVideo: Boolean): String {
        val type = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val folder = File(Environment.getExternalStoragePublicDirectory(type), context.getString(R.string.app_name))
        if (!folder.exists() && !folder.mkdirs()) return ""
        return file.copyTo(File(folder, file.name), true).absolutePath
    }

    fun shareFile(fileName: String, isVideo: Boolean) {
        val context = getApplication<Application>()
        val file = File(context.cacheDir, "${if (isVideo) "videos" else "images"}/$fileName")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = if (isVideo) "video/mp4" else "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val target = when (shareType) {
            2 -> intent.setPackage("com.facebook.katana")
            3 -> intent.setPackage("com.instagram.android")
            else -> Intent.createChooser(intent, context.getString(R.string.choose_one))
        }
        try {
            context.startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            val className: String? = Throwable().stackTrace[2].className
            Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "shareFile", e)
        }
    }
}
