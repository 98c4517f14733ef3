package app.ui.layout

import android.graphics.PointF

import app.analysis.Cell

interface CellSelectionListener {
    /**
     * Gives the changed cell, the change in its number's painted count and its place in the view.
     */
    fun onCellSelected(cell: Cell, delta: Int, posInView: PointF)
    fun onSelectionCleared()
}
