/*
 * Holds a Hijri date with the same fields and types as GregorianItem.
 */
package ing.galgaev.lamaz.rest.data

data class HijriItem(
    val date: String,
    val format: String,
    val day: String,
    val weekday: WeekDay,
    val month: Month,
    val year: String
)
