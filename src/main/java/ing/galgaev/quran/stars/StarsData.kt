/*
 * Pairs a group name with an integer id.
 */
package ing.galgaev.quran.stars

data class StarsData (
    val groupName: String,
    val id: Int
)
