/*
 * A word in Russian and Arabic with sura and aya numbers and begin and end positions, where the
 * end defaults to -1.
 */
package ing.galgaev.quran.quiz.models

data class Word(
    var wordRu: String = "",
    var wordAr: String = "",
    var sura: Int = 0,
    var aya: Int = 0,
    var wordBegin: Int = 0,
    private var wordEnd: Int = -1
)
