package ing.galgaev.quran.tab_frags

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.common.Log

/**
 * A vertical LinearLayoutManager for lists whose data is filled from another thread (the search
 * results, the sura list). When the adapter's data has changed before its notify call reaches the
 * list, RecyclerView throws IndexOutOfBoundsException ("Inconsistency detected") while laying out;
 * that layout pass is skipped here, and the next notify lays the list out again.
 */
class WrapContentLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.my("WrapContentLinearLayoutManager: " + e.message)
        }
    }

}
