package app.ui.layout

import android.graphics.PointF

import app.analysis.Cell

interface CellSelectionListener {
    /**
     * Gives the picked cell, its pigment index and where it sits in the view.
     */
    fun onCellSelected(cell: Cell, pigmentIndex: Int, posInView: PointF)
    fun onSelectionCleared()
}
