/*
 * Backs an ExpandableListView of starred verses. Each StarsGroup row shows its HTML name in bold,
 * using a font loaded once, and each StarsChild row shows the Arabic text plus the HTML
 * translation and tafsir. Views are inflated only when no convertView is supplied, and their
 * content is filled again on every call. myRefreshAdapter swaps in a new group list and redraws
 * everything. The tafsir text gets a touch listener that finds the link span under the finger and
 * fires it on release.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup

class QuranStarsExpListAdapter(private val context: Context, private var groups: ArrayList<StarsGroup>) : BaseExpandableListAdapter() {

    /**
     * Loaded once at construction and reused for every group header; child rows load their Arabic
     * font separately on each bind.
     */
    private val tf: Typeface?

    init {
        this.tf = MFont.create(context, "fonts/Ru_13.ttf")
    }

    /**
     * Replaces the reference rather than the contents, so later edits to the old list no longer
     * reach the adapter.
     */
    fun myRefreshAdapter(groups: ArrayList<StarsGroup>){
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].childs[childPosition]
    }

    /**
     * Ids are positions within their parent, so they repeat across groups and shift when the list
     * is replaced.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is offered; only a null convertView costs an inflation.
        var convertView = convertView
        val iSC = getChild(groupPosition, childPosition) as StarsChild

        if (convertView == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.stars_quran_child_item, null)
        }

        val tvArabic = convertView!!.findViewById<TextView>(R.id.tvArabicStar)
        val tvPerevod = convertView.findViewById<TextView>(R.id.tvPerevodStar)
        val tvTafsir = convertView.findViewById<TextView>(R.id.tvTafsirStar)

        tvArabic.typeface = MFont.create(context, "fonts/Quran_1.ttf")

        tvArabic.text = iSC.aya
        tvPerevod.text = Html.fromHtml(iSC.perevod, Html.FROM_HTML_MODE_LEGACY)
        tvTafsir.text = Html.fromHtml(iSC.tafsir, Html.FROM_HTML_MODE_LEGACY)
        // Attaches the shared span-aware listener so that links produced by Html.fromHtml in the
        // tafsir respond to taps.
        tvTafsir.setOnTouchListener(clickListener)
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].childs.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val groupItem = getGroup(groupPosition) as StarsGroup

        if (convertView == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.stars_quran_group_item, null)
        }

        val tv = convertView!!.findViewById<TextView>(R.id.tv_stars_group_name)
        tv.setTypeface(tf, Typeface.BOLD)

        // This parses the name in two passes. The first decodes escaped markup into text, and the
        // second renders that text. For example, "&lt;b&gt;Name&lt;/b&gt;" becomes "<b>Name</b>"
        // and then a bold "Name".
        tv.text = Html.fromHtml(Html.fromHtml(groupItem.name, Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY)
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Created during construction like the other properties, so it exists before any child view is
     * bound; maps a touch to a character offset and looks for a ClickableSpan there.
     */
    private val clickListener = View.OnTouchListener { v, event ->
        val widget = v as TextView
        val text = widget.text
        // Wraps the shown text as a Spannable so getSpans can query the spans it carries.
        val stext = Spannable.Factory.getInstance()
                .newSpannable(text)
        var link: Array<ClickableSpan>
        val action = event.action

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Converts the touch from view space to layout space by subtracting padding and adding
            // scroll. Example: a touch at (50, 30) with left padding 8, top padding 4 and no
            // scroll becomes (42, 26).
            var x = event.x.toInt()
            var y = event.y.toInt()

            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            // Finds the text line under y, then the character offset nearest x on that line.
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            link = stext.getSpans(off, off, ClickableSpan::class.java)

            // Consuming DOWN on a link keeps the following UP coming to this listener, and onClick
            // runs only on UP, so one press fires the link once.
            if (link.size != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(v)
                }
                return@OnTouchListener true;
            }
        }
        // Touches away from any link, and actions other than DOWN or UP, are left unconsumed so
        // the list can handle them.
        false
    }

}
