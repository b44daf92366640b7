/*
 * Builds a navigation drawer list from a fixed sequence of Panel entries. Position 0 is always a
 * dated header, type 1 Items are collapsible group headers and type 0 Items are selectable
 * children. Collapsing a group moves the child Items that follow it out of data and into the
 * group's invisibleChildren, and expanding puts them back. Selecting a child by tap, or by Enter,
 * Space or D-pad centre, passes its Panel to the host Context as an
 * AllFunctionsFragment.AllFunctionEvent and then closes the drawer, so ctx must implement that
 * interface.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.tab_frags.AllFunctionsFragment

class MainLeftPanelRecycleAdapter(private val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * data is the live visible order: group toggles insert and remove Items in place, so positions
     * shift after each toggle.
     */
    private val data: MutableList<Item>

    init {
        data = makeItems()
    }

    /**
     * The order here is the on-screen order, and each Item's type comes from Panel.group_type,
     * which decides whether it renders as a group header or a child.
     */
    private fun makeItems(): MutableList<Item> {
        val all = ArrayList<Item>()

        all.add(Item(Panel.SURA_LIST))
        all.add(Item(Panel.CONTINUE))
        all.add(Item(Panel.BOOKMARKS))
        all.add(Item(Panel.SETTINGS))

        all.add(Item(Panel.INTERFACE_DAY_NIGHT))
        all.add(Item(Panel.LANGUAGE_SWITCH))

        all.add(Item(Panel.SECTION_FILES))

        all.add(Item(Panel.INTERFACE_THEME))
        all.add(Item(Panel.ABOUT_APP))
        all.add(Item(Panel.SHARE_APP))

        return all

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.main_leftpanel_child, parent, false)
        val vh: RecyclerView.ViewHolder


        when (viewType) {
            0 -> {
                vh = ListChildViewHolder(view)
            }
            1 -> {
                vh = ListGroupViewHolder(inflater.inflate(R.layout.main_leftpanel_group, parent, false))
            }
            3 -> {
                vh = HeadViewHolder(inflater.inflate(R.layout.main_leftpanel_head, parent, false))
            }
            else -> {
                vh = ListChildViewHolder(view)
            }
        }
        return vh
    }


    private inner class ListChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val child_title: TextView
        val iv_child: ImageView

        init {
            child_title = itemView.findViewById(R.id.child_title) as TextView
            iv_child = itemView.findViewById(R.id.child_icon) as ImageView
            iv_child.visibility = View.VISIBLE


            itemView.isFocusable = true
            // Only ACTION_DOWN of Enter, Space or D-pad centre is consumed; other keys return
            // false so normal focus navigation still works.
            itemView.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {

                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            // The position is read when the key is pressed rather than at bind,
                            // because group toggles shift rows.
                            val panelRow = data[adapterPosition].panelRow

                            (ctx as AllFunctionsFragment.AllFunctionEvent).panelSelected(panelRow)
                            (ctx as AllFunctionsFragment.AllFunctionEvent).closeDrawer()

                            return@setOnKeyListener true
                        }
                        else -> return@setOnKeyListener false
                    }
                } else {
                    return@setOnKeyListener false
                }
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header needs no binding, so the Item at index 0 of data is never shown as a row.
        if (position == 0) return
        val item = data[position]
        when (item.type) {
            0 -> {
                val holderChild = holder as ListChildViewHolder
                // The Panel is kept in the tag so the click handler reads this row's current
                // Panel; the captured position only feeds the log.
                holderChild.child_title.tag = data[position].panelRow
                holderChild.child_title.text = ctx.getString(data[position].panelRow.id_title)
                holderChild.iv_child.setImageResource(data[position].panelRow.id_icon_2)


                holderChild.child_title.setOnClickListener { view ->
                    Log.my("recycleRightPanel " + position)

                    val panelRow = holderChild.child_title.tag as Panel
                    (ctx as AllFunctionsFragment.AllFunctionEvent).panelSelected(panelRow)
                    (ctx as AllFunctionsFragment.AllFunctionEvent).closeDrawer()
                }
            }
            1 -> {
                val holderGroup = holder as ListGroupViewHolder
                holderGroup.refferalItem = item
                holderGroup.header_title.text = ctx.getString(item.panelRow.id_title)
                holderGroup.header_title.tag = item.panelRow

                // collapses the group by moving its children out of the list, or expands it by putting them back
                val listener = View.OnClickListener {
                    // An empty list means the group is expanded. Example: a group at index 6 with
                    // children at 7, 8 and 9 and another group at 10 parks three Items and reports
                    // removal from 7 with count 3. A group with no children after it parks
                    // nothing, so it stays in this branch on every click.
                    if (item.invisibleChildren.isEmpty()) {
                        item.invisibleChildren = ArrayList()
                        var count = 0
                        // The group is found by identity rather than by its bind position, since
                        // other groups may have toggled since then; Item has no equals override,
                        // so indexOf matches only this instance.
                        var pos = data.indexOf(holderGroup.refferalItem)
                        while (data.size > pos + 1 && data[pos + 1].type == 0) {
                            item.invisibleChildren.add(data.removeAt(pos + 1))
                            count++
                        }
                        notifyItemRangeRemoved(pos + 1, count)
                        holderGroup.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)
                    } else {
                        // Stored Items return in their original order right after the group, for
                        // example three Items parked under index 6 refill 7 to 9 and report an
                        // insert at 7 with count 3.
                        var pos = data.indexOf(holderGroup.refferalItem)
                        val index = pos
                        var add = 0
                        for (i in item.invisibleChildren) {
                            pos += 1
                            data.add(pos, i)
                            add++
                        }
                        notifyItemRangeInserted(index + 1, add)
                        holderGroup.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)

                        item.invisibleChildren = ArrayList()
                    }
                }

                // The icon is set on every bind because recycled holders may still show another
                // group's state.
                if (item.invisibleChildren.isEmpty()) {
                    holderGroup.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)
                } else {
                    holderGroup.btn_expand_toggle.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)
                }

                holderGroup.header_title.setOnClickListener(listener)


            }
        }
    }


    private class ListGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header_title: TextView
        val btn_expand_toggle: ImageView
        var refferalItem: Item? = null

        init {
            header_title = itemView.findViewById(R.id.header_title) as TextView
            btn_expand_toggle = itemView.findViewById(R.id.btn_expand_toggle) as ImageView
            itemView.isFocusable = false
        }


    }

    private class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The date text is set once, when the holder is created, and is not refreshed on bind.
            val tvDate = itemView.findViewById<View>(R.id.tvDate) as TextView
            tvDate.text = UtilsTime.getNowDateHijraPanel(itemView.context)


            itemView.isFocusable = false
        }


    }

    /**
     * Position 0 is the header whatever Item sits there; other rows use their Item's type, which
     * matches the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 3
        else data[position].type
    }

    override fun getItemCount(): Int {
        return data.size
    }



    /**
     * type is copied from the Panel once; invisibleChildren is used only by group Items and holds
     * their children while the group is collapsed.
     */
    class Item(val panelRow: Panel) {
        var invisibleChildren: ArrayList<Item>
        val type: Int

        init {
            this.type = panelRow.group_type
            invisibleChildren = ArrayList()
        }
    }

    companion object

}
