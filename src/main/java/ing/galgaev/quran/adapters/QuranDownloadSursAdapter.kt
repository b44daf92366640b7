/*
 * Shows SelectableRowItem entries as checkboxes labelled with a one-based position and a name.
 * Each click writes the checkbox state back into its item, so callers can read the selections from
 * loadsurList.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox

import ing.galgaev.quran.R
import ing.galgaev.quran.objects.SelectableRowItem

class QuranDownloadSursAdapter(
        private val ctx: Context,
        i: Int,
        loadsurList: List<Any>) : ArrayAdapter<Any>(ctx, i, loadsurList) {
    /**
     * getView reads rows from this copy, while getCount comes from ArrayAdapter's own list, so the
     * two must stay the same length.
     */
    val loadsurList: ArrayList<Any> = ArrayList()
    init {
        this.loadsurList.addAll(loadsurList)
    }

    private class ViewHolder {
        lateinit var cbName: CheckBox

    }

    /**
     * The item is taken from the tag rather than captured, so one listener serves whichever item a
     * recycled row is showing.
     */
    private val cbClickListner = View.OnClickListener { v: View ->
        val cb = v as CheckBox
        val item = cb.tag as SelectableRowItem
        item.isSelected = cb.isChecked
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var viewMainView = convertView
        if (viewMainView == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            viewMainView = inflater.inflate(
                    R.layout.quran_download_audio_sura_item,
                    null)
            holder = ViewHolder()
            holder.cbName = viewMainView.findViewById(R.id.checkBox1)
            viewMainView.tag = holder
            // The listener is attached only once per inflated view; the tag set on every bind
            // decides which item it updates.
            holder.cbName.setOnClickListener(cbClickListner)
        } else {
            holder = viewMainView.tag as ViewHolder
        }
        val item = loadsurList[position] as SelectableRowItem
        // For example, pos 0 with name "Al-Fatiha" is shown as "1 Al-Fatiha".
        holder.cbName.text = "${item.pos + 1} ${item.name}"
        holder.cbName.isChecked = item.isSelected

        holder.cbName.tag = item
        return viewMainView!!
    }
}
