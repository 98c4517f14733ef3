/*
 * Resolves the url for locally stored images: images in progress or completed use the preview url,
 * and all others use a PNG file under the app's files directory.
 */
package app.ui.adapter.holder

import app.analysis.Image
import app.ids.bindings.ItemImageBinding
import app.ui.adapter.OnItemClickListener
import app.util.ViewExtensions

class LocalImageHolder(
    listener: OnItemClickListener?,
    binding: ItemImageBinding
) : BaseImageHolder(listener, binding) {
    override fun imageUrl(image: Image): String {
        return if (image.isInProgress || image.isCompleted) {
            ViewExtensions.previewUrl(image)
        } else  {
            "file://${itemView.context.filesDir}/images/${image.categoryId}/${image.name}.PNG"
        }
    }
}
