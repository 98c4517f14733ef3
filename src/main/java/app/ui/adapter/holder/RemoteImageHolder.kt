package app.ui.adapter.holder

import app.analysis.Image
import app.ids.bindings.ImageItemBinding
import app.ui.adapter.OnItemClickListener
import app.util.ViewExtensions

class RemoteImageHolder(
    listener: OnItemClickListener?,
    binding: ImageItemBinding
) : BaseImageHolder(listener, binding) {
    /**
     * The preview URL is used whatever the image's progress.
     */
    override fun imageUrl(image: Image): String {
        return ViewExtensions.previewUrl(image)
    }
}
