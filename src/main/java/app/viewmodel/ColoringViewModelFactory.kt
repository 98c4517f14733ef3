/*
 * Builds ColoringViewModel instances bound to one puzzle id.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ColoringViewModelFactory(private val application: Application, private val puzzleId: Long) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and casts the new ColoringViewModel unchecked to T.
        return ColoringViewModel(application, puzzleId) as T
    }
}
