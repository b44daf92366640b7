/*
 * Holds latitude and longitude as doubles plus a timezone string.
 */
package ing.galgaev.lamaz.rest.data

data class MetaItem(
    val latitude: Double,
    val longitude: Double,
    val timezone:String
)
