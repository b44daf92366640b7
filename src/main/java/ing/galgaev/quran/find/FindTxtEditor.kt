/*
 * Builds HTML search previews: find cuts the source text into short windows around each
 * case-insensitive match and wraps every match in blue font tags, while simpleRedColor wraps every
 * match of a whole text in red tags. Both entry points store the query and tag colour in fields
 * and reuse the sbEdit buffer, which insertColorTagAndFindMorePos edits in place, so an instance
 * handles one call at a time. isInTxt uses no state.
 */
package ing.galgaev.quran.find

import java.util.Locale

class FindTxtEditor {

    private val BEGIN_LENGHT = 40 // количество символов слева от слова до начала выводимой строки
    private val END_LENGHT = 100 // длина выводимой в окно строки
    private var query_length: Int = 0 // длинна запроса поиска
    private var query  = ""
    /**
     * Collects the snippets of one find call in order; cleared when cutColorText starts.
     */
    private val sbResultAya  = StringBuilder()
    /**
     * Working buffer holding the current snippet or text; every tag insertion happens here.
     */
    private val sbEdit  = StringBuilder()
    private val S_CLSING_COLOR_TAG = "</font>"
    private val S_RED_COLOR_TAG = "<font color=\"#FF0000\">"
    private val S_BLUE_COLOR_TAG = "<font color=\"#0000ff\">"
    /**
     * Each public entry sets this before inserting. The red and blue opening tags are both 22
     * characters long, so offsets computed from S_BLUE_COLOR_TAG.length hold for either colour.
     */
    private var colorTAG: String = S_BLUE_COLOR_TAG

    fun find(query: String, data: String): String {
        colorTAG = S_BLUE_COLOR_TAG
        this.query = query
        this.query_length = query.length
        val i = findQueryPos(data)

        return if (i > -1)  cutColorText( i, data)  else  ""
    }

    fun simpleRedColor(query: String, text: String): String {
        colorTAG = S_RED_COLOR_TAG
        this.query = query
        this.query_length = query.length
        sbEdit.delete(0, sbEdit.length)
        sbEdit.append(text)
        var i = findQueryPos(text)
        i = insertColorTagAndFindMorePos(i)
        // Each call returns the next match after the tags it just added, or -1, which ends the
        // loop.
        if (i > 0)
            while (i > 0){
                i = insertColorTagAndFindMorePos(i)
            }

        return sbEdit.toString()
    }

    private fun cutColorText( position: Int, s: String): String {
        var i = position
        sbResultAya.delete(0, sbResultAya.length)
        while (i >= 0) {
            var redPos = 0
            var snippetStart = 0 // позиция в s, соответствующая началу sbEdit
            sbEdit.delete(0, sbEdit.length) // отчистка строки добавления
            // A match more than 40 characters in starts the window 40 characters earlier, drops
            // the partial first word and prefixes an ellipsis entity.
            if (i > BEGIN_LENGHT) {
                val beginPosCut = i - BEGIN_LENGHT // вычисление позиции вывода букв
                try {
                    sbEdit.append(s.substring(beginPosCut))
                } catch (e: StringIndexOutOfBoundsException) {
                }
                val spacePos = sbEdit.indexOf(" ")
                sbEdit.delete(0,spacePos+1).insert(0,"&#8230;") // вырезаем первое не целое слово
                // Maps sbEdit indices back to s. For example, with i=100 the cut starts at 60; if
                // the first space is at 5, six characters go and the 7-character entity comes in,
                // so snippetStart=59 and sbEdit index 7 is s index 66.
                snippetStart = beginPosCut + spacePos + 1 - "&#8230;".length
            } else {
                sbEdit.append(s)
            }
            // The window is capped at 100 characters, then trimmed back to the last space and
            // closed with an ellipsis.
            if (sbEdit.length > END_LENGHT) {
                sbEdit.delete(END_LENGHT, sbEdit.length) // вырезаем последнее не целое слово
                val spacePos = sbEdit.lastIndexOf(" ")
                sbEdit.delete(spacePos, sbEdit.length).append("&#8230;&nbsp;&nbsp;")
            }
            val stringBufer = sbEdit.toString()
            val firstRedCount = findQueryPos(stringBufer)

            var morePos = 0
            var tagCount = 0
            if (firstRedCount != -1) {
                morePos = insertColorTagAndFindMorePos( firstRedCount)
                tagCount = 1
            }
            if (morePos > 0) {
                while (morePos > 0) {
                    // Subtracting 29 per inserted tag pair gives the untagged snippet index,
                    // snippetStart turns it into an s index, and minus i gives the offset. With
                    // snippetStart 59, i=100 and morePos 80 after one pair, 80-29=51, 59+51=110,
                    // so redPos=10.
                    redPos = maxOf(redPos, snippetStart + morePos - tagCount * (S_BLUE_COLOR_TAG.length + S_CLSING_COLOR_TAG.length) - i)
                    morePos = insertColorTagAndFindMorePos(morePos)
                    tagCount++
                }
            }
            // redPos skips matches already coloured in this snippet, so each later snippet starts
            // at a match not yet shown.
            i = findQueryPos(s, i + query_length + redPos) // ищем следующую позицию

            sbResultAya.append(sbEdit) // Добавляем распределенный результат поиска в общий массив результата
        }
        return sbResultAya.toString()
    }

    private fun insertColorTagAndFindMorePos( position: Int): Int {
        if (position > -1 && sbEdit.length > 5) {
            sbEdit.insert(position, colorTAG)
                    .insert(position + query.length + S_BLUE_COLOR_TAG.length, S_CLSING_COLOR_TAG)

            // 29 is the 22-character opening tag plus the 7-character closing tag, so the search
            // resumes just past the wrapped match.
            return findQueryPos(sbEdit.toString(), position + query_length + 29)
        }
        return -1
    }

    private fun findQueryPos(s: String, startPos: Int = 0): Int {
        // Case-insensitive through default-locale lowercasing; returns -1 when there is no match
        // at or after startPos.
        return s.lowercase(Locale.getDefault()).indexOf(query.lowercase(Locale.getDefault()), startPos)
    }

    fun isInTxt(text: String, query: String): Boolean {
        return text.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
    }

}
