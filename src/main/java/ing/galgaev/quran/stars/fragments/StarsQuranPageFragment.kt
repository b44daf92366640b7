/*
 * Lists bookmarked pages stored in SharedPreferences as one expandable group per saved entry,
 * beneath a header row that reopens the last read page. Each entry is a page number, optionally
 * followed by "&" and a comment. Parsing an entry writes the shared fields pageNumber and comment,
 * which titleComments and the click handler then read, so an entry must be parsed right before
 * either uses them. Tapping a group opens its page and finishes the activity, the context menu
 * deletes an entry, and onResume reloads the list when another screen has set a change flag.
 */
package ing.galgaev.quran.stars.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranStarsExpListAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup

class StarsQuranPageFragment : Fragment() {
    lateinit var spMenu: SharedPreferences
    private lateinit var setStarsFromPref: Set<String>
    private lateinit var expandList: ExpandableListView
    private lateinit var expAdapter: QuranStarsExpListAdapter
    private lateinit var tvHead: TextView
    private lateinit var expListItems: ArrayList<StarsGroup>
    private var lastPagePos: Int = 0
    /**
     * Entries in the order they were loaded; the group position from a click or context menu is
     * used directly as an index into this list.
     */
    private var editbleArrayStars = java.util.ArrayList<String>()
    /**
     * Holds the page of the most recently parsed entry, not of any fixed row.
     */
    private var pageNumber: Int = 0
    private var dlgGoTo: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode 0 is MODE_PRIVATE; spMenu must be set here before sPrefLoad reads from it.
        spMenu = requireActivity().getSharedPreferences("pref_QuranPapper", 0)
        sPrefLoad()
        dlgGoTo = DialogGoTo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(
            R.layout.stars_quran_list_expandable,
            container, false
        )
        expandList = v.findViewById(R.id.Stars_exp_list)

        // The header is added before setAdapter, and its click reads lastPagePos, which onResume
        // fills in.
        headerForELV(inflater)
        expListItems = sozdaemGrupj()
        expAdapter = QuranStarsExpListAdapter(requireActivity(), expListItems)
        expandList.setAdapter(expAdapter)
        expandList.setOnGroupClickListener(groupClick)
        registerForContextMenu(expandList)
        return v
    }

    private fun headerForELV(inflater: LayoutInflater) {
        val header: View = inflater.inflate(R.layout.stars_quran_header_item, null)
        tvHead = header.findViewById(R.id.tv_lastpos_Names)
        header.setOnClickListener {
            val i = Intent(requireActivity(), QPaperPage::class.java)
            i.putExtra("openNumOfPage", lastPagePos)
            startActivity(i)
        }
        expandList.addHeaderView(header)
    }

    private fun reverseNumPager(position: Int): Int {
        return UtilsQPage.reverseNumPager(position)
    }

    /**
     * Builds one group per non-empty entry, each holding a single placeholder child whose texts
     * all come from R.string.group; for example, "12&note" gives a group titled with the comment
     * "note" and page 12.
     */
    private fun sozdaemGrupj(): ArrayList<StarsGroup> {
        val spisokGroupsStars: ArrayList<StarsGroup> = ArrayList()
        for (curItem in editbleArrayStars) {
            if (curItem.isEmpty()) continue
            // Must come before titleComments, because titleComments reads the comment and
            // pageNumber set here.
            str_suraNum_z_ayaIndex_COMMENT(curItem)
            val group = StarsGroup()
            group.name = titleComments()

            val spisokChildovStars: ArrayList<StarsChild> = ArrayList()

                // начинка group - один child
                val child = StarsChild()
                child.suraNum = pageNumber
                child.ayaNum = 1
                child.aya = getString(R.string.group)
                child.perevod = getString(R.string.group)
                child.tafsir = getString(R.string.group)
                spisokChildovStars.add(child)

            group.setSpisokChildov(spisokChildovStars)
            spisokGroupsStars.add(group)
        }
        return spisokGroupsStars
    }

    private var comment = ""

    /**
     * Splits at the first "&": "45&Mercy" gives comment "Mercy" and page 45, and "45" gives an
     * empty comment and page 45.
     */
    private fun str_suraNum_z_ayaIndex_COMMENT(curItem: String) {
        // Cleared first so an entry without "&" does not keep the previous entry's comment.
        comment = ""
        val j = curItem.indexOf("&")
        if (j != -1) {
            comment = curItem.substring(j + 1, curItem.length)
            val str_suraNum_z_ayaIndex = curItem.substring(0, j)
            str_suraNum_z_ayaIndex(str_suraNum_z_ayaIndex)
        } else {
            str_suraNum_z_ayaIndex(curItem)
        }
    }

    private fun str_suraNum_z_ayaIndex(curItem: String) {
        // toInt throws NumberFormatException if the text is not a plain integer.
        pageNumber = curItem.toInt()
    }

    private fun titleComments(): String {
        // With no comment the title is plain text; otherwise it is an HTML snippet with the
        // comment above a small italic page label. Both show reverseNumPager of the stored number,
        // not the raw value.
        return if (comment.isEmpty()) {
            getString(R.string.page) + reverseNumPager(pageNumber)
        } else {
            "<![CDATA[" +
                    "<font color=\"#914951\">" + comment + "</font><br/>" +
                    "&nbsp;&nbsp;<small><small><font face=\"serif\" ><i>" + getString(R.string.page) +
                    reverseNumPager(pageNumber) +
                    "</i></font></small></small>" +
                    "]]>"
        }
    }

    private val groupClick: ExpandableListView.OnGroupClickListener =
        ExpandableListView.OnGroupClickListener { parent, v, groupPosition, id ->
            val star = editbleArrayStars[groupPosition]
            // Re-parses the clicked entry because pageNumber holds whatever entry was parsed last.
            str_suraNum_z_ayaIndex_COMMENT(star)
            Start.PapperPage(requireActivity(), pageNumber)
            requireActivity().finish()
            // Returning true consumes the click, so the group does not expand.
            true
        }

    private val childClick: ExpandableListView.OnChildClickListener =
        ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
                false
        }

    override fun onCreateContextMenu(
        menu: ContextMenu, v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = requireActivity().menuInflater
        inflater.inflate(R.menu.context_menu_q_stars, menu)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.menuInfo as ExpandableListView.ExpandableListContextMenuInfo
        val groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition)
        val childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition)
        Log.my("Позиция группы = $groupPosition Позиция дитя = $childPosition")
        return when (item.itemId) {
            R.id.cntx_menu_stars_delete -> {
                // A negative group position, such as a long press outside any group, is ignored
                // while the menu event still counts as handled.
                if (groupPosition < 0) return true
                // The stored list is changed and saved first, then the displayed list, so both
                // drop the same position before the adapter refreshes.
                editbleArrayStars.removeAt(groupPosition)
                zapis()
                expListItems.removeAt(groupPosition)
                restartAdapter()
                true
            }

            else -> super.onContextItemSelected(item)
        }
    }

    private fun restartAdapter() {
        expAdapter.myRefreshAdapter(expListItems)
    }

    private fun zapis() {
        val editor = spMenu.edit()
        // Saved as a set, so duplicate entries collapse into one.
        editor.putStringSet("Star_", LinkedHashSet(editbleArrayStars))
        editor.apply()
    }

    fun sPrefLoad() {
        // The elvis fallback covers a null result, leaving an empty list.
        setStarsFromPref = spMenu.getStringSet("Star_", LinkedHashSet()) ?: LinkedHashSet()
        editbleArrayStars = ArrayList(setStarsFromPref)
    }

    override fun onResume() {
        super.onResume()
        Log.my("StarsQuranFragment onResume StarsFrag")
        // The flag is reset before reloading, so the rebuild runs once per change.
        val changed: Boolean = spMenu.getBoolean("keyStarsChanged", false)
        if (changed) {
            val e = spMenu.edit()
            e.putBoolean("keyStarsChanged", false)
            e.apply()
            sPrefLoad()
            expListItems = sozdaemGrupj()
            expAdapter.myRefreshAdapter(expListItems)
        }
        // Defaults to page 1 when no last position has been saved.
        lastPagePos = spMenu.getInt("lastPagePos", 1)
        Log.my("onResume StarsFrag lastPagePos $lastPagePos")
        // Flag 0 is FROM_HTML_MODE_LEGACY; the page number is bolded ahead of the label.
        tvHead.text =
            Html.fromHtml("<b>" + reverseNumPager(lastPagePos) + "</b> - " + getString(R.string.page), 0)
    }
}
