/*
 * Holds a color row's binding and reports card clicks to the listener with adapterPosition, which
 * is -1 (NO_POSITION) once the row has been removed.
 */
package app.ui.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.ids.bindings.ItemColorNumberBinding
import app.ui.adapter.OnItemClickListener

class ColorViewHolder(
    val binding: ItemColorNumberBinding,
    private val listener: OnItemClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener {
            listener?.onItemClick(adapterPosition)
        }
    }
}
