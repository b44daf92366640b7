/*
 * Lists the downloadable texts in a RecyclerView and refreshes that list whenever a download
 * finishes. It shares an activity-scoped DownloadTxtViewModel with the other download dialogs. The
 * view model's selected result drives the adapter, and the adapter is also given the view model.
 */
package ing.galgaev.quran.texts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.texts.ui.adapters.QuranSelecTextAdapteRecyler
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory

class DialogChooseTextAndDownload : Fragment() {
    private lateinit var otKogoPrishol: String
    private lateinit var model: DownloadTxtViewModel
    private var adapter: QuranSelecTextAdapteRecyler? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Scoped to the activity, so the fragments of one activity share one instance; the factory
        // and its empty argument are used only if no instance exists yet.
        model = ViewModelProvider(requireActivity(), MushafDownloadFactory(   requireActivity().application, "")).get(DownloadTxtViewModel::class.java)

        // A dbVer of "error" marks a failed download and leaves the list unchanged. The safe call
        // skips any result that arrives while the adapter is still null.
        model.getSelected().observe(viewLifecycleOwner) {
            if (it.dbVer != "error") {
                adapter?.refreshList(it.dbVer, true)
            }
        }

        // The fragment needs its arguments, because otKogoPrishol is only set here and the adapter
        // reads it below.
        if (arguments != null)
            otKogoPrishol = requireArguments().getString("otKogoPrishel") ?: "QSearchAll_model"

        val v = inflater.inflate(R.layout.common_recycle_list, container, false)

        val rvMain: RecyclerView
        rvMain = v.findViewById(R.id.recyclerview)
        val mLayoutManager = LinearLayoutManager(rvMain.context)
        rvMain.layoutManager = mLayoutManager

        adapter = QuranSelecTextAdapteRecyler(otKogoPrishol,  requireActivity(), model)
        rvMain.adapter = adapter

        // The RecyclerView itself is returned as the fragment view, not the inflated layout root
        // v.
        return rvMain
    }


}
