package ing.galgaev.quran.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.fragments.ReminderTaskFragment
import ing.galgaev.quran.intrface.ItemReminder
import ing.galgaev.quran.objects.ModelTaskSeparator
import ing.galgaev.quran.objects.ReminderTask

/**
 * The list behind a reminder tab: tasks and their separator rows. The containsSeparator* flags
 * tell whether the separator of each repeat mode is already in the list.
 */
abstract class ReminderTaskAdapter(val taskFragment: ReminderTaskFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<ItemReminder> = ArrayList()

    var containsSeparatorEveryDay = false
    var containsSeparatorDayInWeek = false
    var containsSeparatorOneTime = false

    /** Marks the task done (or back to current) and moves it to the other tab. */
    abstract fun zipTask(th: TaskViewHolder, task: ReminderTask)

    fun getItem(position: Int): ItemReminder = items[position]

    fun addItem(item: ItemReminder) {
        items.add(item)
        notifyItemInserted(itemCount - 1)
    }

    fun addItem(position: Int, item: ItemReminder) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * Removes one row. A separator left with no task under it (followed by another separator or
     * by the end of the list) goes too, and its flag is cleared.
     */
    fun removeItem(position: Int) {
        if (position < 0 || position > itemCount - 1) return
        items.removeAt(position)
        notifyItemRemoved(position)

        val before = position - 1
        if (before >= 0 && !getItem(before).isTask() && (position > itemCount - 1 || !getItem(position).isTask())) {
            clearSeparatorFlag((getItem(before) as ModelTaskSeparator).type)
            items.removeAt(before)
            notifyItemRemoved(before)
        }
    }

    fun removeAllItems() {
        if (itemCount > 0) {
            items.clear()
            notifyDataSetChanged()
        }
        containsSeparatorEveryDay = false
        containsSeparatorDayInWeek = false
        containsSeparatorOneTime = false
    }

    private fun clearSeparatorFlag(type: Int) {
        when (type) {
            ModelTaskSeparator.TYPE_EVERYDAY -> containsSeparatorEveryDay = false
            ModelTaskSeparator.TYPE_DAYINWEEK -> containsSeparatorDayInWeek = false
            ModelTaskSeparator.TYPE_ONETIME -> containsSeparatorOneTime = false
        }
    }

    override fun getItemCount(): Int = items.size

    class TaskViewHolder(itemView: View, val title: TextView, val date: TextView, val priority: ImageView) :
        RecyclerView.ViewHolder(itemView)
}
