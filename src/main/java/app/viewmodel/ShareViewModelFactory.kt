package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShareViewModelFactory(private val application: Application, private val artworkId: Long) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and the cast is unchecked, so this factory must only be asked for
     * ShareViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareViewModel(application, artworkId) as T
    }
}
