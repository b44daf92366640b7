/*
 * Typed accessors over the "lamaz_settings" SharedPreferences file, which LamzSettings also uses.
 * Each Preference subclass reads with its own default and writes with apply, so later reads see a
 * write at once while it reaches disk asynchronously. Coordinates are kept as floats, and 0 means
 * not set.
 */
package ing.galgaev.lamaz.helper

import android.content.Context
import android.content.SharedPreferences
import ing.galgaev.quran.MyApp

object PrefLamz {
    private val LANGUAGE: Preference =
        StringPreference("language", "system")
    private val DIGITS: Preference = StringPreference("numbers", "normal")

    val CALENDAR_INTEGRATION: Preference = StringPreference("calendarIntegration", "-1")
    val IS_FIRST_OPEN_APP: Preference = BooleanPreference("firstOpen", true)

    val COMPASS_LNG: FloatPreference = FloatPreference("compassLong", 0f)
    val COMPASS_LAT: FloatPreference = FloatPreference("compassLat", 0f)
    val CITY_NAME: Preference = StringPreference("city_name", "Ingushetiya")

    val SHOW_COMPASS_NOTE: Preference = BooleanPreference("showCompassNote", true)


    /**
     * True only once the first-open flag has been cleared and a nonzero latitude is saved.
     */
    fun isLamazTimeSetted(): Boolean {
        return !(IS_FIRST_OPEN_APP.get() as Boolean) && (COMPASS_LAT.get() as Float) != 0f
    }

    class StringPreference(key: String, def: String) : Preference(key, def) {
        override fun set(value: Any?) {
            set(value as String)
        }

        override fun get(): String {
            val sp = prefs
            return sp.getString(key, def as String) ?: def as String
        }

        fun set(obj: String) {
            prefs.edit().putString(key, obj).apply()
        }
    }

    class FloatPreference(key: String, def: Float) : Preference(key, def) {
        override fun set(value: Any?) {
            set((value as Number).toFloat())
        }

        override fun get(): Float {
            return prefs.getFloat(key, (def as Number).toFloat())
        }

        fun set(value: Float) {
            prefs.edit().putFloat(key, value).apply()
        }
    }

    class BooleanPreference(key: String, def: Boolean) : Preference(key, def) {
        override fun set(value: Any?) {
            set(value as Boolean)
        }

        override fun get(): Boolean {
            return prefs.getBoolean(key, def as Boolean)
        }

        fun set(value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
        }
    }

    /**
     * Base for the typed entries. Each subclass's untyped set casts its argument to that
     * subclass's type, so passing a value of another type throws ClassCastException.
     */
    abstract class Preference(val key: String, val def: Any?) {
        abstract fun get(): Any
        abstract fun set(value: Any?)
    }

    /**
     * Fetched again through MyApp on every access.
     */
    val prefs: SharedPreferences
        get() = MyApp.get().getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE)

    fun isCoordExist(): Boolean {
        // Unlike isLamazTimeSetted, requires both latitude and longitude to be nonzero and ignores
        // the first-open flag.
        return ((COMPASS_LAT.get() as Float) != 0f) && ((COMPASS_LNG.get() as Float) != 0f)
    }

    /**
     * Narrows both values to Float, so the saved coordinates keep about seven significant digits.
     */
    fun saveLocation(lat: Double, lng: Double) {
        COMPASS_LAT.set(lat.toFloat())
        COMPASS_LNG.set(lng.toFloat())
    }
}
