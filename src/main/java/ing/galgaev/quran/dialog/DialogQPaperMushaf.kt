package ing.galgaev.quran.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QPaperSelectedAdapter

/**
 * A titled dialog that shows the items of QPaperSelectedAdapter in a three-column grid inside the
 * shared common_recycle_list layout; all item layout and click handling come from the adapter.
 */
class DialogQPaperMushaf : AppCompatDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (dialog)?.setTitle(getString(R.string.menu_item_change_mushaf))

        val view = inflater.inflate(R.layout.common_recycle_list, container, false)

        val rvListInDialog: RecyclerView = view.findViewById(R.id.recyclerview)
        // Three columns per row; the adapter decides the item count.
        val llManager = GridLayoutManager(inflater.context, 3)
        rvListInDialog.layoutManager = llManager

        val adapterMushaf = QPaperSelectedAdapter(inflater.context)
        rvListInDialog.adapter = adapterMushaf

        return view
    }
}
