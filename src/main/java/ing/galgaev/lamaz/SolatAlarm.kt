package ing.galgaev.lamaz

import ing.galgaev.quran.R

/**
 * One prayer alarm: Lamz.makeListForAlarm builds them, NotifScheduler schedules the ones switched
 * on and passes the fields to the alarm receiver as extras.
 */
class SolatAlarm {
    /** Notification type; 128 is the prayer channel. */
    var type: Int = 0

    /** Index 0..5 of the prayer (fajr, sunrise, dhuhr, asr, maghrib, isha). */
    var solatPos: Int = 0

    /** Whether the alarm of this prayer is switched on. */
    var solatON: Boolean = false
    val isSolatON: Boolean
        get() = solatON

    var timeInMillis: Long = 0

    var title: String = ""

    /** Colour resource of the notification. */
    var color: Int = R.color.priority_low
}
