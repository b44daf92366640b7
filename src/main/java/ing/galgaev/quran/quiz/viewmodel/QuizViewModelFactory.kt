/*
 * Creates QuizViewModel for a ViewModelProvider and passes the stored string through. The
 * Application is taken from the creation extras; if it is missing there, checkNotNull throws.
 */
package ing.galgaev.quran.quiz.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class QuizViewModelFactory(private val application: Application,
                           private val string: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Any requested class other than QuizViewModel throws IllegalArgumentException.
        return when (modelClass) {
            QuizViewModel::class.java -> {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                QuizViewModel(application, string) as T
            }
            else -> throw IllegalArgumentException("In QuizViewModel unknown ViewModel class $modelClass")
        }
    }
}
