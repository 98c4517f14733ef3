/*
 * Looks up an image or video already rendered into the app cache (the videos or images subfolder),
 * passes it to copyFile, and reports the outcome through downloadState. On success it posts state
 * 10 with the returned path and the file name. Every failure path, including any thrown exception,
 * posts state 15 instead.
 */
package app.viewmodel

import android.app.Application
import android.util.Log
import app.state.DownloadState
import java.io.File

internal suspend fun ShareViewModel.copyFileToStorage(isVideo: Boolean, fileName: String) {
    try {
        val context = getApplication<Application>()
        val folderName = if (isVideo) "videos" else "images"
        val file = File(context.cacheDir, "$folderName/$fileName")
        // A missing cache file ends the call here, so the matching createImage or createVideo run
        // has to write it first.
        if (!file.exists()) {
            // Log tag is "PIX#" plus the simple class name found two frames up the stack
            val className: String? = Throwable().stackTrace[2].className
            Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "copyFileToStorage - image is not exists")
            downloadState.postValue(DownloadState(15))
            return
        }

        val path = copyFile(context, file, isVideo)
        // A returned path with no characters counts as a failed copy.
        if (path.isEmpty()) {
            val className: String? = Throwable().stackTrace[2].className
            Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "copyFileToStorage - path is empty")
            downloadState.postValue(DownloadState(15))
            return
        }

        val state = DownloadState(10)
        // These bundle keys carry the copied location and the original name to whoever observes
        // downloadState.
        state.bundle.putString("key_state_path", path)
        state.bundle.putString("key_state_file_name", fileName)
        downloadState.postValue(state)
    } catch (e: Exception) {
        val className: String? = Throwable().stackTrace[2].className
        Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "copyFileToStorage", e)
        downloadState.postValue(DownloadState(15))
    }
}
