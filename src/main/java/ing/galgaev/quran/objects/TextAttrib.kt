/*
 * Holds display settings for one text and works out from textKey which Mushaf it is, an HTML title
 * and contact details. The init block calls whoIs once during construction. Because their setters
 * are private, mushaf, title, mailTo, webLink and mailWhatText stay as whoIs leaves them. Color,
 * size, font, spacing, visibility, text, sura and aya stay open for callers to set.
 */
package ing.galgaev.quran.objects

import android.content.Context
import android.graphics.Typeface
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

class TextAttrib(private val ctx: Context, val textKey: String) {
    /**
     * Обязательные настройки для всех переводов
     */
    var color = 0
    var size = 0
    var isTxtHided = false
    var interval = 0f
    var shrift: Typeface? = null
    var text = ""

    var isVisible = false

    /**
     * Конкретный текст для разных переводов, свои данные для связи
     */
    var mushaf: Mushaf = Mushaf.ERROR
        private set
    /**
     * Worked out once from textKey when the object is built.
     */
    val isArabicText = Txt.isArabicText(textKey)

    /**
     * Подстрока для ссылки
     */
    var mailTo = "NONE"
        private set
    var webLink = "NONE"
        private set
    var mailWhatText = "hello"
        private set

    var title = ""
        private set
    var sura = 0
    var aya = 0

    /**
     * Sets the title for every key, then fills contact fields only for the Mushaf values listed
     * below.
     */
    private fun whoIs(s: String) {
        mushaf = Mushaf.getByKey(s)
        title = getTitle(mushaf.color, mushaf.titleID)
        // Keys with no case keep mailTo and webLink as NONE, so isNoContact returns true;
        // P_KULIEV_NEW sets only webLink.
        when (mushaf) {
            Mushaf.P_KULIEV_NEW -> {
                webLink = "https://e-minbar.com/"
            }
            // This branch and T_KASIR_RU use the plain localized title for mailWhatText, while the
            // other branches use the HTML title from getTitle.
            Mushaf.P_ADEL, Mushaf.P_ADEL_LATEST -> {
                mailTo = "translator.a@mail.example,reviewer.b@mail.example,developer@mail.example"
                mailWhatText = ctx.getString(mushaf.titleID)
            }
            Mushaf.T_ING, Mushaf.P_ING_SHORT -> {
                mailTo = "translator.c@mail.example , translator.d@mail.example,developer@mail.example"
                mailWhatText = getTitle(mushaf.color, mushaf.titleID)
            }
            Mushaf.P_NOHCHI -> {
                mailTo = "translator.e@mail.example,developer@mail.example"
                mailWhatText = getTitle(mushaf.color, mushaf.titleID)
            }
            Mushaf.P_GEORGIA_LOBZHANIDZE -> {
                mailTo = "translator.f@mail.example, translator.g@mail.example,developer@mail.example"
                mailWhatText = getTitle(mushaf.color, mushaf.titleID)
            }
            Mushaf.P_KYRGYZ_HAKIMOV -> {
                mailTo = "translator.h@mail.example , translator.i@mail.example ,developer@mail.example"
                mailWhatText = getTitle(mushaf.color, mushaf.titleID)
            }
            Mushaf.P_TADJIK_UMAROV -> {
                mailTo = "translator.j@mail.example ,developer@mail.example"
                mailWhatText = getTitle(mushaf.color, mushaf.titleID)
            }
            Mushaf.T_KASIR_RU -> {
                mailTo = "reviewer.b@mail.example,developer@mail.example"
                mailWhatText = ctx.getString(mushaf.titleID)
            }
            Mushaf.P_VAI_KZ, Mushaf.T_VAI_SAADI_KZ -> {
                mailTo = "translator.k@mail.example,developer@mail.example"
                mailWhatText = getTitle(mushaf.color, mushaf.titleID)
            }
            else -> {
                mailTo = "NONE"
                webLink = "NONE"
            }
        }
    }

    /**
     * Wraps the localized title in a font tag with the given color and italics, led by two
     * non-breaking spaces.
     */
    private fun getTitle(color: String, titleId: Int): String {
        return "&nbsp;&nbsp;<font color=\"$color\"><i>${ctx.getString(titleId)}</font>"
    }

    /**
     * True only when whoIs set neither a mail list nor a web link.
     */
    fun isNoContact() = mailTo == "NONE" && webLink == "NONE"

    /**
     * Runs after every property initializer above it, so whoIs overwrites the NONE and hello
     * defaults rather than being reset by them.
     */
    init {
        whoIs(textKey)
    }

    companion object
}
