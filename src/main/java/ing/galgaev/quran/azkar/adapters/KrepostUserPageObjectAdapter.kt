/*
 * Feeds a ViewPager with one scrolling page per dua, whose entries are loaded in init from
 * string-array resources into userDuas. Display settings are read from the "pref_addua"
 * preferences by zagruz, both at construction and again through changeVISIBILITY; they cover which
 * sections are visible, sizes, colours, fonts, line spacing and starred pages. instantiateItem
 * inflates a page and points the shared fields llMain and chapter at it. dobavit then appends the
 * title, translation, Arabic, transliteration and comment views in that order. Tapping text either
 * starts BonusPlayerService or opens a play/share popup. setPrimaryItem records the visible page,
 * and both the share action and the two-finger font zoom work on it; zoomed sizes are saved after
 * a two-second pause.
 */
package ing.galgaev.quran.azkar.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.ZagolovokActivity
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.database.DbDuaAdd
import ing.galgaev.quran.find.FindAzkar
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.ModelDua
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.service.BonusPlayerService

class KrepostUserPageObjectAdapter(
    context: Context,
    isShowOnly: Boolean,
    player: PlayBonus
) : PagerAdapter() {
    /**
     * When true and starsINT is not empty, the pager shows only starred duas, reaching them
     * through starsINT.
     */
    private val isShowOnlyStars: Boolean
    private val ctx: Context
    private lateinit var mInflater: LayoutInflater
    private val resources: Resources
    private var isDbMode = false
    private var isVisibleArabic = false
    private var isVisiblePerevod = false
    private var isVisibleTransliteration = false
    private var isFontZoom = false
    /**
     * Read from "audioON"; when set, a tap on text plays audio directly instead of opening the
     * popup.
     */
    private var isAudioOnByClick = false
    private var colorArabic = 0
    private var colorPerevod = 0
    private var colorTranscript = 0
    /**
     * Text sizes in sp; the two-finger zoom changes all three together.
     */
    private var rzmArabic = 0
    private var rzmPerevod = 0
    private var rzmTranscript = 0
    /**
     * Container of the page being built; every instantiateItem call reassigns it, so the add
     * methods always write into the most recently inflated page.
     */
    private lateinit var llMain: LinearLayout
    private var shriftArabic: Typeface? = null
    private var shriftPerevod: Typeface? = null
    private var shriftTranscript: Typeface? = null
    /**
     * Line-spacing multipliers: the stored int divided by ten, so 10 gives 1.0 and 15 gives 1.5.
     */
    private var intervalArabic = 0f
    private var intervalPerevod = 0f
    private var intervalTranscript = 0f
    private val sPref: SharedPreferences
    /**
     * Starred dua indexes as strings, compared with posDua in addTitle.
     */
    private lateinit var stars: Set<String>
    private val starsPref: PrefStarsCommon
    private lateinit var starsINT: IntArray
    private lateinit var chapter: TextView
    private val player: PlayBonus
    /**
     * Three HTML non-breaking spaces prepended as a paragraph indent to translation,
     * transliteration and comment text.
     */
    private val abzac = "&nbsp;&nbsp;&nbsp;"
    private val userDuas: MutableList<ModelDua>
    private val resInst: KoranResInst
    private lateinit var mCurrentView: View
    /**
     * Each page root is tagged with this prefix plus its pager position, which lets
     * setTextSizeInVisble3Pages find neighbouring pages by findViewWithTag.
     */
    private val PAGE_TAG = "myPage"
    private val standartPager: ViewPager
    private val myHandler: Handler
    /**
     * Persists the current three sizes; saveTextSize posts it with a delay so a zoom gesture
     * writes once after it stops.
     */
    private val waitRun = Runnable { MFont.saveSizeZoom(ctx, "pref_addua", rzmArabic, rzmPerevod, rzmTranscript) }
    /**
     * Last absolute gesture value, compared with the next one to decide whether text grows or
     * shrinks.
     */
    private var lastFingers_Y = 0f
    private var nowPos = 0
    /**
     * Example: starred mode with starsINT = [2, 7] gives 2 pages; with starsINT empty the full
     * list is shown even in starred mode.
     */
    override fun getCount(): Int {
        return if (isShowOnlyStars) {
            if (starsINT.size != 0) {
                starsINT.size
            } else {
                userDuas.size
            }
        } else {
            userDuas.size
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    /**
     * Pages are the inflated roots returned by instantiateItem, so the object must be a
     * NestedScrollView for this cast to succeed.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as NestedScrollView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as NestedScrollView)
    }

    /**
     * The tag uses the pager position while the content uses the mapped dua index; with starsINT =
     * [2, 7], position 1 is tagged myPage1 and shows userDuas[7].
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mScrollView = mInflater.inflate(R.layout.krepost_main_text_sobirai, container, false)
        val posSavePosXxx = if (isShowOnlyStars) {
            if (starsINT.size != 0) {
                starsINT[position]
            } else {
                position
            }
        } else {
            position
        }
        mScrollView.tag = PAGE_TAG + position
        // llMain and chapter must be assigned before dobavit runs, because the add methods read
        // these shared fields.
        llMain =
            mScrollView.findViewById<View>(R.id.KrepostSobiratelLinLay) as LinearLayout
        chapter = mScrollView.findViewById<View>(R.id.tv_krrepost_chapter) as TextView
        // The background key falls back to "back_24" when missing, and PrefFastBack maps it to a
        // drawable.
        val fonPref = sPref.getString("fon_listmix", "back_24") ?: "back_24"
        val background = mScrollView.findViewById<View>(R.id.LinLayBackground) as LinearLayout
        background.setBackgroundResource(PrefFastBack.getBackId(fonPref))
        dobavit(posSavePosXxx)
        (container as ViewPager).addView(mScrollView)
        return mScrollView
    }

    /**
     * The call order fixes the on-screen order of title, translation, Arabic, transliteration and
     * comment. Each text section also returns early when its text is shorter than five characters.
     */
    private fun dobavit(posDua: Int) {
        val oneDua = userDuas[posDua]
        addTitle(oneDua, posDua)
        if (isVisiblePerevod) addPerevodDua(oneDua, posDua)
        if (isVisibleArabic) addArabicDua(oneDua, posDua)
        if (isVisibleTransliteration) addTransliterationDua(oneDua, posDua)
        addCommentDua(oneDua, posDua)
    }

    private fun addCommentDua(oneDua: ModelDua, posDua: Int) {
        // Comments under five characters count as absent, so no comment divider is added either.
        if (oneDua.comment.length < 5) return
        dividerComment()
        val mTextViewTrans =
            mInflater.inflate(R.layout.krepost_text_perevod, null)
        val llParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val mTextView =
            mTextViewTrans.findViewById<View>(R.id.tv_common_content_perevod) as TextView
        mTextView.setTextColor(colorPerevod)
        mTextView.textSize = rzmPerevod.toFloat()
        mTextView.typeface = shriftPerevod
        mTextView.setLineSpacing(0f, intervalPerevod)
        // Links inside the HTML stay clickable because of the movement method set below.
        mTextView.text = Html.fromHtml(abzac + oneDua.comment, Html.FROM_HTML_MODE_LEGACY)
        mTextView.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mTextViewTrans, llParams)
    }

    private fun addTitle(oneDua: ModelDua, posDua: Int) {
        // Stars are keyed by dua index, not by pager position, so a starred dua keeps its
        // highlighted heading in either mode.
        if (stars.contains(posDua.toString())) {
            chapter.setBackgroundResource(R.drawable.krepost_zagolovok_main_star)
        }
        chapter.text = Html.fromHtml(oneDua.title + "<br/>", Html.FROM_HTML_MODE_LEGACY)
        // Tag layout read by makeZogolovok is page number, chapter number, line index and total;
        // for posDua 0 it is [0, 1, 0, 72].
        chapter.tag = intArrayOf(posDua, posDua + 1, posDua, 72)
        chapter.setOnClickListener { view ->
            val tagget = view.tag as IntArray
            // Shares the text of whichever page setPrimaryItem last marked current, which is
            // normally the page whose heading was tapped.
            var ttt = KrepostAdapter.getTextFromOnePage(mCurrentView as ViewGroup)
            // Marker characters are stripped so the shared text holds only the dua content.
            ttt = ttt.replace("◢", "")
            ttt = ttt.replace("▲", "")
            val shara = arrayOf(ctx.getString(R.string.azkrar), ttt)
            Log.my("!!! share text -  $ttt")
            ctx.startActivity(
                Intent(ctx, ZagolovokActivity::class.java)
                    .putExtra("zagolovok", makeZogolovok(tagget))
                    .putExtra("nomerStranici", tagget[0])
                    .putExtra("shara", shara)
                    .putExtra("otKogoPrishel", "pref_addua")
            )
        }
    }

    /**
     * Example: tag [4, 5, 4, 72] yields "Глава № 5" followed by "5 дуа' из 72", separated by HTML
     * line breaks.
     */
    private fun makeZogolovok(posPage: IntArray): String {
        val nomerPoryadka = posPage[1]
        val nomerStrochki = posPage[2] + 1
        val vsegoStrochek = posPage[3]
        var zogolovok = "<br/><b>Глава № " + nomerPoryadka + "</b>"
        zogolovok += "<br/><br/>" + nomerStrochki + " дуа' из " + vsegoStrochek
        return zogolovok
    }

    private fun addPerevodDua(oneDua: ModelDua, posDua: Int) {
        if (oneDua.perevod.length < 5) return
        val mTextViewTrans =
            mInflater.inflate(R.layout.krepost_text_perevod, null)
        val llParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val mTextView =
            mTextViewTrans.findViewById<View>(R.id.tv_common_content_perevod) as TextView
        mTextView.setTextColor(colorPerevod)
        mTextView.textSize = rzmPerevod.toFloat()
        mTextView.typeface = shriftPerevod
        mTextView.setLineSpacing(0f, intervalPerevod)
        val text = abzac + oneDua.perevod
        mTextView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        mTextView.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mTextViewTrans, llParams)
        // A divider follows the translation only when a later visible section has more than five
        // characters to show.
        if (isVisibleArabic || isVisibleTransliteration) {
            if (oneDua.arabic.length > 5 || oneDua.transliteration.length > 5) divider()
        }
        // The listener is set on the TextView itself, not on the inflated wrapper, so only taps on
        // the text trigger it.
        mTextView.setOnClickListener { clickAction(mTextView, posDua) }
    }

    private fun addArabicDua(oneDua: ModelDua, posDua: Int) {
        if (oneDua.arabic.length < 5) return
        val mTextViewTrans =
            mInflater.inflate(R.layout.krepost_pager_text_arabic, null)
        val llParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val arabic =
            mTextViewTrans.findViewById<View>(R.id.tv_common_content_arabic) as TextView
        arabic.setTextColor(colorArabic)
        arabic.textSize = rzmArabic.toFloat()
        arabic.typeface = shriftArabic
        arabic.setLineSpacing(0f, intervalArabic)
        // Arabic text gets no abzac indent, unlike the other sections.
        arabic.text = Html.fromHtml(oneDua.arabic, Html.FROM_HTML_MODE_LEGACY)
        arabic.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mTextViewTrans, llParams)
        if (isVisibleTransliteration) {
            if (oneDua.transliteration.length > 5) divider()
        }
        arabic.setOnClickListener { clickAction(arabic, posDua) }
    }

    private fun clickAction(view: TextView, posDua: Int) {
        Log.my("clickAction() " + view.id + " " + posDua + " isAudioOn " + isAudioOnByClick)
        // The cast requires ctx to be an Activity, which init already relies on when it looks up
        // the pager.
        if (isAudioOnByClick) playAudio(posDua) else showPopup(view, ctx as Activity, posDua)
    }

    /**
     * The file number is the dua index plus one. For posDua 4 this plays "5.mp3" under the local
     * folder "dua/", and the same number appears in the download URL and the summary.
     */
    fun playAudio(posDua: Int) {
        val posData = intArrayOf(posDua)
        val fileNum = posData[0] + 1
        val fileName = "$fileNum.mp3"
        val inetURL = "https://media.example/mp3/dua/$fileNum.mp3"
        Log.my("файл -  $fileName")

        val summary = ctx.getString(R.string.azkar_prophet) + " " + fileNum
        ctx.startService(
            Intent(ctx, BonusPlayerService::class.java)
                .putExtra("posData", posData)
                .putExtra("localPath", "dua/")
                .putExtra("fileName", fileName)
                .putExtra("inetURL", inetURL)
                .putExtra("title", ctx.getString(R.string.dua_add_group))
                .putExtra("summary", summary)
        )
        player.restore()
    }

    private fun addTransliterationDua(oneDua: ModelDua, posDua: Int) {
        if (oneDua.transliteration.length < 5) return
        val mTextViewTrans =
            mInflater.inflate(R.layout.krepost_text_transcript, null)
        val llParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val mTextView =
            mTextViewTrans.findViewById<View>(R.id.tv_common_content_transcript) as TextView
        mTextView.setTextColor(colorTranscript)
        mTextView.textSize = rzmTranscript.toFloat()
        mTextView.typeface = shriftTranscript
        mTextView.setLineSpacing(0f, intervalTranscript)
        mTextView.text =
            Html.fromHtml(abzac + oneDua.transliteration, Html.FROM_HTML_MODE_LEGACY)
        mTextView.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mTextViewTrans, llParams)
        mTextView.setOnClickListener { clickAction(mTextView, posDua) }
    }

    /**
     * Dividers are simply appended to llMain, so they fall between sections only because callers
     * add them right after a section.
     */
    private fun divider() {
        val ll = mInflater.inflate(R.layout.divider_base, null)
        llMain.addView(ll)
    }

    private fun dividerComment() {
        val ll = mInflater.inflate(R.layout.divider_comment, null)
        llMain.addView(ll)
    }

    /**
     * Keeps the visible page and its position for sharing and for the font zoom; these fields stay
     * unset until the pager calls this for the first time.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        mCurrentView = `object` as View
        nowPos = position
    }

    /**
     * Only reloads settings; pages already created keep their old views until the pager
     * instantiates them again.
     */
    fun changeVISIBILITY() {
        zagruz()
    }

    private fun showPopup(anchorView: TextView, activity: Activity, posDua: Int) {
        Log.my("Show Popup menu")
        val anchor = IntArray(2)
        anchorView.getLocationOnScreen(anchor)
        // Places the popup a third of the way into the text view, plus 30 pixels on each axis,
        // measured from the view's top-left corner on screen.
        val offsetX = anchorView.width / 3
        val offsetY = anchorView.height / 3
        anchor[0] = anchor[0] + offsetX
        anchor[1] = anchor[1] + offsetY
        val inflater = activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val popup = inflater.inflate(R.layout.popup_krepost, null)
        val popupWindow = PopupWindow(activity)
        popupWindow.contentView = popup
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(null)
        popupWindow.showAtLocation(popup, Gravity.NO_GRAVITY, anchor[0] + 30, anchor[1] + 30)
        val ocl = View.OnClickListener { view ->
            if (view.id == R.id.ivPlay) playAudio(posDua) else if (view.id == R.id.ivShare) KrepostAdapter.shareText(
                ctx,
                anchorView.text.toString()
            )
            popupWindow.dismiss()
        }
        val ivPlay = popup.findViewById<View>(R.id.ivPlay) as ImageView
        ivPlay.setOnClickListener(ocl)
        // Play is hidden on translation text, so the popup can start audio only from the Arabic
        // and transliteration sections.
        if (anchorView.id == R.id.tv_common_content_perevod) ivPlay.visibility =
            View.GONE
        val ivShare = popup.findViewById<View>(R.id.ivShare) as ImageView
        ivShare.setOnClickListener(ocl)
    }

    /**
     * Defaults are all sections visible, zoom on, tap-to-play off, sizes 21/17/16 sp and line
     * spacing 1.0.
     */
    fun zagruz() {
        Log.my("KrepostUserAdapter zagruz")
        isVisibleTransliteration = sPref.getBoolean("TransVisibilityChb", true)
        isVisibleArabic = sPref.getBoolean("ArabVisibilityChb", true)
        isVisiblePerevod = sPref.getBoolean("PerevodVisibilityChb", true)
        isFontZoom = sPref.getBoolean("two_fingers_work", true)
        isAudioOnByClick = sPref.getBoolean("audioON", false)
        // Refreshing starsINT changes getCount, so after this call the count may differ from what
        // the pager last saw.
        stars = starsPref.starsPagesSet
        starsINT = starsPref.starsPagesNums
        rzmArabic = sPref.getInt("sizeFont_arab", 21)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 17)
        rzmTranscript = sPref.getInt("sizeFont_Tafsir", 16)
        colorArabic = sPref.getInt("colorFont_arab", -13487566)
        colorPerevod = sPref.getInt("colorFont_Perevod", -13487566)
        colorTranscript = sPref.getInt("colorFont_Tafsir", -13487566)
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) * 1f / 10
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) * 1f / 10
        intervalTranscript = sPref.getInt("sizeInterval_Tafsir", 10) * 1f / 10

        // Arabic falls back to the bundled Quran font asset, while the other two pass null as
        // their fallback.
        shriftArabic = MFont.changeShrift(ctx, sPref, "ChooseFont_Arab", "fonts/Quran_1.ttf")
        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
        shriftTranscript = MFont.changeShrift(ctx, sPref, "ChooseFont_Tafsir", null)
    }

    /**
     * Only the magnitude of pCurBig matters. Example: with lastFingers_Y at 100 and pCurBig at
     * -120, the value becomes 120, so all three sizes grow by one if the translation size is below
     * 50.
     */
    fun fontSizeTwoFingers(
        pCurBig: Float
    ) {
        if (!isFontZoom) return
        var pCurBig = pCurBig
        if (pCurBig < 0) pCurBig = pCurBig * -1
        if (lastFingers_Y > pCurBig) {
            // Bounds are checked on the translation size only, so all three sizes step together
            // while it stays between 6 and 50.
            if (rzmPerevod > 6) { // размер шрифта перевода
                rzmArabic--
                rzmPerevod--
                rzmTranscript--
            }
        }
        if (lastFingers_Y < pCurBig) {
            if (rzmPerevod < 50) {
                rzmArabic++
                rzmPerevod++
                rzmTranscript++
            }
        }
        lastFingers_Y = pCurBig
        // Resizing runs on every call, while saving is debounced.
        setTextSizeInVisble3Pages()
        saveTextSize()
    }

    private fun saveTextSize() {
        // Removing the pending runnable restarts the two-second wait, so only the last call in a
        // burst saves.
        myHandler.removeCallbacks(waitRun)
        myHandler.postDelayed(waitRun, 2000)
    }

    /**
     * The pager keeps the pages next to the current one alive, so those at nowPos - 1 and nowPos +
     * 1 are resized too; a neighbour that is not found is skipped.
     */
    private fun setTextSizeInVisble3Pages() {
        resizeTVs(mCurrentView as ViewGroup)
        var nextPage = standartPager.findViewWithTag<View>(PAGE_TAG + (nowPos - 1)) as ViewGroup?
        if (nextPage != null) resizeTVs(nextPage)
        nextPage = standartPager.findViewWithTag<View>(PAGE_TAG + (nowPos + 1)) as ViewGroup?
        if (nextPage != null) resizeTVs(nextPage)
    }

    /**
     * Walks the view tree recursively and resizes TextViews by id; TextViews with other ids, such
     * as the chapter heading, keep their size.
     */
    private fun resizeTVs(page: ViewGroup) {
        val viewCount = page.childCount
        for (indx in 0 until viewCount) {
            val view = page.getChildAt(indx)
            if (view is TextView) {
                when (view.id) {
                    R.id.tv_common_content_arabic, R.id.tvArabicAyaName -> resize(
                        view,
                        rzmArabic
                    )
                    R.id.tv_common_content_perevod, R.id.tvPerevodAyaName -> resize(
                        view,
                        rzmPerevod
                    )
                    R.id.tv_common_content_transcript -> resize(view, rzmTranscript)
                }
            } else if (view is ViewGroup) {
                resizeTVs(view)
            }
        }
    }

    companion object {
        private fun resize(
            view: View,
            rzm: Int
        ) {
            (view as TextView).textSize = rzm.toFloat()
        }
    }

    init {
        this.player = player
        Log.my("Krepost Создан KrepostObjectAdapter")
        ctx = context
        resources = context.resources
        val db = DbDuaAdd(ctx)
        userDuas = ArrayList()
        // userDuas is filled before anything reads it. zagruz needs sPref and starsPref, so it
        // runs only after they are assigned.
        if (isDbMode) userDuas.addAll(
            db.query().getAllDua("dua_status = ? OR dua_status = ?", arrayOf("1", "0"), "date")
        ) else makeInnerList()
        isShowOnlyStars = isShowOnly
        sPref = context.getSharedPreferences("pref_addua", Context.MODE_PRIVATE)
        starsPref = PrefStarsCommon(ctx, "pref_addua")
        resInst = KoranResInst.getInstance(ctx)
        zagruz()
        // Requires ctx to be an Activity whose current layout contains common_pager.
        standartPager = (ctx as Activity).findViewById<View>(R.id.common_pager) as ViewPager
        myHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Each resource in FindAzkar.azkarMorePages is a string array of at least five items: title,
     * translation, Arabic, transliteration and comment. List order defines the dua index used for
     * stars, titles and audio file numbers.
     */
    private fun makeInnerList() {
        val resources = ctx.resources
        for (dua in FindAzkar.azkarMorePages) {
            val duaHotel = resources.getStringArray(dua)
            val mDua = ModelDua()
            mDua.title = duaHotel[0]
            mDua.perevod = duaHotel[1]
            mDua.arabic = duaHotel[2]
            mDua.transliteration = duaHotel[3]
            mDua.comment = duaHotel[4]
            userDuas.add(mDua)
        }
    }
}
