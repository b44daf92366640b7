/*
 * Shows search results in a RecyclerView, renders each result's txt as HTML, and passes clicks and
 * long clicks to a MyAdapterClickListner by adapter position. Clicked positions are kept in
 * clickedPos so their highlight survives view recycling, and searchNewQuery clears them; the
 * adapter keeps the list object it was given, not a copy.
 */
package ing.galgaev.quran.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.intrface.MyAdapterClickListner

class QuranSearchAdapteRecyle(private val list: ArrayList<FindAyaLogic.FinData>, private val onItemClickListener: MyAdapterClickListner) : RecyclerView.Adapter<QuranSearchAdapteRecyle.ViewHolder>() {

    /**
     * Stores positions rather than items, so a stored entry refers to whatever sits at that index
     * after the list changes.
     */
    private val clickedPos = HashSet<Int>()

    override fun getItemCount(): Int {
        return list.size
    }

    fun searchNewQuery() {
        //При нажатии на результат поиска, перекрашиваем его.
        //а при повтором поиске нужно это убрать
        clickedPos.clear()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, positionInTree: Int): ViewHolder {
        // Создает новые представления (вызывается менеджером компоновки)
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.search_list_item, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        viewHolder.name.text = Html.fromHtml(list[position].txt, 0)

        if (clickedPos.contains(position)) {
            viewHolder.itemView.setBackgroundResource(QuranChapterRecyclerAdapter.CLICK_FIND_COLOR_ID)
        } else {
            // A recycled holder may still carry the highlight from another position, so the
            // background must be reset here.
            viewHolder.itemView.setBackgroundResource(0)
        }
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val name = v.findViewById<TextView>(R.id.tvFindResult)

        init {
            v.setOnClickListener { view ->
                onItemClickListener.simpleClick(layoutPosition, view)

                // The view is painted at once and the position is recorded so that rebinding keeps
                // the highlight.
                clickedPos.add(layoutPosition)
                view.setBackgroundResource(QuranChapterRecyclerAdapter.CLICK_FIND_COLOR_ID)
            }

            v.setOnLongClickListener { view ->
                onItemClickListener.longClick(layoutPosition, view)
                // Returning false leaves the long press unconsumed.
                false
            }
        }
    }
}
