/*
 * Goes once through a picture's cells to rebuild the owning view model's state, then emits the
 * same list to a LiveData builder. It refills savedCells with copies, posts a palette with one
 * entry per distinct number in first-seen order, posts painted and total counts per number, and
 * posts completed only when every cell is painted. A cell counts as painted when color equals
 * finalColor.
 */
package app.viewmodel

import android.util.Log
import android.util.LongSparseArray
import android.util.SparseArray

import androidx.core.util.set
import androidx.lifecycle.LiveDataScope

import app.analysis.Cell
import app.model.ArtworkSummary

internal class LoadCellsContinuation constructor(
    private val cells: List<Cell>,
    private val holder: ColoringViewModel.CellsLoader
) {
    suspend fun run(scope: LiveDataScope<List<Cell>>) {
        val startMessage = "load cells - thread: ${Thread.currentThread()} - size: ${cells.size}"
        // 以调用方的类名作为日志标签
        val startClassName = Throwable().stackTrace[2].className
        Log.d("PIX#${startClassName?.let { it.substring(it.lastIndexOf(".") + 1) }}", startMessage)

        val startTime = System.currentTimeMillis()

        // 画布
        holder.viewModel.savedCells.clear()
        // cell number - pair(painted, total)
        val individualCellStatsMap = SparseArray<Pair<Int, Int>>()

        // pigment keys
        val uniqueCellsMap = LongSparseArray<Boolean>()
        // pigments
        val uniqueCellsArray = arrayListOf<ArtworkSummary>()
        for (it in cells) {
            // cell
            holder.viewModel.savedCells[it.id] = it.copy()

            // palette
            if (uniqueCellsMap.indexOfKey(it.number.toLong()) < 0) {
                // The map only records which numbers were seen, so a number's palette color comes
                // from its first cell.
                uniqueCellsMap[it.number.toLong()] = true

                uniqueCellsArray += ArtworkSummary(it.number, it.finalColor)
            }

            // statistics
            val stats = individualCellStatsMap[it.number] ?: Pair(0, 0)
            // Stats (2, 3) become (3, 4) for a painted cell and (2, 4) for an unpainted one.
            individualCellStatsMap[it.number] = Pair(if (it.color == it.finalColor) stats.first + 1 else stats.first, stats.second + 1)
        }

        // 调色板
        holder.viewModel.paletteList.postValue(uniqueCellsArray)
        // 个别颜料数量
        holder.viewModel.colorCount.postValue(individualCellStatsMap)

        // 是否全部涂完
        var globalTotalPainted = 0
        var globalTotalCells = 0
        // For example, number 1 at (2, 3) and number 2 at (4, 4) give 6 painted of 7, so the
        // picture is not completed.
        for (i in 0 until individualCellStatsMap.size()) {
            val individualCellStats = individualCellStatsMap.valueAt(i)
            globalTotalPainted += individualCellStats.first
            globalTotalCells += individualCellStats.second
        }
        // An empty cell list gives 0 == 0, which also counts as completed.
        if (globalTotalPainted == globalTotalCells) {
            // Nothing here posts false, so a true from an earlier load is not cleared.
            holder.viewModel.completed.postValue(true)
        }

        // 耗时
        val timeMessage = "load cells - time: ${System.currentTimeMillis() - startTime}"
        val timeClassName = Throwable().stackTrace[2].className
        Log.d("PIX#${timeClassName?.let { it.substring(it.lastIndexOf(".") + 1) }}", timeMessage)

        // Continue
        scope.emit(cells)
    }
}
