/*
 * Base view model that gives each subclass the image repository and app preferences, both fetched
 * from the application.
 */
package app.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import app.analysis.AppPreferences
import app.analysis.ImageRepository

abstract class BaseViewModel constructor(application: Application) : AndroidViewModel(application) {
    val database = ImageRepository.getInstance(application)

    val settings = AppPreferences.getInstance(application)
}
