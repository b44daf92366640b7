/*
 * Displays one month of prayer times as a scrollable table, one row per entry of the given list.
 * Each row is numbered from one by its position, and its six time columns are filled from
 * Lamz.timeFormat with a fixed index from 0 to 5. Even rows get a half-transparent background, and
 * the row whose position equals today's day of month minus one is highlighted instead.
 */
package ing.galgaev.lamaz.ui.mounth

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.quran.R

import java.util.Calendar

/**
 * Assumes list index 0 is the first day of the month, since both the row label and today's
 * highlight are derived from position alone.
 */
class TimeMonthAdapter(private var ctx: Context, private val list: List<Lamz.SolatDay>) :
        RecyclerView.Adapter<TimeMonthAdapter.ViewHolder>() {
    private val mTypedValue = TypedValue()
    /**
     * Zero-based day of month, captured once in init; it is not refreshed if the date changes
     * while the adapter is alive.
     */
    private var nowDay: Int = 0

        class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum = itemView.findViewById<TextView>(R.id.tv_date)
        val tvFadjr = itemView.findViewById<TextView>(R.id.tv_fadjr)
        val tvSunrise = itemView.findViewById<TextView>(R.id.tv_sunrise)
        val tvDhuhr = itemView.findViewById<TextView>(R.id.tv_dhuhr)
        val tvAsr = itemView.findViewById<TextView>(R.id.tv_asr)
        val tvMahrib = itemView.findViewById<TextView>(R.id.tv_maghrib)
        val tvIsha = itemView.findViewById<TextView>(R.id.tv_isha)

        private val clickListener = View.OnClickListener {
        }

         private val longClickListener = View.OnLongClickListener {
            return@OnLongClickListener true
        }

        init {
            itemView.setOnLongClickListener(longClickListener)
            itemView.setOnClickListener(clickListener)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.lamz_time_month_item, viewGroup, false)
        return ViewHolder(view)
    }


    init {
        var mCalendar = Calendar.getInstance()
        // Example: on the 15th, DAY_OF_MONTH is 15, so nowDay is 14 and the row labelled "15" is
        // highlighted.
        nowDay = mCalendar.get(Calendar.DAY_OF_MONTH) - 1

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val day = list[position]
        viewHolder.tvNum.text = (position + 1).toString()
        viewHolder.tvFadjr.text = Lamz.timeFormat(day, 0)
        viewHolder.tvSunrise.text = Lamz.timeFormat(day, 1)
        viewHolder.tvDhuhr.text = Lamz.timeFormat(day, 2)
        viewHolder.tvAsr.text = Lamz.timeFormat(day, 3)
        viewHolder.tvMahrib.text = Lamz.timeFormat(day, 4)
        viewHolder.tvIsha.text = Lamz.timeFormat(day, 5)
        // Recycled views keep their previous background, so odd rows must be cleared explicitly
        // with 0 rather than left alone.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.color.lamz_transparent_half)
        } else {
            viewHolder.itemView.setBackgroundResource(0)
        }
        // today's row is highlighted
        if (nowDay == position) {
            // Applied after the striping, so it overrides the even-row color on today's row.
            viewHolder.itemView.setBackgroundResource(R.color.lamz_compass_stroke)
        }
        val size = list.size
        "$size размер $position"    }


}
