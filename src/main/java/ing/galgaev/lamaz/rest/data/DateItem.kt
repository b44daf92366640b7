/*
 * Pairs a readable date and timestamp string with Gregorian and Hijri breakdowns.
 */
package ing.galgaev.lamaz.rest.data

data class DateItem(
    val readable: String,
    val timestamp: String,
    val gregorian: GregorianItem,
    val hijri: HijriItem
)
