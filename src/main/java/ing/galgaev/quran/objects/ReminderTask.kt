/*
 * Models one reminder (title, type, repeat mode, weekdays, time, priority and status) and turns it
 * into display strings and colour resource ids. Weekdays are packed into an int bitmask behind
 * intDaysWeek; boolArrWeekDays and convertSetWeekBoolArrToInt convert between that mask and a
 * seven-element boolean array. repeatMode selects the description format: 0 gives a daily time, 1
 * gives weekdays plus time, and 2 gives a one-time full date. The no-argument constructor marks a
 * new reminder with status -1 and the current time; the full constructor sets every field except
 * buffWeekDay and dateStatus.
 */
package ing.galgaev.quran.objects

import android.content.Context
import android.content.res.Resources
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.intrface.ItemReminder
import java.util.Date

class ReminderTask : ItemReminder {
    var title: String? = null
    var type: Int = 0
    var action: Int = 0
        private set
    var repeatMode: Int = 0
    var minutesPlus: Int = 0
        private set
    /**
     * This is the backing mask for intDaysWeek; the full constructor writes it directly, bypassing
     * the logging setter.
     */
    private var daysInWeek: Int = 0
    var date: Long = 0
    var priority: Int = 0
    var link: String? = null
    var preferences: Int = 0

    // bit i of intDaysWeek marks weekday i
    val boolArrWeekDays: BooleanArray
        get() {
            // A new array is built on every read, so editing it leaves the mask unchanged; write
            // changes back through convertSetWeekBoolArrToInt. For example, mask 5 (binary 101)
            // gives true at indices 0 and 2.
            var intDays = intDaysWeek
            Log.d("myLogs", "Convert int $intDays")

            val arData = BooleanArray(7)
            for (i in 0..6) {
                arData[i] = (intDays and (1 shl i)) != 0
            }
            return arData
        }

    /**
     * Sets bit j for each true element; arr needs at least seven elements or indexing throws. For
     * example, true at indices 1 and 3 gives 2 + 8 = 10.
     */
    fun convertSetWeekBoolArrToInt(arr: BooleanArray) {
        var intDays = 0
        for (j in 0..6) {
            if (arr[j]) {
                intDays = intDays or (1 shl j)
            }
        }
        intDaysWeek = intDays
    }

    var intDaysWeek: Int
        get() = daysInWeek
        set(daysInWeek) {
            Log.d("myLogs", "$daysInWeek установлен int недели ")
            this.daysInWeek = daysInWeek
        }

    override fun isTask(): Boolean = true

    /**
     * A longer form of getDataDescription: daily and one-time reminders get a localized label
     * prefix, and the one-time form also adds the type name; any repeatMode other than 0, 1 or 2
     * yields null.
     */
    fun getDataArchiveDescription(res: Resources): String? {
        when (repeatMode) {
            0 -> return res.getString(R.string.separator_everyday) + " - " + timeDescription(UtilsTime.getTime(date))
            1 -> return weekDaysDescription(res)
            2 -> return res.getString(R.string.separator_onetime) + " - " + typeDescription() + timeDescription(UtilsTime.getFullDate(date))
        }
        return null
    }

    /**
     * Returns only the time or date part, or null for an unknown repeat mode.
     */
    fun getDataDescription(res: Resources): String? {
        when (repeatMode) {
            0 -> return timeDescription(UtilsTime.getTime(date))
            1 -> return weekDaysDescription(res)
            2 -> return timeDescription(UtilsTime.getFullDate(date))
        }
        return null
    }

    var status: Int = 0

    var timeStamp: Long = 0

    /**
     * Returns a colour resource id, not a resolved colour. Any status other than 0 or 1, such as
     * the -1 of a new reminder, picks the _selected variant, and a priority outside 0–5 gives 0.
     */
    val priorityColor: Int
        get() {
            val flagEdit = status != 1 && status != 0

            when (priority) {
                0 -> return if (flagEdit) R.color.priority_low_selected else R.color.priority_low
                1 -> return if (flagEdit) R.color.priority_normal_selected else R.color.priority_normal
                2 -> return if (flagEdit) R.color.priority_high_selected else R.color.priority_high
                3 -> return if (flagEdit) R.color.priority_yellow_selected else R.color.priority_yellow
                4 -> return if (flagEdit) R.color.priority_pink_selected else R.color.priority_pink
                5 -> return if (flagEdit) R.color.priority_birch_selected else R.color.priority_birch
            }
            return 0
        }

    var buffWeekDay = -1
    var dateStatus: Int = 0

    constructor()  {
        status = -1
        timeStamp = Date().time
    }

    constructor(title: String?, type: Int, action: Int, repeatMode: Int, minutesPlus: Int, daysInWeek: Int, date: Long, priority: Int, status: Int, timeStamp: Long, link: String?, preferences: Int)  {
        this.title = title
        this.type = type
        this.action = action
        this.repeatMode = repeatMode
        this.minutesPlus = minutesPlus
        this.daysInWeek = daysInWeek
        this.date = date
        this.priority = priority
        this.status = status
        this.timeStamp = timeStamp
        this.link = link
        this.preferences = preferences
    }

    /**
     * Appends the localized names of the set weekdays in index order, each followed by a space,
     * and uses "... " when none are set; the list is then joined to the time with " - ".
     */
    private fun weekDaysDescription(res: Resources): String {
        var day = StringBuilder()
        val arDays = boolArrWeekDays
        for (i in 0..6) {
            if (arDays[i]) {
                day.append(res.getString(UtilsTime.WEEK[i]))
                day.append(" ")
            }
        }
        if (day.length == 0) day = StringBuilder("... ")
        val sTime = timeDescription(UtilsTime.getTime(date))
        return "$day - $sTime"
    }

    /**
     * Ignores sTime and returns " ..." whenever date is 0, for both the time and the full-date
     * formats.
     */
    private fun timeDescription(sTime: String): String {
        return if (date == 0L) " ..." else sTime
    }

    private fun typeDescription(): String? {
        when (type) {
            0 -> return "Quran "
            1 -> return "Azkar "
            2 -> return "Names "
            3 -> return "Hadith "
        }
        return null
    }

    companion object {

        /**
         * Returns six entries, the same count as the priority values 0–5 handled by priorityColor.
         */
        fun getColorTitle(c: Context): Array<String> {
            return arrayOf(c.getString(R.string.colour_blue), c.getString(R.string.colour_green), c.getString(R.string.colour_red), c.getString(R.string.colour_yellow), c.getString(R.string.colour_pink), c.getString(R.string.colour_birch))
        }

        fun getImportanceTitles(c: Context): Array<String> {
            return arrayOf(c.getString(R.string.no), c.getString(R.string.min), c.getString(R.string.low), c.getString(R.string.medium), c.getString(R.string.high), c.getString(R.string.maximum))
        }

        fun getRepeatTitles(c: Context): Array<String> {
            return arrayOf(c.getString(R.string.daily), c.getString(R.string.week_days), c.getString(R.string.single))
        }

        /**
         * geTYPE indexes this array directly, so a type outside 0–3 throws; typeDescription uses
         * the same names with a trailing space.
         */
        val REMINDER_TYPS = arrayOf("Quran", "Azkar", "Names", "Hadith")
        fun geTYPE(type: Int): String {
            return REMINDER_TYPS[type]
        }
    }
}
