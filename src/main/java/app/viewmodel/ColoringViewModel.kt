/*
 * Holds the editing state for one puzzle: the step history, a live view of the puzzle's stored
 * cells, and saving changed cells back. On construction, the step history loads in the background
 * and visibleCells reruns a transform whenever the stored cell list changes. saveCells compares
 * the in-memory cells with the stored ones, writes what differs, and reports its progress through
 * saveStatus.
 */
package app.viewmodel

import android.app.Application
import android.util.Log
import android.util.LongSparseArray
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.analysis.Cell
import androidx.lifecycle.LiveDataScope
import app.model.ArtworkSummary
import app.util.Logger
import app.util.saveThumbnail
import app.util.toBitmap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ColoringViewModel(application: Application, val puzzleId: Long) : BaseViewModel(application) {

    // 1: idle, 2: saving, 3: saved, 5 / 6: saved after a finish / failure request
    val saveStatus = MutableLiveData(1)
    val paletteList = MutableLiveData<List<ArtworkSummary>>()
    val colorCount = MutableLiveData<SparseArray<Pair<Int, Int>>>()
    val completed: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Read once at construction, so MainViewModel's later resets of key_bomb_count do not show
     * here; it defaults to 5 when unset.
     */
    val bombCount = MutableLiveData(settings.preferences.getInt("key_bomb_count", 5))

    /**
     * Filled from the stored JSON by loadSteps and written back whole by saveCells whenever a cell
     * changed.
     */
    val stepHistory = ArrayList<Long>()
    val savedCells = LongSparseArray<Cell>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            loadSteps()
        }
    }

    fun isAutoSaveEnabled(): Boolean {
        return settings.preferences.getBoolean("key_auto_save", true)
    }

    /**
     * Compares using Cell equality, so an id missing from savedCells compares against null and
     * counts as unsaved; an empty array returns false.
     */
    fun hasUnsavedChanges(cells: SparseArray<Cell>): Boolean {
        for (i in 0 until cells.size()) {
            val cell = cells.valueAt(i)
            if (savedCells.get(cell.id) != cell) {
                return true
            }
        }
        return false
    }

    fun saveCells(cells: SparseArray<Cell>?, finished: Boolean, failed: Boolean) {
        // While a save is running (status 2), further calls return at once and their cells are
        // dropped.
        if (saveStatus.value == 2) {
            return
        }
        // This is a setValue call, so callers must be on the main thread; the coroutine below uses
        // postValue instead.
        saveStatus.value = 2
        viewModelScope.launch(Dispatchers.IO) {
            val threadMsg = "saveCells - thread: ${Thread.currentThread()}"
            // the log tag is "PIX#" followed by the simple name of the calling class
            val className = Throwable().stackTrace[2].className
            Log.d("PIX#" + className?.substring(className.lastIndexOf(".") + 1), threadMsg)
            val start = System.currentTimeMillis()
            val context = getApplication<Application>()
            // An empty array writes nothing and reports 3, even when a finished or failed status
            // was requested.
            if (cells!!.size() == 0) {
                saveStatus.postValue(3)
                return@launch
            }
            val dbCells = database.getCells(puzzleId).associateBy { it.id }
            val modifiedCellList = ArrayList<Cell>()
            val allCellList = ArrayList<Cell>()
            var hasPartialFill = false
            for (i in 0 until cells.size()) {
                val memCell = cells.valueAt(i)
                val dbCell = dbCells[memCell.id]
                if (dbCell != null) {
                    // Cells missing from the database are skipped. With 100 known cells and 2
                    // recoloured, only those 2 are written.
                    if (dbCell.color != memCell.color) {
                        modifiedCellList.add(memCell)
                    }
                    if (memCell.color != memCell.finalColor) {
                        hasPartialFill = true
                    }
                    allCellList.add(memCell)
                }
            }
            if (modifiedCellList.isNotEmpty()) {
                val image = database.getImage(puzzleId)
                // Drawn from every known cell. If no bitmap results, the thumbnail and flags are
                // skipped, but steps and cells are still saved.
                val bitmap = allCellList.toBitmap()
                if (bitmap != null) {
                    context.saveThumbnail(bitmap, image, false)
                    // The two flags are always opposite: any cell short of its final colour makes
                    // the first true and the second false.
                    database.database.imageDao().updateStatus(
                        hasPartialFill, !hasPartialFill, puzzleId, System.currentTimeMillis()
                    )
                }
                database.saveSteps(puzzleId, stepHistory)
                database.saveCells(modifiedCellList)
            }
            if (finished) {
                saveStatus.postValue(5)
            } else if (failed) {
                saveStatus.postValue(6)
            } else {
                saveStatus.postValue(3)
            }
            Logger.log("saveCells - list size: ${modifiedCellList.size}")
            Logger.log("saveCells - time: ${System.currentTimeMillis() - start}")
        }
    }

    /**
     * Any failure to read or parse is logged and leaves stepHistory as it was.
     */
    private suspend fun loadSteps() {
        try {
            val image = database.getImage(puzzleId)
            stepHistory.addAll(Gson().fromJson<List<Long>>(
                image.steps, object : TypeToken<List<Long>>() {}.type
            ))
        } catch (e: Exception) {
            val className = Throwable().stackTrace[2].className
            Log.e("PIX#" + className?.substring(className.lastIndexOf(".") + 1), "loadSteps", e)
        }
    }

    val visibleCells: LiveData<List<Cell>>

    init {
        val allCells = database.database.cellDao().observeCells(puzzleId)
        // Equal consecutive lists are dropped, and switchMap cancels an unfinished transform when
        // a newer list arrives.
        visibleCells = allCells.distinctUntilChanged().switchMap {
            // Runs on the Default dispatcher and lasts 5000 ms without observers before it is
            // cancelled.
            liveData(context = Dispatchers.Default, timeoutInMs = 5000L) {
                transformCells(it)
            }
        }
    }

    /**
     * Values reach visibleCells only through emits on the builder scope passed to run.
     */
    private suspend fun LiveDataScope<List<Cell>>.transformCells(cells: List<Cell>) =
        LoadCellsContinuation(cells, CellsLoader(this@ColoringViewModel)).run(this)

    class CellsLoader(val viewModel: ColoringViewModel)
}
