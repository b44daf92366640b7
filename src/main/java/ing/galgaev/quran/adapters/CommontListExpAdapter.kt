/*
 * Feeds an expandable list from string-array resources: the first ID in resIDs gives the array of
 * group titles, and each later ID gives the children of one group, in order. Counts, child lookups
 * and child views re-read the child array from resources each time instead of caching it. A group
 * view shows an expand indicator only when the group has more than one child, and switches the
 * indicator's drawable state with isExpanded. Child strings are rendered as HTML, and every ID is
 * just a position.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import ing.galgaev.quran.R

class CommontListExpAdapter(private val ctx: Context, private val resIDs: IntArray) : BaseExpandableListAdapter() {
    private val groupNames: Array<String> = ctx.resources.getStringArray(resIDs[0]) // Groups titles
    /**
     * Group g reads resIDs[g + 1], so resIDs must hold one more entry than there are group titles,
     * or an index error is thrown.
     */
    private fun myGetChildFromRes(position: Int): Array<String> {
        // Data for expandable list
        return ctx.resources.getStringArray(resIDs[position + 1])
    }

    override fun getGroupCount() = groupNames.size
    override fun getChildrenCount(groupPosition: Int) = myGetChildFromRes(groupPosition).size
    override fun getGroup(groupPosition: Int): Any = groupNames[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int): Any = myGetChildFromRes(groupPosition)[childPosition]
    /**
     * IDs are positions, which stay fixed because the data comes from resource arrays that do not
     * change at run time.
     */
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()     // Group ID
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()      // Child ID
    override fun hasStableIds() = true            // The ID is fixed
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    // Instance view group
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        if (view == null) {
            val inf = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            //listview item
            view = inf.inflate(R.layout.common_elv_group_view, null)
        }
        //indicator group
        val img = view?.findViewById<View>(R.id.image_explist_indicator) as ImageView?
        if (img != null) {
            img.apply {
                // A group with zero or one child gets INVISIBLE, which hides the arrow but keeps
                // its space so titles stay aligned.
                if (getChildrenCount(groupPosition) > 1) {            // indicator only for groups with several children
                    visibility = View.VISIBLE
                    // True picks the state_expanded set and false the empty set, so a state-list
                    // drawable shows its expanded or collapsed image.
                    drawable.setState(GROUP_STATE_SETS[if (isExpanded) 1 else 0])
                } else visibility = View.INVISIBLE
            }
        }
        (view?.findViewById<View>(R.id.about_textGroup) as TextView).apply {        //title group
            text = getGroup(groupPosition) as String
        }
        return view
    }

    // Instance view children
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view = convertView;
        if (convertView == null) {
            val inf = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inf.inflate(R.layout.common_elv_child_view, null)
        }
        (view?.findViewById<View>(R.id.tv_AboutChild) as TextView).apply {
            text = Html.fromHtml(getChild(groupPosition, childPosition) as String)
        }
        return view
    }

    companion object {
        /**
         * Indexed by isExpanded in getGroupView: 0 for collapsed, 1 for expanded.
         */
        private val GROUP_STATE_SETS = arrayOf(intArrayOf(), // Empty
                intArrayOf(android.R.attr.state_expanded) // Expanded
        )
        private val EMPTY_STATE_SET = intArrayOf()
        private val GROUP_EXPANDED_STATE_SET = intArrayOf(android.R.attr.state_expanded)
    }
}
