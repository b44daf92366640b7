/*
 * Builds one scrollable page per hadith for a ViewPager, taking the page texts from 42
 * string-array resources and the display settings from the "pref_SorokHadisov" preferences. zagruz
 * loads the settings into fields, and instantiateItem reads those fields as it inflates each page.
 * setPrimaryItem records the current page so that two-finger zoom can resize text on it and on its
 * neighbours. The new sizes are saved after a pause. Tapping a hadith title collects the page's
 * text and opens ZagolovokActivity to share it.
 */
package ing.galgaev.quran.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ZagolovokActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI

/**
 * ctx must be an Activity whose layout contains R.id.common_pager, because the init block casts it
 * and looks that pager up.
 */
class HadisNavaviPageObjectAdapter(ctx: Context, clickListener: iTextClickListener) : PagerAdapter() {

    /**
     * Assigned in instantiateItem and then used by every dobavit helper, so those helpers only
     * work once a page has been instantiated.
     */
    private lateinit var mInflater: LayoutInflater
    private var shriftPerevod: Typeface? = null
    private var shriftArabic: Typeface? = null
    private var centreArab: Int = 0
    private var centrePerevod: Int = 0
    private var rzmArabic: Int = 0
    private var rzmPerevod: Int = 0
    private var colorArabic: Int = 0
    private var colorPerevod: Int = 0
    private var idBackground: Int = 0
    private var intervalArabic: Float = 0f
    private var intervalPerevod: Float = 0f
    private var isARvisible: Boolean = true
    private var isRUvisible: Boolean = true
    /**
     * Holds the absolute finger distance from the previous zoom step; the next call compares
     * against it to decide whether the text grows or shrinks.
     */
    private var lastFingers_Y = 0f
    private var txtOtstup: Int = 0
    /**
     * Zero-based index of the page ViewPager last reported as primary; shareHadis and the resize
     * code use it to build "myPage" tags.
     */
    private var nowPos = 0
    /**
     * Set only in setPrimaryItem, so calling fontSizeTwoFingers before any page is primary throws
     * for an uninitialized lateinit property.
     */
    private lateinit var mCurView: View
    /**
     * Points to the content container of the page instantiated most recently; the add helpers
     * append to it, so dobavit must run right after it is reassigned.
     */
    private lateinit var llMain: LinearLayout
    /**
     * Favourite hadiths, stored as zero-based positions written as strings.
     */
    private lateinit var stars: Set<String>
    private lateinit var chapter: TextView
    private val ctx: Context
    private val fontChaptr: Typeface?
    private val myHandler = Handler(Looper.getMainLooper())
    private val sPref: SharedPreferences
    /**
     * Writes the current Arabic and translation sizes under the same preference name; saveTextSize
     * posts it with a delay.
     */
    private val waitRun = Runnable {
        MFont.saveSizeZoom(ctx, "pref_SorokHadisov", rzmArabic, rzmPerevod, 0)
    }
    private val mViewPager: ViewPager

    /**
     * One string array per page; entry 0 is Arabic and entry 1 its translation, and entries 2 and
     * 3 form an optional second pair.
     */
    private val adr40HadisovContent = intArrayOf(
        R.array.hadis_navavi_content1,
        R.array.hadis_navavi_content2,
        R.array.hadis_navavi_content3,
        R.array.hadis_navavi_content4,
        R.array.hadis_navavi_content5,
        R.array.hadis_navavi_content6,
        R.array.hadis_navavi_content7,
        R.array.hadis_navavi_content8,
        R.array.hadis_navavi_content9,
        R.array.hadis_navavi_content10,
        R.array.hadis_navavi_content11,
        R.array.hadis_navavi_content12,
        R.array.hadis_navavi_content13,
        R.array.hadis_navavi_content14,
        R.array.hadis_navavi_content15,
        R.array.hadis_navavi_content16,
        R.array.hadis_navavi_content17,
        R.array.hadis_navavi_content18,
        R.array.hadis_navavi_content19,
        R.array.hadis_navavi_content20,
        R.array.hadis_navavi_content21,
        R.array.hadis_navavi_content22,
        R.array.hadis_navavi_content23,
        R.array.hadis_navavi_content24,
        R.array.hadis_navavi_content25,
        R.array.hadis_navavi_content26,
        R.array.hadis_navavi_content27,
        R.array.hadis_navavi_content28,
        R.array.hadis_navavi_content29,
        R.array.hadis_navavi_content30,
        R.array.hadis_navavi_content31,
        R.array.hadis_navavi_content32,
        R.array.hadis_navavi_content33,
        R.array.hadis_navavi_content34,
        R.array.hadis_navavi_content35,
        R.array.hadis_navavi_content36,
        R.array.hadis_navavi_content37,
        R.array.hadis_navavi_content38,
        R.array.hadis_navavi_content39,
        R.array.hadis_navavi_content40,
        R.array.hadis_navavi_content41,
        R.array.hadis_navavi_content42
    )
    private val clickListener: iTextClickListener


    /**
     * ctx and sPref are assigned before zagruz because zagruz reads the preferences and creates
     * fonts from ctx.
     */
    init {
        this.ctx = ctx
        Log.my("40Hadisov Создан ObjectAdapter")
        sPref = ctx.getSharedPreferences("pref_SorokHadisov", Context.MODE_PRIVATE)
        zagruz()
        this.clickListener = clickListener
        mViewPager = (ctx as Activity).findViewById(R.id.common_pager)
        fontChaptr = MFont.create(ctx, "fonts/Ru_15.ttf")

    }

    /**
     * One page per content array, so 42 pages.
     */
    override fun getCount(): Int {
        return adr40HadisovContent.size
    }

    /**
     * The base implementation returns POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
     * pages and new settings only appear on pages built later.
     */
    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    /**
     * The page root is expected to be a NestedScrollView; isViewFromObject relies on the same
     * type.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as NestedScrollView)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj as NestedScrollView
    }

    /**
     * The "myPage$position" tag is how shareHadis and setTextSizeInVisble3Pages later find a page
     * by its index inside the pager.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mLayoutInflater =
            ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater = mLayoutInflater
        val view = mInflater.inflate(R.layout.hadisi_text_sobirai_main, container, false)
        view.tag = "myPage$position"
        llMain = view.findViewById(R.id.HadiSobiratelLinLay)
        // The margins are set before dobavit adds content, using the indent zagruz read.
        setLinLayMargins(txtOtstup)
        chapter = view.findViewById(R.id.tv_hadis_chapter)
        // The same background resource goes on the page frame and on the pager itself.
        view.findViewById<FrameLayout>(R.id.FrameLayBackground).setBackgroundResource(idBackground)
        dobavit(position)
        (container as ViewPager).setBackgroundResource(idBackground)
        container.addView(view)
        return view
    }

    /**
     * Applies the indent only on the left and right, in pixels; for example, 16 gives margins of
     * 16, 0, 16, 0.
     */
    private fun setLinLayMargins(i: Int) {
        val params: ViewGroup.MarginLayoutParams =
            llMain.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(i, 0, i, 0)
        llMain.layoutParams = params
    }

    /**
     * Fills the page from its array. For a four-entry array with both languages visible, the order
     * is Arabic 0, star divider, translation 1, bold divider, Arabic 2, star divider, translation
     * 3. With only one language visible, the star dividers are left out.
     */
    private fun dobavit(position: Int) {
        val adr_resource: Int
        val length: Int
        zagaolovok(position)
        adr_resource = adr40HadisovContent[position]
        val array = ctx.resources
            .getStringArray(adr_resource)
        length = array.size
        if (isARvisible) { //вставляем Арабский текст если разрешено
            dobavitArabicDua(array[0], position)
        }
        if (isARvisible && isRUvisible) {
            divider()
        }
        if (isRUvisible) { //вставляем Перевод если разрешено
            dobavitPerevodDua(array[1], position)
        }
        // A second pair is added for any array longer than two entries, and the code then expects
        // entries 2 and 3 to exist.
        if (length > 2) {
            BOLD_divider()
            val position_recc2 = position
            if (isARvisible) { //вставляем Арабский текст если разрешено
                dobavitArabicDua(array[2], position_recc2)
            }
            if (isARvisible && isRUvisible) {
                divider()
            }
            if (isRUvisible) { //вставляем Перевод если разрешено
                dobavitPerevodDua(array[3], position_recc2)
            }
        }
    }

    /**
     * The favourite check uses the zero-based position, while the title shows it one-based, so
     * position 0 is shown as "Хадис 1". The highlight colour and background are set only for
     * favourites.
     */
    private fun zagaolovok(position: Int) {
        if (stars.contains(position.toString())) {  // Если этот элемент в "любимых"
            chapter.setTextColor(-4584395)
            chapter.setBackgroundResource(R.drawable.hadis_zagolovok_hadis_star)
        }
        chapter.setTypeface(fontChaptr, Typeface.BOLD)
        chapter.text = Html.fromHtml("Хадис " + (position + 1), Html.FROM_HTML_MODE_LEGACY)
        val intArray = intArrayOf(position)
        // The IntArray tag is read back in shareHadis and passed to makeZogolovok as the hadith
        // index.
        chapter.tag = intArray //тэг позицию заголовка, который потом используем при нажатии
        chapter.setOnClickListener { it: View -> shareHadis(it) }
    }

    //это делаем когда нажали на заголовок хадиса
    private fun shareHadis(view: View) {
        val shara = arrayOfNulls<String>(2)
        val getPos = mViewPager.findViewWithTag<ViewGroup>("myPage$nowPos")
        val HtoOtpravit = getTextFromPager(getPos, StringBuilder())
                .replace("◢", "")
                .replace("▲", "")
        Log.my(HtoOtpravit)
        shara[0] = ctx.getString(R.string.hadis_navavi)
        shara[1] = HtoOtpravit
        val zagolovok = view.tag as IntArray

        //запускаем активиту шары
        val intent = Intent(ctx, ZagolovokActivity::class.java)
            .putExtra("zagolovok", makeZogolovok(zagolovok))
            .putExtra("nomerStranici", zagolovok[0])
            .putExtra("shara", shara)
            .putExtra("otKogoPrishel", "pref_SorokHadisov")
        ctx.startActivity(intent)
    }

    /**
     * Indents the first line with three non-breaking spaces and adds a trailing line break. A tap
     * reports 2 to the listener.
     */
    private fun dobavitPerevodDua(perevod: String, position: Int) {
        // Часть содержащая Перевод Духа
        val mVPLayoitPerevod = mInflater.inflate(R.layout.common_pager_text_perevod, null)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val tvPerevod = mVPLayoitPerevod.findViewById<TextView>(R.id.tv_common_discr_txt_ru)
        if (centrePerevod == 1) {
            tvPerevod.gravity = Gravity.CENTER
        }
        tvPerevod.setTextColor(colorPerevod)
        tvPerevod.textSize = rzmPerevod.toFloat()
        tvPerevod.typeface = shriftPerevod
        tvPerevod.setLineSpacing(0f, intervalPerevod)
        tvPerevod.text = Html.fromHtml(
            ("&nbsp;&nbsp;&nbsp;" + perevod
                    + "<br/>")
        )
        tvPerevod.movementMethod = LinkMovementMethod.getInstance()
        tvPerevod.setOnClickListener { clickListener.clickText(2) }
        llMain.addView(mVPLayoitPerevod, params)
    }


    /**
     * A long press opens the commentary box for the one-based hadith number, and a tap reports 1
     * to the listener. The tag also stores the one-based number.
     */
    private fun dobavitArabicDua(arab: String, position: Int) {
        val mVPLayoitArab = mInflater.inflate(R.layout.common_pager_text_arabic, null)
        val paramsArabic = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val tvArabic = mVPLayoitArab.findViewById<TextView>(R.id.tv_common_discr_txt_ar)
        if (centreArab == 1) {
            tvArabic.gravity = Gravity.CENTER
        }
        tvArabic.setTextColor(colorArabic)
        tvArabic.textSize = rzmArabic.toFloat()
        tvArabic.typeface = shriftArabic
        tvArabic.setLineSpacing(0f, intervalArabic)
        tvArabic.text = Html.fromHtml(arab, Html.FROM_HTML_MODE_LEGACY)
        tvArabic.movementMethod = LinkMovementMethod.getInstance()
        tvArabic.setOnLongClickListener {
            Start.FragBox(ctx, "pref_SharhArbain", (position + 1))
            true
        }
        llMain.addView(mVPLayoitArab, paramsArabic)
        val nomerStroki = intArrayOf(position + 1)
        tvArabic.tag = nomerStroki
        tvArabic.setOnClickListener { clickListener.clickText(1) }
    }


    //вот теперь настроим черту
    private fun divider() {
        val divider = mInflater.inflate(R.layout.divider_star, null)
        llMain.addView(divider)
    }

    /**
     * The plain divider separates the first Arabic–translation pair from the second.
     */
    private fun BOLD_divider() {
        val divider = mInflater.inflate(R.layout.divider, null)
        llMain.addView(divider)
    }

    //собираем заголовок хадиса из названия, арабского и русского счётчиков
    private fun makeZogolovok(nomerHadisa: IntArray): String {
        val i = nomerHadisa[0]
        val array_chapter_names = ctx.resources
            .getStringArray(R.array.hadis_names_chapter)
        val array_chapter_arabic = ctx.resources.getStringArray(R.array.hadis_arabic_counter)
        val array_chapter_rus = ctx.resources.getStringArray(R.array.hadis_rus_counter)
        return ("<h4>" + array_chapter_names[i] + "</h4>"
                + array_chapter_arabic[i] + "<br/><br/>" + array_chapter_rus[i])
    }

    /**
     * Walks the views depth-first and adds each TextView's text followed by "\n \n". Nested calls
     * write into the same buffer, so their return values are not needed and the outer call returns
     * all the text.
     */
    private fun getTextFromPager(viewGroup: ViewGroup, buffer: StringBuilder): String {
        for (count in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(count)
            if (child is TextView) {
                buffer.append(child.text)
                buffer.append("\n \n")
            } else if (child is ViewGroup) {
                getTextFromPager(child, buffer)
            }
        }
        return buffer.toString()
    }


    /**
     * Only reloads the settings, so pages that already exist keep their old layout until they are
     * instantiated again.
     */
    fun changeVISIBILITY() {
        zagruz()
    }

    /**
     * The intervals are stored as tenths: the default 10 becomes a line-spacing multiplier of
     * 1.0f, and 15 would become 1.5f.
     */
    fun zagruz() {
        Log.my("Krepost zagruz")
        idBackground = MenuFMainUI.getBackWall(sPref, "back_30")
        txtOtstup = sPref.getInt("indent_text_group", 0)
        isARvisible = sPref.getBoolean("ArabVisibilityChb", true)
        isRUvisible = sPref.getBoolean("PerevodVisibilityChb", true)
        // A missing set becomes an empty set, so no title is highlighted.
        stars = sPref.getStringSet("stars", HashSet()) ?: emptySet()
        centreArab = sPref.getInt("ArabCentre", 0)
        centrePerevod = sPref.getInt("PerevodCentre", 0)
        rzmArabic = sPref.getInt("sizeFont_arab", 21)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 17)
        colorArabic = sPref.getInt("colorFont_arab", -13487566)
        colorPerevod = sPref.getInt("colorFont_Perevod", -13487566)
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10f
        shriftArabic = MFont.changeShrift(ctx, sPref, "ChooseFont_Arab", "fonts/Quran_1.ttf")
        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
    }

    //позиция текущей страницы
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        mCurView = `object` as View
        nowPos = position
    }

    /**
     * Only the absolute size of delta counts. A larger value than last time adds one to both
     * sizes, a smaller one subtracts one, and an equal value changes nothing. The bounds are
     * checked on the translation size only, keeping it between 6 and 50, and the Arabic size moves
     * by the same step, so their gap stays fixed (4 with the defaults 21 and 17). For example,
     * with lastFingers_Y 30 and delta -42, 42 is larger than 30, so 17 becomes 18 and 21 becomes
     * 22.
     */
    fun fontSizeTwoFingers(delta: Float) {
        var delta = delta
        if (delta < 0) {
            delta *= -1
        }
        if (lastFingers_Y > delta) {
            if (rzmPerevod > 6) {
                rzmArabic -= 1
                rzmPerevod -= 1
            }
        }
        if (lastFingers_Y < delta) {
            if (rzmPerevod < 50) {
                rzmArabic += 1
                rzmPerevod += 1
            }
        }
        lastFingers_Y = delta
        setTextSizeInVisble3Pages()
        saveTextSize()
    }

    /**
     * Each call cancels the pending save, so the sizes are written once, 2000 ms after the last
     * zoom step.
     */
    private fun saveTextSize() {
        myHandler.removeCallbacks(waitRun)
        myHandler.postDelayed(waitRun, 2000) //задержка перед сохранением размера текста
    }

    //  Размер текста всех видимых TextView
    private fun setTextSizeInVisble3Pages() {
        val vp = mCurView as ViewGroup
        resizeTVs(vp)
        val vpNext = mViewPager.findViewWithTag<ViewGroup>("myPage" + (nowPos - 1))
        if (vpNext != null) {
            resizeTVs(vpNext)
        }
        val vpPrev = mViewPager.findViewWithTag<ViewGroup>("myPage" + (nowPos + 1))
        if (vpPrev != null) {
            resizeTVs(vpPrev)
        }
    }

    /**
     * TextViews are matched by id, so only the Arabic and translation views change size. Others,
     * such as the title, keep -1 and are skipped.
     */
    fun resizeTVs(viewGroup: ViewGroup?) {
        for (count in 0 until viewGroup!!.childCount) {
            val child = viewGroup.getChildAt(count)
            if (child is TextView) {
                var size = -1
                if (child.id == R.id.tv_common_discr_txt_ar) {
                    size = rzmArabic
                } else if (child.id == R.id.tv_common_discr_txt_ru) {
                    size = rzmPerevod
                }
                if (size != -1) {
                    child.textSize = size.toFloat()
                }
            } else if (child is ViewGroup) {
                resizeTVs(child)
            }
        }
    }


    /**
     * Receives 1 when Arabic text is tapped and 2 when a translation is tapped.
     */
    interface iTextClickListener {
        fun clickText(i: Int)
    }

    companion object

}
