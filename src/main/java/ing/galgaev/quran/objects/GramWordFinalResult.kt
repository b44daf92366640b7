/*
 * Mutable holder for a word's styled Russian parts and Arabic text, plus lemma and root notes.
 */
package ing.galgaev.quran.objects

import android.text.SpannableStringBuilder

class GramWordFinalResult {

    var partsRu: SpannableStringBuilder? = null
    /**
     * These annotations make the JVM accessors getwAr and setwAr instead of the default getWAr and
     * setWAr.
     */
    @get:JvmName("getwAr")
    @set:JvmName("setwAr")
    var wAr: SpannableStringBuilder? = null

    var moreInfaLemma: String = ""
    var moreInfaRoot: String = ""

}
