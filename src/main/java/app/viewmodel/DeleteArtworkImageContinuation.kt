/*
 * Deletes an artwork's image row, then saves its cells back with every color reset to 0.
 */
package app.viewmodel

import app.analysis.Image

internal class DeleteArtworkImageContinuation constructor(
    private val viewModel: CategoryViewModel,
    private val artwork: Image
) {
    fun run() {
        val cells = viewModel.database.getCells(artwork.id)
        cells.forEach {
            it.color = 0
        }

        // 从数据库删除
        viewModel.database.database
            .imageDao()
            .deleteImage(artwork.id)

        // The cells were read before the delete, so the reset colors are still written.
        viewModel.database.saveCells(cells)
    }
}
