/*
 * Shows azkar pages in a swipeable pager, with a left drawer of reading options, an audio player
 * and a starred-pages mode, all keyed to the "pref_addua" preferences. The page to open comes from
 * the "page" intent extra, and the position is stored back under "start_page_pos" so openLast can
 * resume it. Drawer items mostly just write preferences. The registered preference listener then
 * rebuilds the pager adapter, so those changes show on screen. Star mode swaps in an adapter that
 * lists only starred pages, which makes pager indices positions in the star list instead of real
 * page numbers. The player is bound in onResume and unbound in onPause.
 */
package ing.galgaev.quran.azkar

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.ReminderAllListActivity
import ing.galgaev.quran.animation.PagerRotateUpTransformer
import ing.galgaev.quran.azkar.adapters.AzkarMorePageLeftMenuAdapter
import ing.galgaev.quran.azkar.adapters.AzkarPageLeftMenuAdapter
import ing.galgaev.quran.azkar.adapters.KrepostAdapter
import ing.galgaev.quran.azkar.adapters.KrepostUserPageObjectAdapter
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.FABsCommon
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiTouchEvents
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.fragments.NiceReadListFragment
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.tab_frags.KrepostChooser

/**
 * Implements the drawer, touch-gesture, player and preference callbacks itself, so each of those
 * sources calls back into this one activity.
 */
class KrepostMoreActivity : AppCompatActivity(),
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, VaiTouchEvents.iTouchInterface, PlayBonus.iPlayListener, AzkarMorePageLeftMenuAdapter.iLeftMenuClickListner {


    private lateinit var mViewPager: ViewPager

    /**
     * When true, the pager lists only starred pages. It is restored from the "OnlyStars" state key
     * and passed to both the pager and drawer adapters when they are built.
     */
    private var isShowOnlyStars = false
    private lateinit var starsConf: PrefStarsCommon


    private lateinit var krepostAdapter: KrepostUserPageObjectAdapter
    private lateinit var sPref: SharedPreferences
    /**
     * Pager index recorded when star mode is entered; the pager goes back to it when star mode is
     * left.
     */
    private var pageNumBeforeShowOnlyStar = 0

    /**
     * Mirrors the "audioON" preference, which defaults to false.
     */
    private var isAudioClickOn = false

    private lateinit var player: PlayBonus

    /**
     * Mirrors the "mediaPanelON" preference, which defaults to true.
     */
    private var isShowPlayerPanel = false

    private lateinit var leftLayout: DrawerLayout
    private lateinit var leftRecyclerview: RecyclerView
    private lateinit var leftAdapter: AzkarMorePageLeftMenuAdapter


    private lateinit var touchEvents: VaiTouchEvents
    private lateinit var fabs: FABsCommon

    /**
     * Overwritten in onCreate from the SCREEN_IS_FULL preference before any window setup.
     */
    private var isFullScreen = KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR
    private lateinit var coordinLay: CoordinatorLayout

    /**
     * Navigation bar height, set only by the insets listener and only in full-screen mode.
     */
    private var bottomMargin = 0

    private var shareAzkarBuild: StringBuilder? = null
    /**
     * Selected pager index, updated by onPageSelected. In star mode it is an index into the star
     * list, which onPause maps back to a real page.
     */
    private var currentPagePos = 0


    companion object {
        /**
         * Records TYPE_ADD_DUA as the last book type before launching; onCreate reads pageNum back
         * from the "page" extra.
         */
        fun openAzkar(ctx: Context, pageNum: Int) {
            KrepostChooser.setLastBookType(ctx, KrepostChooser.TYPE_ADD_DUA)
            val openDuaIntent = Intent(ctx, KrepostMoreActivity::class.java)
            openDuaIntent.putExtra("page", pageNum)
            ctx.startActivity(openDuaIntent)
        }

        /**
         * Replaces the whole star set under PrefStarsCommon.P_KEY with this fixed list of page
         * strings instead of merging into it. apply() writes asynchronously.
         */
        fun restoreCubeX(ctx: Context) {

            val infos: Set<String> = HashSet(listOf("10", "16", "21", "22", "24", "27", "30", "31", "39", "40", "46", "47", "54", "58", "65", "70"))
            ctx.getSharedPreferences("pref_addua", Context.MODE_PRIVATE).edit().putStringSet(PrefStarsCommon.P_KEY, infos).apply()
        }

        /**
         * Opens at the position last written by savePagerPosition, or at 0 if none was ever saved.
         */
        fun openLast(ctx: Context) {
            val intent = Intent(ctx, KrepostMoreActivity::class.java)
            val currentPagePos = ctx.getSharedPreferences("pref_addua", Context.MODE_PRIVATE).getInt("start_page_pos", 0)
            intent.putExtra("page", currentPagePos)
            ctx.startActivity(intent)

        }
    }


    /**
     * The full-screen preference has to be read before super.onCreate, because edge-to-edge is
     * enabled before it and the window flags are set right after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sPref = getSharedPreferences("pref_addua", Context.MODE_PRIVATE)

        isFullScreen = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR)

        MyApp.loadLocale(this)
        if (isFullScreen) {
            enableEdgeToEdge()
            super.onCreate(savedInstanceState)
            val window = window
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else super.onCreate(savedInstanceState)
        FirstActivity.saveAsLastBook(this, "Крепость Мусульманина")
        setContentView(R.layout.krepost_base)
        coordinLay = findViewById(R.id.CoordBaseLayout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle("") // disable title
        }

        // Star mode is restored before the player, pager and drawer are built, because their
        // adapters take the flag at construction.
        if (savedInstanceState != null && savedInstanceState.containsKey("OnlyStars")) {
            isShowOnlyStars = savedInstanceState.getBoolean("OnlyStars")
        }


        fabs = FABsCommon(this, true)


        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//не давать засыпать экрану
        }

        isAudioClickOn = sPref.getBoolean("audioON", false)
        isShowPlayerPanel = sPref.getBoolean("mediaPanelON", true)
        // The player must exist before setupStandartPager, which hands it to the pager adapter.
        player = PlayBonus(this, this)
        player.setIsPanelVisibility(isShowPlayerPanel)
        val salhash: Button = findViewById(R.id.bt_salhash)

        setBarNight(sPref.getBoolean("nightRead", false))

        salhash.visibility = View.GONE
        val backId = sPref.getString("fon_listmix", "back_24") ?: "back_24"
        coordinLay.setBackgroundResource(PrefFastBack.getBackId(backId))

        leftLayout = findViewById(R.id.drawer_layout)


        // Without a "page" extra the pager starts at index 0.
        currentPagePos = intent.getIntExtra("page", 0)

        starsConf = PrefStarsCommon(this, "pref_addua")

        setupStandartPager()

        // Registered before savePagerPosition runs. This is harmless because the listener returns
        // early for "start_page_pos".
        sPref.registerOnSharedPreferenceChangeListener(this)
        savePagerPosition(currentPagePos)


        // Wraps the drawer layout; dispatchTouchEvent sends every touch of the activity through
        // this object.
        touchEvents = VaiTouchEvents(leftLayout, this)


        initleftPanel()


        val decorView = window.decorView

        decorView.setOnApplyWindowInsetsListener { v, insets ->

            if (isFullScreen) {
                // The FABs get the negated navigation bar height while the player gets it
                // positive.
                bottomMargin = AndroidTheme.getNavigationBarHeight(this)
                fabs.setBottomMargin(bottomMargin * (-1))
                player.setBottomMargin(bottomMargin)

                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

            }
            // the insets are handled only once, so the listener is removed
            v.setOnApplyWindowInsetsListener(null)
            insets
        }


    }

    private fun initleftPanel() {
        leftRecyclerview = findViewById(R.id.left_drawer_recycle)

        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        leftRecyclerview.layoutManager = llm

        // The adapter gets the preferences, this activity as its click listener and a snapshot of
        // the star flag taken at this moment.
        leftAdapter = AzkarMorePageLeftMenuAdapter(sPref, this, isShowOnlyStars)
        leftRecyclerview.adapter = leftAdapter

    }

    private fun setBarNight(isNight: Boolean) {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
    }


    /**
     * currentItem is set only after the adapter is attached. onPageSelected keeps currentPagePos
     * current for clickPlay, refreshAdapterData and onPause.
     */
    private fun setupStandartPager() {
        krepostAdapter = KrepostUserPageObjectAdapter(this, isShowOnlyStars, player)
        mViewPager = findViewById(R.id.common_pager)
        mViewPager.adapter = krepostAdapter
        mViewPager.currentItem = currentPagePos
        mViewPager.setPageTransformer(true, PagerRotateUpTransformer())
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPagePos = position

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }




    fun closeDrawer() {
        leftLayout.closeDrawer(GravityCompat.START)
    }

    private fun showDrawer() {
        leftLayout.openDrawer(GravityCompat.START)
    }



    /**
     * Checkbox items leave the drawer open and all other items close it. The item is then
     * dispatched by comparing its title string resource id against the menu constants.
     */
    override fun leftMenuClick(item: AzkarMorePageLeftMenuAdapter.Item) {
        if (!item.isCheckbox()) closeDrawer()
        val id = item.idTitle


        Log.my("leftMenuClick()  " + getString(id))

        if (id == AzkarPageLeftMenuAdapter.ID_FULLSCREEN) switchFullScreen()
        else if (id == AzkarPageLeftMenuAdapter.ID_DISPLAY_ALWAYS_ON) switchDisplayAlwaysOn()
        else if (id == AzkarPageLeftMenuAdapter.ID_SHARE) shareAskar()
        else if (id == AzkarPageLeftMenuAdapter.ID_ONLY_STARS) switchFavoriteLogic()
        else if (id == AzkarPageLeftMenuAdapter.ID_ADD_BOOKMARK) addFavorite()
        else if (id == AzkarPageLeftMenuAdapter.ID_DAY_NIGHT) dayNightSwitch()
        else if (id == AzkarPageLeftMenuAdapter.ID_REMINDER) {
            startActivity(Intent(this, ReminderAllListActivity::class.java))
        } else if (id == AzkarPageLeftMenuAdapter.ID_AUDIO_CLICK_ON) switchAudioOnOff()
        else if (id == AzkarPageLeftMenuAdapter.ID_AUDIO_PANEL) switchAudioPanelOn()
        else if (id == AzkarPageLeftMenuAdapter.ID_AUDIO_DOWNLOAD) downloadAllPacks()
        else if (id == AzkarPageLeftMenuAdapter.ID_LORD_SAYS) NiceReadListFragment.krepost(this)
        else if (id == AzkarPageLeftMenuAdapter.ID_VIS_ARABIC)
            // The three visibility toggles only write a preference. The page views refresh through
            // onSharedPreferenceChanged.
            switchTextVisibility("ArabVisibilityChb")
        else if (id == AzkarPageLeftMenuAdapter.ID_VIS_PEREVOD)
            switchTextVisibility("PerevodVisibilityChb")
        else if (id == AzkarPageLeftMenuAdapter.ID_VIS_TRANSLITERATION)
            switchTextVisibility("TransVisibilityChb")
        else if (id == AzkarPageLeftMenuAdapter.ID_CHANGE_FONT)
            Start.PrefFastFonts(this, "pref_addua")
        else if (id == AzkarPageLeftMenuAdapter.ID_CHANGE_BACK) {
            // If night reading is on, Theme.dayNightSwitch is called before the background chooser
            // opens.
            if (sPref.getBoolean("nightRead", false)) {
                Theme.dayNightSwitch(sPref)
            }
            Start.PrefFastBack(this, "pref_addua")
        }
    }

    /**
     * Inverts the stored preference rather than the field, persists it, and stops the player
     * whether audio was turned on or off.
     */
    private fun switchAudioOnOff(): Boolean {

        isAudioClickOn = !sPref.getBoolean("audioON", false)
        sPref.edit().putBoolean("audioON", isAudioClickOn).apply()
        if (isAudioClickOn)
            showToast(getString(R.string.touch_for_play))
        player.stop()
        return isAudioClickOn
    }

    private fun showToast(str: String) {
        VaiToast(this, str, Gravity.TOP, 150)

    }

    private fun switchAudioPanelOn(): Boolean {

        // Because the default is true, the first toggle with nothing stored hides the panel.
        isShowPlayerPanel = !sPref.getBoolean("mediaPanelON", true)
        sPref.edit().putBoolean("mediaPanelON", isShowPlayerPanel).apply()
        player.setPanelVisibility(isShowPlayerPanel)

        return isShowPlayerPanel
    }

    private fun downloadAllPacks() {
        // Passes "openFrag" 4 and the "AudioPackNum" preference (default 1) as "version" to the
        // download screen.
        val intentn = Intent(this, FragBoxDownload::class.java).putExtra("openFrag", 4).putExtra("version", (sPref.getInt("AudioPackNum", 1)))
        startActivity(intentn)
    }


    private fun switchTextVisibility(prefName: String) {
        // Because the default is true, the first toggle of an unset key writes false. Every toggle
        // then triggers a pager rebuild in the preference listener.
        var kr = sPref.getBoolean(prefName, true)
        kr = !kr
        val edit = sPref.edit()
        edit.putBoolean(prefName, kr).apply()
    }

    /**
     * Example: on real page 12, entering star mode saves 12 as the start position and remembers
     * pager index 12. Leaving star mode rebuilds the full list and jumps back to 12, even though
     * currentPagePos then holds a star-list index.
     */
    private fun switchFavoriteLogic() {
        val currItem: Int
        if (!isShowOnlyStars) {
            currItem = mViewPager.currentItem
            savePagerPosition(currItem)
        }


        isShowOnlyStars = (!isShowOnlyStars)

        if (isShowOnlyStars) {
            // A -1 for star index 0 means there is no starred page at all. In that case the flag
            // is reverted and nothing is rebuilt.
            if (starsConf.getStarCorrectedNum(0) == -1) {
                isShowOnlyStars = false
                VaiToast(this, getString(R.string.no_bookmarks), Gravity.TOP, 150)
                return
            } else {
                VaiToast(this, getString(R.string.show_only_stars), Gravity.TOP, 150)
                pageNumBeforeShowOnlyStar = mViewPager.currentItem
                Log.my("set return FROM only stars $pageNumBeforeShowOnlyStar")
            }

        }
        refreshAdapterData()
        // refreshAdapterData has already moved to currentPagePos; this line overrides that with
        // the remembered index.
        if (!isShowOnlyStars) {
            mViewPager.currentItem = pageNumBeforeShowOnlyStar
            Log.my("return to before  only stars $pageNumBeforeShowOnlyStar")
        }

    }

    /**
     * In star mode the pager index is first mapped to a real page number. A -1 result drops back
     * to the full-page adapter without toggling any star.
     */
    private fun addFavorite() {
        val pageNum = mViewPager.currentItem

        val realPageNum: Int
        if (isShowOnlyStars) {
            realPageNum = starsConf.getStarCorrectedNum(pageNum)
            if (realPageNum == -1) {
                isShowOnlyStars = false
                krepostAdapter = KrepostUserPageObjectAdapter(this, isShowOnlyStars, player)
                mViewPager.adapter = krepostAdapter
                //No more stars available
                return
            }
        } else realPageNum = pageNum

        // In star mode the starred list is rebuilt after the toggle, and the pager stays on the
        // same index.
        starsConf.addOrRemoveStar(realPageNum)
        if (isShowOnlyStars) {
            refreshAdapterData()
            mViewPager.currentItem = pageNum
        }
    }

    private fun dayNightSwitch() {
        Theme.dayNightSwitch(sPref)
    }

    private fun switchDisplayAlwaysOn() {

    }

    private fun switchFullScreen() {
        // recreate() runs onCreate again, which reads this preference and applies or skips the
        // full-screen window setup before super.onCreate.
        isFullScreen = !sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, false)
        sPref.edit().putBoolean(MenuFMainUI.SCREEN_IS_FULL, isFullScreen).apply()
        recreate()
    }


    /**
     * Builds a new adapter instead of notifying the old one. The position is restored only in
     * normal mode, so star-mode callers set currentItem themselves.
     */
    private fun refreshAdapterData() {
        krepostAdapter = KrepostUserPageObjectAdapter(this, isShowOnlyStars, player)
        mViewPager.adapter = krepostAdapter
        if (!isShowOnlyStars) mViewPager.currentItem = currentPagePos
    }


    override fun onSaveInstanceState(outState: Bundle) {
        Log.my("onSaveInstanceState")
        // Only the star flag goes into the bundle. The page still comes from the intent extra.
        outState.putBoolean("OnlyStars", isShowOnlyStars)

        super.onSaveInstanceState(outState)
    }


    private fun shareAskar() {
        // Page views are found by the tag "myPage" plus their pager index. The cast assumes the
        // tagged view is a ViewGroup.
        val pageCurr: View = mViewPager.findViewWithTag("myPage" + mViewPager.currentItem)

        val pageRelLay = pageCurr as ViewGroup

        shareAzkarBuild = StringBuilder()
        var str = KrepostAdapter.getTextFromOnePage(pageRelLay)
        // Removes these two marker glyphs from the extracted text before it is handed to the share
        // sheet.
        str = str.replace("◢", "", false)
        str = str.replace("▲", "", false)

        val Ttl = getString(R.string.azkrar)
        Sharing.share(this, Ttl, str)
    }





    override fun onSharedPreferenceChanged(sharPref: SharedPreferences, key: String?) {
        // Skipping this key stops savePagerPosition from triggering a pager rebuild.
        if (key == "start_page_pos") return
        if (key == "fon_listmix") {
            val backId = sharPref.getString("fon_listmix", "back_24") ?: "back_24"
            coordinLay.setBackgroundResource(PrefFastBack.getBackId(backId))
        }
        // While "Group_Loading" is true, only the background change above is applied and the
        // rebuild is skipped.
        if (sharPref.getBoolean("Group_Loading", false)) return

        if (key == "nightRead" && sharPref.getBoolean("nightRead", false)) setBarNight(true)
        Log.my("PREF_ADD_DUA onSharedPreferenceChanged  key = $key")

        if (key == "fon_listmix") {
            val backId = sharPref.getString("fon_listmix", "back_24") ?: "back_24"
            coordinLay.setBackgroundResource(PrefFastBack.getBackId(backId))
        }


        // Every key that reaches this point rebuilds the pager, not only the visibility keys.
        krepostAdapter.changeVISIBILITY()
        val number = mViewPager.currentItem
        // Reassigning the same adapter makes ViewPager recreate its page views. The index is
        // captured beforehand and restored so the reader stays on the same page.
        mViewPager.adapter = krepostAdapter
        mViewPager.currentItem = number

    }


    override fun onResume() {
        super.onResume()

        player.bind()

    }

    override fun onPause() {
        super.onPause()
        player.unbind()
        // Example: with starsPagesNums [5, 9] and currentPagePos 1, page 9 is saved. An index
        // outside the list yields -1, and then nothing is saved.
        val pagePos = if (isShowOnlyStars) starsConf.starsPagesNums.getOrElse(currentPagePos) { -1 } else currentPagePos
        if (pagePos != -1) savePagerPosition(pagePos)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops preference edits from touching views after destruction.
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        player.nullPlayerLinks()
    }


    /**
     * The two-finger scale factor from touchEvents is passed straight to the adapter.
     */
    override fun fontSizeChange(scale: Float) {
        krepostAdapter.fontSizeTwoFingers(scale)
    }

    /**
     * Upward gesture hides the FABs; the downward one below shows them again.
     */
    override fun crutimUpActions() {
        fabs.scrollClose()

    }

    override fun crutimDownActions() {
        fabs.scrollShow()
    }

    private fun savePagerPosition(num: Int) {
        sPref.edit().putInt("start_page_pos", num).apply()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The activity's touch handling result comes entirely from touchEvents.
        return touchEvents.dispatchTouchEvent(ev)
    }

    /**
     * Every click delivered to this listener opens the drawer, whichever view it came from.
     */
    override fun onClick(v: View) {
        showDrawer()
    }



    override fun clickPlay() {
        // Passes the pager index tracked by onPageSelected, which in star mode is a position in
        // the star list.
        krepostAdapter.playAudio(currentPagePos)

    }
}
