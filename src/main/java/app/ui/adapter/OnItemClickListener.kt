/*
 * Callback that receives the adapter position of a clicked row.
 */
package app.ui.adapter

fun interface OnItemClickListener {
    fun onItemClick(position: Int)
}
