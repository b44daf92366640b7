/*
 * A month-grid calendar widget that shows either the Umm al-Qura (Hijri) or the Gregorian
 * calendar, toggled by a switch or by tapping the title. Creating the view inflates the layout,
 * binds the child views and builds the first month through setAdapter. Each rebuild copies the
 * active calendar into makeItems, which lists one CalendarItem per day and then refreshes the
 * header. The prev/next buttons move both calendars by one month and push fresh items to the
 * existing adapter. Tapping a day highlights it and shows its Hijri and Gregorian dates.
 */
package ing.galgaev.quran.saview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.CalendarAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.objects.CalendarItem
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : LinearLayout(context, attrs), View.OnClickListener
{

    // Indexed by season number: 0 summer, 1 fall, 2 winter, 3 spring.
    private val mRainbow = intArrayOf(R.color.summer, R.color.fall, R.color.winter, R.color.spring)
    // Maps a zero-based month to a season index into mRainbow, e.g. month 8 (September) gives 1,
    // fall, and month 0 (January) gives 2, winter.
    private val mMonthSeason = intArrayOf(2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2) // 0 .. 11 -> 0 .. 3

    // calendar
    private lateinit var calBuffer: Calendar
    // calBuffer holds a reference to one of these two objects rather than a copy, and the two are
    // moved separately, so each keeps its own month while the user switches between them.
    private lateinit var calHijra : UmmalquraCalendar
    private lateinit var calGrigorian : Calendar
    // The view starts in Hijri mode, and the switch is checked to match.
    private var isHijra = true

    // mViews
    private lateinit var btnPrev: ImageView
    private lateinit var btnNext: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvFriday: TextView
    private lateinit var tvSaturday: TextView
    private lateinit var tvSunday: TextView
    private lateinit var txtDate: TextView
    private lateinit var grid: GridView
    private lateinit var header: LinearLayout
    // background of the last selected day
    private var lastColor: Drawable? = ColorDrawable(0)
    private lateinit var tvDayDescription: TextView

    private lateinit var adapter: CalendarAdapter
    private var items = ArrayList<CalendarItem?>()
    // Points to the date text of the highlighted cell so its background can be restored when
    // another cell is selected.
    private var lastV: TextView? = null
    private lateinit var eventHandler: EventHandler

    interface EventHandler {}

    fun setEventHandler(eventHandler: EventHandler) {
        this.eventHandler = eventHandler
    }

    private fun setTitle(cal: Calendar) {
        val dateFormat = SimpleDateFormat("MMMM yyyy")
        val newTitle = if (isHijra) {
            UtilsTime.getDateHijraMY(txtDate.context, calHijra.timeInMillis)
        } else {
            dateFormat.format(cal.time)
        }
        txtDate.text = newTitle
    }

    private fun setSeasonColor(cal: Calendar) {
        if (isHijra) {
            header.setBackgroundColor(ContextCompat.getColor(context, R.color.hijra_week_day))
            tvFriday.setTextColor(Color.RED)
            tvSaturday.setTextColor(Color.RED)
            tvSunday.setTextColor(Color.BLACK)
        } else {
            // grigorian colors
            tvFriday.setTextColor(Color.BLACK)
            tvSaturday.setTextColor(Color.RED)
            tvSunday.setTextColor(Color.RED)

            val month = cal.get(Calendar.MONTH)
            val season: Int = mMonthSeason[month]
            val color = mRainbow[season]
            header.setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }

    // Runs from init. grid and txtDate must be bound before setAdapter, because makeItems ends by
    // writing the title into txtDate.
    private fun initControl(context: Context) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.control_calender, this)

        calGrigorian = Calendar.getInstance()
        calHijra = UmmalquraCalendar()
        logData(null)

        tvTitle = findViewById(R.id.tverTitle) as TextView
        tvDayDescription = findViewById(R.id.tvDayDescription) as TextView
        tvDayDescription.text = ""
        tvFriday = findViewById(R.id.tvWeekDayFri) as TextView
        tvSaturday = findViewById(R.id.tvWeekDaySatur) as TextView
        tvSunday = findViewById(R.id.tvWeekDaySun) as TextView
        setMainTitle()

        // swicth calendar
        val switch = findViewById(R.id.switchCalendar) as Switch
        switch.isChecked = isHijra
        // Switching mode rebuilds the whole adapter, because the flag is passed to its
        // constructor.
        switch.setOnCheckedChangeListener { _, isChecked ->
            isHijra = isChecked
            setMainTitle()
            // reset адаптер
            setAdapter()
        }
        // Tapping the title flips the switch, which fires the listener above.
        tvTitle.setOnClickListener {
            switch.isChecked = !isHijra
        }

        header = findViewById<LinearLayout>(R.id.calendar_header)

        // pick the active calendar
        getActualCaledar()
        // setSeasonColor needs header, so this call has to come after header is bound.
        setSeasonColor(calBuffer)

        btnPrev = findViewById<ImageView>(R.id.calendar_prev_button)
        btnPrev.setOnClickListener(this)
        btnNext = findViewById<ImageView>(R.id.calendar_next_button)
        btnNext.setOnClickListener(this)
        txtDate = findViewById<TextView>(R.id.calendar_date_display)
        grid = findViewById<GridView>(R.id.calendar_grid)

        setAdapter()

        grid.onItemLongClickListener = longClick

        grid.onItemClickListener = itemListener

        // Replaces the listener set above; returning true consumes every long press on the grid.
        grid.onItemLongClickListener = AdapterView.OnItemLongClickListener()
        { p0, p1, p2, p3 -> true }
    }

    private fun setMainTitle() {
        val id = if (isHijra) R.string.calendar_hijra else R.string.calendar_grigor
        tvTitle.text = tvTitle.context.getString(id)
    }

    private fun setViewHead(cal: Calendar) {
        logData(cal)
        setTitle(cal)
        setSeasonColor(cal)
    }

    // Logs the day, zero-based month and year of both calendars, plus those of cal when one is
    // given.
    private fun logData(cal: Calendar?) {
        val dayH = calHijra.get(Calendar.DAY_OF_MONTH)
        val mounth = calHijra.get(Calendar.MONTH)
        val yearHijra = calHijra.get(Calendar.YEAR)
        val dayG = calGrigorian.get(Calendar.DAY_OF_MONTH)
        val mounthG = calGrigorian.get(Calendar.MONTH)
        val yearG = calGrigorian.get(Calendar.YEAR)
        val newDate = cal?.let { " | Copy1of " + it.get(Calendar.DAY_OF_MONTH) + "." +
                it.get(Calendar.MONTH) + "." + it.get(Calendar.YEAR)
        }?:""
        Log.my("higra: $dayH.$mounth.$yearHijra | gregor: $dayG.$mounthG.$yearG$newDate")
    }

    private fun setAdapter() {
        getActualCaledar()
        // makeItems changes the calendar it receives, so passing a clone leaves the shared
        // calendar on its current day.
        items = makeItems(calBuffer.clone() as Calendar)
        adapter = CalendarAdapter(context, items, isHijra)
        grid.adapter = adapter
    }

    private fun getActualCaledar() {
        calBuffer = (if (isHijra) {
            calHijra
        } else {
            calGrigorian
        })
    }

    // diff is a month offset; the year wrap below only handles steps of one.
    fun setNewMonth(diff: Int) {
        Log.my("month change + $diff hijra now" + calHijra.get(Calendar.MONTH))
        // keep the day valid before the month changes
        if (calHijra.get(Calendar.DAY_OF_MONTH) > 29)
                calHijra.set(Calendar.DAY_OF_MONTH, 29)

        when {
            // The last month is index 11 and the first is index 0; the year is changed by hand at
            // these edges.
            diff > 0 && calHijra.get(Calendar.MONTH) == Calendar.DECEMBER -> { // last month: go to next year
                calHijra.set(Calendar.YEAR, calHijra.get(Calendar.YEAR) + 1)
                calHijra.set(Calendar.MONTH, Calendar.JANUARY)
            }
            diff < 0 && calHijra.get(Calendar.MONTH) == Calendar.JANUARY -> { // first month: go to previous year
                calHijra.set(Calendar.YEAR, calHijra.get(Calendar.YEAR) - 1)
                calHijra.set(Calendar.MONTH, Calendar.DECEMBER)
            }
            else -> calHijra.set(Calendar.MONTH, calHijra.get(Calendar.MONTH) + diff)
        }
        // add carries into the year by itself, so the Gregorian calendar needs no wrap handling.
        calGrigorian.add(Calendar.MONTH, diff)

        getActualCaledar()
        items = makeItems(calBuffer.clone() as Calendar)
        // This reuses the existing adapter. The mode has not changed, so its isHijra flag still
        // holds.
        adapter.updateData(items)
    }

    override fun onClick(v: View) {
        // The month's cells are replaced, so the old highlight is dropped rather than restored on
        // a reused view.
        lastV = null
        tvDayDescription.text = ""
        when (v.id) {
            R.id.calendar_prev_button -> setNewMonth(-1)
            R.id.calendar_next_button -> setNewMonth(1)
            else -> {}
        }
    }

    var longClick = AdapterView.OnItemLongClickListener { parent, view, position, id ->
        true
    }

    private val itemListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (view.tag != null) {
            val tvOneDate = view.findViewById(R.id.tvOneDate) as TextView

            // recolor color on last view
            val tag = tvOneDate.tag
            // The date text's own tag holds the day's description string; without one the
            // description line is cleared.
            tag?.let {
                tvDayDescription.text = it as String
            }?:let {
                tvDayDescription.text = ""
            }
            // The previous cell gets its saved background back before this cell's background is
            // saved and replaced.
            lastV?.background = lastColor
            tvOneDate.let {
                lastV = it
                lastColor = it.background
                it.setBackgroundResource(R.drawable.day_selected)
            }

            val ci = view.tag as CalendarItem
            val dateFormat = SimpleDateFormat("d MMMM y")
            val date = view.tag as CalendarItem
            val times = date.milliseconds
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = times
            // The header shows the Hijri date on one line and the Gregorian date below it.
            val laddyDate = UtilsTime.getDateHijraDMY(parent.context, ci.milliseconds) + "\n" +
                dateFormat.format(calendar.time)
            txtDate.text = laddyDate
        }
    }

    init {
        initControl(context)
    }

    // Builds one item per day of the month, starting from the 1st.
    private fun makeItems(calendar: Calendar): ArrayList<CalendarItem?> {
        calendar.set(Calendar.DAY_OF_MONTH, 1) // 1st of month
        val items = ArrayList<CalendarItem?>()
        var maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        // For Hijri the length comes from calHijra itself rather than from the clone's
        // getActualMaximum.
        if (isHijra) maxDayOfMonth = calHijra.lengthOfMonth()
        for (day in 0 until maxDayOfMonth) {
            if (day != 0) calendar.add(Calendar.DATE, 1)
            // DAY_OF_WEEK runs from Sunday = 1. If the 1st is a Tuesday (3), day 0 goes to grid
            // position 2, leaving two leading cells.
            val item = CalendarItem(calendar.timeInMillis, day + weekDay - 1)
            items.add(item)
        }
        // By now the clone is on the last day of the month, which is still the same month for the
        // title and the season colour.
        setViewHead(calendar)
        return items
    }

}
