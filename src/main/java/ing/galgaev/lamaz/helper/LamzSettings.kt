/*
 * Wraps the "lamaz_settings" SharedPreferences file, the same file PrefLamz reads, as a
 * process-wide singleton that holds prayer-time settings per index. Keys are built by filling "%d"
 * patterns with an index through getKey, so each index gets its own set of values. Doubles and
 * most integer choices are stored as strings and parsed back on read, while alarm toggles are
 * stored as booleans. Every setter calls doEdit, then a put, then doAplly.
 */
package ing.galgaev.lamaz.helper

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Built only through getInstance, which passes the application context.
 */
class LamzSettings private constructor(context: Context) {
    private val mPref: SharedPreferences = context.getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE)
    private val mContextRef: WeakReference<Context> = WeakReference(context)

    /**
     * While this is false, doEdit and doAplly open and apply a fresh editor around every single
     * write, so each set reaches the file on its own.
     */
    private var mBulkUpdate = false
    private var mEditor: SharedPreferences.Editor? = null

    /**
     * Returns five values in a fixed order: fajr angle, maghrib selector, maghrib parameter, isha
     * selector and isha parameter. Missing keys default to 16, 1, 0, 0 and 15.
     */
    fun getCustomVals(index: Int): DoubleArray {
        return doubleArrayOf(
            getDouble(getKey("fajr_angle_for_%d", index), 16.0),
            getDouble(getKey("maghrib_selector_for_%d", index), 1.0),
            getDouble(getKey("maghrib_parameter_for_%d", index), 0.0),
            getDouble(getKey("isha_selector_for_%d", index), 0.0),
            getDouble(getKey("isha_parameter_for_%d", index), 15.0)
        )
    }

    /**
     * Writes vals[0] to vals[4] in the order getCustomVals reads them, so vals needs at least five
     * elements.
     */
    fun setCustomVals(index: Int, vals: DoubleArray) {
        set(getKey("fajr_angle_for_%d", index), vals[0])
        set(getKey("maghrib_selector_for_%d", index), vals[1])
        set(getKey("maghrib_parameter_for_%d", index), vals[2])
        set(getKey("isha_selector_for_%d", index), vals[3])
        set(getKey("isha_parameter_for_%d", index), vals[4])
    }


    operator fun set(key: String?, value: String?) {
        doEdit()
        mEditor!!.putString(key, value)
        doAplly()
    }

    operator fun set(key: String?, value: Int) {
        doEdit()
        mEditor!!.putInt(key, value)
        doAplly()
    }

    operator fun set(key: String?, value: Boolean) {
        doEdit()
        mEditor!!.putBoolean(key, value)
        doAplly()
    }

    /**
     * A double is saved as text, so 15.0 becomes "15.0", and getDouble reads it back with
     * getString.
     */
    operator fun set(key: String?, value: Double) {
        doEdit()
        mEditor!!.putString(key, value.toString())
        doAplly()
    }

    fun getString(key: String?, defValue: String?): String? {
        return mPref.getString(key, defValue)
    }

    fun getInt(key: String?): Int {
        return mPref.getInt(key, 0)
    }


    /**
     * Parses the text that set(key, Double) wrote; stored text that does not parse, such as "abc",
     * returns defVal instead.
     */
    fun getDouble(key: String?, defVal: Double): Double {
        try {
            var defValStr = defVal.toString() + ""
            defValStr = mPref.getString(key, defValStr)!!
            return defValStr.toDouble()
        } catch (e: NumberFormatException) {
            return defVal
        }
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return mPref.getBoolean(key, defValue)
    }

    fun getBoolean(key: String?): Boolean {
        return mPref.getBoolean(key, false)
    }

    private fun doEdit() {
        if (!mBulkUpdate && mEditor == null) {
            mEditor = mPref.edit()
        }
    }

    private fun doAplly() {
        if (!mBulkUpdate && mEditor != null) {
            mEditor!!.apply()
            mEditor = null
        }
    }

    /**
     * Reads all six flags for lamazId, inverts the one at position solat (0 to 5), stores it and
     * returns the new state. A sunrise flag that was never set starts false, so the first switch
     * turns it on.
     */
    fun switchSolat(lamazId: Int, solat: Int): Boolean {
        val onOff = isSolatOnOff(lamazId)
        val isChecked = !onOff[solat]
        setSolatOnOff(solat, lamazId, isChecked)
        return isChecked
    }

    val clockTheme: String
        get() {
            val def = CLOCK_DEFAULT_THEME
            return getString("clock_theme", def) ?: def
        }
    var wallpaper: String
        get() {
            return getString("wallpaper_theme_str", "1") ?: "1"
        }
        set(ver) {
            set("wallpaper_theme_str", ver)
        }

    fun setClockTheme(ver: String) {
        set("clock_theme", ver)
    }

    fun getCalcMethodSetFor(index: Int): Int {
        return convertPrefToInt("calc_method_for_%d", index, 1)
    }

    /**
     * Besides saving the method as its decimal text, also sets "time_type" to "lib_praytime".
     */
    fun setCalcMethodFor(index: Int, method: Int) {
        set("time_type", "lib_praytime")
        set(getKey("calc_method_for_%d", index), method.toString() + "")
    }

    fun getAsrMethodSetFor(index: Int): Int {
        return convertPrefToInt("asr_method_for_%d", index, 0)
    }

    fun setAsrMethodFor(index: Int, method: Int) {
        set(getKey("asr_method_for_%d", index), "" + method)
    }

    fun getHighLatitudeAdjustmentFor(index: Int): Int {
        return convertPrefToInt("adjust_high_latitudes_method_for_%d", index, 0)
    }

    fun getTimeFormatFor(index: Int): Int {
        return convertPrefToInt("time_format_for_%d", index, 0)
    }


    /**
     * Reads the indexed key as a string and parses it to Int. For example, pattern
     * "asr_method_for_%d" with index 2 and nothing saved yields "0", and so 0.
     */
    private fun convertPrefToInt(key: String, index: Int, defValue: Int): Int {
        return getString(getKey(key, index), defValue.toString() + "")!!.toInt()
    }

    companion object {
        /**
         * Fills the "%d" in the pattern with Latin digits, e.g. ("calc_method_for_%d", 3)
         * gives "calc_method_for_3".
         */
        fun getKey(key: String, index: Int): String {
            val id = String.format(Locale.US, key, index)
            return id
        }

        private var sPrefsTime: LamzSettings? = null
        private const val CLOCK_DEFAULT_THEME = "clock_7"
        fun getInstance(context: Context): LamzSettings {
            if (sPrefsTime == null) {
                sPrefsTime = LamzSettings(context.applicationContext)
            }
            return sPrefsTime!!
        }
    }

    /**
     * Builds six flags from Key.IS_LAMAZ_ON_OFF; position 1 defaults to false and every other
     * position to true.
     */
    fun isSolatOnOff(lamazId: Int): BooleanArray {
        val onOff = BooleanArray(6)
        for (i in onOff.indices) {
            val key: String = Key.IS_LAMAZ_ON_OFF.get(i)
            // sunrise alarm is off by default
            val defVal = i != 1
            onOff[i] = getBoolean(getKey(key, lamazId), defVal)
        }
        return onOff
    }

    fun setSolatOnOff(solat: Int, lamazId: Int, value: Boolean) {
        val key: String = Key.IS_LAMAZ_ON_OFF.get(solat)
        set(getKey(key, lamazId), value)
    }

    /**
     * Holds key patterns indexed by prayer. IS_LAMAZ_ON_OFF and LAMAZ_OFFSET_SHORT have six
     * entries in the same order, while LAMAZ_OFFSET has seven, with a sunset entry between asr and
     * maghrib.
     */
    object Key {
        val IS_LAMAZ_ON_OFF = arrayOf("is_fajr_alarm_set_for_%d", "is_sunrise_alarm_set_for_%d", "is_dhuhr_alarm_set_for_%d", "is_asr_alarm_set_for_%d", "is_maghrib_alarm_set_for_%d", "is_isha_alarm_set_for_%d")
        val LAMAZ_OFFSET = arrayOf("is_fajr_offset_for_%d", "is_sunrise_offset_for_%d", "is_dhuhr_offset_for_%d", "is_asr_offset_for_%d", "is_sunset_offset_for_%d", "is_maghrib_offset_for_%d", "is_isha_offset_for_%d")
        val LAMAZ_OFFSET_SHORT = arrayOf("is_fajr_offset_for_%d", "is_sunrise_offset_for_%d", "is_dhuhr_offset_for_%d", "is_asr_offset_for_%d", "is_maghrib_offset_for_%d", "is_isha_offset_for_%d")
    }
}
