/*
 * Hosts a paged reader for the azkar collection: a ViewPager backed by KrepostAdapter shows one
 * entry per page, a left drawer menu toggles display, audio and bookmark options, and a draggable
 * counter button counts down repetitions and turns the page when it reaches zero. Almost every
 * option is stored in the private "pref_Krepost" SharedPreferences, and the activity listens to
 * that same store, so many toggles only write a key and rely on onSharedPreferenceChanged to
 * redraw the pager or update window flags. The integer mode selects which set of pages the adapter
 * builds (1 is favourites, 2 and 3 are the morning and evening sets), and every mode change
 * replaces the adapter. The current page id is written back to "start_page_pos" in onCreate and
 * onPause, and the audio player is bound in onResume and unbound in onPause.
 */
package ing.galgaev.quran.azkar

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar

import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.animation.PagerRotateUpTransformer
import ing.galgaev.quran.azkar.adapters.AzkarPageLeftMenuAdapter
import ing.galgaev.quran.azkar.adapters.KrepostAdapter
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.FABsCommon
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.common.VaiTouchEvents
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.fragments.NiceReadListFragment
import ing.galgaev.quran.fragments.ZakladkiTabsFragment
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.tab_frags.KrepostChooser

import java.util.Calendar
import java.util.Locale

/**
 * Implements the drawer menu, click, touch-gesture and player callbacks itself, so the adapters
 * and helpers call back into this activity rather than into separate listeners.
 */
class KrepostActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, VaiTouchEvents.iTouchInterface,
    PlayBonus.iPlayListener, AzkarPageLeftMenuAdapter.iLeftMenuClickListner {

    private lateinit var starsConf: PrefStarsCommon
    private lateinit var coordinLay: CoordinatorLayout
    private lateinit var vibrator : Vibrator
    private lateinit var btSalhash: Button
    private lateinit var vPager: ViewPager
    private lateinit var sPref: SharedPreferences
    private lateinit var player: PlayBonus
    /**
     * Counter value restored from saved state; salhashLogic uses it once, for the first page shown
     * after recreation, then sets it to -1 so later pages read their count from the adapter.
     */
    private var chetkiCountState = 0
    /**
     * Page id taken from column 0 of the current entry when favourites mode is switched on, used
     * to return the pager there when favourites mode is switched off.
     */
    private var pageNumBeforeShowOnlyStar = 0
    /**
     * Number of ACTION_MOVE events in the current touch on the counter button; more than 15 turns
     * the touch into a drag.
     */
    private var isMovingDetectCount = 0
    /**
     * Display size in pixels from onCreate, used to turn raw touch coordinates into bottom and
     * right margins for the dragged button.
     */
    private var disHeight = 0
    private var disWidth = 0
    /**
     * Selects the page set: 1 means favourites only, 2 and 3 are the morning and evening sets, and
     * any other value is the full collection.
     */
    private var mode = 0
    /**
     * Navigation bar height in full-screen mode; the FABs get it negated and the player gets it as
     * is.
     */
    private var bottomMargin : Int = 0
    /**
     * Remaining repetitions shown on the counter button; a tap lowers it by one and at zero the
     * pager advances.
     */
    private var chetkiCount = 0
    private var isShowPlayerPanel: Boolean = false
    private var isAudioOn: Boolean = false
    private var isFullScreen: Boolean = KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR
    private var isQuranTadjvid: Boolean = false
    private var isMoving: Boolean = false
    private var isSalhashON = false
    /**
     * Tracks the counter button's visibility so show and hide only touch the view when the state
     * actually changes.
     */
    private var isChetkiVisible = false
    /**
     * Pager index, not the page id; it is kept in step by the page change listener and saved
     * across recreation.
     */
    private var curentPagePos = 0
    private lateinit var leftAdapter: AzkarPageLeftMenuAdapter
    private lateinit var leftRecyclerview: RecyclerView
    private lateinit var leftLayout: DrawerLayout
    private lateinit var touchEvents: VaiTouchEvents
    private lateinit var adapter: KrepostAdapter
    private lateinit var fabs: FABsCommon

    private val isFavorite: Boolean
        get() = mode == 1

    private val isMornEvening: Boolean
        get() = (mode == 3) or (mode == 2)

    /**
     * Request code 3 is the one passed to VaiFolder.checkPermissons in onCreate; a denial shows a
     * toast, and only a grant is forwarded to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            3 -> if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) Toast.makeText(applicationContext, getString(R.string.permission_not_granted_write_sd), Toast.LENGTH_SHORT).show() else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Preferences and full-screen window settings are read before super.onCreate so they are in
     * place before the window content is created; values from savedInstanceState are restored
     * after the intent extras and override them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sPref = getSharedPreferences("pref_Krepost", AppCompatActivity.MODE_PRIVATE)
        isFullScreen = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR)
        MyApp.loadLocale(this)
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)

        if (isFullScreen) {
            enableEdgeToEdge()
            window.setFlags(512, 512)
        }
        super.onCreate(savedInstanceState)
        FirstActivity.saveAsLastBook(this, "Крепость Мусульманина")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        setContentView(R.layout.krepost_base)
        leftLayout = findViewById(R.id.drawer_layout)
        coordinLay = findViewById(R.id.CoordBaseLayout)
        supportActionBar?.title = ""

        KrepostChooser.setLastBookType(this, KrepostChooser.TYPE_KREPOST)
        curentPagePos = intent.getIntExtra("page", 0)
        mode = intent.getIntExtra("mode_Krepost", 0)

        // The morning and evening sets are short, so an incoming page above 25 in those modes
        // would be out of range and is reset to the first page.
        if (isMornEvening and (curentPagePos > 25)) curentPagePos = 0

        if ((curentPagePos in 233..240))
            showSnackbar()

        Log.my("mode azkar $mode ")

        // Restoring state here comes after the range check and snackbar above, so those only act
        // on the intent's page.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mode_azkar"))
                mode = savedInstanceState.getInt("mode_azkar")
            curentPagePos = savedInstanceState.getInt("curentPagePos")
            chetkiCountState = savedInstanceState.getInt("SalhashCount")
        }
        VaiFolder.checkPermissons(this, 3)

        fabs = FABsCommon(this, true)

        touchEvents = VaiTouchEvents(leftLayout, this)

        // When opened on a page from 74 to 98 in a mode other than 2 or 3, offers to switch to the
        // morning set (mode 2) before noon and the evening set (mode 3) after noon.
        if ((curentPagePos in 74..98) && (!isMornEvening)) {
            val ampm = Calendar.getInstance().get(Calendar.AM_PM)
            if (ampm == Calendar.AM)
                showDialog(getString(R.string.morning_azkar), 2)
            else
                showDialog(getString(R.string.evening_azkar), 3)
        }

        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        isAudioOn = sPref.getBoolean("audioON", false)

        isShowPlayerPanel = sPref.getBoolean("mediaPanelON", true)

        // The player must exist before setupStandardPager, because the adapter is built with it.
        player = PlayBonus(this, this)
        player.setIsPanelVisibility(isShowPlayerPanel)

        setupStandardPager()
        setBarNight(sPref.getBoolean("nightRead", false))

        starsConf = PrefStarsCommon(this, "pref_Krepost")

        isSalhashON = sPref.getBoolean("salhashON", false)
        isQuranTadjvid = sPref.getBoolean("Quran_tadjvid", false)

        coordinLay.setBackgroundResource(getBackGround())
        sPref.registerOnSharedPreferenceChangeListener(this)
        // Stores the page id, not the pager index, so getPagePos converts through the adapter's
        // column 0.
        savePagerPosition(getPagePos(curentPagePos))

        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        disWidth = size.x
        disHeight = size.y

        salhashButtonInit()
        // Shows or hides the counter for the starting page; this needs both the adapter and the
        // button, so it comes after setupStandardPager and salhashButtonInit.
        salhashLogic(curentPagePos)

        val decorView = window.decorView

        // Deferred with post so it runs after onCreate finishes and the navigation bar height can
        // be read; the FABs are moved by the negated height and the player by the positive one.
        coordinLay.post {
            if (isFullScreen) {
                bottomMargin = AndroidTheme.getNavigationBarHeight(this)
                fabs.setBottomMargin(bottomMargin * -1)
                player.setBottomMargin(bottomMargin)

                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }

        initLeftPanel()

        // Back closes the open drawer first; only a back press with the drawer closed finishes the
        // activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(leftLayout.isDrawerOpen(GravityCompat.START)) {
                    leftLayout.closeDrawer(GravityCompat.START)
                } else finish()
            }
        })
    }

    private fun showSnackbar() {
        val snackbar  = Snackbar.make(coordinLay, getString(R.string.menu_item_available_text), Snackbar.LENGTH_LONG)
        snackbar.setAction("Как совершать умру? Cюда!") {openBook(1)
            }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.priority_low_selected))
        snackbar.show()
    }

    /**
     * Opens CommonPageActivity at the given page of the umra content, passing the resource ids for
     * the chapter names and titles.
     */
    fun openBook(page: Int) {
        val intent = Intent(this, CommonPageActivity::class.java)
        intent.putExtra("page", page)
        intent.putExtra("id_res_names", ZakladkiTabsFragment.umra_cont_names)
        intent.putExtra("glavi", R.array.umra_chapt)
        startActivity(intent)
    }

    private fun initLeftPanel() {
        leftRecyclerview = findViewById(R.id.left_drawer_recycle)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        leftRecyclerview.setLayoutManager(manager)
        // The menu adapter is given the same preferences and the current mode, so it can show the
        // state of each toggle; refreshAdapterData keeps its mode in step later.
        leftAdapter = AzkarPageLeftMenuAdapter(sPref, this, mode)
        leftRecyclerview.setAdapter(leftAdapter)
    }

    /**
     * Maps a pager index to the page id stored as column 0 of the adapter content, parsed as an
     * integer; a non-numeric value would throw.
     */
    private fun getPagePos(pos: Int): Int {
        return ("" + adapter.getContent(pos)[0]).toInt()
    }

    private fun showToast(text: String) {
        VaiToast(this, text, Gravity.TOP, 150)
    }

    /**
     * On Yes the pager index is moved down by 74, so for example page 80 becomes page 6 of the
     * chosen set, and the adapter is rebuilt for the new mode; No leaves everything unchanged.
     */
    private fun showDialog(title: String, mode: Int) {
        val text = getString(R.string.show_only,title)
        AlertDialog.Builder(this).setTitle(title).setMessage(text)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                curentPagePos -= 74
                // Qualified because the parameter named mode shadows the field.
                this@KrepostActivity.mode = mode
                showToast(title)
                refreshAdapterData(mode)
            }.setNegativeButton(getString(R.string.no)) { dialog, id ->
            }.setCancelable(true).create().show()
    }

    /**
     * Only ever sets the bar to black; turning night mode off does not restore the colour here.
     */
    private fun setBarNight(night: Boolean) {
        if (night)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
    }

    private fun salhashButtonInit() {
        btSalhash = findViewById(R.id.bt_salhash)
        btSalhash.setVisibility(View.INVISIBLE)
        isChetkiVisible = false
        // One listener handles both tapping and dragging: a touch with at most 15 move events
        // counts as a tap on ACTION_UP, and a longer one drags the button.
        btSalhash.setOnTouchListener(View.OnTouchListener setOnTouchListener@{ v: View, event: MotionEvent ->
            val action = event.action
            val lParams = v.layoutParams as FrameLayout.LayoutParams
            when (v.id) {
                R.id.bt_salhash -> when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Reassigns the same params object when a drag is already under way.
                        if (isMoving) v.layoutParams = lParams
                    }
                    MotionEvent.ACTION_UP -> {
                        if (!isMoving) {
                            // A tap at zero does nothing; when the count reaches zero it vibrates
                            // for 300 ms and moves to the next pager index.
                            if (chetkiCount > 0) {
                                chetkiCount--
                                btSalhash.text = chetkiCount.toString()
                                if (chetkiCount == 0) {
                                    vibrate(300)
                                    vPager.setCurrentItem(curentPagePos + 1)
                                }
                            }
                        }
                        if (isMoving) {
                            // Places the button's centre under the finger: with a height of 2000,
                            // rawY of 1500 and a 100 px button, bottomMargin is 2000 - 1500 - 50 =
                            // 450.
                            lParams.bottomMargin = disHeight - event.rawY.toInt() - v.height / 2
                            lParams.rightMargin = disWidth - event.rawX.toInt() - v.width / 2
                            v.layoutParams = lParams
                            isMoving = false
                        }
                        // Reset on every release so the next touch starts counting moves from
                        // zero.
                        isMovingDetectCount = 0
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isMovingDetectCount++
                        if (isMovingDetectCount > 15) {
                            if (isMovingDetectCount < 17)
                                vibrate(50)
                            isMoving = true
                            lParams.bottomMargin = disHeight - event.rawY.toInt() - v.height / 2
                            lParams.rightMargin = disWidth - event.rawX.toInt() - v.width / 2
                            v.layoutParams = lParams
                        }
                    }
                }
                else -> return@setOnTouchListener false
            }
            // Consumes every event on the counter button, so it gets no click handling of its own.
            return@setOnTouchListener true
        })
    }

    private fun vibrate(milis: Long) {
        vibrator.vibrate(VibrationEffect.createOneShot(milis, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * Must run after mode and curentPagePos are final, because the adapter is built for the mode
     * and the pager starts at that index.
     */
    private fun setupStandardPager() {
        adapter = KrepostAdapter(this, mode, player)
        vPager = findViewById(R.id.common_pager)
        vPager.setAdapter(adapter)
        vPager.setCurrentItem(curentPagePos)
        vPager.setPageTransformer(true, PagerRotateUpTransformer())
        vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Each newly selected page updates the saved index and reloads its repetition count.
            override fun onPageSelected(position: Int) {
                curentPagePos = position
                salhashLogic(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Does nothing while the counter is off. Column 2 of the entry holds the repetition count, and
     * -1 there hides the button; a restored count of 0 is not used, so the adapter's value is read
     * instead.
     */
    private fun salhashLogic(pos: Int) {
        if (isSalhashON) {
            if (chetkiCountState > 0) {
                chetkiCount = chetkiCountState
                chetkiCountState = -1
            } else
            chetkiCount = ("" + adapter.getContent(pos)[2]).toInt()

            if (chetkiCount == -1)
                hideChetki()
            else
                showChetki(chetkiCount)
        }
    }

    private fun showChetki(pos: Int) {
        if (!isChetkiVisible) {
            btSalhash.setVisibility(View.VISIBLE)
            isChetkiVisible = true
        }
        btSalhash.setText(pos.toString())
    }

    private fun hideChetki() {
        if (isChetkiVisible) {
            btSalhash.setVisibility(View.INVISIBLE)
            isChetkiVisible = false
        }
    }

    /**
     * Checkbox items keep the drawer open so several options can be toggled in a row; all other
     * items close it before acting.
     */
    override fun leftMenuClick(item: AzkarPageLeftMenuAdapter.Item) {
        if (!item.isCheckbox())
            closeDrawer()

        when (item.idTitle) {
            AzkarPageLeftMenuAdapter.ID_FULLSCREEN -> switchFullScreen()
            AzkarPageLeftMenuAdapter.ID_DISPLAY_ALWAYS_ON -> switchDisplayAlwaysOn()
            AzkarPageLeftMenuAdapter.ID_SHARE -> shareAskar()
            AzkarPageLeftMenuAdapter.ID_ONLY_STARS -> switchFavoriteLogic()
            AzkarPageLeftMenuAdapter.ID_ADD_BOOKMARK -> addFavorite()
            AzkarPageLeftMenuAdapter.ID_TADJVID -> switchQuranTadjvid()
            AzkarPageLeftMenuAdapter.ID_DAY_NIGHT -> Theme.dayNightSwitch(sPref)
            AzkarPageLeftMenuAdapter.ID_REMINDER -> showReminderDialog()
            AzkarPageLeftMenuAdapter.ID_SALHASH -> switchSalhashOn()
            AzkarPageLeftMenuAdapter.ID_AUDIO_PACK -> changeAudioPack()
            AzkarPageLeftMenuAdapter.ID_AUDIO_CLICK_ON -> switchAudioOnOff()
            AzkarPageLeftMenuAdapter.ID_AUDIO_PANEL -> switchAudioPanelOn()
            AzkarPageLeftMenuAdapter.ID_AUDIO_DOWNLOAD -> downloadAllPacks()
            AzkarPageLeftMenuAdapter.ID_LORD_SAYS -> NiceReadListFragment.krepost(this)
            AzkarPageLeftMenuAdapter.ID_VIS_ARABIC -> switchTextVisibility("ArabVisibilityChb")
            AzkarPageLeftMenuAdapter.ID_VIS_PEREVOD -> switchTextVisibility("PerevodVisibilityChb")
            AzkarPageLeftMenuAdapter.ID_VIS_TRANSLITERATION -> switchTextVisibility("TransVisibilityChb")
            AzkarPageLeftMenuAdapter.ID_CHANGE_FONT -> Start.PrefFastFonts(this, "pref_Krepost")
            // Night mode is switched off first when it is on, and then the background picker
            // opens.
            AzkarPageLeftMenuAdapter.ID_CHANGE_BACK -> {
                if (sPref.getBoolean("nightRead", false))
                    Theme.dayNightSwitch(sPref)
                Start.PrefFastBack(this, "pref_Krepost")
            }
        }
    }

    /**
     * Only writes the flag, with true as the default; the redraw happens in
     * onSharedPreferenceChanged, which rebuilds the pager for any key not handled earlier.
     */
    private fun switchTextVisibility(visibility: String) {
        val editor = sPref.edit()
        editor.putBoolean(visibility, !sPref.getBoolean(visibility, true)).apply()
    }

    /**
     * Turns favourites mode on from any other mode, or back to mode 0 from it. If
     * getStarCorrectedNum(0) returns -1, it treats the set as having no bookmarks, reverts to mode
     * 0, clears the menu icon and returns without rebuilding.
     */
    private fun switchFavoriteLogic() {
        mode = if (mode != 1) 1 else 0
        var text = getString(R.string.krepost)

        if (isFavorite) {
            if (starsConf.getStarCorrectedNum(0) == -1) {
                mode = 0
                leftAdapter.offIconOnlyFavorite()
                showToast(getString(R.string.no_bookmarks))
                return
            } else {
                text = getString(R.string.show_only_stars)
                pageNumBeforeShowOnlyStar = getPagePos(vPager.currentItem)
            }
        }
        showToast(text)
        refreshAdapterData(mode)
        // Returning to the full set jumps to the page id saved on entry, used here as a pager
        // index.
        if (!isFavorite) vPager.setCurrentItem(pageNumBeforeShowOnlyStar)
    }

    private fun switchAudioOnOff(): Boolean {
        // The new value is the inverse of the stored one, not of the field, so the preference is
        // treated as the source of truth.
        isAudioOn = !sPref.getBoolean("audioON", false)
        sPref.edit().putBoolean("audioON", isAudioOn).apply()
        if (isAudioOn) showToast(getString(R.string.touch_for_play))
        player.stop()
        return isAudioOn
    }

    /**
     * Only writes the preference; onSharedPreferenceChanged adds or clears FLAG_KEEP_SCREEN_ON in
     * response.
     */
    private fun switchDisplayAlwaysOn(): Boolean {
        val screenON = !sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)
        sPref.edit().putBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, screenON).apply()
        return screenON
    }

    private fun showReminderDialog() {
        val nextAct = Intent(this, ReminderAddOneActivity::class.java)
        // The reminder gets the current page title and its page id as a string link.
        nextAct.putExtra("title", adapter.makeTitle(vPager.currentItem))
        nextAct.putExtra("reminder_format", 1)
        nextAct.putExtra("link", "" + getPagePos(vPager.currentItem))
        startActivity(nextAct)
    }

    private fun downloadAllPacks() {
        val nextAct2 = Intent(this, FragBoxDownload::class.java)
        nextAct2.putExtra("openFrag", 4)
        nextAct2.putExtra("version", sPref.getInt("AudioPackNum", 1))
        startActivity(nextAct2)
    }

    private fun switchAudioPanelOn(): Boolean {
        isShowPlayerPanel = !sPref.getBoolean("mediaPanelON", true)
        sPref.edit().putBoolean("mediaPanelON", isShowPlayerPanel).apply()
        player.setPanelVisibility(isShowPlayerPanel)
        return isShowPlayerPanel
    }

    private fun switchQuranTadjvid(): Boolean {
        isQuranTadjvid  = !sPref.getBoolean("Quran_tadjvid", false)
        sPref.edit().putBoolean("Quran_tadjvid", isQuranTadjvid).apply()
        // Asks the adapter to reload its content after the flag changes.
        adapter.zagruz()
        return isQuranTadjvid
    }

    /**
     * The button is hidden and its flag reset first, so when the counter is turned off it stays
     * hidden, and when it is turned on salhashLogic shows it with the current page's count.
     */
    private fun switchSalhashOn(): Boolean {
        isSalhashON = !sPref.getBoolean("salhashON", false)
        sPref.edit().putBoolean("salhashON", isSalhashON).apply()
        btSalhash.setVisibility(View.INVISIBLE)
        isChetkiVisible = false
        salhashLogic(curentPagePos)
        return isSalhashON
    }

    private fun changeAudioPack() {
        player.stop()
        var audioPank = sPref.getInt("AudioPackNum", 1)
        // Only packs 1 and 2 exist here: any value other than 1 becomes 1.
        audioPank = if (audioPank == 1) 2 else 1
        val edit = sPref.edit()
        edit.putInt("AudioPackNum", audioPank)
        edit.apply()
        adapter.zagruz()
        showToast(getString(R.string.chtec) + audioPank)
    }

    private fun switchFullScreen() {
        isFullScreen = !sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR)
        sPref.edit().putBoolean(MenuFMainUI.SCREEN_IS_FULL, isFullScreen).apply()
        // Recreates the activity because the full-screen flags are only applied in onCreate,
        // before super.onCreate.
        recreate()
    }

    /**
     * Replaces the pager adapter with a new one for the given mode and keeps the same pager index,
     * which may point to a different entry in the new set.
     */
    private fun refreshAdapterData(modeAdapter: Int) {
        leftAdapter.setMode(modeAdapter)
        adapter = KrepostAdapter(this, modeAdapter, player)
        vPager.setAdapter(adapter)
        vPager.setCurrentItem(curentPagePos)
    }

    private fun shareAskar() {
        // Finds the visible page by the tag "azkar_page_" plus the pager index, and extracts that
        // page's text for sharing.
        val v: View = vPager.findViewWithTag("azkar_page_" + vPager.currentItem)
        KrepostAdapter.shareText(this, KrepostAdapter.getTextFromOnePage(v as ViewGroup))
    }

    override fun onSharedPreferenceChanged(sharPref: SharedPreferences, key: String?) {
        // Skips the key this activity writes itself in onCreate and onPause, so saving the
        // position never triggers a pager rebuild.
        if (key == "start_page_pos") return
        if (key == "fon_listmix") coordinLay.setBackgroundResource(getBackGround())
        if ((key == "nightRead") && (sharPref.getBoolean("nightRead", false))) setBarNight(true)

        if (key == MenuFMainUI.SCREEN_IS_ALWAYS_ON) {
            if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false))
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return
        }

        // While "Group_Loading" is true, other changes do not redraw the pager.
        if (sharPref.getBoolean("Group_Loading", false)) return
        Log.my("Krepost onSharedPreferenceChanged  key = $key")

        // Any other key lets the adapter refresh its visibility settings, and the adapter is set
        // again at the same pager index so existing pages are rebuilt.
        adapter.changeVISIBILITY()
        val pos = vPager.currentItem
        vPager.setAdapter(adapter)
        vPager.setCurrentItem(pos)
    }

    private fun getBackGround(): Int {
        // Falls back to "back_36" both when the key is missing and when it holds null.
        val bacgName = sPref.getString("fon_listmix", "back_36") ?: "back_36"
        return PrefFastBack.getBackId(bacgName)
    }

    override fun onResume() {
        super.onResume()
        player.bind()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Log.my("onSaveInstanceState")
        // These keys match those read back in onCreate.
        outState.putInt("mode_azkar", mode)
        outState.putInt("curentPagePos", curentPagePos)
        outState.putInt("SalhashCount", chetkiCount)
        Log.my("chetkiCount chetkiCount chetkiCount chetkiCount onSaveInstanceState     $chetkiCount")
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        Log.my("page num " + getPagePos(vPager.currentItem))
        player.unbind()
        // Stores the page id of the current page, not the pager index.
        savePagerPosition(getPagePos(vPager.currentItem))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener registered in onCreate so later preference writes no longer
        // reach this instance.
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        player.nullPlayerLinks()
    }

    private fun savePagerPosition(pos: Int) {
        val editor = sPref.edit()
        editor.putInt("start_page_pos", pos)
        editor.apply()
    }

    /**
     * Every click on the floating buttons also opens the drawer, whichever action follows.
     */
    override fun onClick(v: View) {
        showDrawer()
        when (v.id) {
            R.id.fab_1 -> addFavorite()
            R.id.fab_2 -> Theme.dayNightSwitch(sPref)
            R.id.fab_3 -> shareAskar()
        }
    }

    private fun addFavorite() {
        // In favourites mode the page id is passed through getStarCorrectedNum first; -1 there
        // falls back to the full set with a new adapter, without changing the star.
        val pos = getPagePos(vPager.currentItem)
        var starPosition: Int
        if (isFavorite) {
            starPosition = starsConf.getStarCorrectedNum(pos)
            if (starPosition == -1) {
                mode = 0
                adapter = KrepostAdapter(this, 0, player)
                vPager.setAdapter(adapter)
                return
            }
        } else
            starPosition = pos
        starsConf.addOrRemoveStar(starPosition)
        // In favourites mode the set shrinks or grows after a toggle, so the adapter is rebuilt
        // and the pager returned to the index stored in pos.
        if (isFavorite) {
            refreshAdapterData(mode)
            vPager.setCurrentItem(pos)
        }
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // All touch handling for the window goes through VaiTouchEvents, which calls back into the
        // scroll and font-size methods below.
        return touchEvents.dispatchTouchEvent(motionEvent)
    }

    override fun crutimUpActions() {
        fabs.scrollClose()
    }

    override fun crutimDownActions() {
        fabs.scrollShow()
    }

    override fun fontSizeChange(percent: Float) {
        adapter.fontSizeTwoFingers(percent)
    }

    override fun clickPlay() {
        // Passes the page id plus one and 1 to the adapter's audio start.
        adapter.startAudio(intArrayOf(getPagePos(vPager.currentItem) + 1, 1))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(updateBaseContextLocale(base))
    }

    /**
     * Wraps the base context in a configuration that uses the saved app language;
     * Locale.setDefault also changes the default locale for the whole process.
     */
    private fun updateBaseContextLocale(context: Context): Context {
        val language = MyApp.loadLang(context);
        val locale = Locale(language)
        Locale.setDefault(locale)
        return updateResourcesLocale(context, locale)
    }

    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * Applies the saved language again on each configuration change, so a system locale change
     * does not replace it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val language = MyApp.loadLang(this)
        val locale = Locale(language)
        newConfig.setLocale(locale)
        super.onConfigurationChanged(newConfig)
    }

    fun closeDrawer () {
        leftLayout.closeDrawer(GravityCompat.START)
    }

    private fun showDrawer() {
        leftLayout.openDrawer(GravityCompat.START)
    }

    companion object {

        /**
         * Runs only while "perviipusk" is 0; it sets that key to 1 together with the default
         * background and day mode, so later calls do nothing.
         */
        fun setBasePrefs(ctx: Context) {
            val prefs = ctx.getSharedPreferences("pref_Krepost", MODE_PRIVATE)
            val pervPusk = prefs.getInt("perviipusk", 0)
            if (pervPusk == 0) {
                prefs.edit().putInt("perviipusk", 1)
                    .putString("fon_listmix", "back_36")
                    .putBoolean("nightRead", false).apply()
            }
        }
    }
}
