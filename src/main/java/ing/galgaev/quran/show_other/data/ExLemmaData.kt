/*
 * Holds lemma search results: named groups, each owning a mutable list of occurrences located by
 * sura, aya and word number.
 */
package ing.galgaev.quran.show_other.data

data class ExLemmaData(
    val groups: List<ExLemmaData.Group>
) {


    data class Group(
        val titleGroup: String,
        val childs: ArrayList<Child>

    ) {
        data class Child(
            val sura: Int,
            val aya: Int,
            val word: Int,
            private val count: Int,
            private val wordArabic: String,
            val wordTranslation: String,
            val linkText: String
        )

    }


}
