/*
 * Holds a chapter's position number and its name in three forms.
 */
package ing.galgaev.quran.objects

data class ChapterItem(
        var posNum: Int = 0,
        var nameAR: String = "",
        var nameTrans: String = "",
        var nameRU: String = ""
)
