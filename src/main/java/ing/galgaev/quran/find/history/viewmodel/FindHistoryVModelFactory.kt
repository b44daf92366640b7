/*
 * Builds FindHistoryViewModel instances for ViewModelProvider and gives each one the
 * SharedPreferences passed to the factory; asking for any other ViewModel class throws
 * IllegalArgumentException naming that class.
 */
package ing.galgaev.quran.find.history.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FindHistoryVModelFactory( private  val sPref : SharedPreferences) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            FindHistoryViewModel::class.java == modelClass -> return FindHistoryViewModel(sPref) as T
            else -> throw IllegalArgumentException("In FindHistoryVMfactory unknown ViewModel class $modelClass")
        }
    }
}
