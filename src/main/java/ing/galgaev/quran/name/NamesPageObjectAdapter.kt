/*
 * Supplies the pages of a ViewPager. Each page shows one or more names (Arabic, transcription and
 * translation) followed by description blocks, which are either Quran verse entries or HTML text.
 * zagruz reads display settings from the "pref_Names" SharedPreferences into fields, and pages are
 * built from those fields when they are instantiated. Each page is tagged with a prefix plus its
 * position, so the two-finger handler can find the current page and its neighbours and resize
 * their text in place. The new sizes are saved after a two-second pause, and killRes releases the
 * pager, handler, typefaces and audio player.
 */
package ing.galgaev.quran.name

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
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.name.data.PlayName

/**
 * The context must be an Activity, because the constructor casts it to look up the pager view and
 * inflate pages.
 */
class NamesPageObjectAdapter(private val ctx: Context) : PagerAdapter() {
    private var mViewPager: ViewPager? = null

    private val TAG_NAME_START = "nPager"

    private var myHandler: Handler? = null
    private lateinit var mInflater: LayoutInflater

    private var mCurView: View? = null
    private var nowPos = 0

    /**
     * Reads rzmArabic and rzmPerevod when it runs, not when it is created, so a delayed run saves
     * the latest sizes.
     */
    private val waitRun = Runnable { MFont.saveSizeZoom(ctx, "pref_Names", rzmArabic, rzmPerevod, 0) }

    private var tfAR: Typeface? = null // для имен
    private var tfTRANS: Typeface? = null // для транскрипции
    private var tfRU: Typeface? = null // для перевода имени

    private val ism: IsmModel
    /**
     * List of name entries; page entries refer to it by 1-based number.
     */
    private var saveDataIsmList: List<IsmModel.IsmItem>? = null
    /**
     * One entry per pager page; its size is the page count returned by getCount.
     */
    private val saveDataPageArr: Array<String>
    private val saveDataBookLenght: Int

    private val playName = PlayName()
    /**
     * Absolute value of the previous gesture reading, compared with the next one to decide whether
     * to grow or shrink text.
     */
    private var lastFingers_Y = 0f

    private lateinit var res: KoranResInst
    private lateinit var sPref: SharedPreferences

    /**
     * Overwritten by every instantiateItem and read by addNamesTitle, so it holds only the numbers
     * of the page being built.
     */
    private lateinit var numsOfNamesInOnePage: Array<String>
    private var txtOtstup = 0
    private var shriftPerevod: Typeface? = null
    private var idFontTL = 0
    private var idBackground = 0
    private var colorArabic = 0
    private var colorPerevod = 0
    private var centrePerevod = 0
    private var centreArab = 0
    private var rzmArabic = 0
    private var rzmArabicQuran = 0
    private var rzmPerevod = 0
    private var intervalArabic = 0f
    private var intervalPerevod = 0f
    private var isAlifLong = false
    /**
     * Point at the containers of the most recently inflated page; addText, addQuran, addNamesTitle
     * and dividerComment all write into them.
     */
    private lateinit var linLayShapka: LinearLayout
    private lateinit var linLayContent: LinearLayout

    init {
        // zagruz runs first because it sets res and the style fields that page building reads.
        zagruz(ctx)
        ism = IsmModel(ctx)
        saveDataIsmList = ism.getChapters(ctx)
        saveDataPageArr = ism.divideOnePageData
        saveDataBookLenght = saveDataPageArr.size

        tfAR = MFont.create(ctx, "fonts/Quran_11.ttf")
        tfTRANS = MFont.create(ctx, "fonts/Ru_15.ttf")
        tfRU = MFont.create(ctx, "fonts/Ru_18.ttf")
        mViewPager = (ctx as Activity).findViewById(R.id.common_pager)
        mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Main-looper handler used only to delay the size save.
        myHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Rereads the preferences; only pages instantiated afterwards pick up the new values, because
     * views already built are not touched here.
     */
    fun changeVISIBILITY() {
        zagruz(ctx)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val scroll = mInflater.inflate(R.layout.names_discr_sobiratel, container, false)
        // For example, position 5 is tagged "nPager5"; setTextSizeInVisble3Pages looks up
        // neighbours by this tag.
        scroll.tag = TAG_NAME_START + position

        // Must be set before addNamesTitle and dobavitOpisanie, which add views to these
        // containers.
        linLayShapka = scroll.findViewById(R.id.namesLinLayShapka)
        linLayContent = scroll.findViewById(R.id.namesSobiratelLinLay)
        setLinLayMargins(txtOtstup)

        scroll.findViewById<LinearLayout>(R.id.namesLinLayBackground).setBackgroundResource(idBackground)

        // The page entry is a comma-separated list of name numbers, e.g. "3,4" gives ["3","4"].
        numsOfNamesInOnePage = saveDataPageArr[position].split(",").toTypedArray()
        Log.d("-------------------pos", position, "lenght", saveDataBookLenght)

        // Name headers are filled before the description, which goes into the separate content
        // container.
        addNamesTitle(position)
        dobavitOpisanie(position)

        (container as ViewPager).addView(scroll)
        return scroll
    }

    override fun getCount(): Int {
        return saveDataBookLenght
    }

    /**
     * The object is the root returned by instantiateItem; if that root is not a NestedScrollView,
     * this cast and the one in destroyItem throw.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as NestedScrollView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as NestedScrollView)
    }

    private fun setLinLayMargins(marg: Int) {
        val params = linLayContent.layoutParams as ViewGroup.MarginLayoutParams // получаем его параметры
        params.setMargins(marg, 0, marg, 0)
        linLayContent.layoutParams = params
    }

    private fun dobavitOpisanie(pos: Int) {
        // Pages after index 64 get name headers but no description.
        if (pos > 64) return
        val arrsodergn = ism.getPageContent(ctx, pos)
        for (i in arrsodergn.indices) {
            // An entry of at most 7 characters is passed to addQuran as a verse reference; any
            // longer entry is rendered as HTML text.
            if (arrsodergn[i].length <= 7) {
                addQuran(arrsodergn[i], mInflater)
            } else addText(arrsodergn[i], mInflater)
        }
    }

    private fun addText(s: String, inf: LayoutInflater) {
        val view = inf.inflate(R.layout.names_discr_text, null)

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val txt = view.findViewById<TextView>(R.id.tv_name_discr_txt_cont)
        if (centrePerevod == 1) txt.gravity = Gravity.CENTER
        txt.setTextColor(colorPerevod)
        txt.textSize = rzmPerevod.toFloat()
        txt.typeface = shriftPerevod
        txt.setLineSpacing(0f, intervalPerevod)
        txt.text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
        txt.movementMethod = LinkMovementMethod.getInstance()

        linLayContent.addView(view, lp)
    }

    private fun addQuran(s: String, inf: LayoutInflater) {
        val view = inf.inflate(R.layout.names_discr_quran_item, null)

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Loads the parsed verse into the shared res instance; the Arabic, translation, title,
        // suraPos and ayaIndex reads below all depend on this call coming first.
        res.splitNumsSuraAya(s)
        val arabic = view.findViewById<TLabel>(R.id.tvArabicAyaName)
        if (centreArab == 1) arabic.gravity = Gravity.CENTER
        arabic.setTextColor(colorArabic)
        arabic.textSize = rzmArabicQuran.toFloat()
        arabic.typeface = TypefaceManager.getTypeface(idFontTL)
        arabic.setLineHeightMultiplier(intervalArabic)
        // isAlifLong comes from the chosen Arabic font in zagruz.
        arabic.setSpanned(Html.fromHtml(res.getStringARABIC(isAlifLong), Html.FROM_HTML_MODE_LEGACY))

        val perevod = view.findViewById<TextView>(R.id.tvPerevodAyaName)
        if (centrePerevod == 1) perevod.gravity = Gravity.CENTER
        perevod.setTextColor(colorPerevod)
        perevod.textSize = rzmPerevod.toFloat()
        perevod.setTypeface(shriftPerevod, Typeface.BOLD)
        perevod.setLineSpacing(0f, intervalPerevod)
        perevod.text = Html.fromHtml(res.stringPEREVOD, Html.FROM_HTML_MODE_LEGACY)

        val surname = view.findViewById<TextView>(R.id.zagolovok)
        surname.text = res.suraAyaChapterNames  // "Сура Аль-Фатиха"

        val position = res.suraPos
        // The tag joins sura position and aya index with a comma; the click handler parses it back
        // and opens Quran mode at that verse with mode 2.
        view.tag = position.toString() + ","+res.ayaIndex

        view.setOnClickListener {
            val suraAya = UtilsQPage.splitSurZAyatoArrInt(it.tag.toString())
            StartQuranMode(ctx, suraAya[0], suraAya[1], 2)
        }
        linLayContent.addView(view, lp)
    }

    /**
     * Builds a label from the Russian names on a page. Numbers are 1-based, so an entry "3,4"
     * reads list items 2 and 3 and joins them with ", ".
     */
    fun getPageNames(position: Int):String{
        val pageNames = StringBuilder()
        val namesOfPage = saveDataPageArr[position].split(",")
        val size = namesOfPage.size
        for (y in 0 until size) {
            val numi = namesOfPage[y].toInt() - 1
            pageNames.append(saveDataIsmList!![numi].ru)
            if (y < namesOfPage.size - 1) pageNames.append(", ")
        }
        return pageNames.toString()
    }

    private fun addNamesTitle(positionPage: Int) {
        val size = numsOfNamesInOnePage.size
        for (y in 0 until size) {
            // Dividers go only between names, so a page with three names gets two.
            if (y > 0) dividerComment()
            val view = mInflater.inflate(R.layout.names_discr_names, null)

            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val numi = numsOfNamesInOnePage[y].toInt() - 1
            var correctNumi = numi

            // A number of 0 would give index -1, so it is clamped to the first name.
            if (correctNumi < 0) correctNumi = 0

            val arabTxt = saveDataIsmList!![correctNumi].ar
            val perevodTxt = saveDataIsmList!![correctNumi].ru
            val transcrTxt = saveDataIsmList!![correctNumi].trans

            val arab = view.findViewById<TextView>(R.id.tv_ArabicName)
            arab.typeface = tfAR
            arab.text = arabTxt

            val trans = view.findViewById<TextView>(R.id.tv_TranscripName)
            trans.setTypeface(tfTRANS, Typeface.BOLD)
            trans.text = Html.fromHtml(transcrTxt, Html.FROM_HTML_MODE_LEGACY)

            val perevod = view.findViewById<TextView>(R.id.tv_PerevodName)
            perevod.setTypeface(tfRU, Typeface.NORMAL)
            perevod.text = perevodTxt

            // Stores the 0-based index that the click handler passes to playAudio.
            view.tag = correctNumi
            view.setOnClickListener { v -> playName.playAudio(ctx, v.tag as Int) }

            linLayShapka.addView(view, lp)
        }
    }

    private fun dividerComment() {
        val v = ImageView(ctx)
        // The line is 1 pixel high and inset 85 pixels on each side.
        val llp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1) // -1 -> Fill_Parent
        llp.setMargins(85, 0, 85, 0)
        v.layoutParams = llp
        v.setBackgroundColor(-1931227224)
        linLayShapka.addView(v)
    }

    /**
     * Fills every style field from preferences, with defaults where a key is missing.
     */
    fun zagruz(ctx: Context) {
        Log.my("Krepost zagruz")
        sPref = ctx.getSharedPreferences("pref_Names", Context.MODE_PRIVATE)
        res = KoranResInst.getInstance(ctx)
        res.setTextTadjvid(sPref.getBoolean("Quran_tadjvid", false))
        res.setMainTextKey()
        idBackground = MenuFMainUI.getBackWall(sPref, "back_8")
        txtOtstup = sPref.getInt("indent_text_group", 0)
        rzmArabic = sPref.getInt("sizeFont_arab", 21)
        // The Quran label size is 3 units larger than the Arabic size and converted with
        // convertSpToPixels; the default 21 gives 24.
        rzmArabicQuran = TahrirGlobal.convertSpToPixels(ctx, rzmArabic + 3)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 17)
        colorArabic = sPref.getInt("colorFont_arab", -13487566)
        colorPerevod = sPref.getInt("colorFont_Perevod", -13487566)
        centrePerevod = sPref.getInt("PerevodCentre", 0)
        centreArab = sPref.getInt("ArabCentre", 0)
        // Intervals are stored in tenths: 10 becomes a multiplier of 1.0 and 15 becomes 1.5.
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10f

        val nameStyleTahrir = sPref.getString("ChooseFont_Arab", "fonts/Quran_8.ttf") ?: "fonts/Quran_8.ttf"
        isAlifLong = KoranResInst.isLongAlifFont(nameStyleTahrir)
        idFontTL = res.getTahrirFontID(nameStyleTahrir)

        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // Records the shown page and position for setTextSizeInVisble3Pages.
        mCurView = `object` as View
        nowPos = position
    }

    /**
     * Compares the absolute reading with the previous one. A larger reading grows every size by
     * one step and a smaller one shrinks it, limited by rzmPerevod to the range 6 to 50; an equal
     * reading changes nothing. Resize and save still run on every call.
     */
    fun fontSizeTwoFingers(lastFingers_Y: Float){
        var y1 = lastFingers_Y
        // A reading of -30 is treated as 30.
        if (y1 < 0) y1 *= -1
        if (this.lastFingers_Y > y1 && rzmPerevod > 6) {
            rzmArabicQuran = TahrirGlobal.setTahrirFontSize(ctx, rzmArabicQuran, -2)
            rzmArabic--
            rzmPerevod--
        }
        if (this.lastFingers_Y < y1 && rzmPerevod < 50) {
            rzmArabicQuran = TahrirGlobal.setTahrirFontSize(ctx, rzmArabicQuran, +2)
            rzmArabic++
            rzmPerevod++
        }

        this.lastFingers_Y = y1
        setTextSizeInVisble3Pages()
        saveTextSize()
    }

    /**
     * Each call removes any pending save and posts a new one, so the save runs 2 seconds after the
     * last change.
     */
    private fun saveTextSize() {
        myHandler!!.removeCallbacks(waitRun)
        myHandler!!.postDelayed(waitRun, 2000)
    }

    /**
     * Resizes only the current page and the pages tagged position - 1 and position + 1.
     * setPrimaryItem must already have set mCurView, or the cast throws.
     */
    private fun setTextSizeInVisble3Pages() {
        resizeTVs(mCurView as ViewGroup)
        var mView = mViewPager!!.findViewWithTag<ViewGroup>(TAG_NAME_START + (nowPos - 1)) as ViewGroup?
        if (mView != null) resizeTVs(mView)
        mView = mViewPager!!.findViewWithTag<ViewGroup>(TAG_NAME_START + (nowPos + 1)) as ViewGroup?
        if (mView != null) resizeTVs(mView)
    }

    /**
     * Walks the view tree recursively and sets sizes by view id. TextViews with other ids, such as
     * the name headers, keep their size.
     */
    private fun resizeTVs(view: ViewGroup) {
        val childCount = view.childCount
        (0 until childCount)
                .map { view.getChildAt(it) }
                .forEach { v ->
                    if (v is TextView) {
                        var size: Int? = null
                        val id_VIEW = v.getId()
                        if (id_VIEW == R.id.tv_common_discr_txt_ar
                                || id_VIEW == R.id.tvArabicAyaName)
                            size = rzmArabic

                        if (id_VIEW == R.id.tv_common_discr_txt_ru
                                || id_VIEW == R.id.tvPerevodAyaName
                                || id_VIEW == R.id.tv_name_discr_txt_cont)
                            size = rzmPerevod
                        if (size != null) v.setTextSize(size.toFloat())
                    } else if (v is TLabel) { // этот  TLabel(для арабского текста)
                        v.textSize = rzmArabicQuran.toFloat()
                    } else if (v is ViewGroup) {
                        resizeTVs(v) // Рекурсия
                    }
                }
    }

    /**
     * Nulls the handler, so fontSizeTwoFingers must not be called after this; saveTextSize
     * dereferences the handler with !!.
     */
    fun killRes() {
        mViewPager = null
        mCurView = null
        myHandler = null

        tfAR = null
        tfRU = null
        tfTRANS = null
        shriftPerevod = null

        playName.killPlayer()
    }

    companion object
}
