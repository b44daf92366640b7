package ing.galgaev.quran.objects

import ing.galgaev.quran.R
import ing.galgaev.quran.intrface.ItemDua

/**
 * A header row in the list of the user's duas, grouping them by date. type is the string
 * resource of its title and is also stored as the duas' dateStatus.
 */
class ModelDuaSeparator(val type: Int) : ItemDua {

    override fun isDua(): Boolean = false

    companion object {
        val TYPE_OVERDUE = R.string.separator_overdue
        val TYPE_TODAY = R.string.today
        val TYPE_TOMORROW = R.string.separator_tomorrow
        val TYPE_FUTURE = R.string.separator_future
    }
}
