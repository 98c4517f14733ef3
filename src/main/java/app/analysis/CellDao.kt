/*
 * Stores cells, with a repeated id replacing the stored row, and reads all cells of one image,
 * either once as a blocking list or as LiveData that emits again when the table changes.
 */
package app.analysis

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class CellDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCells(cells: List<Cell>)

    @Query("SELECT * FROM cells WHERE imageId = :imageId")
    abstract fun getCells(imageId: Long): List<Cell>

    @Query("SELECT * FROM cells WHERE imageId = :imageId")
    abstract fun observeCells(imageId: Long): LiveData<List<Cell>>

}
