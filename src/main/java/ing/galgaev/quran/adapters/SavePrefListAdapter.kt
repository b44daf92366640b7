/*
 * Shows a numbered list of Saver entries and lets the user either pick one or delete one. Picking
 * a row puts that entry's keys and values into a result Intent, sets it as the Activity result and
 * finishes the Activity, so ctx must be an Activity. Deleting removes the entry from the held
 * list, which is the list object passed in, not a copy.
 */
package ing.galgaev.quran.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.Saver

class SavePrefListAdapter(private val ctx: Context, private var allItems: MutableList<Saver>) :
    RecyclerView.Adapter<SavePrefListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val tvNum: TextView
        val tvRu: TextView

        init {
            tvNum = itemView.findViewById(R.id.tvChapNumberName)
            tvRu = itemView.findViewById(R.id.tvChapPerevodName)

            // ctx is cast to Activity on each pick, so building this adapter with any other
            // Context fails with a ClassCastException on the first tap.
            itemView.findViewById<View>(R.id.layText).setOnClickListener {
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                Log.d("myLogs", "click " + allItems[pos].values)
                val intent = Intent()
                // The caller reads the result under "data_array" and "values_array", the keys and
                // values of the chosen entry.
                intent.putExtra("data_array", allItems[pos].keys)
                intent.putExtra("values_array", allItems[pos].values)
                (ctx as Activity).setResult(Activity.RESULT_OK, intent)
                (ctx as Activity).finish()
            }
            itemView.findViewById<View>(R.id.ivDelete).setOnClickListener {
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // A full refresh is used rather than a single removal because every later row's
                // shown number is its position plus one and must shift down.
                allItems.removeAt(pos)
                notifyDataSetChanged()
            }

        }


    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row numbers are one-based and come from the position, not from the entry.
        holder.tvNum.text = (position + 1).toString()
        holder.tvRu.text = allItems[position].title
    }


    /**
     * The new list replaces the old one by reference, and later deletions change it in place.
     */
    public fun setChapList(allItems_: kotlin.collections.MutableList<Saver>) {
        allItems = allItems_
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.save_pref_list_item, viewGroup, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return allItems.size
    }


}
