/*
 * A RecyclerView adapter that lists the starred ayas of one group, one row each, showing a repeat
 * counter, the "sura : aya" label, Arabic text, translation, tafsir and a user comment. The
 * display settings are static fields in the companion object, filled from SharedPreferences by
 * zagruzPref. Each ViewHolder reads these settings once, when it is created, to style its views or
 * hide them, and onBindViewHolder reads the visibility flags again to decide which texts to fill.
 * zagruzPref therefore has to run before the first holders are created. Row taps, long presses and
 * menu-icon taps go to MyAdapterClickListner together with the row's layout position.
 */
package ing.galgaev.quran.stars.adapters

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

/**
 * The counter list is read by the same position as the group's children, so it must have at least
 * as many entries as oneGroup.childs.
 */
class QGroupOnePageAdapter(
    context: Context,
    clickPeredast: MyAdapterClickListner,
    oneGroup: StarsGroup,
    ayaConterArray: ArrayList<CounterItem>
) :
    RecyclerView.Adapter<QGroupOnePageAdapter.ViewHolder>() {

    /**
     * This list runs parallel to deti; if it is shorter, onBindViewHolder throws an
     * IndexOutOfBoundsException for the trailing rows.
     */
    private var ayaConterArray: ArrayList<CounterItem>
    /**
     * Only this list sets the row count; the counter list does not.
     */
    private var deti: List<StarsChild>
    private val resInst: KoranResInst
    private val clickPeredast: MyAdapterClickListner

    init {
        this.clickPeredast = clickPeredast
        this.ayaConterArray = ayaConterArray
        resInst = KoranResInst.getInstance(context)
        deti = oneGroup.childs // Items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val res = inflater.inflate(
            R.layout.quran_groups_item_quran,
            parent, false
        )
        return ViewHolder(res)
    }

    /**
     * Swaps both lists and rebinds every row, because notifyDataSetChanged does not compare items;
     * pass lists that are already the same length.
     */
    fun refreshAdapter(oneGroup: StarsGroup, counter: ArrayList<CounterItem>) {
        deti = oneGroup.childs
        ayaConterArray = counter
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        //СЧЕТЧИК
        val addit = ayaConterArray[position].counter
        if (addit > 0) {
            vh.textCounter.visibility = View.VISIBLE
            // Counts of 99999 or more show the infinity sign, so 42 shows "42" and 100000 shows
            // "∞".
            if (addit >= 99999) {
                vh.textCounter.text = "\u221E"
            } else {
                vh.textCounter.text = addit.toString()
            }
        } else {
            // Holders are recycled, so the counter is shown or hidden on every bind; otherwise a
            // zero-count row could keep an earlier row's visible counter.
            vh.textCounter.visibility = View.GONE
        }

        //ЗВЕЗДЫ
        val item = deti[position]
        // The aya number is passed zero-based, so aya 1 becomes 0. getStringARABIC below receives
        // no sura or aya, and this call is where the row's position reaches resInst before it.
        resInst.setSuraAyaPos(item.suraNum, item.ayaNum - 1, true)
        // For example, sura 2 aya 255 gives the label "2 : 255".
        var st = item.suraNum.toString() + " : " + item.ayaNum
        vh.textNumber.text = st

        //АРАБИК
        if (isArabVisibility) {
            st = resInst.getStringARABIC(isAlifLong)
            vh.textArabic.spanned = Html.fromHtml(st, Html.FROM_HTML_MODE_LEGACY)
        }

        //ПЕРЕВОД
        if (isPerevodVisibility) {
            // The cache returns one string per aya of the sura, indexed from zero, so aya 7 reads
            // index 6; verPerevod is the key that zagruzPref chose.
            st = resInst.getTextFromCacheByNameKey(verPerevod, item.suraNum)[item.ayaNum - 1]

            vh.textPerevod.text = Html.fromHtml(st, Html.FROM_HTML_MODE_LEGACY)
        }

        //ТАФСИР
        if (isTafsirVisibility) {
            // Same lookup as the translation, keyed by the tafsir version instead.
            st = resInst.getTextFromCacheByNameKey(verTafsir, item.suraNum)[item.ayaNum - 1]
            vh.textTafsir.text = Html.fromHtml(st, Html.FROM_HTML_MODE_LEGACY)
        }

        //КОММЕНТАРИЙ
        vh.textComment.text = item.comment
    }


    override fun getItemCount(): Int {
        return deti.size
    }

    /**
     * Finds the row's views and sets up its listeners once per holder; recycling only changes the
     * text later.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val textCounter: TextView
        val textNumber: TextView
        val textArabic: TLabel
        val textTafsir: TextView
        val textPerevod: TextView
        val textComment: TextView
        private var ivClickListner: View.OnClickListener
        private var clickListener: View.OnClickListener
        private var longClickListener: View.OnLongClickListener
        private val ssilkaToch: View.OnTouchListener

        init {
            textCounter = itemView.findViewById(R.id.tvCounter)
            textNumber = itemView.findViewById(R.id.tvNumber)
            textArabic = itemView.findViewById(R.id.tvArabic)
            textTafsir = itemView.findViewById(R.id.tvTafsir)
            textPerevod = itemView.findViewById(R.id.tvPerevod)
            textComment = itemView.findViewById(R.id.tvComment)

            //CLICK NA MENU
            ivClickListner = View.OnClickListener { v ->
                clickPeredast.simpleClick(layoutPosition, v)
            }
            //CLICK NA STAR
            clickListener = View.OnClickListener { v ->
                clickPeredast.simpleClick(layoutPosition, v)
            }

            //LONG CLICK
            longClickListener = View.OnLongClickListener { v ->
                clickPeredast.longClick(layoutPosition, v)
                // Returning true consumes the long press, so the normal click does not run
                // afterwards.
                true
            }

            //Переход по ссылке из перевода
            ssilkaToch =
                View.OnTouchListener { v, event ->
                    val word: TextView = v as TextView
                    // The text is copied into a Spannable so its ClickableSpans can be looked up
                    // by character offset.
                    val text: Spannable = Spannable.Factory.getInstance().newSpannable(word.text)

                    val action: Int = event.action
                    var ret = false
                    // A press on a link is consumed on DOWN as well as UP; the click itself fires
                    // only on UP, so a touch that does not end in a lift never opens the link.
                    if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_UP)) {
                        var x: Int = event.x.toInt()
                        var y: Int = event.y.toInt()
                        // These four steps turn touch coordinates into text-layout coordinates:
                        // for example, touch x 50 with 16 px left padding and no scroll gives x
                        // 34.
                        x -= word.totalPaddingLeft
                        y -= word.totalPaddingTop
                        x += word.scrollX
                        y += word.scrollY
                        val layout: Layout = word.layout
                        // The line is found first, then the character offset on that line at x.
                        val line: Int = layout.getLineForVertical(y)
                        val off: Int = layout.getOffsetForHorizontal(line, x.toFloat())
                        val link: Array<ClickableSpan> =
                            text.getSpans(off, off, ClickableSpan::class.java)
                        // Only the first span at that offset is used; returning true keeps the
                        // TextView from handling this touch itself.
                        if (link.isNotEmpty()) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(word)
                            }
                            ret = true
                        }
                    }
                    // False outside links lets the TextView and the row handle the touch as usual.
                    ret
                }

            //Menu STAR
            val ivStarMenu = itemView.findViewById<ImageView>(R.id.iv_menu)

            // Styling comes from the companion values at this moment, so settings changed later do
            // not reach existing holders until new ones are created.
            setTvArabicPref()
            setTvPerevodPref()
            setTvTafsirPref()
            itemView.setOnLongClickListener(longClickListener)
            itemView.setOnClickListener(clickListener)
            ivStarMenu.setOnClickListener(ivClickListner)
        }

        /**
         * The Arabic TLabel takes its typeface from TypefaceManager by idFontTL rather than from
         * shriftArabic, and it gets no bold or italic style.
         */
        private fun setTvArabicPref() {
            if (!isArabVisibility) {
                textArabic.visibility = View.GONE
                return
            }
            textArabic.setTextColor(colorArabic)
            // rzmArabic was already converted to pixels in zagruzPref.
            textArabic.setTextSize(rzmArabic.toFloat())
            textArabic.typeface = TypefaceManager.getTypeface(idFontTL)
            textArabic.setLineHeightMultiplier(intervalArabic)
        }

        private fun setTvPerevodPref() {
            if (!isPerevodVisibility) {
                textPerevod.visibility = View.GONE
                return
            }
            textPerevod.setTextColor(colorPerevod)
            textPerevod.textSize = rzmPerevod.toFloat()
            setTypeFace_Style(textPerevod, shriftPerevod, bold_italicPerevod)
            if (isBold_italic_ON) {
                textPerevod.setTypeface(shriftPerevod, bold_italicPerevod)
            } else {
                textPerevod.setTypeface(shriftPerevod)
            }
            // The spacing multiplier comes from the preference divided by 10, so the default 10
            // gives 1.0.
            textPerevod.setLineSpacing(0f, intervalPerevod)
            // Only the translation and tafsir views get the link touch handler; the Arabic label
            // does not.
            textPerevod.setOnTouchListener(ssilkaToch)
        }

        private fun setTvTafsirPref() {
            if (!isTafsirVisibility) {
                textTafsir.visibility = View.GONE
                return
            }
            textTafsir.setTextColor(colorTafsir)
            textTafsir.textSize = rzmTafsir.toFloat()
            setTypeFace_Style(textTafsir, shriftTafsir, bold_italicTafsir)
            textTafsir.setLineSpacing(0f, intervalTafsir)
            textTafsir.setOnTouchListener(ssilkaToch)
        }
    }

    /**
     * Settings live here at process level, so every instance of this adapter shares them, and
     * zagruzPref changes them for all of them.
     */
    companion object {
        //PREFERENCES
        var sura = Mushaf.Q_UTHMAN.key

        /**
         * Cache keys for the translation and tafsir; they stay empty until zagruzPref runs.
         */
        var verPerevod = ""
        var verTafsir = ""

        var isArabVisibility = true
        var isPerevodVisibility = true
        var isTafsirVisibility = false
        private var isPngVisibility = false
        private var isArabReshape = false
        private var isNumeratorDigits = false
        private var isPodkrashivatChitaemoe = false
        private var isNightRead = false

        //STYLE
        private var isBold_italic_ON = false
        /**
         * Chosen from the Arabic font path in zagruzPref and passed to getStringARABIC for every
         * row.
         */
        private var isAlifLong = false

        //FONTS
        var shriftPerevod: Typeface? = null
        var shriftArabic: Typeface? = null
        var shriftTafsir: Typeface? = null
        private var shriftNum: Typeface? = null
        var rzmPerevod = 0
        var rzmArabic = 0
        var rzmTafsir = 0
        private var rzmNum = 0
        var bold_italicPerevod = 0
        var bold_italicTafsir = 0
        private var bold_italicArabic = 0
        private var bold_italicNumerator = 0
        var colorPerevod = 0
        var colorArabic = 0
        var colorTafsir = 0
        private var colorNum = 0
        var intervalPerevod = 0f
        var intervalArabic = 0f
        var intervalTafsir = 0f
        private var arabInCentre = 0
        private var tafsirInCentre = 0
        private var perevodInCentre = 0
        private var numeratorInCentre = 0

        /**
         * The font id that TypefaceManager looks up for the Arabic TLabel, set from the Arabic
         * font path.
         */
        private var idFontTL = 0

        /**
         * Loads every display setting from spMenu into the companion fields. Call it before
         * creating the adapter, or before recreating its holders, for the settings to take effect.
         */
        fun zagruzPref(ctx: Context, spMenu: SharedPreferences) {
            Log.my("ListMix zagruz")

            // The key "TransVisibilityChb" controls the tafsir flag, not the translation flag.
            isTafsirVisibility = spMenu.getBoolean("TransVisibilityChb", false)
            isArabVisibility = spMenu.getBoolean("ArabVisibilityChb", true)
            isPerevodVisibility = spMenu.getBoolean("PerevodVisibilityChb", true)
            isPngVisibility = spMenu.getBoolean("PNGVisibilityChb", false)
            isArabReshape = spMenu.getBoolean("ArabReshapeChb", false)
            isNumeratorDigits = spMenu.getBoolean("Style_Number_Arabic", false)
            isPodkrashivatChitaemoe =
                spMenu.getBoolean("Podkrashivat_za_chtecom", true)
            isNightRead = spMenu.getBoolean("nightRead", false)
            // getString can return null, so the elvis operator falls back to the Uthmani key
            // again.
            sura = spMenu.getString("Choose_Quran_text", Mushaf.Q_UTHMAN.key)
                ?: Mushaf.Q_UTHMAN.key

            verPerevod = Txt.checkPerevod(ctx, spMenu)
            verTafsir = Txt.checkTafsir(ctx, spMenu)

            //Style
            isBold_italic_ON = spMenu.getBoolean("Fonts_style_on_off", true)
            Log.my("ListMix: bold_italic_ON $isBold_italic_ON")
            bold_italicArabic = spMenu.getInt("typeFont_Arab", Typeface.NORMAL)
            bold_italicTafsir = spMenu.getInt("typeFont_Tafsir", Typeface.NORMAL)
            bold_italicPerevod = spMenu.getInt("typeFont_Perevod", Typeface.BOLD)
            bold_italicNumerator = spMenu.getInt("typeFont_Numerator", Typeface.BOLD_ITALIC)

            //Fonts
            rzmArabic = spMenu.getInt("sizeFont_arab", 18)
            // The Arabic size is raised by 3 sp and then converted to pixels, so the default 18 is
            // used as 21 sp. The other sizes stay as raw preference values.
            rzmArabic = TahrirGlobal.convertSpToPixels(ctx, rzmArabic + 3)

            rzmPerevod = spMenu.getInt("sizeFont_Perevod", 15)
            rzmTafsir = spMenu.getInt("sizeFont_Tafsir", 16)
            rzmNum = spMenu.getInt("sizeFont_Numerator", 15)
            arabInCentre = spMenu.getInt("ArabCentre", 0)
            tafsirInCentre = spMenu.getInt("TransCentre", 0)
            perevodInCentre = spMenu.getInt("PerevodCentre", 0)
            numeratorInCentre = spMenu.getInt("NumeratorCentre", 0)

            //Colors
            colorArabic =
                spMenu.getInt("colorFont_arab", -13487566)
            colorPerevod =
                spMenu.getInt("colorFont_Perevod", -13487566)
            colorTafsir =
                spMenu.getInt("colorFont_Tafsir", -13487566)
            colorNum =
                spMenu.getInt("colorFont_Numerator", -13487566)

            //Interval
            intervalArabic = (spMenu.getInt("sizeInterval_arab", 14).toFloat() / 10)
            intervalPerevod = (spMenu.getInt("sizeInterval_Perevod", 10).toFloat() / 10)
            intervalTafsir = (spMenu.getInt("sizeInterval_Tafsir", 10).toFloat() / 10)

            // The same Arabic font path sets both the long-alif flag and the TypefaceManager id.
            val font = spMenu.getString("ChooseFont_Arab", "fonts/Quran_8.ttf") ?: "fonts/Quran_8.ttf"
            isAlifLong = KoranResInst.isLongAlifFont(font)

            idFontTL = KoranResInst.getInstance(ctx).getTahrirFontID(font)

            shriftArabic = MFont.changeShrift(ctx, spMenu, "ChooseFont_Arab", "fonts/Quran_1.ttf")
            shriftPerevod = MFont.changeShrift(ctx, spMenu, "ChooseFont_Perevod", null)
            shriftTafsir = MFont.changeShrift(ctx, spMenu, "ChooseFont_Tafsir", null)
            shriftNum = MFont.changeShrift(ctx, spMenu, "ChooseFont_Numerator", null)
        }

        /**
         * The stored bold or italic style is applied only when the style toggle is on; otherwise
         * only the typeface is set.
         */
        private fun setTypeFace_Style(view: TextView, tf: Typeface?, bold_italic: Int) {
            if (isBold_italic_ON) {
                view.setTypeface(tf, bold_italic)
            } else {
                view.setTypeface(tf)
            }
        }
    }
}
