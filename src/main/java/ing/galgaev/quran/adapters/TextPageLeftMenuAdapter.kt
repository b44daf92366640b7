/*
 * Builds a two-level side menu in one flat list: plain action rows first, then the Settings and
 * Audio groups, whose option rows start hidden inside each group's invisibleChildren. Toggling a
 * group moves its child rows between the flat list and invisibleChildren, and tells the
 * RecyclerView the exact range that changed. Option rows show a checkbox icon that is set from
 * SharedPreferences once, at construction. A tap flips only that icon in memory and then passes
 * the Item to the listener, which must do any saving.
 */
package ing.galgaev.quran.adapters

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

class TextPageLeftMenuAdapter(private val sPref: SharedPreferences, private val listner: iLeftMenuClickListner) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the rows now visible, and getItemCount and getItemViewType read it. Rows of
     * collapsed groups live in their group's invisibleChildren.
     */
    private val list = ArrayList<Item>()

    /**
     * These readers are used only when the list is built. Each default applies when the key is
     * missing, so the screen-on and audio options start checked on a fresh install.
     */
    fun isSreenOn() : Boolean {
        return sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)
    }

    fun isFullScreen() : Boolean {
        return sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, false)
    }

    fun isQuranDirection() : Boolean {
        return sPref.getBoolean("Quran_direction", true)
    }
    fun isQuranTadjvid() : Boolean {
        return sPref.getBoolean("Quran_tadjvid", false)
    }
    fun isHightLightAudio() : Boolean {
        return sPref.getBoolean("Podkrashivat_za_chtecom", true)
    }
    fun isSledovatAudioHorizontal() : Boolean {
        return sPref.getBoolean("Sledovat_chtec", true)
    }
    fun isSledovatAudioVertical() : Boolean {
        return sPref.getBoolean("Scroll_Vertical_chtec", true)
    }
    init {
        makeList()
    }
    private fun makeList(){
        addChild(R.string.Perevod,  R.drawable.ic_menu_book_pages_white_24dp)
        addChild(R.string.reading_rules,  R.drawable.ic_menu_books_white_24dp)
        addChild(R.string.menu_item_prefer_text,  R.drawable.ic_menu_text_settings_white_24dp)
        addChild(R.string.menu_item_change_back,  R.drawable.ic_menu_background_white_24dp)

        // Resulting list: four action rows at indices 0 to 3, Settings at 4, Audio at 5. Both
        // groups start collapsed, with four and three hidden children.
        var item = addGROUP(R.string.action_settings)
        addClosedChild(item, R.string.display_always_on,  getCheckIconID(isSreenOn()))
        addClosedChild(item, R.string.tit_tadzhvid,  getCheckIconID(isQuranTadjvid()))
        addClosedChild(item, R.string.menu_item_quran_direction,  getCheckIconID(isQuranDirection()))
        addClosedChild(item, R.string.isFullScreen_title,  getCheckIconID(isFullScreen()))

        item = addGROUP(R.string.menu_item_audio_enable)
        addClosedChild(item, R.string.Sledovat_chtec_horizont,  getCheckIconID(isSledovatAudioHorizontal()))
        addClosedChild(item, R.string.Sledovat_chtec_vertical,  getCheckIconID(isSledovatAudioVertical()))
        addClosedChild(item, R.string.Podkrashivat_chtec_summary,  getCheckIconID(isHightLightAudio()))
    }


    private fun addGROUP( idTitle:Int) : Item
    {

        val item = Item(GROUP, idTitle)
        list.add(item)
        return item
    }

    private fun addClosedChild( item:Item, idTitle:Int, idIcon : Int) {
        item.invisibleChildren.add(Item(CHILD, idTitle, idIcon))
    }

    private fun addChild(idTitle:Int, idIcon : Int) {
        list.add(Item(CHILD, idTitle, idIcon))
    }

    /**
     * The icon id doubles as the checkbox state, and isCheckbox depends on it.
     */
    private fun getCheckIconID(check : Boolean) = if (check) IC_CHECKED else IC_UNCHECKED

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parentContext = parent.context
        val inflater = parentContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // GROUP (0) and CHILD (1) are also the view types returned by getItemViewType.
        return if (viewType == GROUP) {
            val view = inflater.inflate(R.layout.activity_rightpanel_group,
                parent, false)
            GroupHolder(view)

        } else {
            val view = inflater.inflate(R.layout.activity_rightpanel_child,
                parent, false)
            ChildHolder(view)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val refferalItem = list[position]
        val type = refferalItem.type
        if (type == GROUP) {
            val itemController = holder as GroupHolder
            // Stored so that clickGroup can find the group's current index in the list.
            itemController.refferalItem = refferalItem
            itemController.header_title.text = holder.itemView.context.getString(refferalItem.idTitle)
            // An empty invisibleChildren means the children are in the list, so the group is
            // expanded and shows the opened icon.
            itemController.btn_expand_toggle.setImageResource(if (refferalItem.invisibleChildren.isEmpty())
                R.drawable.ic_menu_group_opened_white_24dp else R.drawable.ic_menu_group_closed_white_24dp)

            holder.itemView.setOnClickListener {
                clickGroup(refferalItem, holder)
            }

        } else if (type == CHILD) {
            val itemController = holder as ChildHolder
            itemController.iv_child.setImageResource(refferalItem.idIcon)
            itemController.child_title.text = holder.itemView.context.getString(refferalItem.idTitle)
            itemController.itemView.setOnClickListener {
                // Items shift when groups collapse or expand, so use the current position
                val currentPosition = itemController.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    clickChild(currentPosition)
                }
            }
        }
    }



    private fun clickChild(position : Int) {
        val item  = list[position]
        // Only rows whose icon is one of the two checkbox drawables are toggled. Any other row is
        // just passed to the listener unchanged.
        if(item.isCheckbox())
        {

            if (item.idIcon == IC_CHECKED) {
                item.idIcon = IC_UNCHECKED
            } else item.idIcon = IC_CHECKED
        }
        // Rebinds the row so the flipped icon is drawn.
        notifyItemChanged(position)
        Log.my("recycleRightPanel $position")
        listner.leftMenuClick(item)
    }

    private fun clickGroup( item : Item, holder: GroupHolder)
    {
        // The index is looked up each time, because expanding or collapsing an earlier group moves
        // this one. indexOf uses data-class equality and returns the first equal item.
        val parentIndex = list.indexOf(holder.refferalItem)
        var movedElements = 0
        if (item.invisibleChildren.isEmpty()) {
            var i = 0
            // Collapse takes every CHILD row right after the group until the next GROUP or the end
            // of the list. Example: with Settings at 4 expanded, rows 5 to 8 are moved, i becomes
            // 4, and Audio moves back to index 5.
            while (list.size > parentIndex + 1) {
                if (list[parentIndex + 1].type == CHILD) {
                    val child = list[parentIndex + 1]
                    item.invisibleChildren.add(child)
                    list.removeAt(parentIndex + 1)
                    ++i
                } else break
            }
            // The removal starts just after the group and covers exactly i rows, matching what was
            // taken from the list.
            notifyItemRangeRemoved(parentIndex + 1, i)
            holder.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)
        } else {

            // Expand reinserts the hidden children in their saved order right after the group.
            // Example: Settings at 4 gets rows 5 to 8, and Audio moves to 9.
            var i2 = parentIndex + 1
            for (oldChild in item.invisibleChildren) {
                list.add(i2, oldChild)
                i2++; ++movedElements
            }
            notifyItemRangeInserted(parentIndex + 1, movedElements)
            holder.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)
            // Clearing marks the group as expanded for the next click and for onBindViewHolder.
            item.invisibleChildren.clear()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val child_title: TextView = itemView.findViewById(R.id.child_title)
        val iv_child: ImageView = itemView.findViewById(R.id.child_icon)
    }

    private class GroupHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header_title: TextView = itemView.findViewById(R.id.header_title)
        val btn_expand_toggle: ImageView = itemView.findViewById(R.id.btn_expand_toggle)
        var refferalItem: Item? = null
    }

    data class Item (
        val type: Int = CHILD,
        val idTitle: Int = 0,
        var idIcon: Int = 0,
        val isChecked : Boolean = false,
        val invisibleChildren: MutableList<Item> = mutableListOf())
    {
        /**
         * Identifies toggle rows by their icon id alone.
         */
        fun isCheckbox() : Boolean {
            return idIcon == IC_CHECKED || idIcon == IC_UNCHECKED
        }
    }

    companion object {

        /**
         * CHILD and the icon ids are public so listeners can compare an Item's fields with them.
         */
        private const val GROUP = 0
        val CHILD = 1
        val IC_CHECKED = R.drawable.ic_check_box_24
        val IC_UNCHECKED = R.drawable.ic_uncheck_box_24
    }

    /**
     * Receives the Item after any checkbox flip, so idIcon already holds the new state.
     */
    interface iLeftMenuClickListner{
        fun leftMenuClick(mItem : Item)
    }
}
