/*
 * Builds the pages of a ViewPager from an array of string-array resource ids, one page per id.
 * instantiateItem inflates a scrolling page tagged with its position, and dobavit walks that
 * page's strings, turning short "sura,aya" strings into verse blocks and other non-empty strings
 * into HTML paragraphs separated by dividers. zagruz loads display settings from the "pref_Common"
 * preferences into fields that every block built afterwards uses. setPrimaryItem records the
 * current page, which the pinch zoom, the resizing of visible pages and the scroll accessors rely
 * on, so those must not run before it.
 */
package ing.galgaev.quran.adapters

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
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
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI

/**
 * ctx must be the Activity that holds R.id.common_pager, because the init block casts it. Each
 * entry of imenaMassivovResNames is a string-array resource id that becomes one page.
 */
class CommonPageObjectAdapter(private val ctx: Context,
                              private val imenaMassivovResNames: IntArray) : PagerAdapter() {

    init {
        Log.my("Krepost Создан KrepostObjectAdapter $imenaMassivovResNames")
    }

    private val sPref: SharedPreferences = ctx.getSharedPreferences("pref_Common",
            Context.MODE_PRIVATE)
    private val res: KoranResInst = KoranResInst.getInstance(ctx)
    /**
     * Used to paint the pager background and to find neighbouring pages by their tag.
     */
    private val mViewPager: ViewPager

    /**
     * mInflater, divider and llMain are reassigned for every page in instantiateItem. The
     * block-adding helpers therefore write into the page instantiated last and only make sense
     * during that call.
     */
    private lateinit var mInflater: LayoutInflater
    private lateinit var divider: View
    private lateinit var llMain: LinearLayout
    private lateinit var mCurView: View
    private var nowPos: Int = 0
    /**
     * lastPagePos, lastSuraPos and nextAyaPos carry over between pages. A verse's title therefore
     * depends on the order in which the pager instantiates pages.
     */
    private var lastPagePos: Int = 0
    private var lastSuraPos: Int = 0
    private var id_background: Int = 0
    /**
     * True right after a description paragraph was added, so the next paragraph gets no leading
     * divider. It is not reset when a new page starts.
     */
    private var isNowAded_Perevod: Boolean = false
    private var txtOtstup: Int = 0
    private var centreTranscript: Int = 0
    private var centreArab: Int = 0
    private var centrePerevod: Int = 0
    private var rzmTranscript: Int = 0
    private var rzmArabic: Int = 0
    private var rzmPerevod: Int = 0
    private var rzmArabicQuran: Int = 0
    private var colorTranscript: Int = 0
    private var colorArabic: Int = 0
    private var colorPerevod: Int = 0
    /**
     * Line-spacing multipliers, stored in preferences as tenths.
     */
    private var intervalTranscript: Float = 0.toFloat()
    private var intervalArabic: Float = 0.toFloat()
    private var intervalPerevod: Float = 0.toFloat()
    private var shriftTranscript: Typeface? = Typeface.DEFAULT
    private var shriftArabic: Typeface? = Typeface.DEFAULT
    private var shriftPerevod: Typeface? = Typeface.DEFAULT
    /**
     * Absolute pinch value from the previous fontSizeTwoFingers call, compared to decide grow or
     * shrink.
     */
    private var lastFingers_Y: Float = 0.toFloat()
    private var nextAyaPos = -1
    private var isAlifLong = true
    private var idFontTL: Int = 0

    private var isTranscriptVisibility: Boolean = false
    private var isArabVisibility: Boolean = false
    private var isPerevodVisibility: Boolean = false

    /**
     * Runs after sPref and res are initialised, since Kotlin runs initialisers in declaration
     * order and zagruz reads both.
     */
    init {
        zagruz()
        mViewPager = (ctx as Activity).findViewById<View>(R.id.common_pager) as ViewPager
    }

    override fun getCount(): Int {
        return imenaMassivovResNames.size
    }

    /**
     * Every page root must be a NestedScrollView, otherwise this cast throws.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as NestedScrollView
    }

    /**
     * The base class answers POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages. New
     * settings reach only pages built later.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = (container as ViewPager).removeView(`object` as NestedScrollView)

    private fun setLinLayMargins(marg: Int) {
        val p = llMain.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(marg, 0, marg, 0)
        llMain.layoutParams = p
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val item = mInflater.inflate(ing.galgaev.quran.R.layout.common_text_sobirai_main, container, false)

        // The tag lets setTextSizeInVisble3Pages find neighbours, e.g. position 3 gives "nPager3".
        item.tag = TAG_NAME_START + position

        // Gives the divider field a fresh, unattached view for each page, so dobavitKoran can
        // always hide "the last divider" even before one is added.
        divider = mInflater.inflate(ing.galgaev.quran.R.layout.divider_base, null)

        llMain = item.findViewById(ing.galgaev.quran.R.id.CommonSobiratelLinLay) as LinearLayout
        setLinLayMargins(txtOtstup)


        val heWr = item.findViewById(ing.galgaev.quran.R.id.LinLayBackground)  as LinearLayout
        heWr.setBackgroundResource(id_background)
        dobavit(position)

        mViewPager.setBackgroundResource(id_background)
        (container as ViewPager).addView(item)
        return item
    }

    private fun dobavit(position: Int) {
        val images = imenaMassivovResNames[position]

        val nazvaniePesni = ctx.resources.getStringArray(images)

        val mcount = nazvaniePesni.size

        // Example: "2,255" (length 5, comma at index 1) becomes a verse block. A long sentence
        // becomes a paragraph. "" and ",12" match neither branch and are skipped.
        for (i in 0 until mcount) {
            val length = nazvaniePesni[i].length
            val isVisiblity = (length > 7 || !nazvaniePesni[i].contains(",")) && length != 0
            if (length <= 7 && nazvaniePesni[i].indexOf(",") > 0) {
                dobavitKoran(nazvaniePesni[i], position)

                isNowAded_Perevod = false
            } else if (isVisiblity) {
                // A paragraph gets a leading divider unless it is the first string or directly
                // follows another paragraph. It gets a trailing divider unless it is the last
                // string.
                if ((i != 0) and !isNowAded_Perevod) divider()
                dobavitOpisanieRU(nazvaniePesni[i])
                isNowAded_Perevod = true

                if (mcount != i + 1) divider()
            }
        }

    }

    private fun dobavitKoran(sString: String, pos: Int) {

        val item = mInflater.inflate(ing.galgaev.quran.R.layout.common_quran_one_aya_item, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The reads of res.suraPos, res.ayaIndex and res.ayaNum below depend on this call having
        // parsed sString.
        res.splitNumsSuraAya(sString)

        val zagolovok = item.findViewById(ing.galgaev.quran.R.id.zagolovok) as TextView

        val ayaName = item.findViewById(ing.galgaev.quran.R.id.tvAyaNum) as TextView

        Log.my("lastSuraPos -  " + lastSuraPos + " res.getSuraPos -  " + res.suraPos)
        // A verse continues the previous one only if the sura is unchanged and its ayaIndex equals
        // the previous verse's ayaNum. A non-continuing verse gets a title and hides the last
        // divider. A continuing verse on the same page drops the title and shows only its number
        // under a thin line. A continuing verse on another page gets a title again.
        if (lastSuraPos != res.suraPos || nextAyaPos != res.ayaIndex) {
            divider.visibility = View.GONE
            zagolovok.text = (Html.fromHtml(makeTitle(res.suraPos - 1, res.ayaIndex)))
        } else if (lastPagePos == pos) {
            zagolovok.visibility = View.GONE
            dividerTransperent()
            ayaName.text = res.ayaNum.toString()
        } else
            zagolovok.text = (Html.fromHtml(makeTitle(res.suraPos - 1, res.ayaIndex)))

        lastPagePos = pos
        lastSuraPos = res.suraPos
        nextAyaPos = res.ayaNum


        val arab = item.findViewById(ing.galgaev.quran.R.id.tvArabicAyaName) as TLabel

        if (centreArab == 1) arab.setGravity(Gravity.CENTER)
        arab.setTextColor(colorArabic)

        // rzmArabicQuran is already in pixels; zagruz converts it from sp.
        arab.setTextSize(rzmArabicQuran.toFloat())
        arab.setTypeface(TypefaceManager.getTypeface(idFontTL))

        arab.setLineHeightMultiplier(intervalArabic)
        arab.setSpanned(Html.fromHtml(res.getStringARABIC(isAlifLong)))

        val perevodTV = item.findViewById(ing.galgaev.quran.R.id.tvPerevodAyaName) as TextView

        if (centrePerevod == 1) perevodTV.gravity = Gravity.CENTER

        perevodTV.setTextColor(colorPerevod)
        perevodTV.setTextSize(rzmPerevod.toFloat())

        perevodTV.setTypeface(shriftPerevod, Typeface.BOLD)

        perevodTV.setLineSpacing(0f, intervalPerevod)
        perevodTV.text = Html.fromHtml("\r" + res.getStringPEREVOD())

        // tag holds "sura,aya" so the click handler can open the Quran at this verse
        item.tag = res.suraPos.toString() + "," + res.ayaIndex
        // Example: tag "2,254" is split at the comma and opens the Quran with sura 2 and aya 254.
        item.setOnClickListener{ v ->
            val str = v.tag.toString()
            val i = str.indexOf(",")
            val sNew = str.substring(0, i)
            val suraPos = Integer.parseInt(sNew)
            val ayaNumPos = Integer.parseInt(str.substring(i + 1, str.length))
            StartQuranMode(ctx, suraPos, ayaNumPos, 2)}



        llMain.addView(item, lp)

    }

    /**
     * The caller passes the sura number minus one as the index into both title arrays. Example:
     * ayaPos 4 adds " : 5". ayaPos 0 shows only the names.
     */
    private fun makeTitle(suraPos: Int, ayaPos: Int): String {

        var title: String? = null
        val s = KoranResInst.getInstance(ctx)!!.sursTitlesTransliteration[suraPos]

        val peres =KoranResInst.getInstance(ctx)!!.sursTitlesPerevod[suraPos]

        if (ayaPos > 0)
            title = "<b>$s - $peres : " + (ayaPos + 1) + "</b>"
        else
            title = "<b>$s - $peres</b>"



        return title
    }

    /**
     * Adds one HTML paragraph indented by ABZAC. LinkMovementMethod makes links in it clickable.
     */
    private fun dobavitOpisanieRU(str: String) {
        val item = mInflater.inflate(ing.galgaev.quran.R.layout.common_pager_text_perevod, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tv_txtRu = item.findViewById(ing.galgaev.quran.R.id.tv_common_discr_txt_ru) as TextView

        if (centrePerevod == 1) tv_txtRu.gravity = Gravity.CENTER
        tv_txtRu.setTextColor(colorPerevod)
        tv_txtRu.textSize = rzmPerevod.toFloat()
        tv_txtRu.setTypeface(shriftPerevod)
        tv_txtRu.setLineSpacing(0f, intervalPerevod)
        tv_txtRu.text = Html.fromHtml(ABZAC + str)
        tv_txtRu.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(item, lp)
    }

    private var clickAudiolistner = View.OnClickListener {

    }

    /**
     * Each call creates a new divider and stores it in the field, so a following untitled verse
     * block can hide it.
     */
    private fun divider() {
        divider = mInflater.inflate(ing.galgaev.quran.R.layout.divider_base, null)
        divider.alpha = 0.7f
        llMain.addView(divider)

    }

    /**
     * One-pixel line with 10px margins, used between consecutive verses on one page.
     */
    private fun dividerTransperent() {
        val img = ImageView(ctx)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        params.setMargins(10, 10, 10, 10)
        img.layoutParams = params
        img.setBackgroundColor(0x1A000000)
        llMain.addView(img)


    }

    /**
     * Only reloads settings. Pages already built keep their look, because getItemPosition never
     * asks for them to be rebuilt.
     */
    fun changeVISIBILITY() {
        zagruz()
    }

    /**
     * Reads every display preference, falling back to the defaults shown when a key is absent.
     */
    fun zagruz() {
        Log.my("Krepost zagruz")

        res.setTextTadjvid(sPref.getBoolean("Quran_tadjvid", false))
        id_background = MenuFMainUI.getBackWall(sPref, DEF_BACKGROUND)

        txtOtstup = sPref.getInt("indent_text_group", 0)

        isTranscriptVisibility = sPref.getBoolean("TransVisibilityChb", true)
        isArabVisibility = sPref.getBoolean("ArabVisibilityChb", true)
        isPerevodVisibility = sPref.getBoolean("PerevodVisibilityChb", true)


        centreArab = sPref.getInt("ArabCentre", 0)
        centrePerevod = sPref.getInt("PerevodCentre", 0)
        centreTranscript = sPref.getInt("TransCentre", 0)


        rzmArabic = sPref.getInt("sizeFont_arab", 21)
        // Example: the default 21 becomes 24 sp, converted to pixels for the TLabel.
        rzmArabicQuran = TahrirGlobal.convertSpToPixels(ctx, rzmArabic + 3)

        rzmPerevod = sPref.getInt("sizeFont_Perevod", 17)
        rzmTranscript = sPref.getInt("sizeFont_Tafsir", 17)


        colorArabic = sPref.getInt("colorFont_arab", -13487566)
        colorPerevod = sPref.getInt("colorFont_Perevod", -13487566)
        colorTranscript = sPref.getInt("colorFont_Tafsir", -13487566)

        // Example: a stored 15 gives a multiplier of 1.5, and the default 10 gives 1.0.
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10f
        intervalTranscript = sPref.getInt("sizeInterval_Tafsir", 10) / 10f


        // isAlifLong and idFontTL are both derived from the chosen Arabic font path.
        shriftArabic = MFont.changeShrift(ctx, sPref, "ChooseFont_Arab", "fonts/Quran_1.ttf")
        val fontArabic = sPref.getString("ChooseFont_Arab", "fonts/Quran_8.ttf") ?: "fonts/Quran_8.ttf"
        isAlifLong = KoranResInst.isLongAlifFont(fontArabic)
        idFontTL = res.getTahrirFontID(fontArabic)

        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
        shriftTranscript = MFont.changeShrift(ctx, sPref, "ChooseFont_Tafsir", null)

    }



    /**
     * Called by the pager for the page now shown. It must run before getScrollVal, setScrollVal or
     * setTextSizeInVisble3Pages, which read the lateinit mCurView.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        mCurView = `object` as View
        nowPos = position
    }

    /**
     * The sign of positionY is dropped, and only the change from the previous call matters.
     * Example: previous 120 and now 100 shrinks every size by one step. The first call compares
     * with 0, so it grows.
     */
    fun fontSizeTwoFingers(positionY: Float) {
        var positionY = positionY

        if (positionY < 0) positionY *= -1f

        // The checks on rzmPerevod keep it from dropping below 6 or rising above 50. rzmArabic and
        // rzmArabicQuran simply follow the same steps.
        if (lastFingers_Y > positionY && rzmPerevod > 6) {
            rzmArabicQuran = TahrirGlobal.setTahrirFontSize(ctx, rzmArabicQuran, -2)

            rzmArabic--
            rzmPerevod--


        }
        if (lastFingers_Y < positionY && rzmPerevod < 50) {
            rzmArabicQuran = TahrirGlobal.setTahrirFontSize(ctx, rzmArabicQuran, +2)

            rzmArabic++
            rzmPerevod++

        }

        lastFingers_Y = positionY
        setTextSizeInVisble3Pages()

        //TAKE TIME AND SAVE
        saveTextSize()
    }

    private val myHandler = Handler(Looper.getMainLooper())

    /**
     * Writes the zoomed sizes back to "pref_Common".
     */
    private val waitRun = Runnable {
        MFont.saveSizeZoom(ctx, "pref_Common", rzmArabic, rzmPerevod, rzmTranscript)
    }

    /**
     * Debounces saving: each call cancels the pending save, so the write happens only 2000 ms
     * after the last zoom step.
     */
    private fun saveTextSize() {

        myHandler.removeCallbacks(waitRun)
        myHandler.postDelayed(waitRun, 2000)
    }

    /**
     * The pager keeps neighbouring pages built, so the current page and the pages at nowPos-1 and
     * nowPos+1 are resized together. findViewWithTag returns null for a neighbour that does not
     * exist, such as at either end.
     */
    fun setTextSizeInVisble3Pages() {
        var view = mCurView as ViewGroup?
        resizeTVs(view!!)
        view = mViewPager.findViewWithTag<View>(TAG_NAME_START + (nowPos - 1)) as ViewGroup?
        if (view != null) resizeTVs(view)

        view = mViewPager.findViewWithTag<View>(TAG_NAME_START + (nowPos + 1)) as ViewGroup?
        if (view != null) resizeTVs(view)
    }

    /**
     * Walks the view tree recursively and applies the current sizes by view id. TLabel views
     * always get the pixel Arabic size.
     */
    fun resizeTVs(vg: ViewGroup) {

        for (i in 0 until vg.childCount) {
            val o = vg.getChildAt(i)
            if (o is TextView) {

                // -1 marks "no match", so TextViews with other ids keep their size.
                var size = -1

                when (o.id) {
                    R.id.tv_common_discr_txt_ar, R.id.tvArabicAyaName -> size = rzmArabic

                    R.id.tv_common_discr_txt_ru, R.id.tvPerevodAyaName -> size = rzmPerevod

                    R.id.tv_common_content_transcript -> size = rzmTranscript

                }
                // setting textSize interprets the value as sp.
                if (size != -1) (o as TextView).textSize = size.toFloat()

            } else if(o is TLabel){
                o.setTextSize(rzmArabicQuran.toFloat())

            } else if (o is ViewGroup) {
                // recurse into nested layouts
                resizeTVs(o)
            }
        }
    }


    companion object {
        /**
         * Three non-breaking spaces that indent each HTML paragraph.
         */
        private val ABZAC = "&nbsp;&nbsp;&nbsp;"
        val DEF_BACKGROUND = "back_24"
        val TAG_NAME_START = "nPager"
    }

    /**
     * Vertical scroll offset of the current page, so the caller can save it and later restore it
     * with setScrollVal.
     */
    fun getScrollVal(): Int {
        return (mCurView as NestedScrollView).scrollY

    }

    fun setScrollVal(valY: Int) {
        (mCurView as NestedScrollView).scrollY = valY

    }

}
