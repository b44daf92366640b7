/*
 * Builds a share subject and a plain-text body for one or several Quran ayas, then hands them to
 * the system share sheet or the clipboard. Each constructor first reads visibility flags from
 * shared preferences. It then writes a title into one builder and appends one body block per aya
 * into another, so all text is ready before shareNow or copyNow is called. Those two methods join
 * the title, a carriage return and the body. The companion's checks replace text for keys that may
 * not be shared and strip markers from some translations.
 */
package ing.galgaev.quran.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.Toast
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.ModelShareQuran
import ing.galgaev.quran.texts.Mushaf
import java.util.Locale

class SharingCopyQuran {
  private val ctx: Context
  private val res: KoranResInst
  private var shareItem: ModelShareQuran? = null

  private val zagolovokTexta = StringBuilder()
  private val teloTexta = StringBuilder()
  private var suraNum: Int = 0
  private var ayaNum: Int = 0
  private var isTafsirVis: Boolean = false
  private var isArabVis: Boolean = false
  private var isPerevodVis: Boolean = false
  private var isPNGvis: Boolean = false
  private var isToUpperCase: Boolean = false
  private val NEW_LINE = "\r"

  companion object {

    /**
     * Returns the not-public message for blocked keys. Otherwise it removes every '#' from P_ADEL
     * text or every digit from P_NOHCHI text, e.g. "word1 2" becomes "word ".
     */
    fun prepareTextToShare(ctx: Context, key: String, txt: String): String {
      var text = txt

      if (isNotSharable(key)) {
        return ctx.getString(R.string.text_not_public)
      }

      if (key == Mushaf.P_ADEL.key) {
        text = text.replace("#".toRegex(), "")
      } else if (key == Mushaf.P_NOHCHI.key) {
        text = text.replace("\\d".toRegex(), "")
      }
      return text
    }

    fun isNotSharable(txt: String): Boolean {
      return (txt == Mushaf.P_VAI_KZ.key
          || txt == Mushaf.T_VAI_SAADI_KZ.key)
    }

    /**
     * This key is checked only in the multi-aya constructor, where it gets its own message.
     */
    fun isNotSharableMulti(txt: String): Boolean {
      return (txt == Mushaf.P_KULIEV_NEW.key)
    }
  }

  constructor(context: Context, shareItem: ModelShareQuran) {
    ctx = context
    res = KoranResInst.getInstance(context)
    sPrefCheck()

    this.shareItem = shareItem
    suraNum = this.shareItem!!.get_nSura()
    ayaNum = this.shareItem!!.get_nAya()
    // Without a tafsir text, the tafsir title and section are dropped even if the preference
    // enabled them.
    if (this.shareItem!!.oneTxtTafsir == null) {
      isTafsirVis = false
    }

    createSubjectTitle(" $suraNum:$ayaNum")
    createBodyContent()
  }

  constructor(ctx: Context, list: List<*>) {
    this.ctx = ctx
    res = KoranResInst.getInstance(ctx)
    sPrefCheck()

    val itemsSelected = list.size
    for (i in 0 until itemsSelected) {
      this.shareItem = list[i] as ModelShareQuran

      if (isNotSharableMulti(this.shareItem!!.keyPerevod!!)) {
        this.shareItem!!.txtPerevod = ctx.getString(R.string.text_not_public_many_aya)
      }

      if (isNotSharable(this.shareItem!!.keyPerevod!!)) {
        this.shareItem!!.txtPerevod = ctx.getString(R.string.text_not_public)
      }

      suraNum = this.shareItem!!.get_nSura()
      ayaNum = this.shareItem!!.get_nAya()
      // Once cleared here, the flag stays false for all following items and for the title, since
      // nothing sets it back.
      if (this.shareItem!!.oneTxtTafsir == null) {
        isTafsirVis = false
      }

      // Only the first item sets the title, e.g. sura 2, aya 5 with 3 items gives " [2 : 5-7]".
      if (i == 0) {
        var title = " [$suraNum : $ayaNum"
        if (itemsSelected > 1) {
          title += "-" + (ayaNum + itemsSelected - 1)
        }
        title += "]"
        createSubjectTitle(title)
      }

      createBodyContent()
    }
  }

  private fun createSubjectTitle(str: String) {
    // The title follows a priority: tafsir first, then translation, then Arabic or image text.
    // With none of them, only the blank lines are added. Sura titles are looked up with a
    // zero-based index.
    zagolovokTexta.append(when {
      isTafsirVis -> ctx.getString(R.string.share_tafsir,
          getTitle(shareItem!!.keyTfs) + NEW_LINE + res.getSurTitleOnePerevod(suraNum - 1) + str)
      isPerevodVis -> ctx.getString(R.string.share_meanings, res.getSurTitleOnePerevod(suraNum - 1) + str)
      isArabVis or isPNGvis -> ctx.getString(R.string.share_quran, str.plus(" ").plus(res.getSurTitleOneArabic(suraNum - 1)))
      else -> ""
    })
        .append("\n \n")
  }

  private fun getTitle(keyTfs: String?) = ctx.getString(Mushaf.getByKey(keyTfs).titleID)

  private fun createBodyContent() {
    var strBody = ""
    // Uses the item's aya text, or falls back to the cached simple text of the sura, indexed by
    // aya number minus one.
    if (isArabVis or isPNGvis) strBody += (if (shareItem!!.oneTxtAya != null) shareItem!!.oneTxtAya else res.getTextFromCacheByNameKey(Mushaf.Q_SIMPLE_EXCH.key, shareItem!!.get_nSura())[shareItem!!.get_nAya() - 1]) + "<br/>"
    if (isPerevodVis) {
      // Translation HTML is flattened to plain text before the key-specific cleanup, and the
      // cleaned text is stored back on the item.
      val txtPerevod = Html.fromHtml(shareItem!!.txtPerevod, 0).toString()

      shareItem!!.txtPerevod = prepareTextToShare(ctx, shareItem!!.keyPerevod!!, txtPerevod)
      if (isTafsirVis && isToUpperCase) {     //Если показывается тафсир, и выбрано показывать большими буквами
        shareItem!!.txtPerevod = shareItem!!.txtPerevod!!.uppercase(Locale.getDefault())
      }
      strBody += "<br/>" + shareItem!!.txtPerevod + "<br/>"
    }

    if (isTafsirVis) {
      if (isNotSharable(shareItem!!.keyTfs!!)) {
        shareItem!!.setTxtTafsir(ctx.getString(R.string.text_not_public))
      }
      // Tafsir texts of five characters or fewer are left out.
      if (shareItem!!.oneTxtTafsir!!.length > 5) {
        strBody += "<br/>" + shareItem!!.oneTxtTafsir + "<br/>"
      }
    }

    strBody += "<br/>&nbsp;&nbsp;&nbsp;&nbsp;( " + res.getSurTitleOneTransliteration(suraNum - 1) + ctx.getString(R.string.aya_num, ayaNum) + ")<br/><br/><br/>"
    // Parsing the assembled HTML turns the br tags into line breaks, so the body is stored as
    // plain text.
    strBody = Html.fromHtml(strBody, 0).toString()
    teloTexta.append(strBody)
  }


  fun shareNow() {
    val email = Intent(Intent.ACTION_SEND)
    email.type = "text/plain"
    email.putExtra(Intent.EXTRA_SUBJECT, zagolovokTexta.toString())
    // The text extra repeats the title, followed by a carriage return and the body.
    email.putExtra(Intent.EXTRA_TEXT, zagolovokTexta.append(NEW_LINE).append(teloTexta).toString())
    ctx.startActivity(Intent.createChooser(email, ctx.getString(R.string.share_item)))
  }

  fun copyNow() {
    Toast.makeText(ctx, ctx.getString(R.string.share_clipboard), Toast.LENGTH_SHORT).show()
    val clipboard =
        ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(ctx.getString(R.string.quran_tafsir), zagolovokTexta.append(NEW_LINE).append(teloTexta))
    clipboard.setPrimaryClip(clip)
  }

  private fun sPrefCheck() {
    // By default every part is shown except the image text, and uppercase is on.
    val sPrefs = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
    isTafsirVis = sPrefs.getBoolean("TransVisibilityChb", true)
    isArabVis = sPrefs.getBoolean("ArabVisibilityChb", true)
    isPerevodVis = sPrefs.getBoolean("PerevodVisibilityChb", true)
    isPNGvis = sPrefs.getBoolean("PNGVisibilityChb", false)
    isToUpperCase = sPrefs.getBoolean("isToUpperCaseChb", true)
  }

}
