/*
 * Builds a sectioned list of Mushaf texts on which the user can download, delete, or mark texts
 * for searching. makeList filters the Mushaf values, checks which databases exist on disk and
 * which keys are in the saved search set, and moves downloaded texts to the top with negated
 * types. It then interleaves divider rows: type 10 for headers and -10 for small separators. The
 * item type doubles as the view type. Downloads and deletions must end in refreshList, which
 * clears the progress state, updates the search preference and rebuilds the whole list.
 */
package ing.galgaev.quran.texts.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.menu.MenuFSave
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import java.io.File

class QuranSelecTextAdapteRecyler(otKogoPrishol: String,
                                  private val act: FragmentActivity, private var model: DownloadTxtViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In the language screen, word-by-word texts are listed and search checkboxes are hidden.
     */
    private val isLanguageFragment = otKogoPrishol == "frag_list_languages"

    private val defSet =  FindAyaLogic.DEF_FIND_IN_QURAN_VALUES

    /**
     * This is assigned by loadTxtsFromPref at the start of makeList, before any read.
     */
    private lateinit var findInTextSet: Set<String>
    /**
     * This counts the downloaded items already moved to the front of data, so it is the index
     * where the next one is inserted.
     */
    private var inxExist: Int = 0
    private var inxPerevodBegin = 0
    private var inxTafsirBegin = 0

    private var sp: SharedPreferences
    private var list = ArrayList<Item>()
    /**
     * This survives makeList rebuilds, so a row keeps its spinner until refreshList removes the
     * key.
     */
    private var downloadingTextslist = ArrayList<String>()

    /**
     * sp must be set before makeList, because loadTxtsFromPref reads it.
     */
    init {
        sp = act.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        makeList()
    }

    private fun makeList() {
        inxExist = 0
        inxPerevodBegin = 0
        inxTafsirBegin = 0
        list.clear()

        loadTxtsFromPref()
        val data = ArrayList<Item>()
        for (file in Mushaf.values()) {
            // The && operators bind tighter than ||. Unavailable texts that are not word-by-word
            // are skipped everywhere, and word-by-word texts are skipped outside the language
            // screen.
            if (!file.isWordByWord && !file.isAvailable ||
                !isLanguageFragment && file.isWordByWord
            ) continue
            val existDB = Txt.isExistDB(act, file.key)
            val selected = findInTextSet.contains(file.key)
            data += Item(file, existDB, selected, getType(file))
            // downloaded texts go to the top, with a negated type
            if (existDB) {
                // The item is inserted at inxExist and its trailing duplicate reference is
                // removed. For example, with [A(-1), B(3)] and a downloaded C(3), the list becomes
                // [A,B,C], then [A,C(-3),B,C], then [A,C,B]. Downloaded items keep their discovery
                // order at the top.
                val last = data.last()
                last.type *= -1
                data.add(inxExist, last)
                inxExist++
                data.removeAt(data.lastIndex)
            }
        }

        // This header always opens the list, even when nothing is downloaded and another header
        // follows it directly.
        list.add(0, Item(type = 10, name = act.getString(R.string.dialog_ready)))

        // Headers are added only for undownloaded groups; a type change between downloaded groups
        // gets a small divider instead. For example, types [-1,-3,2,3] give ready, -1, small
        // divider, -3, Words, 2, Perevod, 3.
        var prevInx: Int = 0
        for (item in data) {
            if (!item.isDBready && prevInx != item.type) {
                list += Item(type = 10, name = getTitle(item.type))
            } else if (prevInx < 0 && prevInx != item.type) {
                list += Item(type = -10)
            }
            prevInx = item.type
            list += item
        }
    }

    private fun loadTxtsFromPref() {
        // The lookup falls back to the default search set when the key is absent, and the elvis
        // also covers a null return.
        val downLoadedFiles = sp.getStringSet("lahal_ukaz", defSet)
        findInTextSet = downLoadedFiles
                ?: defSet
    }

    /**
     * Type 3, and any unmatched type, gets the Perevod title.
     */
    private fun getTitle(inx: Int): String {
        return act.getString(when (inx) {
            1 -> R.string.Koran
            2 -> R.string.Words
            4 -> R.string.Tafsir
            else -> R.string.Perevod
        })
    }

    /**
     * Word-by-word is tested first, so it wins over isQuran and the other flags.
     */
    private fun getType(i: Mushaf) = when {
        i.isWordByWord -> 2
        i.isQuran -> 1
        i.isPerevod -> 3
        i.isTafsir -> 4
        else -> 10
    }

    /**
     * The installed-text preferences are adjusted before the file is checked, even when the file
     * is absent. The list refresh and the toast happen only if a file was actually there to
     * delete.
     */
    fun deleteDB(fileName: String) {
        val fileDB = File(Txt.getDbPath(act, fileName))
        checkTextInstalled(fileName)
        if (fileDB.exists()) {
            fileDB.delete()
            refreshList(fileName, false)
            showToast(act.getString(R.string.deleted) + "<br>" + Mushaf.getTitleByKey(act, fileName))
        }
    }

    /**
     * Each preference file in MenuFSave.QURAN_PREFS is passed to Txt.replaceInstalledText, and the
     * ones where it returns true are counted. The count is shown in a single toast.
     */
    private fun checkTextInstalled(fileNamee: String) {
        val cbxFile = Mushaf.getByKey(fileNamee)
        var cnt = 0
        MenuFSave.QURAN_PREFS.forEach {
            val prefName = act.getSharedPreferences(it, Context.MODE_PRIVATE)
            val repl = Txt.replaceInstalledText(prefName, cbxFile, fileNamee)
            if (repl) cnt++
            Log.my("!!!!!!!!!! checkTextInstalled $it $repl")
        }
        if (cnt > 0) {
            VaiToast.showShort(act.applicationContext,
                act.getString(R.string.AutoOff_title) + " " + cnt + " times " + cbxFile.getTitle(act)
            )
        }
    }

    private fun showToast(str: String) {
        VaiToast.showShort(act, str)
    }

    /**
     * This is called with false after a delete.
     */
    fun refreshList(newTxt: String, find: Boolean) {
        downloadingTextslist.remove(newTxt)
        FindAyaLogic.switchFindInTextPref(act, newTxt, find)
        makeList()
        notifyDataSetChanged()
    }

    /**
     * Types 10 and -10 map to divider layouts, and every other value, positive or negated, maps to
     * the text row.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun getItemViewType(position: Int): Int = list[position].type

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var item: Item
        val cb: CheckBox = itemView.findViewById(R.id.checkBox)
        val title: TextView = itemView.findViewById(R.id.tvTitleBook)
        val ivLoad: ImageView = itemView.findViewById(R.id.ivDownload)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        val progressBar: View = itemView.findViewById(R.id.progressBar)

        /**
         * One listener dispatches on view id. The item field is lateinit and is set in
         * onBindViewHolder before any tap can arrive.
         */
        init {
            val listener = View.OnClickListener {
                when (it.id) {
                    R.id.checkBox -> switchFind(item, it as CheckBox)
                    R.id.ivDownload -> download(item, progressBar)
                    R.id.ivDelete -> deleteDB(item.mushaf.key)
                    R.id.tvTitleBook -> titleClick(item, cb, progressBar)
                }
            }
            cb.setOnClickListener(listener)
            ivLoad.setOnClickListener(listener)
            ivDelete.setOnClickListener(listener)
            title.setOnClickListener(listener)
        }
    }

    inner class DivideHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divideName: TextView = itemView.findViewById(R.id.tvTitleDivider)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            10 -> {
                val view = layoutInflater.inflate(R.layout.dialog_txt_divider, viewGroup, false)
                DivideHolder(view)
            }
            -10 -> {
                val view = layoutInflater.inflate(R.layout.dialog_txt_divider_small, viewGroup, false)
                DivideHolder(view)
            }

            else -> {
                val view = layoutInflater.inflate(R.layout.quran_download_textdb_item, viewGroup, false)
                ViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = list.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val isExistDB = item.isDBready
        if (item.type == 10 || item.type == -10) {
            (holder as DivideHolder).divideName.text = item.name
        } else {
            (holder as ViewHolder).title.text = act.resources.getString(item.mushaf.titleID)
            holder.progressBar.visibility = View.GONE
            // The spinner is shown only while the key is still in downloadingTextslist.
            if (downloadingTextslist.contains(item.mushaf.key)) holder.progressBar.visibility = View.VISIBLE
            // The checkbox appears only outside the language screen, only for texts that are not
            // word-by-word, and only once the text is downloaded.
            if (!isLanguageFragment && !item.mushaf.isWordByWord) {
                holder.cb.visibility = if (isExistDB) View.VISIBLE else View.GONE
                holder.cb.isChecked = item.isSelected
            } else {
                holder.cb.visibility = View.GONE
            }
            // Delete is offered only for downloaded texts that Txt.isTxtLocal does not report as
            // local.
            holder.ivDelete.visibility =
                if (isExistDB and !Txt.isTxtLocal(item.mushaf.key)) View.VISIBLE else View.GONE
            holder.ivLoad.visibility = if (isExistDB) View.GONE else View.VISIBLE
            holder.title.setTypeface(null, if (isExistDB) Typeface.BOLD else Typeface.NORMAL)
            holder.item = item
        }

    }

    /**
     * Tapping the title toggles search when the checkbox is shown, and starts a download when the
     * text is missing. A downloaded text with a hidden checkbox ignores the tap.
     */
    private fun titleClick(item: Item, box: CheckBox, view: View) {
        if (item.isDBready && box.visibility == View.VISIBLE) {
            switchFind(item, box)
        } else if (!item.isDBready) {
            download(item, view)
        }
    }

    /**
     * isSelected is flipped on the shared Item, so a rebind before the next makeList shows the new
     * state.
     */
    private fun switchFind(item: Item, box: CheckBox) {
        Log.my("switchFind ")
        item.isSelected = !item.isSelected
        box.isChecked = item.isSelected
        FindAyaLogic.switchFindInTextPref(act, item.mushaf.key, item.isSelected)
    }

    /**
     * The key is added only once, so repeated taps do not duplicate it. The spinner stays visible
     * until refreshList removes the key.
     */
    private fun download(item: Item, view: View) {
        if (!downloadingTextslist.contains(item.mushaf.key)) downloadingTextslist.add(item.mushaf.key)
        Txt.dowloadDialog(act, model, "Text_On_arr", item.mushaf.key)
        view.visibility = View.VISIBLE
    }

    /**
     * For text rows, type is the getType value, negated when downloaded. Divider rows use only
     * type and name, with mushaf left as Mushaf.ERROR.
     */
    data class Item(
        val mushaf: Mushaf = Mushaf.ERROR,
        val isDBready: Boolean = false,
        @SuppressLint("DataClassShouldBeImmutable") var isSelected: Boolean = false,
        var type: Int = 3,
        val name: String = ""
    )

    companion object
}
