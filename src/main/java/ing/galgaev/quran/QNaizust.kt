/*
 * Shows one sura as a scrolling list of ayat, each with a repeat counter, and links that list to a
 * single player object kept on the application. onCreate reads the "pref_Quran_Zubri" preferences,
 * builds the counter list, creates the list adapter, and then attaches an existing player or makes
 * a new one before it sets up the panels and the side drawer. The adapter and the player are
 * handed the same counterLIST, so counts the player changes show up in the rows once they are
 * redrawn. The player calls back through the UI-sync methods to highlight the playing aya, recolor
 * words and refresh counter badges, and each of these maps a list position to a visible child
 * view. A registered preference listener applies setting changes while the screen is open, and the
 * back handler saves the counters, destroys the player and may offer a quiz before the activity
 * finishes.
 */
package ing.galgaev.quran

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.PreferThemeList
import ing.galgaev.quran.activity.PrefsZubriActivity
import ing.galgaev.quran.adapters.QuranNaizustListAdapter
import ing.galgaev.quran.adapters.ZubriLeftPaneAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiDialog
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogChooseRange
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.dialog.DialogSoundPWRFX
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.intrface.PlayerSyncUiFace
import ing.galgaev.quran.intrface.PlayerZubriFace
import ing.galgaev.quran.intrface.PlayerZubriPanelFace
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuActivity
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.objects.Saver
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.player.ZubriServiceWrap
import ing.galgaev.quran.quiz.QuizCategoryActivity
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.PngService
import ing.galgaev.quran.stars.BookmarkAddDlgActivity
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.ui.DialogMushaf

/**
 * Implements the dialog, range, go-to, preference and player callback interfaces so those objects
 * can call straight back into this activity.
 */
class QNaizust : AppCompatActivity(), VaiDialog.iDialogListner, AbsListView.OnScrollListener,
    DialogChooseRange.OnRangeSelectedListener, DialogGoTo.iGoToEventListener,
    SharedPreferences.OnSharedPreferenceChangeListener, PlayerZubriPanelFace, PlayerSyncUiFace {

    //---------- НУЗНЫЙ  КОМПЛЕКС  МЕТОДОВ для СВАЙПА ------------------- START-------------
    private var startY = -1f
    /**
     * startY uses -1 to mean "not set yet". With currentTouchY and lastTouchY it tracks one
     * vertical drag over the list, in the list view's own pixel coordinates.
     */
    private var currentTouchY = -1f
    private var lastTouchY = 0f
    private var isFirstTouch = true
    private var suraNum = 0
    /**
     * True while the custom title bar counts as shown. hideCustAppBar acts only when it is true
     * and then clears it, so after a hide, showCustAppBar does nothing until setFloatTitle or
     * onResume sets it again.
     */
    private var isResumedShowSuraName = false
    private var tvTitle: TextView? = null
    private var customTitleBar: RelativeLayout? = null

    /**
     * Left empty. Only the scroll-state callback is used, to install the swipe detector.
     */
    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
    }

    /**
     * The touch listener is installed here and not in onCreate, so swipe detection starts only
     * after the first scroll-state change. Each call replaces the earlier listener, so only one is
     * ever attached.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        view.setOnTouchListener { v: View?, event: MotionEvent ->
            currentTouchY = event.y

            // Если это первое касание, запоминаем текущую позицию пальца
            if (isFirstTouch && startY == -1f) {
                // Seeds the baseline on the first event ever seen. The listener can be attached
                // partway through a gesture, so the first event may be a MOVE with no DOWN before
                // it.
                startY = currentTouchY
                isFirstTouch = false
                lastTouchY = currentTouchY
            }

            // Если касание только началось, запоминаем текущее положение пальца
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A new gesture moves the reference point, so the 50-pixel threshold is measured
                // from where this touch began.
                startY = currentTouchY
            }

            // Если палец двигается, то определяем движение
            if (event.action == MotionEvent.ACTION_MOVE) {
                // Direction comes from the previous event and distance from the gesture start.
                // Example: startY 400, finger moving up to 340, so 400-50=350 is greater than 340
                // and the bar hides. Finger moving down to 460, so 450 is less than 460 and the
                // bar shows and the panel collapses.
                if (lastTouchY > currentTouchY) {
                    // Если палец двигался вверх
                    if (startY - 50 > currentTouchY) {
                        crutimUpActions()
                    }
                } else {
                    // Если палец двигался вниз
                    if (startY + 50 < currentTouchY) {
                        crutimDownActions()
                    }
                }
            }
            lastTouchY = currentTouchY
            // Returning false leaves the event unconsumed, so the ListView still scrolls normally.
            false
        }
    }

    private fun crutimUpActions() {
        hideCustAppBar()
    }

    private fun crutimDownActions() {
        // Showing the title bar also puts the bottom player sheet back to its collapsed height.
        showCustAppBar()
        setPanelNormal()
    }

    override fun hideCustAppBar() {
        if (isResumedShowSuraName && customTitleBar != null) {
            // Slides the bar up by exactly its own height. A 120-pixel bar gets translationY -120,
            // which moves it fully off the top.
            val standardY = -1 * customTitleBar!!.height
            customTitleBar!!.animate().translationY(standardY.toFloat())
            isResumedShowSuraName = false
        }
    }

    private fun showCustAppBar() {
        try {
            if (isResumedShowSuraName) {
                // With no player, play!! throws NullPointerException and the catch below swallows
                // it, so nothing is shown. While audio is playing the bar stays hidden.
                if (!play!!.isPlayingNow) {
                    if (customTitleBar != null) {
                        customTitleBar!!.animate().translationY(0f)
                    }
                }
            }
        } catch (e: NullPointerException) {
        }
    }

    //-------------------- END ------------------------------------------------------------

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Request code 3 is the one passed to VaiFolder.checkPermissons in onCreate. An empty
            // result array also shows the toast, because firstOrNull gives null, which is not
            // PERMISSION_GRANTED.
            3 -> if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) Toast.makeText(
                applicationContext,
                this.getString(R.string.permission_not_granted_write_sd),
                Toast.LENGTH_SHORT
            ).show()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private lateinit var baclLayout: View
    /**
     * The order of steps matters. sPref must be set before zagruz and setBarNight, counterLIST
     * must exist before chekPlayerInst hands it to a new player, and leftPanel must run before
     * perviiPusk opens the drawer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        Log.my("Q_Naizust onCreate()")
        setContentView(R.layout.quran_zubri_base)
        this.baclLayout = findViewById(R.id.FlBackZubri)
        customTitleBar = findViewById(R.id.customTitleAppBar)
        customTitleBar?.setOnClickListener { hideCustAppBar() }
        tvTitle = findViewById(R.id.tvAppTitle)
        tvCalli = findViewById(R.id.tvCalli)
        tvCalli.setTypeface(MFont.create(this, "fonts/tit.ttf"), Typeface.NORMAL)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Every later sPref!! depends on this assignment, so nothing that reads preferences can
        // move above it.
        sPref = getSharedPreferences("pref_Quran_Zubri", MODE_PRIVATE)
        if (sPref!!.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Only a true value changes the navigation bar. false leaves the current color as it is.
        setBarNight(sPref!!.getBoolean("nightRead", false))
        // Paired with the unregister call in onDestroy. Edits made by this activity also come back
        // through onSharedPreferenceChanged.
        sPref!!.registerOnSharedPreferenceChangeListener(this)

        // Loads txtOtstup, which is needed when the adapter's margins are set below.
        zagruz()
        // Both extras default to 1 when the intent lacks them.
        suraNum = intent.getIntExtra("nomerSuri", 1)
        var num_Ayat = intent.getIntExtra("nomerAya", 1)
        Log.my("Start.SUR $suraNum Start.AYA $num_Ayat")
        // Saved state overrides the intent after recreation. saveAyaNum holds the zero-based first
        // visible position written in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("saveSuraNum")) {
                suraNum = savedInstanceState.getInt("saveSuraNum")
                num_Ayat = savedInstanceState.getInt("saveAyaNum")
                Log.my(
                    "onCreate восстановление при повороте экрана sura $suraNum"
                )
            }
        }
        // Other players are shut down before this screen's player is attached, so two of them do
        // not run at once.
        killOtherPlayers()

        setBackground()
        setFloatTitle(suraNum)
        mainListView = findViewById(R.id.lvMain)
        lvDividerStyle()
        // Saved counters come back only for the same sura. createCounterList then swaps in a fresh
        // list when the saved one is too short. Example: a 7-aya sura with 5 saved counters gets 7
        // new CounterItem objects, and the saved counts are dropped.
        counterLIST = startCounterFromPref()
        createCounterList()
        adapter = QuranNaizustListAdapter(this, counterLIST, suraNum)
        adapter!!.setMargins(txtOtstup)
        VaiFolder.checkPermissons(
            this,
            3
        ) // Запрашиваем разрешение на запись на СД
        // Must follow createCounterList, because getNewPlayer passes the current counterLIST
        // reference to the player.
        chekPlayerInst()
        mainListView.adapter = adapter
        mainListView.onItemClickListener = itemListener
        mainListView.onItemLongClickListener = itemLongListener
        // Called for its side effect. When the aya images are not all ready, it stores
        // PNGVisibilityChb as false.
        existsPngPath()
        playerPanelInit()
        leftPanel()
        perviiPusk(num_Ayat)
        // The intent or restored value is used directly as the list position.
        mainListView.setSelection(num_Ayat)
        // Registering the scroll listener is what later installs the swipe touch detector in
        // onScrollStateChanged.
        mainListView.setOnScrollListener(this)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    private lateinit var tvCalli: TextView
    /**
     * Both title arrays are indexed by suraNum-1, so sura 1 reads index 0, and a suraNum of 0 or
     * one past the array size throws. Setting the flag lets the bar be hidden or shown again.
     */
    private fun setFloatTitle(suraNum: Int) {
        isResumedShowSuraName = true
        val calligraphArr =
            KoranResInst.getInstance(this).sursTitlesCalligraph
        tvCalli.setText(calligraphArr[suraNum - 1])
        tvTitle!!.setText(
            KoranResInst.getInstance(this).sursTitlesTransliteration[suraNum - 1]
        )
    }

    private fun setListMargins(margin: Int) {
        adapter?.setMargins(margin)
        // Margins are applied by rebuilding the rows, and refreshListView keeps the scroll
        // position while it does so.
        refreshListView()
    }

    private var sPref: SharedPreferences? = null
    private fun perviiPusk(ostatkiAyatIzBukmarki: Int) {
        // Runs only while openDrawerFirst is 0. It then stores 1, so the drawer opens by itself
        // just once across launches.
        if (sPref!!.getInt("openDrawerFirst", 0) == 0) {
            mBokovoiLayout!!.openDrawer(leftListView!!)
            sPref!!.edit().putInt("openDrawerFirst", 1).apply()
            mainListView.setSelection(ostatkiAyatIzBukmarki)
        }
    }

    private var play: PlayerZubriFace? = null

    /**
     * Reuses the application's player when there is one. restoreStatePlayQuran rebinds it to this
     * activity first, and if it then reports isZakladki, a new player replaces it, both here and
     * on MyApp.
     */
    private fun chekPlayerInst() {
        Log.my("chekPlayerInst")
        val myApp = application as MyApp
        if (myApp.playerZubri == null) {
            play = getNewPlayer()
        } else {
            play = myApp.playerZubri
            play!!.restoreStatePlayQuran(this, this)
            if (play!!.isZakladki) {
                play = getNewPlayer()
            }
        }
    }

    private fun getNewPlayer(): PlayerZubriFace {
        // The new player gets the current suraNum and the same counterLIST object the adapter
        // uses, so both work on shared counter items.
        val playerZubriNew: ZubriServiceWrap =
            ZubriServiceWrap(this, this, suraNum, counterLIST)
        (application as MyApp).playerZubri = playerZubriNew
        // Stored on MyApp so onResume and later instances of this screen find the same player.
        return playerZubriNew
    }

    private var txtOtstup = 0
    private var colorDividerC = 0
    private var colorDividerL = 0
    private var colorDividerR = 0
    private var counterLIST: ArrayList<CounterItem> = ArrayList()

    private fun zagruz() {
        // Defaults are an indent of 30 and a divider height of 1 when the keys are missing.
        // lvDividerStyle calls this again, so dividers always use the current stored values.
        txtOtstup = sPref!!.getInt("indent_text_group", 30)
        colorDividerC = sPref!!.getInt("colorDividerCentr", -1776412)
        colorDividerL = sPref!!.getInt("colorDividerLeft", -1776416)
        colorDividerR = sPref!!.getInt("colorDividerRight", -1776416)
        heightDivider = sPref!!.getInt("heightDivider", 1)
    }

    private var sumAyaInSura = 0

    private fun getSumAyaInSura(suraNum: Int): Int {
        // kol_ayatov is indexed from zero, so sura n reads entry n-1.
        return resources.getIntArray(R.array.kol_ayatov)[suraNum - 1]
    }

    private fun createCounterList() {
        sumAyaInSura = getSumAyaInSura(suraNum)
        // Builds a fresh list only when the current one is shorter than the sura. A list of equal
        // or greater length is kept, along with its counts. Also updates sumAyaInSura, which
        // showDialogRange passes on.
        if (counterLIST.isEmpty() || counterLIST.size < sumAyaInSura) {
            counterLIST = ArrayList()
            for (i in 0 until sumAyaInSura) {
                val item = CounterItem()
                counterLIST.add(item)
            }
        }
    }

    // Восстановление коунтера, сохранённого при выходе
    private fun startCounterFromPref(): ArrayList<CounterItem> {
        val s = sPref!!.getString("values_array", "")!!
        val arrayList = ArrayList<CounterItem>()
        // Counters are stored for only one sura, the one in lastSura (default 1). Opening sura 2
        // while lastSura is 1 returns an empty list, and createCounterList then fills it.
        if (suraNum != sPref!!.getInt("lastSura", 1)) {
            return arrayList
        }
        convertToList(s, arrayList)
        Log.my("startCounterFromPref $s")
        return arrayList
    }

    /**
     * Gives [suraNum, first, last], where first and last are the 1-based indexes of the first and
     * last pieces made only of the digits 1 to 9, so "0" and "10" do not count. Pieces
     * ["0","3","0","5"] give [suraNum, 2, 4]. No match gives [suraNum, 0, 0].
     */
    private fun findAyaBeginEnd(st: String): IntArray {
        val stArr = Saver.split(st)
        var localFl = true
        var firstAyaIndx = -1
        var lastAyaIndx = -1
        for (j in stArr.indices) {
            if (localFl) {
                if (stArr[j].matches("[1-9]+".toRegex())) {
                    firstAyaIndx = j
                    localFl = false
                }
            }
            if (stArr[j].matches("[1-9]+".toRegex())) lastAyaIndx = j
        }
        return intArrayOf(suraNum, firstAyaIndx + 1, lastAyaIndx + 1)
    }


    private fun convertToList(s: String?, currentSurLIST: ArrayList<CounterItem>) {
        // A string with none of the digits 1 to 9 adds nothing, and the list is left
        // unchanged. Otherwise each non-empty piece must parse as an Int, or toInt throws.
        if (s!!.any { it in '1'..'9' }) {
            // Empty pieces are skipped without adding an item, so any later counts shift to
            // earlier list positions.
            val counterArr = Saver.split(s)
            Log.my("convertToOneRow $s")
            for (counter in counterArr) {
                if (counter.isNotEmpty()) {
                    val ci = CounterItem()
                    ci.counter = counter.toInt()
                    currentSurLIST.add(ci)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.my("AudioDLG - onActivityResult resultCode $resultCode requestCode $requestCode")
        // Reads the two strings from a RESULT_OK reply. valuesArray!! throws when data_array is
        // present but values_array is missing.
        if (resultCode == RESULT_OK) {
            val dataArray = data?.getStringExtra("data_array")
            val valuesArray = data?.getStringExtra("values_array")
            if (dataArray != null) {
                val suraOtList = Saver.split(dataArray)
                // The third piece of data_array must parse as the sura number, so it needs at
                // least three pieces, and a non-number throws.
                val suraOt = suraOtList[2].toInt()
                if (suraOt != suraNum) {
                    perehodSura(suraOt, -1)
                    // perehodSura posts a job that clears and rebuilds counterLIST and the
                    // adapter. The 1500 ms delay lets that run first, so the loaded counts are not
                    // wiped by the sura change.
                    mainListView.postDelayed(
                        { loadFromSaveListAct(dataArray, valuesArray!!) }, 1500
                    )
                } else {
                    loadFromSaveListAct(dataArray, valuesArray!!)
                }
            }
        }
    }

    private fun loadFromSaveListAct(iniData: String, s: String) {
        // Refilled in place, so the adapter and the player keep the same list, unless
        // createCounterList below has to replace it.
        counterLIST!!.clear()
        convertToList(s, counterLIST)
        Log.d("myLogs", "s $s counterLIST.size() ${counterLIST!!.size}")
        // If the loaded list is shorter than the sura, this makes a new, empty list of full
        // length. That is why the adapter and the player are given counterLIST again afterwards.
        createCounterList()
        adapter!!.setCounter(counterLIST)
        // The player gets the parameter string before the counter list.
        play!!.setNewParams(iniData)
        play!!.setNewCounterList(counterLIST)
    }


    private var heightDivider = 0

    private fun lvDividerStyle() {
        zagruz()
        // Three stops give a horizontal gradient across each divider: left color, center color,
        // right color.
        val colors = intArrayOf(colorDividerL, colorDividerC, colorDividerR)
        val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        mainListView!!.divider = gd
        mainListView!!.dividerHeight = heightDivider // высота разделителя
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("saveSuraNum", suraNum)
        // Saved as a zero-based position, which onCreate passes straight to setSelection.
        val visAyaPos = mainListView!!.firstVisiblePosition
        outState.putInt("saveAyaNum", visAyaPos)
        Log.my("onSaveInstanceState")
    }


    private fun playerPanelInit() {
        secPanel = findViewById(R.id.secondPanel)
        bottomSheetLayout = findViewById(R.id.bottomSheet)
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        val secondedAM = sPref!!.getBoolean("SecondMPanel", false)
        // Exactly one of the two player panels is visible, chosen by SecondMPanel.
        // onSharedPreferenceChanged applies the same switch when the flag changes.
        bottomSheetLayout.visibility = if (secondedAM) View.GONE else View.VISIBLE
        secPanel.visibility = if (secondedAM) View.VISIBLE else View.GONE
    }

    private var mBokovoiLayout: DrawerLayout? = null
    private var leftListView: RecyclerView? = null
    private fun leftPanel() {
        mBokovoiLayout = findViewById(R.id.drawer_layout)
        leftListView = findViewById(R.id.left_drawer)
        leftListView!!.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        leftListView!!.adapter = ZubriLeftPaneAdapter(this)
    }

    fun clickLeftDrawerLayout(itemName: Panel) {
        // Items with group_type 1 do nothing, and the drawer stays open.
        if (itemName.group_type == 1) return
        val intent = Intent()
        // Toggles made through this editor are written by the apply at the end.
        // onSharedPreferenceChanged then carries out the change on screen.
        val editor = sPref!!.edit()
        when (itemName) {
            Panel.MORE_SETTINGS -> mBokovoiLayout!!.openDrawer(GravityCompat.END)
            Panel.SETTINGS_MAIN -> startActivity(Intent(this, MenuActivity::class.java))
            Panel.SETTINGS -> startActivity(
                intent.setClass(
                    this,
                    PrefsZubriActivity::class.java
                )
            )

            Panel.INTERFACE_DAY_NIGHT -> Theme.dayNightSwitch(sPref!!)
            Panel.INTERFACE_THEME -> {
                // Night reading is switched off before the theme list opens.
                if (sPref!!.getBoolean("nightRead", false)) Theme.dayNightSwitch(
                    sPref!!
                )
                intent.setClass(this@QNaizust, PreferThemeList::class.java).putExtra(
                    "otKogoPrishel",
                    "pref_Quran_Zubri"
                )
                startActivity(intent)
            }

            Panel.INTERFACE_BACKGROUND -> Start.PrefFastBack(this, "pref_Quran_Zubri")
            Panel.QURAN_FONT_SETUP -> Start.PrefFastFonts(this, "pref_Quran_Zubri")
            Panel.QURAN_MUSHAF -> showDialogMushaf("Choose_Quran_text")
            Panel.TRANSLATION_VERSION -> showDialogMushaf("Choose_Perevod")
            Panel.QURAN_TJVD_RULES -> Start.FragBox(this, "fragTajvidRules")
            Panel.HOW_USE_VIDEO -> Start.YouTube(this, "hnKDqqoLQEU")
            Panel.QURAN_AYA_IMAGE -> {
                // Images can be switched on only when every aya image is ready. Otherwise the
                // download screen opens on page 2, and existsPngPath has already stored the flag
                // as false.
                if (existsPngPath()) {
                    editor.putBoolean(
                        "PNGVisibilityChb",
                        !sPref!!.getBoolean("PNGVisibilityChb", false)
                    )
                } else {
                    startActivity(
                        intent.setClass(this, FragBoxDownload::class.java).putExtra(
                            "openFrag",
                            2
                        )
                    )
                }
            }

            Panel.QURAN_MODE_PAGE -> Start.PapperPage(this, suraNum, ayaNum)
            Panel.QURAN_PLAYER_PANEL_SHOW // показать / спрятать панель плеера
            -> setPanelHideSwitch()
            Panel.QURAN_PLAYER_PANEL_CHANGE // панель первая / вторая
            -> {
                // Written at once with its own editor. The preference listener then swaps the two
                // panels.
                val editor1 = sPref!!.edit()
                editor1.putBoolean(
                    "SecondMPanel",
                    !sPref!!.getBoolean("SecondMPanel", false)
                ).apply()
            }

            Panel.QURAN_MODE_PLAYER -> Start.VisualAya(this, suraNum, mainListView.firstVisiblePosition)
            Panel.BOOKMARKS -> startActivity(
                intent.setClass(this, BookmarkAddDlgActivity::class.java)
                    .putExtra("nomerSuri", suraNum).putExtra("nomerAya", ayaNum)
            )

            else -> {}
        }
        // Runs for every item that passes the group check, so edits made in the branches above are
        // saved together.
        editor.apply()
        mBokovoiLayout!!.closeDrawer(leftListView!!)
    }


    val ayaNum: Int
        get() = mainListView.firstVisiblePosition + 1

    private fun setBackground() {
        // Falls back to "back_15" when no background is stored.
        val fon = sPref!!.getString("fon_listmix", "back_15")
        Log.my("FragmentZubri setBackground $fon")
        baclLayout!!.setBackgroundResource(PrefFastBack.getBackId(fon!!))
    }

    private lateinit var bottomSheetLayout: ConstraintLayout
    private var mBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private lateinit var secPanel: ConstraintLayout
    private fun existsPngPath(): Boolean {
        // Returns false and clears PNGVisibilityChb when not every aya image is ready, so the
        // image toggle cannot stay on without its files.
        if (!PngService.isEveryAyaReady(this)) {
            Log.my("exists_PNG_path NO ")
            sPref!!.edit().putBoolean("PNGVisibilityChb", false).apply()
            return false
        }
        return true
    }

    override fun setPanelNormal() {
        mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    override fun setPanelFull() {
        mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun setPanelHidden() {
        mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun setPanelHideSwitch() {
        // Switches between hidden and fully expanded. From collapsed or expanded it hides the
        // panel.
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN)
            setPanelFull()
        else setPanelHidden()
    }

    override fun setPanelDown() {
        // Steps down one level: expanded becomes collapsed, and any other state becomes hidden. It
        // needs playerPanelInit to have run, or the !! throws.
        if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
            setPanelNormal()
        else setPanelHidden()
        hideCustAppBar()
    }


    override fun showLeftMenu() {
        mBokovoiLayout!!.openDrawer(GravityCompat.START)
    }

    private fun killOtherPlayers() { // ПРИ ЗАПУСКЕ ACTITITY Q_NAIZUST ПРИБЬЕМ  У  myApp плееры QuranAudioService  +  BonusPlayer
        // Stops every other player held on MyApp, so only this screen's player can play.
        val myApp = application as MyApp
        Log.my("MAIN playerSD_!=null")
        if (myApp.playerQuran != null) {
            myApp.playerQuran!!.killPlayer()
        }
        if (myApp.playerBonus != null) {
            myApp.playerBonus!!.killServiceBonusPlayer()
        }
        if (myApp.visualAya != null) {
            myApp.visualAya!!.destroyPlayer()
        }
    }

    override fun showDialogRange() {
        val dialog = DialogChooseRange()
        val args = Bundle()
        // Passes the aya count found by createCounterList as the range limit.
        args.putInt("all_lenght", sumAyaInSura)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "dlgRange")
    }

    override fun rangeSelected(firstArab: Int, lastArab: Int, suraNum: Int) {
        // Uses this activity's current sura and ignores the suraNum argument. The list is
        // zero-based, so a range starting at aya 5 scrolls to row 4.
        play!!.setRange(this.suraNum, firstArab, lastArab)
        mainListView!!.setSelection(firstArab - 1)
    }

    override fun showPowerFXdialog() {
        val pwrFX = Intent(this, DialogSoundPWRFX::class.java)
        pwrFX.putExtra("otKogoPrishel", "pref_Quran_Zubri")
        startActivity(pwrFX)
    }

    override fun showChteciMenu() {
        Start.AudioMenu(this, "pref_Quran_Zubri", suraNum)
    }

    override fun showDialogMushaf(mushafKey: String) {
        val dlgMushaf = DialogMushaf()
        val args = Bundle()
        args.putString("otKogoPrishel", "pref_Quran_Zubri")
        args.putString("whatext", mushafKey)
        dlgMushaf.arguments = args
        dlgMushaf.show(supportFragmentManager, "dlgMushaf")
    }

    fun showToast(msg: String?) {
        VaiToast(this, msg, Gravity.TOP, 100)
    }

    /**
     * The counter string saved here is read back by startCounterFromPref, but only when lastSura
     * matches.
     */
    private fun saveExitCounter(s: String?) {
        sPref!!.edit().putString("values_array", s).apply()
    }


    /**
     * Filled by showDialogQuiz and sent to the quiz screen in dialogYES.
     */
    private var suraData: IntArray? = null
    private var stringCounterValues: String? = null

    private fun killZubriPlayer() {
        if (play != null) {
            // Takes the counter string before the player is destroyed. An empty string is not
            // saved, but it stays in stringCounterValues for the back handler.
            stringCounterValues = play!!.recycleListToSavePref
            if (stringCounterValues != null) {
                if (stringCounterValues!!.isNotEmpty()) {
                    saveExitCounter(stringCounterValues)
                }
            }
            play!!.destroyPlayer()
            // The field and MyApp are both cleared, so onResume makes a new player if the screen
            // comes back.
            play = null
            (application as MyApp).playerZubri = null
        }
    }

    override fun dialogYES(idViewCliced: Int) {
        // Opens the quiz with the aya range from findAyaBeginEnd and then finishes this screen.
        val intentExit = Intent(this@QNaizust, QuizCategoryActivity::class.java)
        intentExit.putExtra("quiz_title", "100")
        intentExit.putExtra("sura_data_array", suraData)
        startActivity(intentExit)
        closeActivity()
    }

    private fun closeActivity() {
        finish()
    }

    override fun dialogNO(posit: Int) {
        closeActivity()
    }

    private fun showDialogQuiz(stringCounterValues: String) {
        suraData = findAyaBeginEnd(stringCounterValues)
        // A value above 0 means at least one piece matched 1 to 9. An empty or zero-only string
        // goes straight to finish with no dialog.
        if (suraData!![1] > 0) {
            val title = getString(R.string.consolidate)
            val dialogSeekBar = getString(R.string.consolidate_this_ayah)
            VaiDialog.showDialog(this, this, title, dialogSeekBar)
        } else {
            closeActivity()
        }
    }

    override fun onStart() {
        super.onStart()
        Log.my("Q_Naizust onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.my("Q_Naizust onResume")
        val myApp = application as MyApp
        // Makes a new player only when MyApp holds none. Resetting the flag lets the swipe
        // gestures move the title bar again.
        if (myApp.playerZubri == null) play = getNewPlayer()
        isResumedShowSuraName = true
    }


    override fun onPause() {
        // Saves before super.onPause so the last sura and position are stored each time the screen
        // loses focus.
        saveLastSuraAyaNum()
        super.onPause()
        Log.my("Q_Naizust onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.my("Q_Naizust onDestroy")
        sPref!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    //» Сохранение последней Суры Дапроссмотра
    fun saveLastSuraAyaNum() {
        // lastSura also decides whether startCounterFromPref restores counters. lastAya is a
        // zero-based position.
        Log.my("Q_Naizust saveSuraAyaNum")
        val editor = sPref!!.edit().putInt("lastSura", suraNum)
        editor.putInt(
            "lastAya",  // запоминаем к какому Аяту вернестись
            mainListView!!.firstVisiblePosition
        ).apply()

        // The common file records which reading mode and sura were used last.
        getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE).edit()
            .putString("last_QuranMode", "pref_Quran_Zubri") // последний Книжный Режим
            .putInt("lastSuraInQuranMode", suraNum).apply()
    }

    override fun onSharedPreferenceChanged(sPref: SharedPreferences, key: String?) {
        Log.my("onSharedPreferenceChanged NAIZUST key $key")

        // A null key arrives when the preferences are cleared, and nothing is reapplied then.
        if (key == null) return

        // These keys return at once, so the writes made in onPause do not rebuild the whole list.
        if (key == "lastSura" || key == "lastAya" || key == "SelectedChtecInterval") return

        // Only switching night on darkens the navigation bar. Switching it off leaves the color
        // until the activity is recreated.
        if (key == "nightRead" && sPref.getBoolean("nightRead", false)) setBarNight(true)

        if (key == "indent_text_group") {
            // Uses the same default of 30 as zagruz, and returns before the full refresh below.
            setListMargins(sPref.getInt(key, 30))
            return
        }

        if (play != null && key == "slowdownTempo") play!!.setNewValueTempo(
            sPref.getFloat(
                key,
                1f
            )
        )

        if (key == "TransVisibilityChb") transliterationIsON()

        // Playback stops only when the word-by-word text is chosen. Other text choices keep
        // playing.
        if (key == "Choose_Quran_text" && Mushaf.QW_WORDS_TRANS_RU.key == sPref.getString(
                "Choose_Quran_text", Mushaf.Q_UTHMAN.key
            )) {
            if (play != null) play!!.stopClicked()
        }

        if (key == "SecondMPanel") {
            val bb = sPref.getBoolean(key, false)
            bottomSheetLayout.visibility = if (bb) View.GONE else View.VISIBLE
            secPanel.visibility = if (bb) View.VISIBLE else View.GONE
            if (play != null) {
                // The player is told which panel now carries its controls. Going back to the first
                // panel also expands the bottom sheet.
                if (bb)
                    play!!.setSecondPanel()
                else {
                    setPanelFull()
                    play!!.setFirstPanel()
                }
            }
        }

        if (key == MenuFMainUI.SCREEN_IS_ALWAYS_ON) {
            if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false))
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Screen-on changes only touch the window flags and skip the list refresh.
            return
        }

        if (adapter != null) {
            // A change of text, translation or tafsir reloads the sura text into the adapter.
            if ((key == "Choose_Quran_text" || key == "Choose_Perevod")
                || key == "Choose_Tafsir") {
                adapter!!.changeVISIBILITY()
                adapter!!.getSuraFromResourcesToString(suraNum)
            }
        }

        if (key == "fon_listmix") setBackground()

        // While Group_Loading is stored as true, every key that reaches this point skips the list,
        // divider and player refresh.
        if (sPref.getBoolean("Group_Loading", false)) return
        refreshListView()
        lvDividerStyle()
        if (play != null) {
            // The player reloads its own settings and applies its cursor visibility.
            play!!.sPrefLoad()
            play!!.karetkaVisibleOnOFF()
        }
    }

    private fun setBarNight(nicGo: Boolean) {
        if (nicGo) {
            val colorBlack = ContextCompat.getColor(this, R.color.black)
            window.navigationBarColor = colorBlack
        }
    }

    private fun transliterationIsON() {
        // Shows the toast only when transliteration is turned on.
        if (sPref!!.getBoolean("TransVisibilityChb", false)) {
            val info =
                ("<br/><big>Мусульманин,<br/><big>Изучай ТАДЖВИД!!!</big></big>"
                       + "<br/><br/>Нежелательно пользоваться Транслитерацией!<br/>")
            showToast(info)
        }
    }

    private var adapter: QuranNaizustListAdapter? = null
    private lateinit var mainListView: ListView
    private fun refreshListView() {
        // The scroll state is saved, and the adapter is set again to force every row to rebuild.
        // Restoring the state keeps the same rows on screen.
        val index = mainListView!!.onSaveInstanceState()
        adapter?.changeVISIBILITY()
        mainListView!!.setAdapter(adapter)
        mainListView!!.onRestoreInstanceState(index)
    }

    private fun perehodSura(currentSura: Int, posit: Int) {
        Log.my("Q_NAIZUST  ПЕРЕХОД")
        // The title changes at once. The list rebuild is posted to run after the current UI work.
        this.suraNum = currentSura
        setFloatTitle(suraNum)
        showCustAppBar()
        mainListView!!.post {
            // Clearing first makes createCounterList always build a full-length fresh list for the
            // new sura.
            counterLIST!!.clear()
            createCounterList()
            if (play != null)
                // The player receives the same list object the new adapter gets.
                play!!.setNewSura(currentSura, counterLIST)
            else
                Log.my("play == null")
            adapter = QuranNaizustListAdapter(
                this@QNaizust, counterLIST!!, currentSura
            )
            mainListView!!.setAdapter(adapter)
            // -1 keeps the list's own position. onActivityResult uses it when switching sura
            // before it loads counters.
            if (posit != -1) mainListView!!.setSelection(posit)
        }
    }

    override fun setPlayingAyaNow(playingAyaNow: Int) {
        adapter?.setPlayingAyaNow(playingAyaNow)
    }

    override fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    private var wordBoxOld: ConstraintLayout? = null

    override fun changeWordColor(pos: Int, wordPosition: Int, ssb: SpannableStringBuilder?) {
        val visiblePosition = mainListView!!.firstVisiblePosition
        // pos from the player is one-based. Example: pos 12 with first visible row 9 gives row 11
        // and child index 2. Rows off screen are skipped.
        val posFromPlayer = pos - 1
        val wantedPosition = posFromPlayer - visiblePosition
        val childCount = mainListView!!.childCount
        if (wantedPosition >= 0 && wantedPosition < childCount) {
            val v = mainListView!!.getChildAt(wantedPosition)
            if (ssb != null) {
                // With spans given, only the Arabic label is restyled. Otherwise a single word box
                // is highlighted.
                val tvArabic = v.findViewById<TLabel>(ID_TL)
                tvArabic.setSpanned(ssb)
                tvArabic.invalidate()
            } else {
                val wordBoxNew = v.findViewById<FlexboxLayout>(ID_WORD_FRAME)
                if (wordBoxOld != null) wordBoxOld!!.setBackgroundResource(0)
                // Word views are tagged with the aya number and word number joined as text, so pos
                // 12 and word 3 look for "123".
                var word = wordBoxNew.findViewWithTag<ConstraintLayout>(
                    "" + pos + wordPosition
                )
                if (word == null) {
                    // When the exact word is missing, up to three earlier word numbers are tried.
                    // A match at an odd step uses SELECT_SHADOW2, and a match at an even step uses
                    // SELECT_SHADOW.
                    for (i in 1..3) {
                        word = wordBoxNew.findViewWithTag(
                            ("" + pos + (wordPosition - i))
                        )
                        if (word != null) {
                            if (i % 2 == 0) word.setBackgroundResource(SELECT_SHADOW) else word.setBackgroundResource(
                                SELECT_SHADOW2
                            )
                            break
                        }
                    }
                } else word.setBackgroundResource(SELECT_SHADOW)
                // Remembered so the next call or wordBoxClear can remove this highlight.
                wordBoxOld = word
            }
        }
    }

    override fun coloringListItem(position: Int) {
        runOnUiThread {
            mainListView.post {
                // Here position is zero-based, so the adapter is told position+1 as the playing
                // aya.
                setPlayingAyaNow(position + 1)
                val visiblePosition = mainListView.firstVisiblePosition
                val wantedPosition = position - visiblePosition
                val childCount = mainListView.childCount
                // Recorded even when the row is off screen, so removeColorListItem can find it
                // later.
                lastPosElement = position
                if (wantedPosition < 0 || wantedPosition >= childCount) {
                    Log.my("Нужная позиция, вне видимости экрана.")
                    return@post
                }
                // SELECTED is 0, which as a color int is fully transparent.
                mainListView.getChildAt(wantedPosition).setBackgroundColor(SELECTED)
            }
        }
    }

    private var lastPosElement = 0
    override fun setGreyBackAllListItems() {
        runOnUiThread {
            if (mainListView != null) {
                mainListView!!.post {
                    val id = GREY_NONE_SELECTED
                    val childCount = mainListView!!.childCount
                    // Only rows that currently exist as children are recolored.
                    for (wantedPosition in 0 until childCount) {
                        val v = mainListView!!.getChildAt(wantedPosition)
                        v.setBackgroundColor(id)
                    }
                }
            }
        }
    }

    override fun removeColorListItem(pos: Int, ssb: SpannableStringBuilder?) {
        runOnUiThread {
            val visiblePosition = mainListView!!.firstVisiblePosition
            val wantedPosition = pos - visiblePosition
            val childCount = mainListView!!.childCount
            // The visibility check uses pos, but the row restyled is the one at lastPosElement.
            // This happens only when spans are given.
            if (wantedPosition < 0 || wantedPosition >= childCount) {
                Log.my("Нужная позиция, вне видимости экрана.")
            } else {
                val lastPosElementVisible = lastPosElement - visiblePosition
                if (lastPosElementVisible < childCount && lastPosElementVisible >= 0) {
                    val v = mainListView!!.getChildAt(lastPosElementVisible)
                    if (ssb != null) {
                        val tvArabic = v.findViewById<TLabel>(R.id.tvArabicTL)
                        tvArabic.setSpanned(ssb)
                    }
                }
            }
        }
    }

    override fun changeVisualCounter(pos: Int) {
        runOnUiThread {
            val visiblePosition = mainListView!!.firstVisiblePosition
            // pos is zero-based here and also indexes counterLIST in setCounterInTextView.
            val wantedPosition = pos - visiblePosition
            val childCount = mainListView!!.childCount
            if (wantedPosition < 0 || wantedPosition >= childCount) {
                Log.my("Нужная позиция (Visual), вне видимости экрана.")
            } else {
                val v = mainListView!!.getChildAt(wantedPosition)
                val tvCounter = v.findViewById<TextView>(R.id.tvCounter)
                setCounterInTextView(tvCounter, pos)
            }
        }
    }

    override fun wordBoxClear() {
        if (wordBoxOld != null) wordBoxOld!!.setBackgroundResource(0)
    }

    override fun getVisibleListFirstElement(): Int {
        return mainListView!!.firstVisiblePosition
    }

    override fun refreshAllCountersUI() {
        runOnUiThread {
            val visiblePosition = mainListView!!.firstVisiblePosition
            val childCount = mainListView!!.childCount
            // Each visible child is mapped back to its list position by adding the first visible
            // position.
            for (wantedPosition in 0 until childCount) {
                val v = mainListView!!.getChildAt(wantedPosition)
                val tvCounter = v.findViewById<TextView>(R.id.tvCounter)
                setCounterInTextView(tvCounter, visiblePosition + wantedPosition)
            }
        }
    }

    private fun setCounterInTextView(tvCounter: TextView, position: Int) {
        // Throws if position is past the end of counterLIST.
        val counter = counterLIST!![position]!!.counter
        Log.my("Меняем коунтер(UI) аята " + (position + 1) + ", на значение " + counter)
        // Zero or less hides the badge. 99999 or more shows ∞. Example: 5 shows "5", and 100000
        // shows "∞".
        if (counter > 0) {
            var s = counter.toString()
            if (counter >= 99999) s = "∞"
            tvCounter.visibility = View.VISIBLE
            tvCounter.text = s
        } else tvCounter.visibility = View.GONE
    }

    override fun playAudio(ayatki: Int) {}
    override fun restoreCounter(allPagesRepeats: List<*>) {
        // The first element replaces counterLIST through an unchecked cast, so anything that is
        // not an ArrayList throws ClassCastException. Only the adapter receives the new list.
        counterLIST = allPagesRepeats[0] as ArrayList<CounterItem>
        adapter?.setCounter(counterLIST)
    }

    override fun goToEvent(sura: Int, ayat: Int) {
        // The ayat value from the dialog is used directly as the list position.
        perehodSura(sura, ayat)
    }

    override fun scrolLV(ayPosition: Int) {
        // Posted so the smooth scroll runs after any pending layout of the list.
        mainListView.post { mainListView.smoothScrollToPositionFromTop(ayPosition, 0) }
    }

    companion object {

        private val SELECTED = 0
        private val SELECT_SHADOW = R.drawable.zubri_shadow_box
        private val SELECT_SHADOW2 = R.drawable.zubri_shadow_box2
        private val ID_TL = R.id.tvArabicTL
        private val ID_WORD_FRAME = R.id.linlay_words_frame
        private var GREY_NONE_SELECTED = -1518831496
        /**
         * Writes a default set of values into "pref_Quran_Zubri". The reciter index is looked up
         * from the reciter key, and the Arabic font is taken from the chosen Mushaf entry.
         */
        fun setBasePrefs(ctx: Context) {
            val play_row = "Alafasy_128kbps"
            ctx.getSharedPreferences("pref_Quran_Zubri", Context.MODE_PRIVATE).edit()
                .putBoolean("Bez_intervalnoe_chtenie", false)
                .putBoolean("PerevodVisibilityChb", true)
                .putBoolean("TransVisibilityChb", false)
                .putInt("ArabCentre", 2)
                .putString(
                    "SelectedChtecInterval",
                    play_row
                ).putInt(
                    "Indx_Chtec_Interval",
                    Play_Const.getChtecIndex(ctx, false, play_row)
                ).putString(
                    "Choose_Quran_text",
                    Mushaf.QW_WORDS_TRANS_RU.key
                ).putString(
                    "ChooseFont_Arab",
                    Mushaf.QW_WORDS_TRANS_RU.font
                ).putInt("sizeFont_arab", 29)
                .putInt("sizeFont_Perevod", 14)
                .putString(
                    "ChooseFont_Perevod",
                    "fonts/Ru_23.ttf"
                ).putBoolean("PerevodVisibilityChb", true)
                .apply()
        }

    }

    /**
     * A tap with no player only makes one. That tap itself is not passed to the player.
     */
    private var itemListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        if (play != null) play!!.listItemClicked(
            suraNum,
            position
        ) else play = getNewPlayer()
    }
    private var itemLongListener = AdapterView.OnItemLongClickListener { _, _, position, id ->
        Log.my(
            "Догая Позиция= $position   ID = $id"
        )
        // Returning true consumes the long press, so no click follows it. It throws if no player
        // exists.
        play!!.listItemLongClicked(suraNum, position)
        true
    }
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true
    ) {
        override fun handleOnBackPressed() {
            // Killing the player first fills stringCounterValues, which decides between finishing
            // at once and offering the quiz.
            killZubriPlayer()
            setAdapter(null)
            Log.my(" * onBackPressedCallback ")
            if (stringCounterValues == null) {
                Log.my(" onBackPressedCallback  FINISH ")
                // Disabling the callback before finishing stops it from handling another back
                // press.
                isEnabled = false
                closeActivity()
            } else {
                // Both dialog answers end in closeActivity, through dialogYES or dialogNO. An
                // empty string closes without a dialog.
                showDialogQuiz(stringCounterValues!!)
            }
        }
    }

    fun setAdapter(adapter: QuranNaizustListAdapter?) {
        // Only the field changes. The ListView keeps whatever adapter it already has, while the
        // methods that call adapter?. now skip it.
        this.adapter = adapter
    }
}
