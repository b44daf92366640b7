/*
 * Builds a grid of function panels for this tab, choosing the panel list by the user's language
 * zone and by per-panel on/off flags in shared preferences, and keeps the grid's scroll position
 * across visits. onCreateView reads the theme, language and preferences, then picks one of the two
 * list builders. It sizes the grid from the screen width and gives group headers a whole row. A
 * tap is first forwarded to the host activity through AllFunctionEvent, then the clicked index and
 * the first fully visible position are saved. restoreScrollPos reads that position back only when
 * getLastPage reports 0.
 */
package ing.galgaev.quran.tab_frags

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.AllFunctionsRecyclerAdapter
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.getLastPage
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.Panel

class AllFunctionsFragment : Fragment(), AllFunctionsRecyclerAdapter.ItemClickListener {
    /**
     * Assigned in onCreateView before restoreScrollPos uses it; saveScrollPos also reads it on
     * each click.
     */
    lateinit var manager: GridLayoutManager
    /**
     * Must be assigned before either list builder runs, because isPanelOpen force-unwraps it.
     */
    lateinit var sPref: SharedPreferences
    private var themeVer: Int = 0

    /**
     * Panel list for the Russian zone: PICK_SURA_GROUP and MORE_GROUP are always added, so the
     * list has at least two entries, and each header is followed by the panels whose flag is on.
     * Adapter positions equal list indexes, so this order decides what a saved scroll position
     * points at.
     */
    private fun makeGridElementsRU(): ArrayList<Panel> {
        val panels = ArrayList<Panel>()

        panels.add(Panel.PICK_SURA_GROUP)
        // ALL FUNCTIONS
          if (isPanelOpen(sPref, Panel.BOOK_NAMES)) panels.add(Panel.BOOK_NAMES)
          if (isPanelOpen(sPref, Panel.QURAN_MODE)) panels.add(Panel.QURAN_MODE)
        if (isPanelOpen(sPref, Panel.BOOK_KREPOST)) panels.add(Panel.BOOK_KREPOST)
        if (isPanelOpen(sPref, Panel.BOOK_NAVAVI_HADIS)) panels.add(Panel.BOOK_NAVAVI_HADIS)
        if (isPanelOpen(sPref, Panel.SECTION_SOLAT)) panels.add(Panel.SECTION_SOLAT)
        if (isPanelOpen(sPref, Panel.SECTION_GUIDE)) panels.add(Panel.SECTION_GUIDE)

        panels.add(Panel.MORE_GROUP)
        // ALL FUNCTIONS_2
        if (isPanelOpen(sPref,Panel.SECTION_BOOKS_ALBANY)) panels.add(Panel.SECTION_BOOKS_ALBANY)
        if (isPanelOpen(sPref, Panel.SECTION_LEARN_READ)) panels.add(Panel.SECTION_LEARN_READ)
        if (isPanelOpen(sPref, Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK)) panels.add(Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK)
        if (isPanelOpen(sPref,Panel.SECTION_QUIZ)) panels.add(Panel.SECTION_QUIZ)
        if (isPanelOpen(sPref, Panel.SECTION_DICTIONARY)) panels.add(Panel.SECTION_DICTIONARY)
        if (isPanelOpen(sPref, Panel.SECTION_REMINDER)) panels.add(Panel.SECTION_REMINDER)
        if (isPanelOpen(sPref, Panel.SECTION_ULYAMA_SAID)) panels.add(Panel.SECTION_ULYAMA_SAID)

        if (isPanelOpen(sPref, Panel.SECTION_CALENDAR)) panels.add(Panel.SECTION_CALENDAR)
        if (isPanelOpen(sPref, Panel.SECTION_NICE_READ)) panels.add(Panel.SECTION_NICE_READ)
        if (isPanelOpen(sPref, Panel.SECTION_TUBE_TJV)) panels.add(Panel.SECTION_TUBE_TJV)
        if (isPanelOpen(sPref, Panel.SECTION_SUNNADB)) panels.add(Panel.SECTION_SUNNADB)
        if (isPanelOpen(sPref, Panel.SECTION_TUBE_MEKKA)) panels.add(Panel.SECTION_TUBE_MEKKA)
        if (isPanelOpen(sPref, Panel.SECTION_TUBE_MEDINA)) panels.add(Panel.SECTION_TUBE_MEDINA)

        return panels
    }

    /**
     * Shorter panel list for other zones, built the same way: two headers always present, each
     * followed by its enabled panels in a fixed order.
     */
    private fun makeGridElements(): ArrayList<Panel> {
        val panels = ArrayList<Panel>()

        panels.add(Panel.PICK_SURA_GROUP)
        // ALL FUNCTIONS
        if (isPanelOpen(sPref, Panel.SECTION_SUNNADB)) panels.add(Panel.SECTION_SUNNADB)
        if (isPanelOpen(sPref, Panel.QURAN_MODE)) panels.add(Panel.QURAN_MODE)
        if (isPanelOpen(sPref, Panel.SECTION_SOLAT)) panels.add(Panel.SECTION_SOLAT)

        panels.add(Panel.MORE_GROUP)
        // ALL FUNCTIONS_2
        if (isPanelOpen(sPref, Panel.SECTION_LEARN_READ)) panels.add(Panel.SECTION_LEARN_READ)
        if (isPanelOpen(sPref,Panel.SECTION_QUIZ)) panels.add(Panel.SECTION_QUIZ)
        if (isPanelOpen(sPref, Panel.SECTION_NICE_READ)) panels.add(Panel.SECTION_NICE_READ)
        if (isPanelOpen(sPref, Panel.SECTION_REMINDER)) panels.add(Panel.SECTION_REMINDER)
        if (isPanelOpen(sPref, Panel.SECTION_CALENDAR)) panels.add(Panel.SECTION_CALENDAR)
        if (isPanelOpen(sPref, Panel.SECTION_TUBE_MEKKA)) panels.add(Panel.SECTION_TUBE_MEKKA)
        if (isPanelOpen(sPref, Panel.SECTION_TUBE_MEDINA)) panels.add(Panel.SECTION_TUBE_MEDINA)

        return panels
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.all_function_page, container, false)
        // Example: 1080 px wide at density 2.75 gives 392.7 dp; 392.7 / 150 = 2.62, plus 0.5 is
        // 3.12, which truncates to 3 columns.
        val spanCount = calculateColumnCount(requireContext(), 150f) // 150 is a sample item width in dp

        val itemModels: ArrayList<Panel>
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview)

        themeVer = MenuFMainUI.getThemeVer(requireContext())

        val language = MyApp.loadLang(requireContext())
        sPref = StartQuranMode.getCommPref(requireContext())
        // Relies on sPref being set on the line above, since both builders read it.
        itemModels = if (MyApp.isRuZone(language)) makeGridElementsRU() else makeGridElements()

        manager = GridLayoutManager(activity, spanCount)
        // A header (group_type 1) spans every column and every other panel takes one cell. With 3
        // columns, a header fills its own row and the panels after it flow three per row until the
        // next header.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = itemModels[position]
                return if (item.group_type == 1) spanCount else 1
            }
        }
        recyclerView.layoutManager = manager


        val adapter = AllFunctionsRecyclerAdapter(requireActivity(), itemModels)

        adapter.setOnClickListener(this)

        recyclerView.adapter = adapter

        // Runs after the layout manager is attached, because it scrolls through manager.
        restoreScrollPos()

        return view
    }

    private fun restoreScrollPos() {
        // Restores the saved position only when getLastPage returns 0; for any other value the
        // grid opens at the top.
        if (getLastPage(requireContext()) == 0) {
            val scrollPos = loadScrollPos()
            manager.scrollToPosition(scrollPos)
        }
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement AllFunctionEvent.
     * The host is notified before the position is saved.
     */
    override fun onItemClick(panel: Panel, position: Int) {
        (requireActivity() as AllFunctionEvent).panelSelected(panel)
        saveScrollPos(position)
    }

    private fun saveScrollPos(clickedPos: Int) {
        // RecyclerView returns NO_POSITION (-1) when no item is fully visible, and that value is
        // stored as it is.
        val scrollPos = manager.findFirstCompletelyVisibleItemPosition()

        // apply() writes asynchronously, so the values are in memory at once but reach disk later.
        sPref.edit()
            .putInt("all_func_last_item", clickedPos)
            .putInt("all_func_frag_scroll_pos", scrollPos)
            .apply()
    }
    /**
     * Defaults to 0, the top of the grid, when nothing has been saved yet.
     */
    private fun loadScrollPos(): Int {
        return sPref.getInt("all_func_frag_scroll_pos", 0)
    }

    interface AllFunctionEvent {
        fun panelSelected(itemType: Panel)
        fun closeDrawer()
    }

    companion object {
        fun isPanelOpen(preferences: SharedPreferences?, panel: Panel): Boolean {
            // When the key is absent, the default comes from MyApp.getDefPanelVal for that panel.
            // A null preferences argument throws NullPointerException.
            return preferences!!.getBoolean(panel.prefKey, MyApp.getDefPanelVal(panel))
        }

        fun calculateColumnCount(context: Context, itemWidthDp: Float): Int {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            // Screen width in dp divided by the item width in dp, rounded
            return (displayMetrics.widthPixels / displayMetrics.density / itemWidthDp + 0.5).toInt()
        }
    }

}
