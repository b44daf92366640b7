/*
 * Finds and highlights a quiz word inside an aya's text, and builds coloured spans for each word.
 * findWordPos and colorizeText normalise the searched word the same way: removeHarakats first,
 * then removeUnnecessarySymbols. They then search for it in the aya text exactly as passed in.
 */
package ing.galgaev.quran.quiz.utilities

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import ing.galgaev.quran.texts.utils.removeHarakats

object QuizUtils {
    fun findWordPos(find: String, aya: String): Int {
        val removeHarakatFind = find.removeHarakats()
        val finalFind = removeUnnecessarySymbols(removeHarakatFind)
        return aya.indexOf(finalFind)
    }

    /**
     * Deletes several characters and maps the letter in ٱلْ to plain alif, so a find string
     * containing ٱلْ is searched as اَلْ.
     */
    private fun removeUnnecessarySymbols(text: String): String {
        return text.replace("\uFD3F", "")
            .replace("\uFD3E", "")
            .replace("\u0671", "\u0627") // ٱلْ == اَلْ
            .replace("\u0640", "") // Kashida
            .replace("\u08F2", "")
    }

    fun colorizeText(find: String, aya: String): String {
        var ayaText = aya
        val removeHarakatFind = find.removeHarakats()
        val finalFind = removeUnnecessarySymbols(removeHarakatFind)
        val i = aya.indexOf(finalFind)
        if (i != -1) {
            val j = i + finalFind.length
            val sb = StringBuilder(aya)
            // The closing tag is inserted first, at j, so that index i still marks the start of
            // the word. For a match at i = 3 with length 2, </font> goes in at 5 and the opening
            // tag at 3. With no match, aya is returned unchanged.
            sb.insert(j, "</font>")
            sb.insert(i, "<font color='#0000FF'>")
            ayaText = "" + sb
        }
        return ayaText
    }


    /**
     * Each word becomes its own span followed by a space, so the result ends with a trailing
     * space. The word at selectedPos is blue and every other word uses color. A selectedPos
     * outside the array leaves all words in color.
     */
    fun collectAyaSpan(selectedPos: Int, ayaWords: Array<String>, color: Int): SpannableStringBuilder {
        val asWord = SpannableStringBuilder()
        for (i in ayaWords.indices) {
            val span = SpannableString(ayaWords[i])
            if (i == selectedPos) {
                span.setSpan(VaiSpan(i, Color.BLUE), 0, ayaWords[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                span.setSpan(VaiSpan(i, color), 0, ayaWords[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            asWord.append(span).append(" ")
        }
        return asWord
    }

    /**
     * Clicking this span does nothing; it only draws its text in the given color without an
     * underline.
     */
    class VaiSpan(private val pos: Int, private val color: Int) : ClickableSpan() {
        override fun onClick(textView: View) {}

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }
}
