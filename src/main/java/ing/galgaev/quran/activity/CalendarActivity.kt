/*
 * Hosts a calendar screen: after MyApp.loadLocale it inflates activity_calendar and gives the
 * CalendarView a CalendarActivityEventHandler bound to this activity, so the view's events reach
 * that handler.
 */
package ing.galgaev.quran.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.CalendarView

class CalendarActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.activity_calendar)

        val calendarView = findViewById<CalendarView>(R.id.calendar_view)

        calendarView.setEventHandler(CalendarActivityEventHandler(this))
    }
}
