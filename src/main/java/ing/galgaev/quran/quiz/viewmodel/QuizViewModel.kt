/*
 * Holds the state of one quiz session: the remaining lives and an optional countdown.
 * setDifficultyLevel sets the lives from the category's difficulty. Above level 1 it also derives
 * a time limit and starts a CountDownTimer. The timer posts formatted text to timerText every
 * second and sets timerIsFinished when time runs out. stopTimer and onCleared cancel the timer.
 */
package ing.galgaev.quran.quiz.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import java.util.Locale

class QuizViewModel(ctx: Application, private var string: String) : AndroidViewModel(ctx) {
    private var ctx = ctx

    val timerText = MutableLiveData<String>()
    val timerIsFinished = MutableLiveData<Boolean>()

    private var timerCountDown: CountDownTimer? = null // Таймер

    var lifeCount: Int = 5 // Количество жизней
    private var isAlreadyStared: Boolean = false

    /**
     * Pairs the count with a symbol picked by range. The values 3 to 100, 2 and 1 each get their
     * own symbol, and 0 shows a symbol alone. Negative values or values above 100 fall to the last
     * branch.
     */
    fun getLifeCount_2(): String {
        if (lifeCount in 3..100) {
            return "$lifeCount \uD83D\uDC9A"
        } else if (lifeCount == 2) {
            return "$lifeCount \u2665"
        } else if (lifeCount == 1) {
            return "$lifeCount \uD83D\uDC93"
        } else if (lifeCount == 0) {
            return "\uD83D\uDC94"
        } else {
            return "$lifeCount \u2764"
        }
    }

    fun setDifficultyLevel(categoryModel: QuizCategoryModel, questionsCount: Int) {

        // Only the first call on a ViewModel instance takes effect, so a later call neither resets
        // the lives nor starts a second timer.
        if (isAlreadyStared) return
        isAlreadyStared = true

        when(categoryModel.difficultyLevel) {

            0 -> {
                // 0 - очень легко
                lifeCount = 7
            }
            1 -> {
                // 1 - легко
                lifeCount = 5
            }
            2 -> {
                // 2 - нормально
                lifeCount = 5
                // The time limit scales with the number of questions. Here 10 questions give 60000
                // ms. At level 3, 13 questions also give 60000 ms, and at level 4, 20 questions
                // give 75000 ms.
                categoryModel.timer = (questionsCount * 60000L / 10)
            }
            3 -> {
                // 3 - тяжело
                lifeCount = 3
                categoryModel.timer = (questionsCount * 60000L / 13)
            }
            4 -> {
                // 4 - Очень тяжело
                lifeCount = 1
                categoryModel.timer = (questionsCount * 60000L / 16)
            }
        }


        // Levels 0 and 1 leave categoryModel.timer as it is and run no timer. A level above 4
        // matches no branch, so it keeps the current lives and starts a timer with whatever value
        // the model already holds.
        if (categoryModel.difficultyLevel > 1)
            timerStart(categoryModel.timer)

    }

    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }

    private fun timerStart(milliseconds: Long) {
        timerCountDown = object : CountDownTimer(milliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The first field is whole minutes and the second is the leftover seconds, so
                // 90000 ms formats as 01:30.
                val hours = millisUntilFinished / 60000
                val minutes = millisUntilFinished % 60000 / 1000

                val timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", hours, minutes)

                timerText.value = timeLeftFormatted
            }

            override fun onFinish() {
                stopTimer()
                timerIsFinished.value = true
            }
        }.start()
    }

    fun stopTimer() {
        Log.my("QuizViewModel - stopTimer() ")

        // Cancels the timer and clears the reference. Repeated calls, such as from onFinish and
        // then onCleared, do nothing after the first.
        timerCountDown?.let { timerCountDown ->
            timerCountDown.cancel()
            this.timerCountDown = null
        }
    }

}
