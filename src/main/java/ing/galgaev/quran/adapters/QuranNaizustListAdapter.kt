/*
 * Builds the rows of a list for one sura: each row holds one aya's Arabic text, its translation,
 * an optional PNG picture and a repeat counter. The constructor reads display settings from the
 * "pref_Quran_Zubri" preferences through zagruz, then loads the sura's texts through
 * getSuraFromResourcesToString. That order matters, because loading needs the translation key and
 * mushafKey that zagruz sets. getView styles a row only when it inflates it, then binds the
 * position's data into the cached ViewHolder. Arabic text comes either from WordByWordFlexTahrir
 * (spans or a flex box of words) or from an HTML string array, and a shared touch listener passes
 * taps on the Arabic label to its clickable spans.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.common.WordByWordFlexTahrir
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.service.PngService
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt

import java.util.ArrayList

class QuranNaizustListAdapter(
    private val ctx: Context,
    private var ayaConterList: ArrayList<CounterItem>,
    private val suraNum: Int
) : BaseAdapter() {
    /**
     * PNG folder path with a trailing slash; adrPicString appends "<sura>_<aya>.png" to it.
     */
    private val vaiFolderPNG = VaiFolder.getPath_vaiQuran(ctx) + "/png/"
    private val resInst: KoranResInst
    private val mInflater: LayoutInflater
    private val sPref: SharedPreferences
    private val res: Resources
    private val words: WordByWordFlexTahrir
    /**
     * These four are assigned during init by zagruz and getSuraFromResourcesToString; textArabic
     * is assigned only when the text is not word-by-word, and getView reads it only in that case.
     */
    private lateinit var perevod: String
    private lateinit var mushafKey: String
    private lateinit var textArabic: Array<String>
    private lateinit var textPerevod: Array<String>
    private var isArabVisible = true
    private var isPerevodVisible = true
    private var isPngVisible = false
    private var isQFormat = false
    private var arabInCentre = 0
    private var perevodInCentre = 0
    private var marginRootLay = 0
    private var rzmArabic = 0
    private var rzmPerevod = 0
    private var colorArabic = 0
    private var colorPerevod = 0
    private var intervalArabic = 0f
    private var intervalPerevod = 0f
    private var shriftPerevod: Typeface? = null
    /**
     * Set by zagruz; getView unwraps it with !! when styling the Arabic label.
     */
    private var tFontID: Int? = null
    private var isEveryWord = false
    /**
     * Word-by-word layout type: 1 or 2 puts spans into the TLabel, 3 fills the flex frame with
     * words.
     */
    private var wordsMushafVer = 0
    /**
     * 1-based number of the aya being played; -1 means none.
     */
    private var playAya = -1
    private var nightRead = false
    private val options: BitmapFactory.Options


    /**
     * Re-reads the preferences only: the texts are not reloaded, the list is not notified, and
     * rows already inflated keep their old styling.
     */
    fun changeVISIBILITY() {
        zagruz()
    }

    override fun getCount(): Int {
        // Row count comes from the translation array, so the counter list may be shorter or longer
        // than the list.
        return textPerevod.size
    }

    override fun getItem(i: Int): Int {
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            //Inflate the layout, initialize the View Holder
            view = mInflater.inflate(R.layout.quran_zubri_list_item, null)
            // Horizontal padding only; marginRootLay comes from "indent_text_group" or from
            // setMargins.
            view.setPadding(marginRootLay, 0, marginRootLay, 0)
            holder = ViewHolder().apply {
                ayaCounter = view.findViewById(R.id.tvCounter)
                ayaNumber = view.findViewById(R.id.tvChapNumber)
                // ayaPic is always bound, and it is read below only when pictures are shown.
                ayaPic = view.findViewById<ImageView>(R.id.ivZubri)
                ayaArTL = view.findViewById(R.id.tvArabicTL)
                wordFrame = view.findViewById(R.id.linlay_words_frame)
                if (isArabVisible) {
                    if (arabInCentre == 1){
                        wordFrame.setJustifyContent(JustifyContent.SPACE_AROUND)

                        // Passing 0 to addRule removes the right-alignment rule, so
                        // CENTER_HORIZONTAL can take effect.
                        val params: RelativeLayout.LayoutParams = ayaArTL.layoutParams as RelativeLayout.LayoutParams
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        ayaArTL.gravity = Gravity.CENTER
                        ayaArTL.layoutParams = params
                    }
                    ayaArTL.setTextColor(colorArabic)
                    // rzmArabic is already in pixels, converted by zagruz.
                    ayaArTL.setTextSize(rzmArabic.toFloat())
                    ayaArTL.setTypeface(TypefaceManager.getTypeface(tFontID!!))
                    ayaArTL.setExtraLineSpacing(intervalArabic)
                    ayaArTL.setOnTouchListener(ssilkaTochTL)
                } else {
                    wordFrame.visibility = View.GONE
                    ayaArTL.visibility = View.GONE
                }
                ayaRu = view.findViewById(R.id.tvPerevod)
                if (isPerevodVisible) {
                    if (perevodInCentre == 1) ayaRu.gravity = Gravity.CENTER
                    ayaRu.setTextColor(colorPerevod)
                    ayaRu.textSize = rzmPerevod.toFloat()
                    ayaRu.setTypeface(shriftPerevod)
                    ayaRu.setLineSpacing(0f, intervalPerevod)
                } else ayaRu.visibility = View.GONE
            }

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // With playAya = 3, only row i = 2 gets COLOR_SELECTED and every other row gets
        // COLOR_UNSELECTED. With playAya = -1, every row gets COLOR_SELECTED.
        if (playAya != -1 && i != (playAya - 1)) view.setBackgroundColor(COLOR_UNSELECTED) else view.setBackgroundColor(
            COLOR_SELECTED
        )
        // If the counter list is shorter than the list, this block is skipped, and a reused row
        // keeps the counter state it was last given.
        if (ayaConterList.size > i) {
            val counter: Int = ayaConterList.get(i).counter
            if (counter > 0) {
                holder.ayaCounter.visibility = View.VISIBLE
                // Counts of 99999 or more show the infinity sign instead of a number.
                if (counter >= 99999) holder.ayaCounter.setText("\u221E")
                else holder.ayaCounter.text = counter.toString()
            } else holder.ayaCounter.visibility = View.GONE
        }
        if (isPngVisible) {
            // For sura 2 and i = 4 this reads "<vaiFolderPNG>2_5.png". A missing or unreadable
            // file yields null, and the image is then cleared.
            var myBitmapPNG: Bitmap? =
                BitmapFactory.decodeFile(adrPicString(i + 1), options)
            holder.ayaPic.visibility = View.VISIBLE
            if (myBitmapPNG != null) {
                // In night mode the decoded bitmap is replaced by the result of PngService.invert.
                if (nightRead) myBitmapPNG = PngService.invert(myBitmapPNG)
                holder.ayaPic.setImageBitmap(myBitmapPNG)
            } else holder.ayaPic.setImageBitmap(null)
        }
        if (isArabVisible) {
            if (isEveryWord) {
                // A type other than 1, 2 or 3 leaves both Arabic views with whatever a reused row
                // last showed.
                when (wordsMushafVer) {
                    2, 1 -> {
                        holder.ayaArTL.spanned = words.collectSpanAya(i + 1, suraNum)
                        holder.wordFrame.setVisibility(View.GONE)
                    }
                    3 -> {
                        words.setWords(holder.wordFrame, i + 1, suraNum)
                        holder.ayaArTL.setVisibility(View.GONE)
                    }
                }
            } else {
                var ayaItem: String?
                ayaItem = if (isQFormat) Replacer.replaceHarf(textArabic[i])
                else textArabic[i]
                holder.ayaArTL.spanned = Html.fromHtml(
                    ayaItem!!,
                    Html.FROM_HTML_MODE_LEGACY
                )
            }
        }
        if (isPerevodVisible) holder.ayaRu.text =
            Html.fromHtml(textPerevod[i]!!, Html.FROM_HTML_MODE_LEGACY)
        val string = (i + 1).toString()
        holder.ayaNumber.text = string
        // Each row's counter view carries its own CounterItem (or null), and the number view
        // carries the whole list, for code that reads these tags.
        holder.ayaCounter.tag = ayaConterList.getOrNull(i)
        holder.ayaNumber.tag = ayaConterList
        return view!!
    }

    class ViewHolder {
        lateinit var ayaCounter: TextView
        lateinit var ayaArTL: TLabel
        lateinit var ayaNumber: TextView
        lateinit var ayaPic: ImageView
        lateinit var ayaRu: TextView
        lateinit var wordFrame: FlexboxLayout
    }

    /**
     * Affects only rows inflated after the call, since padding is set at inflation.
     */
    fun setMargins(marginVertical: Int) {
        marginRootLay = marginVertical
    }

    private fun adrPicString(postNumb: Int): String {
        return "$vaiFolderPNG${suraNum}_$postNumb.png"
    }

    /**
     * Replaces the counter list and redraws so the counters and their tags update.
     */
    fun setCounter(counter: ArrayList<CounterItem>) {
        Log.my("restore counter from player size ${counter.size}")
        ayaConterList = counter
        notifyDataSetChanged()
    }

    /**
     * Does not redraw; the caller must refresh the list for the highlight to move.
     */
    fun setPlayingAyaNow(playingAya: Int) {
        playAya = playingAya
    }

    fun getSuraFromResourcesToString(suraFullNum: Int) {
        // Translation comes from the resource cache by the key zagruz chose; this throws if zagruz
        // has not run yet, because perevod is lateinit.
        textPerevod = resInst.getTextFromCacheByNameKey(perevod, suraFullNum)

        if (!isEveryWord) {
            // The resource array name is mushafKey with the sura number appended, so sura 5 looks
            // up mushafKey + "5".
            val stringArrayId = KoranResInst.getResArrayID(mushafKey + suraFullNum)
            textArabic = res.getStringArray(stringArrayId)
        }
    }

    fun zagruz() {
        Log.my("QuranNaizust Adapter spref zagruz")

        isArabVisible = sPref.getBoolean("ArabVisibilityChb", true)
        isPerevodVisible = sPref.getBoolean("PerevodVisibilityChb", true)
        isPngVisible = sPref.getBoolean("PNGVisibilityChb", false)
        isQFormat = sPref.getBoolean("ArabReshapeChb", false)
        arabInCentre = sPref.getInt("ArabCentre", 1)
        perevodInCentre = sPref.getInt("PerevodCentre", 0)
        marginRootLay = sPref.getInt("indent_text_group", 30)
        nightRead = sPref.getBoolean("nightRead", false)

        //Key of choose arabic text
        mushafKey = Txt.textAvailableCheck(ctx, sPref, "Choose_Quran_text", Mushaf.QW_WORDS.key)
        // Run after mushafKey is chosen, so the word helper reloads its own settings as well.
        words.zagruz()

        perevod = Txt.checkPerevod(ctx, sPref)

        rzmArabic = sPref.getInt("sizeFont_arab", 26)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 15)
        colorArabic = sPref.getInt("colorFont_arab", -0xcdcdce)
        colorPerevod = sPref.getInt("colorFont_Perevod", -0xcdcdce)
        // Line spacing is stored in tenths: a stored 10 gives 1.0 and 15 gives 1.5.
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10.0f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10.0f
        val fontNameID = sPref.getString("ChooseFont_Arab", "fonts/Quran_1.ttf")
        tFontID = resInst.getTahrirFontID(fontNameID ?: "fonts/Quran_1.ttf")

        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)

        Log.d("myLogs", "QuranNaizustAdapter Font $shriftPerevod")

        // isEveryWord also controls whether getSuraFromResourcesToString loads the Arabic array.
        isEveryWord = Txt.isWordByWord(mushafKey)
        if (isEveryWord) {
            wordsMushafVer = WordByWordFlexTahrir.getWordsType(mushafKey)
            if (wordsMushafVer == 3) {
                // Layout type 3 makes the translation 2 sp larger than the stored size.
                rzmPerevod += 2
            }
        }
        // The raw size is re-read on each call, so repeat calls never convert twice. At a display
        // scale of 2, 26 sp becomes 52 px.
        rzmArabic = convertSpToPixels(rzmArabic.toFloat())
    }

    fun convertSpToPixels(sp: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp, res.displayMetrics
        )
        // The fractional part is truncated, not rounded.
        return px.toInt()
    }

    companion object {
        /**
         * Shared by all adapters; 0 is a fully transparent color, so the selected row shows no
         * background.
         */
        private var COLOR_SELECTED = 0
        private var COLOR_UNSELECTED = -0x5a878788

        // Forwards a tap on a clickable span of the Arabic label to that span
        private val ssilkaTochTL = View.OnTouchListener { view: View, event: MotionEvent ->
            val tvArabic = view as TLabel
            // The label's spanned text holds the clickable spans when it is set; otherwise plain
            // text is used, which has none.
            val stringArabic = if (tvArabic.spanned == null)
                tvArabic.text else tvArabic.spanned

            // A new Spannable wraps the text on each event, only to look up spans at an offset.
            val spannableString: Spannable =
                Spannable.Factory.getInstance().newSpannable(stringArabic)

            when (event.action) {
                // Returning true on DOWN over a span makes this view receive the matching UP;
                // otherwise the event falls through.
                MotionEvent.ACTION_DOWN -> {
                    val x0: Int = event.x.toInt()
                    val y0: Int = event.y.toInt()
                    val offset0: Int =
                        tvArabic.hitTestPosition(x0 + tvArabic.scrollX, y0 + tvArabic.scrollY)
                    val spans0: Array<ClickableSpan> =
                        spannableString.getSpans(offset0, offset0, ClickableSpan::class.java)
                    if (spans0.isNotEmpty()) {
                        return@OnTouchListener true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val x1: Int = event.x.toInt()
                    val y1: Int = event.y.toInt()
                    val offset1: Int =
                        tvArabic.hitTestPosition(x1 + tvArabic.scrollX, y1 + tvArabic.scrollY)
                    val spans1: Array<ClickableSpan> =
                        spannableString.getSpans(offset1, offset1, ClickableSpan::class.java)
                    if (spans1.isNotEmpty()) {
                        // Only the first span at the offset is clicked.
                        spans1[0].onClick(view)
                        return@OnTouchListener true
                    }
                }

            }
            // Touches outside any span return false, so the label's normal handling still runs.
            false
        }
    }

    init {
        // These fields must be set before zagruz, which reads sPref and resInst and calls
        // words.zagruz.
        resInst = KoranResInst.getInstance(ctx)
        mInflater = LayoutInflater.from(ctx)
        sPref = ctx.getSharedPreferences("pref_Quran_Zubri", Context.MODE_PRIVATE)
        res = ctx.resources
        words = WordByWordFlexTahrir(ctx, sPref, suraNum)
        Log.my("created new Adapter suraNum $suraNum counterList size ${ayaConterList.size}")
        zagruz()
        // Runs after zagruz, which set perevod, mushafKey and isEveryWord.
        getSuraFromResourcesToString(suraNum)
        options = BitmapFactory.Options()
        // ALPHA_8 asks the decoder for bitmaps that keep only an alpha channel.
        options.inPreferredConfig = Bitmap.Config.ALPHA_8
    }
}
