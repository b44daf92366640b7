/*
 * Shows the names as swipeable pages in a ViewPager backed by NamesPageObjectAdapter. It opens at
 * the "page" intent extra and tracks the selected page in currentPagePost, which is saved through
 * a use case when the activity is created and on every pause. All preference use cases share one
 * lazily built PreferenceRepositoryImpl, and this activity is registered as their iRefreshUI
 * receiver from onCreate until onDestroy. Playback starts BonusPlayerService with the current
 * page's audio data, and PlayBonus is bound in onResume and unbound in onPause. Every touch goes
 * through VaiTouchEvents, whose callbacks here hide or show the floating buttons and change the
 * font size.
 */
package ing.galgaev.quran.name

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.common.FABsCommon
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiTouchEvents
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.name.data.repository.PreferenceRepositoryImpl
import ing.galgaev.quran.name.domain.repository.iRefreshUI
import ing.galgaev.quran.name.domain.usecase.AddRemoveStarPageUseCase
import ing.galgaev.quran.name.domain.usecase.AddSharedPreferenceChangeListenerUseCase
import ing.galgaev.quran.name.domain.usecase.GetIsQuranTextTadjvidUseCase
import ing.galgaev.quran.name.domain.usecase.GetSreenAlwaysOnUseCase
import ing.galgaev.quran.name.domain.usecase.RemoveSharedPreferenceChangeListenerUseCase
import ing.galgaev.quran.name.domain.usecase.SavePagePositionUseCase
import ing.galgaev.quran.name.domain.usecase.SetIsQuranTextTadjvidUseCase
import ing.galgaev.quran.name.domain.usecase.SwitchDayNightThemeUseCase
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.service.BonusPlayerService

class NamesActivity : AppCompatActivity(), View.OnClickListener, VaiTouchEvents.iTouchInterface,
    PlayBonus.iPlayListener, iRefreshUI {

    /**
     * Set only in onCreate, so onDestroy, update and the touch callbacks rely on onCreate having
     * run first.
     */
    private lateinit var namesAdapter: NamesPageObjectAdapter
    private lateinit var fabs: FABsCommon



    /**
     * Built on first use from the application context rather than the activity, and shared by
     * every use case below so they all read and write the same store.
     */
    private val preferenceRepositoryImpl: PreferenceRepositoryImpl by lazy {
        PreferenceRepositoryImpl(this.applicationContext)
    }
    private val getSreenAlwaysOnUseCase: GetSreenAlwaysOnUseCase by lazy {
        GetSreenAlwaysOnUseCase(preferenceRepositoryImpl)
    }
    private val getIsQuranTextTadjvidUseCase: GetIsQuranTextTadjvidUseCase by lazy {
        GetIsQuranTextTadjvidUseCase(preferenceRepositoryImpl)
    }
    private val setIsQuranTextTadjvidUseCase: SetIsQuranTextTadjvidUseCase by lazy {
        SetIsQuranTextTadjvidUseCase(preferenceRepositoryImpl)
    }
    private val addSprefChangeListener: AddSharedPreferenceChangeListenerUseCase by lazy {
        // Passes this activity as the iRefreshUI receiver, so that preference changes can reach
        // update.
        AddSharedPreferenceChangeListenerUseCase(preferenceRepositoryImpl, this)
    }
    private val removeSprefChangeListener: RemoveSharedPreferenceChangeListenerUseCase by lazy {
        RemoveSharedPreferenceChangeListenerUseCase(preferenceRepositoryImpl)
    }
    private val addRemoveStarPageUseCase: AddRemoveStarPageUseCase by lazy {
        AddRemoveStarPageUseCase(preferenceRepositoryImpl)
    }
    private val savePagePositionUseCase: SavePagePositionUseCase by lazy {
        SavePagePositionUseCase(preferenceRepositoryImpl)
    }
    private val switchDayNightThemeUseCase: SwitchDayNightThemeUseCase by lazy {
        SwitchDayNightThemeUseCase(preferenceRepositoryImpl)
    }

    private lateinit var mViewPager: ViewPager
    /**
     * Index of the selected page: it starts from the intent extra, changes only in onPageSelected,
     * and is written on creation and on each pause.
     */
    private var currentPagePost = 0

    /**
     * Cached tajweed flag, read in onCreate so the menu checkbox can be set when the menu is
     * built.
     */
    private var isQuranTadjvid = false

    private var player: PlayBonus? = null
    private var touchEvents: VaiTouchEvents? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the layout is inflated after the locale step.
        MyApp.loadLocale(this)
        val color = ContextCompat.getColor(this, R.color.aslan_theme_color)
        window.navigationBarColor = color
        setContentView(R.layout.names_base)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

        // Добавляем меню на экран.
        setSupportActionBar(findViewById(R.id.toolbar))

        // The keep-screen-on flag is only ever added here; it is decided once per creation.
        if (getSreenAlwaysOnUseCase.execute()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        isQuranTadjvid = getIsQuranTextTadjvidUseCase.execute()
        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // activity.
        addSprefChangeListener.execute()

        val receivedIntent = intent
        // If the extra is missing, the pager opens at index 0.
        currentPagePost = receivedIntent.getIntExtra("page", 0)

        player = PlayBonus( this, this)

        namesAdapter = NamesPageObjectAdapter(this)
        // используем адаптер и вешаем его на слайдер
        mViewPager = findViewById(R.id.common_pager)
        mViewPager.adapter = namesAdapter
        // Set after the adapter is attached, because ViewPager ignores currentItem while it has no
        // adapter.
        mViewPager.currentItem = currentPagePost

        // Added after the initial jump, so that jump does not pass through onPageSelected;
        // currentPagePost already holds the same value.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int
            ) {
            }

            override fun onPageSelected(arg0: Int) {
                currentPagePost = arg0
            }

            override fun onPageScrollStateChanged(arg0: Int) {}
        })
        // Stores the opening page before any paging happens.
        savePagerPosition(currentPagePost)


        fabs = FABsCommon(this)

        touchEvents = VaiTouchEvents(drawerLayout, this)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.names, menu)
        val item = menu.findItem(R.id.item_quran_tadjvid)
        item.isChecked = isQuranTadjvid
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        val id = item.itemId
        // Every branch falls through to the superclass call, whose result is returned.
        if (id == R.id.item_quran_tadjvid) {
            val b = switchTadjwid()
            item.isChecked = b
        } else if (id == R.id.item_add_reminder) {
            // Uses the pager's live current item, not currentPagePost.
            addReminderAct(mViewPager.currentItem)
        } else if (id == R.id.item_prefer_text) {
            Start.PrefFastFonts(this, "pref_Names")
        } else if (id == R.id.item_prefer_back) {
            Start.PrefFastBack(this, "pref_Names")
        } else if (id == R.id.item_download_all_audio) {
            openDownloadAct()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openDownloadAct() {
        val intent = Intent(this, FragBoxDownload::class.java)
            .putExtra("openFrag", 4)
            .putExtra("version", 3)
        startActivity(intent)
    }

    private fun switchTadjwid(): Boolean {
        // Toggles the stored value, not the cached field. For example, a stored true becomes
        // false, which is saved, cached and returned so the menu item can be unchecked.
        isQuranTadjvid = !getIsQuranTextTadjvidUseCase.execute()
        setIsQuranTextTadjvidUseCase.execute(isQuranTadjvid)
        return isQuranTadjvid
    }

    private fun addReminderAct(i: Int) {
        val intent = Intent(this, ReminderAddOneActivity::class.java)
        intent.putExtra("title", getString(R.string.ninety_nine_names_of_God_short))
            .putExtra("reminder_format", 2)
            .putExtra("link", i.toString())
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before the adapter releases its resources.
        removeSprefChangeListener.execute()
        namesAdapter.killRes()
        if (player != null) {
            player!!.nullPlayerLinks()
        }
    }

    override fun onResume() {
        super.onResume()
        if (player != null) {
            // The player is bound only while the screen is visible: bound here, unbound in
            // onPause.
            player!!.bind()
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.unbind()
        }
        // Saved on every pause, so the latest page is kept even if the activity is later killed in
        // the background.
        savePagerPosition(currentPagePost)
    }

    private fun savePagerPosition(i: Int) {
        savePagePositionUseCase.execute(i)
    }


    private fun actionPlayButtom() {

        // This entry point always sends 0 as the second element; the whole pair goes to the
        // service as posData.
        playNewPos(intArrayOf(mViewPager.currentItem, 0))

    }

    private fun playNewPos(NewPos0: IntArray?) {
        // Only the first element is used here. It picks the file name as index plus one, so index
        // 0 plays "1.mp3", and it selects the matching entry in the audio file table for the
        // download address.
        val i = NewPos0!![0]
        val name = "${i + 1}.mp3"
        val inetFullFileUrl =
            "https://audio.example/mp3/imena_sharh/sharh/" + Play_Const.NAMES_AUDIO_FILES_RU_VER_1[i]

        // The player's subtitle text comes from the adapter, for the page currently shown.
        val namePos = namesAdapter.getPageNames(mViewPager.currentItem)

        val startIntent = Intent(this, BonusPlayerService::class.java)
        startIntent
            .putExtra("posData", NewPos0)
            .putExtra("localPath", "Names/sharh")
            .putExtra("fileName", name)
            .putExtra("inetURL", inetFullFileUrl)
            .putExtra("title", getString(R.string.ninety_nine_names_of_God_short))
            .putExtra("summary", namePos)
        // The service is started first, and only then is the PlayBonus connection restored.
        startService(startIntent)
        player?.restore()
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Toggles the star mark on the visible page.
            R.id.fab_1 -> addRemoveStarPageUseCase.execute(mViewPager.currentItem)

            R.id.fab_2 -> switchDayNightThemeUseCase.execute()
            R.id.fab_3 -> actionPlayButtom()
            else -> {}
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {


        // Every touch goes through VaiTouchEvents instead of the default dispatch, and its return
        // value is what the framework sees. touchEvents is assigned at the end of onCreate.
        return touchEvents!!.dispatchTouchEvent(event)
    }

    override fun crutimUpActions() {
        Log.my("идем UP - листаем вверх  ")
        // Scrolling up hides the floating buttons, and scrolling down shows them again.
        fabs.scrollClose()
    }

    override fun crutimDownActions() {
        Log.my("идем Down - листаем вниз ")
        fabs.scrollShow()
    }

    override fun fontSizeChange(size: Float) {
        // The size from the two-finger gesture is passed straight to the adapter.
        namesAdapter.fontSizeTwoFingers(size)
    }

    override fun clickPlay() {
        // Does the same as the play button: it plays the visible page, with 0 as the second
        // element.
        playNewPos(intArrayOf(mViewPager.currentItem, 0))
    }

    override fun update(value: String?) {
        // The value argument is ignored. Reattaching the adapter rebuilds the pages, and the
        // current item is read before and restored after because setting an adapter resets the
        // pager to its first page.
        namesAdapter.changeVISIBILITY()
        val currentItem = mViewPager.currentItem
        mViewPager.adapter = namesAdapter
        mViewPager.currentItem = currentItem
    }
}
