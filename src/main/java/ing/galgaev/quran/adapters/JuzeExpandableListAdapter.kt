/*
 * Feeds an expandable list with one group per juz and a list of children per group. Group rows are
 * labelled with a juz string plus the one-based group number. Child rows show the child's name and
 * icon. They also show an optional sura/aya label taken from a flat string array indexed as
 * group*10+child. A non-empty "sura,aya" entry is parsed and turned into coloured HTML from the
 * sura title lists.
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
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.objects.JuzeChild
import ing.galgaev.quran.objects.JuzeGroup

/**
 * Items in groupsList are cast to JuzeGroup wherever they are read, so the list must hold only
 * JuzeGroup objects.
 */
class JuzeExpandableListAdapter(
        private val ctx: Context,
        private val groupsList: ArrayList<*>
) : BaseExpandableListAdapter() {
    // Entries of the form "sura,aya", or empty
    private val rubNames: Array<String> = ctx.resources.getStringArray(R.array.Rub)

    override fun getGroupCount(): Int {
        return groupsList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return (groupsList[groupPosition] as JuzeGroup).spisokChildov.size
    }

    override fun getGroup(groupPosition: Int): JuzeGroup {
        return groupsList[groupPosition] as JuzeGroup
    }

    override fun getChild(groupPosition: Int, childPosition: Int): JuzeChild {
        return (groupsList[groupPosition] as JuzeGroup).spisokChildov[childPosition] as JuzeChild
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Ids are positional, which stays consistent only while the groups and their children are not
     * reordered.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?,
                              parent: ViewGroup): View {

        var convertView = convertView
        if (convertView == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            convertView = inflater.inflate(R.layout.juze_group_view, null)

        }

        val rgroup = convertView!!.findViewById<TextView>(R.id.textGroup)
        // Groups are numbered from 1, so group position 0 is labelled with the juz string followed
        // by 1.
        val no = convertView.context.getString(R.string.juz) + (groupPosition + 1)
        rgroup!!.text = no

        return convertView
    }


    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


    /**
     * Keeps the child row's views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        lateinit var txtTitle: TextView
        lateinit var txtName: TextView
        lateinit var imageView: ImageView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?,
                              parent: ViewGroup): View {
        val child = getChild(groupPosition, childPosition)

        var convertView = convertView
        val holder: ViewHolder
        val infalInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (convertView == null) {

            convertView = infalInflater.inflate(R.layout.juze_child_view, null)
            holder = ViewHolder()

            holder.txtTitle = convertView!!.findViewById(R.id.tvJuze)
            holder.txtName = convertView.findViewById(R.id.tvJuzeName)
            holder.imageView = convertView.findViewById(R.id.iconJuze)
            convertView.tag = holder
        } else
            holder = convertView.tag as ViewHolder


        holder.txtTitle.text = child.juzeName
        holder.imageView.setImageResource(child.image)


        var pr: String
        // The array is laid out as ten slots per group: group 1, child 3 reads index 13.
        val ij = groupPosition * 10 + childPosition

        pr = rubNames[ij]
        // Visibility is set in both branches, so a recycled row never keeps a label or hidden
        // state from its previous child.
        if (pr.length == 0) {
            holder.txtName.visibility = android.view.View.GONE
        } else {
            holder.txtName.visibility = android.view.View.VISIBLE
            // An entry like "2,142" splits at the comma into sura 2 and aya 142.
            var r = pr.indexOf(",")
            var s = pr.substring(0, r)
            val surah = Integer.parseInt(s)
            s = pr.substring(r + 1, pr.length)
            val ayaNum = Integer.parseInt(s)

            val nameSurah = getName(surah, ayaNum)
            // The font tags built by getName are rendered as colours and bold/italic here.
            holder.txtName.text = Html.fromHtml(nameSurah, Html.FROM_HTML_MODE_LEGACY)
        }

        return convertView
    }

    /**
     * Combines the transliterated sura title, its translated title and the aya number into one
     * HTML string, each part with its own colour.
     */
    private fun getName(surah1: Int, ayaNum: Int): String {

        var sr: String?

        val l = KoranResInst.getInstance(ctx).sursTitlesTransliteration
        // The sura number is one-based, so sura 2 reads index 1 of the title list; the translated
        // titles below use the same index.
        sr = l[surah1 - 1]


        sr = "<font color=\"#1e7800\"><b>" + sr + "</b></font>"

        var ru = KoranResInst.getInstance(ctx).sursTitlesPerevod[surah1 - 1]

        ru = " - <font color=\"#d2691e\">$ru</font>"


        var ay = "$ayaNum"

        ay = " : <font color=\"#007564\"><b><i>$ay</i></b></font>"

        val rezult = "$sr$ru$ay"

        return rezult
    }


}
