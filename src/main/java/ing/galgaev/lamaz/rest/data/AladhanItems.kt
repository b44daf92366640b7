/*
 * Bundles timings, date details and location metadata into one record.
 */
package ing.galgaev.lamaz.rest.data

data class AladhanItems(
    val timings: SolatItem,
    val date: DateItem,
    val meta: MetaItem
)
