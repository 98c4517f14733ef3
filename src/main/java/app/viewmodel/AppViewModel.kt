/*
 * An application-wide view model that adds nothing to BaseViewModel.
 */
package app.viewmodel

import android.app.Application

class AppViewModel(application: Application) : BaseViewModel(application) {

}
