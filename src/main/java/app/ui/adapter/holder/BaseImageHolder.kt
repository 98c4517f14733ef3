/*
 * Base holder for image rows: it passes a click on the row to the listener as its adapter position
 * and leaves the picture's url to subclasses.
 */
package app.ui.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.analysis.Image
import app.ids.bindings.ItemImageBinding
import app.ui.adapter.OnItemClickListener

abstract class BaseImageHolder(
    private val listener: OnItemClickListener?,
    val binding: ItemImageBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener {
            listener?.onItemClick(adapterPosition)
        }
    }

    abstract fun imageUrl(image: Image): String
}
