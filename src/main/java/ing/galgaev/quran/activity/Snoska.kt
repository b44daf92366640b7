/*
 * Shows one footnote or other HTML text in a full-screen activity, choosing the source from the
 * query parameters of the intent's data URI and from the "verbsForm" extra. onCreate parses those
 * values into locals and into the fields nomerSnoski and fontSize, then sends control to exactly
 * one loader: a database sura, the extra, inline content, or a string-array resource. Each path
 * ends in showSimple, which fills a plain TextView, or in showTahrir or showTahrirPref, which fill
 * a TLabel. Both display paths attach a touch listener that passes taps on links to their
 * ClickableSpan. txtColor and spMenu must be set in onCreate before any display helper runs.
 */
package ing.galgaev.quran.activity

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.objects.Basr
import ing.galgaev.quran.saview.VaiToast

import java.util.regex.Pattern

class Snoska : FragmentActivity() {
    private var txtColor = 0
    private var nomerSnoski = 0
    private var fontSize = 0
    lateinit var spMenu: SharedPreferences

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title window feature has to be requested before any content is added, so it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)
        // spMenu is needed by the Theme lookups below and later by loadPrefFontSize, so it is
        // assigned before any of them run.
        spMenu = getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE)
        setContentView(R.layout.snoski)
        val scrollView = findViewById<ScrollView>(R.id.scrollView1)
        scrollView.setBackgroundColor(Theme.getBackgroundColor(this, spMenu))
        txtColor = Theme.getTextColor(this, spMenu)

        val verbsForm = intent.getStringExtra("verbsForm")

        var fontTL: String? = null
        var tipSnoski = ""
        var snoska = "0"
        var simple = false
        var halfLH = false
        var ftn: String? = null
        var sura = "-1"
        var aya = "-1"
        // If a NullPointerException stops parsing partway, the catch leaves the remaining locals
        // at the defaults set above, and dispatch still goes ahead with those values.
        try {
            val intent = intent
            val data = intent?.getData()
            ftn = data?.getQueryParameter("content")
            simple = java.lang.Boolean.parseBoolean(data?.getQueryParameter("simple"))
            fontTL = data?.getQueryParameter("fontTL")
            try {
                // An absent parameter becomes "0", and an unparsable one leaves fontSize at 0.
                // showTahrirPref reads 0 as "use the saved preference size".
                val size = data?.getQueryParameter("fontSize") ?: "0"
                fontSize = size.toInt()
            } catch (ignored: NumberFormatException) {
            }
            halfLH = java.lang.Boolean.parseBoolean(data?.getQueryParameter("halfLH"))

            tipSnoski = data?.getQueryParameter("tip") ?: ""
            snoska = data?.getQueryParameter("snoska") ?: "0"
            // nomerSnoski is 1-based. footnotesDB counts regex matches starting at 1, and
            // footnoteRes subtracts 1 to get an array index.
            nomerSnoski = snoska.toInt()
            sura = data?.getQueryParameter("sura") ?: "-1"
            aya = data?.getQueryParameter("aya") ?: "-1"
            Log.my(
                "intent=" + intent + " data=" + data + " ftn=" + ftn + " simple=" + simple + " fontTL="
                        + fontTL + " fontSize=" + fontSize + " halfLH=" + halfLH +
                        " tipSnoski=" + tipSnoski + " nomerSnoski=" + nomerSnoski +
                        " sura=" + sura + " aya=" + aya
            )
        } catch (ignored: NullPointerException) {
        }
        Log.my(intent.data?.queryParameterNames)
        // The branches are checked in order, so a tip containing ".db" wins even when "verbsForm"
        // or "content" is also present. For example, tip=x.db together with content=abc goes to
        // footnotesDB.
        when {
            tipSnoski.contains(".db") ->
                footnotesDB(tipSnoski, sura, aya)

            verbsForm != null -> showTahrir(verbsForm)

            ftn != null -> replaceInTafsirs(simple, ftn, fontTL, halfLH)
            else -> footnoteRes(tipSnoski, nomerSnoski)
        }
    }

    /**
     * aya is 1-based, so aya=3 reads suraStrings[2]. The loop scans every footnote-content match
     * and keeps group 1 of the nomerSnoski-th one. With three matches and nomerSnoski=2, the
     * second one is shown. If there are fewer matches than nomerSnoski, the placeholder text is
     * shown instead.
     */
    private fun footnotesDB(tipSnoski: String, sura: String, aya: String) {
        val koranResInst = KoranResInst.getInstance(this@Snoska)!!
        val suraStrings = koranResInst.getOneSuraFromDB(tipSnoski, Integer.parseInt(sura))
        val ftn = suraStrings[Integer.parseInt(aya) - 1]
        Log.my(ftn)
        // The lazy (.*?) stops at the first closing tag, so neighbouring footnotes on one line
        // stay separate. Because '.' does not match line breaks here, content spanning lines is
        // not found.
        val pattern = Pattern.compile("<footnote-content id=\"\\d+\">(.*?)</footnote-content>")
        val matcher = pattern.matcher(ftn)
        var counter = 0
        var snoska = "not correct data"
        while (matcher.find()) {
            counter++
            if (counter == nomerSnoski) {
                snoska = matcher.group(1)
            }
        }
        showSimple(snoska)
    }

    /**
     * simple takes precedence over fontTL. Without a font, the text goes to showTahrir; with a
     * font, it goes to showTahrirPref using the parsed fontSize field.
     */
    private fun replaceInTafsirs(simple: Boolean, ftn: String, fontTL: String?, halfLH: Boolean) {
        Log.my("replaceInTafisrs: ftn=$ftn fontTL=$fontTL halfLH=$halfLH")
        when {
            simple -> showSimple(ftn)

            fontTL == null -> showTahrir(ftn)
            else -> showTahrirPref(ftn, fontTL, fontSize, halfLH)
        }
    }

    /**
     * Reads the "sizeFont_Perevod" preference in sp, falling back to the arFontSize of a Basr
     * built for Theme.getTheme(3). The result is converted to pixels before being returned.
     */
    private fun loadPrefFontSize(): Int {
        val tr_theme = Theme.getTheme(3)
        val basr = Basr(this, tr_theme)
        var sizeFont = spMenu.getInt("sizeFont_Perevod", basr.arFontSize)
        sizeFont = TahrirGlobal.convertSpToPixels(this, sizeFont)
        return sizeFont
    }

    /**
     * Looks up the string array named "snoski_" plus the tip. Tips containing FOR_TAHRIR are
     * rendered in the TLabel; all others go to the plain TextView. Footnote 1 is element 0. A
     * missing resource or a NullPointerException shows a toast and closes the activity.
     */
    private fun footnoteRes(tipSnoski: String, nomerSnos: Int) {
        Log.my("footnoteRes: tipSnoski=$tipSnoski nomerSnos=$nomerSnos")

        try {
            val id = KoranResInst.getResArrayID("snoski_" + tipSnoski)
            val suraArr = resources.getStringArray(id)
            var arrAya = nomerSnos - 1
            var snoska: String? = null
            if (tipSnoski.contains(FOR_TAHRIR)) {
                snoska = suraArr[arrAya]
                showTahrir(snoska)
            } else {
                snoska = suraArr[arrAya]
                showSimple(snoska)
            }
        } catch (e: Resources.NotFoundException) {
            VaiToast.show(this, getString(R.string.incorrect_data))
            finish()
        } catch (e: NullPointerException) {
            VaiToast.show(this, getString(R.string.incorrect_data))
            finish()
        }


    }

    private fun showSimple(ftn: String) {
        val tv_ftn = findViewById<TextView>(R.id.tv_snoska)
        tv_ftn.text = Html.fromHtml(ftn, Html.FROM_HTML_MODE_LEGACY)
        tv_ftn.visibility = TextView.VISIBLE
        tv_ftn.setTextColor(txtColor)
        // Maps the touch point to a character offset by removing padding and adding scroll, then
        // looks for a ClickableSpan at that offset. Over a link, the listener consumes both DOWN
        // and UP but fires onClick only on UP. Elsewhere it returns false so normal touch handling
        // goes on.
        tv_ftn.setOnTouchListener { v, event ->
            val widget = v as TextView
            var buffer: Spanned? = null
            val text = widget.text
            // A fresh Spannable copy of the current text is made on every event, so the span
            // lookup always matches what is displayed.
            buffer = Spannable.Factory.getInstance().newSpannable(text)

            val action = event.action

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val link = buffer!!.getSpans(off, off, ClickableSpan::class.java)

                if (link.size != 0) {
                    if (action == MotionEvent.ACTION_UP)
                        link[0].onClick(v)
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    // Forwards taps on links inside a TLabel to their ClickableSpan
    private val tochListener = View.OnTouchListener { v, event ->
        val tLabel = v as TLabel
        // Uses the label's spanned content when it is set, since setSpanned is how showTahrir and
        // showTahrirPref fill it. Otherwise it falls back to the plain text.
        val text: CharSequence = if (tLabel.spanned != null) tLabel.spanned else tLabel.text
        val buffer: Spanned = Spannable.Factory.getInstance().newSpannable(text)

        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) run {
            val i = event.x.toInt()
            val j = event.y.toInt()

            // Only scroll offsets are added before hitTestPosition; padding is not subtracted
            // here, unlike in showSimple.
            val offset = tLabel.hitTestPosition(i + tLabel.scrollX, j + tLabel.scrollY)
            val parts =
                buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (parts.isNotEmpty() ) {
                if (action == MotionEvent.ACTION_UP) {
                    parts[0].onClick(v)
                }

                return@OnTouchListener true
            }
        }

        false
    }

    private fun showTahrir(ftn: String) {
        val tl_ftn = findViewById<TLabel>(R.id.tl_snoska)
        tl_ftn.visibility = TextView.VISIBLE
        val spanned = Html.fromHtml(ftn, Html.FROM_HTML_MODE_LEGACY)
        tl_ftn.setSpanned(spanned)
        tl_ftn.setOnTouchListener(tochListener)
    }

    private fun showTahrirPref(ftn: String, fontTL: String, fontSize: Int, halfLH: Boolean) {
        val tl_ftn = findViewById<TLabel>(R.id.tl_snoska)
        // A fontSize of 0 means the parameter was absent or unparsable, so the pixel size comes
        // from preferences. Any other value is used exactly as passed.
        val sizePref =
            if (fontSize == 0) loadPrefFontSize() else fontSize
        tl_ftn.setTextColor(txtColor)
        var typeface = TypefaceManager.getTypeface(
            KoranResInst.getInstance(this)
                .getTahrirFontID(fontTL)
        )
        tl_ftn.setTypeface(typeface)
        tl_ftn.textSize = sizePref.toFloat()
        if (halfLH) {
            // Applied only when the halfLH parameter is "true". Otherwise the TLabel keeps its own
            // line-height multiplier.
            tl_ftn.lineHeightMultiplier = 0.5f
        }
        tl_ftn.visibility = TextView.VISIBLE
        val spanned = Html.fromHtml(ftn, Html.FROM_HTML_MODE_LEGACY)
        tl_ftn.setSpanned(spanned)
        tl_ftn.setOnTouchListener(tochListener)
    }

    companion object {
        /**
         * This suffix inside a tip marks resource arrays whose footnotes are shown in the TLabel
         * rather than the TextView.
         */
        private val FOR_TAHRIR = "_tl"
    }

}
