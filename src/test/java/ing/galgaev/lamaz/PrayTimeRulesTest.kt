/*
 * Checks the prayer-time rules below the screens. times() writes the calculation and asr methods
 * under the _for_0 keys of lamaz_settings, then calls PrayTime.getLamazTimes, so each result
 * depends on the writes made just before it. minutes() turns "H:MM" into minutes of the day, and
 * near() compares two such times within a tolerance. Settings persist between calls inside a test,
 * so customAnglesChangeTheTimes takes its baseline before storing custom values, and the @Before
 * step drops any LamzSettings instance a previous test left.
 */
package ing.galgaev.lamaz

import android.app.AlarmManager
import android.content.Context
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.lamaz.helper.LamzSettings
import ing.galgaev.lamaz.praytime.PrayTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

/** The rules under the prayer times: the computation, the offsets, the table modes, the alarms. */
@RunWith(RobolectricTestRunner::class)
class PrayTimeRulesTest {

    @Before
    fun freshProcess() = LamazTestSupport.freshProcess()

    private val app = LamazTestSupport.app
    /**
     * A getter, so each use fetches the preferences again rather than holding one object.
     */
    private val settings get() = app.getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE)

    /**
     * clear() zeroes every field, milliseconds included, so the result is exactly local midnight
     * in that zone; m is 1-based, so 6 becomes Calendar month 5, June.
     */
    private fun day(zone: String, y: Int, m: Int, d: Int) = Calendar.getInstance(TimeZone.getTimeZone(zone)).apply {
        clear(); set(y, m - 1, d, 0, 0, 0)
    }

    private fun times(method: Int, asr: Int, lat: Double, lng: Double, cal: Calendar, offsets: IntArray = IntArray(7)): Map<String, String> {
        settings.edit().putString("calc_method_for_0", "$method").putString("asr_method_for_0", "$asr").commit()
        return PrayTime.getLamazTimes(app, cal, offsets, 0, lat.toFloat(), lng.toFloat())
    }

    /**
     * Only hours and minutes are read: "5:39" gives 5*60+39 = 339, and "19:06" gives 1146, which
     * relies on 24-hour text.
     */
    private fun minutes(t: String) = t.split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    /**
     * The default tolerance is 2 minutes; an expected 12:06 against an actual 12:09 differs by 3
     * and passes only with the 3 given for Grozny's noon.
     */
    private fun near(expected: String, actual: String, tolerance: Int = 2) =
        assertTrue("$expected vs $actual", Math.abs(minutes(expected) - minutes(actual)) <= tolerance)

    @Test
    fun computesKnownTimesForPlacesAndMethods() {
        // Makkah, 21 June 2024, Umm al-Qura: isha 90 minutes after maghrib.
        val mecca = times(3, 0, 21.4225, 39.8262, day("Asia/Riyadh", 2024, 6, 21))
        near("5:39", mecca["Sunrise"]!!)
        near("12:22", mecca["Dhuhr"]!!)
        near("19:06", mecca["Maghrib"]!!)
        // Checked exactly rather than with near, since the interval is fixed and not derived from
        // an angle.
        assertEquals(90, minutes(mecca["Isha"]!!) - minutes(mecca["Maghrib"]!!))
        // The same day with the Hanafi asr (shadow twice the object) comes later.
        val hanafi = times(3, 1, 21.4225, 39.8262, day("Asia/Riyadh", 2024, 6, 21))
        assertTrue(minutes(hanafi["Asr"]!!) - minutes(mecca["Asr"]!!) > 30)

        // Grozny in winter (method 1, Russia): the order of the six times holds and noon is about 12:06.
        val grozny = times(1, 0, 43.3178, 45.6939, day("Europe/Moscow", 2025, 1, 15))
        // Mapping the names in their own order and comparing with the sorted copy proves the times
        // never decrease along that order.
        val order = PrayTime.LAMAZ_NAMES.map { minutes(grozny[it]!!) }
        assertEquals(order.sorted(), order)
        near("12:06", grozny["Dhuhr"]!!, 3)

        // The seven offsets move their own time only.
        val shifted = times(1, 0, 43.3178, 45.6939, day("Europe/Moscow", 2025, 1, 15), intArrayOf(0, 0, 5, 0, 0, -3, 0))
        // The asserts tie array index 2 to Dhuhr and index 5 to Maghrib; index 0, Fajr, stays at
        // zero and must not move.
        assertEquals(5, minutes(shifted["Dhuhr"]!!) - minutes(grozny["Dhuhr"]!!))
        assertEquals(-3, minutes(shifted["Maghrib"]!!) - minutes(grozny["Maghrib"]!!))
        assertEquals(grozny["Fajr"], shifted["Fajr"])
    }

    @Test
    fun customAnglesChangeTheTimes() {
        val cal = day("Europe/Moscow", 2025, 3, 10)
        val base = times(0, 0, 43.3178, 45.6939, cal)
        // Judged only by the asserts below: these values make Fajr earlier, move Maghrib 5 minutes
        // later and put Isha 60 minutes after Maghrib.
        LamzSettings.getInstance(app).setCustomVals(0, doubleArrayOf(19.0, 1.0, 5.0, 1.0, 60.0))
        val custom = times(0, 0, 43.3178, 45.6939, cal)
        assertTrue(minutes(custom["Fajr"]!!) < minutes(base["Fajr"]!!))
        assertEquals(5, minutes(custom["Maghrib"]!!) - minutes(base["Maghrib"]!!))
        assertEquals(60, minutes(custom["Isha"]!!) - minutes(custom["Maghrib"]!!))
    }

    @Test
    fun tableModeReadsTheDaysRowAndItsOffsets() {
        // The table rows follow a leap year; 1 March of 2025 must read the row of 1 March, not 29 February.
        settings.edit().putString("time_type", "ing_mufti").putInt("is_dhuhr_offset_for_0", 7).commit()
        // Calendar.getInstance() keeps the current time of day; only the date is set.
        val march1 = Lamz(app).getDI(Calendar.getInstance().apply { set(2025, Calendar.MARCH, 1) })
        assertEquals(3, march1.month)
        assertEquals(1, march1.day)
        // The last day of the year guards the other end of the leap-year shift: the row read must
        // still be 31 December.
        val dec31 = Lamz(app).getDI(Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 31) })
        assertEquals(12, dec31.month)
        assertEquals(31, dec31.day)
        // Index 2 is read after the dhuhr offset of 7 was stored, while index 0 has no offset
        // written.
        assertEquals("12:37", Lamz.timeFormat(march1, 2))
        assertEquals("5:00", Lamz.timeFormat(march1, 0))
    }

    @Test
    fun alarmsForTheWeekFollowTheSwitches() {
        LamazTestSupport.savePlace(43.3178, 45.6939)
        // Method 12 (Kazakhstan) adds its precaution minutes; sunrise is off by default, dhuhr turned off here.
        settings.edit().putString("calc_method_for_0", "12").putBoolean("is_dhuhr_alarm_set_for_0", false).commit()
        val lamz = Lamz(app)
        val list = lamz.makeListForAlarm()
        // Seven days times the six prayer times gives 42 entries, whether switched on or off.
        assertEquals(42, list.size)
        val am = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Exact alarms are allowed before setAlarms runs, so the alarms it sets are the ones
        // checked below.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
        lamz.setAlarms()
        val now = System.currentTimeMillis()
        // Only entries switched on and still in the future are expected as alarms; times already
        // past today are left out.
        val expected = list.filter { it.isSolatON && it.timeInMillis > now }
        assertEquals(expected.map { it.timeInMillis }.sorted(), am.scheduledAlarms.map { it.triggerAtTime }.sorted())
        assertTrue(list.none { it.solatPos == 2 && it.isSolatON })
        assertTrue(list.none { it.solatPos == 1 && it.isSolatON })
    }
}
