/*
 * Bundles the database star groups with separate groups for picture and text pages.
 */
package ing.galgaev.quran.objects

data class StarsChaps(
    val groupsDB: MutableList<StarsGroup>,
    val piczPages: StarsGroup,
    val txtPages: StarsGroup
)
