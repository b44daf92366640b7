/*
 * Feeds an ExpandableListView from a StarsChaps. Up to two built-in groups come first: piczPages
 * at position 0 when it has children, then txtPages when it has children, followed by every entry
 * of groupsDB. Every group and child lookup goes through hasPaperPages, hasTxtPages and
 * findGroupInx, which recompute this layout from the current chaps, so refreshAdapter can swap in
 * new data and positions follow it. Menu icons in group and child rows forward their positions and
 * the tapped view to the iItemClick listener.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.StarsChaps
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup

class QuranChapExpListAdapter(private val ctx: Context, private val listner: iItemClick, private var chaps: StarsChaps) : BaseExpandableListAdapter() {
    private var tf: Typeface? = null
    private var tfChd: Typeface? = null

    /**
     * Both typefaces are loaded only when MyApp.isFontsRU is true; otherwise they stay null and
     * the views keep the layout's font.
     */
    init {
        if (MyApp.isFontsRU(ctx)) {
            tf = MFont.create(ctx, "fonts/Ru_6.ttf")
            tfChd = MFont.create(ctx, "fonts/Ru_6.ttf")
        }
    }

    /**
     * Example: with both built-in groups present, group 0 reads piczPages, group 1 reads txtPages
     * and group 3 reads groupsDB[1].
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        if (hasPaperPages(groupPosition)) {
            return chaps.piczPages.childs[childPosition]
        } else if (hasTxtPages(groupPosition)) {
            return chaps.txtPages.childs[childPosition]
        } else {
            val sg = chaps.groupsDB[findGroupInx(groupPosition)] as StarsGroup
            return sg.childs[childPosition]
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {


        var convertView = convertView

        if (convertView == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.stars_quran_tags_child_item, null)
        }

        // Every child, whether built-in or from groupsDB, is cast to StarsChild, so all child
        // lists must hold StarsChild objects.
        val cd = getChild(groupPosition, childPosition) as StarsChild


        val ivChdMenu = convertView!!.findViewById(R.id.iv_menu_child) as ImageView
        // The listener is replaced on every call so a recycled row reports its current positions.
        ivChdMenu.setOnClickListener { listner.childItemClick(groupPosition, childPosition, isLastChild, ivChdMenu) }


        val tvPerevod = convertView.findViewById(R.id.tvPerevodStar) as TextView
        if (tfChd != null) {
            tvPerevod.typeface = tfChd
        }
        tvPerevod.text = Html.fromHtml(cd.perevod, 0)

        val tvTimeStamp = convertView.findViewById(R.id.tvTimestamp) as TextView
        tvTimeStamp.text = cd.timestamp


        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {

        if (hasPaperPages(groupPosition)) {
            return chaps.piczPages.childs.size
        } else if (hasTxtPages(groupPosition)) {
            return chaps.txtPages.childs.size
        } else {
            val sg = chaps.groupsDB[findGroupInx(groupPosition)] as StarsGroup

            return sg.childs.size
        }
    }

    override fun getGroup(groupPosition: Int): Any? {
        if (hasPaperPages(groupPosition))
            return chaps.piczPages
        else if (hasTxtPages(groupPosition))
            return chaps.txtPages
        else
            return chaps.groupsDB[findGroupInx(groupPosition)]
    }

    fun hasPaperPages(groupPosition: Int): Boolean {
        return groupPosition == 0 && isPaperPagesExist
    }

    fun hasTxtPages(groupPosition: Int): Boolean {
        // txtPages sits at position 1 only when piczPages takes position 0; with no paper pages
        // the text group moves up to 0.
        return groupPosition == txtPos() && isTxtPagesExist
    }

    private fun txtPos(): Int {

        return if (isPaperPagesExist) 1 else 0
    }

    /**
     * Example: with both built-in groups present the offset is 2, so group 4 maps to groupsDB[2];
     * with neither present the offset is 0 and positions equal groupsDB indices.
     */
    fun findGroupInx(groupPosition: Int): Int {
        return groupPosition - getDBposBegin()
    }

    // dbPosBegin + groupInx =  groupPosition
    fun getDBposBegin(): Int {
        var result: Int = 0

        if (isPaperPagesExist) result++
        if (isTxtPagesExist) result++

        return result
    }

    private val isPaperPagesExist: Boolean
        get() = chaps.piczPages.childs.isNotEmpty()

    private val isTxtPagesExist: Boolean
        get() = chaps.txtPages.childs.isNotEmpty()


    override fun getGroupCount(): Int {
        return getDBposBegin() + chaps.groupsDB.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The built-in groups get fixed ids of -1 and -2, and other groups use their own id, which
        // backs the stable-id promise made in hasStableIds.
        if (hasPaperPages(groupPosition))
            return -1L
        else if (hasTxtPages(groupPosition))
            return -2L
        else
            return chaps.groupsDB[findGroupInx(groupPosition)].id.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView
        if (convertView == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.stars_quran_group_item, null)
        }

        // Every group, including piczPages and txtPages, is cast to StarsGroup to read its name.
        val gd = getGroup(groupPosition) as StarsGroup

        val ivMenu = convertView!!.findViewById(R.id.iv_menu) as ImageView
        // Both groupPosition and isExpanded passed to the listener are the values from this bind.
        ivMenu.setOnClickListener { listner.groupItemClick(groupPosition, isExpanded, ivMenu) }

        val tvGroupName = convertView.findViewById(R.id.tv_stars_group_name) as TextView
        if (tf != null) {
            tvGroupName.setTypeface(tf, Typeface.NORMAL)
        }
        // The name is decoded twice: escaped markup becomes tags, which are then rendered. For
        // example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>", which shows as a bold x.
        tvGroupName.text = Html.fromHtml(Html.fromHtml(gd.name, 0).toString(), 0)


        return convertView
    }


    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    interface iItemClick {
        fun groupItemClick(groupPosition: Int, isExpanded: Boolean, igBtn: View)

        fun childItemClick(groupPosition: Int, childPosition: Int, isLastChild: Boolean, igBtn: View)
    }

    /**
     * Only the reference is swapped; the built-in groups and the offsets are recomputed from s on
     * the next query, and notifyDataSetChanged makes the list redraw.
     */
    fun refreshAdapter(s: StarsChaps) {
        this.chaps = s
        notifyDataSetChanged()
    }
}
