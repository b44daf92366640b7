/*
 * Shows a dialog list for picking Quran texts, translations or tafsirs: group header rows with the
 * text rows that belong to each one. The init block reads the current selection from
 * SharedPreferences into txtsCheckedList. makeList sorts every candidate Mushaf into a
 * "downloaded" group or a per-type group, and prepareDataForExpandableAdapter flattens these
 * groups into groupsList, the only list the RecyclerView reads. Expanding and collapsing a group
 * inserts or removes its child rows in groupsList. A tap toggles a row and passes the new choice
 * to Txt with the view model; downloaded() later saves the choice and rebuilds the list.
 */
package ing.galgaev.quran.texts.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.databinding.DialogMushafItemBinding
import ing.galgaev.quran.databinding.MushafGroupItemBinding
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.model.ExListData
import ing.galgaev.quran.texts.ui.model.ExpandableGroupModel
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel

/**
 * prisholOt is both the SharedPreferences file name and the value passed as SaveData.prefName;
 * mode picks the catalogue and the group layout.
 */
class DialogMushafGroupsAdapter(private val act: FragmentActivity,
                                private val model: DownloadTxtViewModel,
                                private val prisholOt: String,
                                private val prisholOtAudio: String?,
                                private val mode: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Bundles the values that Txt.checkAndSet receives for one selection; positional order matters
     * when building it.
     */
    data class SaveData(val mushaf: Mushaf = Mushaf.ERROR,
                        val prefKey: String,
                        val textVER: String,
                        private val pfrefAudioName: String = "",
                        val prefName: String = "",
                        val isManyTextsSet: Boolean = false) {
        /**
         * Used by downloaded(), where only the keys are known, so mushaf stays Mushaf.ERROR and
         * the audio name stays empty.
         */
        constructor(prefKey: String, textVER: String, prefName: String) : this(Mushaf.ERROR, prefKey, textVER, "", prefName)
    }

    /**
     * Semicolon-separated fallback used when "Text_On_arr" is not stored yet.
     */
    private val defMultiTxt: String = Txt.getMultiTextDefault(act)
    /**
     * Assigned by makeList during init, so every adapter callback sees an initialized list.
     */
    private lateinit var groupsList: MutableList<ExpandableGroupModel>
    private var isMultiSelect = false
    private val sPref = act.getSharedPreferences(prisholOt, Context.MODE_PRIVATE)
    /**
     * Keys of the checked texts; makeList reads it to set each child's checked state.
     */
    private var txtsCheckedList: MutableList<String> = mutableListOf()

    /**
     * Unknown modes fall back to every Mushaf entry, the same as "NONE".
     */
    private fun getVersion(selectedMode: String): Array<Mushaf> {
        return when (selectedMode) {
            "Choose_Quran_Word_Meanings_text" -> Txt.VALUES_WORD_MEANINGS
            "Choose_Tafsir" -> Mushaf.tafsirs
            "Choose_Perevod" -> Mushaf.perevodi
            "NONE" -> Mushaf.entries.toTypedArray()
            "Choose_Quran_text" -> Mushaf.quran
            else -> Mushaf.entries.toTypedArray()
        }
    }

    init {
        // Multi-select only when the preferences file is "shower_pref" and the mode is not Quran
        // text; for example, a stored "a;b" becomes the keys [a, b].
        if (prisholOt == "shower_pref" && mode != "Choose_Quran_text") {
            setMultipleSelect()
            val textListPref = sPref.getString("Text_On_arr", defMultiTxt)
                ?: defMultiTxt
                txtsCheckedList = textListPref.split(";").toMutableList()
        } else {
            //single select
            setSingleSelect()
            // In single mode the selection is stored under a preference named after the mode
            // itself.
            val singleTextKey = sPref.getString(mode, "NONE") ?: "NONE"
            txtsCheckedList.add(singleTextKey)
        }
        // Must follow the selection load, because isChecked is derived from txtsCheckedList.
        makeList()
    }

    private fun rTitle(resId: Int): String = act.getString(resId)

    private fun makeList() {
        val groups = mutableListOf<ExListData.Group>()
        val availableList = mutableListOf<ExListData.Group.Child>()
        val quranList = mutableListOf<ExListData.Group.Child>()
        val perevodList = mutableListOf<ExListData.Group.Child>()
        val tafsirList = mutableListOf<ExListData.Group.Child>()

        // Group 0 is always the downloaded group, and prepareDataForExpandableAdapter relies on it
        // coming first.
        groups.add(ExListData.Group(rTitle(R.string.menu_item_available_text), availableList))

        //Collapse groups:
        if (mode == "Choose_Perevod") {
            groups.add(ExListData.Group(rTitle(R.string.Perevod), perevodList))
        } else if (mode == "Choose_Quran_text") {
            groups.add(ExListData.Group(rTitle(R.string.Koran), quranList))
        } else if (mode == "Choose_Tafsir") {
            groups.add(ExListData.Group(rTitle(R.string.Tafsir), tafsirList))
        } else if (mode == "Choose_Quran_Word_Meanings_text") {
            groups.add(ExListData.Group(rTitle(R.string.Tafsir), tafsirList))
        } else {
            groups.add(ExListData.Group(rTitle(R.string.Perevod), perevodList))
            groups.add(ExListData.Group(rTitle(R.string.Tafsir), tafsirList))
        }

        //records:
        for (mushaf in getVersion(mode)) {
            // Any entry that is not Quran, translation or tafsir is dropped, and Quran texts are
            // also dropped in "NONE" mode.
            if (mode == "NONE" && mushaf.isQuran()) continue
            if (!(mushaf.isQuran() || mushaf.isPerevod() || mushaf.isTafsir())) continue

            val bukletID = mushaf.titleID
            val selectedMushaf = mushaf
            val title = rTitle(bukletID)
            // A downloaded entry goes to the first group with its checked state, whatever its
            // type. Otherwise translations and tafsirs need isAvailable, while Quran texts are
            // listed without that check.
            val isExistDB = Txt.isExistDB(act, selectedMushaf.key)
            val isChecked = txtsCheckedList.contains(selectedMushaf.key)

            if (isExistDB) availableList.add(ExListData.Group.Child(selectedMushaf, title, isChecked, true))
            else if (selectedMushaf.isPerevod() && selectedMushaf.isAvailable()) perevodList.add(ExListData.Group.Child(selectedMushaf, title))
            else if (selectedMushaf.isTafsir() && selectedMushaf.isAvailable()) tafsirList.add(ExListData.Group.Child(selectedMushaf, title))
            else if (selectedMushaf.isQuran()) quranList.add(ExListData.Group.Child(selectedMushaf, title))

        }
        groupsList = prepareDataForExpandableAdapter(ExListData(groups))
    }

    /**
     * Rows are type 1 for headers and type 2 for children. Example with two downloaded texts: [H0,
     * C, C], then H1 goes at index 3 and its children at 4 and 5.
     */
    private fun prepareDataForExpandableAdapter(data: ExListData): MutableList<ExpandableGroupModel> {
        val newList: MutableList<ExpandableGroupModel> = mutableListOf()
        var latestParentIndex = 0

        // Starts expanded with no collapse control; onBindViewHolder hides the indicator at
        // position 0.
        newList.add(ExpandableGroupModel(1, data.groups[0], isExpanded = true, isCloseShown = false))
        // latestParentIndex tracks the last inserted row, so children land at 1, 2 and onward in
        // order.
        for (gc in newList[latestParentIndex].groupParent.childs) {
            newList.add(latestParentIndex + 1, ExpandableGroupModel(2, gc))
            latestParentIndex++
        }

        if (mode == "Choose_Quran_text" || mode == "Choose_Tafsir" || mode == "Choose_Perevod" || mode == "Choose_Quran_Word_Meanings_text") {
            newList.add(ExpandableGroupModel(1, data.groups[1]))
            newList[newList.size - 1].isExpanded = true
            // children of the second group go right after its header
            latestParentIndex++
            for (gc in newList[newList.size - 1].groupParent.childs) {
                newList.add(latestParentIndex + 1, ExpandableGroupModel(2, gc))
                latestParentIndex++
            }
        } else {
            // Both groups start collapsed; their children are inserted only by expandRow.
            newList.add(ExpandableGroupModel(1, data.groups[1]))
            newList.add(ExpandableGroupModel(1, data.groups[2]))
        }

        return newList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        // Type 2 inflates the text row; every other type gets the group header layout.
        if (viewType == 2) {
            val itemBinding = DialogMushafItemBinding.inflate(inflater, parent, false)
            viewHolder = ChildViewHolder(itemBinding)
        } else {
            val itemBinding = MushafGroupItemBinding.inflate(inflater, parent, false)
            viewHolder = ParentViewHolder(itemBinding)
        }




        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = groupsList[position]
        if (model.type == 1) {
            (holder as ParentViewHolder).groupName.text = model.groupParent.group
            if (position == 0) {
                holder.expandImage.visibility = View.GONE
            } else {
                holder.expandImage.visibility = View.VISIBLE
            }
            if (model.isExpanded) {
                holder.expandImage.setImageResource(R.drawable.ic_expand_less_24)
            } else {
                holder.expandImage.setImageResource(R.drawable.ic_expand_more_24)
            }
            // The listener captures the bind-time position; expandRow and collapseRow call
            // notifyDataSetChanged, so rows are rebound with fresh positions.
            holder.itemView.setOnClickListener {
                // the first group can't be collapsed
                if (holder.adapterPosition != 0) {
                    if (model.isExpanded) {
                        model.isExpanded = false
                        collapseRow(position)
                    } else {
                        model.isExpanded = true
                        expandRow(position)
                    }
                }
            }
        } else if (model.type == 2) {
            (holder as ChildViewHolder).title.text = model.groupChild.title
            // Downloaded rows get a colour and a checkbox, with a separate colour for tafsirs;
            // rows that are not downloaded show no checkbox.
            if (model.groupChild.isDownloaded) {
                holder.title.setTextColor(Color.parseColor("#068c99"))
                if (model.groupChild.mushaf.isTafsir()) {
                    holder.title.setTextColor(Color.parseColor("#003366"))
                }
                holder.checkBox.visibility = View.VISIBLE
            } else {
                holder.title.setTextColor(Color.parseColor("#202020"))
                holder.checkBox.visibility = View.GONE
            }
            // Views are recycled, so a progress bar shown by clickItem is hidden again on every
            // bind.
            holder.progressBar.visibility = View.GONE
            holder.checkBox.isChecked = model.groupChild.isChecked
            holder.itemView.setOnClickListener { clickItem(position, holder.progressBar) }
            holder.checkBox.setOnClickListener { clickItem(position, holder.progressBar) }
        }
    }

    override fun getItemCount(): Int = groupsList.size
    override fun getItemViewType(position: Int): Int = groupsList[position].type

    /**
     * Inserts the group's children right after its header in stored order; a header at 3 with two
     * children fills rows 4 and 5.
     */
    private fun expandRow(position: Int) {
        var nextPosition = position
        if (groupsList[position].type == 1) {
            for (child in groupsList[position].groupParent.childs) groupsList.add(++nextPosition, ExpandableGroupModel(2, child))
            notifyDataSetChanged()
        }
    }

    /**
     * nextPosition stays fixed because each removal shifts the next row into it; deletion stops at
     * the next header or at the end of the list.
     */
    private fun collapseRow(position: Int) {
        val model = groupsList[position]
        val nextPosition = position + 1
        if (model.type == 1) {
            while (nextPosition != groupsList.size && groupsList[nextPosition].type != 1) {
                groupsList.removeAt(nextPosition)
            }
            notifyDataSetChanged()
        }
    }

    class ParentViewHolder(itemBinding: MushafGroupItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        internal val groupName: TextView = itemBinding.aboutTextGroup
        internal val expandImage: ImageView = itemBinding.imageExplistIndicator
    }

    inner class ChildViewHolder(itemBinding: DialogMushafItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        internal val title: TextView = itemBinding.tvTitle
        internal val checkBox: CheckBox = itemBinding.checkBox
        internal val progressBar: ProgressBar = itemBinding.progressBar
    }

    private fun setMultipleSelect() {
        isMultiSelect = true
    }

    private fun setSingleSelect() {
        isMultiSelect = false
    }

    /**
     * The mode is fixed in init; the setters are called only there.
     */
    private val isSingleSelect: Boolean get() = !isMultiSelect

    /**
     * Single mode clears the other rows first, so at most one stays checked. A downloaded row is
     * redrawn, while a row that is not downloaded only shows its progress bar until downloaded()
     * rebuilds the list.
     */
    private fun clickItem(position: Int, bar: ProgressBar) {
        val model = groupsList[position]
        if (isSingleSelect) unCkeckAll()
        model.groupChild.isChecked = !model.groupChild.isChecked
        if (model.groupChild.isDownloaded) {
            notifyItemChanged(position)
        } else {
            bar.visibility = View.VISIBLE
        }
        if (isSingleSelect) {
            singleChoise(position)
        } else {
            multiChoice(position)
        }
    }

    /**
     * Only child rows currently in groupsList are reached, so children of collapsed groups keep
     * their state.
     */
    private fun unCkeckAll() {
        for (i in 0..<groupsList.size) {
            if (groupsList[i].type == 2) {
                if (groupsList[i].groupChild.isChecked) {
                    groupsList[i].groupChild.isChecked = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * In positional order the arguments are prefKey = text version key, textVER = mushaf key,
     * audio name = prisholOtAudio or "", and prefName = prisholOt.
     */
    private fun singleChoise(position: Int) {
        val mushaf = groupsList[position].groupChild.mushaf
        txtsCheckedList.clear()
        txtsCheckedList.add(mushaf.key)
        val data = SaveData(mushaf, Txt.getTextVersionKey(mushaf), mushaf.key, prisholOtAudio ?: "", prisholOt)
        Txt.checkAndSet(act, model, sPref, data)
    }

    /**
     * Rebuilds the key list from the visible child rows; keys of rows in collapsed groups are not
     * touched. The clicked key is then passed on separately.
     */
    private fun multiChoice(position: Int) {
        for (i in 0..<groupsList.size) {
            if (groupsList[i].type == 2) {
                val mushaf = groupsList[i].groupChild.mushaf
                if (groupsList[i].groupChild.isChecked) {
                    if (!txtsCheckedList.contains(mushaf.key)) txtsCheckedList.add(mushaf.key)
                } else {
                    txtsCheckedList.remove(mushaf.key)
                }
            }
        }
        addToMultiChoise(groupsList[position].groupChild.mushaf.key)
    }

    private fun addToMultiChoise(key: String) {
        Txt.checkAndSetMulti(act, model, txtsCheckedList, key, sPref)
    }

    /**
     * makeList starts again from scratch, so collapsed groups return to their initial expansion.
     */
    private fun refreshAdapter() {
        makeList()
        notifyDataSetChanged()
    }

    /**
     * Called once a text download has finished. After saving, the rebuild moves the text into the
     * downloaded group.
     */
    fun downloaded(textPrefKey: String, textDBver: String) {
        val data = SaveData(textPrefKey, textDBver, prisholOt)
        if (isSingleSelect) {
            Txt.checkAndSet(act, model, sPref, data)
        } else {
            // Multi mode saves the whole key list; textPrefKey is unused on this path.
            Txt.saveMultiText(sPref, txtsCheckedList, textDBver)
        }
        refreshAdapter()
    }
}
