package ing.galgaev.quran.texts

import kotlin.text.Regex

object ArabicTransformer {
    fun changeAll(input: String): String {
        // Order matters: removeHaraka strips U+0653 to U+0655, so splitting first reduces a
        // precomposed letter such as U+0623 to a bare U+0627.
        val afterDivide = divide(input)
        val afterRemoveHaraka = removeHaraka(afterDivide)
        return afterRemoveHaraka
    }

    // Splits letters with a built-in hamza or madda into the base letter plus a combining mark
    fun divide(input: String): String {
        return input
            .replace("\u0625", "\u0627\u0655", false)
            .replace("\u0623", "\u0627\u0654", false)
            .replace("\u0622", "\u0627\u0653", false)
            .replace("\u0626", "\u064a\u0654", false)
            .replace("\u0624", "\u0648\u0654", false)
    }

    // Joins base letter plus combining hamza or madda back into the precomposed letter
    fun collect(input: String): String {
        return input
            .replace("\u0627\u0655", "\u0625", false)
            .replace("\u0627\u0654", "\u0623", false)
            .replace("\u0627\u0653", "\u0622", false)
            .replace("\u064a\u0654", "\u0626", false)
            .replace("\u0648\u0654", "\u0624", false)
    }


    fun removeHaraka(input: String): String {
        // Also drops tatweel (U+0640) and the combining hamza and madda that divide produces,
        // leaving only base letters.
        val str = input.replace("[\\u0610-\\u061A\\u0640\\u064B-\\u065F\\u0670\\u06D6-\\u06ED]".toRegex(), "")
        return str
    }
}
