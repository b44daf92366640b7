/*
 * Builds word-by-word displays of an aya in two ways. setWords fills a FlexboxLayout with reusable
 * ConstraintLayout boxes, each an Arabic TLabel above a translation TextView. collectSpanAya
 * returns one spannable text with a clickable span per word. zagruz must run first: it reads the
 * tajweed flag, text version, fonts, sizes, colors and clickability from preferences and, for
 * type-3 versions, opens DbLocalWords and loads the sura's translation map. The ar and ru fields
 * are shared cursors that createWordBoxInCode or findTextViews point at the box currently being
 * filled.
 */
package ing.galgaev.quran.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.flexbox.FlexboxLayout
import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.R
import ing.galgaev.quran.database.DbLocalWords
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

@SuppressLint("StaticFieldLeak")
class WordByWordFlexTahrir {

  /**
   * Used for resources, for creating views and as the source context when a word click opens
   * another screen.
   */
  private val ctx: Context
  private var res: Resources? = null

  /**
   * Set by space() from the display metrics; dpToPx multiplies by it and truncates, so at density
   * 2.0 the 15 dp padding becomes 30 px.
   */
  private var density: Float = 0.toFloat()
  private var padding: Int = 0
  private var paddingBottom: Int = 0
  private var paddingBotTL: Int = 0

  /**
   * zagruz stores rzmTahrirArabic as pixels converted from the sp preference, while
   * setFontsSizeDynamically stores whatever value it is given; rzmPerevod is passed to
   * TextView.textSize, which takes sp.
   */
  private var rzmTahrirArabic: Int = 0
  private var rzmPerevod: Int = 0

  private var colorArabic: Int = 0
  private var colorPerevod: Int = 0

  private var shriftPerevod: Typeface? = null
  private var typeFaceTahrir: com.mta.tehreer.graphics.Typeface? = null

  private var isClickWord = true
  private var isTadjwid = true

  /**
   * Point at the Arabic label and translation view of the box currently being filled; they are
   * reassigned for every box, so they are valid only inside one setWords iteration.
   */
  private lateinit var ar: TLabel
  private lateinit var ru: TextView

  /**
   * Reused across boxes and cleared at the start of each iteration to avoid a new allocation per
   * word.
   */
  private val arabWord = StringBuilder()
  private val oneRuWord = StringBuilder()
  private val boxTag = StringBuilder()

  private var dbWords: DbLocalWords? = null

  /**
   * Keys have the form "sura_aya_word" with a 1-based word number; the map stays null until zagruz
   * loads a type-3 version.
   */
  private var allWords: Map<String, String>? = null

  private var suraNum = 0

  /**
   * Compared with the preferred version so the database is reopened only when the version actually
   * changes.
   */
  private var lastDBver = "EMPTY"

  private val sPref: SharedPreferences
  private var wordsQRes: String? = null

  private val ID_AR = R.id.tv_ar_cent
  private val ID_RU = R.id.tv_trans_cent

  /**
   * A value of -1 means nothing is highlighted; setWords may move highlightWord forward when it
   * merges words.
   */
  private var highlightAyaNum = -1
  private var highlightWord = -1

  constructor(ctx: Context, sPref: SharedPreferences, nSura: Int) {
    this.ctx = ctx
    res = ctx.resources
    this.sPref = sPref
    suraNum = nSura
    space()
  }

  constructor(
      ctx: Context, sPref: SharedPreferences, nSura: Int, highlightAyaNum: Int,
      highlightWord: Int
  ) {
    this.ctx = ctx
    res = ctx.resources
    this.sPref = sPref
    suraNum = nSura
    this.highlightAyaNum = highlightAyaNum
    this.highlightWord = highlightWord
    space()
  }

  private fun space() {
    density = ctx.resources.displayMetrics.density
    padding = dpToPx(15)
    paddingBottom = dpToPx(10)
    paddingBotTL = dpToPx(2)
  }

  fun setWords(tableFrame: FlexboxLayout, nAya: Int, nSura: Int) {
    var i: Int
    var j: Int
    val QResWord = wordsQRes + nSura + "_" + nAya
    // For nSura 2 and nAya 5 the name is the prefix followed by "2_5"; an ID of 0 means no such
    // array exists, and the layout is left unchanged.
    val resID = KoranResInst.getResArrayID(QResWord)
    if (resID == 0) {
      return
    }
    val arabWords = res!!.getStringArray(resID)
    val length = arabWords.size
    val marker = (arabWords[0] == "\u06de")
    // Counts the boxes actually used: each merged word removes one, and boxes from this index
    // onward are hidden after the loop.
    var len = arabWords.size
    i = 0
    var childIndex = 0
    while (i < length) {

      // Reuses the child at childIndex when one exists; past the last child the cast yields null
      // and a new box is created and appended.
      var dinamicBlock = tableFrame.getChildAt(childIndex) as ConstraintLayout?
      if (dinamicBlock == null) {
        dinamicBlock = createWordBoxInCode()
        tableFrame.addView(dinamicBlock)
      } else {
        dinamicBlock.visibility = View.VISIBLE
        findTextViews(dinamicBlock)
      }

      // Zero-based word index: when the first entry is the marker, every index shifts down by one
      // and the marker entry gets -1, so it receives no translation.
      j = i - (if (marker) 1 else 0)

      if (isClickWord) {
        val finalJ = j
        ar.setOnClickListener {
          Start.ShowOtherWord(
              ctx, suraNum, nAya, finalJ
          )
        }
      } else ar.setOnClickListener(null)

      arabWord.delete(0, Integer.MAX_VALUE)
      oneRuWord.delete(0, Integer.MAX_VALUE)
      boxTag.delete(0, Integer.MAX_VALUE)
      arabWord.append(arabWords[i])

      // Aya and word index are joined without a separator, so aya 12, word 3 gives the tag "123".
      boxTag.append(nAya).append(j)

      if (j != -1) {
        // Translation keys are 1-based, hence j + 1 for the current word and j + 2 for the next.
        var ruW = getRuWord(nSura, nAya, j + 1)
        if (ruW == null) ruW = ""
        oneRuWord.append(ruW)

        j = i - (if (marker) 1 else 0)

        var ruWordNext = getRuWord(nSura, nAya, j + 2)
        // если есть следующее_слово + его перевод + он начинается с '*'
        while (i + 1 < length && ruWordNext != null && ruWordNext.indexOf("*") == 0) {
          len--
          i++ // присоединить следующее слово к текущему
          arabWord.append(" ").append(arabWords[i])
          oneRuWord.append("-")
          oneRuWord.insert(0, "-")
          if (highlightWord == j)
            highlightWord++

          j = i - (if (marker) 1 else 0)
          ruWordNext = getRuWord(nSura, nAya, j + 2)
        }

        // Cleared first because a reused box may still carry the highlight from an earlier aya.
        dinamicBlock.background = null
        // подсвечиваем выбранное слово
        if (nAya == highlightAyaNum && highlightWord != -1 && highlightWord == j)
          dinamicBlock.setBackgroundResource(R.drawable.quran_word_in_aya)
      }

      // Adds a space followed by the Unicode right-to-left mark after each Arabic word.
      arabWord.append(" \u200F")

      // Parsed as HTML so that markup inside the word strings is rendered as spans.
      ar.spanned = Html.fromHtml(arabWord.toString(), Html.FROM_HTML_MODE_LEGACY)
      ru.text = oneRuWord

      dinamicBlock.tag = boxTag.toString()
      childIndex++
      i++
    }

    // Hides boxes left over from a longer aya instead of removing them, so later calls can reuse
    // them.
    if (tableFrame.childCount > len) {
      i = len
      while (i < tableFrame.childCount) {
        val words = tableFrame.getChildAt(i) as ConstraintLayout
        words.visibility = View.GONE
        i++
      }
    }
  }

  private fun getRuWord(nSura: Int, nAya: Int, nWord: Int): String? {
    var w: String? = "error"
    // Returns the map value, which is null when the key is absent; if allWords was never loaded,
    // the NullPointerException is caught and the initial "error" is returned.
    try {
      w = allWords!![nSura.toString() + "_" + nAya + "_" + nWord]
    } catch (e: NullPointerException) {
    }

    return w
  }

  // Создание блока для слова
  private fun createWordBoxInCode(): ConstraintLayout {

    // Builds a box with the Arabic label on top and the translation below it. The translation has
    // width 0 and is constrained to the label's start and end, so it takes the label's width, and
    // gravity 1 centers its text horizontally.
    val lParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

    val dinamicBlock = ConstraintLayout(ctx)
    dinamicBlock.layoutParams = lParams
    dinamicBlock.setPadding(0, 0, 0, paddingBottom)

    val arab = TLabel(ctx)

    arab.id = ID_AR
    arab.setTextColor(colorArabic)
    arab.setTextSize(rzmTahrirArabic.toFloat())
    arab.setTypeface(typeFaceTahrir)
    arab.setPadding(padding, 0, padding, paddingBotTL)
    arab.layoutParams = lParams


    val ru = TextView(ctx)
    ru.id = ID_RU
    ru.setTextColor(colorPerevod)
    ru.textSize = rzmPerevod.toFloat()
    ru.typeface = shriftPerevod
    ru.gravity = 1
    ru.layoutParams = ConstraintLayout.LayoutParams(0, WRAP_CONTENT)
    val layoutParams1 = ru.layoutParams as ConstraintLayout.LayoutParams

    layoutParams1.topToBottom = ID_AR
    layoutParams1.startToStart = ID_AR
    layoutParams1.endToEnd = ID_AR

    // добавить созданные блоки в пользовательский макет
    dinamicBlock.addView(arab)
    dinamicBlock.addView(ru)

    // Makes the new box the current target, so setWords fills its views right after creation.
    ar = arab
    this.ru = ru

    return dinamicBlock
  }

  private fun dpToPx(dp: Int): Int {
    return (dp * density).toInt()
  }

  private fun findTextViews(root: ConstraintLayout) {
    val firstBornOfRoot = root.getChildAt(0)
    // Finds the views by checking the first child's ID, so either child order is handled.
    if (firstBornOfRoot.id == ID_AR) {
      ar = firstBornOfRoot as TLabel
      ru = root.getChildAt(1) as TextView
    } else {
      ar = root.getChildAt(1) as TLabel
      ru = firstBornOfRoot as TextView
    }
  }

  fun setSuraNum(nSura: Int) {
    // Reloads through zagruz so that allWords covers the new sura.
    suraNum = nSura
    zagruz()
  }

  fun convertSpToPixels(sp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res!!.displayMetrics)
      .toInt()
  }

  fun collectSpanAya(nAya: Int, nSura: Int): SpannableStringBuilder {
    suraNum = nSura
    val arabWords = ctx.resources.getStringArray(
        KoranResInst.getResArrayID((if (isTadjwid) RES_WORDS_TJVD else RES_WORDS) + nSura + "_" + nAya)
    )
    val allWst = SpannableStringBuilder()
    // Prepends a fixed Arabic line and a line separator before aya 1 of every sura except 1 and 9.
    if (nAya == 1 && nSura != 1 && nSura != 9) {
      allWst.append("\u0628\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650")
          .append(System.lineSeparator())
    }
    val marker = (arabWords[0] == "\u06de")
    val len = arabWords.size
    // Tajweed strings are parsed as HTML, plain ones are used as-is; in both cases each word
    // carries a VaiSpan with the marker-adjusted index and is followed by four spaces.
    if (isTadjwid)
      for (i in 0 until len) {
        val clickSpan = SpannableString(Html.fromHtml(arabWords[i], Html.FROM_HTML_MODE_LEGACY))
        val ws = VaiSpan(nAya, i - (if (marker) 1 else 0))
        clickSpan.setSpan(ws, 0, clickSpan.length, 0xFF0000)
        allWst.append(clickSpan).append("    ")
      }
    else
      for (i in 0 until len) {
        val clickSpan = SpannableString(arabWords[i])

        val ws = VaiSpan(nAya, i - (if (marker) 1 else 0))
        clickSpan.setSpan(ws, 0, clickSpan.length, 0xFF0000)
        allWst.append(clickSpan).append("    ")
      }
    return allWst
  }

  fun setFontsSizeDynamically(rTA: Int, rP: Int) {
    rzmTahrirArabic = rTA
    rzmPerevod = rP
  }

  // инициализация и обновление после смены настроечных значений
  fun zagruz() {

    isTadjwid = sPref.getBoolean("WordsTajweedChb", true)
    wordsQRes = if (isTadjwid) RES_WORDS_TJVD else RES_WORDS

    val dbver = sPref.getString("Choose_Quran_text", Mushaf.Q_UTHMAN_TJVD.key)
    Log.my("WordByWord zagruz $dbver")

    // Only type-3 versions load the translation map; the map is reloaded for the current sura on
    // every call, even when the database stays open.
    if (Txt.isWordByWord(dbver) && getWordsType(dbver!!) == 3) {
      if (dbver != lastDBver) {
        openDB(dbver)
      }
      lastDBver = dbver
      allWords = dbWords!!.getDoshSuraArray(suraNum)
    }

    var arabtanzim = sPref.getString("ChooseFont_Arab", "fonts/Quran_8.ttf")
    if (arabtanzim == null) arabtanzim = "fonts/Quran_8.ttf"

    val tahrirArab = KoranResInst.getInstance(ctx).getTahrirFontID(arabtanzim)
    // The sp preference, default 26, is converted to pixels with the current display metrics.
    rzmTahrirArabic = sPref.getInt("sizeFont_arab", 26)
        .toFloat().let { sizeA->
      convertSpToPixels(sizeA)
    }

    rzmPerevod = sPref.getInt("sizeFont_Perevod", 15)
    colorArabic = sPref.getInt("colorFont_arab", -13487566)
    colorPerevod = sPref.getInt("colorFont_Perevod", -13487566)

    typeFaceTahrir = TypefaceManager.getTypeface(tahrirArab)
    shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)

    isClickWord = sPref.getBoolean("Clickable_Word", true)
    Log.d("myLogs", "WordByWord Font $shriftPerevod")

  }

  private fun openDB(dbver: String) {
    // Closes the previous database before opening the new one, so only one stays open.
    if (dbWords != null) dbWords!!.close()
    dbWords = DbLocalWords(ctx, dbver)
    dbWords!!.checkAndOpen()
  }

  fun close() {
    if (dbWords != null)
      dbWords!!.close()
    res = null
  }

  private inner class VaiSpan(private val nAya: Int, private val nWord: Int) :
      ClickableSpan() {

    /**
     * isClickWord is read at click time, so a later zagruz changes the behavior of spans that were
     * already built.
     */
    override fun onClick(textView: View) {
      Log.my(
          "tahrir click word" + isClickWord + " word action " + RES_WORDS + nAya +
              "_" + nWord
      )
      if (isClickWord)
        Start.ShowOtherWord(ctx, suraNum, nAya, nWord)
    }

    override fun updateDrawState(ds: TextPaint) {
      // Removes the link underline and paints the word in the Arabic color instead of the link
      // color.
      super.updateDrawState(ds)
      ds.isUnderlineText = false
      ds.color = colorArabic
    }
  }

  companion object {

    private val RES_WORDS_TJVD = Mushaf.QW_WORDS_TJVD.key
    val RES_WORDS = Mushaf.QW_WORDS.key

    /**
     * Returns 1 for plain words, 2 for tajweed words, 3 for each listed translation version and -1
     * otherwise; zagruz loads the database only for 3.
     */
    fun getWordsType(verMushaf: String): Int {
      return when (verMushaf) {
        Mushaf.QW_WORDS.key ->
          1
        Mushaf.QW_WORDS_TJVD.key ->
          2
        Mushaf.QW_WORDS_TRANS_RU.key -> 3
        Mushaf.QW_WORDS_TRANS_UR.key -> 3
        Mushaf.QW_WORDS_TRANS_TA.key -> 3
        Mushaf.QW_WORDS_TRANS_BN.key -> 3
        Mushaf.QW_WORDS_TRANS_ING.key -> 3
        Mushaf.QW_WORDS_TRANS_ENG.key -> 3
        Mushaf.QW_WORDS_TRANS_ID.key -> 3
        Mushaf.QW_WORDS_TRANS_DE.key -> 3
        Mushaf.QW_WORDS_TRANS_TR.key -> 3

        else -> {
          // неизвестный вариант текста
          -1
        }
      }
    }
  }
}
