/*
 * Backs a ListView in which every three consecutive entries of hadis make one item, and the views
 * named for Arabic and Russian show the second and third entries. The Arabic-named view gets the
 * Quran font at 22sp once per inflated view. A counter comes from the CounterItem at the same
 * position in hadisParts, which must hold at least getCount entries. Views are reused through a
 * holder stored in the view's tag.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.CounterItem
import java.util.ArrayList

class HadisNaizustListAdapter(private var ctx: Context, private var hadis: Array<String>, private var hadisParts: ArrayList<CounterItem>) : BaseAdapter() {
    private val tf: Typeface? = MFont.create(ctx, "fonts/Quran_1.ttf")

    private val mInflater = LayoutInflater.from(ctx)

    /**
     * Integer division drops leftover strings: 10 entries give 3 rows.
     */
    override fun getCount() = hadis.size / 3
    override fun getItem(position: Int) = position
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // Lookups and font setup run only on first inflation; recycled views take the holder back
        // from the tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.hadis_zubri_list_item, null)

            holder = ViewHolder()
            holder.textCounter = view.findViewById(R.id.tvCounter)
            holder.textNumber = view.findViewById(R.id.tvChapNumber)
            holder.HadiZ_Ar = view.findViewById(R.id.tvHadiZ_ar)
            holder.HadiZ_Ar.typeface = tf
            holder.HadiZ_Ar.textSize = 22f
            holder.HadiZ_Ru = view.findViewById(R.id.tvHadiZ_ru)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as HadisNaizustListAdapter.ViewHolder
        }
        // Pre-increments read offsets 1 and 2 of the triple, so offset 0 is never shown. For
        // example, position 2 reads indices 7 and 8.
        var i = position * 3
        view.setBackgroundColor(Color.TRANSPARENT)
        val counter = hadisParts[position].counter
        // A counter of zero or less shows as blank.
        holder.textCounter.text = if (counter > 0) counter.toString() else ""
        holder.HadiZ_Ar.text = Html.fromHtml(hadis[++i], 0)
        holder.HadiZ_Ru.text = Html.fromHtml(hadis[++i], 0)
        holder.textNumber.text = (position + 1).toString()
        // The tags expose this row's CounterItem and the whole list to code that reads the views'
        // tags.
        holder.textCounter.tag = hadisParts[position]
        holder.textNumber.tag = hadisParts
        return view
    }

    class ViewHolder {
        lateinit var textCounter: TextView
        lateinit var HadiZ_Ar: TextView
        lateinit var HadiZ_Ru: TextView
        lateinit var textNumber: TextView
    }
}
