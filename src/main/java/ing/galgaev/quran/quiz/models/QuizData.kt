package ing.galgaev.quran.quiz.models

/**
 * Holds one quiz session: an index list, all questions, the words used and an Arabic flag.
 */
data class QuizData(
    var randomInxForList: List<Int> = ArrayList(),
    val allPagesList: MutableList<QuizModel> = ArrayList(),
    var words: MutableList<Word> = ArrayList(),
    var isArabic: Boolean = false
)
