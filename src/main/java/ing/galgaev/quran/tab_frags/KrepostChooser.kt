/*
 * Hosts a row of four buttons that swap a child fragment inside R.id.frgmCont between an all-items
 * list, a grouped list, a grid and an extended chapter list, and remembers the last choice in the
 * "pref_Krepost" preferences. The same preferences back the toolbar menu flags and the companion's
 * last-book dispatch. Search input always forces the all-items view (number 1) and feeds FindAzkar
 * results into the one lazily created krepList, while collapsing or closing the search restores
 * its default data. onCreateView must bind the buttons and resolve the theme drawables before
 * showFragment runs, because every view switch restyles the buttons.
 */
package ing.galgaev.quran.tab_frags

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.KrepostAddContentActivity
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.azkar.fragments.KrepostAllListFragment
import ing.galgaev.quran.azkar.fragments.KrepostExListFragment
import ing.galgaev.quran.azkar.fragments.KrepostGridFragment
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.TimeSpend
import ing.galgaev.quran.find.FindAzkar
import ing.galgaev.quran.fragments.CommonListExtFragment
import ing.galgaev.quran.menu.MFont

class KrepostChooser : Fragment(), View.OnClickListener
{

    // Named timer; during() is called on every resume.
    private val ts = TimeSpend("KrepostChooser")

    // A single instance is created on first access and reused by every showFragment(1) call and by
    // the search methods, so query results and the restore both act on the same list fragment.
    private val krepList: KrepostAllListFragment by lazy {
        KrepostAllListFragment.newInstance("pref_Krepost")
    }
    // Preference key holding the last chosen view number (1, 2, 3 or 5); onCreateView falls back
    // to 2 when nothing is stored.
    private val LAST_MENU_BOX = "krepostLastMenuType"
    // Number passed to the latest showFragment call, -1 until the first one; findAllListFrag reads
    // it to skip work when the all-items view is already shown.
    private var nowFragVersion = -1

    // String-array resource ids handed to CommonListExtFragment when view 5 is chosen.
    private val dua_exList_in_krepost_res_names: IntArray = intArrayOf(
        R.array.dua_shirk_exList_Group,
        R.array.krepost_rukia,
        R.array.krepost_more_chapts,
        R.array.dua_Prorokov_chap,
        R.array.dua_Musulman_chap,
        R.array.dua_Other_chap,
        R.array.shirk_dua_chap
    )

    private lateinit var btKrepAll: Button
    private lateinit var btKrepGroup: Button
    private lateinit var btKrepPicz: Button
    private lateinit var btKrepRabbana: ImageButton

    private lateinit var fManager: FragmentManager
    private lateinit var sPref: SharedPreferences

    // Loaded in onCreateView before the first setButtomData call, which applies it.
    private var tf: Typeface? = null
    private lateinit var findLogic: FindAzkar
    // Both flags are re-read from preferences every time the menu is created.
    private var isDuaEnable = false
    private var isSahihAzkar = false
    private var menuProvider: MenuProvider? = null

    override fun onResume()
    {
        super.onResume()
        ts.during()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Built before super.onCreate; requireContext succeeds here because onCreate runs only
        // after the fragment is attached.
        findLogic = FindAzkar(requireContext())
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View
    {
        // Same preferences file that the companion's setLastBookType and getLastBookType use.
        sPref = inflater.context.getSharedPreferences("pref_Krepost", Context.MODE_PRIVATE)
        fManager = childFragmentManager

        val view: View = inflater.inflate(R.layout.krepost_box, container, false)
        tf = MFont.create(inflater.context, "fonts/Ru_15.ttf")
        btKrepAll = view.findViewById(R.id.btnKrepAll)
        setButtomData(btKrepAll)
        btKrepGroup = view.findViewById(R.id.btnKrepGroup)
        setButtomData(btKrepGroup)
        btKrepPicz = view.findViewById(R.id.btnKrepPicz)
        setButtomData(btKrepPicz)
        btKrepRabbana = view.findViewById(R.id.btnKrepRabbana)
        btKrepRabbana.setOnClickListener(this)
        // Replaces the default drawables declared lower in the class with themed ones, keeping
        // those defaults as fallbacks; this has to happen before showFragment, whose style helpers
        // apply these values.
        normalStateBackStyle = Theme.fetchThemeResource(
            R.attr.themeBoxFragChooserBackDraw_normal,
            inflater.context,
            R.drawable.krepost_groups_bottom_states
        )
        pressedStateBackStyle = Theme.fetchThemeResource(
            R.attr.themeBoxFragChooserBackDraw_pressed,
            inflater.context,
            R.drawable.krepost_groups_text_bottom_state_pressed
        )

        // Restores the last chosen view; a stored number outside 1, 2, 3 and 5 reaches the else
        // branch of showFragment and shows the grid.
        showFragment(sPref.getInt(LAST_MENU_BOX, 2))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        menuProvider = object : MenuProvider
        {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater)
            {
                menuInflater.inflate(R.menu.main_krepost, menu)
                isDuaEnable = sPref.getBoolean("isUserAddDuaEnable", false)
                isSahihAzkar = sPref.getBoolean("isSahihAzkar", false)
                if (isDuaEnable)
                    // When the preference is on, the add item is made visible and placed on the
                    // toolbar if there is room; otherwise it stays hidden.
                    menu.findItem(R.id.item_add_dua).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                else
                    menu.findItem(R.id.item_add_dua).setVisible(false)

                Theme.setMenuIconsColor(requireContext(), menu)
                val searchItem = menu.findItem(R.id.action_search)
                searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener
                {
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean
                    {
                        Log.my("setOnActionExpandListener")
                        return true
                    }

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean
                    {
                        Log.my("onMenuItemActionCollapse")
                        // Collapsing the search puts back the unfiltered list data.
                        restoreDefaultList()
                        return true
                    }
                })
                // The cast assumes the menu's search item uses the AndroidX SearchView as its
                // action view.
                val searchView = searchItem.actionView as SearchView
                searchView.queryHint = getText(R.string.menu_item_find)
                val closeButton: ImageView = searchView.findViewById(searchView.findViewById<View>(androidx.appcompat.R.id.search_close_btn).id)
                // The close button gets its own handler so that tapping it restores the full list
                // and collapses the search view, rather than only clearing the text.
                closeButton.setOnClickListener {
                    Log.my("closeButton setOnClickListener")
                    restoreDefaultList()
                    searchView.onActionViewCollapsed()
                }
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener
                    {
                        override fun onQueryTextSubmit(s: String): Boolean
                        {
                            // Submitting exactly "cubex" calls KrepostMoreActivity.restoreCubeX
                            // and returns false without running a search.
                            if (s == "cubex")
                            {
                                KrepostMoreActivity.restoreCubeX(requireContext())
                                return false
                            }
                            startSearch(s)
                            // An empty submit runs the query first and then replaces its result
                            // with the default list data.
                            if (s.isEmpty())
                                restoreDefaultList()
                            return true
                        }


                        override fun onQueryTextChange(s: String): Boolean
                        {
                            Log.my("onQueryTextChange $s")
                            // Any text change switches to the all-items view, but filtering starts
                            // only from two characters; for example, typing "a" switches views
                            // without searching, and deleting back to one character leaves the
                            // previous results in place.
                            findAllListFrag()
                            if (s.length > 1)
                                startSearch(s)
                            return true
                        }
                    }
                )

            }

            override fun onMenuItemSelected(item: MenuItem): Boolean
            {
                // Handle the selected menu item
                when (item.itemId)
                {
                    R.id.action_search ->
                    {
                        // Tapping the search item switches to the all-items view so that results
                        // have a list to appear in.
                        findAllListFrag()
                    }

                    R.id.item_continue ->
                    {
                        openLastAzkar(requireActivity())
                    }

                    R.id.item_stars ->
                    {
                        Start.openStars(requireContext(), 2)
                    }

                    R.id.item_add_dua -> Start.Act(requireContext(), KrepostAddContentActivity::class.java)

                }
                // Returns false even for items it handled, so the selection is not marked as
                // consumed.
                return false
            }
        }

        // Tied to the view lifecycle at RESUMED: the menu is added when the view resumes and
        // dropped when it falls below that state.
        requireActivity().addMenuProvider(menuProvider!!, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        Log.my("KrepostChooser onDestroyView()")
        // Removes the provider explicitly as well and clears the reference, so a recreated view
        // registers a fresh provider.
        if (menuProvider != null)
            requireActivity().removeMenuProvider(menuProvider!!)
        menuProvider = null
    }

    private fun setButtomData(button: Button)
    {
        button.setOnClickListener(this)
        // The custom bold typeface is applied only when MyApp.isFontsRU reports true; otherwise
        // the button keeps its default font.
        if (MyApp.isFontsRU(requireContext()))
            button.setTypeface(tf, Typeface.BOLD)
    }

    private fun findFrag(i: Int): Fragment?
    {
        // Tags take the form "krepost_fragment_tag" plus the view number, matching the tags that
        // showFragment assigns.
        return fManager.findFragmentByTag("krepost_fragment_tag" + i)
    }

    internal fun findAllListFrag()
    {
        Log.my("findAllListFrag()")
        // If the all-items view is not current, an existing fragment tagged 1 is placed back into
        // the container; otherwise a full showFragment(1) runs. The reuse branch does not change
        // nowFragVersion or the button backgrounds.
        if (nowFragVersion != 1)
        {
            val frag = findFrag(1)
            if (frag != null)
                fManager.beginTransaction().replace(R.id.frgmCont, frag, "krepost_fragment_tag" + 1).commit()
            else
                showFragment(1)
        }
    }

    // Records the number, highlights the matching button and chooses the fragment. Views 2, 3 and
    // 5 get a new instance on each call, while view 1 reuses krepList. Any other number shows the
    // grid but keeps the raw value; for example, showFragment(4) highlights the pictures button,
    // shows a grid and sets nowFragVersion to 4.
    private fun showFragment(nw: Int)
    {
        nowFragVersion = nw
        val frg: Fragment
        when (nw)
        {
            1 ->
            {
                allStyle()
                frg = krepList
            }

            2 ->
            {
                groupStyle()
                frg = KrepostExListFragment()
            }

            3 ->
            {
                piczStyle()
                frg = KrepostGridFragment()
            }

            5 ->
            {
                fromQuranStyle()
                frg = CommonListExtFragment.extendListInstance(dua_exList_in_krepost_res_names)
            }

            else ->
            {
                piczStyle()
                frg = KrepostGridFragment()
            }
        } //end of switch

        // Replace drops whatever fragment was in the container; commit is asynchronous, so the new
        // fragment is not attached when this returns.
        fManager.beginTransaction().replace(R.id.frgmCont, frg, "krepost_fragment_tag" + nw).commit()
    }// end of void


    override fun onClick(v: View)
    {
        val vId = v.id
        // The editor is applied even when the id matches no branch, which writes nothing.
        val ed = sPref.edit()
        if (vId == R.id.btnKrepAll)
        {
            // Each button both switches the view and stores its number, so the same view returns
            // the next time onCreateView runs.
            showFragment(1)
            ed.putInt(LAST_MENU_BOX, 1)
        } else if (vId == R.id.btnKrepGroup)
        {
            showFragment(2)
            ed.putInt(LAST_MENU_BOX, 2)
        } else if (vId == R.id.btnKrepPicz)
        {
            showFragment(3)
            ed.putInt(LAST_MENU_BOX, 3)

        } else if (vId == R.id.btnKrepRabbana)
        {
            showFragment(5)
            ed.putInt(LAST_MENU_BOX, 5)
        }
        ed.apply()
    }


    private fun allStyle()
    {
        styleRESET()
        btKrepAll.setBackgroundResource(pressedStateBackStyle)
    }

    private fun groupStyle()
    {
        styleRESET()
        btKrepGroup.setBackgroundResource(pressedStateBackStyle)
    }

    private fun piczStyle()
    {
        styleRESET()
        btKrepPicz.setBackgroundResource(pressedStateBackStyle)
    }

    // Uses a fixed drawable rather than the themed pressed style that the other three buttons get.
    private fun fromQuranStyle()
    {
        styleRESET()
        btKrepRabbana.setBackgroundResource(R.drawable.quran_nisposlan_bottom_state_press)
    }

    // Defaults that onCreateView overwrites with the theme's drawables.
    private var pressedStateBackStyle = R.drawable.krepost_groups_text_bottom_state_pressed
    private var normalStateBackStyle = R.drawable.krepost_groups_bottom_states

    // Every style helper calls this first, so exactly one button ends up highlighted after each
    // view switch.
    private fun styleRESET()
    {
        btKrepAll.setBackgroundResource(normalStateBackStyle)
        btKrepGroup.setBackgroundResource(normalStateBackStyle)
        btKrepPicz.setBackgroundResource(normalStateBackStyle)
        btKrepRabbana.setBackgroundResource(normalStateBackStyle)
    }

    /////////////////////////////////////////////////////////////////
    // F I N D
    /////////////////////////////////////////////////////////////////
    internal fun startSearch(s: String)
    {
        // Replaces the list fragment's data with the FindAzkar results for the text.
        krepList.setListData(findLogic.query(s))
    }

    internal fun restoreDefaultList()
    {
        Log.my("restore default list")
        // Puts back the list's own default data after a search.
        krepList.restoreListData()
    }

    companion object
    {
        // Values stored under the "last_book" key that openLastAzkar uses to decide what to
        // reopen.
        val TYPE_KREPOST = "krepost"
        val TYPE_ADD_DUA = "add_dua"
        val TYPE_COMMON_BOOK = "common_book"

        // Saves under "last_book"; passing null stores null, which getLastBookType returns as
        // stored instead of its TYPE_KREPOST default.
        fun setLastBookType(ctx: Context, type: String?)
        {
            ctx.getSharedPreferences("pref_Krepost", Context.MODE_PRIVATE)
                .edit()
                .putString("last_book", type)
                .apply()
        }

        private fun getLastBookType(ctx: Context): String?
        {
            // Returns TYPE_KREPOST when nothing has been stored yet, so a first "continue" opens
            // KrepostActivity.
            return ctx.getSharedPreferences("pref_Krepost", Context.MODE_PRIVATE)
                .getString("last_book", TYPE_KREPOST)
        }

        fun openLastAzkar(ctx: Context)
        {
            // Reads the preference again in each branch; a stored value that matches none of the
            // three types does nothing.
            if (TYPE_KREPOST == getLastBookType(ctx))
                Start.continueRead(ctx, KrepostActivity::class.java, "pref_Krepost")
            else if (TYPE_ADD_DUA == getLastBookType(ctx))
                KrepostMoreActivity.openLast(ctx)
            else if (TYPE_COMMON_BOOK == getLastBookType(ctx))
                CommonPageActivity.openLastBook(ctx)
        }

        // 72 public resource ids in numeric order, so index i holds krepost_more_dua(i + 1); for
        // example, index 0 is krepost_more_dua1 and index 71 is krepost_more_dua72.
        val krepost_more_dua_cont_names: IntArray = intArrayOf(
            R.array.krepost_more_dua1,
            R.array.krepost_more_dua2,
            R.array.krepost_more_dua3,
            R.array.krepost_more_dua4,
            R.array.krepost_more_dua5,
            R.array.krepost_more_dua6,
            R.array.krepost_more_dua7,
            R.array.krepost_more_dua8,
            R.array.krepost_more_dua9,
            R.array.krepost_more_dua10,
            R.array.krepost_more_dua11,
            R.array.krepost_more_dua12,
            R.array.krepost_more_dua13,
            R.array.krepost_more_dua14,
            R.array.krepost_more_dua15,
            R.array.krepost_more_dua16,
            R.array.krepost_more_dua17,
            R.array.krepost_more_dua18,
            R.array.krepost_more_dua19,
            R.array.krepost_more_dua20,
            R.array.krepost_more_dua21,
            R.array.krepost_more_dua22,
            R.array.krepost_more_dua23,
            R.array.krepost_more_dua24,
            R.array.krepost_more_dua25,
            R.array.krepost_more_dua26,
            R.array.krepost_more_dua27,
            R.array.krepost_more_dua28,
            R.array.krepost_more_dua29,
            R.array.krepost_more_dua30,
            R.array.krepost_more_dua31,
            R.array.krepost_more_dua32,
            R.array.krepost_more_dua33,
            R.array.krepost_more_dua34,
            R.array.krepost_more_dua35,
            R.array.krepost_more_dua36,
            R.array.krepost_more_dua37,
            R.array.krepost_more_dua38,
            R.array.krepost_more_dua39,
            R.array.krepost_more_dua40,
            R.array.krepost_more_dua41,
            R.array.krepost_more_dua42,
            R.array.krepost_more_dua43,
            R.array.krepost_more_dua44,
            R.array.krepost_more_dua45,
            R.array.krepost_more_dua46,
            R.array.krepost_more_dua47,
            R.array.krepost_more_dua48,
            R.array.krepost_more_dua49,
            R.array.krepost_more_dua50,
            R.array.krepost_more_dua51,
            R.array.krepost_more_dua52,
            R.array.krepost_more_dua53,
            R.array.krepost_more_dua54,
            R.array.krepost_more_dua55,
            R.array.krepost_more_dua56,
            R.array.krepost_more_dua57,
            R.array.krepost_more_dua58,
            R.array.krepost_more_dua59,
            R.array.krepost_more_dua60,
            R.array.krepost_more_dua61,
            R.array.krepost_more_dua62,
            R.array.krepost_more_dua63,
            R.array.krepost_more_dua64,
            R.array.krepost_more_dua65,
            R.array.krepost_more_dua66,
            R.array.krepost_more_dua67,
            R.array.krepost_more_dua68,
            R.array.krepost_more_dua69,
            R.array.krepost_more_dua70,
            R.array.krepost_more_dua71,
            R.array.krepost_more_dua72
        )
    }


}//end of class
