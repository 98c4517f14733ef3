package app.viewmodel

import android.app.Application

class GalleryViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both lists come straight from their DAOs, with no filtering or ordering added here.
     */
    val imageItems = database.database.categoryDao().getCategories()

    val categoryItems = database.database.bannerDao().getBanners()
}
