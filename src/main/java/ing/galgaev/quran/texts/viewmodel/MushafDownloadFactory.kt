/*
 * Builds DownloadTxtViewModel for a ViewModelProvider, passing the stored string and taking the
 * Application from the creation extras. Any other class is rejected with IllegalArgumentException.
 * A missing APPLICATION_KEY raises IllegalStateException through error().
 */
package ing.galgaev.quran.texts.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("UNCHECKED_CAST")
class MushafDownloadFactory(private val application: Application, private val string: String) : ViewModelProvider.Factory  {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass != DownloadTxtViewModel::class.java) {
            throw IllegalArgumentException("In MushafDownloadFactory unknown ViewModel class $modelClass")
        }
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: error("Required value was null.")
        return DownloadTxtViewModel(application, string) as T
    }
}
