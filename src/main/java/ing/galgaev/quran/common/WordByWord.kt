/*
 * Lays out one aya of the current sura word by word: as a clickable SpannableStringBuilder, or as
 * rows of inflated two-line cells inside a LinearLayout. zagruz must run first, because it reads
 * the preferences into fields, sets verWordsMushaf and, in mode 3 only, loads allWords;
 * getCollectedText then uses that mode to pick a builder. The ar and ru fields are scratch
 * pointers that findTextView aims at one cell's two TextViews before that cell is styled or
 * filled. Every word tap leads to setWordAction, which starts ShowOtherWords with the sura, the
 * aya and the word index.
 */
package ing.galgaev.quran.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.database.DbLocalTimings
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.show_other.ShowOtherWords
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer

/**
 * ctx must be an Activity, since init casts it to read the display size; suraNum is fixed per
 * instance and is sent with every tap.
 */
class WordByWord(private val ctx: Context, private var sPref: SharedPreferences, private val mInflater: LayoutInflater, private var suraNum: Int) {
    private var dbWords: DbLocalTimings
    private val disWidth: Int
    private val res: Resources
    /**
     * Point at the Arabic and translation TextViews of the cell last passed to findTextView; each
     * write to them in setWords relies on that call coming just before.
     */
    private var ar: TextView? = null
    private var ru: TextView? = null
    private var trans: String? = null

    private var verMushaf: String? = null
    /**
     * 0 until zagruz sets it; 1 selects collectAyaSimple, 2 selects collectAyaTJVD, 3 selects the
     * table built by setWords.
     */
    private var verWordsMushaf: Int = 0

    /**
     * Keys are "sura_aya_n" with a 1-based word number n; it stays null unless zagruz chose mode
     * 3, and setWords dereferences it with !!.
     */
    private var allWords: Map<String, String>? = null

    private var shriftPerevod: Typeface? = null
    private var shriftArabic: Typeface? = null
    private var rzmArabic: Int = 0
    private var rzmPerevod: Int = 0
    private var rzmTahrirArabic: Int = 0
    private var intervalArabic: Float = 0f
    private var intervalPerevod: Float = 0f
    private var colorArabic: Int = 0
    private var colorPerevod: Int = 0
    private var pngVisibility: Boolean? = null
    private var ArabVisibility: Boolean? = null
    private var PerevodVisibility: Boolean? = null
    private var isQFormat: Boolean = false
    private var podkrashivat_chitaemoe: Boolean = false
    private var nightRead: Boolean = false
    private var isAddTab: Boolean = false

    /**
     * Checked while setWords attaches listeners and again inside VaiSpan.onClick at tap time.
     */
    private var isClickWord: Boolean = true

    /**
     * JVM name of the generated R.array class, which setWords searches by reflection for a per-aya
     * field.
     */
    private val reflectionArray = "ing.galgaev.quran.R\$array"

    init {
        this.res = ctx.getResources()
        // The cast throws ClassCastException for a non-Activity context; disWidth, the full
        // display width in pixels, is the wrap limit for the rows in setWords.
        val disp = (ctx as Activity).windowManager.defaultDisplay
        val size = Point()
        disp.getSize(size)
        disWidth = size.x

        dbWords = DbLocalTimings(ctx)
        dbWords.checkAndOpen()
    }

    fun getCollectedText(nAya: Int): SpannableStringBuilder? {
        return getCollectedText(nAya, null)
    }

    /**
     * A null frame or mode 1 gives simple spans, mode 2 gives tajweed spans, and mode 3 fills
     * tableFrame and returns null; in mode 0 with a frame nothing is built. Because the null check
     * comes first, mode 3 with a null frame still returns simple text.
     */
    fun getCollectedText(nAya: Int, tableFrame: LinearLayout?): SpannableStringBuilder? {
        if (tableFrame == null || verWordsMushaf == 1) {
            return collectAyaSimple(nAya, suraNum)
        } else if (verWordsMushaf == 2) {
            return collectAyaTJVD(nAya, suraNum)
        } else if (verWordsMushaf == 3) {
            setWords(tableFrame, nAya, suraNum)
        }
        return null
    }

    /**
     * applyDimension scales by the display's scaled density, so 26 sp at a scale of 2.0 gives 52
     * px.
     */
    fun convertSpToPixels(sp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.displayMetrics).toInt()
    }


    fun setWords(tableFrame: LinearLayout, aya: Int, sura: Int) {
        val resIDict: Int
        try {
            // For sura 2, aya 255 the field name is RES_WORDS + "2_255"; a missing field becomes a
            // RuntimeException.
            val resGetID = RES_WORDS + sura + "_" + aya
            resIDict = Class.forName(reflectionArray).getDeclaredField(resGetID)[null] as Int
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        } catch (e: NoSuchFieldException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }

        val array = res.getStringArray(resIDict)
        val sizeArray = array.size


        // An empty frame is built from scratch; otherwise the existing rows and cells are
        // recycled.
        if (tableFrame.childCount == 0) {
            var currentRow = createRow()

            var next: String?
            var next2: String?
            var rowWidth = 0
            var i = 0
            while (i < sizeArray) {
                // next is the translation of word i (key i+1); next2 is that of the following
                // word.
                next = allWords!!["" + sura + "_" + aya + "_" + (i + 1)]
                next2 = allWords!!["" + sura + "_" + aya + "_" + (i + 2)]
                var innerRel = mInflater.inflate(R.layout.poslovnii_gravity_cent, null) as RelativeLayout
                setTextViewParams(innerRel)

                if (isClickWord) {
                    val indexCopy = i
                    ar!!.setOnClickListener { setWordAction(aya, indexCopy) }
                }

                // A following word whose translation is exactly "*" shares this cell: with words 3
                // and 4 and key "_4" equal to "*", the cell shows array[2] + " " + array[3], the
                // translation is wrapped in underscores, and i++ skips word 4.
                if (i + 1 < sizeArray && next2 != null && next2.length == 1 && next2.indexOf("*") != -1) {
                    ar!!.setText(array[i] + " " + array[i + 1])
                    ru!!.setText("_$next" + "_")
                    i++
                } else {
                    ar!!.setText(array[i])
                    ru!!.setText(next)
                }
                try {
                    // Passing 0 for both specs means UNSPECIFIED, so measuredWidth is the cell's
                    // natural width.
                    innerRel.measure(0, 0)
                } catch (e: NullPointerException) {
                    e.fillInStackTrace()
                }

                val cellWidth = innerRel.measuredWidth
                rowWidth += cellWidth
                // With disWidth 1080, rowWidth 950 plus a 200 px cell gives 1150, so the current
                // row is committed and the cell opens a new row with rowWidth 200.
                if (rowWidth >= disWidth) {
                    tableFrame.addView(currentRow)
                    currentRow = createRow()
                    rowWidth = cellWidth
                }
                // The tag is the aya and the index joined as text, so aya 12, index 3 gives "123".
                innerRel.tag = "" + aya + i
                currentRow.addView(innerRel)
                i++
            }
            tableFrame.addView(currentRow)
        } else {
            // переиспользуем уже созданные строки и ячейки
            var rowWidth = 0
            var cellWidth = 0
            var indexCell = 0
            var indexRow = 0
            var currentRow = tableFrame.getChildAt(0) as LinearLayout?
            var nextWord: String?
            var resultWord: String
            var resultRu: String?

            var rowIndex = 0
            // Hides every row except the first and every cell except the first of each row; cells
            // reappear only as words fill them, so leftovers from a longer aya stay GONE.
            val countRows = tableFrame.childCount
            while (rowIndex < countRows) {
                val row = tableFrame.getChildAt(rowIndex) as LinearLayout

                if (rowIndex != 0)
                    row.visibility = View.GONE
                var j = 1
                val cellsCount = row.childCount
                while (j < cellsCount) {
                    val view = row.getChildAt(j) as RelativeLayout
                    view.visibility = View.GONE
                    j++
                }
                rowIndex++
            }
            var buff: RelativeLayout? = null
            var i = 0
            while (i < sizeArray) {
                // getChildAt returns null past the row's end, and a fresh cell is then inflated
                // and appended.
                var cell = currentRow?.getChildAt(indexCell) as RelativeLayout?
                indexCell++
                resultWord = array[i]
                nextWord = allWords!!["" + sura + "_" + aya + "_" + (i + 1)]
                resultRu = nextWord

                // Here the join is detected on the current word: if its own translation is "*",
                // the previous Arabic word is prefixed, the translation comes from key i (the
                // previous word), the previous cell's width is taken back, and that cell (buff) is
                // hidden.
                if (nextWord != null && nextWord.length == 1 && nextWord.indexOf("*") != -1) {
                    resultWord = array[i - 1] + " " + array[i]
                    nextWord = allWords!!["" + sura + "_" + aya + "_" + i]
                    resultRu = "_$nextWord" + "_"
                    rowWidth = rowWidth - cellWidth

                    // предыдущая ячейка объединяется с текущей
                    buff!!.visibility = View.GONE
                }


                if (cell != null) {
                    cell.visibility = View.VISIBLE

                    findTextView(cell)
                } else {
                    cell = mInflater.inflate(R.layout.poslovnii_gravity_cent, null) as RelativeLayout
                    setTextViewParams(cell)
                    currentRow?.addView(cell)
                }

                if (isClickWord) {
                    val indexForAction = i
                    ar!!.setOnClickListener { setWordAction(aya, indexForAction) }
                }

                ar!!.text = resultWord
                ru!!.text = resultRu


                cell.measure(0, 0)
                rowWidth += cell.measuredWidth
                cellWidth = cell.measuredWidth
                // On overflow the cell is hidden in this row, the next row is reused or created,
                // and the word is written into that row's first cell; indexCell becomes 1 so the
                // next word goes into its second cell.
                if (rowWidth >= disWidth) {
                    cell.visibility = View.GONE
                    currentRow = tableFrame.getChildAt(++indexRow) as LinearLayout?

                    if (currentRow == null) {
                        currentRow = createRow()
                        tableFrame.addView(currentRow)
                    } else {
                        currentRow.visibility = View.VISIBLE
                    }

                    cell = currentRow.getChildAt(0) as RelativeLayout?
                    if (cell == null) {
                        cell = mInflater.inflate(R.layout.poslovnii_gravity_cent, null) as RelativeLayout
                        setTextViewParams(cell)
                        currentRow.addView(cell)
                    } else {
                        cell.visibility = View.VISIBLE
                        findTextView(cell)
                    }

                    if (isClickWord) {
                        val index = i
                        ar!!.setOnClickListener { setWordAction(aya, index) }
                    }

                    ar!!.text = resultWord
                    ru!!.text = resultRu


                    cell.measure(0, 0)
                    rowWidth = cell.measuredWidth
                    // After a wrap the moved cell's width is the one taken back on a join.
                    cellWidth = cell.measuredWidth
                    indexCell = 1
                }
                // buff keeps this cell so that a following "*" word can hide it.
                cell.tag = "" + aya + i
                buff = cell
                i++
            }
        }
    }


    /**
     * Styling from zagruz is applied only to newly inflated cells; textSize takes the stored
     * integer as sp.
     */
    private fun setTextViewParams(innerRel: RelativeLayout) {
        findTextView(innerRel)
        ar!!.setTextColor(colorArabic)
        ar!!.textSize = rzmArabic.toFloat()
        ar!!.typeface = shriftArabic

        ru!!.setTextColor(colorPerevod)
        ru!!.textSize = rzmPerevod.toFloat()
        ru!!.typeface = shriftPerevod
    }

    /**
     * The two children may come in either order: if the first child has id tv_ar_cent it is the
     * Arabic view, otherwise the roles are swapped.
     */
    private fun findTextView(innerRel: RelativeLayout) {
        ar = innerRel.getChildAt(0) as TextView
        if (ar!!.id == R.id.tv_ar_cent) {
            ru = innerRel.getChildAt(1) as TextView
        } else {
            ru = ar
            ar = innerRel.getChildAt(1) as TextView
        }
    }

    private fun createRow(): LinearLayout {
        val currentRow = LinearLayout(ctx)
        currentRow.orientation = LinearLayout.HORIZONTAL
        // The padding is in raw pixels, 30 above and 30 below.
        currentRow.setPadding(0, 30, 0, 30)
        return currentRow
    }

    /**
     * Each array entry is parsed as HTML in legacy mode, wrapped end to end in a VaiSpan carrying
     * its 0-based index, and followed by four spaces.
     */
    fun collectAyaTJVD(nAya: Int, nSura: Int): SpannableStringBuilder {
        val resIDict: Int
        val resGetID = RES_WORDS_TJVD + nSura + "_" + nAya

        resIDict = KoranResInst.getResArrayID(resGetID)
        val array = ctx.resources.getStringArray(resIDict)
        val ssb = SpannableStringBuilder()

        // For aya 1 of every sura except 1 and 9, a fixed Arabic line and a line separator come
        // first; each word's span is set before appending, so its offsets are unaffected.
        if (nAya == 1 && nSura != 1 && nSura != 9) {
            ssb.append("\u0628\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650").append(System.lineSeparator())
        }

        var innerRel: Spannable
        var i = 0
        val sizeArray = array.size
        while (i < sizeArray) {
            innerRel = SpannableString(Html.fromHtml(array[i], Html.FROM_HTML_MODE_LEGACY))
            innerRel.setSpan(VaiSpan(nAya, i, colorArabic), 0, innerRel.length, Spanned.SPAN_PRIORITY)

            ssb.append(innerRel).append("    ")
            i++
        }

        return ssb
    }

    fun collectAyaSimple(nAya: Int, nSura: Int): SpannableStringBuilder {
        val resIDict: Int
        val resGetID = RES_WORDS + nSura + "_" + nAya
        resIDict = KoranResInst.getResArrayID(resGetID)
        val array = ctx.resources.getStringArray(resIDict)
        val ssb = SpannableStringBuilder()
        var result_word: String
        var innerRel: Spannable


        if (nAya == 1 && nSura != 1 && nSura != 9) {
            ssb.append("\u0628\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650").append(System.lineSeparator())
        }

        var i = 0
        val sizeArray = array.size
        while (i < sizeArray) {

            result_word = array[i]
            // The word is passed through Replacer.replaceHarf before it is wrapped in a span.
            result_word = Replacer.replaceHarf(result_word)

            innerRel = SpannableString(result_word)
            innerRel.setSpan(VaiSpan(nAya, i, colorArabic), 0, array[i].length, Spanned.SPAN_PRIORITY)

            ssb.append(innerRel).append("    ")
            i++
        }
        return ssb
    }

    /**
     * updateDrawState drops the underline and paints the word in the colour captured at creation;
     * onClick reads isClickWord when tapped.
     */
    private inner class VaiSpan internal constructor(private val nAya: Int, private val nWord: Int, private val color: Int) : ClickableSpan() {

        override fun onClick(textView: View) {
            if (isClickWord) {
                setWordAction(nAya, nWord)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }


    /**
     * The word index is sent as given by the caller, 0-based as in the resource arrays.
     */
    private fun setWordAction(aya: Int, indexForAction: Int) {
        val intent = Intent(ctx, ShowOtherWords::class.java)
        intent.putExtra("nomerSuri", suraNum)
        intent.putExtra("nomerAya", aya)
        intent.putExtra("nomerSlova", indexForAction)
        ctx.startActivity(intent)
    }

    /**
     * Reloads all display settings from sPref; it must run before getCollectedText, and again
     * after the preferences change, for new values to take effect.
     */
    fun zagruz() {
        Log.my("WordByWord zagruz")
        pngVisibility = sPref.getBoolean("PNGVisibilityChb", false)
        ArabVisibility = sPref.getBoolean("ArabVisibilityChb", true)
        PerevodVisibility = sPref.getBoolean("PerevodVisibilityChb", false)
        isQFormat = sPref.getBoolean("ArabReshapeChb", false)
        podkrashivat_chitaemoe = sPref.getBoolean("Podkrashivat_za_chtecom", true)
        nightRead = sPref.getBoolean("nightRead", false)

        verMushaf = sPref.getString("Choose_Quran_text", Mushaf.Q_UTHMAN_TJVD.key)

        // A key containing QW_WORDS gives mode 1, exactly QW_WORDS_TJVD gives 2, and one
        // containing QW_WORDS_TRANS_RU gives 3; other keys leave verWordsMushaf as it was.
        if (verMushaf!!.contains(Mushaf.QW_WORDS.key)) {
            verWordsMushaf = 1
            if (verMushaf == Mushaf.QW_WORDS_TJVD.key) {

                verWordsMushaf = 2
            } else if (verMushaf!!.contains(Mushaf.QW_WORDS_TRANS_RU.key)) {
                verWordsMushaf = 3

                // The two arguments for getDoshSuraArray keep these defaults for the RU key and
                // are replaced for the ING key.
                var first = "doshgaski"
                var second = "g1askhe"


                if (verMushaf == Mushaf.QW_WORDS_TRANS_RU.key) {

                } else if (verMushaf == Mushaf.QW_WORDS_TRANS_ING.key) {
                    first = "doshang"
                    second = "angler"
                }

                allWords = dbWords.getDoshSuraArray(suraNum, first, second)
            }
        }

        trans = "SuraTransliteration"


        rzmArabic = sPref.getInt("sizeFont_arab", 26)
        // The same Arabic size converted from sp to pixels.
        rzmTahrirArabic = convertSpToPixels(rzmArabic.toFloat())

        rzmPerevod = sPref.getInt("sizeFont_Perevod", 15)
        colorArabic = sPref.getInt("colorFont_arab", -0xcdcdce)
        colorPerevod = sPref.getInt("colorFont_Perevod", -0xcdcdce)
        // Spacing is stored in tenths, so a stored 15 becomes 1.5f.
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10f
        shriftArabic = MFont.changeShrift(ctx, sPref, "ChooseFont_Arab", "fonts/Quran_1.ttf")
        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
        isAddTab = sPref.getBoolean("Razdelyat_slova_probelami", true)

        isClickWord = sPref.getBoolean("Clickable_Word", true)

        Log.d("myLogs", "WordByWord Font $shriftPerevod")
    }

    /**
     * Resource-name prefixes taken from the Mushaf keys; "sura_aya" is appended to build the array
     * name.
     */
    companion object {
        private val RES_WORDS_TJVD = Mushaf.QW_WORDS_TJVD.key
        private val RES_WORDS = Mushaf.QW_WORDS.key
        private val RES_WORDS_RU = Mushaf.QW_WORDS_TRANS_RU.key
    }
}
