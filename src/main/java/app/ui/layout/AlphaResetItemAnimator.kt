/*
 * Lets the default change animation run, then forces the new holder's view to full opacity and
 * returns the base animator's result unchanged.
 */
package app.ui.layout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

internal class AlphaResetItemAnimator : DefaultItemAnimator() {
    override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder, left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val animRet = super.animateChange(oldHolder, newHolder, left, top, right, bottom)

        newHolder.itemView?.apply {
            // The default crossfade can leave the incoming view transparent; resetting alpha shows
            // it right away.
            alpha = 1F
        }

        return animRet
    }
}
