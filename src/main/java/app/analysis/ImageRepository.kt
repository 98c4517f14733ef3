/*
 * Entry point to the database for image and cell data. It wraps the shared AppDatabase and
 * forwards cell reads and writes, image lookup and steps saving to the DAOs, turning a list of
 * steps into JSON on the way. The getInstance singleton keeps one repository per process.
 */
package app.analysis

import android.content.Context
import com.google.gson.Gson
import com.lanberia.app.pixelcoloring.db.AppDatabase

class ImageRepository(context: Context) {

    /**
     * Double-checked creation of the shared AppDatabase, locked on AppDatabase, so concurrent
     * first calls build it only once.
     */
    val database: AppDatabase = AppDatabase.INSTANCE ?: synchronized(AppDatabase) {
        AppDatabase.INSTANCE ?: AppDatabase.build(context).also { AppDatabase.INSTANCE = it }
    }

    fun getCells(imageId: Long): List<Cell> = database.cellDao().getCells(imageId)

    fun getImage(id: Long): Image = database.imageDao().getImageById(id)

    fun saveCells(cells: List<Cell>) = database.cellDao().insertCells(cells)

    // ذخیره استپ‌ها (تبدیل لیست به JSON)
    fun saveSteps(id: Long, steps: List<Long>) {
        // Stored as a JSON array, e.g. [1,2]; an empty list gives "[]".
        val json = Gson().toJson(steps)
        // Only the steps column changes.
        database.imageDao().updateSteps(id, json)
    }

    companion object {
        /**
         * Volatile makes an instance set by one thread visible to others before they take the
         * lock.
         */
        @Volatile
        private var INSTANCE: ImageRepository? = null

        /**
         * Checks again inside the lock so that two threads arriving together do not each build a
         * repository.
         */
        fun getInstance(context: Context): ImageRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ImageRepository(context).also { instance: ImageRepository ->
                    INSTANCE = instance
                }
            }
        }
    }
}
