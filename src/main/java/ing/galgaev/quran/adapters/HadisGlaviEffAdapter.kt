/*
 * Shows a numbered list of chapter titles, given as HTML strings, in a custom font. A tap opens
 * HadisNavaviActivity and a long press opens HadisZubriActivity; both get the row's position as
 * the "page" extra.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.activity.HadisZubriActivity
import ing.galgaev.quran.menu.MFont

class HadisGlaviEffAdapter(private val ctx: Context, private val glavi: Array<String>) : RecyclerView.Adapter<HadisGlaviEffAdapter.ViewHolder>() {
    /**
     * Loaded once per adapter and shared by every holder; it may be null, which leaves the view's
     * default font.
     */
    private val tf: Typeface? = MFont.create(ctx, "fonts/Ru_6.ttf")

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.hadis_list_item_chapter, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: HadisGlaviEffAdapter.ViewHolder, position: Int) {
        // The flags argument 0 is legacy HTML mode; this overload needs API 24.
        viewHolder.textChapShort.text = Html.fromHtml(glavi[position], 0)
        // The shown number is 1-based.
        viewHolder.textNumber.text = (position + 1).toString()
    }

    override fun getItemCount() = glavi.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textNumber: TextView = itemView.findViewById(R.id.tvChapNumber)
        private var clickListener = View.OnClickListener {
            val i = Intent(ctx, HadisNavaviActivity::class.java)
            // layoutPosition is zero-based, so the row labelled "1" sends page 0.
            i.putExtra("page", layoutPosition)
            ctx.startActivity(i)
        }

        private var longClickListener = View.OnLongClickListener {
            val i = Intent(ctx, HadisZubriActivity::class.java)
            i.putExtra("page", layoutPosition)
            ctx.startActivity(i)
            // Returning true consumes the long press, so the tap listener does not fire as well.
            true
        }
        val textChapShort: TextView = itemView.findViewById(R.id.tvChapShort)

        init {
            textNumber.typeface = tf
            textChapShort.typeface = tf
            itemView.setOnLongClickListener(longClickListener)
            itemView.setOnClickListener(clickListener)
        }
    }
}
