/*
 * Builds a two-level settings menu for a RecyclerView: plain entries at the top, then collapsible
 * groups whose children sit in one flat list beside their group header. makeList fills that list
 * once during construction and reads the starting checkbox states from SharedPreferences. Every
 * group starts collapsed, with its children kept in the group's invisibleChildren. Tapping a group
 * moves its children between invisibleChildren and the adapter list. Tapping a child flips a
 * checkbox or star icon, redraws the row and passes the Item to iLeftMenuClickListner. Because the
 * list is the only state, positions change whenever a group opens or closes.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

/**
 * LeftMenu UI for VisualAya
 */
class LefPanelVisualAyaAdapter(
    ctx: Context,
    private val sPref: SharedPreferences,
    private val listner: iLeftMenuClickListner,
    private val vaiFolder: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives every tapped child Item after its icon has been toggled, so item.idIcon already
     * holds the new checkbox state and item.idTitle can be matched against the companion ID
     * constants.
     */
    interface iLeftMenuClickListner {
        fun leftMenuClick(item: Item)
    }

    /**
     * Holds every row currently on screen: group headers (type 0) with their open children (type
     * 1) placed directly after them. Children of closed groups are not in this list; they live in
     * their group's invisibleChildren.
     */
    private val list = ArrayList<Item>()
    private var colorWhite = ContextCompat.getColor(ctx, R.color.white)
    private var colorGreen = ContextCompat.getColor(ctx, R.color.quiz_green)

    /**
     * Adds a header to the visible list and returns it, so that addClosedChild can attach hidden
     * children to that exact object.
     */
    private fun addGROUP(idTitle: Int): Item {
        val item = Item(type = 0, idTitle = idTitle)

        list.add(item)
        return item
    }

    private fun addChild(idTitle: Int, idIcon: Int) {
        list.add(Item(type = 1, idTitle = idTitle, idIcon = idIcon))
    }

    /**
     * Puts the child only into the group's hidden list, so the group is drawn collapsed until its
     * first tap.
     */
    private fun addClosedChild(item: Item,idTitle: Int, idIcon: Int) {
        item.invisibleChildren.add(Item(type = 1, idTitle = idTitle, idIcon = idIcon))
    }

    companion object {
        /**
         * Used both to draw checkbox rows and to recognise them: Item.isCheckbox is true only
         * while idIcon equals one of these two drawables.
         */
        val IC_CHECKED = R.drawable.ic_check_box_24
        val IC_UNCHECKED = R.drawable.ic_uncheck_box_24
        private val IC_SHOW_STARS_ON = R.drawable.ic_menu_favorite_full_24dp
        private val IC_SHOW_STARS_OFF = R.drawable.ic_menu_favorite_blank_24dp

        /**
         * String resource ids that also act as menu-entry identifiers. The listener compares
         * item.idTitle with them, so each entry needs a distinct string resource.
         */
        val ID_CALIGRAPHY = R.string.menu_item_kaligraph
        val ID_TRANSLATE = R.string.menu_item_change_text
        val ID_TEXT_2LINES_UP_COLOR = R.string.menu_item_text_change_color
        val ID_TEXT_2LINES_DOWN_BRIGHT = R.string.menu_item_text_change_bright
        val ID_TEXT_DYNAMIC_COLOR = R.string.menu_item_dynamic_color
        val ID_SOUND_BACK_VOLUME = R.string.menu_item_volume
        val ID_SOUND_BACK_OFF = R.string.audio_background_none
        val ID_SOUND_BACK_WIND1 = R.string.audio_back1
        val ID_SOUND_BACK_WIND2 = R.string.audio_back2
        val ID_SOUND_BACK_WIND3 = R.string.audio_back3
        val ID_SOUND_BACK_WIND4 = R.string.audio_back4
        val ID_SOUND_BACK_WIND5 = R.string.audio_back5
        val ID_SOUND_BACK_WIND6 = R.string.audio_back6
        val ID_VIDEO_BACKGROUND_OFF = R.string.video_background_none
        val ID_VIDEO_BACKGROUND_CHOOSE_FILE = R.string.menu_subtitle_video_background_custom
        val ID_2TEXT_ACCORD = R.string.menu_video_text_show_accordance
        val ID_AUDIO_TRANSLATE = R.string.Audio_Translate_title
        val ID_2TEXT_CROSS = R.string.menu_video_text_show_cross
        val ID_2TEXT_OFF = R.string.menu_video_text_show_one
        val ID_TEXT_BACKGROUND_OFF = R.string.menu_subtitle_background_none
        val ID_TEXT_BACKGROUND_TRANSCULAR = R.string.menu_subtitle_text_back_transcular
        val ID_TEXT_BACKGROUND_STOKE = R.string.menu_subtitle_text_back_stoke
        val ID_TEXT_BACKGROUND_SIMPLE = R.string.menu_subtitle_text_back_simple
        val ID_TEXT_TOUCH_ANIM_ON_OFF = R.string.menu_item_left_right_anim
        val ID_TEXT_ANIMATION_DEFAULT = R.string.tit_default
        val ID_TEXT_ANIMATION_ONE = R.string.digit_one
        val ID_TEXT_ANIMATION_TWO = R.string.digit_two
        val ID_TEXT_ANIMATION_THREE = R.string.digit_three
        val ID_TEXT_ANIMATION_FOUR = R.string.digit_four
        val ID_HELP = R.string.menu_item_help
        private val ID_ONLY_STARS = R.string.menu_item_only_stars
        val ID_SHARE_AUDIO = R.string.menu_item_share_audio
        val ID_SHARE_SREENSHOT = R.string.menu_item_share_screenshot
        val ID_GO_TO = R.string.menu_item_go_to
        val ID_ADD_BOOKMARK = R.string.menu_item_bookmarks_add_remove
        val ID_RECITER = R.string.menu_item_change_audio_pack
        val ID_TEXT_ARABIC = R.string.Koran
        val ID_TEXT_RU = R.string.Perevod
        val ID_CHROMO_BACK_BLACK = R.string.colour_black
        val ID_CHROMO_BACK_BLUE = R.string.colour_blue
        val ID_CHROMO_BACK_GREEN = R.string.colour_green
        val ID_CHANGE_FONT = R.string.menu_item_prefer_text
        val ID_RESTORE_DEFAULT = R.string.reset_all_pref

    }


    /**
     * These readers return a stored flag or the default given here. They are read during makeList,
     * and the first two are read again in resetVisibilityCheckboxes.
     */
    private fun isShowAR(): Boolean {
        return sPref.getBoolean("ArabVisibilityChb", false)
    }

    private fun isShowRU(): Boolean {
        return sPref.getBoolean("PerevodVisibilityChb", true)
    }

    fun isRuAudioOn(): Boolean {
        return sPref.getBoolean("Audio_Translate", false)
    }

    private fun is2linesBright(): Boolean {
        return sPref.getBoolean("isColorBrightnessLinesOn", false)
    }

    private fun is2linesColor(): Boolean {
        return sPref.getBoolean("isColorChangerLinesOn", false)
    }

    fun isTouchLR_AnimPref(): Boolean {
        return sPref.getBoolean("TouchLeftRightAnim", true)
    }

    /**
     * Runs after the property initializers above it, so list and the stored flags already exist
     * when makeList fills the list.
     */
    init {
        makeList()
    }

    /**
     * Order matters: the Arabic and translation checkboxes must remain at positions 0 and 1,
     * because resetVisibilityCheckboxes refers to them by index. All entries up to ID_HELP are
     * top-level rows that stay visible. Every group header after them hides its children.
     */
    private fun makeList() {
        addChild(ID_TEXT_ARABIC, getCheckIconID(isShowAR()))

        addChild(ID_TEXT_RU, getCheckIconID(isShowRU()))

        addChild(ID_TRANSLATE, R.drawable.ic_menu_quran_white_24dp)
        addChild(ID_CHANGE_FONT, R.drawable.ic_menu_text_settings_white_24dp)
        addChild(ID_RESTORE_DEFAULT, R.drawable.ic_menu_mp_repeat_white_24dp)

        addChild(ID_RECITER, R.drawable.ic_menu_mp_chtec_play_stars_white_24dp)
        addChild(ID_ADD_BOOKMARK, R.drawable.ic_menu_bookmark2_white_24dp)
        addChild(ID_CALIGRAPHY, R.drawable.ic_menu_visual_player_24dp)
        addChild(ID_GO_TO, R.drawable.ic_menu_go_to_white_24dp)
        addChild(ID_HELP, R.drawable.ic_menu_help3_white_24dp)

        // Text Back
        var groupOrdinal = addGROUP(R.string.menu_text_back)
        // An icon id of 0 makes onBindViewHolder hide the icon view, leaving an empty but
        // space-keeping slot for these text-only options.
        addClosedChild(groupOrdinal,ID_TEXT_BACKGROUND_OFF, 0)
        addClosedChild(groupOrdinal,ID_TEXT_BACKGROUND_TRANSCULAR, 0)
        addClosedChild(groupOrdinal,ID_TEXT_BACKGROUND_STOKE, 0)
        addClosedChild(groupOrdinal,ID_TEXT_BACKGROUND_SIMPLE, 0)

        // VideoBackgrounds
            groupOrdinal = addGROUP(R.string.menu_item_video_background)
        // This drawable also switches on the file-exists check in onBindViewHolder, which swaps in
        // a filled icon once the matching video is present in vaiFolder.
        val videoBackgroundIcon = R.drawable.ic_menu_visual_player_24dp
        addClosedChild(groupOrdinal,ID_VIDEO_BACKGROUND_OFF, R.drawable.ic_media_close_white_24dp)

        addClosedChild(groupOrdinal,ID_VIDEO_BACKGROUND_CHOOSE_FILE, R.drawable.ic_menu_folder_grey_24dp)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_SMALL_LAKE.idTitle, videoBackgroundIcon)

        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_VULKAN.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_LAVA.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_ICE.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_SKYWAVES.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_SUN.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_SKY.idTitle, videoBackgroundIcon)

        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_BLACK_SKY.idTitle, videoBackgroundIcon)

        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_EARTH.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_FOREST.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_MOUNTAINS.idTitle, videoBackgroundIcon)
        addClosedChild(groupOrdinal,QVisualAya.Video.VIDEO_FON_ORBIT.idTitle, videoBackgroundIcon)

        // Sound Backgrounds
        groupOrdinal = addGROUP(R.string.menu_item_sound_background)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_VOLUME, R.drawable.ic_menu_share_audio_white_24dp)

        addClosedChild(groupOrdinal,ID_SOUND_BACK_OFF, R.drawable.ic_media_close_white_24dp)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_WIND1, R.drawable.krep_svg_wind)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_WIND2, R.drawable.krep_svg_wind)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_WIND3, R.drawable.krep_svg_wind)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_WIND4, R.drawable.krep_svg_wind)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_WIND5, R.drawable.krep_svg_wind)
        addClosedChild(groupOrdinal,ID_SOUND_BACK_WIND6, R.drawable.krep_svg_wind)

        // Text Animation
        groupOrdinal = addGROUP(R.string.menu_text_anim)
        // A checkbox row inside a collapsed group; its initial state comes from the stored flag,
        // the same as the top-level checkboxes.
        addClosedChild(groupOrdinal,ID_TEXT_TOUCH_ANIM_ON_OFF, getCheckIconID(isTouchLR_AnimPref()))
        addClosedChild(groupOrdinal,ID_TEXT_ANIMATION_DEFAULT, 0)
        addClosedChild(groupOrdinal,ID_TEXT_ANIMATION_ONE, 0)
        addClosedChild(groupOrdinal,ID_TEXT_ANIMATION_TWO, 0)
        addClosedChild(groupOrdinal,ID_TEXT_ANIMATION_THREE, 0)
        addClosedChild(groupOrdinal,ID_TEXT_ANIMATION_FOUR, 0)

        // Text Switcher
        groupOrdinal = addGROUP(R.string.menu_video_text_switcher)
        addClosedChild(groupOrdinal,ID_AUDIO_TRANSLATE, getCheckIconID(isRuAudioOn()))

        addClosedChild(groupOrdinal,ID_2TEXT_OFF, R.drawable.ic_media_close_white_24dp)
        addClosedChild(groupOrdinal,ID_2TEXT_ACCORD, R.drawable.ic_menu_player_text_accordance_white_24dp)
        addClosedChild(groupOrdinal,ID_2TEXT_CROSS, R.drawable.ic_menu_player_text_cross_white_24dp)


        groupOrdinal = addGROUP(R.string.menu_item_color_background_chromakey)
        addClosedChild(groupOrdinal,ID_CHROMO_BACK_BLACK, R.drawable.ic_menu_background_white_24dp)
        addClosedChild(groupOrdinal,ID_CHROMO_BACK_BLUE, R.drawable.ic_menu_background_white_24dp)
        addClosedChild(groupOrdinal,ID_CHROMO_BACK_GREEN, R.drawable.ic_menu_background_white_24dp)

        groupOrdinal = addGROUP(R.string.menu_more)
        addClosedChild(groupOrdinal,ID_TEXT_2LINES_UP_COLOR, getCheckIconID(is2linesColor()))
        addClosedChild(groupOrdinal,ID_TEXT_2LINES_DOWN_BRIGHT, getCheckIconID(is2linesBright()))
        // Always starts unchecked, whatever was chosen before.
        addClosedChild(groupOrdinal,ID_TEXT_DYNAMIC_COLOR, getCheckIconID(false))

        addClosedChild(groupOrdinal,ID_SHARE_AUDIO, R.drawable.ic_menu_share_audio_white_24dp)
        addClosedChild(groupOrdinal,ID_SHARE_SREENSHOT, R.drawable.ic_menu_share_screen_white_24dp)

    }

    /**
     * Caches the icon and title views of one child row, so binding does not repeat findViewById.
     */
    private class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivChild: ImageView = itemView.findViewById(R.id.child_icon) as ImageView
        val childTitle: TextView = itemView.findViewById(R.id.child_title) as TextView
    }

    private class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on every bind, before the click listener is attached. The listener reads it when the
         * tap happens, so a recycled holder works on the group it currently shows.
         */
        lateinit var referralItem: Item
        val headerTitle: TextView = itemView.findViewById(R.id.header_title) as TextView
        val btnExpandToggle: ImageView = itemView.findViewById(R.id.btn_expand_toggle) as ImageView
    }


    /**
     * Converts a boolean into the checked or unchecked drawable. The result also decides whether
     * the row counts as a checkbox (see Item.isCheckbox).
     */
    private fun getCheckIconID(value: Boolean): Int {
        val idIcon: Int = if (value) {
            IC_CHECKED
        } else {
            IC_UNCHECKED
        }
        return idIcon
    }



    /**
     * The view type comes from Item.type: 0 inflates a group header layout, and any other value
     * inflates a child row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater: LayoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (type == 0) // group
        {
            val view = inflater.inflate(R.layout.activity_rightpanel_group, parent, false)
            viewHolder = GroupHolder(view)
        }
        else {
            val view = inflater.inflate(R.layout.activity_player_rightpanel_child, parent, false)
            viewHolder = ChildHolder(view)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return list.get(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        when (item.type) {
            0 -> { // group
                val itemController: GroupHolder = holder as GroupHolder
                itemController.referralItem = item
                // Group titles are set as plain text, while child titles below go through
                // Html.fromHtml.
                itemController.headerTitle.setText(holder.itemView.context.getString(item.idTitle))

                // Built on every bind. The group's current index is looked up at click time with
                // list.indexOf, which uses data-class equality. Headers still match uniquely,
                // because each has its own idTitle and no child has type 0.
                val onGroupClickListener = View.OnClickListener {
                    val indexInAdapter = list.indexOf(itemController.referralItem)
                    val referralItem = itemController.referralItem
                    // An empty hidden list means the group is open. Collapsing removes each
                    // following row until a header or the end of the list: for a header at 10 with
                    // children at 11..14 and the next header at 15, four rows are removed and
                    // notifyItemRangeRemoved(11, 4) is sent.
                    if (referralItem.invisibleChildren.isEmpty()) { // no hidden children: the group is open, so collapse it
                        var count = 0
                        val pos = indexInAdapter + 1
                        while (pos < list.size && list[pos].type == 1) {
                            // removeAt always uses the same pos, because each removal shifts the
                            // next child into that slot. Children are added to invisibleChildren
                            // in their on-screen order, so reopening restores that order.
                            referralItem.invisibleChildren.add(list.removeAt(pos))
                            count++
                        }
                        notifyItemRangeRemoved(pos, count)
                        itemController.btnExpandToggle.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)
                    } else {
                        val pos = indexInAdapter + 1
                        var index = pos
                        // Expanding inserts the hidden children one after another just after the
                        // header. With the header at 10 and four children, index ends at 15, and
                        // 15 - 10 - 1 = 4 rows are reported as inserted from position 11.
                        for (i in referralItem.invisibleChildren) {
                            list.add(index, i)
                            index++
                        }
                        notifyItemRangeInserted(pos, index - indexInAdapter - 1)
                        itemController.btnExpandToggle.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)
                        // Clearing the hidden list is what marks the group as open for the next
                        // tap and for the toggle icon set on rebind.
                        referralItem.invisibleChildren.clear()
                    }
                }

                // Sets the toggle icon from the item's state on every bind, so recycled header
                // views never keep an icon from another group.
                itemController.btnExpandToggle.setImageResource(if (item.invisibleChildren.isEmpty()) R.drawable.ic_menu_group_opened_white_24dp else R.drawable.ic_menu_group_closed_white_24dp)
                itemController.itemView.setOnClickListener(onGroupClickListener)
            }

            1 -> { // child
                val itemController: ChildHolder = holder as ChildHolder

                if (item.idIcon == 0) {
                    itemController.ivChild.visibility = View.INVISIBLE
                } else {
                    itemController.ivChild.visibility = View.VISIBLE
                    itemController.ivChild.setImageResource(item.idIcon)
                    // The check is keyed by the icon, not the group, so any child drawn with this
                    // drawable has its title id looked up as a video background file.
                    if (item.idIcon == R.drawable.ic_menu_visual_player_24dp) {
                        val videoPath = vaiFolder + QVisualAya.Video.getByTitleIdFileName(item.idTitle)
                        if (QVisualAya.isVideoBackgroundFileExist(itemController.ivChild.context, videoPath)) {
                            itemController.ivChild.setImageResource(R.drawable.ic_menu_visual_player_filed_24dp) // Иконки с состоянием!
                        }
                    }
                }

                // Child titles are rendered with Html.fromHtml, so their string resources may
                // contain markup.
                itemController.childTitle.text = Html.fromHtml(holder.itemView.context.getString(item.idTitle), Html.FROM_HTML_MODE_LEGACY)
                // listner for Child Items
                itemController.itemView.setOnClickListener(View.OnClickListener { v: View? ->
                    // positions shift when groups expand or collapse, so read the current one
                    val currentPosition = itemController.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        clickChild(currentPosition)
                    }
                })
            }
        }
    }


    /**
     * Marks the two visibility rows as checked again when their stored flags are now true. It
     * never unchecks them. It relies on makeList placing the Arabic row at 0 and the translation
     * row at 1, and only rows whose icon actually changes get notifyItemChanged.
     */
    fun resetVisibilityCheckboxes() {
        if (isShowAR()){
            if (list[0].idIcon != IC_CHECKED){
                list[0].idIcon = IC_CHECKED
                notifyItemChanged(0) // 0 - it is magic const

            }
        }
        if (isShowRU()){
            if (list[1].idIcon != IC_CHECKED){
                list[1].idIcon = IC_CHECKED
                notifyItemChanged(1)  // 1 - it is magic const

            }
        }
    }

    /**
     * Toggling happens before notifyItemChanged, so the rebind draws the new icon. The listener is
     * called last and always receives the same Item object that sits in list, with its icon
     * already updated. Rows that are not checkboxes are still redrawn and still reported.
     */
    private fun clickChild(position: Int) {

        val item = list[position]
        val isItmCheckBox = item.isCheckbox
        if (isItmCheckBox || item.idTitle==ID_ONLY_STARS) {
            if (isItmCheckBox ) {
                // Anything other than the checked icon counts as unchecked, so one tap always
                // results in exactly one of the two checkbox drawables.
                if (item.idIcon != IC_CHECKED) {
                    item.idIcon = IC_CHECKED
                } else {
                    item.idIcon = IC_UNCHECKED
                }
            } else if (item.idTitle== ID_ONLY_STARS) {
                if (item.idIcon != IC_SHOW_STARS_ON) {
                    item.idIcon = IC_SHOW_STARS_ON
                } else {
                    item.idIcon = IC_SHOW_STARS_OFF
                }
            }
        }
        notifyItemChanged(position)
        Log.my("recycleRightPanel $position" )
        listner.leftMenuClick(item)
    }

    /**
     * Counts only visible rows; children of collapsed groups are not included.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    fun setDynamicColor(b: Boolean) {
    }

    /**
     * Item
     * @property type Int 0 for a group, 1 for a child
     * @property idTitle Int
     * @property idIcon Int
     * @property invisibleChildren MutableList<Item> If group isEmpty? - is opened(Visible childs) else is closed
     * @property isCheckbox Boolean
     */
    data class Item(val type: Int = 1, val idTitle: Int = 0, var idIcon: Int = 0, private val isChecked: Boolean = false, val invisibleChildren: MutableList<Item> = ArrayList()){
        /**
         * Derived from the current icon rather than stored, so toggling idIcon between the two
         * checkbox drawables keeps the row a checkbox. Giving it any other icon makes it an
         * ordinary entry.
         */
        val isCheckbox: Boolean
            get() {
                return idIcon == IC_CHECKED || idIcon == IC_UNCHECKED
            }

    }

}
