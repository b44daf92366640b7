/*
 * Starts quiz screens with an Intent and can finish the calling activity. Each method builds the
 * Intent, adds its extras under fixed keys and starts the activity. The receiving activity must
 * read the extras under the same key names. The caller is finished only when isSame is true, so
 * back navigation then does not return to it.
 */
package ing.galgaev.quran.quiz.utilities

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import java.util.ArrayList

object StartQuiz {
    fun newActivity(activity: Activity, activityClass: Class<*>?, isSame: Boolean) {
        val intent = Intent(activity, activityClass)
        activity.startActivity(intent)
        if (isSame) activity.finish()
    }

    fun commonActivity(activity: Activity, activityClass: Class<*>?, categoryModel: QuizCategoryModel?, isSame: Boolean) {
        val intent = Intent(activity, activityClass)
        intent.putExtra("index", categoryModel)
        activity.startActivity(intent)
        if (isSame) activity.finish()
    }

    /**
     * Puts the four counts as Int extras and the category under "index", as commonActivity does.
     * The per-question results go in as a parcelable list under "item".
     */
    fun scoreCardActivity(activity: Activity, activityClass: Class<*>?, totalQuestions: Int,
                          score: Int, wrongAnswers: Int, skipAnswers: Int, categoryId: QuizCategoryModel, resultList: ArrayList<out Parcelable?>, isSame: Boolean) {
        val intent = Intent(activity, activityClass)
        intent.putExtra("score", score)
        intent.putExtra("questions_count", totalQuestions)
        intent.putExtra("wrong_ans", wrongAnswers)
        intent.putExtra("skip", skipAnswers)
        intent.putExtra("index", categoryId)
        intent.putParcelableArrayListExtra("item", resultList)
        activity.startActivity(intent)
        if (isSame) activity.finish()
    }
}
