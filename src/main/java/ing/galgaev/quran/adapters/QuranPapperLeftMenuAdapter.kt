/*
 * Builds and shows a two-level side menu in a RecyclerView: plain action rows, plus one settings
 * group whose checkbox rows start collapsed. At construction makeList fills one flat list from
 * fixed resource ids, and reads the current toggle values from SharedPreferences to pick a checked
 * or unchecked icon. The flat list holds only visible rows; a collapsed group keeps its hidden
 * children in invisibleChildren, and clickGroup moves rows between the two with matching range
 * notifications. A child click flips a checkbox icon in place and then passes the Item to the
 * iLeftMenuClickListner.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.menu.MenuFMainUI

/**
 * Preferences are read only by makeList, which runs once in init, so later changes to sPref do not
 * reach this adapter until a new one is built.
 */
class QuranPapperLeftMenuAdapter(private val sPref: SharedPreferences, private val listner: iLeftMenuClickListner) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Flat list of visible rows in display order; RecyclerView positions index straight into it,
     * so every insert or remove must be followed by the matching notify call.
     */
    private var list = ArrayList<Item>()

    private val isScreenAlwaysON: Boolean
        get() = sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)

    private val isFullScreen: Boolean
        get() = sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, true)

    private val isSledovatChtec: Boolean
        get() = sPref.getBoolean("Sledovat_chtec", true)

    private val isShowKaretka: Boolean
        get() = sPref.getBoolean("Karetka", true)

    /**
     * True only when the stored int equals 8; when the key is absent the default 9 makes it false,
     * so the extra row is skipped.
     */
    private val isShowDurus: Boolean
        get() = 8 == sPref.getInt("mushaf_ver", 9)

    private fun getCheckIconID(checked: Boolean): Int {
        return if (checked) IC_CHECKED else IC_UNCHECKED
    }

    /**
     * Groups carry no icon; the returned Item is kept so that hidden children can be parked in its
     * invisibleChildren.
     */
    private fun addGROUP(TitleID: Int): Item {
        val item = Item(type = GROUP, idTitle = TitleID, idIcon = 0)
        list.add(item)
        return item
    }

    private fun addChild(idTitle: Int, idIcon: Int) {
        val item = Item(type = CHILD, idTitle = idTitle, idIcon = idIcon)
        list.add(item)
    }

    /**
     * Adds the child to the group's hidden store instead of the visible list, which is why the
     * group starts collapsed.
     */
    private fun addClosedChild(item: Item, idTitle: Int, idIcon: Int) {
        val item2 = Item(type = CHILD, idTitle = idTitle, idIcon = idIcon)
        item.invisibleChildren.add(item2)
    }

    /**
     * With isShowDurus false this gives seven visible rows: six actions at positions 0 to 5 and
     * the settings group at 6, with its four checkbox children hidden; with it true the group sits
     * at 7.
     */
    private fun makeList() {
        addChild(R.string.Mushaf_select, R.drawable.ic_menu_text_white_24dp)
        addChild(R.string.menu_item_change_back, R.drawable.ic_menu_background_white_24dp)
        addChild(R.string.menu_item_bookmarks, R.drawable.ic_menu_bookmarks_white_24dp)
        addChild(R.string.Perevod, R.drawable.ic_alphabet_menu_thin_24dp)
        addChild(R.string.menu_item_download_pap_page, R.drawable.ic_menu_continue_white_24dp)
        addChild(R.string.download, R.drawable.ic_menu_download_24dp)

        if (isShowDurus) {
            addChild(R.string.menu_item_youtube_qiraa_hamzah, R.drawable.ic_menu_video_library_24dp)
        }

        //Settings Group
        val item = addGROUP(R.string.action_settings)
        addClosedChild(item, R.string.Sledovat_chtec_title, getCheckIconID(isSledovatChtec))
        addClosedChild(item, R.string.Zubri_karetka, getCheckIconID(isShowKaretka))
        addClosedChild(item, R.string.display_always_on, getCheckIconID(isScreenAlwaysON))
        addClosedChild(item, R.string.isFullScreen_title, getCheckIconID(isFullScreen))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vi: View
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (viewType == GROUP) {
            vi = inflater.inflate(R.layout.activity_rightpanel_group, parent, false)
            return GroupHolder(vi)
        } else {
            vi = inflater.inflate(R.layout.activity_rightpanel_child, parent, false)
            return ChildHolder(vi)
        }
    }

    override fun onBindViewHolder(holder_in: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val viewType = item.type
        val context = holder_in.itemView.context

        if (viewType == GROUP) {
            val holder = holder_in as GroupHolder
            holder.refferalItem = item
            holder.header_title.setText(context.getString(item.idTitle))
            // An empty hidden store means the children are currently in list, so the group is
            // drawn as opened.
            holder.btn_expand_toggle.setImageResource(
                if (item.invisibleChildren.isEmpty())
                    R.drawable.ic_menu_group_opened_white_24dp
                else
                    R.drawable.ic_menu_group_closed_white_24dp
            )
            // clickGroup finds the group's current position through holder.refferalItem, which is
            // set just above.
            holder.itemView.setOnClickListener { clickGroup(item, holder) }

        } else if (viewType == CHILD) {
            val holder1 = holder_in as ChildHolder
            holder1.iv_child.setImageResource(item.idIcon)
            holder1.child_title.setText(context.getString(item.idTitle))
            holder1.itemView.setOnClickListener { clickChild(position) }
        }
    }

    /**
     * Checkbox rows are recognised only by their icon id, and toggling swaps that id, so the
     * listener reads the new state from item.idIcon; this adapter never writes sPref.
     */
    private fun clickChild(position: Int) {
        val item = list[position]
        if(item.isCheckbox()){
        if (item.idIcon == IC_CHECKED)
            item.idIcon = IC_UNCHECKED
        else
            item.idIcon = IC_CHECKED
        }
        notifyItemChanged(position) // для изменения check-box'ов

        Log.my("recycleRightPanel " + position)
        listner.leftMenuClick(item)
    }

    /**
     * Toggles a group by moving its child rows between list and the group's invisibleChildren.
     */
    private fun clickGroup(item: Item, holder: GroupHolder) {
        val indPar = list.indexOf(holder.refferalItem)
        var offset = 0

        // Collapse: removing at the same index again and again pulls each following CHILD row up
        // until a GROUP or the end. Example: group at 6 with children at 7 to 10 gives four
        // removeAt(7) calls, offset 4, and notifyItemRangeRemoved(7, 4).
        if (item.invisibleChildren.isEmpty()) { // SHRINK
            val i = indPar + 1
            while (i < list.size && list[i].type == CHILD) {
                item.invisibleChildren.add(list.removeAt(i))
                offset++
            }
            notifyItemRangeRemoved(indPar + 1, offset)
            holder.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)

        } else { // EXPAND
            // Expand: reinserts the hidden rows right after the group in stored order, so they
            // return in the order they were removed.
            var i = indPar + 1
            for (childItem in item.invisibleChildren) {
                list.add(i, childItem)
                offset++
                i++
            }
            notifyItemRangeInserted(indPar + 1, offset)
            holder.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)
            // The empty store is what marks the group as expanded, both for the next click and for
            // the icon chosen in onBindViewHolder.
            item.invisibleChildren.clear()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Checkbox state is carried by idIcon, which is why idIcon is mutable while the title and type
     * are fixed.
     */
    data class Item(
        val type: Int = CHILD,

        val idTitle: Int = 0,
        var idIcon: Int = 0,
        val isChecked: Boolean = false,

        val invisibleChildren: MutableList<Item> = ArrayList()) {

        /**
         * Any item whose icon is one of the two checkbox drawables counts as a checkbox, whatever
         * its title.
         */
        fun isCheckbox(): Boolean {
            return idIcon == IC_CHECKED || idIcon == IC_UNCHECKED
        }
    }

    private class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var child_title: TextView
        var iv_child: ImageView

        init {
            child_title = itemView.findViewById(R.id.child_title)
            iv_child = itemView.findViewById(R.id.child_icon)
        }
    }

    private class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var header_title: TextView
        var btn_expand_toggle: ImageView
        /**
         * Matched with list.indexOf, which compares data-class Items by equality of all their
         * fields.
         */
        var refferalItem: QuranPapperLeftMenuAdapter.Item? = null

        init {
            header_title = itemView.findViewById(R.id.header_title)
            btn_expand_toggle = itemView.findViewById(R.id.btn_expand_toggle)
        }
    }

    interface iLeftMenuClickListner {
        fun leftMenuClick(item: Item)
    }

    companion object {

        /**
         * View type codes returned by getItemViewType and tested in onCreateViewHolder and
         * onBindViewHolder.
         */
        private val GROUP = 0
        val CHILD = 1

        val IC_CHECKED = R.drawable.ic_check_box_24
        val IC_UNCHECKED = R.drawable.ic_uncheck_box_24
    }

    /**
     * Placed after the property initializers, so list already exists when makeList adds to it.
     */
    init {
        makeList()
    }
}
