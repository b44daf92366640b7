package ing.galgaev.quran.texts.utils

fun hasArabic(text: String): Boolean {
    // The whole string must be Arabic-block characters or whitespace; empty text gives false.
    return "[\u0600-\u06ff\\s]+".toRegex().matches(text)
}

fun containsHarakat(input: String): Boolean {
    return "[\u0610-\u061A\u064B-\u065F\u0670\u06D6-\u06ED]".toRegex().containsMatchIn(input)
}

/**
 * Removes the same marks that containsHarakat looks for.
 */
fun removeHarakats(input: String): String {
    return input.replace("[\u0610-\u061A\u064B-\u065F\u0670\u06D6-\u06ED]".toRegex(), "")
}
