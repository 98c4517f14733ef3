/*
 * Supplies the category id that CategoryViewModel needs; modelClass is ignored and the new
 * instance is cast to T.
 */
package app.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CategoryViewModelFactory constructor(private val application: Application, private val categoryId: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CategoryViewModel(application, categoryId) as T
    }
}
