/*
 * Checks under Robolectric that tapping the Hijri date in the grid header starts CalendarActivity,
 * and that the calendar marks holidays on the right day numbers. The test walks thirteen pages of
 * the calendar. On each page it reads every cell's tag, which holds the day's description,
 * together with the cell's day text. It then compares the set of day numbers gathered for each
 * description string.
 */
package ing.galgaev.quran.reminders

import android.widget.GridView
import android.widget.TextView
import ing.galgaev.lamaz.LamazTestSupport
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CalendarActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    /** The Hijri date in the grid's header opens the calendar; a year of months marks the five days the code names. */
    @Test
    fun headerDateOpensCalendarWithMarkedDays() {
        LamazTestSupport.afterFirstRun()
        val intent = LamazTestSupport.clickHeaderDate()
        assertEquals(CalendarActivity::class.java.name, intent.component!!.className)
        val act = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        val grid = act.findViewById<GridView>(R.id.calendar_grid)
        val marked = HashMap<String, MutableSet<String>>()
        // The adapter is read once per page, and the next button is clicked after each read.
        // Thirteen passes give a full year of months plus one, whichever month the calendar opens
        // on.
        repeat(13) {
            val adapter = grid.adapter
            for (pos in 0 until adapter.count) {
                // A null convertView makes the adapter build a fresh cell each time, so no tag
                // carries over from a reused view.
                val cell = adapter.getView(pos, null, grid).findViewById<TextView>(R.id.tvOneDate)
                // An untagged cell is an unmarked day and is skipped.
                val description = cell.tag as String? ?: continue
                // A sorted set per description folds repeats into one entry. If day "10" is marked
                // on two pages under the same description, it still counts once.
                marked.getOrPut(description) { sortedSetOf() }.add(cell.text.toString())
            }
            act.findViewById<android.view.View>(R.id.calendar_next_button).performClick()
        }
        fun s(id: Int) = act.getString(id)
        // Set equality ignores the implementation, so the sorted set compares equal to setOf.
        assertEquals(setOf("1"), marked[s(R.string.date_fitr)])
        assertEquals(setOf("10"), marked[s(R.string.date_ashura)])
        assertEquals(setOf("9"), marked[s(R.string.date_arafa)])
        assertEquals(setOf("10"), marked[s(R.string.date_adha)])
        assertEquals(setOf("11", "12", "13"), marked[s(R.string.date_tashrik)])
    }
}
