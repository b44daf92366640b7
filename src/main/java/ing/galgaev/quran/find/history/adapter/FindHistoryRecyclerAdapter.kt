package ing.galgaev.quran.find.history.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.find.history.FindHistoryFragment
import ing.galgaev.quran.find.history.model.SuggestItem
import ing.galgaev.quran.find.history.viewmodel.FindHistoryViewModel
import java.util.Calendar

class FindHistoryRecyclerAdapter(
    private val model: FindHistoryViewModel,
    private val fragment: FindHistoryFragment,
) :
    RecyclerView.Adapter<FindHistoryRecyclerAdapter.ViewHolder>() {


    /**
     * Holds the same list object as the LiveData value, not a copy, so deleteItem edits the
     * published list in place.
     */
    private var dataSet: ArrayList<SuggestItem> = model.getHistory().value ?: arrayListOf()

    fun refreshData() {
        dataSet = model.getHistory().value ?: arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView
        val tvDate: TextView
        private val ivDelete: ImageView

        init {
            title = view.findViewById(R.id.tvSearchItemTitle)
            ivDelete = view.findViewById(R.id.ivDelete)
            tvDate = view.findViewById(R.id.tvSearchItemDate)

            val containerTextView = view.findViewById<View>(R.id.rlTextContainer)
            containerTextView.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or rebound. Clicks
                // at that moment are ignored instead of indexing dataSet out of range.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    findThis(adapterPosition)
                }
            }
            ivDelete.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    deleteItem(adapterPosition)
                }
            }
        }
    }

    private fun findThis(i: Int) {
        // Stored on the shared model before dismissing, so the choice outlives this dialog.
        model.setSelectedItem(dataSet[i])
        fragment.dismiss()
    }

    private fun deleteItem(i: Int) {
        val item = dataSet[i]
        dataSet.remove(item)
        // notifyItemRemoved lets RecyclerView animate just this row rather than rebinding every
        // row.
        notifyItemRemoved(i)
        model.setHistory(dataSet)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.quran_chapter_find_history_item, viewGroup, false)
        )
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        val item = dataSet[i]
        viewHolder.title.text = item.text
        viewHolder.tvDate.text = convertTime(viewHolder.itemView.context, item.time)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

    companion object {

        /**
         * Formats a timestamp in the device's time zone as "<today> 9:05" or "<yesterday> 9:05",
         * and otherwise as day.month.year.
         */
        fun convertTime(ctx: Context, l: Long): String {
            val cal: Calendar = Calendar.getInstance()
            cal.timeInMillis = l
            val hour = cal.get(Calendar.HOUR_OF_DAY)
            // Only the minute is zero-padded, so the result reads 9:05, not 09:05.
            val minute = cal.get(Calendar.MINUTE).toString().padStart(2, '0')

            // Calendar.MONTH is zero-based, hence the +1 below, so March (2) prints as 3.
            return when {
                DateUtils.isToday(l) -> "${ctx.getString(R.string.today)} $hour:$minute"
                // Adding one day moves a time from yesterday into today.
                DateUtils.isToday(l + DateUtils.DAY_IN_MILLIS) -> "${ctx.getString(R.string.yesterday)} $hour:$minute"
                else -> "${cal.get(
                    Calendar.DAY_OF_MONTH
                )}.${cal.get(Calendar.MONTH) + 1}.${cal.get(Calendar.YEAR)}"
            }
        }
    }
}
