/*
 * Shows a book as swipeable pages in a ViewPager, with the collapsing toolbar title taken from a
 * string array indexed by page position. The caller's intent supplies the page content resource
 * ids, the titles array and the starting page. On stop and destroy the scroll offset, resource
 * entry names and page are saved to "pref_Common", and the companion's openLastBook reads them
 * back to reopen the same book. The activity listens to those preferences and rebuilds its pages
 * when a display setting changes. The floating buttons share the app, switch day or night, and
 * either start audio through BonusPlayerService for one book or read the visible page aloud
 * through RU_TTS after cleaning its text.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.CollapsingToolbarLayout

import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.CommonPageObjectAdapter
import ing.galgaev.quran.animation.PagerCubeOutTransformer
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.FABsCommon
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.RU_TTS
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiTouchEvents
import ing.galgaev.quran.fragments.CommonListExtFragment
import ing.galgaev.quran.fragments.ZakladkiTabsFragment
import ing.galgaev.quran.tab_frags.KrepostChooser
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.service.BonusPlayerService

/**
 * One object serves as the preference listener, click listener, touch-gesture callback and player
 * callback, so the methods below are entry points for those helpers as well as for the lifecycle.
 */
class CommonPageActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnClickListener, VaiTouchEvents.iTouchInterface, PlayBonus.iPlayListnerExtended {
    private lateinit var mViewPager: ViewPager
    private lateinit var sPref: SharedPreferences
    /**
     * Index of the page the intent asked for; it also selects the title shown first and the saved
     * scroll position that may be restored.
     */
    private var firstOpenPagePos = 0
    private lateinit var pageAdapter: CommonPageObjectAdapter
    private lateinit var coordinatorLayout: CoordinatorLayout
    private var isQuranTadjvid = false
    private lateinit var fabs: FABsCommon
    private var isFullScreen = false
    private lateinit var player: PlayBonus
    /**
     * Audio file name, without extension, of the last track sent to the player service.
     */
    private var playingFile = ""
    /**
     * Set once a track has finished, so the next playNewPos call is treated as continuing
     * playback.
     */
    private var isPlayNext = false
    private lateinit var tts: RU_TTS
    /**
     * Filled by getTextFromPage during its recursive walk; getText replaces it with a fresh
     * builder before each walk.
     */
    private lateinit var textFromPage: java.lang.StringBuilder
    private lateinit var touchEvents: VaiTouchEvents
    /**
     * Array resource id of the page titles, read from the "glavi" extra; imenaStranic holds its
     * strings, indexed like the pager's pages.
     */
    private var iDtitlesResNames = 0
    private lateinit var iDcontentResNames: IntArray
    private lateinit var imenaStranic: Array<String>
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    /**
     * Navigation bar height, measured only in full-screen mode.
     */
    private var bottomMargin: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Preferences are read before super.onCreate because the full-screen choice decides which
        // window setup runs before and after it.
        sPref = getSharedPreferences("pref_Common", MODE_PRIVATE)
        isFullScreen = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, false)
        MyApp.loadLocale(this)
        if (isFullScreen) {
            // In full-screen mode edge-to-edge is enabled before super.onCreate and the no-limits
            // layout flag is set after it; toggling the mode calls recreate so this branch runs
            // again.
            enableEdgeToEdge()
            super.onCreate(savedInstanceState)
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        } else {
            super.onCreate(savedInstanceState)
        }
        setContentView(R.layout.common_main_pager_appcombat)
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar)
        coordinatorLayout = findViewById(R.id.coordinator_layout)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        FirstActivity.saveAsLastBook(this, "Указатели")
        fabs = FABsCommon(this)
        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setBarNight(sPref.getBoolean("nightRead", false))
        isQuranTadjvid = sPref.getBoolean("Quran_tadjvid", false)
        player = PlayBonus(this, this)
        tts = RU_TTS(this, "pref_Common")
        val intent = intent
        // Extras: "page" is the start position, "id_res_names" the content ids (a fixed list is
        // used when absent) and "glavi" the titles array id, which has no usable fallback.
        firstOpenPagePos = intent.getIntExtra("page", 0)
        iDcontentResNames =
            intent.getIntArrayExtra("id_res_names") ?: CommonListExtFragment.shirk_dua_res_cont_names
        pageAdapter = CommonPageObjectAdapter(this, iDcontentResNames)
        mViewPager = findViewById(R.id.common_pager)
        mViewPager.adapter = pageAdapter
        // The start page is set before the listener is added, so the title for it is assigned
        // directly on the next lines.
        mViewPager.currentItem = firstOpenPagePos
        iDtitlesResNames = intent.getIntExtra("glavi", 0)
        imenaStranic = resources.getStringArray(iDtitlesResNames)
        collapsingToolbarLayout.title = imenaStranic[firstOpenPagePos]
        mViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                collapsingToolbarLayout.title = imenaStranic[position]
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
        mViewPager.setPageTransformer(true, PagerCubeOutTransformer())
        touchEvents = VaiTouchEvents(coordinatorLayout, this)
        // Runs after the adapter is set, because a restored scroll offset is handed to the
        // adapter.
        returnScrollToLastBook()
        sPref.registerOnSharedPreferenceChangeListener(this)
        val decorView: View = this.window.decorView
        // Deferred with post so it runs after onCreate has returned; the FABs get the bar height
        // as a negative margin and the player as a positive one.
        mViewPager.post {
            if (isFullScreen) {
                bottomMargin = AndroidTheme.getNavigationBarHeight(this@CommonPageActivity)
                fabs.setBottomMargin(bottomMargin * -1)
                player.setBottomMargin(bottomMargin)
                val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                decorView.systemUiVisibility = uiOptions
            } else {
                val uiOptions = View.SYSTEM_UI_FLAG_VISIBLE
                decorView.systemUiVisibility = uiOptions
            }
        }

    }

    /**
     * Compares the opened book with what saveLastResNamesForContinueRead stored at the last
     * destroy, using resource entry names rather than ids.
     */
    private fun returnScrollToLastBook() {
        val res = this.resources
        val needledResName: String =
            res.getResourceEntryName(iDcontentResNames[firstOpenPagePos])
        val resLavi: String = res.getResourceEntryName(iDtitlesResNames)
        // The scroll offset is restored only when the titles array, the opened page's content
        // resource and the opened page all match what was saved.
        if (resLavi == sPref.getString("titlesResName", "")) {
            if (needledResName == sPref.getString("contentResName", "")) {
                if (firstOpenPagePos == sPref.getInt("start_page_pos", 0)) {
                    val scrollDValue = sPref.getInt("scroll_value", 0)
                    // The saved offset is applied after a one-second delay instead of immediately.
                    mViewPager.postDelayed({ pageAdapter.setScrollVal(scrollDValue) }, 1000)
                }
            }
        }
    }

    /**
     * Stores entry names, which getLastBookPage turns back into ids through KoranResInst; the
     * stored page comes from the pager rather than from a parameter.
     */
    private fun saveLastResNamesForContinueRead(iDtitlesResNames: Int, iDcontentResNames: Int) {
        val textResID: String = this.resources.getResourceEntryName(iDcontentResNames)
        val needledResID: String = this.resources.getResourceEntryName(iDtitlesResNames)
        val edPref = sPref.edit()
            .putString("contentResName", textResID)
            .putString("titlesResName", needledResID)
        edPref.putInt("start_page_pos", mViewPager.currentItem).apply()
    }

    /**
     * Only switches the bar to black; passing false leaves the current colour unchanged.
     */
    private fun setBarNight(b: Boolean) {
        if (b)
            window.setNavigationBarColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.common, menu)
        // Check marks mirror the fields loaded in onCreate and updated when these items are
        // chosen.
        menu.findItem(R.id.item_quran_tadjvid).setChecked(isQuranTadjvid)
        menu.findItem(R.id.item_fullscreen).setChecked(isFullScreen)
        return super.onCreateOptionsMenu(menu)
    }
    // Обработчик при клике на верхней панели.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_sec_tts -> tts.switch_TTS()
            R.id.item_prefer_text -> Start.PrefFastFonts(this, "pref_Common")
            R.id.item_prefer_back -> Start.PrefFastBack(this, "pref_Common")
            R.id.item_day_night -> Theme.dayNightSwitch(sPref)
            R.id.item_fullscreen -> {
                // The new value is the stored one inverted, written back, and then the activity is
                // recreated so onCreate applies the matching window setup.
                isFullScreen = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, false).not()
                sPref.edit().putBoolean(MenuFMainUI.SCREEN_IS_FULL, isFullScreen).apply()
                recreate()
            }

            R.id.item_quran_tadjvid -> {
                // The check mark is set by hand because checkable menu items do not toggle
                // themselves; the preference write also reaches onSharedPreferenceChanged, which
                // rebuilds the pages.
                isQuranTadjvid = sPref.getBoolean("Quran_tadjvid", false).not()
                item.isChecked = isQuranTadjvid
                sPref.edit().putBoolean("Quran_tadjvid", isQuranTadjvid).apply()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Key handling order: a TTS change only reloads speech, a scroll offset (written in onStop) is
     * ignored so saving does not rebuild the pages, and night reading darkens the bar before
     * falling through.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        Log.my("CommonPageActivity onSharedPreferenceChanged  key = $key")
        when (key) {
            "TTS_ver" -> {
                tts.reload()
                return
            }

            "scroll_value" -> return

            "nightRead" ->
                if (sharedPreferences.getBoolean("nightRead", false))
                    setBarNight(true)
        }
        // Every key other than "TTS_ver" and "scroll_value" (including "nightRead") rebuilds the pages. Reassigning
        // the adapter resets the current item, so the position is saved and then restored.
        pageAdapter.changeVISIBILITY()
        val itemPos = mViewPager.currentItem
        mViewPager.adapter = pageAdapter
        mViewPager.currentItem = itemPos
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fab_1 -> Sharing.shareAPP(this)
            R.id.fab_2 -> Theme.dayNightSwitch(sPref)
            // Audio exists only for the book whose content list equals osnoveri_cont_names; every
            // other book is read by text-to-speech from its start.
            R.id.fab_3 -> if (iDcontentResNames.contentEquals(ZakladkiTabsFragment.osnoveri_cont_names)) {
                // Layout of the position array passed to playNewPos: index 0 is the page, and
                // indexes 2 and 3 are filled there from the audio data.
                val pos = intArrayOf(mViewPager.currentItem, 0, 0, 0)
                playNewPos(pos)
            } else {
                tts.speech(getText(), 0)
            }
        }
    }

    /**
     * Builds the speech text of the visible page: finds the page view by its adapter tag, collects
     * its text, strips Arabic letters and marker symbols, and, unless the Yandex engine is active,
     * expands abbreviations and Roman numerals.
     */
    private fun getText(): String {
        val pos = mViewPager.currentItem
        // The tag is TAG_NAME_START followed by the position, so the cast below fails if that page
        // view is not currently attached.
        val currView = mViewPager.findViewWithTag<View>(CommonPageObjectAdapter.TAG_NAME_START + pos)
        val rl: ViewGroup = currView as ViewGroup
        textFromPage = StringBuilder()
        val startText: String = getTextFromPage(rl)
        // The regex removes every character in the Unicode Arabic block, leaving only the
        // translation text.
        val noAarabic: String = startText.replace("[\\p{InArabic}]".toRegex(), "")
        val noAarabic2: String = noAarabic.replace(
            "(са\u0301лля Лла\u0301ху ‘але\u0301йхи ва са\u0301ллям)",
            "да благословит его Аллах и приветствует, "
        )
        val noAarabic3: String = noAarabic2.replace("◢", "")
        val noAarabic4: String = noAarabic3.replace("▲", "")
        var toSpeech: String = noAarabic4.replace("#", "")
        if (tts.isYandexTTS().not()) {
            toSpeech = toSpeech.replace(" т.п.", " тому подобное ")
            toSpeech = toSpeech.replace(" т.д.", " так далее ")
            toSpeech = toSpeech.replace(" пр.", " прочее ")
            toSpeech = toSpeech.replace(" г. ", " год ")
            toSpeech = toSpeech.replace(" г.х.", " год хиджры ")
            toSpeech = toSpeech.replace(" др. ", " другое ")
            toSpeech = toSpeech.replace(" см. ", " смотри ")
            toSpeech = toSpeech.replace("хадис", "Ха дис")
            toSpeech = toSpeech.replace("№", " номер ")
            toSpeech = toSpeech.replace("(", ".")
            toSpeech = toSpeech.replace(")", ",")
            toSpeech = toSpeech.replace("Господом", "Госпа дам")
            // Longer numerals are replaced first so their parts are not matched by shorter ones:
            // "XIV" becomes "14" here before the "IV" and "X" rules could turn it into "X4" and
            // then "104".
            toSpeech = toSpeech.replace("XVIII", "18")
            toSpeech = toSpeech.replace("XVII", "17")
            toSpeech = toSpeech.replace("XVI", "16")
            toSpeech = toSpeech.replace("XV", "15")
            toSpeech = toSpeech.replace("XIV", "14")
            toSpeech = toSpeech.replace("XIII", "13")
            toSpeech = toSpeech.replace("XII", "12")
            toSpeech = toSpeech.replace("XIX", "19")
            toSpeech = toSpeech.replace("XI", "11")
            toSpeech = toSpeech.replace("IX", "9")
            toSpeech = toSpeech.replace("X", "10")
            toSpeech = toSpeech.replace("VIII", "8")
            toSpeech = toSpeech.replace("VII", "7")
            toSpeech = toSpeech.replace("VI", "6")
            toSpeech = toSpeech.replace("IV", "4")
            toSpeech = toSpeech.replace("V", "5")
            toSpeech = toSpeech.replace("III", "3")
            toSpeech = toSpeech.replace("II", "2")
            toSpeech = toSpeech.replace("I", "1")
            toSpeech = toSpeech.replace("[", ",")
            toSpeech = toSpeech.replace("]", ".")
            toSpeech = toSpeech.replace("«", "")
            toSpeech = toSpeech.replace("»", ".")
        }
        Log.my(toSpeech.length.toString() + "     " + toSpeech)
        return toSpeech
    }

    /**
     * Walks the view tree depth first, appending text views in layout order while skipping the
     * Arabic aya name and the aya number; nested groups append into the same builder, so only the
     * outermost return value is used.
     */
    private fun getTextFromPage(rl: ViewGroup): String {
        var view: View
        val childCount = rl.childCount
        for (pos in 0 until childCount) {
            view = rl.getChildAt(pos)
            if (view is TextView) {
                if (view.getId() != R.id.tvArabicAyaName) {
                    if (view.getId() == R.id.zagolovok) {
                        val num = view.getText().toString()
                        // A heading such as "2:255" becomes "Сура,2 аят 255. ."; headings without
                        // a colon add nothing.
                        if (num.contains(":")) {
                            var numFromS: String = num.replace(":", " аят ")
                            numFromS = "Сура,$numFromS. ."
                            val res = numFromS.replace(" - ", ".")
                            textFromPage.append(res)
                        }
                    } else if (view.getId() != R.id.tvAyaNum) {
                        textFromPage.append(view.getText().toString()).append("\n \n")
                    }
                }
            } else if (view is ViewGroup) {
                getTextFromPage(view)
            }
        }
        val curStr: String = textFromPage.toString()
        return curStr
    }

    override fun onResume() {
        super.onResume()
        // The player is bound only while the activity is in the foreground and unbound in onPause.
        player.bind()
    }

    override fun onPause() {
        super.onPause()
        player.unbind()
    }

    override fun onStop() {
        // Saved on every stop, before onDestroy saves the book and page that this offset belongs
        // to.
        sPref.edit().putInt("scroll_value", pageAdapter.getScrollVal()).apply()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.nullPlayerLinks()
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        tts.kill_TTS()
        // Stores the content id of the page that is showing, not of the page first opened.
        saveLastResNamesForContinueRead(iDtitlesResNames, iDcontentResNames[mViewPager.currentItem])
    }

    // Распарсить полученные данные и передать Плееру.
    private fun playNewPos(data: IntArray) {
        // A negative page stops nothing and returns; a page whose audio id is 0 stops the player.
        val indexPage = data[0]
        if (indexPage <0 ) return
        val resID = ZakladkiTabsFragment.osnoveri_audio_names[indexPage]
        Log.my("pos page " + indexPage + " resID " + resID + " - " + ZakladkiTabsFragment.osnoveri_audio_names.size)
        if (resID == 0) {
            player.stop()
            return
        }
        // Only the first entry of the audio array is played; it is split on "#" into the file name
        // and two numbers written into positions 2 and 3 of data.
        val tempList: MutableList<String> = ArrayList(resources.getStringArray(resID).toList())
        val tempS = tempList.get(0)
        val contentData: List<String> = tempS.split("#")
        if (isPlayNext && tempList.size > 1) {
            val sd = tempList.indexOf(playingFile)
            if (sd != -1) tempList.removeAt(sd) // удалить из списка ранее проигранный стих
        }
        val fileName: String = contentData[0]
        data[2] = contentData[1].toInt()
        data[3] = contentData[2].toInt()
        val createName = "$fileName.mp3"
        // The service gets both a local folder and a network address for the same file name, and
        // the data array travels with the intent.
        val iUrl = "https://media.example/mp3/osnovi/$createName"
        val title: String = "Основы"
        val summary: String = imenaStranic[mViewPager.currentItem]
        val servIntent = Intent(this, BonusPlayerService::class.java)
            .putExtra("posData", data)
            .putExtra("localPath", "osnovi/")
            .putExtra("fileName", createName)
            .putExtra("inetURL", iUrl)
            .putExtra("title", title)
            .putExtra("summary", summary)
        startService(servIntent)
        // Recorded so a later call can remove this file from the list after the track finishes.
        playingFile = fileName
        player.restore()
    }

    override fun clickPlay() {
        val pos = intArrayOf(mViewPager.currentItem, 0, 0, 0)
        playNewPos(pos)
    }

    /**
     * Only a finished track triggers the next call, and the player's returned position array is
     * passed on unchanged.
     */
    override fun audioStopped(isFinish: Boolean, resultData: IntArray) {
        if (isFinish) {
            isPlayNext = true
            playNewPos(resultData)
        }
    }

    override fun fontSizeChange(ratio: Float) {
        // Two-finger scaling is forwarded to the adapter, which resizes the page fonts.
        pageAdapter.fontSizeTwoFingers(ratio)
    }

    override fun crutimUpActions() {
        fabs.scrollClose()
    }

    override fun crutimDownActions() {
        fabs.scrollShow()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // All touches go through VaiTouchEvents, which produces the gesture callbacks above; its
        // return value is returned as is.
        return touchEvents.dispatchTouchEvent(event)
    }

    companion object {
        /**
         * Returns three values: titles array id, content array id and page position, with built-in
         * names used when nothing has been saved.
         */
        private fun getLastBookPage(context: Context): IntArray {
            val last = context.getSharedPreferences("pref_Common", Context.MODE_PRIVATE)
            val contN = last.getString("contentResName", "tolkovanie_names_res_cont_names")
            val cont = contN ?: "tolkovanie_names_res_cont_names"
            val oglN = last.getString("titlesResName", "tolkovanie_names_chap")
            val ogl = oglN ?: "tolkovanie_names_chap"
            val startPagePos = last.getInt("start_page_pos", 0)
            val contID = KoranResInst.getResArrayID(cont)
            return intArrayOf(KoranResInst.getResArrayID(ogl), contID, startPagePos)
        }

        fun openLastBook(ctx: Context) {
            val lastBook = getLastBookPage(ctx)
            // The saved content id is the array of one page; the book is the content list that
            // holds it, opened at the saved page.
            val books = listOf(
                ZakladkiTabsFragment.sudjud_res_cont_names, ZakladkiTabsFragment.know_Tauhid_cont_names,
                ZakladkiTabsFragment.shahada_cont_names, ZakladkiTabsFragment.umra_cont_names,
                ZakladkiTabsFragment.opengrud_cont_names, ZakladkiTabsFragment.defense_cont_names,
                ZakladkiTabsFragment.osnoveri_cont_names, CommonListExtFragment.shirk_res_cont_names,
                CommonListExtFragment.shirk_dua_res_cont_names, CommonListExtFragment.dua_Prorokov_cont_names,
                CommonListExtFragment.dua_Musulman_cont_names, CommonListExtFragment.dua_Other_cont_names,
                CommonListExtFragment.main_sira_cont_names, CommonListExtFragment.sahabi_sira_cont_names,
                KrepostChooser.krepost_more_dua_cont_names
            )
            // Looks for the saved page id in each known book's content list; when none holds it, a
            // one-page book made of that id alone is opened.
            val book = books.firstOrNull { lastBook[1] in it } ?: intArrayOf(lastBook[1])
            Start.CommonBooks(ctx, lastBook[0], book, lastBook[2])
        }

        /**
         * Записывает настройки по умолчанию при первом запуске.
         */
        fun setBasePrefs(ctx: Context) {
            // Runs its writes only while the "perviipusk_common_act" flag is still 0, then sets it
            // to 1, so later calls change nothing.
            val sPref = ctx.getSharedPreferences("pref_Common", Context.MODE_PRIVATE)
            val perviipusk = sPref.getInt("perviipusk_common_act", 0)
            if (perviipusk == 0) {
                sPref.edit().putInt("perviipusk_common_act", 1)
                    .putString("fon_listmix", CommonPageObjectAdapter.DEF_BACKGROUND)
                    .putBoolean("nightRead", false).apply()
            }
        }
    }
}
