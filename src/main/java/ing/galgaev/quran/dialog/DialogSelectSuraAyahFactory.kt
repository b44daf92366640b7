/*
 * Builds DialogSelectSuraAyahViewModel for ViewModelProvider and rejects any other class with
 * IllegalArgumentException.
 */
package ing.galgaev.quran.dialog

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class DialogSelectSuraAyahFactory(
    private val application: Application,
    private val string: String) :ViewModelProvider.Factory{

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass != DialogSelectSuraAyahViewModel::class.java)
            throw IllegalArgumentException("Unknown class $modelClass")
        // The Application comes from CreationExtras rather than the constructor argument, and
        // checkNotNull throws if the provider supplies none.
        val application1 = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        return (DialogSelectSuraAyahViewModel(application1,string) as T)
    }

}
