/*
 * Arabic text helpers: hasArabic needs at least one character, all in the Arabic block or
 * whitespace; the others detect or strip diacritic marks.
 */
package ing.galgaev.quran.texts.utils

fun String.hasArabic(): Boolean {
    return "[\u0600-\u06ff\\s]+".toRegex().matches(this)
}

fun String.containsHarakat(): Boolean {
    return "[\u0610-\u061A\u064B-\u065F\u0670\u06D6-\u06ED]".toRegex().containsMatchIn(this)
}

fun String.removeHarakats(): String {
    return replace("[\u0610-\u061A\u064B-\u065F\u0670\u06D6-\u06ED]".toRegex(), "")
}
