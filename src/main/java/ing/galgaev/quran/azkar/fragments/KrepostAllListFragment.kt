/*
 * Fragment that shows a RecyclerView list of azkar entries backed by KrepostAllListAdapter. The
 * adapter is built in onViewCreated from a version string passed through the arguments bundle by
 * newInstance. The host can then swap or restore the list through setListData and restoreListData.
 * Both calls are ignored until the view, and so the adapter, exists.
 */
package ing.galgaev.quran.azkar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.adapters.KrepostAllListAdapter
import ing.galgaev.quran.azkar.data.AzkarModel
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.tab_frags.AllFunctionsFragment

class KrepostAllListFragment : Fragment() {
    lateinit var adapter: KrepostAllListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_recycle_list,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle at all, the version falls back to "pref_Krepost".
        val ver = arguments?.run { getString("otKogoPrishel").toString() } ?: "pref_Krepost"

        val rv = view as RecyclerView
        Log.my("this is azkar ver $ver")

        // Only the "pref_addua" version gets a grid, with a column count computed from the screen
        // for 120-wide cells. Every other version gets a single vertical column.
        rv.layoutManager =
                if (ver == "pref_addua")
                    GridLayoutManager(view.context, AllFunctionsFragment.calculateColumnCount(requireContext(),120.0f))
                else
                    LinearLayoutManager(view.context)

        adapter = KrepostAllListAdapter(requireActivity(), ver)
        rv.adapter = adapter
    }  //OnViewCreated

    /**
     * A call made before onViewCreated is silently dropped, so data pushed earlier must be sent
     * again.
     */
    fun setListData (newData:List<AzkarModel>) {
        if (::adapter.isInitialized) adapter.setNewData(newData)
    }

    fun restoreListData() {
        if (::adapter.isInitialized) adapter.restoreData()
    }

    companion object {
        /**
         * The key stored here is the same one onViewCreated reads back.
         */
        fun newInstance(otKogoPrishel: String?) : KrepostAllListFragment{
            val args = Bundle()
            args.putString("otKogoPrishel", otKogoPrishel)
            val fragment = KrepostAllListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
