/*
 * Shows the search history, held in a view model shared with the activity, as a list inside a
 * dialog, and lets the user clear it after a yes/no confirmation. onCreate fetches the view model,
 * which onCreateView passes to the list adapter. The observer registered in onCreate reloads that
 * adapter whenever the history changes. onResume hides the clear button and shows a toast when the
 * stored history is an empty list.
 */
package ing.galgaev.quran.find.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.find.history.adapter.FindHistoryRecyclerAdapter
import ing.galgaev.quran.find.history.viewmodel.FindHistoryViewModel
import ing.galgaev.quran.saview.VaiToast

class FindHistoryFragment : DialogFragment() {

    companion object {
        val TAG: String = FindHistoryFragment::class.java.simpleName
    }

    lateinit var adapter: FindHistoryRecyclerAdapter
    private lateinit var sharedViewModel: FindHistoryViewModel
    private lateinit var btClean: Button
    lateinit var rv: RecyclerView

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Scoping to the activity means this dialog and other fragments of the same activity get
        // one shared instance.
        sharedViewModel = ViewModelProvider(requireActivity())[FindHistoryViewModel::class.java]
        // With the fragment as lifecycle owner, updates arrive only once it is started, after
        // onCreateView has assigned adapter.
        sharedViewModel.getHistory().observe(this) {
            adapter.refreshData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_find_history, container, false)
        btClean = view.findViewById(R.id.bt_clear)
        btClean.setOnClickListener { showDialogYesNo() }
        rv = view.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        adapter = FindHistoryRecyclerAdapter(sharedViewModel, this)
        rv.adapter = adapter
        return view
    }

    private fun showDialogYesNo() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.dialog_clear_history))
        builder.setMessage(getString(R.string.quiz_delete_all_notification))

        // Storing an empty list fires the observer above, which makes the adapter reload and show
        // no rows.
        builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
            sharedViewModel.setHistory(arrayListOf())
        }

        builder.setNegativeButton(getString(R.string.no)) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.show()
    }

    override fun onResume() {
        super.onResume()

        // A null history value is not treated as empty, so the button stays visible and no toast
        // appears.
        if (sharedViewModel.getHistory().value?.isEmpty() == true) {
            btClean.visibility = View.GONE
            VaiToast.show(
                requireContext(),
                "${getString(R.string.menu_item_find)} ${getString(R.string.no_data)}"
            )
        }
    }
}
