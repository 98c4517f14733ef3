/*
 * Returns an artwork to its unpainted state by setting its cells' colors to 0, saving a thumbnail
 * drawn from them, updating the image status with the current time and saving the cells.
 */
package app.viewmodel

import android.app.Application

import app.analysis.Image
import app.util.saveThumbnail
import app.util.toBitmap

internal class ResetArtworkImageContinuation constructor(
    private val viewModel: CategoryViewModel,
    private val artwork: Image
) {
    fun run() {
        val application = viewModel.getApplication<Application>()

        val cells = viewModel.database.getCells(artwork.id)
        cells.forEach {
            it.color = 0
        }

        val baseBitmap = cells.toBitmap()
        // With no bitmap, the thumbnail, status and cells stay unwritten, but the step history
        // below is still cleared.
        if (baseBitmap != null) {
            // 更新缩略图
            application.saveThumbnail(baseBitmap, artwork, false)

            // 更新数据库
            viewModel.database.database
                .imageDao()
                .updateStatus(true, false, artwork.id, System.currentTimeMillis())

            viewModel.database.saveCells(cells)
        }

        viewModel.database.saveSteps(artwork.id, arrayListOf())
    }
}
