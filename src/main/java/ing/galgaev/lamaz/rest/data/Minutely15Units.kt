/*
 * Nullable unit labels for the 15-minute time, temperature and weather-code values.
 */
package ing.galgaev.lamaz.rest.data

data class Minutely15Units(
    var time: String?,
    var temperature_2m: String?,
    var weather_code: String?
)
