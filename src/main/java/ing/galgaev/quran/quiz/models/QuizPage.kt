/*
 * Text of one quiz page together with its color, which is white by default.
 */
package ing.galgaev.quran.quiz.models

import ing.galgaev.quran.quiz.constants.QuizConst

data class QuizPage(var text: String = "", var color: Int = QuizConst.COLOR_WHITE)
