/*
 * Fills a month grid with day cells for either a Gregorian or a Hijri (Umm al-Qura) calendar. It
 * adds leading empty cells so the first day lands in its weekday column. Each cell shows the day
 * number, highlights today and marks some Hijri holidays with a background and a description
 * string in the text view's tag. Holiday checks always use Hijri dates, even when the grid shows
 * Gregorian days.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.objects.CalendarItem

import java.util.Calendar

class CalendarAdapter(private val ctx: Context, private var items: ArrayList<CalendarItem?>, private val isHijra: Boolean) : BaseAdapter() {

    private val mInflater: LayoutInflater = LayoutInflater.from(ctx)
    /**
     * workDate holds the cell currently being bound and is reused or replaced on each getView.
     * actualDate is "today", fixed when the adapter is created.
     */
    private var workDate: Calendar
    private var actualDate: Calendar

    /**
     * Example: if the first item's grid position is 3 and the month has 30 items, the count is 33,
     * and cells 0 to 2 stay blank.
     */
    override fun getCount(): Int {
        return items.size + posInWeekDay
    }

    override fun getItem(i: Int): CalendarItem? {
        return items[0]
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    /**
     * A null list is ignored and the current data is kept.
     */
    fun updateData(items: ArrayList<CalendarItem?>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    /**
     * Requires a non-empty list with a non-null first item; otherwise it throws.
     */
    private val posInWeekDay: Int
        get() {
            val item = items[0]
            return item!!.getGridPos()
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Tags, backgrounds and text are reset before anything else, because a recycled view may
        // still carry the previous day's state.
        convertView = if (convertView == null) mInflater.inflate(R.layout.calender_date_item, parent, false) else convertView
        convertView.tag = null
        val treckItem = convertView.findViewById<TextView>(R.id.tvOneDate)
        treckItem.setBackgroundResource(0)
        convertView.setBackgroundResource(0)
        treckItem.text = ""
        val posInWeekDay = posInWeekDay
        if (position < posInWeekDay) return convertView //ничего кроме нулей вначале нет
        val item = items[position - posInWeekDay]
        // The cell tag holds its CalendarItem; blank leading cells keep a null tag.
        convertView.tag = item
        // In Hijri mode a new Hijri calendar replaces workDate, so day fields are read in Hijri.
        // In Gregorian mode the same instance is just moved to the item's time.
        if (isHijra) workDate=UtilsTime.getHijraCalendar(item!!.getMilliseconds())
        else workDate.setTimeInMillis(item!!.getMilliseconds())
        convertView.setBackgroundResource(DEF_BACK)
        treckItem.setTextColor(Color.BLACK)
        // Year and day of year are compared in the same calendar system as the grid. This works
        // because actualDate was built to match isHijra.
        if (workDate.get(Calendar.YEAR) == actualDate.get(Calendar.YEAR)
                && workDate.get(Calendar.DAY_OF_YEAR) == actualDate.get(Calendar.DAY_OF_YEAR)) {
            treckItem.setTextColor(ContextCompat.getColor(ctx, R.color.today))
            treckItem.setBackgroundResource(R.drawable.day_today)
        }
        treckItem.tag = null

        // Hijri months are zero-based: 9 Shawwal, 0 Muharram, 11 Dhu al-Hijjah
        if (isDayS(item, 9, 1)) setDayDescription(treckItem, R.drawable.day_show, ctx.getString(R.string.date_fitr))
        // These run after the today highlight, so on a holiday the holiday background replaces the
        // today background. The text colour stays.
        if (isDayS(item, 0, 10)) setDayDescription(treckItem, R.drawable.day_show2, ctx.getString(R.string.date_ashura)) else if (isDayS(item, 11, 9)) setDayDescription(treckItem, R.drawable.day_show3, ctx.getString(R.string.date_arafa)) else if (isDayS(item, 11, 10)) setDayDescription(treckItem, R.drawable.day_show, ctx.getString(R.string.date_adha)) else if (isDayS(item, 11, 10, 11, 12, 13)) setDayDescription(treckItem, R.drawable.day_show2, ctx.getString(R.string.date_tashrik))
        treckItem.text = workDate[Calendar.DAY_OF_MONTH].toString()
        return convertView
    }

    private fun setDayDescription(view: TextView, resId: Int, description: String) {
        view.setBackgroundResource(resId)
        view.tag = description
    }

    /**
     * Returns true if the item falls on the given month and on any of the listed days. In
     * Gregorian mode the local copy is converted to Hijri, so holiday checks never depend on the
     * displayed calendar.
     */
    private fun isDayS(item: CalendarItem?, month: Int, vararg days: Int): Boolean {
        var workDate = workDate
        if (!isHijra) workDate=UtilsTime.getHijraCalendar(item!!.getMilliseconds())
        for (day in days) if (workDate.get(Calendar.MONTH) == month && workDate.get(Calendar.DAY_OF_MONTH) == day) return true
        return false
    }

    companion object {
        private const val DEF_BACK = R.color.aslan_theme_color_trsprnt_5
    }

    init {
        workDate = Calendar.getInstance()
        actualDate = if (isHijra) UmmalquraCalendar() else Calendar.getInstance()
        Log.d("myLogs", " isHijra " + isHijra + " items grid " + items.size)
    }
}
