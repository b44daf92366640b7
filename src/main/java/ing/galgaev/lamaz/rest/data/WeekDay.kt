/*
 * Holds two string forms of one weekday's name, under the keys en and ar.
 */
package ing.galgaev.lamaz.rest.data

data class WeekDay(
    val en: String,
    val ar: String
)
