/*
 * Shows Star objects in a RecyclerView, one row each, with the row's 1-based position and the
 * star's name parsed as HTML. Both texts use one font loaded per adapter. Clicks and long clicks
 * go to the MyAdapterClickListner with the row's position, and each row's tag holds its bound
 * Star.
 */
package ing.galgaev.quran.stars.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.Star

class CommonStarsListAdapter(ctx: Context, private var starList: List<Star>, private val clickListener: MyAdapterClickListner) : RecyclerView.Adapter<CommonStarsListAdapter.ViewHolder>() {
    private val tf: Typeface

    init {
        // The font is loaded once here, so every ViewHolder shares the same Typeface instead of
        // loading it for each row.
        tf = MFont.create(ctx, "fonts/Ru_6.ttf")
    }

    fun myRefreshAdapter(stars: List<Star>) {
        starList = stars
        // There is no per-item diff, so every visible row is rebound against the new list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.common_list_item_chapter, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {

        // Names are parsed as HTML, so any markup in them becomes styled text rather than literal
        // tags.
        viewHolder.textChapShort.text = Html.fromHtml(starList[i].name, Html.FROM_HTML_MODE_LEGACY)
        // Positions start at 0, so the first row shows 1 and the fifth shows 5.
        viewHolder.textNumber.text = (i+1).toString()

        // The tag lets code that holds only the row view get back its Star.
        viewHolder.itemView.tag = starList[i]
    }

    override fun getItemCount(): Int {
        return starList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textNumber: TextView
        /**
         * layoutPosition is read when the click happens, not at bind time, so it gives the row's
         * current place in the laid-out list.
         */
        private val clickListener = View.OnClickListener { view -> this@CommonStarsListAdapter.clickListener.simpleClick(layoutPosition, view) }
        private val longClickListener = View.OnLongClickListener { v ->
            this@CommonStarsListAdapter.clickListener.longClick(layoutPosition, v)
            // Returning true consumes the long press, so simpleClick does not fire on
            // release.
            true
        }
        lateinit var textChapShort: TextView
            private set

        init {

            textNumber = itemView.findViewById<View>(R.id.tvChapNumber) as TextView
            textNumber.typeface = tf

            textChapShort = itemView.findViewById<View>(R.id.tvChapShort) as TextView
            textChapShort.typeface = tf

            itemView.setOnLongClickListener(longClickListener)
            itemView.setOnClickListener(clickListener)
        }


    }
}
