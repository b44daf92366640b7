/*
 * Lays out one Quran page per ViewPager position and keeps the reciter's current aya highlighted
 * and in view. Each page is built from a string-array resource of sura/aya entries, in one of two
 * modes. LIST mode builds one row per aya with Arabic text, translation and title. CELL mode
 * builds one Tehreer TLabel per sura holding that sura's ayas as linked HTML. The player calls
 * playingAyaNow to recolor the playing aya and scroll to it. The adapter and the shared
 * KoranResInst hold the current sura/aya, title and scroll state, so building, coloring and
 * scrolling must run one at a time on the UI thread.
 */
package ing.galgaev.quran.adapters

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt

@SuppressLint("ClickableViewAccessibility")
class QTxtPageObjectAdapter(private val ctx: Context, private val audioPlayer: PlayQuranMAIN, isLISTmode: Boolean) : PagerAdapter() {

    // layout для всей страницы
    // в режиме LIST заполняется вертикально рядами аят,
    // в режиме CELL - по одной вью на каждую суру страницы
    private var llMain: LinearLayout? = null

    /**
     * Remembered after each CELL coloring pass so that the next pass can clear the old sura's
     * highlight, and so that calls with aya -1 can reuse it.
     */
    private var lastPageSursAyasNumbersArray: Array<String> = arrayOf() // массив суры аяты для последней страницы, кешируем для окраски чтеца в CELL

    // строка из настроек версия перевода
    private lateinit var verPerevod: String

    /**
     * Shared by both modes and not reset between pages. It holds the sura of the last aya
     * processed, even when that aya was on a different page.
     */
    private var lastSuraPos: Int = 0 // чтобы в списке сура заголовок не дублировался
    /**
     * Holds the ayaNum of the last LIST row built. A row counts as a continuation only when its
     * ayaIndex equals this value.
     */
    private var nextAyaPos = -1
    private var perevodNeedTouchListener: Boolean = true // вешать ли обработчик ссылок на текст перевода
    private var lastSuraPlay: Int = 0
    private var lastPagePlay: Int = 0
    private val res: KoranResInst
    private var lastPagePos: Int = 0
    /**
     * Applied as equal left and right margins on the page's LinearLayout in setLinLayMargins.
     */
    private var txtOtstup: Int = 0 // боковой отступ текста
    // фон страницы
    private var idBackground: Int = 0
    /**
     * When true, pages are flipped right-to-left, so ViewPager position 0 shows the last page (see
     * getFlipPageNum).
     */
    private var isQuranDirection: Boolean = false

    private var isScrollPlayHorizontal: Boolean = false
    private var isScrollPlayVertical: Boolean = false
    private var isColorizeByChtec: Boolean = false // подсвечивать аяту, которую читает чтец

    private var isFontZoom: Boolean = false // управление зумом двумя пальцами

    private var isAlifLong: Boolean = false // шрифт с длинным алифом

    private var centreArab: Int = 0 // выравнивание арабского текста
    private var rzmArabic: Int = 0
    private var intervalArabic: Float = 0.toFloat()
    private var colorArabic: Int = 0

    private var centrePerevod: Int = 0
    private var rzmPerevod: Int = 0
    private var intervalPerevod: Float = 0.toFloat()
    private var colorPerevod: Int = 0

    private var centreTranscript: Int = 0
    private var rzmTranscript: Int = 0
    private lateinit var fonVerAR: String // название выбранного в преференсах арабского шрифта
    private var shriftPerevod: Typeface? = null
    private var pagerPOS: Int = 0

    /**
     * Id returned by res.getTahrirFontID for the chosen Arabic font file, then resolved through
     * TypefaceManager for every TLabel.
     */
    private var idFontTL: Int = 0  // для TahrirLib, чтобы отрисовывать ArabFont на Canvas
    private val sPref: SharedPreferences
    private val resNamesStructure: Array<String>

    private var mInflater: LayoutInflater? = null

    private var isShowOther: Boolean = false

    private var lastFingersY: Float = 0.toFloat()

    // имена ресурсов-массивов всех страниц
    private val resNames: Array<String>
        get() {
            // Builds "stranica_cont1" through "stranica_cont604". Index 0 of the result therefore
            // names page resource 1, and the adapter's page count is 604.
            val res = ArrayList<String>()
            for (i in 1..604) {
                res.add("stranica_cont$i")
            }
            return res.toTypedArray()
        }

    // массив суры аяты для заданной страницы
    private fun getOnePageSuraAyaNums(pageNum: Int): Array<String> {
        // A missing resource yields id 0 and an empty array, not an exception.
        val idRes = KoranResInst.getResArrayID(resNamesStructure[pageNum])
        return if (idRes != 0) ctx.resources.getStringArray(idRes) else arrayOf()
    }

    private var isLISTmode: Boolean = false

    /**
     * Touch handler for the CELL-mode Arabic TLabels. The links inside them carry an href of
     * "sura,aya", built in addCellAyaHTMLTags.
     */
    private val ssilkaTochTL = View.OnTouchListener { v, event ->
        val tlabel = v as TLabel
        val text = tlabel.spanned ?: tlabel.text
        val tl_spann = Spannable.Factory.getInstance().newSpannable(text)
        val action = event.action
        var toch = false
        // ACTION_DOWN must also return true when it lands on a link, otherwise the view would not
        // receive the matching ACTION_UP.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val scrolledX = x + tlabel.scrollX
            val scrolledY = y + tlabel.scrollY
            // Adding the label's scroll offsets turns the touch point into content coordinates
            // before the hit test maps it to a character offset.
            val offset = tlabel.hitTestPosition(scrolledX, scrolledY)
            val spans = tl_spann.getSpans<URLSpan>(offset, offset, URLSpan::class.java)
            if (spans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    val url = spans[0].url
                    val suraAyaArr = UtilsQPage.splitSurZAyatoArrInt(url)
                    showOther(ctx, suraAyaArr[0], suraAyaArr[1])
                }
                // Only touches on a link are consumed. Touches elsewhere fall through to the
                // parent, so scrolling keeps working.
                toch = true
            }
        }
        toch
    }

    private val heightRate = 0.4f

    // защита от двойного быстрого тапа
    private var isFastDoubleTap: Boolean = false
    //-*-*-*-*-*- Выделение дорожки чтеца *-*-*-*-*-*-*-*-*
    private var listRelLayColoringPlay: RelativeLayout? = null // находим в LISTMode текущую аяту
    private var listLASTrowRellayColoringPlay: RelativeLayout? = null // предидущему стираем цвет перейдя дальше
    private var cellTahrirColoringPlay: TLabel? = null // TLabel суры с играющей аятой в CELL
    private var cellLastTahrirColoringPlay: TLabel? = null

    //-*-*-*-чтение скролом*-*
    private var mRootScroll: NestedScrollView? = null // для отслеживания ручной прокрутки
    private var onScrollChanged: ViewTreeObserver.OnScrollChangedListener? = null

    private var divider: View? = null
    private var firstAyaTitle: Int = 0
    private var firstSuraTitle: Int = 0

    /**
     * Every page object returned by instantiateItem is the NestedScrollView root of the inflated
     * layout, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as NestedScrollView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as NestedScrollView)
    }

    /**
     * ViewPager calls this whenever the primary page is confirmed. It keeps mRootScroll on the
     * visible page and re-registers a single scroll listener on it.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        mRootScroll = `object` as NestedScrollView
        // Removes the listener added on the previous call, so repeated setPrimaryItem calls do not
        // stack listeners.
        onScrollChanged?.let { mRootScroll!!.viewTreeObserver.removeOnScrollChangedListener(it) }
        val listener = ViewTreeObserver.OnScrollChangedListener {
            // Manual detection turns back on 1 s after any scroll. smoothScrollTo turns it off, so
            // its own 500 ms animation is not mistaken for the user scrolling.
            mRootScroll!!.postDelayed({ isManualCanDetected = true }, 1000)
            if (isScrollPlayVertical && isManualCanDetected) {
                // The user's offset from the last auto-scroll target is kept while audio plays.
                // Example: target 1000 and the user stops at 880 give a correction of 120, and
                // later auto-scrolls aim 120 px higher.
                if (computeScrollPos - mRootScroll!!.scrollY != 0 && audioPlayer.isPlayNow()) {
                    manualCorrectScrollValue = computeScrollPos - mRootScroll!!.scrollY
                    _log("New correct value + $manualCorrectScrollValue")
                }
            }
        }
        onScrollChanged = listener
        mRootScroll!!.viewTreeObserver.addOnScrollChangedListener(listener)
        pagerPOS = position
        Log.my("Сейчас страница $position")
    }

    /**
     * Target scrollY of the last auto-scroll, before the manual correction is subtracted.
     */
    private var computeScrollPos: Int = 0
    /**
     * Reset to 0 whenever scrollHorizontal switches pages.
     */
    private var manualCorrectScrollValue: Int = 0 // значение ручной коррекции прокрутки
    // чтобы не скролить вмест с анимациями
    private var isManualCanDetected = false
    /**
     * Returns 0 until setPrimaryItem has supplied a page.
     */
    val rootScrollPosY: Int
        get() = if (mRootScroll != null) mRootScroll!!.scrollY else 0

    /**
     * Номер текущей аяты арабскими цифрами
     *
     * @param isReversed развернуть порядок цифр
     * @return
     */
    private fun convertNumbersToArabic(isReversed: Boolean): StringBuilder {
        // Swaps each ASCII digit in res.ayaNum for its Arabic-Indic counterpart. Example: 12
        // becomes "١٢", and "٢١" when reversed for the fonts that need it.
        var numStr = res.ayaNum.toString()
        for (i in 1..9) {
            numStr = numStr.replace(dig[i], digAR[i])
        }
        numStr = numStr.replace(dig[0], digAR[0])
        return if (isReversed) StringBuilder(numStr).reverse() else StringBuilder(numStr)
    }

    private val mViewPager: ViewPager?

    init {
        Log.my("Создан QTxtPageObjectAdapter")
        // Must be set before the ViewPager asks getCount for the number of pages.
        resNamesStructure = resNames
        sPref = ctx.getSharedPreferences("pref_txtpageQuran", Context.MODE_PRIVATE)
        res = KoranResInst.getInstance(ctx)
        zagruz()
        this.isLISTmode = isLISTmode
        // The context must be an Activity that already contains R.id.common_pager, because the
        // cast and the lookup run at construction.
        mViewPager = (ctx as Activity).findViewById(R.id.common_pager)
    }

    override fun getCount(): Int {
        return resNamesStructure.size
    }

    /**
     * The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild existing
     * pages. New settings from zagruz or setMode only show on pages instantiated later.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    /**
     * Each call overwrites llMain. The builders reached from addQuran add their views to llMain,
     * so they must run inside this call, after llMain is assigned.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = mInflater!!.inflate(R.layout.common_text_sobirai_main, container, false)
        llMain = v.findViewById(R.id.CommonSobiratelLinLay)
        // This tag is how playingAyaNow and setTextSizeInVisble3Pages find a page's layout later
        // by position.
        llMain!!.tag = "framePage$position"
        setLinLayMargins(txtOtstup)
        v.findViewById<LinearLayout>(R.id.LinLayBackground).setBackgroundResource(idBackground)

        addQuran(position)

        mViewPager!!.setBackgroundResource(idBackground)
        (container as ViewPager).addView(v)
        return v
    }

    /**
     * Ищем нужные данные для текущей страницы Корана
     *
     * @param position
     */
    private fun addQuran(position: Int) {
        // с учетом направления разворота страниц
        val flipPageNum = getFlipPageNum(position)
        // массив суры аяты для данной страницы
        val suraAyaPageArray = getOnePageSuraAyaNums(flipPageNum)
        if (isLISTmode) {
            _mode_List(suraAyaPageArray, flipPageNum)
        } else {
            _mode_Cell(suraAyaPageArray)
        }
    }

    /**
     * Для позиции ViewPager возвращает номер страницы с учетом направления листания
     *
     * @param position
     * @return pageNum
     */
    private fun getFlipPageNum(position: Int): Int {
        // Example: with right-to-left direction, position 0 maps to index 603, which is resource
        // "stranica_cont604".
        return if (isQuranDirection) 603 - position else position
    }


    private fun setLinLayMargins(txtOtstup: Int) {
        val layoutParams = llMain!!.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(txtOtstup, 0, txtOtstup, 0)
        llMain!!.layoutParams = layoutParams
    }

    /**
     * Перейти к странице и прокрутить к заданной позиции
     *
     * @param suraPos
     * @param ayaPos
     * @param computeScrollY
     */
    fun scrollToFirstOpenAya(suraPos: Int, ayaPos: Int, computeScrollY: Int) {
        // Normally pagerPOS already equals the current item, so no page switch happens and only
        // the delayed vertical scroll runs.
        scrollHorizontal(pagerPOS, ayaPos)
        if (computeScrollY != 0) {
            // отложить прокрутку, чтобы разметка сформировалась
            mRootScroll!!.postDelayed({ scrollTo(computeScrollY) }, 300)
        }
    }

    fun scrollTo(computeScrollY: Int) {
        mRootScroll!!.scrollTo(0, computeScrollY)
    }

    /**
     * -*-*-*-*-*- Выделение дорожки чтеца *-*-*-*-*-*-*-*-*-*-*
     * в LIST окрашивается ряд аяты, в CELL - аята внутри текста суры
     *
     * @param isPlay позиция страницы в ViewPager
     * @param player_position_sura
     * @param player_position_aya
     */
    fun playingAyaNow(isPlay: Int, player_position_sura: Int, player_position_aya: Int) {
        Log.my("playingAyaNow $isPlay playerPosSura $player_position_sura playerPosAya $player_position_aya")
        scrollHorizontal(isPlay, player_position_aya)
        val flipPageNum = getFlipPageNum(isPlay)
        // Null when the played page is not currently instantiated. Coloring is then skipped, but
        // the last page/sura fields are still updated.
        val pageLinlay = mViewPager!!.findViewWithTag<LinearLayout>("framePage$isPlay")

        // в режиме LIST красить ряд с аятой, -1 в перечислениях не считать
        if (isLISTmode) {
            if (listLASTrowRellayColoringPlay != null && isColorizeByChtec)
                listLASTrowRellayColoringPlay!!.setBackgroundColor(Color.TRANSPARENT)
            if (pageLinlay != null) {
                listRelLayColoringPlay = null
                // Rows are tagged "sura,ayaIndex", while the player reports a 1-based aya.
                // Example: player aya 5 of sura 2 matches the row tagged "2,4".
                findListRowViewInOnePge(pageLinlay, "" + player_position_sura + "," + (player_position_aya - 1))
                // Aya -1 never colors or scrolls a row, but the previous row has already been
                // cleared above.
                if (listRelLayColoringPlay != null && player_position_aya != -1) {
                    if (isColorizeByChtec)
                        listRelLayColoringPlay!!.setBackgroundResource(R.drawable.quran_play_color)
                    listLASTrowRellayColoringPlay = listRelLayColoringPlay
                    listScrollToAya(listLASTrowRellayColoringPlay!!)
                }
            }
        } else {
            // в режиме CELL окрашиваем диапазон
            if (lastPagePlay != flipPageNum || lastSuraPlay != player_position_sura)
            // при смене страницы или суры снимаем предыдущую окраску
                if (cellLastTahrirColoringPlay != null && isColorizeByChtec)
                    // Rebuilds the previous sura's text from the cached array with -1 as the aya
                    // to color, which leaves only links and removes the red highlight.
                    cellLastTahrirColoringPlay!!.spanned = findInCellAndColorAya(lastPageSursAyasNumbersArray, lastSuraPlay, -1)
            var pageSuraAyas = getOnePageSuraAyaNums(flipPageNum)
            // With aya -1, the previous page's entries are reused instead of the newly looked-up
            // page.
            if (player_position_aya == -1) pageSuraAyas = lastPageSursAyasNumbersArray
            if (pageLinlay != null) {
                cellTahrirColoringPlay = null
                // найти вью суры, в которой окрашивать
                findCellTLviewInOnePge(pageLinlay, "TL_Sura_$player_position_sura")
                // In CELL mode the player aya is compared with res.ayaNum directly, unlike the
                // aya-1/ayaIndex match used in LIST mode.
                if (cellTahrirColoringPlay != null && pageSuraAyas.isNotEmpty()) {
                    if (isColorizeByChtec && cellTahrirColoringPlay != null)
                        // передать диапазон для окраски
                        cellTahrirColoringPlay!!.spanned = findInCellAndColorAya(pageSuraAyas, player_position_sura, player_position_aya)
                    cellLastTahrirColoringPlay = cellTahrirColoringPlay
                    cellScrollVerticalToAya(cellTahrirColoringPlay, pageSuraAyas, isPlay, player_position_sura, player_position_aya)
                }
            }
            lastPageSursAyasNumbersArray = pageSuraAyas
        }
        // Stored in both modes, so the next call can tell whether the page or the sura changed.
        lastPagePlay = flipPageNum
        lastSuraPlay = player_position_sura
    }

    private fun scrollHorizontal(isPlay: Int, player_position_aya: Int) {
        // Only switches the ViewPager when horizontal following is on and the played page differs.
        // Aya -1 stops the switch but keeps the manual correction.
        if (isScrollPlayHorizontal && mViewPager!!.currentItem != isPlay) {
            if (player_position_aya == -1)
                return
            manualCorrectScrollValue = 0
            mViewPager!!.currentItem = isPlay
        }
    }

    /**
     * Если окрашено строка списка то проскроллить к ней
     *
     * @param relLay_list
     */
    private fun listScrollToAya(relLay_list: RelativeLayout) {
        if (isScrollPlayVertical) {
            val coordinates = IntArray(2)
            relLay_list.getLocationOnScreen(coordinates)
            // Brings the row to about 200 px below its current on-screen top. Gated by the
            // vertical-follow setting.
            mRootScroll!!.smoothScrollBy(0, coordinates[1] - 200)
        }

    }

//-*-*-*-*-*- END Выделение дорожки чтеца *-*-*-*-*-*-*-*-*-*-*

    //-*-*-*-чтение скролом*-*-*


    /**
     * Весь арабский текст страницы без HTML-разметки
     *
     * @return
     */
    private fun scrollAllTextInOnePage(suraAyaPageArray: Array<String>): String {
        // Index 0 is skipped, and each later entry moves res to that aya before its Arabic text is
        // appended. The call leaves res positioned on the page's last aya.
        val sb = StringBuilder()
        var i = 1
        val len = suraAyaPageArray.size //берем 1 строку т.к. 0 это заголовок
        while (i < len) {
            res.splitNumsSuraAya(suraAyaPageArray[i])
            sb.append(res.getStringARABIC(false))
            i++
        }
        return Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY).toString()
    }

    private fun cellScrollVerticalToAya(cell_label: TLabel?, suraAyaPageArray: Array<String>, isPlay: Int, player_position_sura: Int, player_position_aya: Int) {
        // Runs only for the visible page, with a real sura and an aya above 0.
        if (isScrollPlayVertical && pagerPOS == isPlay && player_position_sura != -1 && player_position_aya > 0) {
            // The aya's own text must be read before scrollAllTextInOnePage, because that call
            // moves res to other ayas.
            res.setSuraAyaPos(player_position_sura, player_position_aya - 1)
            // арабский текст без <a href для дальнейших сравнений
            val alltext = Html.fromHtml(res.getStringARABIC(false), Html.FROM_HTML_MODE_LEGACY).toString()
            // The aya's character position within the whole page text stands in for its vertical
            // position.
            val pertext = scrollAllTextInOnePage(suraAyaPageArray)
            val allTextLength = pertext.length
            val posOfRange = pertext.indexOf(alltext)
            // данное значение умножаем на высоту скрола
            val posRate = posOfRange.toFloat() / allTextLength
            val y = (mRootScroll!!.getChildAt(0).height * posRate).toInt()
            smoothScrollTo(mRootScroll!!, y)
        }
    }

    /**
     * Disables manual detection and records the target before animating, so the scroll listener
     * measures user offsets against this target.
     */
    private fun smoothScrollTo(rootScroll: NestedScrollView, position: Int) {
        isManualCanDetected = false
        computeScrollPos = position
        _log(" scroll with manual correction $manualCorrectScrollValue")
        val start = rootScroll.scrollY
        // Animates scrollY from its current value to the target minus the user's correction.
        // Example: target 1000 with correction 120 ends at 880.
        val ofInt = ObjectAnimator.ofInt(rootScroll, "scrollY", start, position - manualCorrectScrollValue)
        // Cubic-bezier ease-out curve, applied over 500 ms.
        val interpolator = PathInterpolatorCompat.create(0.215f, 0.610f, 0.355f, 1.000f)
        ofInt.interpolator = interpolator
        ofInt.duration = 500L
        ofInt.start()
    }

    private fun _log(msg: String) {
        Log.d("txt_tag", msg)
    }


    /**
     * Режим CELL: текст страницы блоками по сурам
     *
     * @param suraAyaPageArray
     */
    private fun _mode_Cell(suraAyaPageArray: Array<String>) {
        // сура первой аяты страницы
        res.splitNumsSuraAya(suraAyaPageArray[1])
        // Seeding lastSuraPos with the first aya's sura keeps addCellQuranPage from flushing an
        // empty view for the wrong sura. The array must have at least two entries.
        lastSuraPos = res.suraPos
        addCellQuranPage(suraAyaPageArray, 1)
    }

    /**
     * Находим на странице TLabel с заданным тегом и запоминаем его для окраски во время проигрывания
     *
     * @param byPageViews
     * @param view_tag
     */
    private fun findCellTLviewInOnePge(byPageViews: ViewGroup, view_tag: String) {
        // Walks the page's view tree recursively. If several TLabels share the tag, the last one
        // found wins.
        for (i in 0 until byPageViews.childCount) {
            val nextChild = byPageViews.getChildAt(i)
            if (nextChild is TLabel) {
                if (view_tag == nextChild.tag as String)
                    cellTahrirColoringPlay = nextChild
            } else if (nextChild is ViewGroup) // linLay
                findCellTLviewInOnePge(nextChild, view_tag)
        }
    }

    //построение набора тэгов для определенной суры между определенными аятами
    private fun findInCellAndColorAya(suraAyaPageArray: Array<String>, playing_sura_pos: Int, playing_aya_pos: Int): Spanned {
        // Rebuilds the HTML only for the page's entries that belong to the playing sura. Each
        // becomes a link, and the one whose ayaNum equals playing_aya_pos is also wrapped in red.
        val sb = StringBuilder()
        // построить строку для окраски диапазона
        var i = 1
        val len = suraAyaPageArray.size //берем 1 строку т.к. 0 это заголовок
        while (i < len) {
            res.splitNumsSuraAya(suraAyaPageArray[i])
            // splitNumsSuraAya changes the shared res state, so addCellAyaHTMLTags reads this
            // entry's Arabic text and number from res.
            if (res.suraPos == playing_sura_pos) {
                addCellAyaHTMLTags(sb, res.suraPos, playing_aya_pos, res.ayaNum)
            }
            i++
        }
        return Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Преобразует в HTML ссылку и тэг цвета, если аята окрашивается.
     *
     * @param sb
     * @param sura_pos
     * @param aya_pos_COLOR
     * @param aya_pos_LINK
     */
    private fun addCellAyaHTMLTags(sb: StringBuilder, sura_pos: Int, aya_pos_COLOR: Int, aya_pos_LINK: Int) {
        // The href "sura,ayaNum" is what ssilkaTochTL later parses to open the aya menu.
        sb.append("<a href=\"").append(sura_pos).append(",").append(aya_pos_LINK).append("\">")
        // Pass -1 as aya_pos_COLOR to build plain linked text with no colored aya.
        if (aya_pos_COLOR == aya_pos_LINK) {
            sb.append("<font color='#ff0000'>")
            addAyaAndNumber(sb)
            // конец для изменения цвета
            sb.append("</font>")
        } else {
            addAyaAndNumber(sb)
        }
        // конец ссылки
        sb.append("</a>")
    }

    private fun addAyaAndNumber(sb: StringBuilder) {
        sb.append(res.getStringARABIC(isAlifLong))
        // The aya marker depends on the chosen font file; each branch places the number
        // differently.
        if (fonVerAR == "fonts/Quran_8.ttf") {
            sb.append(" ")
            sb.append(convertNumbersToArabic(true))
            sb.append(" ")
        } else if (fonVerAR == "fonts/Quran_2.ttf" ||
                fonVerAR == "fonts/Quran_5.ttf" ||
                fonVerAR == "fonts/Quran_10.ttf") {
            // 2,5,10
            sb.append(" ")
            sb.append(convertNumbersToArabic(true))
            // For these fonts, reversed Arabic-Indic digits are followed by the Unicode
            // end-of-ayah sign U+06DD.
            sb.append("\u06dd ")
        } else if (fonVerAR == "fonts/Quran_1.ttf" ||
                fonVerAR == "fonts/Quran_11.ttf") {
            // 1,11
            // прямой порядок да еще и в скобки
            sb.append(" \ufd3f")
            // Here the digits keep their normal order and sit between the ornate parentheses
            // U+FD3F and U+FD3E.
            sb.append(convertNumbersToArabic(false)).append("\ufd3e ")
        } else {
            sb.append(" \ufd3f")
            // For any other font, the Latin-digit aya number is written inside the ornate
            // parentheses.
            sb.append(res.ayaNum).append("\ufd3e ")
        }
    }

    /**
     * Для CELL Mode
     * Собирает текст аят страницы по сурам и добавляет по вью на каждую суру
     *
     * @param suraAyaPageArray
     */
    private fun addCellQuranPage(suraAyaPageArray: Array<String>, start_alt: Int) {
        // Collects consecutive ayas of one sura into sb. When the sura changes, it flushes them as
        // a view and recurses from the changed entry with a fresh builder, so a page spanning
        // suras 2 and 3 yields views tagged TL_Sura_2 and TL_Sura_3.
        var start = start_alt
        val sb = StringBuilder()
        var aya_key: String
        // первые аят номер и сура позиция для Заголовка вью
        res.splitNumsSuraAya(suraAyaPageArray[start])
        firstAyaTitle = res.ayaNum
        firstSuraTitle = res.suraPos
        while (start < suraAyaPageArray.size) {
            aya_key = suraAyaPageArray[start]
            res.splitNumsSuraAya(aya_key)
            // проверка на суру
            if (lastSuraPos != res.suraPos) {
                // добавим сформированную вью предыдущей суры
                addCellNewView(lastSuraPos, sb)
                lastSuraPos = res.suraPos
                // для новой суры начинаем сначала
                addCellQuranPage(suraAyaPageArray, start)
                // The recursive call has already built the rest of the page, including the final
                // flush, so this call must not continue.
                return
            }
            addCellAyaHTMLTags(sb, res.suraPos, -1, res.ayaNum)
            start++
        } // все аяты для данной суры вставлены
        // Flushes the last sura of the page, using the sura of the last entry processed.
        addCellNewView(res.suraPos, sb)
    }

    private fun addCellNewView(arabTL_sura_id: Int, sb: StringBuilder) {
        // новое вью - не такое как для LIST
        val mQuranOnePageAyaName = mInflater!!.inflate(R.layout.quran_one_page_item, null)
        // title
        val tit = mQuranOnePageAyaName.findViewById<TextView>(R.id.zagolovok)
        // Fields are 1-based, while createTitle takes 0-based values. Example: sura 2 starting at
        // aya 6 calls createTitle(1, 5), and the title ends " : 6".
        tit.text = Html.fromHtml(createTitle(firstSuraTitle - 1, firstAyaTitle - 1), Html.FROM_HTML_MODE_LEGACY)
        // arabic text
        val arabTL = mQuranOnePageAyaName.findViewById<TLabel>(R.id.tvPageSura)
        // In CELL mode both setting values 0 and 1 center the text, whereas LIST mode centers only
        // for 1.
        if (centreArab == 0 || centreArab == 1)
        //выравнивание текста по центру
            arabTL.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // playingAyaNow finds this label through this tag when it recolors the playing aya.
        arabTL.tag = "TL_Sura_$arabTL_sura_id"
        arabTL.setOnTouchListener(ssilkaTochTL)
        arabTL.setTextColor(colorArabic)
        arabTL.textSize = rzmArabic.toFloat()
        arabTL.typeface = TypefaceManager.getTypeface(idFontTL)
        arabTL.lineHeightMultiplier = intervalArabic
        arabTL.spanned = Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llMain!!.addView(mQuranOnePageAyaName, lp)
    }

    /**
     * =========================== LIST Mode ================================================
     *
     * @param suraAyaPageArray
     * @param pageViewsPOSITION
     */
    private fun _mode_List(suraAyaPageArray: Array<String>, pageViewsPOSITION: Int) {
        // Builds one row per entry from index 1. Each row's title, divider and aya number depend
        // on the row built just before it.
        for (i in 1 until suraAyaPageArray.size) {
            val suraAya_line = suraAyaPageArray[i]
            val quranOnePageAyaName = mInflater!!.inflate(R.layout.common_quran_one_aya_item, null)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            res.splitNumsSuraAya(suraAya_line)

            val txtView_Zagolovok = quranOnePageAyaName.findViewById<TextView>(R.id.zagolovok)
            val txtView_AyaNum = quranOnePageAyaName.findViewById<TextView>(R.id.tvAyaNum)
            // если сменилась сура то заполнить
            if (lastSuraPos != res.suraPos || nextAyaPos != res.ayaIndex) {
                // The divider field itself is never assigned in the shown code; dividerTransparent
                // only creates a local view.
                if (divider != null) divider!!.visibility = View.GONE
                txtView_Zagolovok.text = Html.fromHtml(createTitle(res.suraPos - 1, res.ayaIndex), Html.FROM_HTML_MODE_LEGACY)
            } else if (lastPagePos == pageViewsPOSITION) {
                // продолжение суры на той же странице - заголовок не нужен
                txtView_Zagolovok.visibility = View.GONE
                // print the divider
                dividerTransparent()
                // A continuation row on the same page shows its number instead of a title, with a
                // thin line before it.
                txtView_AyaNum.text = res.ayaNum.toString()
            } else { // новая страница, но продолжение суры
                // Same title as the first branch, built with the one-argument fromHtml overload.
                txtView_Zagolovok.text = Html.fromHtml(createTitle(res.suraPos - 1, res.ayaIndex))
            }
            // These three fields persist across instantiateItem calls, so the next row, possibly
            // on another page, compares against this one.
            lastPagePos = pageViewsPOSITION
            lastSuraPos = res.suraPos
            nextAyaPos = res.ayaNum

            // arabic text
            val arabTL = quranOnePageAyaName.findViewById<TLabel>(R.id.tvArabicAyaName)

            //выравнивание текста по центру
            if (centreArab == 1)
                arabTL.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            arabTL.setTextColor(colorArabic)
            arabTL.textSize = rzmArabic.toFloat()

            arabTL.typeface = TypefaceManager.getTypeface(idFontTL)
            arabTL.lineHeightMultiplier = intervalArabic

            arabTL.spanned = Html.fromHtml(res.getStringARABIC(isAlifLong), Html.FROM_HTML_MODE_LEGACY)

            val perevodTextView = quranOnePageAyaName.findViewById<TextView>(R.id.tvPerevodAyaName)

            //выравнивание текста по центру
            if (centrePerevod == 1)
                perevodTextView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            perevodTextView.setTextColor(colorPerevod)
            perevodTextView.textSize = rzmPerevod.toFloat()

            // Translation text gets the link touch handler unless the old Kuliev version is
            // selected.
            perevodNeedTouchListener = verPerevod != Mushaf.P_KULIEV_OLD.key
            if (perevodNeedTouchListener) perevodTextView.setOnTouchListener(ssilkaToch)
            // The Urdu Junagarhi translation is drawn in normal weight; every other translation is
            // bold.
            if (verPerevod == Mushaf.P_URDU_JUNAGARHI.key)
                perevodTextView.setTypeface(shriftPerevod, Typeface.NORMAL)
            else
                perevodTextView.setTypeface(shriftPerevod, Typeface.BOLD)
            perevodTextView.setLineSpacing(0f, intervalPerevod)

            // PRinting the perevod
            val perevod = res.getTextFromCacheByNameKey(verPerevod, res.suraPos)[res.ayaIndex]
            // The leading carriage return is passed to Replacer.makeHintLink together with the
            // translation key.
            val modif = Replacer.makeHintLink(verPerevod, "\r$perevod")
            // Newlines become <br> so that Html.fromHtml keeps the line breaks.
            val setted_i = Html.fromHtml(Regex("\\u000A").replace(modif, "<br>"), Html.FROM_HTML_MODE_LEGACY)
            val spans = setted_i as Spannable
            val sul = spans.getSpans(0, spans.length, URLSpan::class.java)
            // Each link is overlaid with an UnderlineSpan whose draw state turns underlining off,
            // so links keep their click behavior but show no underline.
            for (sulu in sul) {
                val start = spans.getSpanStart(sulu)
                val end = spans.getSpanEnd(sulu)
                spans.setSpan(object : UnderlineSpan() {
                    override fun updateDrawState(textPaint: TextPaint) {
                        // no underline
                        textPaint.isUnderlineText = false
                    }
                }, start, end, 0)
            }

            perevodTextView.setText(spans, TextView.BufferType.SPANNABLE)
            // Same "sura,ayaIndex" tag that playingAyaNow matches as "sura,(aya-1)".
            quranOnePageAyaName.tag = "${res.suraPos},${res.ayaIndex}"
            quranOnePageAyaName.setOnClickListener { v ->
                val serchitem = v.tag.toString()
                val zapatayaPos = serchitem.indexOf(",")
                val k = serchitem.substring(0, zapatayaPos).toInt()
                val a = serchitem.substring(zapatayaPos + 1).toInt()
                // Converts the 0-based ayaIndex back to the 1-based aya that showOther expects.
                showOther(ctx, k, a + 1)
            }
            llMain!!.addView(quranOnePageAyaName, lp)
        }
    }

    // заголовок: номер суры, названия и, если задана, номер аяты
    private fun createTitle(sura_pos_0rel: Int, aya_pos_0rel: Int): String {
        // Takes 0-based indexes and prints 1-based numbers. The aya suffix is added only when
        // aya_pos_0rel is above 0, so a sura that starts at its first aya gets no ": 1".
        return "${sura_pos_0rel + 1} <b>" + res.sursTitlesTransliteration[sura_pos_0rel] + " - " + res.sursTitlesPerevod[sura_pos_0rel] + if (aya_pos_0rel > 0) " : ${aya_pos_0rel + 1}</b>" else "</b>"
    }

    /**
     * Найти ряд списка с тегом "сура,аята"
     *
     * @param pageLinlay
     * @param line_pos_view_id
     */
    private fun findListRowViewInOnePge(pageLinlay: ViewGroup, line_pos_view_id: String) {
        // Scans only direct children of the page layout. Rows are RelativeLayouts tagged
        // "sura,ayaIndex"; if tags repeat, the last match wins.
        for (i in 0 until pageLinlay.childCount) {
            val nextChild = pageLinlay.getChildAt(i)
            // The divider ImageViews and any other non-RelativeLayout children are skipped.
            if (nextChild is RelativeLayout) {
                if (line_pos_view_id == nextChild.tag as String) {
                    listRelLayColoringPlay = nextChild
                }
            }
        }

    }

    /**
     * Открыть меню аяты
     *
     * @param ctx
     * @param suraPos
     * @param ayaPos
     */
    private fun showOther(ctx: Context, suraPos: Int, ayaPos: Int) {
        // Opens the aya menu only when the setting allows it and no tap was accepted in the last 2
        // s. The player is told the aya first, and Start.ShowOther receives the 0-based aya.
        if (isShowOther && !isFastDoubleTap) {
            audioPlayer.setAyaSuraFields(suraPos, ayaPos)
            Start.ShowOther(ctx as Activity, "pref_txtpageQuran", suraPos, ayaPos - 1)
        }
        // The 2 s lockout starts on every call, even when the menu is disabled or the tap was
        // ignored.
        isFastDoubleTap = true
        Handler(Looper.getMainLooper()).postDelayed({ isFastDoubleTap = false }, 2000)
    }

    private fun dividerTransparent() {
        // A 1 px full-width line with 10 px margins, colored black at alpha 0x1A.
        val divider = ImageView(ctx)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        params.setMargins(10, 10, 10, 10)
        divider.layoutParams = params
        // полупрозрачный черный
        divider.setBackgroundColor(0x1A000000)
        llMain!!.addView(divider)
    }

    fun changeVISIBILITY() {
        // Only reloads settings into the fields; views already built keep their old sizes, colors
        // and fonts.
        zagruz()
    }

    fun setMode(isLISTmode: Boolean) {
        this.isLISTmode = isLISTmode
    }

    /**
     * загружает настройки и шрифты
     */
    fun zagruz() {
        Log.my("txtPage zagruz")
        // выбор источника перевода
        verPerevod = Txt.checkPerevod(ctx, sPref)

        // The defaults mean right-to-left flipping, following the reciter, and highlighting are
        // all on until changed in preferences.
        isQuranDirection = sPref.getBoolean("Quran_direction", true)
        // сообщить классу с текстом про таджвид
        val hasTadjvid = sPref.getBoolean("Quran_tadjvid", false)
        res.setTextTadjvid(hasTadjvid)
        isShowOther = sPref.getBoolean(MenuFMainUI.OPEN_AYA_MENU, true)


        // фон
        idBackground = MenuFMainUI.getBackWall(sPref, "back_25")

        // отступы
        txtOtstup = sPref.getInt("indent_text_group", 0)


        // слежение за чтецом
        isScrollPlayHorizontal = sPref.getBoolean("Sledovat_chtec", true)
        isScrollPlayVertical = sPref.getBoolean("Scroll_Vertical_chtec", true)
        isColorizeByChtec = sPref.getBoolean("Podkrashivat_za_chtecom", true)

        isFontZoom = sPref.getBoolean("two_fingers_work", true) // управление зумом двумя пальцами

        // центрирование
        centreArab = sPref.getInt("ArabCentre", 0)
        centrePerevod = sPref.getInt("PerevodCentre", 0)
        centreTranscript = sPref.getInt("TransCentre", 0)

        // размеры шрифтов
        rzmArabic = sPref.getInt("sizeFont_arab", 33)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 17)
        rzmTranscript = sPref.getInt("sizeFont_Tafsir", 17)

        // Default text color -0xcdcdce is opaque 0xFF323232.
        colorArabic = sPref.getInt("colorFont_arab", -0xcdcdce)
        colorPerevod = sPref.getInt("colorFont_Perevod", -0xcdcdce)

        // Line spacing is stored in tenths. Example: 12 becomes a multiplier of 1.2.
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10f

        // The Arabic size gets 3 sp added and is kept in pixels from here on. waitRun converts it
        // back to sp before saving.
        rzmArabic += 3
        rzmArabic = TahrirGlobal.convertSpToPixels(ctx, rzmArabic)

        // Falls back to Quran_8 when the preference holds null.
        fonVerAR = sPref.getString("ChooseFont_Arab", "fonts/Quran_8.ttf") ?: "fonts/Quran_8.ttf"
        isAlifLong = KoranResInst.isLongAlifFont(fonVerAR)
        idFontTL = res.getTahrirFontID(fonVerAR)

        // Шрифт для перевода
        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
    }

    /**
     * изменение размера шрифта движением двух пальцев
     *
     * @param y
     */
    fun fontSizeTwoFingers(y: Float) {
        // The gesture's y is compared by magnitude with the previous value. Shrinking stops once
        // the translation size reaches 6 and growing once it reaches 50.
        if (!isFontZoom) return
        var tmpY = y
        if (tmpY < 0) {
            tmpY *= -1f
        }
        // Example: translation size 17 and y moving from 100 to 120 grows it to 18, the transcript
        // by 1 and the Arabic pixel size through setTahrirFontSize with +2.
        if (lastFingersY > tmpY && rzmPerevod > 6) {
            rzmArabic = TahrirGlobal.setTahrirFontSize(ctx, rzmArabic, -2)
            // пропорционально уменьшаем и другие шрифты
            rzmPerevod = rzmPerevod - 1
            rzmTranscript = rzmTranscript - 1
        } else if (lastFingersY < tmpY && rzmPerevod < 50) {
            rzmArabic = TahrirGlobal.setTahrirFontSize(ctx, rzmArabic, 2)
            rzmPerevod = rzmPerevod + 1
            rzmTranscript = rzmTranscript + 1
        }
        // Stored even when no size changed, so the next call compares against this gesture
        // position.
        lastFingersY = tmpY
        setTextSizeInVisble3Pages()
        saveTextSize()
    }


    private fun saveTextSize() {
        // Debounces saving: each gesture restarts the 2 s wait, so only the size 2 s after the
        // last change is saved.
        myHandler.removeCallbacks(waitRun)
        myHandler.postDelayed(waitRun, 2000L)
    }

    // отложенное сохранение размеров шрифта
    private val myHandler = Handler(Looper.getMainLooper())
    /**
     * Converts the Arabic size from pixels back to sp, the unit in which the preference is stored.
     */
    private val waitRun = Runnable { MFont.saveSizeZoom(ctx, "pref_txtpageQuran", TahrirGlobal.convertPixelToSp(ctx, rzmArabic), rzmPerevod, rzmTranscript) }


    private fun setTextSizeInVisble3Pages() {
        // текущая страница и соседние по тегу "framePage"
        var layout1 = mViewPager!!.findViewWithTag<ViewGroup>("framePage$pagerPOS")
        // Only the current page and its two neighbours are resized, because ViewPager keeps those
        // instantiated. Pages built later read the new sizes directly.
        if (layout1 != null) {
            resizeTVs(layout1)
        }
        layout1 = mViewPager!!.findViewWithTag("framePage" + (pagerPOS - 1))
        if (layout1 != null) {
            resizeTVs(layout1)
        }
        layout1 = mViewPager!!.findViewWithTag("framePage" + (pagerPOS + 1))
        if (layout1 != null) {
            resizeTVs(layout1)
        }
    }

    /**
     * Walks the page's view tree recursively. Among TextViews, only the translation and transcript
     * ids get new sizes; titles and aya numbers stay unchanged.
     */
    private fun resizeTVs(viewpageLinLay: ViewGroup) {
        for (i in 0 until viewpageLinLay.childCount) {
            val nextChild = viewpageLinLay.getChildAt(i)
            if (nextChild is TextView) {
                val txtSize = when (nextChild.getId()) {
                    R.id.tvPerevodAyaName -> rzmPerevod
                    R.id.tv_common_content_transcript -> rzmTranscript
                    else -> null
                }
                if (txtSize != null)
                    nextChild.textSize = txtSize.toFloat()
            } else if (nextChild is TLabel) {
                // Arabic labels take the pixel size kept in rzmArabic.
                nextChild.textSize = rzmArabic.toFloat()
            } else if (nextChild is ViewGroup) { // linLay for cell mode
                resizeTVs(nextChild)
            }
        }

    }

    fun setScrollChtecHorizontal(isChecked: Boolean) {
        isScrollPlayHorizontal = isChecked
    }

    fun setScrollChtecVertical(isChecked: Boolean) {
        isScrollPlayVertical = isChecked
    }

    fun setColorizeAyaByChtec(isChecked: Boolean) {
        isColorizeByChtec = isChecked
    }

    companion object {
        /**
         * Arabic-Indic digits indexed by value, matching dig below position for position.
         */
        private val digAR = charArrayOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')
        private val dig = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')

        // находит ссылку под пальцем в тексте перевода и вызывает её обработчик
        private val ssilkaToch = View.OnTouchListener { v, event ->
            var toch = false // true = accept by the method, false = discard event
            val widget = v as TextView
            val text = widget.text
            val fact = Spannable.Factory.getInstance()
            val spantxt = fact.newSpannable(text)
            val action = event.action
            // Both DOWN and UP are consumed over a link so that the UP follows; onClick fires only
            // on UP.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Removes padding and adds scroll so that the point is in the text layout's
                // coordinates before the line and offset lookup.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY
                // позиция символа под пальцем
                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val links = spantxt.getSpans<ClickableSpan>(off, off, ClickableSpan::class.java)
                // The first ClickableSpan at the touched character is used, including the URLSpans
                // produced by Html.fromHtml.
                if (links.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP)
                        links[0].onClick(v)
                    toch = true
                }
            }
            toch
        }
    }
}
