/*
 * Shows the user's bookmarked verses from shared preferences as an expandable list, one group per
 * bookmark, each with a single child holding the verse's Arabic text, translation and tafsir.
 * onCreate loads the raw "sura,aya" strings (optionally followed by "&comment") into
 * arrayStarsFromPref. onCreateView parses each string, builds the groups and attaches the adapter.
 * Parsing writes into shared state, the position of the rKoran singleton and the Comment field, so
 * every read of those values must follow the parse of the bookmark it belongs to. Deleting from
 * the context menu removes the bookmark from both lists and saves; onResume reloads when a change
 * flag is set and fills the header with the last read position.
 */
package ing.galgaev.quran.stars.fragments

import android.content.Context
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
import androidx.fragment.app.Fragment
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranStarsExpListAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup

class StarsQuranFragment : Fragment() {
    private lateinit var expandList: ExpandableListView
    private lateinit var head_tv: TextView
    /**
     * One entry per saved Star_i slot, in slot order; click and delete handlers index it by group
     * position.
     */
    private val arrayStarsFromPref = ArrayList<String>()
    private lateinit var expListItems: ArrayList<StarsGroup>
    private lateinit var expAdapter: QuranStarsExpListAdapter
    private lateinit var rKoran: KoranResInst
    /**
     * Holds the comment of the most recently parsed bookmark, or null when that string had no "&".
     */
    private var Comment: String? = null
    private lateinit var sp_Menu: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same preferences file is written by zapis and read again in onResume.
        sp_Menu = requireContext().getSharedPreferences("example.quran_preferences", Context.MODE_PRIVATE)
        sPrefLoad()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.stars_quran_list_expandable, container, false)
        expandList = view.findViewById(R.id.Stars_exp_list)
        rKoran = KoranResInst.getInstance(requireActivity())
        // The header is added through expandList, so the list view must be found first, and it is
        // added before setAdapter.
        headerForELV(inflater)
        expListItems = sozdaemGrupj() // заполняем группы
        expAdapter = QuranStarsExpListAdapter(
            inflater.context,
            expListItems
        )
        expandList.setAdapter(expAdapter)
        expandList.setOnChildClickListener(childClick)
        registerForContextMenu(expandList)
        return view
    }

    private fun headerForELV(inflater: LayoutInflater) {
        val headerView = inflater.inflate(R.layout.stars_quran_header_item, null)
        head_tv = headerView.findViewById(R.id.tv_lastpos_Names)
        headerView.setOnClickListener { // передаем сохраненные номер суры и номер аята
            val intent = Intent()
            intent.setClass(requireActivity(), QListMiX::class.java)
            // Defaults to sura 1, aya 1 when no reading position has been saved yet.
            intent.putExtra("nomerSuri", sp_Menu.getInt("lastSura", 1))
            intent.putExtra("nomerAya", sp_Menu.getInt("lastAya", 1))
            startActivity(intent) // переходим на ListView коранов
        }
        expandList.addHeaderView(headerView)
    }

    /**
     * Re-parses the tapped group's bookmark to move rKoran to it, then opens the dialog with the
     * 1-based aya number; returning false leaves the click unconsumed.
     */
    private val childClick = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
        str_suraNum_z_ayaIndex_COMMENT(
            arrayStarsFromPref[groupPosition]
        )
        DialogGoTo.show(
            childFragmentManager,
            rKoran.suraPos,
            rKoran.ayaIndex + 1
        )
        false
    }

    private fun sozdaemGrupj(): ArrayList<StarsGroup> {
        val mstGroup = ArrayList<StarsGroup>()
        for (str_sura_aya_COMM in arrayStarsFromPref) {
            // Slots read with a missing key come back as "" and produce no group.
            if (str_sura_aya_COMM.length == 0) {
                continue
            }
            // Sets rKoran's position and Comment; the getters below are called only after rKoran
            // holds this bookmark's position.
            str_suraNum_z_ayaIndex_COMMENT(str_sura_aya_COMM)
            val group = StarsGroup()
            // вставляем название группы
            group.name = getCommentSuraAyaChapterNames(rKoran.suraPos, rKoran.ayaIndex)
            // добавляем дочерние/внутренние/единственные элементы
            val childItems = ArrayList<StarsChild>()
            // Группы, как и их дочерние элементы хранятся в массивах. Делаем
            // дочерний элемент
            val child = StarsChild()
            // вставляем наименование дочернего элемента
            child.suraNum = rKoran.suraPos
            child.ayaNum = rKoran.ayaIndex
            child.aya = rKoran.getStringARABIC(true)
            child.perevod = rKoran.getStringPEREVOD()
            child.tafsir = rKoran.getStringTAFSIR()
            // и кладем его в массив
            childItems.add(child)
            // помещаем массив дочерних элементов в поле списка дочерних элементов
            group.setSpisokChildov(childItems)
            // добавляем группу в список
            mstGroup.add(group)
        }
        return mstGroup
    }

    // строка вида "сура,аят" с необязательным "&комментарий" в конце
    fun str_suraNum_z_ayaIndex_COMMENT(str_sura_aya_COMM: String) {
        // Reset first so a bookmark without "&" does not inherit the previous one's comment. For
        // example, "2,5&note" gives Comment "note" and parses "2,5", while "3,0" leaves Comment
        // null. Only the first "&" splits, so later ones stay in the comment.
        Comment = null
        val ind_comment = str_sura_aya_COMM.indexOf("&")
        if (ind_comment != -1) {
            Comment = str_sura_aya_COMM.substring(ind_comment + 1)
            str_suraNum_z_ayaIndex(str_sura_aya_COMM.substring(0, ind_comment))
        } else {
            str_suraNum_z_ayaIndex(str_sura_aya_COMM)
        }
    }

    /**
     * Splits on the first comma, so "2,5" sets sura position 2 and aya index 5. A string with no
     * comma makes substring(0, -1) throw, and a non-numeric part throws NumberFormatException.
     */
    fun str_suraNum_z_ayaIndex(str_sura_aya: String) {
        val ind_zap = str_sura_aya.indexOf(",")
        rKoran.setSuraPos(str_sura_aya.substring(0, ind_zap).toInt())
        rKoran.ayaIndex = str_sura_aya.substring(ind_zap + 1).toInt()
    }

    private fun getCommentSuraAyaChapterNames(
        suraPos: Int,
        ayaIndex: Int
    ): String {
        // The sura position is 1-based while the title arrays are 0-based, so sura 2 reads index
        // 1. The aya index is 0-based, so index 5 is shown as aya 6.
        val ind = suraPos - 1
        val str_AyaNUM = getString(R.string.aya_num, ayaIndex + 1)
        // Without a comment the name is plain text; with one, the comment is colored and the
        // titles follow in small italics, all inside a CDATA wrapper.
        if (Comment == null) {
            val translit = KoranResInst.getInstance(requireActivity()).sursTitlesTransliteration[ind]
            return translit + " - " + KoranResInst.getInstance(requireContext()).sursTitlesPerevod[ind] + str_AyaNUM
        } else {
            val translit = KoranResInst.getInstance(requireContext()).sursTitlesTransliteration[ind]
            return ("<![CDATA[" + "<font color=\"#914951\">" + Comment + "</font><br/>&nbsp;&nbsp;<small><small><font face=\"serif\" >"
                    + "<i>" + translit + " - " + KoranResInst.getInstance(requireContext()).sursTitlesPerevod[ind] + str_AyaNUM
                    + "</i></font></small></small>" + "]]>")
        }
    }

    /**
     * Переопределяет создание контекстного меню
     */
    override fun onCreateContextMenu(
        menu: ContextMenu, v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = this.requireActivity().getMenuInflater()
        inflater.inflate(R.menu.context_menu_q_stars, menu)
    }

    /**
     * Определяем что выбрал пользователь при нажатии на пункт контекстного меню
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info: ExpandableListView.ExpandableListContextMenuInfo =
            item.getMenuInfo() as ExpandableListView.ExpandableListContextMenuInfo
        // For a group row the child position is -1; a negative group position (a non-group row)
        // falls through to the default handling.
        val groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition)
        val childPos = ExpandableListView.getPackedPositionChild(info.packedPosition)
        Log.my("Позиция группы = $groupPos Позиция дитя = $childPos")
        when (item.itemId) {
            R.id.cntx_menu_stars_delete -> {
                if (groupPos < 0) return super.onContextItemSelected(item)
                // The saved list is changed and written before the displayed groups are changed,
                // so both stay in step by index.
                arrayStarsFromPref.removeAt(groupPos)
                zapis()
                expListItems.removeAt(groupPos) // удаляем группу из списка
                restartAdapter()
                return true
            }
        }
        return super.onContextItemSelected(item)
    }

    fun restartAdapter() {
        // Hands the already modified group list back to the adapter for redisplay.
        expAdapter.myRefreshAdapter(expListItems)
    }

    // сохраняем закладки в настройки
    fun zapis() {
        // Writes Stars_size and then Star_0 to Star_(size-1). After deleting one of three
        // bookmarks, Star_2 is left behind, but it goes unread because sPrefLoad stops at
        // Stars_size.
        val sp_kora = requireActivity().getSharedPreferences("example.quran_preferences", Context.MODE_PRIVATE)
        val edit_sp_kora = sp_kora.edit()
        val siz = arrayStarsFromPref.size
        edit_sp_kora.putInt("Stars_size", siz)
        for (i in 0 until siz) {
            edit_sp_kora.remove("Star_$i")
            edit_sp_kora.putString("Star_$i", arrayStarsFromPref[i])
        }
        edit_sp_kora.apply()
    }

    // считываем закладки из настроек
    fun sPrefLoad() {
        // Clearing first keeps repeated loads from onResume from duplicating entries.
        arrayStarsFromPref.clear()
        val siz = sp_Menu.getInt("Stars_size", 0)
        for (i in 0 until siz) {
            val str_sura_aya_COMM = sp_Menu.getString("Star_$i", "") ?: ""
            arrayStarsFromPref.add(str_sura_aya_COMM)
        }
    }

    // ВЫЗЫВАЕМ РЕСТАРТ АДАПТЕРА СТАРС
    override fun onResume() {
        super.onResume()
        Log.my("StarsQuranFragment onResume StarsFrag")
        // The flag is reset before reloading, so the rebuild runs once per change.
        if (sp_Menu.getBoolean("keyStarsChanged", false)) {
            val sp_editor = sp_Menu.edit()
            sp_editor.putBoolean("keyStarsChanged", false)
            sp_editor.apply()
            sPrefLoad()
            expListItems = sozdaemGrupj()
            expAdapter.myRefreshAdapter(expListItems)
        }

        // добавляем в хеадер  суру и номер
        val lastSuraPos = sp_Menu.getInt("lastSura", 1)
        val lastAyaNum = sp_Menu.getInt("lastAya", 1)
        Log.my("onResume StarsFrag lastSuraPos $lastSuraPos")
        // lastSura is 1-based, so it needs the same shift as in getCommentSuraAyaChapterNames.
        // lastAya is shown plus one: saved values 2 and 4 read title index 1 and display aya 5.
        val r = lastSuraPos - 1
        val sura_name = KoranResInst.getInstance(requireContext()).sursTitlesTransliteration[r]
        // A flags value of 0 selects the legacy HTML parsing mode, which renders the bold tags in
        // the header text.
        head_tv.text = Html.fromHtml(
            "<b>" + sura_name + "</b>" + " - " +
                    KoranResInst.getInstance(requireContext()).sursTitlesPerevod[r] + getString(R.string.aya_num).toString() + "<b>" +
                    (lastAyaNum + 1) + "</b>", 0
        )
    }
}
