/*
 * Shows the 114 suras in a RecyclerView beside an expandable juz list, with a bottom panel of five
 * buttons that picks how the Quran opens. The toolbar SearchView does two jobs. It filters the
 * chapter list by number or name, and it drives FindAyaLogic, whose progress comes back through
 * the iFindEvents callbacks and is shown in a bottom find panel. The preferences file
 * "ing.galgaev.quran_preferences" holds the last sura and the chosen mode, and changes to either
 * scroll the list or close the search. An activity-scoped FindHistoryViewModel holds the search
 * history, which feeds the suggestion dropdown and the history dialog. The order of calls matters:
 * onCreate sets up preferences and the ViewModel, and onCreateView builds the list and panels.
 * After that, the menu creates searchView, and a search click creates findLogic before any query
 * callback uses it.
 */
package ing.galgaev.quran.tab_frags

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.res.Resources
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.os.Bundle
import android.provider.BaseColumns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.OnQueryTextListener
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.core.view.children
import androidx.cursoradapter.widget.CursorAdapter
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranChapterRecyclerAdapter
import ing.galgaev.quran.adapters.QuranJuzeExpChapterAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.TimeSpend
import ing.galgaev.quran.databinding.QuranChapterTwoListviewExpandBinding
import ing.galgaev.quran.dialog.DialogGoToAya
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.find.FindAyaLogic.iFindEvents
import ing.galgaev.quran.find.history.FindHistoryFragment
import ing.galgaev.quran.find.history.adapter.FindHistoryRecyclerAdapter
import ing.galgaev.quran.find.history.model.SuggestItem
import ing.galgaev.quran.find.history.viewmodel.FindHistoryVModelFactory
import ing.galgaev.quran.find.history.viewmodel.FindHistoryViewModel
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.ChapterItem
import java.util.Locale

class QuranFragment : Fragment(), MyAdapterClickListner,
    OnSharedPreferenceChangeListener, OnQueryTextListener, iFindEvents {

    private val timeSpend = TimeSpend("QuranFragment")
    private lateinit var adapter: QuranChapterRecyclerAdapter

    private lateinit var bind: QuranChapterTwoListviewExpandBinding
    private var dlgGoToAya: AppCompatDialogFragment? = null
    /**
     * A quarter of the device display width in pixels, used as the end X of the shine sweep. For
     * example, a 1080 px wide display gives 270.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels / 4
    private lateinit var btnRead: ConstraintLayout
    private lateinit var bottomQuranMode: ConstraintLayout
    private lateinit var ivSetting: AppCompatImageView
    private lateinit var ivCancel: AppCompatImageView
    private lateinit var ivHistory: AppCompatImageView
    private lateinit var tvFindResult: AppCompatTextView
    private lateinit var pbFindProgress: ProgressBar
    private lateinit var btnLearn: ConstraintLayout
    private lateinit var btnPlay: ConstraintLayout
    private lateinit var btnPapper: ConstraintLayout
    private lateinit var btnTxtPage: ConstraintLayout
    /**
     * Holds the five mode buttons, in the order read, learn, play, paper, text page.
     * resetBackgroundMode clears all of them before one is highlighted.
     */
    private lateinit var quranModeArray: Array<View>
    private lateinit var surnamesArab: Array<String>
    private lateinit var surnamesRus: Array<String>
    private lateinit var surnamesTranscript: Array<String>
    private lateinit var allItems: ArrayList<ChapterItem>
    private lateinit var spMenu: SharedPreferences

    /**
     * A single TranslateAnimation instance, started on whichever shine view is active at the
     * moment.
     */
    lateinit var animation: Animation

    /**
     * The shine view that is currently sweeping. shineAnimation sets it, onResume restarts it and
     * onPause stops it.
     */
    private lateinit var animateViewNow: View
    /**
     * Enabled from the start, but only registered when search opens. A back press then closes the
     * search instead of leaving the screen. closeFindResult and onDestroyView remove it.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Log.my("QuranFregment OnBackPressedCallback()")
            closeFindResult()
        }
    }
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var searchView: SearchView
    private lateinit var juzeGroup: ConstraintLayout

    /**
     * Created on the first search click and reused on later ones. Query callbacks dereference it
     * with !!.
     */
    private var findLogic: FindAyaLogic? = null
    /**
     * Stays null until showSnackBar first runs. A non-null value also means the find panel views
     * below are bound.
     */
    private var findPanel: ConstraintLayout? = null
    /**
     * The latest text from onQueryTextChange. It is passed to QListMiX and saved to the history
     * when a result is opened.
     */
    lateinit var query: String
    private lateinit var shinesArray: Array<View>
    private lateinit var animShake: Animation
    private lateinit var cursorAdapter: SimpleCursorAdapter

    /**
     * Maps each cursor column to a view in the suggestion row: suggest_text_1 (the history text)
     * to the title, and suggest_text_2 (the formatted time) to the date.
     */
    private val from = arrayOf("suggest_text_1", "suggest_text_2")
    private val to = intArrayOf(R.id.tvSearchItemTitle, R.id.tvSearchItemDate)

    private var menuProvider: MenuProvider? = null
    private lateinit var sharedViewModel: FindHistoryViewModel
    /**
     * A copy of the ViewModel history. saveSuggestions inserts at index 0, so the newest entries
     * come first.
     */
    private var suggestionsList: ArrayList<SuggestItem> = arrayListOf()

    /**
     * Must run before onCreateView builds allItems, which indexes all three arrays from 0 to 113.
     */
    private fun suraNames() {
        val ks = KoranResInst.getInstance(requireContext())
        surnamesArab = ks.sursTitlesCalligraph
        surnamesRus = ks.sursTitlesPerevod
        surnamesTranscript = ks.sursTitlesTransliteration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener registered here stays active for the whole fragment lifetime and is
        // unregistered in onDestroy, not when the view is destroyed.
        spMenu = requireActivity().getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        spMenu.registerOnSharedPreferenceChangeListener(this)

        // Scoped to the activity, so every fragment of this activity that asks for
        // FindHistoryViewModel gets this same instance.
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            FindHistoryVModelFactory(spMenu)
        )[FindHistoryViewModel::class.java]

        sharedViewModel.getHistory().observe(this) {
            suggestionsList = it
        }

        // The selected history item can arrive before the menu has created searchView, hence the
        // initialization check.
        sharedViewModel.getSelectedItem().observe(this) {
            if (this::searchView.isInitialized)
                searchView.setQuery(it.text, false)
        }
    }

    override fun onDestroy() {
        spMenu.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        suraNames()
        bind = QuranChapterTwoListviewExpandBinding.inflate(
            inflater,
            container,
            false
        )

        // Builds one ChapterItem per sura with a zero-based posNum. filter adds 1 so that the
        // displayed number can be matched.
        allItems = ArrayList<ChapterItem>()
        for (i in 0..113) {
            val temp = ChapterItem()
            temp.posNum = (i)
            temp.nameAR = (surnamesArab[i])
            temp.nameRU = (surnamesRus[i])
            temp.nameTrans = (surnamesTranscript[i])
            allItems.add(temp)
        }

        recyclerView = bind.mainChapter
        layoutManager = WrapContentLinearLayoutManager(context)

        recyclerView.layoutManager = layoutManager
        adapter = QuranChapterRecyclerAdapter(
            requireContext(),
            allItems, this, spMenu
        )
        recyclerView.adapter = adapter

        // The layout manager has not laid out any rows yet, so childCount is 0 and the offset adds
        // nothing. A stored 5 scrolls to position 5, and with no stored value the list starts at
        // 0.
        val middlePos = getMiddlePos(
            spMenu.getInt(
                "lastSuraInQuranMode",
                0
            )
        )
        recyclerView.scrollToPosition(middlePos)

        initGoToPanel(bind)
        juzeContent(bind)

        return bind.root
    }

    /**
     * The default equals the string that btnRead saves, so a missing preference highlights the
     * read button. A value that matches no case highlights nothing.
     */
    private fun setModeWhenOpen() {
        when (spMenu.getString("main_Quran_Mode", "ing.galgaev.quran_preferences")) {
            "pref_txtpageQuran" -> {
                setOpenBackground(btnTxtPage)
            }
            "pref_Quran_Visual" -> {
                setOpenBackground(btnPlay)
            }
            "pref_QuranPapper" -> {
                setOpenBackground(btnPapper)
            }
            "pref_Quran_Zubri" -> {
                setOpenBackground(btnLearn)
            }
            "ing.galgaev.quran_preferences" -> {
                setOpenBackground(btnRead)
            }
        }
    }

    private fun initGoToPanel(binding: QuranChapterTwoListviewExpandBinding) {
        animShake = AnimationUtils.loadAnimation(context, R.anim.rotate_last_item)

        // Sweeps from 150 px left of its start to screenWidth px right of it, over 6 seconds,
        // repeating forever.
        animation = TranslateAnimation(-150F, screenWidth.toFloat(), 0F, 0F)
        animation.duration = 6000
        animation.fillAfter = false
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.INFINITE
        animation.interpolator = AccelerateDecelerateInterpolator()

        binding.bottomSheetGoTo.apply {
            bottomQuranMode = llGoButtons
            this@QuranFragment.btnRead = btnRead
            this@QuranFragment.btnLearn = btnLearn
            this@QuranFragment.btnPlay = btnPlay
            this@QuranFragment.btnPapper = btnPaper
            this@QuranFragment.btnTxtPage = btnTxtPage
            // shinesArray below lists its shines in the same order as these buttons.
            quranModeArray =
                arrayOf(
                    this@QuranFragment.btnRead,
                    this@QuranFragment.btnLearn,
                    this@QuranFragment.btnPlay,
                    this@QuranFragment.btnPapper,
                    this@QuranFragment.btnTxtPage
                )
            shinesArray =
                arrayOf(this.shineRead, this.shineLearn, this.shinePlay, shinePapper, shineTxtPage)
        }

        // Each button saves the same mode string that setModeWhenOpen matches on.
        btnRead.setOnClickListener {
            saveChooseMode(it, "ing.galgaev.quran_preferences")
        }
        btnLearn.setOnClickListener {
            saveChooseMode(it, "pref_Quran_Zubri")
        }
        btnPlay.setOnClickListener {
            saveChooseMode(it, "pref_Quran_Visual")
        }
        btnPapper.setOnClickListener {
            saveChooseMode(it, "pref_QuranPapper")
        }
        btnTxtPage.setOnClickListener {
            saveChooseMode(it, "pref_txtpageQuran")
        }

        setModeWhenOpen()
    }

    /**
     * Clears every button background, then highlights and starts the shine on the tapped button
     * only.
     */
    private fun saveChooseMode(it: View, pageModeQuran: String) {

        StartQuranMode.setMainQuranMode(it.context, pageModeQuran)
        resetBackgroundMode()
        heightLightBut(it)
        FirstActivity.saveAsLastBook(it.context, "Коран")
    }

    /**
     * Starts the shake one second after the call rather than at once.
     */
    private fun shakeImage(view: View) {
        view.postDelayed({ view.startAnimation(animShake) }, 1000)
    }

    private fun findImageAndAnimate(layout: ConstraintLayout) {
        for (view in layout.children) {
            if (view is ImageView) {
                shakeImage(view)
            }
        }
    }

    /**
     * Used only for the mode stored when the view opens. Unlike a tap, it also shakes the button's
     * icon images.
     */
    private fun setOpenBackground(layout: ConstraintLayout) {
        findImageAndAnimate(layout)
        heightLightBut(layout)
    }

    /**
     * Searches the button's direct children for its shine view. The cast fails for anything that
     * is not a ConstraintLayout.
     */
    private fun heightLightBut(view: View) {
        for (it in (view as ConstraintLayout).children) {
            if (it.id == R.id.shinePlay || it.id == R.id.shineLearn || it.id == R.id.shineRead || it.id == R.id.shinePapper || it.id == R.id.shineTxtPage)
                shineAnimation(it)
        }
        view.setBackgroundResource(R.drawable.go_to_quran_main_activity)
    }

    /**
     * Stops every shine and sets it to GONE before starting this one, because all shines share one
     * Animation object.
     */
    private fun shineAnimation(view: View) {
        for (itS in shinesArray) {
            stopAnimation(itS)
        }
        animateViewNow = view
        startAnimation(view)
    }

    private fun startAnimation(view: View) {
        view.startAnimation(animation)
        view.visibility = View.VISIBLE
    }

    private fun stopAnimation(view: View) {
        view.clearAnimation()
        view.visibility = View.GONE
    }

    /**
     * Restarts the shine that onPause cleared. It relies on animateViewNow having been set by
     * setModeWhenOpen or by a mode tap.
     */
    override fun onResume() {
        super.onResume()
        Log.my("QuranFragment onResume()")
        startAnimation(animateViewNow)
        timeSpend.during()
    }

    override fun onPause() {
        super.onPause()
        Log.my("QuranFragment onPause()")
        if (this::animation.isInitialized)
            stopAnimation(animateViewNow)
    }

    private fun resetBackgroundMode() {
        for (view in quranModeArray) {
            // A resource id of 0 removes the background.
            view.setBackgroundResource(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addMenu()
    }

    /**
     * The provider is tied to viewLifecycleOwner at RESUMED, so the menu is added on each resume
     * and removed when the view pauses. onCreateMenu can therefore run several times, and each run
     * rebuilds searchView and the suggestion adapter.
     */
    private fun addMenu() {
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                //Inflate menu

                menuInflater.inflate(R.menu.main_quran, menu)
                initSearchView(menu)

                Theme.setMenuIconsColor(requireContext(), menu)
                val searchIcon: ImageView =
                    searchView.findViewById(androidx.appcompat.R.id.search_button)
                Theme.colorizeCustomToolbarIcon(searchIcon, Color.BLUE)

                val closeIcon: ImageView =
                    searchView.findViewById(androidx.appcompat.R.id.search_close_btn)
                Theme.colorizeCustomToolbarIcon(closeIcon, Color.BLUE)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.item_stars -> {
                        Start.openStars(requireContext(), 1)
                    }
                }
                // Returns true for every item, so items not handled here are still reported as
                // consumed.
                return true
            }
        }

        requireActivity().addMenuProvider(
            menuProvider!!,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Undoes what the view set up: the menu provider, the back callback and any running search.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.my("QuranFragment onDestroyView()")
        if (menuProvider != null) {
            requireActivity().removeMenuProvider(menuProvider!!)
            menuProvider = null
        }
        backPressCallback.remove()
        findLogic?.stop()
    }

    /**
     * Hands the adapter the list that findLogic fills. findAddUI then tells the adapter where each
     * new result goes.
     */
    private fun initFind() {
        findLogic = FindAyaLogic(requireContext(), this)
        adapter.setFindArray(findLogic!!.sborFaindsovForList)
    }

    /**
     * Binds the find panel views and their click handlers only on the first call. Every call
     * resets the header, shows the panel and hides the progress bar.
     */
    private fun showSnackBar() {
        if (findPanel == null) {
            findPanel = bind.bottomSheetFind.findPanel

            tvFindResult = bind.bottomSheetFind.appCompatTextView
            pbFindProgress = bind.bottomSheetFind.progressBar
            ivSetting = bind.bottomSheetFind.ivSettings
            ivCancel = bind.bottomSheetFind.ivCancel
            ivHistory = bind.bottomSheetFind.ivHistory
            ivSetting.setOnClickListener { Start.MainMenu(requireContext(), "search_frag") }
            ivCancel.setOnClickListener { closeFindResult() }
            ivHistory.setOnClickListener {
                FindHistoryFragment().show(childFragmentManager, FindHistoryFragment.TAG)
            }
        }
        tvFindResult.text = resources.getString(R.string.HeaderMainMenuSEARCH_title)
        findPanel?.visibility = View.VISIBLE
        pbFindProgress.visibility = View.GONE
    }

    /**
     * Reached from a back press, the cancel icon, the search close button and a main_Quran_Mode
     * change. The panel is hidden and the search collapsed only if a search has ever been started.
     * The panels below are always restored.
     */
    private fun closeFindResult() {

        if (findLogic != null) {
            hideSnack()
            findLogic!!.stop()
            searchView.onActionViewCollapsed()
        }
        backPressCallback.remove()

        juzeGroup.visibility = View.VISIBLE
        bottomQuranMode.visibility = View.VISIBLE
    }

    private fun hideSnack() {
        findPanel?.visibility = View.GONE
    }

    private fun juzeContent(binding: QuranChapterTwoListviewExpandBinding) {
        juzeGroup = binding.juzeGroup
        val onClickChapt = QuranJuzeExpChapterAdapter(requireContext())
        val listview = binding.juzeChapterExpList

        listview.setAdapter(onClickChapt)
        listview.setNestedScrollingEnabled(true)
    }

    /**
     * Passes the index unchanged, whereas a number tap in simpleClick subtracts one.
     */
    override fun longClick(index: Int, view: View) {
        showAyaGoToDialog(index)
    }

    /**
     * Chooses by the tapped view's id. A chapter number opens the go-to dialog, and a find result
     * opens QListMiX at that result's sura and aya. Any other view opens the sura at aya 1.
     * Adapter positions are zero-based and suras one-based, so position 0 opens sura 1.
     */
    override fun simpleClick(position: Int, view: View) {
        if (view.id == R.id.frChapNumber)
            showAyaGoToDialog(position - 1)
        else if (view.id == R.id.tvFindResult) {
            findLogic!!.apply {
                startActivity(
                    Intent(requireContext(), QListMiX::class.java).putExtra(
                        "nomerSuri",
                        getSura(position)
                    ).putExtra("nomerAya", getAya(position)).putExtra("query", this@QuranFragment.query).putExtra(
                        "open_txt",
                        (sborFaindsovForList[position] as FindAyaLogic.FinData).mushaf.key
                    )
                )
            }
            // Only a result opened while find results are shown adds the current query to the
            // history.
            if (isFindMode()) {
                saveSuggestions(query)
            }
        } else {
            start(position + 1, 1)
        }
    }

    private fun start(suraNumber: Int, AyaNum: Int) {
        StartQuranMode(requireContext(), suraNumber, 0, AyaNum)
    }

    /**
     * Reuses one dialog instance and replaces its arguments on each show.
     */
    private fun showAyaGoToDialog(suraNum: Int) {
        if (dlgGoToAya == null)
            dlgGoToAya = DialogGoToAya()
        dlgGoToAya?.arguments = Bundle().apply { putInt("SuraNumber", suraNum) }
        dlgGoToAya?.show(requireActivity().supportFragmentManager, dlgGoToAya?.tag)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, strKey: String?) {
        Log.my("QuranFragment onSharedPreferenceChanged  key = $strKey")
        // Marks the new last sura in the adapter. It scrolls only when the list is unsorted and
        // not showing find results, and the scroll is posted so it runs after the current layout
        // pass.
        if (strKey == "lastSuraInQuranMode") {
            val curSura = spMenu.getInt(strKey, 1)
            adapter.setLastSura(curSura)
            if (!adapter.isListSorted && !isFindMode()) {
                recyclerView.post { scrollToMiddle(curSura) }
            }
        } else if (strKey == "main_Quran_Mode") {
            closeFindResult()
        }
    }

    private fun isFindMode(): Boolean {
        return adapter.isFindResult
    }

    /**
     * Adds half the number of rows currently laid out. For example, with 10 rows visible and
     * lastSura 37 the result is 42.
     */
    private fun getMiddlePos(lastSura: Int): Int {
        val screenMiddlePos = layoutManager.childCount / 2
        val zeroAdd = lastSura + screenMiddlePos
        return zeroAdd
    }

    /**
     * Jumps so that position lastSura-1 is near the top. After 80 ms, once rows are laid out and
     * childCount is real, it smooth-scrolls until the position half a screen further down shows.
     * That leaves the target sura near the middle.
     */
    private fun scrollToMiddle(lastSura: Int) {
        Log.my("QuranFragment scrollToMidle = $lastSura")
        layoutManager.scrollToPosition(lastSura - 1)
        recyclerView.postDelayed({
            recyclerView.smoothScrollToPosition(getMiddlePos(lastSura))
        }, 80)
    }

    private fun initSearchView(menu: Menu) {

        val menuItem = menu.findItem(R.id.action_search)
        searchView = menuItem.actionView as SearchView
        searchView.queryHint = getString(R.string.search_hint)

        // Opening the search hides the juz list and the mode panel. It creates or reconnects the
        // find list, shows the find panel and registers the back callback.
        searchView.setOnSearchClickListener {
            Log.my("setOnSearchClickListener()")
            FindAyaLogic.findInAllQURAN()
            juzeGroup.visibility = View.GONE
            bottomQuranMode.visibility = View.GONE
            if (findLogic == null) initFind() else adapter.setFindArray(findLogic!!.sborFaindsovForList)
            showSnackBar()
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                backPressCallback
            )
        }
        Log.my("@QuranFragment() searchView.setOnQueryTextListener")
        searchView.setOnQueryTextListener(this)
        // Returning false lets SearchView carry out its own close handling after the search is
        // closed.
        searchView.setOnCloseListener {
            closeFindResult()
            false
        }

        searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionSelect(position: Int): Boolean {
                return false
            }

            // Copies the history text of the tapped row into the query without submitting it.
            // Returning true stops SearchView from applying the suggestion itself.
            override fun onSuggestionClick(position: Int): Boolean {
                val cursor = searchView.suggestionsAdapter.getItem(position) as Cursor
                val selection = cursor.getColumnIndex("suggest_text_1")
                if (selection >= 0) {
                    val term = cursor.getString(selection)
                    searchView.setQuery(term, false)
                }
                return true
            }
        })
        // Starts with no cursor. onQueryTextChange supplies one on each keystroke.
        cursorAdapter =
            SimpleCursorAdapter(
                context,
                R.layout.quran_chapter_suggestion_item,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
            )
        searchView.setSuggestionsAdapter(cursorAdapter)
    }

    private fun convertTime(time: Long): String {
        return FindHistoryRecyclerAdapter.convertTime(requireContext(), time)
    }

    /**
     * Returns false if the fragment is no longer attached to a context.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (context == null) return false
        // Builds a new cursor of history entries whose text contains the input, ignoring case,
        // with each entry's list index as _ID. An empty input matches every entry. changeCursor
        // closes the previous cursor.
        val c = MatrixCursor(arrayOf(BaseColumns._ID, "suggest_text_1", "suggest_text_2"))

        suggestionsList.forEachIndexed { index, item ->
            if (item.text.contains(newText, ignoreCase = true)) {
                val sugLine: Array<Any> = arrayOf(index, item.text, convertTime(item.time))
                c.addRow(sugLine)
            }
        }
        cursorAdapter.changeCursor(c)

        query = newText

        // Relies on the search-click handler having created findLogic first.
        findLogic!!.queryChange(newText)

        // Turns sorting off and shows only the chapters that filter accepts for the new text.
        adapter.setNoneSorting()
        val filtrSur = filter(allItems, newText)
        adapter.setChapList(filtrSur)

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        Log.my("sonQueryTextSubmit() query ", query)
        findLogic!!.querySubmit(query)
        showSnackBar()

        saveSuggestions(query)

        // Returning false lets SearchView carry out its default submit action as well.
        return false
    }

    /**
     * The duplicate check is exact and case-sensitive. A new query is prepended with the current
     * time, and the whole list is then sent to the ViewModel.
     */
    private fun saveSuggestions(query: String) {
        Log.my("saveSuggestions() query ", query)
        for (item in suggestionsList) {
            if (item.text == query) return
        }

        suggestionsList.add(0, SuggestItem(System.currentTimeMillis(), query))
        sharedViewModel.setHistory(suggestionsList)
    }

    /**
     * Binds the panel first if it has never been shown. Unlike showSnackBar, it shows the progress
     * bar.
     */
    private fun showInSnack(textSnack: String) {
        if (findPanel == null)
            showSnackBar()

        tvFindResult.text = textSnack
        pbFindProgress.visibility = View.VISIBLE
    }

    override fun findAddUI(pos: Int, all: Int, position: Int) {
        // Switches to the UI thread, because the adapter and views may only be touched there.
        // Updates are dropped unless the fragment is resumed.
        activity?.runOnUiThread {
            if (isResumed) {
                val textSnack = getString(R.string.search_chapter_book, pos, all)
                showInSnack(textSnack)
                // Offsets the index by the position where find results start. For example, result
                // 3 with an offset of 2 is inserted at 5.
                adapter.notifyItemInserted(position + adapter.getFindPosInList())
            }
        }
    }

    override fun findChangeCountUI(pos: Int, all: Int) {
        activity?.runOnUiThread {

            if (isResumed) {
                val textSnack = getString(R.string.search_chapter_book, pos, all)
                showInSnack(textSnack)
            }

        }
    }

    override fun findComplete(all: Int) {
        activity?.runOnUiThread {
            // Checks isAdded rather than isResumed, so the final count is shown whenever the
            // fragment is attached, even while paused. The progress bar that showInSnack just
            // showed is then hidden again.
            if (isAdded) {
                val textSnack = this@QuranFragment.getString(R.string.search_chapter_count, all)
                showInSnack(textSnack)
                pbFindProgress.visibility = View.GONE
            }
        }
    }

    override fun findClear(size: Int) {
        // Runs with no lifecycle check. It removes size rows plus the result offset, starting from
        // row 0.
        activity?.runOnUiThread {
            Log.my("findClear size", size)
            adapter.resetClearData()
            adapter.notifyItemRangeRemoved(0, size + adapter.getFindPosInList())
        }
    }

    companion object {
        /**
         * Lowercases the query and keeps a chapter when its one-based number, Arabic name, Russian
         * name or transliteration contains it. The Arabic name is compared as stored. For example,
         * the query "1" keeps suras 1, 10 to 19, 21, 31 and so on, and an empty query keeps all
         * 114.
         */
        private fun filter(list: List<ChapterItem>, query: String): List<ChapterItem> {
            val text = query.lowercase(Locale.getDefault())

            val filteredList: MutableList<ChapterItem> = java.util.ArrayList<ChapterItem>()

            for (it in list) {
                val posNum = (it.posNum + 1).toString()
                val nameAR = it.nameAR
                val nameRU = it.nameRU.lowercase(Locale.getDefault())

                // Separators are ignored in the transliteration unless the query contains them
                var nTranslit = it.nameTrans.lowercase(Locale.getDefault())
                // For example, a transliteration "ab-cd" becomes "abcd" and matches the query
                // "abc", but a query of "ab-" keeps the hyphen and still matches.
                if (!text.contains("'"))
                    nTranslit = nTranslit.replace("'", "")
                if (!text.contains("\u2018"))
                    nTranslit = nTranslit.replace("\u2018", "")
                if (!text.contains(" "))
                    nTranslit = nTranslit.replace(" ", "")
                if (!text.contains("-"))
                    nTranslit = nTranslit.replace("-", "")

                if (posNum.contains(text)
                    || nameAR.contains(text)
                    || nameRU.contains(text)
                    || nTranslit.contains(text)
                ) filteredList.add(it)

            }
            return filteredList
        }
    }
}
