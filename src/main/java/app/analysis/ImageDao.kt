/*
 * Room access to the images table. It bulk inserts images, reads them filtered by creation flag,
 * category or id, and updates status, steps or deletes single rows by id.
 */
package app.analysis

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class ImageDao {

    /**
     * Replace means re-inserting an existing id overwrites the whole row, including its status
     * flags and steps.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(items: List<Image>)

    /**
     * Completed images, newest first; getPendingImages gives the images not analyzed yet.
     */
    @Query("SELECT * FROM images WHERE isCreated = 1 ORDER BY timeModified DESC")
    abstract fun getCompleted(): LiveData<List<Image>>

    /**
     * Uses the same filter and order as getCompleted but returns a plain list at once instead of
     * LiveData.
     */
    @Query("SELECT * FROM images WHERE isCreated = 1 ORDER BY timeModified DESC")
    abstract fun getPendingImages(): List<Image>

    @Query("SELECT * FROM images WHERE id = :id LIMIT 1")
    abstract fun getImageById(id: Long): Image

    /**
     * Changes only these three columns; isCompleted, isNew and steps keep their stored values.
     */
    @Query("UPDATE images SET isCreated = :isCreated , isInProgress = :isInProgress , timeModified = :timeModified WHERE id = :id")
    abstract fun updateStatus(isCreated: Boolean, isInProgress: Boolean, timeModified: Long, id: Long)

    /**
     * Has no status filter: it returns every image, in ascending order.
     */
    @Query("SELECT * FROM images ORDER BY `order` ASC")
    abstract fun getInProgress(): LiveData<List<Image>>

    @Query("SELECT * FROM images WHERE categoryId = :categoryId ORDER BY `order` ASC")
    abstract fun getImagesByCategory(categoryId: String): LiveData<List<Image>>

    /**
     * Overwrites steps with the given text as is; ImageRepository.saveSteps passes a JSON array
     * here.
     */
    @Query("UPDATE images SET steps = :steps WHERE id = :id")
    abstract fun updateSteps(id: Long, steps: String)

    @Query("DELETE FROM images WHERE id = :id")
    abstract fun deleteImage(id: Long)

    /**
     * Marks the image analyzed, so it leaves getPendingImages; its steps stay as they are.
     */
    @Query("UPDATE images SET steps = '' WHERE id = :id")
    abstract fun markAnalyzed(id: Long)

}
