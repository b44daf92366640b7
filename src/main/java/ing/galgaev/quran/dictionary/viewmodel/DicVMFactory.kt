/*
 * Builds DictionaryViewModel from its repository, the initial local-or-network flag and the app
 * language code, because the default factory cannot supply constructor arguments.
 */
package ing.galgaev.quran.dictionary.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import ing.galgaev.quran.dictionary.room.DictionaryRepository

class DicVMFactory(
    private val repository: DictionaryRepository,
    private val isLacaleRequest: Boolean,
    private val langCode: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {

        // Any other class requested from this factory falls through to the exception.
        if (modelClass.isAssignableFrom(DictionaryViewModel::class.java)) {
            return DictionaryViewModel(repository, isLacaleRequest, langCode) as T
        }

        throw IllegalArgumentException("In DictionaryViewModel unknown ViewModel class $modelClass")
    }

}
