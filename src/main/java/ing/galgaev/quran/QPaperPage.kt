/*
 * Shows the Quran as swipeable mushaf page images in a ViewPager and ties them to an audio player,
 * a bookmark star, a drawer menu and settings kept in preferences. Pager positions are turned into
 * page numbers with reverseNumPager before UtilsQPage lookups, while bookmarks are keyed by the
 * raw position. Player callbacks move the pager and ask the page adapter to highlight the current
 * ayah. nomerSuri and nomerAya are shared state written by the player, page swipes, the go-to
 * dialog and restored instance state. Preference changes arrive through onSharedPreferenceChanged,
 * which rebuilds the adapter, reloads bookmarks or swaps the background.
 */
package ing.galgaev.quran

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.slider.RangeSlider

import ing.galgaev.quran.activity.YouTurbActivity
import ing.galgaev.quran.adapters.PapperAyaPageObjectAdapter
import ing.galgaev.quran.adapters.QuranPapperLeftMenuAdapter
import ing.galgaev.quran.animation.PagerStackTransformer
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.common.UtilsQPage.Companion.PAGE_RUB
import ing.galgaev.quran.common.UtilsQPage.Companion.getJuzFromPage
import ing.galgaev.quran.common.UtilsQPage.Companion.reverseNumPager
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.dialog.DialogQPaperMushaf
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.func.isTv
import ing.galgaev.quran.func.logViewName
import ing.galgaev.quran.intrface.VisibleClickInterface
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.PngService
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory

import java.util.Locale

class QPaperPage : AppCompatActivity(), PlayQuranMAIN.AudioLink,
    QuranPapperLeftMenuAdapter.iLeftMenuClickListner,
    SharedPreferences.OnSharedPreferenceChangeListener,
    DialogGoTo.iGoToEventListener, View.OnClickListener, SearchView.OnQueryTextListener,
    PapperAyaPageObjectAdapter.DowloaDBinterface, VisibleClickInterface {

    /**
     * Bundle keys under which onSaveInstanceState keeps the current sura and ayah; onCreate reads
     * them back only when the sura key is present.
     */
    private val STATE_SURA = "sura_num_save"
    private val STATE_AYAH = "aya_num_save"

    /**
     * ViewPager that holds the page images and tracks whether the title, player and navigation
     * panels are shown, reporting each change through the VisibleClickInterface given to init. It
     * shows nothing itself; the activity hides or shows the views and system bars.
     */
    class Content(context: Context, attrs: AttributeSet) : ViewPager(context, attrs),
        View.OnClickListener {
        private var clickInterface: VisibleClickInterface? = null

        /**
         * Mirrors what was last sent to setVisiblePanels, so that myClick can toggle from it and
         * the activity's back handling can test it.
         */
        var isPanelVisible: Boolean = true

        /**
         * Adds a selectable text view built from a string resource as a child of the pager at
         * construction time, before any adapter is set.
         */
        init {
            val tx = TextView(context)
            tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tx.text = context.getString(R.string.ReverbationEND_summary)
            tx.isClickable = false
            tx.setOnClickListener(this)
            tx.setTextIsSelectable(true)
            addView(
                tx,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        override fun onClick(v: View) {
            myClick()
        }

        /**
         * Stores the listener and pushes a visible state at once, so the panels start shown.
         */
        fun init(inter: VisibleClickInterface) {
            clickInterface = inter
            setNavVisibility(true)
        }

        /**
         * Each time the window becomes visible or hidden the panels are forced back to visible, so
         * returning to the screen never leaves them hidden.
         */
        override fun onWindowVisibilityChanged(visibility: Int) {
            super.onWindowVisibilityChanged(visibility)
            isPanelVisible = true
            setNavVisibility(true)
            Log.my("onWindowVisibilityChanged ")
        }

        /**
         * Flips the stored flag and reports it. Example: visible true becomes false, so the
         * activity hides the system bars and the three panels.
         */
        fun myClick() {
            isPanelVisible = !isPanelVisible
            setNavVisibility(isPanelVisible)
            Log.my("onClick panelIsVisible = $isPanelVisible")
        }

        /**
         * Does nothing until init has supplied a listener, because clickInterface starts as null.
         */
        fun setNavVisibility(isPanelVisible: Boolean) {
            Log.my("setNavVisibility ")
            clickInterface?.setVisiblePanels(isPanelVisible)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the panels' space in the layout, so the pages do not jump
     * when they toggle. windowInsetsController stays null until onPostResume, so the system bars
     * only react after the first resume. In player touch mode the range slider takes the opposite
     * state and shows while the panels are hidden.
     */
    override fun setVisiblePanels(isPanelVisible: Boolean) {
        if (isPanelVisible) windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        else windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
        frameTitle.visibility = if (isPanelVisible) View.VISIBLE else View.INVISIBLE
        framePlayer.visibility = if (isPanelVisible) View.VISIBLE else View.INVISIBLE
        naviPanel.visibility = if (isPanelVisible) View.VISIBLE else View.INVISIBLE
        // Content.init calls here from onCreate before setFirstAdapter creates pageAdapter, so
        // this guard keeps that first call from reading an uninitialized lateinit.
        if (this::pageAdapter.isInitialized) {
            if (pageAdapter.isPlayerTouchMode()) sliderVisible(!isPanelVisible)
        }
    }

    /**
     * Sets the pager's flag as well as the views, so the next tap on the pager toggles from the
     * right state.
     */
    fun hidePanels() {
        customViewPager.isPanelVisible = false
        setVisiblePanels(false)
    }

    fun showPanels() {
        customViewPager.isPanelVisible = true
        setVisiblePanels(true)
    }

    private lateinit var customViewPager: Content
    private lateinit var mBokovoiLayout: DrawerLayout
    private lateinit var pageAdapter: PapperAyaPageObjectAdapter
    private lateinit var frameTitle: ConstraintLayout
    private lateinit var framePlayer: FrameLayout
    private lateinit var naviPanel: LinearLayout
    private lateinit var qP: UtilsQPage
    private lateinit var playerHelper: PlayQuranMAIN
    private lateinit var sPref: SharedPreferences
    private lateinit var model: DownloadTxtViewModel
    private lateinit var fragManager: FragmentManager
    /**
     * Page to open. -1 means "work it out from nomerSuri and nomerAya", and the player and go-to
     * paths reset it to -1 after moving.
     */
    private var openNumOfPage: Int = 0
    private var nomerSuri: Int = 0
    private var nomerAya: Int = 0
    /**
     * Pager position of the last page the player scrolled to; hScroll uses it to clear the
     * highlight on the page being left.
     */
    private var lastPage = 0
    private lateinit var leftFrameLayout: FrameLayout
    lateinit var recyclerview: RecyclerView
    /**
     * Whether the pager follows the reciter, read from "Sledovat_chtec" with a default of true.
     */
    private var isSledovatChtec: Boolean = false
    private var isFullScreen: Boolean = true
    /**
     * Lets each qiraat toast in setMushafAudio show once. It is reset to true only when
     * "mushaf_ver" changes.
     */
    private var isShowToastAudioNoneHafs = true
    /**
     * Bookmarked pages as strings of pager positions, not of printed page numbers.
     */
    private var starsPages = mutableSetOf<String>()
    private lateinit var barTitle: TextView
    private lateinit var titleLeft: TextView
    private lateinit var titleRight: TextView
    private lateinit var ivBookmark: ImageView
    private lateinit var ivTouchModePlayer: ImageView
    private lateinit var lefPanelButton: RelativeLayout
    private lateinit var rangeSlider: RangeSlider
    private var windowInsetsController: WindowInsetsControllerCompat? = null
    private var landscape: Boolean = false
    /**
     * Navigation bar height used as a margin by topPanelMargin and playerPanelBottomMargin, set
     * when insets are first applied.
     */
    private var bottomMargin = 0

    private val REQUEST_EXTERNAL_STORAGE = 1

    /**
     * Handles back in priority order: close an open drawer, else leave player touch mode, else
     * exit. On a TV, back first hides visible panels, and exiting then needs a second press within
     * 2000 ms. Example: a press at t shows the toast and stores t; a press at t+1500 finishes; a
     * press at t+2500 only shows the toast again.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (mBokovoiLayout.isDrawerOpen(GravityCompat.START)) {
                mBokovoiLayout.closeDrawer(GravityCompat.START)
            } else if (pageAdapter.isPlayerTouchMode()) {
                setTouchMode(false)
            } else {
                if (isTv(this@QPaperPage)) {
                    if (customViewPager.isPanelVisible) hidePanels()
                    else {
                        if (backPressedTime + 2000 > System.currentTimeMillis()) {
                            Log.my("backPressedTime + 2000 ")
                            backToast.cancel()
                            finish()
                        } else {
                            backToast =
                                Toast.makeText(
                                    baseContext,
                                    getString(R.string.press_again_to_exit),
                                    Toast.LENGTH_SHORT
                                )
                            backToast.show()
                        }
                        // Stored after both branches, so every press with the panels hidden opens
                        // a new 2000 ms window.
                        backPressedTime = System.currentTimeMillis()
                    }
                } else {
                    finish()
                }
            }
        }
    }

    var backPressedTime: Long = 0
    private lateinit var backToast: Toast
    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen preference is read before super.onCreate so edge-to-edge and the
        // no-limits flag are applied before the window content is created; switchFullScreen relies
        // on recreate to pass through here again.
        sPref = getSharedPreferences("pref_QuranPapper", MODE_PRIVATE)
        isFullScreen = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, true)
        if (isFullScreen) {
            enableEdgeToEdge()
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        // The app locale is loaded before super.onCreate so the strings resolved while the
        // activity is created come out in that language.
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quran_papper_appcombat)
        WindowCompat.setDecorFitsSystemWindows(window, !isFullScreen)

        model = ViewModelProvider(
            this, MushafDownloadFactory(
                application,
                ""
            )
        ).get(DownloadTxtViewModel::class.java)
        // LiveData calls this observer only once the activity is at least started, which is after
        // onCreate has set pageAdapter and customViewPager. Any result whose dbVer is not "error"
        // makes the adapter reload its database and the click coordinates of the current page.
        model.getSelected().observe(this, Observer { item ->
            if (item.dbVer != "error") {
                pageAdapter.loadDataBase()
                pageAdapter.getClickCoord(
                    reverseNumPager(
                        customViewPager.currentItem
                    )
                )
            }
        })

        qP = UtilsQPage(this)
        // Missing extras give -1 for the page and 1:1 for the sura and ayah.
        openNumOfPage = intent.getIntExtra("openNumOfPage", -1)
        nomerSuri = intent.getIntExtra("nomerSuri", 1)
        nomerAya = intent.getIntExtra("nomerAya", 1)

        // Restored sura and ayah replace the intent's values, but they decide the opened page only
        // when the intent carried no page number.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_SURA)) {
                Log.my(" savedInstanceState ")
                nomerSuri = savedInstanceState.getInt(STATE_SURA)
                nomerAya = savedInstanceState.getInt(STATE_AYAH)
            }
        }
        Log.my("page number $openNumOfPage")

        if (openNumOfPage == -1) openNumOfPage = qP.getPageNumber(nomerSuri, nomerAya, true)
        Log.my(
            "Сура-$nomerSuri аят-$nomerAya Стр. $openNumOfPage Реверс " +
                    reverseNumPager(
                        openNumOfPage
                    )
        )

        // The helper gets the starting sura and ayah plus this activity as its AudioLink, so audio
        // progress comes back through audioNextStep and audioStop.
        playerHelper = PlayQuranMAIN(this, nomerSuri, nomerAya, this)
        playerHelper.setIconsWhite()

        rangeSlider = findViewById(R.id.slider)!!
        playerHelper.setSeekRangeView(rangeSlider)

        // a copy, so that changes are not made to the set held by SharedPreferences
        starsPages = sPref.getStringSet("Star_", mutableSetOf<String>())?.toMutableSet() ?: mutableSetOf()
        ivBookmark = findViewById(R.id.iv_bookmark)!!
        // The bookmark key is the current pager position, the same key setBookmarkStarIcon checks.
        ivBookmark.setOnClickListener {
            switchStars(customViewPager.currentItem.toString())
        }
        // openNumOfPage is a pager position here, because the -1 case above is filled from
        // getPageNumber with true, the form that hScroll and perehodSura also assign to
        // currentItem.
        setBookmarkStarIcon(openNumOfPage)

        ivTouchModePlayer = findViewById(R.id.iv_player_touch_mode)!!
        ivTouchModePlayer.setOnClickListener { setTouchMode(!pageAdapter.isPlayerTouchMode()) }

        frameTitle = findViewById(R.id.frame_title)!!
        framePlayer = findViewById(R.id.frame_player)!!
        naviPanel = findViewById(R.id.navi_panel)!!
        barTitle = findViewById(R.id.bar_title)!!
        titleLeft = findViewById(R.id.title)!!
        titleRight = findViewById(R.id.titleRight)!!
        lefPanelButton = findViewById(R.id.bt_show_left_panel)!!
        lefPanelButton.setOnClickListener(this)

        findViewById<View>(R.id.bt_go_to).setOnClickListener(this)
        findViewById<View>(R.id.bt_day_night).setOnClickListener(this)
        findViewById<View>(R.id.bt_start_play).setOnClickListener(this)

        customViewPager = findViewById(R.id.content)!!
        customViewPager.setPageTransformer(
            true,
            PagerStackTransformer()
        )
        // Gives the pager this activity as its listener and shows the panels straight away.
        customViewPager.init(this)

        // D-pad arrows send focus to the page image; centre, space and enter bring up the panels
        // and focus the left menu button. Both cases consume the key, and any other key is passed
        // on.
        customViewPager.setOnKeyListener{ view: View, i: Int, keyEvent: KeyEvent ->
            when (i) {
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    pageAdapter.setFocusToImage()
                    true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_ENTER -> {
                    setFocusNaviButton()
                    true
                }
                else -> { false }
            }
        }

        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isSledovatChtec = sPref.getBoolean("Sledovat_chtec", true)
        // Registered here and removed in onDestroy, so preference changes are followed for the
        // whole life of the activity, including while paused.
        sPref.registerOnSharedPreferenceChangeListener(this)

        setInfoTitleText(openNumOfPage)
        fragManager = supportFragmentManager
        VaiFolder.checkPermissons(this, REQUEST_EXTERNAL_STORAGE)

        // The adapter is created only after playerHelper and the title exist, because it is built
        // around the player helper.
        setFirstAdapter()

        // Every swipe or programmatic change of currentItem passes through setNewPageData, which
        // refreshes the title, the star and the tracked sura/ayah.
        customViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                Log.my("onPageSelected $i")
                setNewPageData(i)
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.my("onPageScrollStateChanged $state")
            }
        })
        initLeftPanel()

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // On a TV every view that gains focus gets a green outline background so the D-pad
        // position stays visible.
        if (isTv(this)){
            mBokovoiLayout.viewTreeObserver?.addOnGlobalFocusChangeListener { view, view2 ->
                if (view2 != null) {
                    view2.setBackgroundResource(R.drawable.tv_focus_outline_fill_green)
                    logViewName(this, view2)
                }
            }
        }
    }

    /**
     * Deferred with post so the panels are made visible before the button asks for focus.
     */
    fun setFocusNaviButton() {
        lefPanelButton.post {
            showPanels()
            lefPanelButton.requestFocus()
        }
    }

    /**
     * The insets controller is fetched here, after resume, and setVisiblePanels uses it from then
     * on. Transient bars let a swipe bring the system bars back briefly while they are hidden.
     */
    override fun onPostResume() {
        super.onPostResume()
        windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val decorView =  window.decorView
        // The listener removes itself after the first dispatch, so margins are worked out once per
        // resume from the orientation at that moment. The insets are returned unchanged.
        decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            landscape = resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
            bottomMargin = AndroidTheme.getNavigationBarHeight(this)
            topPanelMargin()
            playerPanelBottomMargin()
            view.setOnApplyWindowInsetsListener(null)
            windowInsets
        }

    }

    /**
     * Full screen only: the title is pushed below an action-bar-height top margin, and in
     * landscape it gets the navigation bar height on both sides.
     */
    private fun topPanelMargin() {
        if (isFullScreen) {
            val params = frameTitle.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = AndroidTheme.getActionBarHeight(this)
            if (landscape) {
                params.leftMargin = bottomMargin
                params.rightMargin = bottomMargin
            }
            frameTitle.layoutParams = params
        }
    }

    /**
     * Full screen only. In portrait the navigation panel sits above the navigation bar through a
     * bottom margin and the player frame has no margins. In landscape both get the bar height as
     * left and right margins. Example: a bar of 48 px gives the navi panel margins 0,0,0,48 in
     * portrait and 48,0,48,0 in landscape.
     */
    private fun playerPanelBottomMargin() {
        if (isFullScreen) {
            val params = naviPanel.layoutParams as ViewGroup.MarginLayoutParams
            if (landscape) params.setMargins(
                /* left = */ bottomMargin,
                /* top = */ 0,
                /* right = */ bottomMargin,
                /* bottom = */ 0
            ) else {
                params.setMargins(
                    /* left = */ 0,
                /* top = */ 0,
                /* right = */ 0,
                /* bottom = */ bottomMargin
                )
            }
            naviPanel.layoutParams = params

            val params2 = framePlayer.layoutParams as ViewGroup.MarginLayoutParams
            if (landscape) params2.setMargins(
                /* left = */ bottomMargin,
                /* top = */ 0,
                /* right = */ bottomMargin,
                /* bottom = */ 0
            ) else {
                params2.setMargins(
                    /* left = */ 0,
                    /* top = */ 0,
                    /* right = */ 0,
                    /* bottom = */ 0
                )
            }
            framePlayer.layoutParams = params2
        }
    }

    /**
     * Dispatches the four panel buttons by view id; any other id is ignored.
     */
    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.bt_show_left_panel -> showLeftPanel()
            R.id.bt_day_night -> setNightMode()
            R.id.bt_go_to -> showPereitiDialog(nomerSuri, nomerAya)
            R.id.bt_start_play -> showPlayRangeDialog()
            else -> {}
        }
    }

    /**
     * The range dialog starts from the first sura and ayah on the shown page, found by turning the
     * pager position into a page number first.
     */
    private fun showPlayRangeDialog() {
        val suraAyaOnPage = qP.getStartSuraAyaOnPage(
            reverseNumPager(customViewPager.currentItem)
        )
        PlayQuranMAIN.showDialogRangeTouchMode(
            this,
            suraAyaOnPage[0],
            suraAyaOnPage[1],
            pageAdapter.isPlayerTouchMode()
        )
    }

    private fun showPereitiDialog(nomerSuri: Int, aya: Int) {
        DialogGoTo.show(fragManager, nomerSuri, aya)
    }

    /**
     * While audio plays, nomerSuri and nomerAya keep the player's position. Otherwise they jump to
     * the first sura and ayah on the newly shown page, so the go-to dialog and the text view open
     * there.
     */
    private fun setNewPageData(position: Int) {
        setInfoTitleText(position)
        setBookmarkStarIcon(position)
        pageAdapter.getClickCoord(reverseNumPager(position))

        if (!playerHelper.isPlayNow()) {
            val suraAyaOnPage = qP.getStartSuraAyaOnPage(
                reverseNumPager(position)
            )
            nomerSuri = suraAyaOnPage[0]
            nomerAya = suraAyaOnPage[1]
        }
        Log.my("open page sura aya", nomerSuri, nomerAya)
    }

    /**
     * Only sura and ayah are saved; after recreation onCreate finds the page again from them
     * unless the intent names one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Log.my("onSaveInstanceState")
        outState.putInt(STATE_SURA, nomerSuri)
        outState.putInt(STATE_AYAH, nomerAya)
        super.onSaveInstanceState(outState)
    }

    private fun setFirstAdapter() {
        pageAdapter = PapperAyaPageObjectAdapter(this, playerHelper)
        pageAdapter.getClickCoord(reverseNumPager(openNumOfPage))

        customViewPager.adapter = pageAdapter
        customViewPager.currentItem = openNumOfPage
    }

    /**
     * The flag is cleared even when the toast is not shown, so at most one toast appears until
     * "mushaf_ver" changes again.
     */
    private fun showQiraaToast(qiraat: String) {
        if (isShowToastAudioNoneHafs) showToast(qiraat)
        isShowToastAudioNoneHafs = false
    }

    /**
     * Values 6, 3 and 8 each show their own qiraat toast; any other value shows none. Every call
     * reloads the page data for the version and writes it as "Qiraat" into the separate
     * "audio_nastr" preferences. onResume calls this each time the screen comes back.
     */
    private fun setMushafAudio(mushaf_ver: Int) {
        when (mushaf_ver) {
            6 -> {
                showQiraaToast(getString(R.string.qiraa_uarsh))
            }
            3 -> {
                showQiraaToast(getString(R.string.qiraa_qaloon))
            }
            8 -> {
                showQiraaToast(getString(R.string.qiraa_khalaf))
            }
        }
        qP.loadPagesData(mushaf_ver)
        val sPref: SharedPreferences = getSharedPreferences("audio_nastr", MODE_PRIVATE)
        sPref.edit()
            .putInt("Qiraat", mushaf_ver)
            .apply()
    }

    /**
     * Uses getPageNumber with false plus one, the numbering passed to highlightVScrollAYA. It is
     * not the true form that becomes a pager position.
     */
    private fun getPlayPageN(sura: Int, aya: Int): Int {
        return qP.getPageNumber(sura, aya, false) + 1
    }

    /**
     * While following the reciter, the pager moves first and then the new ayah is highlighted. The
     * tracked sura and ayah are updated either way, and openNumOfPage is reset so later lookups
     * use them.
     */
    override fun audioNextStep(currentPosition: Int, nextSura: Int, nextAya: Int) {
        if (isSledovatChtec) {
            hScroll(nextSura, nextAya)
            ayaHighlight(getPlayPageN(nextSura, nextAya), nextSura, nextAya)
        }
        nomerSuri = nextSura
        nomerAya = nextAya
        openNumOfPage = -1
    }

    private fun ayaHighlight(active_page: Int, sura: Int, aya: Int) {
        pageAdapter.highlightVScrollAYA(active_page, sura, aya)
    }

    /**
     * Moves the pager only when the ayah lies on another page. The old page's highlight is cleared
     * with ayah -1 first when that page differs from lastPage. lastPage is updated even when no
     * scroll happens.
     */
    private fun hScroll(sura: Int, aya: Int) {
        val currentPage = qP.getPageNumber(sura, aya, true)
        if (customViewPager.currentItem != currentPage) {
            if (currentPage != lastPage) ayaHighlight(
                reverseNumPager(
                    lastPage
                ), sura, -1
            )
            customViewPager.currentItem = currentPage
        }
        lastPage = currentPage
    }

    /**
     * Passing -1 as the ayah clears the highlight on the page where playback stopped.
     */
    override fun audioStop(Sura: Int, Aya: Int) {
        if (isSledovatChtec) {
            ayaHighlight(getPlayPageN(Sura, Aya), Sura, -1)
        }
    }

    override fun audioBottomNext(position: Int) {
    }

    override fun audioBottomPrevious(position: Int) {
    }

    override fun audioError(id: Int) {
    }

    /**
     * Cache for displayMarkerPopup: the last page number that produced a hizb label, and that
     * label.
     */
    private var pageNumLast: Int = 0
    private var hsibLast: String = ""
    /**
     * Fills the three title texts from one pager position: a lowercase "page" label with the page
     * number in the bar, the juz with an optional hizb marker on the right, and the ayah range of
     * the page on the left.
     */
    private fun setInfoTitleText(positionAdapter: Int) {
        barTitle.text =
            getString(R.string.page_short).lowercase(Locale.getDefault()) + " " +
                    reverseNumPager(positionAdapter)
        val str = getString(R.string.juz) + getJuzFromPage(
            reverseNumPager(positionAdapter)
        ) + displayMarkerPopup(reverseNumPager(positionAdapter + 1))
        titleRight.text = str
        titleLeft.text =
            qP.getStartEndAyaOnePage(reverseNumPager(positionAdapter))
    }

    /**
     * "Star_" also fires after this activity's own savePageBookmark, which just reloads the same
     * set. Other keys that are not listed are ignored.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        Log.my("PappegrPage onSharedPreferenceChanged  key = $key")
        if (key != null) {
            when (key) {
                "lastSura", "lastAya" -> {

                }
                "Star_" -> {
                    // Another copy is taken here, as in onCreate, so that later edits to
                    // starsPages do not touch the preferences' own set.
                    starsPages = sPref.getStringSet("Star_", mutableSetOf<String>())?.toMutableSet() ?: mutableSetOf()
                    setBookmarkStarIcon(customViewPager.currentItem)
                }
                "mushaf_ver" -> {
                    // A new mushaf version rebuilds all pages, re-arms the one-time qiraat toast,
                    // then applies the version with 9 as default.
                    refreshPageAdapter()
                    isShowToastAudioNoneHafs = true
                    setMushafAudio(sPref.getInt("mushaf_ver", 9));
                }
                "fon_listmix" -> {
                    pageAdapter.setNewWallpaper(customViewPager.currentItem)
                }
                else -> {

                }
            }
        }
    }

    private fun isNightMode(): Boolean {
        return sPref.getBoolean("nightRead", false)
    }

    private fun isScreenAlwaysON(): Boolean {
        return sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)
    }

    /**
     * Only checkbox items leave the drawer open, so a toggle can be flipped while the list stays
     * visible. Any id not listed falls back to opening the text mushaf.
     */
    override fun leftMenuClick(item: QuranPapperLeftMenuAdapter.Item) {
        if (!item.isCheckbox())
            mBokovoiLayout.closeDrawer(leftFrameLayout)
        when (item.idTitle) {
            R.string.isFullScreen_title -> switchFullScreen()
            R.string.Sledovat_chtec_title -> sledovatChtec()
            R.string.Zubri_karetka -> karetkaAyaCut()
            R.string.display_always_on -> setScreenAlwaysON()
            R.string.menu_item_youtube_qiraa_hamzah -> showDurus()
            R.string.Perevod -> openTXTmushaf()
            R.string.Mushaf_select -> openChangeMushgaf()
            R.string.download -> openDownloadAllPages()
            R.string.menu_item_bookmarks -> showBookmarks()
            R.string.menu_item_download_pap_page -> reloadOnePage()
            R.string.menu_item_change_back -> {
                val mushaf_ver = sPref.getInt("mushaf_ver", 9)
                // Some mushaf versions have a fixed background; for those only a toast is shown.
                if (PngService.isBackNotChangeble(mushaf_ver))
                    showToast(getString(R.string.background_no_for_mushaf))
                else Start.PrefFastBack(this, "pref_QuranPapper")
            }
            else -> openTXTmushaf()
        }
    }

    /**
     * The new value is the stored one negated, not the field, and recreate sends the activity
     * through onCreate, where the window flags are chosen.
     */
    private fun switchFullScreen() {
        isFullScreen = !sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, true)
        sPref.edit()
            .putBoolean(MenuFMainUI.SCREEN_IS_FULL, isFullScreen)
            .apply()
        recreate()
    }

    /**
     * Reads, negates and stores the preference, then sets or clears the keep-screen-on flag at
     * once, so no restart is needed.
     */
    private fun setScreenAlwaysON() {
        val value = !isScreenAlwaysON()
        sPref.edit()
            .putBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, value)
            .apply()
        if (value) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The new "Karetka" value, default true before negation, also drives the range slider
     * visibility directly.
     */
    private fun karetkaAyaCut() {
        val karetka = !sPref.getBoolean("Karetka", true)
        sPref.edit()
            .putBoolean("Karetka", karetka)
            .apply()
        sliderVisible(karetka)
    }

    /**
     * The preference is stored on every toggle, but the video activity opens only when the new
     * value is true.
     */
    private fun showDurus() {
        val durus = !sPref.getBoolean("show_durus", false)
        sPref.edit()
            .putBoolean("show_durus", durus)
            .apply()
        viewDurus(durus)
    }

    /**
     * Stores the flipped value and re-applies the highlight right away: the tracked ayah when
     * following, -1 to clear it otherwise.
     */
    private fun sledovatChtec() {
        isSledovatChtec = !sPref.getBoolean("Sledovat_chtec", true)
        sPref.edit()
            .putBoolean("Sledovat_chtec", isSledovatChtec)
            .apply()
        syncWithPlayer()
    }

    private fun showBookmarks() {
        Start.FragBox(this, "oldStarsModelFrag")
    }

    private fun openChangeMushgaf() {
        val dialogMushaf = DialogQPaperMushaf()
        dialogMushaf.show(fragManager, dialogMushaf.tag)
    }

    private fun reloadOnePage() {
        pageAdapter.downloadPage(customViewPager.currentItem)
    }

    /**
     * If the tracked sura and ayah lie on the shown page they are passed on; otherwise the text
     * view opens at the first sura and ayah of that page. Example: after the player moved on while
     * the user swiped back, the text view opens at the swiped page.
     */
    private fun openTXTmushaf() {
        val isCurrentPage = qP.isSuraOnPage(
            reverseNumPager(customViewPager.currentItem), nomerSuri, nomerAya
        )
        val suraAyaOnPage = qP.getStartSuraAyaOnPage(
            reverseNumPager(customViewPager.currentItem)
        )
        val intent = Intent(this, QTextPage::class.java)

        intent.putExtra("nomerSuri", if (isCurrentPage) nomerSuri else suraAyaOnPage[0])
        intent.putExtra("nomerAya", if (isCurrentPage) nomerAya else suraAyaOnPage[1])
        intent.putExtra("otKogoPrishel", "pref_QuranPapper")
        startActivity(intent)
    }

    /**
     * Opens the download screen with fragment selector 3 and the current mushaf version, default
     * 9.
     */
    private fun openDownloadAllPages() {
        val mushaf_ver = sPref.getInt("mushaf_ver", 9)
        val intentDownOptions = Intent(this, FragBoxDownload::class.java)
        intentDownOptions.putExtra("openFrag", 3)
        intentDownOptions.putExtra("mushaf", mushaf_ver)
        startActivity(intentDownOptions)
    }

    /**
     * Night mode is applied by rebuilding the page adapter, so every page redraws with the new
     * setting.
     */
    private fun setNightMode() {
        val value = !isNightMode()
        sPref.edit()
            .putBoolean("nightRead", value)
            .apply()
        refreshPageAdapter()
    }

    /**
     * The drawable is wrapped and mutated before tinting, so the gold or white tint does not
     * spread to other users of the same drawable.
     */
    private fun setIconTouch(isOn: Boolean) {
        val drawable = ivTouchModePlayer.drawable
        if (drawable != null) {
            val color = if (isOn) {
                ContextCompat.getColor(
                    this, R.color.gold
                )
            } else {
                ContextCompat.getColor(
                    this, R.color.white
                )
            }
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable.mutate(), color)
        }
    }

    /**
     * Toggling touch mode also shows the range slider when on and hides it when off. The toast
     * uses the third entry of the mode title array when turning on.
     */
    private fun setTouchMode(isOn: Boolean) {
        pageAdapter.setPlayerTouchMode(isOn)
        setIconTouch(isOn)
        sliderVisible(isOn)
        if (isOn) {
            val str = resources.getStringArray(R.array.zubri_mode_title)
            showToastCentre(str[2])
        } else {
            showToastCentre(getString(R.string.zubri_mode_touch_off))
        }
    }

    private fun sliderVisible(isOn: Boolean) {
        rangeSlider.visibility = if (isOn) View.VISIBLE else View.GONE
    }

    private fun viewDurus(durus: Boolean) {
        if (durus) {
            val intent = Intent(this, YouTurbActivity::class.java)
            intent.putExtra("chanel_list", 3)
            startActivity(intent)
        }
    }

    private fun initLeftPanel() {
        mBokovoiLayout = findViewById(R.id.drawer_layout)!!
        makeLeftPanel()
    }

    /**
     * Sets lastPage to the target page so a later hScroll compares against the page just opened.
     * openNumOfPage is reset to -1 as in audioNextStep.
     */
    fun perehodSura(nomerSuri: Int, nomerAya: Int) {
        // переход на другую суру
        val currentPage = qP.getPageNumber(nomerSuri, nomerAya, true)
        customViewPager.currentItem = currentPage
        lastPage = currentPage
        this.nomerSuri = nomerSuri
        this.nomerAya = nomerAya
        openNumOfPage = -1
    }

    override fun goToEvent(sura: Int, aya: Int) {
        perehodSura(sura, aya)
    }

    /**
     * myClick toggles the panels before the drawer opens, so the panels swap state each time the
     * menu is opened.
     */
    private fun showLeftPanel() {
        customViewPager.myClick()
        mBokovoiLayout.openDrawer(GravityCompat.START)
    }

    /**
     * The menu adapter reads and writes the same preferences and reports taps to leftMenuClick.
     */
    private fun makeLeftPanel() {
        // фрэйм левого меню
        leftFrameLayout = findViewById(R.id.left_drawer_frame)!!
        // Список элементов меню
        recyclerview = findViewById(R.id.left_drawer_recycle)!!
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = mLayoutManager
        recyclerview.adapter = QuranPapperLeftMenuAdapter(sPref, this)
    }

    /**
     * Highlights the tracked ayah on its player page when following the reciter, or clears that
     * page's highlight with -1 otherwise.
     */
    private fun syncWithPlayer() {
        ayaHighlight(
            getPlayPageN(nomerSuri, nomerAya),
            nomerSuri,
            if (isSledovatChtec) nomerAya else -1
        )
    }

    private fun isStarPage(position: String): Boolean {
        return starsPages.contains(position)
    }

    /**
     * Toggles the key, refreshes the icon and writes the whole set. Writing fires
     * onSharedPreferenceChanged for "Star_", which reloads the same set.
     */
    private fun switchStars(globalPosition: String) {
        val bool = isStarPage(globalPosition)
        if (bool) {
            starsPages.remove(globalPosition)
            showToastShort(getString(R.string.bookmark_deleted))
        } else {
            starsPages.add(globalPosition)
            showToastShort(getString(R.string.bookmark_added))
        }
        setBookmarkStarIcon(globalPosition.toInt())
        savePageBookmark(this, starsPages)
    }

    private fun setBookmarkStarIcon(position: Int) {
        val bool = isStarPage(position.toString())
        if (bool) ivBookmark.setImageResource(R.drawable.ic_menu_star_full_white_24dp)
        else ivBookmark.setImageResource(R.drawable.ic_menu_star_white_24dp)
        Log.my("$bool  закладка  $position")
    }

    /**
     * Keeps the shown position across the rebuild. The old adapter is told to let go of its
     * resources first. When audio is playing, the highlight is applied again after 1000 ms, once
     * the new pages have had time to be created.
     */
    private fun refreshPageAdapter() {
        val currentItem = customViewPager.currentItem
        pageAdapter.prepareForGarbageCollector()
        pageAdapter = PapperAyaPageObjectAdapter(this, playerHelper)
        customViewPager.adapter = pageAdapter
        customViewPager.currentItem = currentItem
        if (playerHelper.isPlayNow()) customViewPager.postDelayed(
            {
                syncWithPlayer()
            }, 1000
        )
    }

    /**
     * Shows a toast at the top of the screen with an offset of 100.
     */
    fun showToast(message: String) {
        VaiToast(this, message, Gravity.TOP, 100)
    }

    private fun showToastCentre(message: String) {
        VaiToast.showCentreShort(this, message)
    }

    private fun showToastShort(message: String) {
        VaiToast(this, message, Gravity.BOTTOM, 20, 0)
    }

    /**
     * Shows a toast with the query and reports the submit as handled; no search is run from here.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        Toast.makeText(
            this,
            "Searching for: $query...",
            Toast.LENGTH_SHORT
        ).show()
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        return true
    }

    /**
     * Turns a rub index from PAGE_RUB into a hizb label: hizb = rub / 4 + 1, with a quarter mark
     * when rub % 8 is not zero. Example: rub 13 gives hizb 4 and "¼" since 13 % 4 is 1. rub 8
     * gives hizb 3 with no mark, and rub 4 gives hizb 2 with no mark, since 4 % 4 matches no
     * branch.
     */
    private fun displayMarkerPopup(page: Int): String {
        val rub = PAGE_RUB[page]
        // Pages with -1 carry no marker. Pages after the last labelled one reuse its label, and
        // pages before it get an empty string.
        if (rub == -1) {
            if (page > pageNumLast) return hsibLast
            if (page < pageNumLast) return ""
        }
        val hsib = rub / 4 + 1
        val builder = StringBuilder()
        builder.append(" ").append(getString(R.string.hizb)).append(hsib)
        if (rub % 8 != 0) {
            when (rub % 4) {
                1 -> builder.append("  ¼")
                2 -> builder.append("  ½")
                3 -> builder.append("  ¾")
            }
        }
        // Each newly built label is cached and also shown as a short toast, so a toast appears
        // whenever the title is set for a marked page.
        val str = builder.toString()
        hsibLast = str
        pageNumLast = page
        showToastShort(str)
        return str
    }

    /**
     * Downloads only when isOnline passes. The file goes to the path from Txt.dbPathMaker, and the
     * observer set up in onCreate reloads the database once the view model reports a result.
     */
    override fun startDownloadDB(fileName: String) {
        if (isOnline(this, getString(R.string.file_not_exist_no_inet))) {
            val db_URL = "https://files.example/tdb/$fileName"
            val localPath = Txt.dbPathMaker(this, fileName)
            model.startDownload(this,
                LoadFileData(
                    false, "", fileName, db_URL, localPath
                )
            )
            Log.my("| file_Name $fileName | db_URL $db_URL | localPath $localPath")
        }
    }

    override fun onStart() {
        super.onStart()
        Log.my("Q_PaperPage onStart() ")
        // The player service is bound on every start and again in onResume; onPause unbinds it.
        playerHelper.bindServicePlayer()
    }

    override fun onPause() {
        super.onPause()
        Log.my("Q_PaperPage onPause() ")
        playerHelper.unBindService()
        // Keeps the pager position, tracked sura and ayah, and vertical scroll in the preferences
        // each time the screen is paused.
        qP.saveLastPagePos(
            sPref, customViewPager.currentItem, nomerSuri, nomerAya, customViewPager.scrollY
        )
    }

    override fun onResume() {
        super.onResume()
        Log.my("Q_PaperPage onResume() ")
        setMushafAudio(sPref.getInt("mushaf_ver", 9));
        playerHelper.bindServicePlayer()
        playerHelper.sendActualPlayingSuraAya()
    }

    override fun onDestroy() {
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }


    /**
     * Static access to the bookmark set in pref_QuranPapper for code without this activity. All
     * three go through key "Star_", so an open QPaperPage sees each change through its preference
     * listener.
     */
    companion object {
        /**
         * Returns the set as getStringSet gives it, without the copy that onCreate takes.
         */
        fun loadPageBookmark(ctx: Context): MutableSet<String> {
            val sPref: SharedPreferences =
                ctx.getSharedPreferences("pref_QuranPapper", MODE_PRIVATE)
            return sPref.getStringSet("Star_", mutableSetOf<String>()) ?: mutableSetOf()
        }

        fun savePageBookmark(ctx: Context, stars: Set<String>) {
            val sPref: SharedPreferences =
                ctx.getSharedPreferences("pref_QuranPapper", MODE_PRIVATE)
            sPref.edit().putStringSet("Star_", stars).apply()
        }

        /**
         * Removing the key makes an open page's listener reload an empty bookmark set.
         */
        fun deletePageBookmark(ctx: Context) {
            val sPref: SharedPreferences =
                ctx.getSharedPreferences("pref_QuranPapper", MODE_PRIVATE)
            sPref.edit().remove("Star_").apply()
        }
    }

    override fun playAudio(position: Int) {}
    override fun scrolLV(position: Int) {}
}
