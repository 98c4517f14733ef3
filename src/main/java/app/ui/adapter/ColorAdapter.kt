/*
 * Shows ArtworkSummary entries as cards painted in their color and labelled with their id, with
 * rows matched by id when the list is diffed. The label takes one of two text color resources,
 * picked from a perceived-brightness value of the card color. The row at selectedPosition is drawn
 * full size with the white border, and every other row is shrunk to 80% without it. Clicks reach
 * the listener through ColorViewHolder as an adapter position.
 */
package app.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanberia.app.pixelcoloring.R
import app.ids.bindings.ItemColorNumberBinding
import app.model.ArtworkSummary
import app.ui.adapter.holder.ColorViewHolder
import kotlin.math.sqrt

class ColorAdapter (private val listener: OnItemClickListener?) :
    ListAdapter<ArtworkSummary, RecyclerView.ViewHolder>(ColorDiffCallback()) {

    /**
     * Index of the highlighted row. It is a plain field, so changing it rebinds nothing by itself;
     * the affected rows must be notified to redraw.
     */
    var selectedPosition = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ColorViewHolder
        val item = getItem(position)
        val isSelected = (position == selectedPosition)
        val color = item.color
        // A transparent color counts as bright
        var isBrightness = true

        holder.binding.root.setCardBackgroundColor(color)
        holder.binding.root.strokeColor = color
        // Perceived brightness of the color
        if (color != Color.TRANSPARENT) {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // This is a weighted root of the squared channels, ranging from 0 to about 255. Pure
            // white gives 255 and counts as bright, while pure red gives sqrt(255²·0.241) ≈ 125
            // and does not. Only values of 245 or more keep the bright text color.
            val brightness = sqrt(red * red * 0.241 + green * green * 0.691 + blue * blue * 0.068)
            if(brightness.toInt() < 245) {
                isBrightness = false
            } else {
                isBrightness = true
            }
        }
        holder.binding.text.setTextColor(if (isBrightness) {
            holder.itemView.context.getColor(R.color.color_on_brightness)
        } else {
            holder.itemView.context.getColor(R.color.text_on_color)
        })

        holder.binding.text.text = "${item.id}"
        if (isSelected) {
            holder.binding.root.scaleX = 1f
            holder.binding.root.scaleY = 1f
            holder.binding.whiteBorder.isVisible = true
        } else {
            holder.binding.root.scaleX = 0.8f
            holder.binding.root.scaleY = 0.8f
            holder.binding.whiteBorder.isVisible = false
        }
    }
    /**
     * Widened to public so code outside the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): ArtworkSummary = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_color_number, parent, false)
        return ColorViewHolder(
            ItemColorNumberBinding.bind(view),
            listener
        )
    }

    class ColorDiffCallback : DiffUtil.ItemCallback<ArtworkSummary>() {
        override fun areItemsTheSame(oldItem: ArtworkSummary, newItem: ArtworkSummary): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ArtworkSummary, newItem: ArtworkSummary): Boolean {
            // Uses ArtworkSummary's equals, so the row is rebound whenever that reports a
            // difference.
            return oldItem == newItem
        }
    }
}
