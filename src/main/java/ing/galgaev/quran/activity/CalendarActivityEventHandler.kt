package ing.galgaev.quran.activity

import ing.galgaev.quran.saview.CalendarView

/**
 * Class to handle CalendarView events
 *
 * @param activity - Activity calling the calendar
 */
internal class CalendarActivityEventHandler(
    private val activity: CalendarActivity
) : CalendarView.EventHandler
