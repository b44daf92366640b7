/*
 * Pairs a month number with two name strings, en and ar.
 */
package ing.galgaev.lamaz.rest.data

data class Month(
    val number: Int,
    val en: String,
    val ar: String
)
