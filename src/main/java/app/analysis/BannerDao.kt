/*
 * Reads only the active banners as LiveData, sorted by order, and bulk inserts banners, where a
 * repeated url replaces the stored row.
 */
package app.analysis

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class BannerDao {

    @Query("SELECT * FROM banners WHERE isActive = 1 ORDER BY `order` ASC")
    abstract fun getBanners(): LiveData<List<Banner>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBanners(cells: List<Banner>)

}
