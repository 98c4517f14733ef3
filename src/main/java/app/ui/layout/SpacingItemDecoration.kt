/*
 * Pads every RecyclerView item on all four sides, using one pixel value for left and right and
 * another for top and bottom, both read once from dimension resources.
 */
package app.ui.layout

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lanberia.app.pixelcoloring.R

/**
 * 图片列表项的间距
 */
internal class SpacingItemDecoration constructor(context: Context) : RecyclerView.ItemDecoration() {
    private val spaceTop: Int
    private val spaceLeft: Int

    init {
        val resources = context.resources

        spaceTop = resources.getDimensionPixelSize(R.dimen.image_recycler_view_space_top)
        spaceLeft = resources.getDimensionPixelSize(R.dimen.image_recycler_view_space_left)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)

        // Neighbours each add their own padding, so with spaceLeft of 8px two side-by-side items
        // end up 16px apart, while the outer edges get only 8px.
        outRect.right = spaceLeft
        outRect.left = spaceLeft

        outRect.bottom = spaceTop
        outRect.top = spaceTop
    }
}
