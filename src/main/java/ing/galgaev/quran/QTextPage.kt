/*
 * Shows the Quran text as swipeable pages in a ViewPager, with a left drawer of reading settings,
 * per-page bookmarks, a go-to dialog and links to the audio player. onCreate reads the preference
 * file and the launching intent to choose the starting sura, aya and page, then builds the page
 * adapter. Page swipes update the title, the bookmark star and the current reading position.
 * Player callbacks mark and follow the playing aya, and preference changes refresh or rebuild the
 * adapter. Pager indexes and page numbers are converted through the getPagePos helpers according
 * to the paging direction, and the last position is saved in onDestroy.
 */
package ing.galgaev.quran

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.adapters.QTxtPageObjectAdapter
import ing.galgaev.quran.adapters.TextPageLeftMenuAdapter
import ing.galgaev.quran.animation.PagerCubeOutTransformer
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.common.VaiTouchEvents
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.QuranAudioService
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Implements five listener interfaces: preference changes, player callbacks (AudioLink), the go-to
 * dialog, drawer menu clicks, and the font-size and scroll gestures passed on by VaiTouchEvents.
 */
class QTextPage : AppCompatActivity(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    PlayQuranMAIN.AudioLink,
    DialogGoTo.iGoToEventListener,
    TextPageLeftMenuAdapter.iLeftMenuClickListner,VaiTouchEvents.iTouchInterface {

    private lateinit var sPref: SharedPreferences // настройки
    /**
     * Null until onCreateOptionsMenu runs. setStarIcon skips the icon while it is null, so a page
     * change before the menu exists is only logged.
     */
    private var menuItemStar: MenuItem? = null //звездочка в меню
    private lateinit var mViewPager: ViewPager //листалка
    private lateinit var appBarLayout: AppBarLayout //тулбар шит
    private lateinit var pageAdapter: QTxtPageObjectAdapter // адаптер
    private lateinit var digQPage: UtilsQPage  //класс работы со страницами
    private lateinit var  coordinLay: CoordinatorLayout  //общий кординатор
    private lateinit var mTitle: TextView  //верхний тайтл
    /**
     * Vertical scroll offset taken from the intent extra "coordYAya". The day/night button also
     * stores the adapter's scroll here and restores it after the pages are rebuilt.
     */
    private var coordLastAyaOnOpen: Int = 0 // последний скролл и запомненных аят
    private lateinit var  navi_panel: LinearLayout /* нижняя панель с кнопками навигации */
    /**
     * Stays 0 unless full screen is on. In that case insetViewMargins sets it to the negative
     * navigation bar height, and animateUp moves navi_panel to this translation.
     */
    private var bottomMargin:Int=0 // отступ нижней панели из-за панели навигации

    /**
     * Set by switchTextMode from the caller, overridden by saved instance state and toggled by the
     * Perevod menu item. It is passed to the adapter's constructor and to setMode.
     */
    private var isTxtListMode = false
    /**
     * Picks which index/page-number mapping the getPagePos helpers use. The stored default is
     * true.
     */
    private var isQuranDirection: Boolean = false
    private var isQuranTadjvid: Boolean = false
    private var isSledovat_chtec_horizontal: Boolean = false  //будет ли следовать за чтецом при ожидании перехода
    private var isSledovat_chtec_vertical: Boolean = false //будет ли следовать за чтецом при скролле
    private var isFullScreen: Boolean = false
    private var isColorizeByChtec: Boolean = false  //подкрашивать ли текст за чтецом

    /**
     * Current reading position. It is set from the first aya of each selected page while nothing
     * plays, and from every audio step while audio plays. It is written out in onDestroy and
     * onSaveInstanceState.
     */
    private var nomerSuri: Int = 0 //для поиска и передачи
    private var nomerAya: Int = 0  //для поиска и передачи
    /* Левое боковое меню */
    lateinit var mBokovoiLayout:DrawerLayout
    private lateinit var leftFrameLayout: FrameLayout
    lateinit var recyclerview: RecyclerView
    private lateinit var playerHelper: PlayQuranMAIN
    /**
     * Bookmarked page numbers stored as decimal strings. It is a mutable copy from
     * loadPageBookmark and is reloaded whenever the "Star_" key changes.
     */
    private lateinit var starsPages: MutableSet<String>
    private lateinit var touchEvents: VaiTouchEvents

    companion object {
        /**
         * An absent key yields an empty set, so callers never receive null. Every helper here uses
         * the same file, pref_txtpageQuran, and the same key, Star_.
         */
        fun loadPageBookmark(ctx: Context): MutableSet<String> {
            // копия, т.к. набор из SharedPreferences изменять нельзя
            return ctx.getSharedPreferences("pref_txtpageQuran", Context.MODE_PRIVATE)
                .getStringSet("Star_", LinkedHashSet<String>())?.let { LinkedHashSet(it) } ?: LinkedHashSet()
        }

        /**
         * apply() writes asynchronously. Per the SharedPreferences contract, a null set is the
         * same as removing the key. Because this activity listens on the same file, a write here
         * can reach the Star_ branch of onSharedPreferenceChanged.
         */
        fun savePageBookmark(ctx: Context, set: Set<String>?) {
            ctx.getSharedPreferences("pref_txtpageQuran", Context.MODE_PRIVATE).edit()
                .putStringSet("Star_", set)
                .apply()
        }

        /**
         * Removes every page bookmark. A listening QTextPage then reloads an empty set in its
         * Star_ branch.
         */
        fun deletePageBookmark(ctx: Context) {
            ctx.getSharedPreferences("pref_txtpageQuran", Context.MODE_PRIVATE).edit()
             .remove("Star_")
             .apply()
        }

    }

    /**
     * Work happens in this order: window mode from preferences, layout, first-launch setup,
     * reading flags, start position from the intent, then saved state. After that come the player,
     * drawer, touch handling, pager and listeners. Later steps depend on fields set by earlier
     * ones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sPref = getSharedPreferences("pref_txtpageQuran", MODE_PRIVATE)
        // полный экран или нет
        isFullScreen = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, false)

        if (isFullScreen) {
            enableEdgeToEdge()
            super.onCreate(savedInstanceState)  // обязательно после isFullScreen
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        } else {
            super.onCreate(savedInstanceState)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Must come before every findViewById below.
        setContentView(R.layout.quran_qtxt_base)

        MyApp.loadLocale(this)

        coordinLay =findViewById<CoordinatorLayout>(R.id.CoordBaseLayout)
        appBarLayout = findViewById<AppBarLayout>(R.id.app_bar)
        // тулбар из либ материал дизайн
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        mTitle = toolbar.findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)

        val typefaceTool = MFont.create(this, "fonts/Ru_13.ttf")
        if (MyApp.isFontsRU(this)) {
            mTitle.setTypeface(typefaceTool, Typeface.BOLD)
        }

        // Runs once, because the flag is written as false before the font preference screen and
        // the welcome message are opened. The font choice defaults to ChooseFont_Arab.
        if (sPref.getBoolean("firstOpenApp", true)) {
            sPref.edit().putBoolean("firstOpenApp", false).putString("lastFontPrefChoose", "ChooseFont_Arab").apply()
            Start.PrefFastFonts(this, "pref_txtpageQuran")
            Start.vaiMessage(this,getString(R.string.qpage_txt_first_message))
        }
        val sPrefMusic =getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE)
        // Receives both the app-wide preferences file and this screen's file.
        StartQuranMode.saveTextsByListMixPicked(sPrefMusic,sPref)

        if (isScreenON()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Only paints the navigation bar black in night mode. Nothing here resets the colour for
        // day mode.
        setBarNight(sPref.getBoolean("nightRead", false))

        isQuranDirection = sPref.getBoolean("Quran_direction", true)
        isQuranTadjvid = sPref.getBoolean("Quran_tadjvid", false)
        isSledovat_chtec_horizontal = sPref.getBoolean("Sledovat_chtec", true)
        isSledovat_chtec_vertical=sPref.getBoolean("Scroll_Vertical_chtec", true)
        isColorizeByChtec = sPref.getBoolean("Podkrashivat_za_chtecom", true)

        starsPages = loadPageBookmark(baseContext)
        digQPage = UtilsQPage(this)

        val intent = intent
        //если извне пришла страница, то она главенствует, иначе сура и аят открытия
        var startPageNum = intent.getIntExtra("page", -1)
        // A "page" extra takes priority, and sura and aya become the first aya on that page.
        // Otherwise sura and aya default to 1 and 1 and the page is computed from them. For
        // example, an intent without extras opens sura 1, aya 1 at scroll 0.
        if (startPageNum != -1) {
            val data = digQPage.getStartSuraAyaOnPage(reversePage(startPageNum))
            nomerSuri = data[0]
            nomerAya = data[1]
        }else {
            //иначе норм
            nomerSuri = intent.getIntExtra("nomerSuri", 1)
            nomerAya = intent.getIntExtra("nomerAya", 1)
            coordLastAyaOnOpen = intent.getIntExtra("coordYAya", 0)
            startPageNum = digQPage.getPageNumber(nomerSuri, nomerAya, true)
        }
        // в зависимости с какого упр - переключчить режим текст
        switchTextMode(intent)

        // Saved state restores only sura, aya and mode. The pager's start index below still comes
        // from startPageNum, which was taken from the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("sura_num_save")) {
            nomerSuri = savedInstanceState.getInt("sura_num_save")
            nomerAya = savedInstanceState.getInt("aya_num_save")
            isTxtListMode = savedInstanceState.getBoolean("state_mode")
        }

        // Created with the final sura/aya and before the adapter, which takes playerHelper as a
        // constructor argument.
        playerHelper = PlayQuranMAIN(this, nomerSuri, nomerAya, this)

        initLeftPanel()

        // Needs mBokovoiLayout, so it must follow initLeftPanel. Every touch on the activity is
        // routed through it by dispatchTouchEvent.
        touchEvents= VaiTouchEvents(mBokovoiLayout,this)

        Log.my(
            " Q_TextPage OnCreate() page = " + startPageNum + " nomerSuri = " + nomerSuri + " nomerAya = "
                    + nomerAya
        )


        pageAdapter = QTxtPageObjectAdapter(this, playerHelper, isTxtListMode)
        mViewPager = findViewById(R.id.common_pager)

        //адаптеру задается текущая страница начала
        mViewPager.adapter = pageAdapter
        // The adapter is set first so the index is valid. getPagePosMinus turns the page number
        // into a pager index. The page listener is added afterwards, so this initial selection
        // does not call setNewPageData.
        mViewPager.currentItem = getPagePosMinus(startPageNum)
        navi_panel = findViewById<LinearLayout>(R.id.navi_panel)


        findViewById<View>(R.id.bt_show_left_panel).setOnClickListener(naviClickListener)
        findViewById<View>(R.id.bt_go_to).setOnClickListener(naviClickListener)
        findViewById<View>(R.id.bt_day_night).setOnClickListener(naviClickListener)
        findViewById<View>(R.id.bt_start_play).setOnClickListener(naviClickListener)
        loadHeadBackground() // загрузить фон

        // Only selection matters. Each newly selected index updates the title, the star and the
        // reading position.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setNewPageData(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The first title always uses reversePage(startPageNum), whatever the direction. Later
        // titles come from getPageName.
        val pageTitle = pageWord() + reversePage(startPageNum)
        mTitle.text = pageTitle
        // true means reverse drawing order, as the ViewPager API requires for transformers that
        // overlap pages.
        mViewPager.setPageTransformer(true, PagerCubeOutTransformer())
        // Unregistered at the start of onDestroy.
        sPref.registerOnSharedPreferenceChangeListener(this)

        // прокрутка к аяту открытия с задержкой
        mViewPager.postDelayed({ pageAdapter.scrollToFirstOpenAya(nomerSuri, nomerAya,coordLastAyaOnOpen) }, 1000)

        val decorView = window.decorView
        if (isFullScreen)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        else
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE



        // Back first closes an open left drawer, and only finishes the activity when the drawer is
        // already closed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {    /* для возвращения в боковой меню */
                override fun handleOnBackPressed() {
                  when {
                        mBokovoiLayout.isDrawerOpen(
                            GravityCompat.START
                        ) -> {  // гравитация на лево
                            mBokovoiLayout.closeDrawer(GravityCompat.START) //закрыть панель
                        }
                        else -> {
                            finish()  // можно выходить
                        }
                    }
                }
            })

    }

    /**
     * A missing or null "fon_listmix" value falls back to back_24. PrefFastBack.getBackId turns
     * the stored name into the drawable id set on the coordinator.
     */
    private fun loadHeadBackground() {
        val idHead= sPref.getString("fon_listmix", "back_24")
        val backId = PrefFastBack.getBackId(idHead?:"back_24")
        coordinLay.setBackgroundResource(backId)
    }

    /**
     * Prefills the dialog with the first sura/aya of the current page. The user's choice comes
     * back through goToEvent.
     */
    private fun showgGoToDialog() {
        val suraAya = digQPage.getStartSuraAyaOnPage(getPagePosPlus(mViewPager.currentItem))
        DialogGoTo.show(this.supportFragmentManager, suraAya[0], suraAya[1])
    }

    /**
     * Dispatches the four bottom-panel buttons by view id.
     */
    private val naviClickListener = View.OnClickListener { v ->
        when (v.getId()) {
            R.id.bt_day_night -> {
                // Keeps the current scroll offset, because the switch goes through sPref. Any key
                // it changes reaches onSharedPreferenceChanged and rebuilds the pages. The playing
                // aya is re-sent and the offset is reapplied after 400 ms.
                coordLastAyaOnOpen = pageAdapter.rootScrollPosY
                Theme.dayNightSwitch(sPref) // day night
                playerHelper.sendActualPlayingSuraAya()
                mViewPager.postDelayed({ pageAdapter.scrollTo(coordLastAyaOnOpen) }, 400)
            }
            R.id.bt_show_left_panel -> showSuraSelectPanel()
            R.id.bt_go_to -> showgGoToDialog()
            R.id.bt_start_play -> play()
        }
    }

    /**
     * Открыть окно старта с данными исходя из текущей страницы
     */
    private fun play() {
        // Converts the pager index to a page number the same way the go-to dialog does, then
        // starts from that page's first aya.
        val suraAya = digQPage.getStartSuraAyaOnPage(getPagePosPlus(mViewPager.currentItem))
        PlayQuranMAIN.showDialogRangeTouchMode(this, suraAya[0], suraAya[1], false)
    }

    private fun initLeftPanel() {
        mBokovoiLayout = findViewById(R.id.drawer_layout)
        leftPanel()
    }

    /**
     * Called for every drawer item that is not a checkbox.
     */
    fun closeDrawer(){
        mBokovoiLayout.closeDrawer(leftFrameLayout)
    }

    /**
     * Items are matched by their title string id, and ids not listed are ignored. Checkbox items
     * leave the drawer open so several toggles can be made in a row.
     */
    override fun leftMenuClick(item: TextPageLeftMenuAdapter.Item) {

        if (!item.isCheckbox()) closeDrawer()
        val name= item.idTitle

        when (name) {
            R.string.reading_rules -> Start.FragBox(this,"fragTajvidRules")
            R.string.menu_item_prefer_text -> Start.PrefFastFonts(this,"pref_txtpageQuran")
            R.string.menu_item_change_back -> Start.PrefFastBack(this,"pref_txtpageQuran")

            R.string.display_always_on -> switchDisplayAlwaysOn()
            R.string.tit_tadzhvid -> switchQuranTadjvid()
            R.string.menu_item_quran_direction -> switchQuranDirection()
            R.string.isFullScreen_title -> switchFullScreen()
            R.string.Sledovat_chtec_horizont ->  switchMoveWithAutioHorizontal()
            R.string.Sledovat_chtec_vertical -> switchMoveWithAutioVertical()
            R.string.Podkrashivat_chtec_summary -> highlightAudio()
            // Flips text mode in place. Re-sending the playing aya restores its highlight on the
            // rebuilt pages.
            R.string.Perevod ->{
                isTxtListMode = !isTxtListMode
                refreshAdapterLite()
                playerHelper.sendActualPlayingSuraAya()
            }
        }
    }


    private fun leftPanel() {
         leftFrameLayout = findViewById(R.id.left_drawer_frame)
         recyclerview=findViewById(R.id.left_drawer_recycle)
        recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is given sPref to read item states and this activity to receive clicks.
        recyclerview.adapter= TextPageLeftMenuAdapter(sPref,this)

   }

    private fun isScreenON(): Boolean {
        // Defaults to true: the screen stays on until the user turns it off.
        return sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)
    }

    /**
     * position is a pager index. The title and the star are converted from it separately, via
     * getPageName and getPagePosPlus.
     */
    private fun setNewPageData(position: Int) {
        mTitle.text = getPageName(position)
        setStarIcon(getPagePosPlus(position))
        // The page's first aya is the reading position saved on exit, unless the reciter leads.
        if (!playerHelper.isPlayNow()) {
            val suraAyaOnPage = digQPage.getStartSuraAyaOnPage(getPagePosPlus(position))
            nomerSuri = suraAyaOnPage[0]
            nomerAya = suraAyaOnPage[1]
        }

    }

    private fun switchTextMode(intent: Intent) {
        // A missing or unknown caller leaves isTxtListMode unchanged.
        val otKogoPrishel = intent.getStringExtra("otKogoPrishel") ?: ""
        when (otKogoPrishel) {
            "pref_QuranPapper" -> isTxtListMode = true
            "ing.galgaev.quran_preferences" -> isTxtListMode = false
        }
    }

    private fun setBarNight(isNight: Boolean) {
        if (isNight) {
            window.navigationBarColor= ContextCompat.getColor(this,R.color.black)
        }
    }

    /**
     * For example, with isQuranDirection false, index 0 maps to 0 and is shown as "page 1". With
     * it true, reversePage(index) is shown without adding 1.
     */
    private fun getPageName(position: Int): String {
        var pos = position // посмотрели у адоптера кого нужн отобразить
        pos = getPagePos(pos)
        return pageWord() + if (!isQuranDirection) pos + 1 else pos
    }

    private fun pageWord(): String {
        val word = getString(R.string.page_short)
        // The word is lowercased with the default locale and followed by a space. For example,
        // "Page" becomes "page ".
        return word.lowercase(Locale.getDefault()) + " "
    }

    /**
     * Проверить, есть ли закладка на странице
     *
     * @param c номер страницы
     * @return true, если страница в закладках
     */
    private fun isStarPage(c: String): Boolean {
        return starsPages.contains(c)
    }

    /**
     * @param c переданная страница
     * Переключение закладки
     */
    private fun switchStars(c: String) {
        val newst: String
        if (isStarPage(c)) { // Есть
            starsPages.remove(c)
            newst = getString(R.string.bookmark_deleted, c)
        } else
        { // Нет
            starsPages.add(c)
            newst = getString(R.string.bookmark_added)
        }
        showToastShort(newst)
        setStarIcon(c.toInt())
        savePageBookmark(this, starsPages)
    }

    /**
     * Обновить иконку закладки для страницы
     */
    private fun setStarIcon(position: Int) {
        val isStar = isStarPage(position.toString())
        if (menuItemStar != null) {
            if (isStar)
                menuItemStar!!.setIcon(R.drawable.ic_menu_star_full_grey_24dp)
            else
                menuItemStar!!.setIcon(R.drawable.ic_menu_star_grey_24dp)
        }

        Log.my("setStarIcon  " + isStar + "  закладка  " + position)
    }

    private fun showToastShort(title: String) {
        VaiToast(this,title, Gravity.BOTTOM, 20, Toast.LENGTH_SHORT)
    }

    /**
     * setStarIcon is not called here, so the star reflects the current page only from the next
     * setStarIcon call onward.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.quran_txt_page, menu)
        menuItemStar = menu.findItem(R.id.item_bookmark)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.item_bookmark) {
            // Bookmarks are keyed by page number, so the current pager index is converted first.
            // Other menu items go straight to super.
            val lastPagePos = getPagePosPlus(mViewPager.currentItem).toString()
            switchStars(lastPagePos)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a fresh adapter, used when direction or tajwid changes, then restores the given
     * index. curPage is a pager index in the new adapter.
     */
    private fun refreshAdapterData(curPage: Int) {
        pageAdapter = QTxtPageObjectAdapter(this, playerHelper, isTxtListMode)
        pageAdapter.setMode(isTxtListMode)
        mViewPager.adapter = pageAdapter
        mViewPager.currentItem = curPage
    }

    /**
     * Drawer toggles write to this same file, so their changes also arrive here. "start_page_pos"
     * and "Sledovat_chtec" are ignored, and "Star_" only reloads bookmarks and the star. Every
     * other key, including "nightRead", refreshes the pages, and "fon_listmix" also reloads the
     * background.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        Log.my( "Q_TextPage onSharedPreferenceChanged()  key = $key")
        if(key==null) return
        when(key){
            "start_page_pos" -> return
            "Star_"-> {
                starsPages = loadPageBookmark(baseContext)
                setStarIcon(getPagePosPlus(mViewPager.currentItem))
                return
            }
            "Sledovat_chtec" -> return
            "nightRead" ->
                if(sharedPreferences.getBoolean(key,false)) setBarNight(true)
            else -> {}
        }
        refreshAdapterLite()
        if (key=="fon_listmix") loadHeadBackground() // загрузить фон
    }

    /**
     * Keeps the same adapter and updates its mode and visibility. Reassigning it makes the pager
     * recreate its pages, and the saved index keeps the reader on the same page.
     */
    private fun refreshAdapterLite() {
        val curPage = mViewPager.currentItem
        pageAdapter.setMode(isTxtListMode)
        pageAdapter.changeVISIBILITY()
        mViewPager.adapter = pageAdapter
        mViewPager.currentItem = curPage
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Every touch event is handed to VaiTouchEvents, and its return value is the result.
        return touchEvents.dispatchTouchEvent(motionEvent)
    }

    override fun fontSizeChange(fSize: Float) {
        // Receives the size from the two-finger gesture and applies it to the pages.
        pageAdapter.fontSizeTwoFingers(fSize)
    }

    override fun crutimUpActions() {
        animateFall(navi_panel)
    }

    override fun crutimDownActions() {
        animateUp(navi_panel)
    }

    /**
     * Slides the panel down by its own bottom coordinate, which moves it out of view.
     */
    private fun animateFall(view: View) {
        view.animate()
            .translationY(view.bottom.toFloat())
            .setInterpolator(AccelerateInterpolator())
            .start()
    }

    /**
     * Returns the panel to bottomMargin: 0 normally, or minus the navigation bar height in full
     * screen.
     */
    private fun animateUp(view: View) {
        view.animate()
            .translationY(bottomMargin.toFloat())
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Reads the stored flag, writes its inverse, sends the inverse to the adapter and mirrors it
     * in the field. For example, a stored true becomes false everywhere.
     */
    private fun highlightAudio() {

        isColorizeByChtec=sPref.getBoolean("Podkrashivat_za_chtecom", true)
        sPref.edit().putBoolean("Podkrashivat_za_chtecom", !isColorizeByChtec).apply()
        pageAdapter.setColorizeAyaByChtec(!isColorizeByChtec)
        isColorizeByChtec=!isColorizeByChtec
    }

    /**
     * Same toggle pattern. Turning following on marks the current aya, while turning it off passes
     * -1, which markPlaying treats as clearing the aya highlight.
     */
    private fun switchMoveWithAutioHorizontal() {
        isSledovat_chtec_horizontal=sPref.getBoolean("Sledovat_chtec", true)
        sPref.edit().putBoolean("Sledovat_chtec", !isSledovat_chtec_horizontal).apply()
        markPlaying(nomerSuri, if (!isSledovat_chtec_horizontal) nomerAya else -1)
        pageAdapter.setScrollChtecHorizontal(!isSledovat_chtec_horizontal)
        isSledovat_chtec_horizontal=!isSledovat_chtec_horizontal
    }

    /**
     * Same toggle pattern for vertical following. markPlaying reads the field to decide whether to
     * collapse the app bar.
     */
    private fun switchMoveWithAutioVertical() {
        isSledovat_chtec_vertical=sPref.getBoolean("Scroll_Vertical_chtec", true)
        sPref.edit().putBoolean("Scroll_Vertical_chtec", !isSledovat_chtec_vertical).apply()
        pageAdapter.setScrollChtecVertical(!isSledovat_chtec_vertical)
        isSledovat_chtec_vertical=!isSledovat_chtec_vertical
    }

    /**
     * Window flags are applied only in onCreate, so the activity is recreated. Saved state carries
     * sura, aya and mode across.
     */
    private fun switchFullScreen() {
        isFullScreen = !sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, false)
        sPref.edit().putBoolean(MenuFMainUI.SCREEN_IS_FULL, isFullScreen).apply()
        recreate()
    }

    /**
     * The keep-screen-on flag is applied to the window at once as well as stored.
     */
    private fun switchDisplayAlwaysOn() {
        val isDisplayAlwaysOn = isScreenON()
        val newDisplay = !isDisplayAlwaysOn
        sPref.edit().putBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, newDisplay).apply()
        if (!isDisplayAlwaysOn)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    /**
     * Переключить направление листания и пересоздать адаптер
     */
    private fun switchQuranDirection() {
        // The stored value is inverted and shown as a toast. The new index is computed from the
        // old index before the new adapter is attached, and the star is then refreshed with the
        // new mapping.
        isQuranDirection = !sPref.getBoolean("Quran_direction", true)
        sPref.edit().putBoolean("Quran_direction", isQuranDirection).apply()
        if (!isQuranDirection)
            VaiToast(this,getString(R.string.flipping_right),Gravity.CENTER,0,Toast.LENGTH_LONG)
        else
            VaiToast(this,getString(R.string.flipping_left),Gravity.CENTER,0,Toast.LENGTH_LONG)

        refreshAdapterData(reversePage(mViewPager.currentItem) - 1)
        setStarIcon(getPagePosPlus(mViewPager.currentItem))

    }

    /**
     * Tajwid is toggled and the adapter rebuilt at the same pager index.
     */
    private fun switchQuranTadjvid() {
        isQuranTadjvid = !sPref.getBoolean("Quran_tadjvid", false)
        sPref.edit().putBoolean("Quran_tadjvid", isQuranTadjvid).apply()
        refreshAdapterData(mViewPager.currentItem)
    }


    /* переход к суре и аяту */
    fun perehodSura(sura: Int, aya: Int) {
        // The result of getPageNumber with the current direction is assigned directly as the pager
        // index. A change of page then runs setNewPageData through the page listener.
        val pageNum = digQPage.getPageNumber(sura, aya, isQuranDirection)
        mViewPager.currentItem = pageNum
    }

    private fun showSuraSelectPanel() {
        mBokovoiLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Each player step highlights the aya and makes it the reading position, which setNewPageData
     * leaves alone while playback runs.
     */
    override fun audioNextStep(index: Int,  playerPosSura: Int, playerPosAya: Int) {
        markPlaying(playerPosSura, playerPosAya)
        nomerSuri = playerPosSura
        nomerAya = playerPosAya
    }

    /**
     * The page is computed with the current direction. An aya of -1 is used by callers to clear
     * the highlight. The app bar is collapsed only when vertical following is on.
     */
    private fun markPlaying(playerPosSura: Int, playerPosAya: Int) {
        Log.d("myLogs", " playerPosSura " + playerPosSura + " playerPosAya " + playerPosAya)
        val startPageSave = digQPage.getPageNumber(playerPosSura, playerPosAya, isQuranDirection)
        if (isSledovat_chtec_vertical) {
            // скроллим только чтецом
            appBarLayout.setExpanded(false)
        }
        pageAdapter.playingAyaNow(startPageSave, playerPosSura, playerPosAya)

    }

    // остановка плеера - снять подсветку аята
    override fun audioStop(playerPosSura: Int, playerPosAya: Int) {
        markPlaying(playerPosSura, -1)
    }

    /**
     * Not used by this screen.
     */
    override fun playAudio(index: Int) {}
    override fun scrolLV(index: Int) {}

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible.
        QuranAudioService.restoreHafsQiraaAudio(this)
    }

    /**
     * Page number to pager index. With direction false it returns reversePage(page) - 1; with true
     * it returns the value unchanged.
     */
    private fun getPagePosMinus(position: Int): Int {
        return if (!isQuranDirection) reversePage(position) - 1 else position
    }

    /**
     * Pager index to page number. With direction false it returns index + 1, for example 4 becomes
     * 5; with true it returns reversePage(index).
     */
    private fun getPagePosPlus(position: Int): Int {
        return if (isQuranDirection) reversePage(position) else position+1
    }

    /**
     * Like getPagePosPlus but without the +1 in the non-reversed case, which getPageName adds
     * itself.
     */
    private fun getPagePos(position: Int): Int {
        return if (isQuranDirection) reversePage(position) else position
    }

    private fun reversePage(position: Int): Int {
        return UtilsQPage.reverseNumPager(position)
    }


    /**
     * Сохраняет последнюю страницу, суру, аят и скролл при уничтожении
     */
    override fun onDestroy() {
        // Unregistered before saving, so the writes made by saveLastPagePos do not reach
        // onSharedPreferenceChanged during teardown.
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        val startPageSave =getPagePosMinus(mViewPager.currentItem)
        digQPage.saveLastPagePos(sPref, startPageSave,nomerSuri,nomerAya,pageAdapter.rootScrollPosY)

        super.onDestroy()
    }

    override fun onPause() {
        // The service is bound only between onResume and onPause, so player callbacks arrive only
        // while the screen is in the foreground.
        playerHelper.unBindService()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        playerHelper.bindServicePlayer()

        // After rebinding, the playing aya is requested again so its highlight reappears.
        playerHelper.sendActualPlayingSuraAya()
    }
    override fun onPostResume() {
        super.onPostResume()
        // Re-installed on every resume and removed after its first call, so later inset changes
        // are ignored until the next resume. The insets are returned unchanged.
        window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            if (isFullScreen) insetViewMargins()

            // снять слушатель после первого вызова
            view.setOnApplyWindowInsetsListener(null)
            windowInsets
        }

    }
    private fun insetViewMargins() {
        // The player receives the positive height. The field is then negated so animateUp lifts
        // the panel above the bar; a 48 px bar, for example, gives a translation of -48.
        bottomMargin = AndroidTheme.getNavigationBarHeight(this)
        playerHelper.setBottomMargin(bottomMargin)
        bottomMargin *= -1
        animateUp(navi_panel)
        Log.my ( "! bottomMargin = ${bottomMargin * -1}")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("myLogs", "Q_TextPage - onActivityResult ")
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            data?.getIntExtra("share_version", -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the keys that onCreate reads back. The pager index itself is not saved.
        outState.putInt("sura_num_save", nomerSuri)
        outState.putInt("aya_num_save", nomerAya)
        outState.putBoolean("state_mode", isTxtListMode)
        super.onSaveInstanceState(outState)
    }

    /* переход из диалога GoTo */
    override fun goToEvent(suraNum: Int, ayaNum: Int) {
        // Uses the same page lookup and index assignment as the drawer's sura jump.
        perehodSura(suraNum, ayaNum)
    }

    /**
     * These player callbacks need no handling on this screen.
     */
    override fun audioBottomNext(index: Int) {}
    override fun audioBottomPrevious(index: Int) {}
    override fun audioError(index: Int) {}
}
