/*
 * One reading: time as a Long, temperature as text and an integer weather code.
 */
package ing.galgaev.lamaz.rest.data

data class OneWeatherTime(
    var time: Long,
    var temperature_2m: String,
    var weather_code: Int
)
