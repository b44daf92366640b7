/*
 * Holds one word's grammar record, keyed by sura, aya and word number. It carries up to five
 * Arabic segments with their part-of-speech tags, plus root, lemma, verb data and lists found by
 * root.
 */
package ing.galgaev.quran.objects

import java.util.ArrayList

/**
 * foundByRoot and lemmaListByRoot are typed ArrayList<*>, so readers must cast their elements and
 * nothing can be added through this type.
 */
data class GramFromdb(
    val id: Int = 0,

    var nSura: Int = 0,
    var nAya: Int = 0,
    var nWord: Int = 0,

    var cont: Int = 0,

    var ar1: String = "",
    var ar2: String = "",
    var ar3: String = "",
    var ar4: String = "",
    var ar5: String = "",

    var pos1: String = "",
    var pos2: String = "",
    var pos3: String = "",
    var pos4: String = "",
    var pos5: String = "",

    var rootAR: String = "",
    var lemma: String = "",

    var verbType: String = "",
    var verbForm: String = "",

    var verbs6Forms:VerbFormsItem = VerbFormsItem(),

    val foundByRoot: ArrayList<*> = arrayListOf<Any>(),
    val lemmaListByRoot: ArrayList<*> = arrayListOf<Any>()
)
