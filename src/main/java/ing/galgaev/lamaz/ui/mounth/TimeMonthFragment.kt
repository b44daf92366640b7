/*
 * Hosts the monthly prayer-time table: it inflates the layout, fills the column header labels and
 * installs a TimeMonthAdapter built from Lamz.getMonth for the current date. The adapter is
 * created inside the observer of the view model's text, so no rows appear until that LiveData
 * emits. Each emission replaces the adapter with a freshly computed month.
 */
package ing.galgaev.lamaz.ui.mounth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.quran.R

import java.util.Calendar

class TimeMonthFragment : Fragment() {

    private lateinit var galleryViewModel: TimeMonthViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: TimeMonthAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so the view model is discarded with the fragment rather than
        // shared with the activity.
        galleryViewModel = ViewModelProvider(this).get(TimeMonthViewModel::class.java)
        val root = inflater.inflate(R.layout.lamz_fragment_time_month, container, false)
        LamzMainActivity.zipContentNotBackground(requireActivity(), root)
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        val countries = resources.getStringArray(R.array.common_names)
        ArrayAdapter(requireActivity(), R.layout.lamz_dropdown_item, countries)
        // The header labels use the same view ids as the row cells, in the same column order, so
        // the headers line up with the adapter's columns; the second column is headed with the
        // imsak label.
        root.findViewById<TextView>(R.id.tv_fadjr).text = getString(R.string.lamz_fajr)
        root.findViewById<TextView>(R.id.tv_sunrise).text = getString(R.string.lamz_imsak)
        root.findViewById<TextView>(R.id.tv_dhuhr).text = getString(R.string.lamz_dhuhr)
        root.findViewById<TextView>(R.id.tv_asr).text = getString(R.string.lamz_asr)
        root.findViewById<TextView>(R.id.tv_maghrib).text = getString(R.string.lamz_maghrib)
        root.findViewById<TextView>(R.id.tv_isha).text = getString(R.string.lamz_ishaa)


        val lamz = Lamz(requireContext())
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not keep a stale callback that sets an adapter on an old
        // RecyclerView.
        galleryViewModel.text.observe(viewLifecycleOwner, Observer {
            mAdapter = TimeMonthAdapter(requireActivity(),lamz.getMonth(Calendar.getInstance()))
            recyclerView.adapter = mAdapter
        })
        return root
    }


}
