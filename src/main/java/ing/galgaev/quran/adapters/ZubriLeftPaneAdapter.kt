/*
 * Fills a RecyclerView with one header and the fixed rows that rowsLoad adds in init. The header
 * holds a random aya, and each later position maps to the panel one place back in list. Each row
 * holder shares one click listener. The listener reads the Panel that onBindViewHolder put in the
 * row's tag, hands it to QNaizust, and then rebinds the rows so that switch check boxes show the
 * stored state again.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.Panel
import java.util.Random

/**
 * The left panel of the memorising screen (QNaizust): a header with a random aya, then group
 * titles and rows. Every row tap goes to QNaizust.clickLeftDrawerLayout, which does the work and
 * closes the panel. Rows whose key is a visibility switch show its state from pref_Quran_Zubri.
 */
class ZubriLeftPaneAdapter(private val root: QNaizust) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(root)
    private val list = ArrayList<Panel>()
    /**
     * The header picks one entry at random and parses it as HTML, so this array must not be empty:
     * nextInt needs a positive bound.
     */
    private val ayaLeftPanel: Array<String> = root.resources.getStringArray(R.array.aya_leftPanel)
    /**
     * The adapter only reads this file, to tick check boxes. The writes are made by the handler in
     * QNaizust, and the rebind in clickListener is what makes them visible.
     */
    private val sPref: SharedPreferences = root.getSharedPreferences("pref_Quran_Zubri", Context.MODE_PRIVATE)

    init {
        // The order of the adds is the display order, and getItemCount follows the list size.
        // Adding a row here is enough for it to appear.
        rowsLoad()
    }

    /**
     * The rows QNaizust.clickLeftDrawerLayout handles.
     */
    private fun rowsLoad() {
        // Quran Group
        list.add(Panel.QURAN_GROUP)
        list.add(Panel.QURAN_MUSHAF)
        list.add(Panel.QURAN_AYA_IMAGE)
        list.add(Panel.QURAN_TJVD_RULES)
        list.add(Panel.QURAN_MODE_PAGE)
        list.add(Panel.QURAN_MODE_PLAYER)
        list.add(Panel.QURAN_PLAYER_PANEL_SHOW)
        list.add(Panel.QURAN_PLAYER_PANEL_CHANGE)
        list.add(Panel.BOOKMARKS)
        // Translate Group
        list.add(Panel.TRANSLATION_GROUP)
        list.add(Panel.TRANSLATION_VERSION)
        // Add more
        list.add(Panel.MORE_SETTINGS_GROUP)
        list.add(Panel.INTERFACE_THEME)
        list.add(Panel.INTERFACE_DAY_NIGHT)
        list.add(Panel.INTERFACE_BACKGROUND)
        list.add(Panel.QURAN_FONT_SETUP)
        list.add(Panel.SETTINGS)
        list.add(Panel.SETTINGS_MAIN)
        list.add(Panel.MORE_SETTINGS)
        list.add(Panel.HOW_USE_VIDEO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only position 0 gets type 0 (see getItemViewType), so exactly one header holder is
        // inflated per bind of that position.
        if (viewType == 0) {
            val hHolder = mInflater.inflate(R.layout.listmix_leftpanel_header, parent, false)
            return HeadHolder(hHolder)
        }
        val v = mInflater.inflate(R.layout.listmix_leftpanel_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Adapter position 0 is the header, so panel rows are offset by one into list.
        if (position == 0) {
            (holder as HeadHolder).tvHeadTitle.text =
                Html.fromHtml(ayaLeftPanel[Random().nextInt(ayaLeftPanel.size)], Html.FROM_HTML_MODE_LEGACY)
            return
        }
        val objHolder = holder as ViewHolder
        // For example, position 1 gives list[0] (QURAN_GROUP), and the last position, list.size,
        // gives the last row added (HOW_USE_VIDEO).
        val panel = list[position - 1]
        // The tag is set on every bind because holders are recycled, and clickListener casts it
        // back to Panel.
        objHolder.itemViews.tag = panel

        // A group title hides the item part. The click listener is attached to itemViews, so group
        // rows cannot be tapped.
        if (panel.group_type == 1) {
            objHolder.itemViews.visibility = View.GONE
            objHolder.groupViews.visibility = View.VISIBLE
            objHolder.tvGroupName.text = root.getString(panel.id_title)
            return
        }
        // Both visibilities are set on each bind because a recycled holder may last have shown a
        // group title.
        objHolder.groupViews.visibility = View.GONE
        objHolder.itemViews.visibility = View.VISIBLE
        objHolder.itemViews.contentDescription = root.getString(panel.id_title)
        objHolder.icon.setImageResource(panel.id_icon)
        objHolder.tvItemName.text = root.getString(panel.id_title)
        // This is a substring test on the key. A key with no stored value shows an unticked box.
        if (panel.prefKey.contains("VisibilityChb")) {
            objHolder.checkBox.visibility = View.VISIBLE
            objHolder.checkBox.isChecked = sPref.getBoolean(panel.prefKey, false)
        } else {
            objHolder.checkBox.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // One more than the rows, for the header.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * The range starts at 1, so the header is not rebound and its random aya stays unchanged. The
     * count list.size covers positions 1..list.size, which are all the rows.
     */
    private val clickListener = View.OnClickListener { v ->
        root.clickLeftDrawerLayout(v.tag as Panel)
        // A switch row changes its own preference, so the rows are bound again.
        notifyItemRangeChanged(1, list.size)
    }

    inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeadTitle: TextView = itemView.findViewById(R.id.tvHeaderTitle)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val groupViews: LinearLayout = itemView.findViewById(R.id.linGroup)
        val itemViews: RelativeLayout = itemView.findViewById(R.id.rlAll_Items)
        val icon: ImageView = itemView.findViewById(R.id.iconLMlleftPanel)
        val tvItemName: TextView = itemView.findViewById(R.id.tvLMlleftPanel)
        val tvGroupName: TextView = itemView.findViewById(R.id.tvGroupName)
        val checkBox: CheckBox = itemView.findViewById(R.id.cbPanel_LM)

        init {
            itemViews.setOnClickListener(clickListener)
        }
    }
}
