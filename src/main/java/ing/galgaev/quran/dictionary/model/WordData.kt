/*
 * Holds one dictionary entry; every field defaults to zero or empty, so callers can fill in only
 * word and meaning.
 */
package ing.galgaev.quran.dictionary.model

data class WordData(
    val id: Int = 0,
    var word: String = "",
    var letters: String = "",
    val shortMeaning: String = "",
    var meaning: String = "",
    val shortWords: String = "",
    val longWords: String = "",
    val root: String = "",
    val pluralLetters: String = "",
    val other: String = "",
)
