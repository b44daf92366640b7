/*
 * Response with a success flag, longitude, city name and a list of KZitems results.
 */
package ing.galgaev.lamaz.rest.data

data class ResponseKZ(
    val success: Boolean,
    val longitude : Double,
    val city_name: String,
    val result: List<KZitems>
)
