/*
 * Weather response holding coordinates, UTC offset, timezone and elevation, with 15-minute series
 * in minutely_15 whose units are in minutely_15_units.
 */
package ing.galgaev.lamaz.rest.data

data class ResponseWeather(
    var latitude: Float,
    var longitude: Float,
    var generationtime_ms: Float,
    var utc_offset_seconds: Int,
    var timezone: String,
    var timezone_abbreviation: String,
    var elevation: Int,
    var minutely_15_units: Minutely15Units,
    var minutely_15: Minutely15
)
