/*
 * Seeds the database from bundled assets in a fixed order. Banners, categories and images are each
 * parsed with Gson and inserted inside their own try, so a failure in one section is logged and
 * the next still runs. Each image collected is then loaded as a full-size bitmap through Glide and
 * passed to analyzeImage with the shared repository. Every call blocks on Room and on Glide's get,
 * so initDatabase must run off the main thread.
 */
package app.analysis

import android.content.Context
import android.util.Log
import app.ids.model.ImageDto
import app.util.assetPath
import app.util.readAsset
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object InitDatabaseCoroutine {

    fun initDatabase(context: Context) {
        // The log tag is built from the simple class name of the third stack frame, the caller's
        // caller.
        Log.d(
            "PIX#" + Throwable().stackTrace[2].className?.substringAfterLast("."),
            "initDatabase"
        )

        // Taken at the start so the final log reports the whole run time.
        val initTime = System.currentTimeMillis()
        val repository = ImageRepository.getInstance(context)

        try {
            val bannerJson = context.readAsset("banner/banner")
            val bannerListType = object : TypeToken<List<Banner>>() {}.type
            // Asset banners get their url rewritten through assetPath; remote ones are kept
            // unchanged.
            val banners = Gson().fromJson<List<Banner>>(bannerJson, bannerListType).map {
                if (it.isAsset) {
                    it.copy(url = it.url.assetPath())
                } else it
            }
            repository.database.bannerDao().insertBanners(banners)
        } catch (e: Exception) {
            Log.e(
                "PIX#" + Throwable().stackTrace[2].className?.substringAfterLast("."),
                "initDatabase",
                e
            )
        }

        // Declared outside the try so that entries parsed before any failure stay in the list.
        val categories = mutableListOf<Category>()

        try {
            val categoriesJson = context.readAsset("categories")
            val categoriesListType = object : TypeToken<List<Category>>() {}.type
            categories.addAll(Gson().fromJson<List<Category>>(categoriesJson, categoriesListType))
            repository.database.categoryDao().insertCategories(categories)
        } catch (e: Exception) {
            Log.e(
                "PIX#" + Throwable().stackTrace[2].className?.substringAfterLast("."),
                "initDatabase",
                e
            )
        }

        // Kept outside the try because the analysis loop below reads it after this section ends.
        val images = mutableListOf<Image>()
        try {
            val imagesJson = mutableListOf<ImageDto>()
            val newImagesJson = context.readAsset("images1")
            val listType = object : TypeToken<List<ImageDto>>() {}.type
            imagesJson.addAll(Gson().fromJson<List<ImageDto>>(newImagesJson, listType))
            imagesJson.mapTo(images) {
                // The id is derived from the name's hash, for example "a" gives 97. Two names with
                // the same hash share an id, and with replace-on-insert the later row wins. Every
                // status flag starts false and steps starts empty.
                Image(
                    id = it.name.hashCode().toLong(),
                    name = it.name,
                    categoryId = it.categoryId,
                    height = it.height,
                    width = it.width,
                    timeModified = System.currentTimeMillis() + 100,
                    isCreated = false,
                    isInProgress = false,
                    isCompleted = false,
                    isNew = false,
                    steps = "",
                    order = it.order
                )
            }
            repository.database.imageDao().insertAll(images)
        } catch (e: Exception) {
            Log.e(
                "PIX#" + Throwable().stackTrace[2].className?.substringAfterLast("."),
                "initDatabase",
                e
            )
        }

        // Runs over whatever was collected, even if insertAll threw; an image that fails to load
        // is logged and skipped, and the rest are still analyzed.
        for (img in images) try {
            val path = "images/${img.categoryId}/${img.name}.png".assetPath()
            // Loads at original size and blocks until the bitmap is ready, or throws into the
            // catch below.
            val bitmap = Glide.with(context).asBitmap().load(path)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            analyzeImage(context, bitmap, img, repository)
        } catch (e: Exception) {
            Log.e(
                "PIX#" + Throwable().stackTrace[2].className?.substringAfterLast("."),
                "initDatabase",
                e
            )
        }

        // Elapsed milliseconds since initTime, covering the inserts and every image analysis.
        val msg = "initDatabase - time : ${System.currentTimeMillis() - initTime}"
        Log.d(
            "PIX#" + Throwable().stackTrace[2].className?.substringAfterLast("."), msg
        )
    }
}
