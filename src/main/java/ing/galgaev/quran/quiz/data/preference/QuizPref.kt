/*
 * Saves quiz results and per-category question counts as strings in the private "quiz_pref"
 * preferences file, and reads booleans back from that same file. Each write uses apply, so it is
 * saved in the background without blocking.
 */
package ing.galgaev.quran.quiz.data.preference

import android.content.Context
import android.content.SharedPreferences

private fun getEditor(context: Context): SharedPreferences.Editor = getPref(context).edit()
private fun getPref(context: Context): SharedPreferences =
    context.getSharedPreferences("quiz_pref", Context.MODE_PRIVATE)

fun setQuizResult(ctx: Context, key: String?, value: Int) {
    getEditor(ctx).putString(key, value.toString()).apply()
}

fun setQuizQuestionsCount(ctx: Context, category: String, countAnswers: Int) {
    // The key is the category followed directly by "questions_count", with no separator between
    // them.
    getEditor(ctx).putString(category + "questions_count", countAnswers.toString()).apply()
}

fun getPrefBoolean(ctx: Context, key: String?, defValue: Boolean) =
    getPref(ctx).getBoolean(key, defValue)
