/*
 * Gives every RecyclerView item the same left and right spacing, read once in pixels from a
 * dimension resource, with top and bottom left at zero.
 */
package app.ui.layout

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lanberia.app.pixelcoloring.R

/**
 * 列表项的左右间距
 */
internal class MarginItemDecoration constructor(context: Context) : RecyclerView.ItemDecoration() {
    private val margin: Int = context.resources.getDimensionPixelSize(R.dimen.preview_color_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Zeroing first ensures top and bottom stay 0 whatever the rect held.
        outRect.set(0, 0, 0, 0)

        outRect.right = margin
        outRect.left = margin
    }
}
