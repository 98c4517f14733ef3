/*
 * Image holder whose url is always the preview url from ViewExtensions, whatever the image's
 * progress state.
 */
package app.ui.adapter.holder

import app.analysis.Image
import app.ids.bindings.ItemImageBinding
import app.ui.adapter.OnItemClickListener
import app.util.ViewExtensions

class RemoteImageHolder(
    listener: OnItemClickListener?,
    binding: ItemImageBinding
) : BaseImageHolder(listener, binding) {
    override fun imageUrl(image: Image): String {
        return ViewExtensions.previewUrl(image)
    }
}
