/*
 * Lists Image items, and the constructor's remote flag decides whether rows use RemoteImageHolder
 * or LocalImageHolder, which resolve where a picture comes from. Once an image is created, binding
 * loads the holder's url as a bitmap through ViewExtensions.glideWith; until then it shows the
 * loading indicator. For diffing, rows are matched by id and compared by equality.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analysis.Image
import app.ids.bindings.ItemImageBinding
import app.ui.adapter.holder.BaseImageHolder
import app.ui.adapter.holder.LocalImageHolder
import app.ui.adapter.holder.RemoteImageHolder
import app.util.ViewExtensions

class ImageAdapter(
    val remote: Boolean,
    private val listener: OnItemClickListener?
) : ListAdapter<Image, RecyclerView.ViewHolder>(ImageDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseImageHolder
        val item = getItem(position)
        // Until the image is created, only the loading indicator is shown and no load is started;
        // a recycled row's earlier picture is cleared.
        if (item.isCreated) {
            holder.binding.loading.isVisible = false
            // The url comes from the holder's imageUrl, so the same item can resolve to a
            // different source depending on remote.
            ViewExtensions.glideWith(holder.binding.image)
                .asBitmap()
                .load(holder.imageUrl(item))
                .into(holder.binding.image)
        } else {
            ViewExtensions.glideWith(holder.binding.image).clear(holder.binding.image)
            holder.binding.loading.isVisible = true
        }
    }

    /**
     * Public so code outside the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): Image = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (remote) {
            RemoteImageHolder(
                listener,
                ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            LocalImageHolder(
                listener,
                ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    class ImageDiffCallback : DiffUtil.ItemCallback<Image>() {
        override fun areItemsTheSame(oldItem: Image, newItem: Image): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Image, newItem: Image): Boolean {
            return oldItem == newItem
        }
    }
}
