package ing.galgaev.lamaz.praytime

import android.content.Context
import ing.galgaev.lamaz.helper.LamzSettings
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

/**
 * Computes one day's prayer times from the sun's position: declination and equation of time for
 * the day, then the hour angles at which the sun reaches the depression angle (or the shadow
 * length for asr) of each prayer.
 *
 * Settings read through LamzSettings for the given index:
 * - calc_method_for_%d: a row of METHODS (0 is the user's custom values, getCustomVals);
 * - asr_method_for_%d: 0 Shafi'i (shadow = 1 × object), 1 Hanafi (shadow = 2 × object);
 * - adjust_high_latitudes_method_for_%d: 0 angle-based, 1 middle of the night, 2 one seventh
 *   of the night, 3 none.
 */
object PrayTime {

    /** Keys of the map getLamazTimes returns, in the order of the six times shown. */
    val LAMAZ_NAMES = arrayOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha")

    // The seven computed times; offsets come in this order too (LamzSettings.Key.LAMAZ_OFFSET).
    private const val FAJR = 0
    private const val SUNRISE = 1
    private const val DHUHR = 2
    private const val ASR = 3
    private const val SUNSET = 4
    private const val MAGHRIB = 5
    private const val ISHA = 6

    /**
     * Each row: fajr angle, maghrib selector (0 angle, 1 minutes after sunset), maghrib value,
     * isha selector (0 angle, 1 minutes after maghrib), isha value. Row 0 is replaced by the
     * custom values.
     */
    private val METHODS = arrayOf(
        doubleArrayOf(16.0, 1.0, 0.0, 0.0, 15.0),   // 0 custom (defaults of getCustomVals)
        doubleArrayOf(16.0, 1.0, 0.0, 0.0, 15.0),   // 1 Spiritual Administration of Muslims of Russia
        doubleArrayOf(18.0, 1.0, 0.0, 0.0, 17.0),   // 2 Muslim World League
        doubleArrayOf(18.5, 1.0, 0.0, 1.0, 90.0),   // 3 Umm al-Qura University, Makkah
        doubleArrayOf(18.0, 1.0, 0.0, 0.0, 18.0),   // 4 University of Islamic Sciences, Karachi
        doubleArrayOf(15.0, 1.0, 0.0, 0.0, 15.0),   // 5 Islamic Society of North America
        doubleArrayOf(19.5, 1.0, 0.0, 0.0, 17.5),   // 6 Egyptian General Authority of Survey
        doubleArrayOf(17.7, 0.0, 4.5, 0.0, 14.0),   // 7 Institute of Geophysics, University of Tehran
        doubleArrayOf(16.0, 0.0, 4.0, 0.0, 14.0),   // 8 Shia Ithna Ashari, Leva Institute, Qum
        doubleArrayOf(19.5, 1.0, 0.0, 1.0, 90.0),   // 9 Gulf region
        doubleArrayOf(18.0, 1.0, 0.0, 0.0, 17.5),   // 10 Kuwait
        doubleArrayOf(18.0, 1.0, 0.0, 1.0, 90.0),   // 11 Qatar
        doubleArrayOf(18.0, 1.0, 0.0, 0.0, 17.0),   // 12 Kazakhstan (Lamz adds the precaution minutes)
        doubleArrayOf(15.0, 1.0, 0.0, 0.0, 15.0),   // 13 Uzbekistan
        doubleArrayOf(20.0, 1.0, 0.0, 0.0, 18.0),   // 14 Singapore, Malaysia, Indonesia
        doubleArrayOf(12.0, 1.0, 0.0, 0.0, 12.0),   // 15 Union of Islamic Organisations of France
        doubleArrayOf(18.0, 1.0, 0.0, 0.0, 17.0)    // 16 Presidency of Religious Affairs, Turkey
    )

    private const val HIGH_LAT_ANGLE_BASED = 0
    private const val HIGH_LAT_MID_NIGHT = 1
    private const val HIGH_LAT_ONE_SEVENTH = 2

    /** Sun altitude at sunrise and sunset: refraction plus the sun's radius. */
    private const val SUNRISE_ANGLE = 0.833

    /**
     * Times for the calendar's date in the calendar's time zone, as 24-hour "H:MM" strings keyed
     * by LAMAZ_NAMES. offsets holds minutes for fajr, sunrise, dhuhr, asr, sunset, maghrib and
     * isha. A time the sun never reaches that day (no high-latitude rule) is "-----".
     */
    fun getLamazTimes(ctx: Context, calendar: Calendar, offsets: IntArray, index: Int, lat: Float, lng: Float): Map<String, String> {
        val settings = LamzSettings.getInstance(ctx)

        var method = settings.getCalcMethodSetFor(index)
        if (method !in METHODS.indices) method = 1
        val params = if (method == 0) settings.getCustomVals(index) else METHODS[method]
        val asrFactor = if (settings.getAsrMethodSetFor(index) == 1) 2.0 else 1.0
        val highLat = settings.getHighLatitudeAdjustmentFor(index)

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        // The zone offset at noon of that day, so summer time is taken into account.
        val noon = calendar.clone() as Calendar
        noon[Calendar.HOUR_OF_DAY] = 12
        noon[Calendar.MINUTE] = 0
        val timeZone = noon.timeZone.getOffset(noon.timeInMillis) / 3_600_000.0

        val times = computeDay(year, month, day, lat.toDouble(), lng.toDouble(), timeZone, params, asrFactor, highLat)

        val result = LinkedHashMap<String, String>()
        val shown = intArrayOf(FAJR, SUNRISE, DHUHR, ASR, MAGHRIB, ISHA)
        for (i in shown.indices) {
            val t = times[shown[i]] + offsets.getOrElse(shown[i]) { 0 } / 60.0
            result[LAMAZ_NAMES[i]] = formatTime(t)
        }
        return result
    }

    /** The seven times of the day in local hours (may be NaN where the sun never gets there). */
    private fun computeDay(
        year: Int, month: Int, day: Int, lat: Double, lng: Double, timeZone: Double,
        params: DoubleArray, asrFactor: Double, highLat: Int
    ): DoubleArray {
        // Julian date of local midnight at this longitude.
        val jDate = julianDate(year, month, day) - lng / (15.0 * 24.0)

        // First guesses (hours), refined twice with the sun's position at those moments.
        var t = doubleArrayOf(5.0, 6.0, 12.0, 13.0, 18.0, 18.0, 18.0)
        repeat(2) {
            t = computeTimes(jDate, lat, t, params, asrFactor)
        }

        // From local solar time to clock time.
        for (i in t.indices) t[i] += timeZone - lng / 15.0

        if (highLat in HIGH_LAT_ANGLE_BASED..HIGH_LAT_ONE_SEVENTH) adjustHighLatitudes(t, params, highLat)

        if (params[1] == 1.0) t[MAGHRIB] = t[SUNSET] + params[2] / 60.0
        if (params[3] == 1.0) t[ISHA] = t[MAGHRIB] + params[4] / 60.0
        return t
    }

    private fun computeTimes(jDate: Double, lat: Double, guess: DoubleArray, params: DoubleArray, asrFactor: Double): DoubleArray {
        val p = DoubleArray(guess.size) { guess[it] / 24.0 }
        return doubleArrayOf(
            sunAngleTime(jDate, lat, params[0], p[FAJR], true),
            sunAngleTime(jDate, lat, SUNRISE_ANGLE, p[SUNRISE], true),
            midDay(jDate, p[DHUHR]),
            asrTime(jDate, lat, asrFactor, p[ASR]),
            sunAngleTime(jDate, lat, SUNRISE_ANGLE, p[SUNSET], false),
            sunAngleTime(jDate, lat, params[2], p[MAGHRIB], false),
            sunAngleTime(jDate, lat, params[4], p[ISHA], false)
        )
    }

    /**
     * Where fajr or isha (or an angle-based maghrib) falls too far into the night, or does not
     * happen at all, it is moved to the chosen part of the night from sunset to sunrise.
     */
    private fun adjustHighLatitudes(t: DoubleArray, params: DoubleArray, rule: Int) {
        val night = fixHour(t[SUNRISE] - t[SUNSET])

        fun portion(angle: Double) = when (rule) {
            HIGH_LAT_MID_NIGHT -> night / 2.0
            HIGH_LAT_ONE_SEVENTH -> night / 7.0
            else -> angle / 60.0 * night
        }

        val fajrPortion = portion(params[0])
        if (t[FAJR].isNaN() || fixHour(t[SUNRISE] - t[FAJR]) > fajrPortion) {
            t[FAJR] = t[SUNRISE] - fajrPortion
        }
        if (params[3] == 0.0) {
            val ishaPortion = portion(params[4])
            if (t[ISHA].isNaN() || fixHour(t[ISHA] - t[SUNSET]) > ishaPortion) {
                t[ISHA] = t[SUNSET] + ishaPortion
            }
        }
        if (params[1] == 0.0) {
            val maghribPortion = portion(params[2])
            if (t[MAGHRIB].isNaN() || fixHour(t[MAGHRIB] - t[SUNSET]) > maghribPortion) {
                t[MAGHRIB] = t[SUNSET] + maghribPortion
            }
        }
    }

    // ---- astronomy ----

    /** Declination (degrees) and equation of time (hours) for a Julian date. */
    private fun sunPosition(jd: Double): DoubleArray {
        val d = jd - 2451545.0
        val g = fixAngle(357.529 + 0.98560028 * d)         // mean anomaly
        val q = fixAngle(280.459 + 0.98564736 * d)         // mean longitude
        val l = fixAngle(q + 1.915 * dSin(g) + 0.020 * dSin(2 * g)) // ecliptic longitude
        val e = 23.439 - 0.00000036 * d                    // obliquity of the ecliptic

        val ra = Math.toDegrees(atan2(dCos(e) * dSin(l), dCos(l))) / 15.0
        val declination = Math.toDegrees(asin(dSin(e) * dSin(l)))
        val equationOfTime = q / 15.0 - fixHour(ra)
        return doubleArrayOf(declination, equationOfTime)
    }

    /** Solar noon (local solar hours) around the day fraction t. */
    private fun midDay(jDate: Double, t: Double): Double {
        val eqt = sunPosition(jDate + t)[1]
        return fixHour(12.0 - eqt)
    }

    /** When the sun is the given angle below the horizon, before noon (ccw) or after it. */
    private fun sunAngleTime(jDate: Double, lat: Double, angle: Double, t: Double, beforeNoon: Boolean): Double {
        val decl = sunPosition(jDate + t)[0]
        val noon = midDay(jDate, t)
        val cosH = (-dSin(angle) - dSin(decl) * dSin(lat)) / (dCos(decl) * dCos(lat))
        if (cosH < -1.0 || cosH > 1.0) return Double.NaN
        val hours = Math.toDegrees(acos(cosH)) / 15.0
        return noon + if (beforeNoon) -hours else hours
    }

    /** Asr: a shadow factor times the object's length plus its noon shadow. */
    private fun asrTime(jDate: Double, lat: Double, factor: Double, t: Double): Double {
        val decl = sunPosition(jDate + t)[0]
        val angle = -Math.toDegrees(atan(1.0 / (factor + dTan(abs(lat - decl)))))
        return sunAngleTime(jDate, lat, angle, t, false)
    }

    private fun julianDate(year: Int, month: Int, day: Int): Double {
        var y = year
        var m = month
        if (m <= 2) {
            y -= 1
            m += 12
        }
        val a = floor(y / 100.0)
        val b = 2 - a + floor(a / 4.0)
        return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + day + b - 1524.5
    }

    private fun formatTime(time: Double): String {
        if (time.isNaN()) return "-----"
        var minutes = (fixHour(time) * 60.0).roundToInt()
        minutes %= 24 * 60
        val h = minutes / 60
        val m = minutes % 60
        return "$h:" + (if (m < 10) "0$m" else "$m")
    }

    private fun dSin(d: Double) = sin(Math.toRadians(d))
    private fun dCos(d: Double) = cos(Math.toRadians(d))
    private fun dTan(d: Double) = tan(Math.toRadians(d))

    private fun fixAngle(a: Double) = fix(a, 360.0)
    private fun fixHour(a: Double) = fix(a, 24.0)

    private fun fix(a: Double, b: Double): Double {
        val r = a - b * floor(a / b)
        return if (r < 0) r + b else r
    }
}
