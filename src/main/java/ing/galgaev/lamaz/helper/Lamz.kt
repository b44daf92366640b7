/*
 * Builds per-day tables of six solat times and turns them into alarms handed to NotifScheduler.
 * The times are either computed from stored coordinates through PrayTime or read from a
 * string-array resource, chosen by the "time_type" setting. loadData runs at construction and
 * after settings changes: it sets resID first, because getMonth, getWeek and getDI branch on it,
 * then rebuilds alarmList from a seven-day table. Every table request overwrites the shared
 * listDenosh field, and reading curDi_pos_timesBeetwen also updates millisNextSolat. The companion
 * holds the resource parser, offset loaders, formatting helpers and a nearest-slot weather lookup.
 */
package ing.galgaev.lamaz.helper

import android.content.Context
import ing.galgaev.lamaz.SolatAlarm
import ing.galgaev.lamaz.praytime.PrayTime
import ing.galgaev.lamaz.rest.data.Minutely15
import ing.galgaev.lamaz.rest.data.OneWeatherTime
import ing.galgaev.lamaz.rest.data.ResponseWeather
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.notif.NotifScheduler
import java.util.Calendar

class Lamz(private val ctx: Context) {

    private val pref: LamzSettings = LamzSettings.getInstance(ctx)

    /**
     * Holds the table from the most recent getMonth, getWeek or getDI call; makeListForAlarm calls
     * getWeek internally, so it overwrites this too.
     */
    private lateinit var listDenosh: List<SolatDay>

    /**
     * Either a string-array resource id or -1010, which the table methods take to mean "compute
     * with PrayTime"; an unrecognised time_type leaves the previous value in place.
     */
    private var resID: Int = 0
    /**
     * Alarms built by the last loadData or setAlarms; removeAllOldAlarms cancels exactly these, so
     * they must match what was scheduled. Init's loadData fills it before any public call.
     */
    private var alarmList: List<SolatAlarm>? = null

    /**
     * Milliseconds until the next solat, updated only as a side effect of reading
     * curDi_pos_timesBeetwen; 0 until then.
     */
    var millisNextSolat: Long = 0
        private set


    /**
     * Finds today's current and next slot by comparing each of today's six times to now; the first
     * time still more than 3 s ahead becomes next. If none qualifies, tomorrow's table is used
     * with slot 0 as next.
     */
    val curDi_pos_timesBeetwen: SolatDay
        get() {
            val c = Calendar.getInstance()
            val curMillis = c.timeInMillis
            var di = getDI(c)

            val mCal = Calendar.getInstance()

            for (i in 0..5) {
                mCal[Calendar.HOUR_OF_DAY] = di.hour[i]
                mCal[Calendar.MINUTE] = di.min[i]

                mCal[Calendar.SECOND] = 0
                millisNextSolat = mCal.timeInMillis - curMillis

                // A time less than 3 s ahead counts as passed. For example, at 12:59:58 a 13:00
                // slot gives about 2000 ms, so the loop moves on.
                if (millisNextSolat > 3000) {
                    di.nowSolatPos = i - 1
                    // If the first slot is still ahead, the current one is taken as the last slot
                    // of the day (5).
                    if (di.nowSolatPos < 0) di.nowSolatPos = 5
                    di.nextSolatPos = i
                    break
                }

                // Reached only when slot 5 is also passed, since a qualifying slot breaks out
                // earlier.
                if (i == 5) {
                    val mmCal = Calendar.getInstance()
                    mmCal[Calendar.DATE] = mmCal[Calendar.DATE] + 1
                    di = getDI(mmCal)

                    di.nowSolatPos = 5
                    di.nextSolatPos = 0
                    mmCal[Calendar.HOUR_OF_DAY] = di.hour[0]
                    mmCal[Calendar.MINUTE] = di.min[0]

                    millisNextSolat = mmCal.timeInMillis - curMillis
                }
            } // for i
            return di
        }

    /**
     * One day's six slots in the order of ID_TITLE. timesInMillis holds full date-times; hour and
     * min hold clock values after offsets. nowSolatPos and nextSolatPos are set only by
     * curDi_pos_timesBeetwen.
     */
    class SolatDay {
        var day: Int = 0
        var month: Int = 0
        val timesInMillis = LongArray(6)
        val hour = IntArray(6)
        val min = IntArray(6)
        val value = FloatArray(6)
        var nowSolatPos: Int = 0
        var nextSolatPos: Int = 0

    }

    init {
        Log.my("new Lamz()")
        loadData()
    }

    /**
     * Reads the time source, sets resID, then rebuilds alarmList; the order matters because
     * makeListForAlarm reads resID through getWeek.
     */
    private fun loadData() = pref.getString("time_type", "lib_praytime").run {

        when (this) {
            "lib_praytime" -> {
                resID = -1010
                Log.my("CALCULATION_PRAY_TIME")
            }
            "tab_time_moscow" -> {
                Log.my("************ Moscow time")
                resID = R.array.lamaz_ha_moscow
            }
            "ing_mufti" -> {
                Log.my("ING_MUFTI time")
                resID = R.array.lamaz_ha_mufti
            }
            "ing_sunna" -> {
                Log.my("ING_SUNNA time")
                resID = R.array.lamaz_ha_sunna
            }
            else -> {
            }
        } // when

        alarmList = makeListForAlarm()
    }

    /**
     * Computes times with PrayTime for the range chosen by type. The passed Calendar is modified
     * in place: seconds, milliseconds, date and clock fields all end up changed.
     */
    private fun calculateTimes(calendar: Calendar, context: Context, type: Int): List<SolatDay> = mutableListOf<SolatDay>().apply {
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)


        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayInYear = calendar.get(Calendar.DAY_OF_YEAR)
        val month = calendar.get(Calendar.MONTH)
        Log.d("alarms", "calculateTimes", day, month, dayInYear)

        var count = 0
        var start = -1

        // The loop below visits days start+1 through count-1. For dayInYear=100: TYPE_DENOSH gives
        // day 100 only, and TYPE_NEDELYA gives days 100..106.
        when (type) {
            TYPE_DENOSH -> {
                count = dayInYear + 1
                start = dayInYear - 1
            }
            TYPE_NEDELYA -> {
                count = dayInYear + 7
                start = dayInYear - 1
            }
            TYPE_MONTH -> {
                // Covers the first through last day of the current month. For March 10 in a
                // 365-day year (dayInYear 69, max 31): start 59, count 91, days 60..90.
                count = dayInYear - day + 1 + calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                start = dayInYear - day
            }
            TYPE_YEAR -> {
                count = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                start = -1
            }
        }

        // Per-slot minute offsets handed to PrayTime, read for day index 0.
        val offsets = loadOffsets(context, 0)
        val year = calendar.get(Calendar.YEAR)

        while (start < count - 1) {
            // The year is reset each pass so DAY_OF_YEAR counts from the starting year. With the
            // default lenient Calendar, a day past that year's end rolls into the next year.
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.DAY_OF_YEAR, ++start)

            val times = PrayTime.getLamazTimes(context, calendar, offsets, 0, PrefLamz.COMPASS_LAT.get().toFloat(), PrefLamz.COMPASS_LNG.get().toFloat())

            SolatDay().apply {
                this.month = calendar[Calendar.MONTH] + 1
                this.day = calendar[Calendar.DATE]

                for (i in 0..5) {

                    var h = 0
                    var m = 0

                    val oneDayOneTime = times[PrayTime.LAMAZ_NAMES[i]]!!
                    val splitHourMin = oneDayOneTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // If a part isn't numeric, the value is logged and whatever was not parsed
                    // stays 0; for example, an hour parsed before a bad minute is kept.
                    try {
                        h = splitHourMin[0].toInt()
                        m = splitHourMin[1].toInt()
                    } catch (e: NumberFormatException) {
                        Log.my(e)
                    }

                    calendar.set(Calendar.HOUR_OF_DAY, h)
                    calendar.set(Calendar.MINUTE, m)

                    timesInMillis[i] = calendar.timeInMillis
                    hour[i] = h
                    min[i] = m
                }
                add(this)
            }
        }

    }


    /**
     * Cancels the alarms built from the settings in force before the change, then stores the new
     * time_type. It schedules nothing itself.
     */
    fun externalSetNewCoord(s: String?, Lat: Double, Lng: Double) {

        prepareChangeAlarm()

        removeAllOldAlarms()

        LamzSettings.getInstance(ctx).set("time_type", s)

        // A coordinate of exactly 0.0 in either axis is treated as absent, and the stored location
        // is kept.
        if (Lat != 0.0 && Lng != 0.0) {
            PrefLamz.saveLocation(Lat, Lng)
        }
    }

    fun getMonth(c: Calendar): List<SolatDay> {

        listDenosh = if (resID == -1010) {
            calculateTimes(c, ctx, TYPE_MONTH)
        } else {
            makeFromRes(c, getRes(), TYPE_MONTH)
        }

        return listDenosh
    }

    fun getWeek(c: Calendar): List<SolatDay> {

        listDenosh = if (resID == -1010) {
            calculateTimes(c, ctx, TYPE_NEDELYA)
        } else {
            makeFromRes(c, getRes(), TYPE_NEDELYA)
        }

        return listDenosh
    }

    fun getDI(c: Calendar): SolatDay {
        listDenosh = if (resID == -1010) {
            calculateTimes(c, ctx, TYPE_DENOSH)
        } else {
            makeFromRes(c, getRes(), TYPE_DENOSH)
        }
        // TYPE_DENOSH yields exactly one entry, today's.
        return listDenosh[0]
    } // public SolatDay getDI(Calendar c)

    private fun getRes(): Array<String> {
        return ctx.resources.getStringArray(resID)
    }

    /**
     * Per-slot enabled flags for day index 0, indexed like the slots.
     */
    val dayOnOffSolat: BooleanArray
        get() = pref.isSolatOnOff(0)

    /**
     * Builds a fresh week of alarms and schedules only those NotifScheduler reports as absent;
     * does nothing until coordinates are stored.
     */
    fun setAlarmIfNotExist() {
        if (PrefLamz.isCoordExist()) {
            val list = makeListForAlarm()
            for (i in list.indices) {
                if (!NotifScheduler.isSolatAlarmExist(ctx, list[i])) {
                    NotifScheduler.setAlarmSolat(ctx, list[i])
                }
            }
        }
    }

    /**
     * Rebuilds alarmList and schedules all 42 entries without checking which already exist.
     */
    fun setAlarms() {
        Log.d("alarms", "_______________________________")
        Log.d("alarms", "S setAlarms")

        alarmList = makeListForAlarm()
        for (i in alarmList!!.indices) {
            NotifScheduler.setAlarmSolat(ctx, alarmList!![i])
        }
    }

    fun prepareChangeAlarm() {
        Log.d("alarms", "prepareChangeAlarm")
        loadData()
    }

    /**
     * Cancels the remembered alarms, then rebuilds alarmList from the current settings, so a
     * second call cancels the rebuilt set.
     */
    fun removeAllOldAlarms() {
        Log.d("alarms", " ")
        Log.d("alarms", "X removeAlarms")
        for (a in alarmList!!) {
            NotifScheduler.removeAlarmSolat(ctx, a)
        }
        loadData()
    }

    /**
     * Produces seven days × six slots = 42 entries starting today, including slots whose time has
     * already passed.
     */
    fun makeListForAlarm(): List<SolatAlarm> {
        Log.d("alarms", "makeListForAlarm " + resID + " " + pref.getString("time_type", "lib_praytime"))

        val list1 = getWeek(Calendar.getInstance())

        val list = mutableListOf<SolatAlarm>()

        val isSolatON = dayOnOffSolat

        for (solatDay in list1) {
            for (i in 0..5) {
                list.add(
                    SolatAlarm().apply {
                        type = 128
                        solatPos = i
                        solatON = isSolatON[i]
                        timeInMillis = solatDay.timesInMillis[i]
                        // The title is the slot name plus unpadded hour and padded minute, e.g.
                        // hour 5, min 7 gives "… - 5:07".
                        title = ctx.getString(ID_TITLE[i]) + " - " + solatDay.hour[i] + ":" + addZero(solatDay.min[i].toLong())
                    }
                )
            } // for alarm count
        }
    return list
    }

    companion object {

        /**
         * Select the day range in calculateTimes and makeFromRes; any other value leaves start=-1
         * and count=0, so no day is produced.
         */
        private const val TYPE_DENOSH = 4
        private const val TYPE_NEDELYA = 3
        private const val TYPE_MONTH = 2
        private const val TYPE_YEAR = 1

        /**
         * Slot titles; the index matches slot positions 0..5.
         */
        private val ID_TITLE = intArrayOf(R.string.lamz_fajr, R.string.lamz_imsak, R.string.lamz_dhuhr, R.string.lamz_asr, R.string.lamz_maghrib, R.string.lamz_ishaa)

        /**
         * Returns the forecast slot whose time is closest to l. For example, with l=12:07 and
         * slots at 12:00 and 12:15, the differences are 7 and 8 minutes, so 12:00 wins.
         */
        fun getWeatherBySolatTime(respond: ResponseWeather, l: Long): OneWeatherTime {
            val minutely15: Minutely15 = respond.minutely_15
            val time = minutely15.time

            var nearest: OneWeatherTime? = null
            var minDiff = Long.MAX_VALUE

            // pick the forecast slot closest to the solat time
            for (i in time.indices) {
                // Forecast times arrive in seconds and are compared in milliseconds.
                val weatherMillis = time[i] * 1000
                val diff = (l - weatherMillis).toDouble()
                // The strict comparison keeps the earlier slot when two are equally close.
                if (minDiff > Math.abs(diff)) {
                    minDiff = Math.abs(diff).toLong()
                    nearest = OneWeatherTime(weatherMillis, minutely15.temperature_2m[i], minutely15.weather_code[i].toInt())
                }
            }

            // Needs at least one forecast slot; with an empty series the !! throws.
            Log.my(" weatherTime " + nearest!!.time + " | solatTime " + l)
            return nearest
        }

        /**
         * Reads one stored minute offset per slot for the given day index, defaulting to 0.
         */
        private fun loadOffsets(context: Context, day: Int): IntArray {

            val prefs = PrefLamz.prefs
            val calc = LamzSettings.getInstance(context).getCalcMethodSetFor(day)

            val times = IntArray(LamzSettings.Key.LAMAZ_OFFSET.size)

            for (i in times.indices) {
                times[i] = prefs.getInt(LamzSettings.getKey(LamzSettings.Key.LAMAZ_OFFSET[i], day), 0)
            }

            if (calc == 12) {
                // For calculation method 12 only, shifts slots by a latitude-dependent amount. At
                // latitude 43 the shift is 3: slot 1 moves 3 min earlier, and slots 2, 3 and 5
                // move 3 min later.
                val offset = if (PrefLamz.COMPASS_LAT.get().toFloat() < 48) 3 else 5
                times[1] -= offset
                times[2] += offset
                times[3] += offset
                times[5] += offset
            }

            return times
        }

        /**
         * Offsets for resource tables; slots beyond LAMAZ_OFFSET_SHORT's size stay 0.
         */
        private fun loadOffsetsShort(): IntArray {

            val prefs = PrefLamz.prefs

            val times = IntArray(6)

            for (i in LamzSettings.Key.LAMAZ_OFFSET_SHORT.indices) {
                times[i] = prefs.getInt(LamzSettings.getKey(LamzSettings.Key.LAMAZ_OFFSET_SHORT[i], 0), 0)
            }

            return times
        }

        /**
         * Pads to two digits: 7 gives "07", and 12 stays "12".
         */
        fun addZero(l: Long): String {
            if (l < 10) return "0$l"
            return l.toString()
        }

        /**
         * Parses "H:M", e.g. "5:07" gives [5, 7]; a value without a colon or with non-numeric
         * parts throws.
         */
        fun splitHourMin(oneDayOneTime: String): IntArray {
            val splitHourMin = oneDayOneTime.split(":")

            return intArrayOf(splitHourMin[0].toInt(), splitHourMin[1].toInt())
        }

        /**
         * Hours appear only when positive: (0, 5, 3) gives "05:03", and (1, 5, 3) gives "1:05:03".
         */
        fun getTimeString(l1: Long, l2: Long, l3: Long): String {
            val time = addZero(l2) + ":" + addZero(l3)
            return if (l1 > 0) "$l1:$time" else time
        }

        fun timeFormat(day: SolatDay, i: Int): String {
            return day.hour[i].toString() + ":" + addZero(day.min[i].toLong())
        }

        /**
         * Same day ranges as calculateTimes, but reads one resource row per day. It works on its
         * own Calendar, so the caller's Calendar is only read.
         */
        private fun makeFromRes(calendar: Calendar, res: Array<String>, type: Int): List<SolatDay> {

            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val dayInYear = calendar.get(Calendar.DAY_OF_YEAR)
            val month = calendar.get(Calendar.MONTH)
            Log.d("alarms", "makeFromRes", day, month, dayInYear)

            var count = 0
            var start = -1

            when (type) {
                TYPE_DENOSH -> {
                    count = dayInYear + 1
                    start = dayInYear - 1
                }
                TYPE_NEDELYA -> {
                    count = dayInYear + 7
                    start = dayInYear - 1
                }
                TYPE_MONTH -> {
                    count = dayInYear - day + 1 + calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    start = dayInYear - day
                }
                TYPE_YEAR -> {
                    start = -1
                    count = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                }
            } // when



            val listDenosh = mutableListOf<SolatDay>()

            val mCal = Calendar.getInstance()
            mCal[Calendar.SECOND] = 0
            mCal[Calendar.MILLISECOND] = 0

            val offsets = loadOffsetsShort()
            val year = calendar.get(Calendar.YEAR)


            while (start < count - 1) {

                mCal[Calendar.YEAR] = year
                mCal[Calendar.DAY_OF_YEAR] = ++start

                // DAY_OF_YEAR is read back after setting, so a day rolled into the next year maps
                // to that year's row, e.g. January 1 gives index 0.
                val pos = getCorrectDayInx(mCal, mCal[Calendar.DAY_OF_YEAR] - 1)

                // Each row is "#"-separated: month, day, then six "H:M" times at fields 2..7.
                val oneDayAllTimes = res[pos].split("#")

                listDenosh.add(
                    SolatDay().apply {
                        // The month and day come from the row itself, not from the Calendar.
                        this.month = oneDayAllTimes[0].toInt()
                        this.day = oneDayAllTimes[1].toInt()

                        Log.my(pos, this.day)

                        for (i in 0..5) {
                            val arrayHM = splitHourMin(oneDayAllTimes[i + 2])

                            mCal[Calendar.HOUR_OF_DAY] = arrayHM[0]
                            // The offset is added to the minute, and the lenient Calendar carries
                            // the overflow, e.g. 12:58 + 5 becomes 13:03; hour and min are read
                            // back afterwards so they include the offset.
                            mCal[Calendar.MINUTE] = arrayHM[1] + offsets[i]

                            timesInMillis[i] = mCal.timeInMillis
                            hour[i] = mCal[Calendar.HOUR_OF_DAY]
                            min[i] = mCal[Calendar.MINUTE]
                        } // for timesInMillis count

                    }
                )
            } // while start < count - 1

            return listDenosh
        }

        private fun getCorrectDayInx(calendar: Calendar, i: Int): Int {
            // resource rows follow a leap year; indexes from 60 on are shifted in other years
            var i = i

            val maxDayInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)

            // Rows are laid out for a leap year, so in a shorter year every index from 59 (March 1)
            // on skips one row (February 29), e.g. index 59 reads row 60. An index past the
            // table's last row (365) wraps to row 0.
            if (maxDayInYear != 366 && i >= 59) {
                ++i
            }

            return if (i > 365) 0 else i
        }
    } // companion object
} // class Lamz
