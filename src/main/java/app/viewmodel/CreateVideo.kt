/*
 * Builds an MP4 replay of the artwork in the cache videos folder, adding one frame per step. Cells
 * start as copies with color 0. For each id in steps, the copy gets back its source color and the
 * whole list is rendered, so every frame shows all steps so far. Progress posts state 1, success
 * posts state 2 with a video flag, and an exception releases the writer, deletes the file and
 * posts state 3.
 */
package app.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import android.util.LongSparseArray
import android.util.Size
import app.analysis.Cell
import app.state.DownloadState
import app.util.Logger
import app.util.VideoWriter
import java.io.File

internal suspend fun ShareViewModel.createVideo(allowBackground: Boolean, type: Int) {
    Logger.log("createVideo - allowBackground: $allowBackground - type: $type")
    val tmpStepList = steps.value ?: return
    // If steps is null or empty, the call ends with no state posted and no file created.
    if (tmpStepList.isEmpty()) {
        Logger.warn("createVideo - steps is empty")
        return
    }
    val context = getApplication<Application>()
    val image = database.getImage(artworkId)
    val tmpCellList = ArrayList<Cell>()
    val tmpCellMap = LongSparseArray<Cell>()
    // The copies in tmpCellMap are the same objects held in tmpCellList, so coloring one through
    // the map changes what renderCells draws.
    val tmpCellTmpMap = LongSparseArray<Cell>()
    val sourceCells = cells.value ?: return
    sourceCells.forEach {
        val tmpCell = it.copy(color = 0)
        tmpCellList.add(tmpCell)
        tmpCellMap.put(tmpCell.id, tmpCell)
        tmpCellTmpMap.put(it.id, it)
    }
    // Known here so that a failed encode can release the writer and remove the unfinished file.
    var file: File? = null
    var videoWriter: VideoWriter? = null
    try {
        val path = File(context.cacheDir, "videos")
        path.mkdirs()
        file = File(path, "${image.name}.mp4")
        // An existing video is reused and reported as success, with no progress updates.
        if (file.exists()) {
            // Log tag is "PIX#" plus the simple class name found two frames up the stack
            val className: String? = Throwable().stackTrace[2].className
            Log.d("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "createVideo - video is exists")
        } else {
            downloadState.postValue(DownloadState(1))
            file.createNewFile()
            // The video is ten times the image size in each dimension; for example, a 32 x 48
            // image gives a 320 x 480 video.
            val videoSize = Size(image.width * 10, image.height * 10)
            videoWriter = VideoWriter(file.absolutePath, videoSize)
            videoWriter.start()
            var count = 0
            val size = tmpStepList.size
            for (id in tmpStepList) {
                val tmpCell = tmpCellMap[id]
                if (tmpCell != null) {
                    val cell = tmpCellTmpMap[id]
                    if (cell != null) {
                        tmpCell.color = cell.color
                        val bitmap = renderCells(tmpCellList, false, allowBackground)
                        if (bitmap != null) {
                            videoWriter.addFrame(bitmap)
                        }
                        // count rises even when no frame is added, but step ids missing from the
                        // cells are skipped. For example, 5 steps with one unknown id end with
                        // progress at 4 of 5.
                        count++
                        val state = DownloadState(1)
                        state.bundle.putInt("key_state_count", count)
                        state.bundle.putInt("key_state_size", size)
                        downloadState.postValue(state)
                    }
                }
            }
            videoWriter.finish(true)
            videoWriter.release()
        }
    } catch (e: Exception) {
        val className: String? = Throwable().stackTrace[2].className
        Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "createVideo", e)
        videoWriter?.release()
        file?.delete()
        downloadState.postValue(DownloadState(3))
        return
    }
    val state = DownloadState(2)
    state.bundle.putInt("key_state_type", type)
    state.bundle.putBoolean("key_state_video", true)
    state.bundle.putString("key_state_file_name", "${image.name}.mp4")
    downloadState.postValue(state)
}
