package ing.galgaev.quran.objects

import ing.galgaev.quran.R
import ing.galgaev.quran.intrface.ItemReminder

/**
 * A header row in the list of current reminders, one per repeat mode. type is the string
 * resource of its title and is also stored as the tasks' dateStatus.
 */
class ModelTaskSeparator(val type: Int) : ItemReminder {

    override fun isTask(): Boolean = false

    companion object {
        val TYPE_EVERYDAY = R.string.separator_everyday
        val TYPE_DAYINWEEK = R.string.separator_dayinweek
        val TYPE_ONETIME = R.string.separator_onetime
    }
}
