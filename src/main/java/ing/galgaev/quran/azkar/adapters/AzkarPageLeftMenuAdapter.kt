/*
 * Shows a side menu as one flat RecyclerView list in which group headers and their child rows sit
 * side by side, while a collapsed group keeps its children inside its own Item. Checkbox and star
 * icons are read from SharedPreferences only while the list is built at construction. After that,
 * a click flips the icon in the adapter and then hands the clicked Item to the listener. Expanding
 * a group moves its stored children back in right after the header, and collapsing moves the child
 * rows that follow it out again. Both setting groups start collapsed.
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

/**
 * mode equal to 1 means the favorites-only filter is on. It is read only while makeList runs in
 * init.
 */
class AzkarPageLeftMenuAdapter(
  private val sPref:SharedPreferences
  , private val listner: iLeftMenuClickListner
  ,private var mode:Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

  /**
   * The drawable IDs also carry state: an Item counts as a checkbox, and as ticked, purely by
   * which icon it holds. The title string IDs are how the listener tells the items apart.
   */
  companion object {
    val IC_CHECKED = R.drawable.ic_check_box_24
    val IC_UNCHECKED = R.drawable.ic_uncheck_box_24
    private val IC_SHOW_STARS_ON = R.drawable.ic_menu_favorite_full_24dp
    private val IC_SHOW_STARS_OFF = R.drawable.ic_menu_favorite_blank_24dp

    val ID_VIS_PEREVOD = R.string.Perevod_short
    val ID_VIS_ARABIC = R.string.Arabish
    val ID_VIS_TRANSLITERATION = R.string.Transliteration
    val ID_FULLSCREEN = R.string.isFullScreen_title
    val ID_DISPLAY_ALWAYS_ON = R.string.display_always_on
    val ID_TADJVID = R.string.tit_tadzhvid
    val ID_ONLY_STARS = R.string.menu_item_only_stars
    val ID_SALHASH = R.string.menu_item_only_salhash
    val ID_SHARE = R.string.share_item
    val ID_ADD_BOOKMARK = R.string.menu_item_bookmarks_add_remove
    val ID_DAY_NIGHT = R.string.menu_item_day_night
    val ID_CHANGE_BACK = R.string.menu_item_change_back
    val ID_CHANGE_FONT = R.string.menu_item_prefer_text
    val ID_REMINDER = R.string.menu_item_reminder
    val ID_LORD_SAYS = R.string.menu_item_pray
    val ID_AUDIO_CLICK_ON = R.string.touch_play
    val ID_AUDIO_DOWNLOAD = R.string.menu_item_download_all_audio_pack
    val ID_AUDIO_PANEL = R.string.menu_item_show_player_panel
    val ID_AUDIO_PACK = R.string.menu_item_change_audio_pack
  }

  interface iLeftMenuClickListner{
    fun leftMenuClick(item:Item)
  }

  /**
   * type 0 is a group header and type 1 is a child row. An empty invisibleChildren means the group
   * is expanded, or it is a child row.
   */
  data class Item(
    val type: Int = 1,
    val idTitle: Int = 0,
    var idIcon: Int = 0,
    private val isChecked: Boolean = false,
    val invisibleChildren: MutableList<Item> = arrayListOf()
  ) {
    /**
     * Checkbox state lives only in idIcon, so changing idIcon both records the state and changes
     * what the row shows on its next bind.
     */
    fun isCheckbox(): Boolean = idIcon == IC_CHECKED || idIcon == IC_UNCHECKED
  }

  /**
   * Holds the display order, so an index here is the adapter position.
   */
  private val list = arrayListOf<Item>()

  /**
   * Runs after the constructor properties are assigned, so makeList can read sPref and mode.
   */
  init {
    makeList()
  }

  private fun addGROUP(idTitle : Int) : Item{
    val newGROUP = Item(type = 0,idTitle = idTitle)
    list.add(newGROUP)
    return newGROUP
  }

  private fun addChild(idTitle : Int,idIcon:Int){
    list.add(Item(type = 1,idTitle = idTitle, idIcon = idIcon))
  }

  /**
   * Adds the child to the parent's hidden list instead of to list, so the group first appears
   * collapsed.
   */
  private fun addClosedChild(parent: Item,idTitle : Int,idIcon:Int){
    parent.invisibleChildren.add(Item(type = 1,idTitle = idTitle, idIcon = idIcon))
  }

  /**
   * Only stores the value. The star item built earlier keeps its icon, because the list is not
   * rebuilt.
   */
  fun setMode(mode:Int){
    this.mode = mode
  }

  fun isFullScreen():Boolean{
    return sPref.getBoolean(MenuFMainUI.SCREEN_IS_FULL, KrepostAdapter.IS_DEF_FULL_SCREEN_AZKAR)
  }

  private fun isFavorite():Boolean{
    return mode == 1
  }

  private fun isScreenOn():Boolean{
    return sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, true)
  }
  private fun isQuranTadjvid():Boolean{
    return sPref.getBoolean("Quran_tadjvid", false)
  }
  private fun isAudioOn():Boolean{
    return sPref.getBoolean("audioON", false)
  }
  private fun isShowPlayerPanel():Boolean{
    return sPref.getBoolean("mediaPanelON", true)
  }
  private fun isSalhashON():Boolean{
    return sPref.getBoolean("salhashON", false)
  }

  private fun isTranscriptVisibility():Boolean{
    return sPref.getBoolean("TransVisibilityChb", true)
  }

  private fun isArabVisibility():Boolean{
    return sPref.getBoolean("ArabVisibilityChb", true)
  }

  private fun isPerevodVisibility():Boolean{
    return sPref.getBoolean("PerevodVisibilityChb", true)
  }

  /**
   * The trailing index comments matter: offIconOnlyFavorite expects the ID_ONLY_STARS row at index
   * 0. The first group header lands at index 6.
   */
  private fun makeList(){

    addChild(ID_ONLY_STARS, getFavoriteIconID()) // 0

    addChild(ID_ADD_BOOKMARK, R.drawable.ic_menu_bookmark2_white_24dp) // 1

    addChild(ID_DAY_NIGHT, R.drawable.ic_menu_day_night2_24dp) // 2

    addChild(ID_SHARE , R.drawable.ic_menu_share_white_24dp)

    addChild(ID_REMINDER , R.drawable.ic_menu_alarm_white_24dp)

    addChild(ID_LORD_SAYS , R.drawable.ic_menu_quran_white_24dp)

    addGROUP(R.string.action_settings).let { mainParent ->
      addClosedChild(mainParent,ID_VIS_ARABIC,getCheckIconID(isArabVisibility()))
      addClosedChild(mainParent,ID_VIS_PEREVOD,getCheckIconID(isPerevodVisibility()))
      addClosedChild(mainParent,ID_VIS_TRANSLITERATION,getCheckIconID(isTranscriptVisibility()))

      addClosedChild(mainParent,ID_CHANGE_BACK,R.drawable.ic_menu_background_white_24dp)
      addClosedChild(mainParent,ID_CHANGE_FONT,R.drawable.ic_menu_text_settings_white_24dp)

      addClosedChild(mainParent,ID_FULLSCREEN,getCheckIconID(isFullScreen()))
      addClosedChild(mainParent,ID_SALHASH,getCheckIconID(isSalhashON()))
      addClosedChild(mainParent,ID_TADJVID,getCheckIconID(isQuranTadjvid()))
      addClosedChild(mainParent,ID_DISPLAY_ALWAYS_ON,getCheckIconID(isScreenOn()))
    }

    addGROUP(R.string.menu_item_audio_enable).let { mainParent ->

      addClosedChild(mainParent,ID_AUDIO_PACK,R.drawable.ic_menu_mp_chtec_play_stars_white_24dp)
      addClosedChild(mainParent,ID_AUDIO_CLICK_ON,getCheckIconID(isAudioOn()))
      addClosedChild(mainParent,ID_AUDIO_PANEL,getCheckIconID(isShowPlayerPanel()))
      addClosedChild(mainParent,ID_AUDIO_DOWNLOAD,R.drawable.ic_menu_download_2_24dp)

    }

  }

  private fun getFavoriteIconID():Int{
    return if(isFavorite()) IC_SHOW_STARS_ON else IC_SHOW_STARS_OFF
  }

  private fun getCheckIconID(isTrue:Boolean):Int{
    return if(isTrue) IC_CHECKED else IC_UNCHECKED
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // viewType comes from Item.type, so 0 gets the group layout and any other value gets the child
    // layout.
    return if (viewType == 0) {
      val view = inflater.inflate(R.layout.activity_rightpanel_group, parent, false)
      GroupHolder(view)
    } else {
      val view = inflater.inflate(R.layout.activity_rightpanel_child, parent, false)
      ChildHolder(view)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = list[position]
    when (item.type) {
      0 -> {
        (holder as GroupHolder).let {
          it.refferalItem = item
          it.headerTitle.text = holder.itemView.context.getString(item.idTitle)
          // The lambda captures the holder. clickGroup reads refferalItem from it when the click
          // happens, so a rebound holder acts on its current item.
          val onClick = View.OnClickListener { _ -> clickGroup(it) }
          // An empty invisibleChildren means the children are in list and the group is shown as
          // opened.
          it.btnExpandToggle.setImageResource(
            if (item.invisibleChildren.isEmpty()) R.drawable.ic_menu_group_opened_white_24dp else R.drawable.ic_menu_group_closed_white_24dp
          )
          it.itemView.setOnClickListener(onClick)
        }
      }
      1 -> {
        (holder as ChildHolder).let {
          it.ivChild.setImageResource(item.idIcon)
          it.childTitle.text = Html.fromHtml(holder.itemView.context.getString(item.idTitle),Html.FROM_HTML_MODE_LEGACY)
          it.itemView.setOnClickListener{
            // holder click
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) clickChild(clickedPosition)
          }
        }
      }
    }
  }

  /**
   * Example: the Arabish row holding IC_CHECKED is clicked, its icon becomes IC_UNCHECKED, the row
   * rebinds, and the listener gets the item already flipped. The adapter never writes
   * SharedPreferences itself. Rows that are not checkboxes and not the star item keep their icon
   * and are simply notified.
   */
  private fun clickChild(clickedPosition:Int){
    list[clickedPosition].let { clickedItem ->
      if(clickedItem.isCheckbox()){
        when(clickedItem.idIcon){
          IC_CHECKED -> clickedItem.idIcon = IC_UNCHECKED
          else -> clickedItem.idIcon = IC_CHECKED
        }
      } else {
        when(clickedItem.idTitle){
          ID_ONLY_STARS -> {
            when(clickedItem.idIcon){
              IC_SHOW_STARS_ON -> clickedItem.idIcon = IC_SHOW_STARS_OFF
              else -> clickedItem.idIcon = IC_SHOW_STARS_ON
            }
          }
        }
      }
      notifyItemChanged(clickedPosition)
      Log.my("recycleRightPanel $clickedPosition")
      listner.leftMenuClick(clickedItem)
    }
  }

  /**
   * Resets only the star icon, and only if index 0 is still the ID_ONLY_STARS row. Index 0 is
   * notified either way.
   */
  fun offIconOnlyFavorite(){
    list[0].let { item ->
      if(item.idTitle == ID_ONLY_STARS){
        item.idIcon = IC_SHOW_STARS_OFF
      }
    }
    notifyItemChanged(0)
  }

  /**
   * Collapse example: a header at index 6 with 9 children at 7 to 15. The loop removes index 7
   * nine times, and it stops at the next header or at the end. nextIndex stays 7 and sizeCounter
   * reaches 9, so rows 7 to 15 are reported as removed.
   */
  private fun clickGroup(holder: GroupHolder) {
    val indexParent = list.indexOf(holder.refferalItem)
    val parent = holder.refferalItem
    if (parent.invisibleChildren.isEmpty()) {
      var nextIndex = indexParent +1
      var sizeCounter = 0
      while(list.size > nextIndex && list[nextIndex].type == 1 ){
        parent.invisibleChildren.add(list.removeAt(nextIndex))
        sizeCounter++
      }
      notifyItemRangeRemoved(nextIndex,sizeCounter)
      holder.btnExpandToggle.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)
    } else {
      // On expand, the stored children go back in their stored order starting right after the
      // header. nextIndex ends one past the last inserted row, so nextIndex-(indexParent+1) is the
      // number inserted.
      var nextIndex = indexParent +1
      parent.invisibleChildren.forEach { child ->
        list.add(nextIndex++,child)
      }
      notifyItemRangeInserted(indexParent+1,nextIndex-(indexParent+1))
      holder.btnExpandToggle.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)
      // The stored list is cleared only after the children are reinserted. Its emptiness is what
      // marks the group as expanded for the next click and for binding.
      parent.invisibleChildren.clear()
    }
  }

  /**
   * This value picks the holder in onCreateViewHolder and decides the cast in onBindViewHolder, so
   * the two must agree.
   */
  override fun getItemViewType(position: Int): Int {
    return list[position].type
  }

  override fun getItemCount() = list.size

  private class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headerTitle: TextView = itemView.findViewById(R.id.header_title)
    val btnExpandToggle:ImageView = itemView.findViewById(R.id.btn_expand_toggle)
    /**
     * Set on every bind, so a recycled holder always points to the group it currently shows.
     */
    lateinit var refferalItem: Item
  }

  private class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivChild: ImageView = itemView.findViewById(R.id.child_icon)
    val childTitle: TextView = itemView.findViewById(R.id.child_title)
  }

}
