/*
 * Builds a side menu as a RecyclerView list of action rows plus collapsible settings groups, with
 * checkbox rows set from SharedPreferences. The list is filled once at construction. Each group
 * header starts with its children stored in invisibleChildren, so every group opens collapsed.
 * Tapping a header moves its children between that hidden list and the visible list and notifies
 * the adapter of the exact range. Tapping a child flips its icon for checkbox or star rows,
 * rebinds it and then passes the item to the listener. The adapter only reads the preferences and
 * never writes them.
 */
package ing.galgaev.quran.azkar.adapters

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.menu.MenuFMainUI

class AzkarMorePageLeftMenuAdapter(
    private val sPref: SharedPreferences,
    private val listner: iLeftMenuClickListner,
    private var isFavorite: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One menu row. idTitle is a string resource shown as the label, and clickChild also uses it
     * as the row's identity. idIcon is mutable because taps swap it to show the new state. For a
     * group, an empty invisibleChildren means the group is expanded and a non-empty one means it
     * is collapsed.
     */
    data class Item(
        val type: Int = CHILD,
        val idTitle: Int = 0,
        var idIcon: Int = 0,// NOT final
        private var isChecked: Boolean = false,
        val invisibleChildren: MutableList<Item> = ArrayList()
    ) {
        /**
         * Whether a row is a checkbox depends only on its current icon. This works because
         * toggling only swaps between the two checkbox drawables, so a checkbox row stays a
         * checkbox.
         */
        fun isCheckbox() = idIcon == IC_CHECKED || idIcon == IC_UNCHECKED
    }

    /**
     * Receives the tapped child after its icon has already been toggled, so idIcon reflects the
     * new state.
     */
    interface iLeftMenuClickListner {
        fun leftMenuClick(item: Item)
    }

    /**
     * Visible rows in display order; adapter positions index straight into this list.
     */
    private val list = ArrayList<Item>()

    /**
     * Preferences are read only here, so later preference changes show up only in a newly created
     * adapter.
     */
    init {
        makeList()
    }

    /**
     * Returns the new header so that closed children can be attached to it.
     */
    private fun addGROUP(idTitle: Int): Item {
        val item = Item(GROUP, idTitle, 0)
        list.add(item);
        return item
    }

    private fun addChild(idTitle: Int, idIcon: Int) {
        list.add(Item(CHILD, idTitle, idIcon))
    }

    /**
     * The child goes into the group's hidden list, not into list, so it appears only once the
     * group is expanded.
     */
    private fun addClosedChild(item: Item, idTitle: Int, idIcon: Int) {
        item.invisibleChildren.add(Item(CHILD, idTitle, idIcon))
    }

    /**
     * Each getter falls back to its default when the key is absent: screen on, player panel and
     * all three text layers on, audio-on-touch off.
     */
    fun isSreenOn(): Boolean {
        return sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)
    }

    fun isFullScreen(): Boolean {
        return sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR)
    }

    fun isAudioOn(): Boolean {
        return sPref.getBoolean("audioON", false)
    }

    fun isShowPlayerPanel(): Boolean {
        return sPref.getBoolean("mediaPanelON", true)
    }

    fun isTranscriptVisibility(): Boolean {
        return sPref.getBoolean("TransVisibilityChb", true)
    }

    fun isArabVisibility(): Boolean {
        return sPref.getBoolean("ArabVisibilityChb", true)
    }

    fun isPerevodVisibility(): Boolean {
        return sPref.getBoolean("PerevodVisibilityChb", true)
    }

    /**
     * The first visible list has eight rows. Positions 0 to 5 are the action rows, position 6 is
     * the settings header holding seven hidden rows, and position 7 is the audio header holding
     * two.
     */
    private fun makeList() {
        addChild(ID_ONLY_STARS, getFavoriteIconID())
        addChild(ID_ADD_BOOKMARK, R.drawable.ic_menu_bookmark2_white_24dp)
        addChild(ID_DAY_NIGHT, R.drawable.ic_menu_day_night2_24dp)
        addChild(ID_SHARE, R.drawable.ic_menu_share_white_24dp)
        addChild(ID_REMINDER, R.drawable.ic_menu_alarm_white_24dp)
        addChild(ID_LORD_SAYS, R.drawable.ic_menu_quran_white_24dp)
        val settingsGroup = addGROUP(R.string.action_settings);
        addClosedChild(settingsGroup, ID_VIS_ARABIC, getCheckIconID(isArabVisibility()))
        addClosedChild(settingsGroup, ID_VIS_PEREVOD, getCheckIconID(isPerevodVisibility()))
        addClosedChild(
            settingsGroup,
            ID_VIS_TRANSLITERATION,
            getCheckIconID(isTranscriptVisibility())
        )
        addClosedChild(settingsGroup, ID_CHANGE_BACK, R.drawable.ic_menu_background_white_24dp)
        addClosedChild(
            settingsGroup,
            ID_CHANGE_FONT,
            R.drawable.ic_menu_text_settings_white_24dp
        )
        addClosedChild(
            settingsGroup,
            ID_FULLSCREEN,
            getCheckIconID(isFullScreen())
        )
        addClosedChild(
            settingsGroup,
            ID_DISPLAY_ALWAYS_ON,
            getCheckIconID(isSreenOn())
        )

        val audioGroup = addGROUP(R.string.menu_item_audio_enable);
        addClosedChild(
            audioGroup,
            ID_AUDIO_CLICK_ON,
            getCheckIconID(isAudioOn())
        )
        addClosedChild(
            audioGroup,
            ID_AUDIO_PANEL,
            getCheckIconID(isShowPlayerPanel())
        )

    }

    private fun getFavoriteIconID(): Int {
        return if (isFavorite) IC_SHOW_STARS_ON else IC_SHOW_STARS_OFF
    }

    private fun getCheckIconID(checked: Boolean): Int {
        return if (checked) IC_CHECKED else IC_UNCHECKED
    }

    /**
     * GROUP rows get the group layout; any other view type gets the child layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View
        if (viewType == GROUP) {
            view = inflater.inflate(R.layout.activity_rightpanel_group, parent, false)
            return GroupHolder(view)
        } else {
            view = inflater.inflate(R.layout.activity_rightpanel_child, parent, false)
            return ChildHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list.get(position)
        when {
            item.type == GROUP -> {
                val itemViewHolder = holder as GroupHolder
                itemViewHolder.refferalItem = item
                itemViewHolder.header_title.text = holder.itemView
                    .context
                    .getString(item.idTitle)
                // An expanded group shows the opened icon and a collapsed one shows the closed
                // icon.
                itemViewHolder.btn_expand_toggle.setImageResource(
                    if (item.invisibleChildren.isEmpty())
                        R.drawable.ic_menu_group_opened_white_24dp
                    else
                        R.drawable.ic_menu_group_closed_white_24dp
                )
                // The listener captures the holder rather than a position, so clickGroup can find
                // the header's current index from refferalItem.
                itemViewHolder.itemView
                    .setOnClickListener { clickGroup(itemViewHolder) }
            }
            item.type == CHILD -> {
                val itemViewHolder = holder as ChildHolder
                itemViewHolder.iv_child.setImageResource(item.idIcon)
                itemViewHolder.child_title.text =
                    Html.fromHtml(holder.itemView.context.getString(item.idTitle), Html.FROM_HTML_MODE_LEGACY)
                itemViewHolder.itemView.setOnClickListener {
                    // the bound position goes stale when groups above are expanded or collapsed
                    val currentPosition = itemViewHolder.bindingAdapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        clickChild(currentPosition)
                    }
                }
            }
        }

    }

    /**
     * Checkbox rows swap between checked and unchecked, and the star row swaps between full and
     * blank stars. Any other row keeps its icon and is only rebound and reported.
     */
    private fun clickChild(position: Int) {
        val item = list.get(position);
        when {
            item.isCheckbox() -> item.idIcon = if (item.idIcon == IC_CHECKED) IC_UNCHECKED else IC_CHECKED
            item.idTitle == ID_ONLY_STARS -> item.idIcon = if (item.idIcon == IC_SHOW_STARS_ON) IC_SHOW_STARS_OFF else IC_SHOW_STARS_ON
        }

        // Rebinding makes the view show the icon that was just swapped in.
        notifyItemChanged(position);

        Log.my("recycleRightPanel $position");

        listner.leftMenuClick(item)

    }

    /**
     * The header's index is looked up at click time because expanding or collapsing groups above
     * it shifts its position.
     */
    private fun  clickGroup(itemViewHolder: GroupHolder) {
        val index = list.indexOf(itemViewHolder.refferalItem);
        val item = itemViewHolder.refferalItem
        // Collapse path. Consecutive CHILD rows after the header are moved into the hidden list,
        // stopping at the next GROUP or at the end. Because removeAt shifts the remaining rows
        // left, idx stays at index + 1. Example: an expanded settings header at 6 loses rows 7 to
        // 13, and the call becomes notifyItemRangeRemoved(7, 7).
        if (item.invisibleChildren.isEmpty()) {
            var counter = 0;
            var idx = index + 1;
            while (idx < list.size && list[idx].type == CHILD) {
                item.invisibleChildren.add(list.removeAt(idx));
                counter++;
            }
            notifyItemRangeRemoved(idx, counter);
            itemViewHolder.btn_expand_toggle.setImageResource(
                R.drawable.ic_menu_group_closed_white_24dp
            )
        } else {
            // Expand path. Hidden rows are reinserted in their stored order right after the
            // header. The count idx - index - 1 equals the hidden list size. Example: the audio
            // header at 7 with two rows inserts at 8 and 9, so idx ends at 10 and the count is 2.
            var idx = index + 1;
            for (e in item.invisibleChildren) {
                list.add(idx, e);
                idx++;
            }
            notifyItemRangeInserted(index + 1, idx - index - 1);
            itemViewHolder.btn_expand_toggle.setImageResource(
                R.drawable.ic_menu_group_opened_white_24dp
            )
            // Clearing afterwards leaves the list empty, which marks the group as expanded for the
            // next click and for onBindViewHolder.
            item.invisibleChildren.clear();
        }
    }

    /**
     * The row type doubles as the view type, so onCreateViewHolder picks the layout from it.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type;
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * refferalItem is assigned in onBindViewHolder before the click listener is set, so it is
     * initialized before clickGroup reads it.
     */
    private class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var refferalItem: Item
        var header_title: TextView = itemView.findViewById<View>(R.id.header_title) as TextView
        var btn_expand_toggle: ImageView = itemView.findViewById<View>(R.id.btn_expand_toggle) as ImageView

    }

    private class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var child_title: TextView

        var iv_child: ImageView

        init {
            child_title = itemView.findViewById<View>(R.id.child_title) as TextView

            iv_child = itemView.findViewById<View>(R.id.child_icon) as ImageView
        }
    }

    /**
     * The ID_ values are string resources that serve as both row labels and row identifiers. The
     * IC_ values are the drawables whose identity encodes checkbox and star state.
     */
    companion object {
        val IC_CHECKED = R.drawable.ic_check_box_24
        val IC_UNCHECKED = R.drawable.ic_uncheck_box_24
        private val IC_SHOW_STARS_ON = R.drawable.ic_menu_favorite_full_24dp
        private val IC_SHOW_STARS_OFF = R.drawable.ic_menu_favorite_blank_24dp
        private val ID_VIS_PEREVOD = R.string.Perevod_short
        private val ID_VIS_ARABIC = R.string.Arabish
        private val ID_VIS_TRANSLITERATION = R.string.Transliteration
        private val ID_FULLSCREEN = R.string.isFullScreen_title
        private val ID_DISPLAY_ALWAYS_ON = R.string.display_always_on
        private val ID_TADJVID = R.string.tit_tadzhvid
        private val ID_ONLY_STARS = R.string.menu_item_only_stars
        private val ID_SALHASH = R.string.menu_item_only_salhash
        private val ID_SHARE = R.string.share_item
        private val ID_ADD_BOOKMARK = R.string.menu_item_bookmarks_add_remove
        private val ID_DAY_NIGHT = R.string.menu_item_day_night
        private val ID_CHANGE_BACK = R.string.menu_item_change_back
        private val ID_CHANGE_FONT = R.string.menu_item_prefer_text
        private val ID_REMINDER = R.string.menu_item_reminder
        private val ID_LORD_SAYS = R.string.menu_item_pray

        private val ID_AUDIO_CLICK_ON = R.string.touch_play
        private val ID_AUDIO_DOWNLOAD = R.string.menu_item_download_all_audio_pack
        private val ID_AUDIO_PANEL = R.string.menu_item_show_player_panel
        private val ID_AUDIO_PACK = R.string.menu_item_change_audio_pack

        /**
         * Used both as Item.type and as the RecyclerView view type.
         */
        private const val GROUP = 0
        val CHILD = 1
    }
}
