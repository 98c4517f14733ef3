package app.analysis

import android.content.Context
import com.google.gson.Gson
import com.lanberia.app.pixelcoloring.db.AppDatabase

class ImageRepository(context: Context) {

    /**
     * Re-checked inside the lock so racing threads build the database once.
     */
    val database: AppDatabase = AppDatabase.instance ?: synchronized(AppDatabase) {
        AppDatabase.instance ?: AppDatabase.buildDatabase(context).also { AppDatabase.instance = it }
    }

    fun getCells(imageId: Long): List<Cell> = database.paletteDao().getCells(imageId)

    fun getImage(id: Long): Image? = database.progressDao().getImageById(id)

    fun saveCells(cells: List<Cell>) = database.paletteDao().insertCells(cells)

    // ذخیره استپ‌ها (تبدیل لیست به JSON)
    fun saveSteps(id: Long, steps: List<String>) {
        // Stored as a JSON array, e.g. ["a","b"]; an empty list gives "[]".
        val json = Gson().toJson(steps)
        database.progressDao().updateSteps(id, json)
    }

    companion object {
        @Volatile
        private var INSTANCE: ImageRepository? = null

        fun getInstance(context: Context): ImageRepository {
            return INSTANCE ?: synchronized(this) {
                // Only the first call's context is used.
                INSTANCE ?: ImageRepository(context).also { instance: ImageRepository ->
                    INSTANCE = instance
                }
            }
        }
    }
}
