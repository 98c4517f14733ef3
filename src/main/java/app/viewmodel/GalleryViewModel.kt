/*
 * Exposes category and banner lists read from their DAOs at construction.
 */
package app.viewmodel

import android.app.Application

class GalleryViewModel(application: Application) : BaseViewModel(application) {

    val categories = database.database.categoryDao().getCategories()

    val banners = database.database.bannerDao().getBanners()
}
