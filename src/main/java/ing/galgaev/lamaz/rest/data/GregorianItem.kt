/*
 * Splits a Gregorian date into string parts plus weekday and month records.
 */
package ing.galgaev.lamaz.rest.data

data class GregorianItem(
    val date: String,
    val format: String,
    val day: String,
    val weekday: WeekDay,
    val month: Month,
    val year: String
)
