/*
 * Shows a vertical list of chapter titles from a string array. Each row gets a 1-based number and
 * the same font, which is loaded once per adapter. Taps and long presses pass the row's current
 * position and view to MyAdapterClickListner.
 */
package ing.galgaev.quran.adapters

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

class CommonListGlaviRecyclerAdapter(private val ctx: Context, private val glavi: Array<String>, val clickPeredast: MyAdapterClickListner) : RecyclerView.Adapter<CommonListGlaviRecyclerAdapter.ViewHolder>() {
    /**
     * Nullable; loaded once and shared by every row the adapter creates.
     */
    val tf: Typeface? = MFont.create(ctx, "fonts/Ru_6.ttf")

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.common_list_item_chapter, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.textChapShort.text = Html.fromHtml(glavi[i])
        // The index is shown 1-based: the title at index 0 is shown as chapter 1.
        viewHolder.textNumber.text = (i + 1).toString()
    }

    override fun getItemCount(): Int {
        return glavi.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textNumber: TextView = itemView.findViewById(R.id.tvChapNumber)
        val textChapShort: TextView = itemView.findViewById(R.id.tvChapShort)

        /**
         * layoutPosition is read at click time, not at bind time. That keeps listeners set once in
         * init correct after rows are recycled or moved.
         */
        private val clickListener = View.OnClickListener { view -> clickPeredast.simpleClick(layoutPosition, view) }
        private val longClickListener = View.OnLongClickListener { view ->
            clickPeredast.longClick(layoutPosition, view)
            // Returning false leaves the long press unconsumed, so the view may also deliver a
            // normal click when the finger is lifted.
            false
        }

        init {
            textNumber.setTypeface(tf)
            textChapShort.setTypeface(tf)
            itemView.setOnLongClickListener(longClickListener)
            itemView.setOnClickListener(clickListener)
        }
    }
}
