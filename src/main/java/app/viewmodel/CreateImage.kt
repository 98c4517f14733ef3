/*
 * Renders the current cell list to a PNG in the cache images folder, named after the artwork's
 * image, and reports the result through downloadState. If a file with that name already exists, it
 * is reused without rendering again. Success posts state 2 with the caller's type and the file
 * name. A null bitmap or any exception removes the file and posts state 3.
 */
package app.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import app.state.DownloadState
import app.util.Logger
import java.io.File
import java.io.FileOutputStream

internal suspend fun ShareViewModel.createImage(allowBackground: Boolean, type: Int) {
    Logger.log("createImage - allowBackground: $allowBackground - type: $type")
    val context = getApplication<Application>()
    val image = database.getImage(artworkId)
    // If no cells are loaded, the call returns without posting any state.
    val tmpCellList = cells.value ?: return
    // Known here so that a failed render or write can remove its file, which would else be reused.
    var file: File? = null
    try {
        val path = File(context.cacheDir, "images")
        path.mkdirs()
        file = File(path, "${image.name}.png")
        if (file.exists()) {
            Logger.log("createImage - image is exists")
        } else {
            // The empty file is created before rendering, so each failure branch below must delete
            // it, or the exists check above would later reuse a blank image.
            file.createNewFile()
            val bitmap = renderCells(tmpCellList, false, allowBackground)
            if (bitmap == null) {
                file.delete()
                downloadState.postValue(DownloadState(3))
                return
            }
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
        }
    } catch (e: Exception) {
        // Log tag is "PIX#" plus the simple class name found two frames up the stack
        val className: String? = Throwable().stackTrace[2].className
        Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "createImage", e)
        file?.delete()
        downloadState.postValue(DownloadState(3))
        return
    }
    val state = DownloadState(2)
    state.bundle.putInt("key_state_type", type)
    state.bundle.putString("key_state_file_name", "${image.name}.png")
    downloadState.postValue(state)
}
