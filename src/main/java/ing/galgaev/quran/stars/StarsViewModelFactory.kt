/*
 * Builds StarsViewModel for ViewModelProvider. The Application comes from the creation extras and
 * the string from this factory's constructor; any other requested class is rejected.
 */
package ing.galgaev.quran.stars

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras

internal class StarsViewModelFactory (
    private val application: Application,
                   private val string: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass == StarsViewModel::class.java) {
            // checkNotNull throws IllegalStateException if the extras carry no Application under
            // APPLICATION_KEY.
            return StarsViewModel(checkNotNull(extras[APPLICATION_KEY]), string) as T
        }
        throw IllegalArgumentException("Unknown class $modelClass")
    }

}
