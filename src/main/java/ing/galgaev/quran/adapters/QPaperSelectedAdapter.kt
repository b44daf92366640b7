/*
 * Lists the mushaf variants as rows, tinting each icon with its own colour and highlighting the
 * row whose number is saved in preferences. Row positions map to stored numbers through mushafPos.
 * A tap writes that number under mushaf_ver, updates savedMushafNum and redraws every row, so the
 * highlight moves to the tapped row.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R

class QPaperSelectedAdapter(ctx: Context) : RecyclerView.Adapter<QPaperSelectedAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater
    private var titles: Array<String>
    private val colors: Array<Int>
    private var sPref: SharedPreferences
    private var savedMushafNum: Int = 0
    /**
     * Maps row index to stored number: row 0 stores 1, row 1 stores 9 and row 2 stores 7. titles,
     * mushafPos and colors share the same index, so the string array must have no more than eight
     * entries.
     */
    private val mushafPos = intArrayOf(1, 9, 7, 3, 6, 8, 4, 5)


    init {
        mInflater = LayoutInflater.from(ctx)

        sPref = ctx.getSharedPreferences("pref_QuranPapper", Context.MODE_PRIVATE)
        titles = ctx.resources.getStringArray(R.array.page_mushaf_choose)

        // With nothing saved, 9 is used, which highlights row 1.
        savedMushafNum = sPref.getInt("mushaf_ver", 9)
        colors = arrayOf(R.color.font_3, R.color.baseIcons, R.color.font_16, R.color.font_10,
                R.color.font_7, R.color.font_1, R.color.font_0, R.color.font_14)
    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = mInflater.inflate(R.layout.quran_mushaf_choose_item, parent, false)
        return ViewHolder(view)
    }

    // total number of rows
    override fun getItemCount(): Int {
        return titles.size
    }


    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.iv_mushaf_item)
            private set
        var textView: TextView = itemView.findViewById(R.id.tv_mushaf_title)
            private set
        val root: ViewGroup = itemView.findViewById(R.id.root_layout)

        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // adapterPosition is NO_POSITION once the holder is no longer tied to a row, and
                // such taps are ignored.
                if (pos != RecyclerView.NO_POSITION) clicked(pos)
            }
        }
    }


    // binds the data to the textview in each row
    override fun onBindViewHolder(h: ViewHolder, position: Int) {
        if (savedMushafNum == mushafPos[position]) {
            h.root.setBackgroundResource(R.drawable.quran_chap_last_sura)
        } else {
            // The highlight is cleared explicitly because a recycled holder may still carry it
            // from another row.
            h.root.setBackgroundColor(0)
        }


        val color = ContextCompat.getColor(h.imageView.context, colors[position])
        h.imageView.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        h.textView.text = Html.fromHtml(titles[position], 0)
    }

    // stores the chosen mushaf version and redraws the list
    private fun clicked(position: Int) {
        val mushafNum = mushafPos[position]

        sPref.edit().putInt("mushaf_ver", mushafNum).apply()
        savedMushafNum = mushafNum
        // The whole list is refreshed because both the previously highlighted row and the new one
        // change.
        notifyDataSetChanged()

    }


}
