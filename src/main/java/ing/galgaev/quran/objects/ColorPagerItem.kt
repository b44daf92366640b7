/*
 * Pairs a title with an indicator color and a divider color.
 */
package ing.galgaev.quran.objects

data class ColorPagerItem(val title: CharSequence, private val indicatorColor: Int, private val dividerColor: Int)
