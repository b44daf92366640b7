/*
 * Holds the named daily prayer times of one day, each kept as an unparsed string.
 */
package ing.galgaev.lamaz.rest.data

data class SolatItem(
    val Fajr: String,
    val Sunrise: String,
    val Dhuhr: String,
    val Asr: String,
    val Sunset: String,
    val Maghrib: String,
    val Isha: String,
    val Imsak: String,
    val Midnight: String
)
