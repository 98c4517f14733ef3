/*
 * Exposes the artworks for one category id as LiveData and runs reset or delete for a single image
 * on the calling thread.
 */
package app.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged

import app.analysis.Image

internal class CategoryViewModel constructor(application: Application, val categoryId: String) : BaseViewModel(application) {
    /**
     * Two reserved ids choose the completed or in-progress query, and any other id is treated as a
     * category. Identical consecutive lists are not re-delivered.
     */
    val artworks: LiveData<List<Image>> = (when (categoryId) {
        "category_completed" -> database.database
            .imageDao()
            .getCompleted()
        "category_in_progress" -> database.database
            .imageDao()
            .getInProgress()
        else -> database.database
            .imageDao()
            .getImagesByCategory(categoryId)
    }).distinctUntilChanged()

    fun resetArtworkImage(image: Image) = ResetArtworkImageContinuation(this, image).run()

    fun deleteArtworkImage(image: Image) = DeleteArtworkImageContinuation(this, image).run()
}
