/*
 * Reads the active categories as LiveData sorted by order, and bulk inserts categories, where a
 * repeated id replaces the stored row.
 */
package app.analysis

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class CategoryDao {

    @Query("SELECT * FROM categories WHERE active = 1 ORDER BY `order` ASC")
    abstract fun getCategories(): LiveData<List<Category>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategories(cells: List<Category>)

}
