/*
 * Holds lists of Long times, temperature strings and integer weather codes; each property is
 * reassignable.
 */
package ing.galgaev.lamaz.rest.data

data class Minutely15(
    var time: List<Long>,
    var temperature_2m: List<String>,
    var weather_code: List<Int>
)
