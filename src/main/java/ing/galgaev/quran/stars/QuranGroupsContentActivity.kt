/*
 * Shows bookmark groups as swipeable pages, one QuranGroupsListFragment per StarsGroup, with an
 * optional bottom-sheet player that plays the entries of the current page. groupsList holds the
 * pages and allPagesRepeatCounts holds one counter list per page, index for index. Both lists are
 * shared with the fragments and with the player, so they are rebuilt together whenever the
 * database or the sort order changes. The player lives in MyApp and talks back through the
 * listener interfaces, mostly by posting to the UI thread. Pages are found by the ViewPager2
 * fragment tag, so fragment lookups return null until the pager has created the page.
 */
package ing.galgaev.quran.stars

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.bookmarks.BookmarksDBAdapter
import ing.galgaev.quran.bookmarks.MakeBookmarkGroupsArray
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.dialog.DialogChooseRange
import ing.galgaev.quran.dialog.DialogChooseRange.OnRangeSelectedListener
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.dialog.DialogSoundPWRFX
import ing.galgaev.quran.intrface.BookmarksTransDataInterface
import ing.galgaev.quran.intrface.PlayerSyncUiFace
import ing.galgaev.quran.intrface.PlayerZubriFace
import ing.galgaev.quran.intrface.PlayerZubriPanelFace
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.player.ZubriServiceWrap
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.adapters.QGroupOnePageAdapter
import ing.galgaev.quran.stars.fragments.QuranGroupsListFragment

class QuranGroupsContentActivity : AppCompatActivity(), OnRangeSelectedListener, OnSharedPreferenceChangeListener,
        BookmarksTransDataInterface, PlayerZubriPanelFace, PlayerSyncUiFace {
    private lateinit var coordinLay: CoordinatorLayout
    /**
     * Mirrors the "Zakladki_Player" preference, except when the intent forces it on. It decides
     * whether list taps go to the player and whether counters are seeded.
     */
    private var isPlayerON = false
    /**
     * Index of the page shown now. onPageSelected, the bounds check in onCreate and the sorting
     * menu all update it.
     */
    private var nomerPage = 0
    /**
     * Entry the player starts from on the opening page. createRepeatAudioList seeds counters from
     * here and createFragment passes it only to page nomerPage.
     */
    private var openListElement = 0
    private var sortype = 0
    private lateinit var fragManager: FragmentManager
    private lateinit var titleView: TextView
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var dlgRange: DialogChooseRange
    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: MyAdapter
    private var player: PlayerZubriFace? = null
    private lateinit var sPrefThis: SharedPreferences
    private var isChangePrefUI = false
    private lateinit var groupsList: ArrayList<StarsGroup>
    private lateinit var allPagesRepeatCounts: MutableList<MutableList<CounterItem>>
    private val DB_EDIT_ACTIVITY = 500
    /**
     * Cached fragment for the current page. It is refreshed on page change, 500 ms after
     * restartPager and 1 s after onResume, so it can be null or point to an older page in between.
     */
    private var curentFragment: QuranGroupsListFragment? = null
    private fun getFragShowingNow(): QuranGroupsListFragment? {
        return getCurrentFragment(viewPager.currentItem)
    }

    /**
     * Runs once per preferences file: it writes the flag as 1 together with the default reader and
     * visibility values, so later starts skip the block.
     */
    private fun perviiPuskCheck() {
        val pervyiPusk = sPrefThis.getInt("perviiPuskZakladki", 0)
        if (pervyiPusk == 0) {
            sPrefThis.edit()
                    .putInt("perviiPuskZakladki", 1)
                    .putBoolean("TransVisibilityChb", false)
                    .putBoolean("Bez_intervalnoe_chtenie", false)
                    .putBoolean("PerevodVisibilityChb", false)
                    .putBoolean("TransVisibilityChb", false)
                    .putString("SelectedChtecInterval", "Alafasy_128kbps")
                    .putInt("Indx_Chtec_Interval",
                            Play_Const.getChtecIndex(this, false, "Alafasy_128kbps"))
                    .apply()
        }
    }

    /**
     * Order matters here: groupsList must exist before the counters are built, and the counters
     * must exist before the adapter, because createFragment indexes allPagesRepeatCounts by
     * position.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.quran_groups_appbar_pager)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        fragManager = supportFragmentManager
        // Clears the shared static flag so that changes reported to an earlier instance are not
        // reloaded again in onResume.
        isDbBookmarksEdited = false
        coordinLay = findViewById(R.id.CoordBaseLayout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        titleView = toolbar.findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        dlgRange = DialogChooseRange()
        val fontsRU = MyApp.isFontsRU(this)
        if (fontsRU) {
            val typeface = MFont.create(this, "fonts/Ru_13.ttf")
            titleView.setTypeface(typeface, Typeface.BOLD)
        }
        sPrefThis = getSharedPreferences("pref_qGroups", Context.MODE_PRIVATE)

        val sPrefMain: SharedPreferences = getSharedPreferences("ing.galgaev.quran_preferences",
                Context.MODE_PRIVATE)
        StartQuranMode.saveTextsByListMixPicked(sPrefMain, sPrefThis)
        perviiPuskCheck()
        isPlayerON = sPrefThis.getBoolean("Zakladki_Player", false)
        val group_open_type = intent.getIntExtra("group_open_type", 0)
        // An intent value of 11 switches the player on for this launch even if the preference is
        // off.
        if (group_open_type == 11) isPlayerON = true
        val fon: String = sPrefThis.getString("fon_listmix", "back_24") ?: "back_24"
        coordinLay.setBackgroundResource(PrefFastBack.getBackId(fon))
        nomerPage = intent.getIntExtra("nPage", 0)
        openListElement = intent.getIntExtra("nListElement", 0)
        sortype = intent.getIntExtra("nSortingType", 2)
        // On a fresh start the groups arrive ready-made in the intent. After recreation they are
        // read again from the database using the sortype taken from the intent.
        if (savedInstanceState == null) {
            groupsList = intent.getParcelableArrayListExtra("contentData") ?: arrayListOf()
        } else {
            createGroupsListFromDB(true)
        }
        Log.my("Quran_Groups_Content_Activity КОЛИЧЕСТВО СТРАНИЦ =  " + groupsList.size)
        // On a fresh start with the player on, any player still held by MyApp is destroyed.
        // onResume then builds a new one through playerInit.
        if (savedInstanceState == null) {
            if (isPlayerON) {
                //   Если плеер определен в Application
                val myApp: MyApp = application as MyApp
                player = myApp.getPlayerZubri()
                killZubriPlayer()
            }
        }
        createRepeatAudioList()
        viewPager = findViewById(R.id.common_pager)
        adapter = MyAdapter()
        viewPager.setAdapter(adapter)
        viewPager.setCurrentItem(nomerPage)

        // перепроверка на случай, если число групп в списке закладок изменилось
        try {
            // The page from the intent can lie past the end if bookmark groups were deleted in the
            // meantime. In that case the code steps back to the last page.
            titleView.setText(groupsList[nomerPage].name)
        } catch (e: IndexOutOfBoundsException) {
            // Example: with 3 groups and nomerPage 5 this becomes 2. With no groups it becomes -1,
            // which is reset to 0 and leaves the title unchanged.
            e.fillInStackTrace()
            nomerPage = groupsList.size - 1
            if (nomerPage >= 0) titleView.setText(groupsList[nomerPage].name) else nomerPage = 0
        }
        QGroupOnePageAdapter.zagruzPref(this, sPrefThis)
        // Keeps the title, curentFragment and nomerPage in step with swipes, tells the player the
        // new page and collapses the panel from full to normal.
        viewPager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                titleView.setText(groupsList[position].name)
                curentFragment = getCurrentFragment(position)
                nomerPage = position
                if (player != null) {
                    player?.setPagerPos(position)
                    setPanelNormal()
                }
                Log.my("Quran_Groups_Content_Activity onPageSelected, pos = $position")
            }
        })
        val findViewById = findViewById<ConstraintLayout>(R.id.bottomSheet)
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById)
        // The panel starts expanded when the player is on and hidden otherwise. setPanelFull is
        // safe here because the behavior has just been assigned.
        if (isPlayerON) setPanelFull() else setPanelHidden()
        sPrefThis.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Reuses the app-level player only if isZakladki is true for it. Any other player is destroyed
     * and replaced by one built over this screen's lists. restoreStatePlayQuran receives this
     * activity for both of its listener arguments.
     */
    private fun playerInit() {
        Log.my("player is ON, playerInit()")
        val player: PlayerZubriFace? = (application as MyApp).getPlayerZubri()
        if (player == null) {
            makeNewPlayer()
        } else {
            this.player = (application as MyApp).getPlayerZubri()
            this.player?.restoreStatePlayQuran(this, this)
            val tmp = this.player
            if (tmp == null || !tmp.isZakladki) {
                this.player?.destroyPlayer()
                makeNewPlayer()
            }
        }
    }

    /**
     * The player receives references to groupsList and allPagesRepeatCounts, not copies made here.
     * It is stored in MyApp so that later calls to playerInit find it.
     */
    private fun makeNewPlayer() {
        player = ZubriServiceWrap(this, this, groupsList, nomerPage,
                openListElement, allPagesRepeatCounts)
        (application as MyApp).setPlayerZubri(player)
    }

    /**
     * The MyApp reference is cleared as well, so that playerInit never hands back a player that
     * has already been destroyed.
     */
    private fun killZubriPlayer() {
        if (player != null) {
            player!!.destroyPlayer()
            player = null
            (this.application as MyApp).setPlayerZubri(player)
        }
    }

    /**
     * Called back by the player: the counter lists it returns replace this screen's lists. The
     * cast is unchecked, so a list of another shape only fails when createFragment or refreshFrag
     * casts an element.
     */
    override fun restoreCounter(allPagesRepeats: List<*>) {
        // обратный вызов и восстановление счетчиков даных плеером
        allPagesRepeatCounts = allPagesRepeats as MutableList<MutableList<CounterItem>>
    }

    /**
     * Looks the fragment up by tag at call time instead of using curentFragment, and runs on the
     * UI thread so the player may call it from any thread.
     */
    override fun notifyDataSetChanged() {
        // обновление счетчиков показываемого сейчас фрагмента
        runOnUiThread {
            val fragShowingNow = getFragShowingNow()
            fragShowingNow?.setAllCounter()
        }
    }

    override fun changeVisualCounter(position: Int) {
        // обновить каунтер
        runOnUiThread { curentFragment?.setCounter(position) }
    }

    override fun refreshAllCountersUI() {
        runOnUiThread {
            curentFragment?.setAllCounter()
            adapter.notifyDataSetChanged()
        }
    }

    override fun scrolLV(position: Int) {
        runOnUiThread { curentFragment?.scrolLV(position) }
    }

    override fun getVisibleListFirstElement(): Int {
        // Returns 0 while no fragment is cached for the current page.
        return if (curentFragment == null) 0 else curentFragment?.getListFirstElement() ?: 0
    }

    /**
     * With the player on, the tap goes to the player as a list position. Otherwise it opens the
     * go-to dialog for the sura and aya of the tapped entry on the current page.
     */
    override fun simleToch(nomer: Int, position: Int) {
        if (isPlayerON) {
            if (player != null) player?.listItemClicked(1, position)
        } else {
            val suraNum = groupsList[nomerPage].childs[position].suraNum
            val ayaNum = groupsList[nomerPage].childs[position].ayaNum
            DialogGoTo.show(supportFragmentManager, suraNum, ayaNum)
        }
    }

    override fun longToch(position: Int) {
        if (isPlayerON) {
            if (player != null) player?.listItemLongClicked(1, position)
        } else {
            editDB(position)
        }
    }

    override fun editDBaction(position: Int) {
        editDB(position)
    }

    /**
     * Opens the bookmark editor for one entry on the current page. A RESULT_OK under
     * DB_EDIT_ACTIVITY brings control back to onActivityResult, which reloads everything from the
     * database.
     */
    private fun editDB(position: Int) {
        val suraNum = groupsList[nomerPage].childs[position].suraNum
        val ayaNum = groupsList[nomerPage].childs[position].ayaNum
        val group_ID = groupsList[nomerPage].id
        val child_ID = groupsList[nomerPage].childs[position].id
        val intent = Intent(this, BookmarkAddDlgActivity::class.java)
        intent.putExtra("nomerSuri", suraNum)
        intent.putExtra("nomerAya", ayaNum)
        intent.putExtra("group_ID", group_ID)
        intent.putExtra("child_ID", child_ID)
        intent.putExtra("isBookmarkStation", true)
        startActivityForResult(intent, DB_EDIT_ACTIVITY)
    }

    override fun setGreyBackAllListItems() {}

    override fun coloringListItem(nomerPage: Int) {}

    override fun changeWordColor(nomerPage: Int, nWord: Int, sb: SpannableStringBuilder?) {}

    override fun removeColorListItem(nomerPage: Int, sb: SpannableStringBuilder?) {}
    
    override fun setPlayingAyaNow(playingAyaNow: Int) {}

    override fun hideCustAppBar() {}

    override fun showLeftMenu() {}
    override fun setPanelNormal() {
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The isInitialized guard lets the player call this before onCreate assigns the behavior. The
     * other panel setters need that assignment to have happened.
     */
    override fun setPanelFull() {
        if (::mBottomSheetBehavior.isInitialized) {
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setPanelHidden() {
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Two-step closing: an expanded panel drops to collapsed, and a panel in any other state is
     * hidden.
     */
    override fun setPanelDown() {
        if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            setPanelNormal()
        } else {
            setPanelHidden()
        }
    }

    override fun wordBoxClear() {}

    /**
     * The dialog receives the entry count of the current page as "all_lenght". Its choice comes
     * back through rangeSelected, which forwards start and end to the player with list kind 1.
     */
    override fun showDialogRange() {
        val args = Bundle()
        args.putInt("all_lenght", groupsList[nomerPage].childs.size)
        dlgRange.arguments = args
        dlgRange.show(fragManager, "dlgRange")
    }

    override fun rangeSelected(start: Int, end: Int, size: Int) {
        player?.setRange(1, start, end)
    }

    /**
     * The key is ignored. This screen only ever shows the message string.
     */
    override fun showDialogMushaf(mushafKey: String) {
        val onlyZahriryHG = getString(R.string.msg_only_for_zubri)
        showToast(onlyZahriryHG)
    }

    /**
     * Passes this screen's preferences file name, so the settings it opens refer to
     * "pref_qGroups".
     */
    override fun showPowerFXdialog() {
        startActivity(Intent(this, DialogSoundPWRFX::class.java)
                .putExtra("otKogoPrishel", "pref_qGroups"))
    }

    override fun showChteciMenu() {
        Start.AudioMenu(this, "pref_qGroups", 1)
    }

    /**
     * A new adapter throws away every existing page fragment, so fragments are built again from
     * the current lists. The delay gives ViewPager2 time to attach the new fragment before it is
     * looked up by tag.
     */
    private fun restartPager() {
        adapter = MyAdapter()
        viewPager.setAdapter(adapter)
        viewPager.setCurrentItem(nomerPage)
        viewPager.postDelayed({ curentFragment = getFragShowingNow() }, 500)
    }

    /**
     * Keeps the user on the same group after re-sorting. Example: "B" is on page 1 and the new
     * order puts "A" there, so the loop finds "B" at its new index and moves the pager, and
     * onPageSelected fixes the title. If two groups have the same name, the first one wins.
     */
    private fun restartPagerSorting(sortity: Int) {
        val currentName = groupsList[nomerPage].name
        sortype = sortity
        setCHAGESfromDB(true)
        titleView.setText(groupsList[nomerPage].name)
        if (currentName != groupsList[nomerPage].name) {
            for (i in groupsList.indices) {
                if (currentName == groupsList[i].name) {
                    viewPager.setCurrentItem(i)
                    break
                }
            }
        }
    }

    /**
     * "f" plus the position is the tag FragmentStateAdapter gives its fragments while item ids
     * equal positions. The result is null for pages that have not been created.
     */
    private fun getCurrentFragment(pos: Int): QuranGroupsListFragment? {
        val tag = "f$pos"
        return supportFragmentManager.findFragmentByTag(tag) as QuranGroupsListFragment?
    }

    /**
     * Refreshes the current page and its two neighbours, since those may already exist as
     * fragments. refreshFrag skips any position that has no fragment. The flag is an instance
     * field read by refreshFrag, so it must be reset afterwards.
     */
    private fun refreshStatePAdapter(isChangePrefUI: Boolean) {
        this.isChangePrefUI = isChangePrefUI
        if (nomerPage - 1 >= 0) refreshFrag(nomerPage - 1)
        refreshFrag(nomerPage + 1)
        refreshFrag(nomerPage)
        this.isChangePrefUI = false // не забыть дабросить флаг
    }

    /**
     * In preference mode it reloads the shared adapter settings and redraws the page. Otherwise it
     * swaps in the group and counter list stored at that position.
     */
    private fun refreshFrag(position: Int) {
        val fragment = getCurrentFragment(position)
        val group: StarsGroup
        if (fragment != null) {
            if (isChangePrefUI) {
                QGroupOnePageAdapter.zagruzPref(this, sPrefThis)
                fragment.refreshCurPage()
            } else {
                group = groupsList[position]
                fragment.refreshContent(group, allPagesRepeatCounts[position] as ArrayList<CounterItem>)
            }
        }
    }

    /**
     * Reload order: groups, then counters sized to the new groups, then the player gets both lists
     * and the pager is rebuilt, then the pages that exist are refreshed. The static edit flag is
     * cleared last.
     */
    private fun setCHAGESfromDB(needToAdapterInform: Boolean) {
        createGroupsListFromDB(needToAdapterInform)
        createRepeatAudioList()
        val tmp = player
        if (tmp != null) {
            tmp.stopClicked()
            tmp.setNewGroupsZakladki(groupsList, allPagesRepeatCounts)
            restartPager()
        }
        refreshStatePAdapter(false)
        if (needToAdapterInform) adapter.notifyDataSetChanged()
        isDbBookmarksEdited = false
    }

    /**
     * The database helper is opened for this one query and closed again. The list comes back
     * already ordered by sortype.
     */
    private fun createGroupsListFromDB(needToAdapterInform: Boolean) {
        val mDbHelper = BookmarksDBAdapter(this)
        val listCreator = MakeBookmarkGroupsArray(this, mDbHelper)
        groupsList = listCreator.makeGroupsFromDB(sortype)
        mDbHelper.closeDB()
    }

    /**
     * Builds one CounterItem per entry of each group, so the indices match groupsList. Example:
     * with the player on, nomerPage 2 and openListElement 3, page 2 with 5 entries gets counter 1
     * at entries 3 and 4. Every other item keeps the value CounterItem() gives it.
     */
    private fun createRepeatAudioList() {
        val repeatCount = 1
        allPagesRepeatCounts = ArrayList<MutableList<CounterItem>>()
        for (i in groupsList.indices) {
            val counterItems = ArrayList<CounterItem>()
            for (j in groupsList[i].childs.indices) {
                val counterItem = CounterItem()
                if (isPlayerON) {
                    if (i == nomerPage) {
                        if (j >= openListElement) {
                            counterItem.counter = repeatCount
                        }
                    }
                }
                counterItems.add(counterItem)
            }
            allPagesRepeatCounts.add(counterItems)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.my("Quran_Groups_Content_Activity onActivityResult ")
        if (resultCode == RESULT_OK) {
            if (requestCode == DB_EDIT_ACTIVITY) {
                Log.my("Quran_Groups_Content_Activity БАЗА РЕДАКТИРОВАЛАСЬ")
                setCHAGESfromDB(true)
            }
        }
    }

    /**
     * The background key is applied directly and then also goes through the full refresh. Tempo
     * changes reach only the player and return early, skipping the page refresh.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key == null) return
        val isFon = key == "fon_listmix"
        if (isFon) {
            val fon: String = prefs.getString("fon_listmix", "back_24") ?: "back_24"
            val backId = PrefFastBack.getBackId(fon)
            coordinLay.setBackgroundResource(backId)
        }
        if (key == "slowdownTempo") {
            player?.setNewValueTempo(sPrefThis.getFloat(key, 0f))
            return
        }
        // перезагрузить pref для плеера с обновлением UI
        player?.apply {
            sPrefLoad()
            karetkaVisibleOnOFF()
        }
        refreshStatePAdapter(true) // обновить pref + UI
    }

    /**
     * Back is the only exit that destroys the player. On other exits it stays in MyApp, where
     * playerInit can find it again.
     */
    override fun onBackPressed() {
        killZubriPlayer()
        super.onBackPressed()
    }

    public override fun onDestroy() {
        super.onDestroy()
        Log.my("Quran_Groups_Content_Activity onDestroy")
        sPrefThis.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Other screens set the static flag through setDbBookmarksEdited, and the reload happens here.
     * The delayed block registers this activity as the listener on the current fragment again once
     * it exists.
     */
    override fun onResume() {
        super.onResume()
        Log.my("Quran_Groups_Content_Activity onResume")
        if (isDbBookmarksEdited) setCHAGESfromDB(true)
        viewPager.postDelayed({
            curentFragment = getCurrentFragment(nomerPage)
            curentFragment?.setListner(this)
        }, 1000)
        if (isPlayerON) playerInit()
    }

    fun showToast(msg: String) {
        VaiToast(this@QuranGroupsContentActivity, msg, Gravity.CENTER, 100)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.groups_content, menu)
        val button = menu.findItem(R.id.item_on_of_player_panel)
        button.isChecked = isPlayerON
        // With the player on, the toggle shows its "off" icon.
        if (isPlayerON) {
            button.setIcon(R.drawable.ic_groups_player_off)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Each sort item passes its own code to restartPagerSorting, which stores it in
            // sortype and reloads from the database.
            R.id.item_sorting_alphabet -> {
                menuItem.isChecked = true
                restartPagerSorting(2)
            }
            R.id.item_sorting_alphabet_down -> {
                menuItem.isChecked = true
                restartPagerSorting(6)
            }
            R.id.item_sorting_aya -> {
                menuItem.isChecked = true
                restartPagerSorting(3)
            }
            R.id.item_sorting_aya_down -> {
                menuItem.isChecked = true
                restartPagerSorting(7)
            }
            R.id.item_sorting_date -> {
                menuItem.isChecked = true
                restartPagerSorting(0)
            }
            R.id.item_sorting_date_down -> {
                menuItem.isChecked = true
                restartPagerSorting(5)
            }
            R.id.item_sorting_comment -> {
                menuItem.isChecked = true
                restartPagerSorting(4)
            }
            R.id.item_prefer_text -> Start.PrefFastFonts(this, "pref_qGroups")
            R.id.item_prefer_back -> Start.PrefFastBack(this, "pref_qGroups")
            R.id.item_on_of_player_panel -> {
                // The new state is the inverse of the stored preference, not of the field, so a
                // forced start (open type 11) can be turned off by a single press only if the
                // preference was on.
                isPlayerON = !sPrefThis.getBoolean("Zakladki_Player", false)
                menuItem.isChecked = isPlayerON
                sPrefThis.edit().putBoolean("Zakladki_Player", isPlayerON).apply()
                // Counters are rebuilt before playerInit, because makeNewPlayer takes
                // allPagesRepeatCounts. restartPager then rebuilds the fragments around the new
                // counters.
                if (isPlayerON) {
                    menuItem.setIcon(R.drawable.ic_groups_player_off)
                    setPanelFull()
                    createRepeatAudioList()
                    playerInit()
                    restartPager()
                } else {
                    menuItem.setIcon(R.drawable.ic_groups_player_on)
                    setPanelHidden()
                    killZubriPlayer()
                }
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Creates each page's fragment from the current groupsList and counter lists. Because it reads
     * the fields at creation time, the lists must be rebuilt before any restart.
     */
    private inner class MyAdapter : FragmentStateAdapter(this@QuranGroupsContentActivity) {
        override fun createFragment(position: Int): Fragment {
            Log.my("MyFragmentPagerAdapter, pos = $position")
            // Only the page the screen opened on scrolls to openListElement. Every other page gets
            // -1.
            val ListElement = if (nomerPage == position) openListElement else -1
            val fragment: QuranGroupsListFragment = QuranGroupsListFragment.newInstance(groupsList,
                    allPagesRepeatCounts[position] as ArrayList<CounterItem>, position, ListElement)
            fragment.setListner(this@QuranGroupsContentActivity)
            return fragment
        }

        override fun getItemCount(): Int {
            return groupsList.size
        }
    }

    /**
     * The static flag outlives single instances, so a screen elsewhere can mark the bookmarks as
     * changed while this activity is stopped or not yet created.
     */
    companion object {
        private var isDbBookmarksEdited = false

        fun setDbBookmarksEdited(dbBookmarksEdited: Boolean) {
            isDbBookmarksEdited = dbBookmarksEdited
        }
    }


}
