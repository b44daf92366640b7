/*
 * Lets the user search for a place by name and pick one as the app's location. Each text edit
 * restarts an 800 ms timer on a main-thread handler. When the timer fires, a background thread
 * asks the Geocoder for up to five matches and posts them back to the main thread, which fills the
 * list the adapter shows. Tapping a row saves that address's coordinates and city name, passes a
 * new Location to the activity-scoped SolatViewModel and pops the back stack. The refresh button
 * asks the view model for the provider location and shows a progress bar until one of its two
 * LiveData events arrives.
 */
package ing.galgaev.lamaz.ui.location

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.lamaz.helper.PrefLamz
import ing.galgaev.lamaz.ui.main.LamazMainFragment
import ing.galgaev.lamaz.ui.main.SolatViewModel
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import java.io.IOException

class LocationPickerFragment : Fragment(), TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Scoped to the activity, so this is the same instance the activity's other fragments get.
     */
    private lateinit var homeViewModel: SolatViewModel
    /**
     * The adapter wraps this exact list, so it is changed in place and then followed by
     * notifyDataSetChanged. Row i is filled from locationList[i].
     */
    private lateinit var locationNameList: MutableList<String>
    private val maxResult = 5

    /**
     * Latest typed text, read by waitRun when the delayed search fires.
     */
    private var locationName: String? = null
    /**
     * Last Geocoder result. It is null before the first search and is replaced only on the main
     * thread.
     */
    private var locationList: MutableList<Address>? = null
    private var mAdapter: ArrayAdapter<String>? = null
    private var mGeocoder: Geocoder? = null
    private var progressBar: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.lamz_compass_location, container, false)

        LamzMainActivity.zipContentNotBackground(requireActivity(), root)

        //Inicialisamos las variables
        mGeocoder = Geocoder(requireActivity())
        progressBar = root.findViewById(R.id.progressBar)
        homeViewModel = ViewModelProvider(requireActivity())[SolatViewModel::class.java]

        // cargar el servicio por defecto
        root.findViewById<ImageView>(R.id.ivRefresh).setOnClickListener {
            // The bar stays visible until locationChange or noLocationChange is observed below.
            progressBar?.visibility = View.VISIBLE
            homeViewModel.getProviderLocation()
        }

        val listView = root.findViewById<ListView>(R.id.listView)
        listView.onItemClickListener = this

        locationNameList = ArrayList()

        mAdapter = ArrayAdapter(
            requireActivity(), R.layout.lamz_location_picker_item, locationNameList
        )
        listView!!.adapter = mAdapter
        root.findViewById<EditText>(R.id.location).addTextChangedListener(this)

        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next onCreateView.
        homeViewModel.locationChange.observe(viewLifecycleOwner) { location ->
            Log.my("homeViewModel.getLocationChange()")
            mAdapter?.notifyDataSetChanged()
            progressBar?.visibility = View.GONE
        }
        homeViewModel.noLocationChange.observe(viewLifecycleOwner) { location ->
            Log.my("homeViewModel.NoChange()")
            progressBar?.visibility = View.GONE
        }

        return root
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Handles both the debounce delay and the return of search results to the UI thread.
     */
    private val myHandler = Handler(Looper.getMainLooper())

    /**
     * Typing "Par" and then "Pari" within 800 ms cancels the first search, so only "Pari" is
     * looked up.
     */
    override fun afterTextChanged(txt: Editable) {
        myHandler.removeCallbacks(waitRun)
        locationName = txt.toString()
        myHandler.postDelayed(waitRun, 800)
    }

    private val waitRun = Runnable {
        // The Geocoder lookup blocks, so it runs off the main thread.
        Thread {
            try {
                val found = mGeocoder!!.getFromLocationName(
                    locationName!!,
                    maxResult
                )
                // The lists that the adapter and onItemClick read change only on the UI thread.
                myHandler.post {
                locationList = found
                // A null or empty result leaves the displayed names as they were.
                if (null != locationList && locationList!!.isNotEmpty()) {
                    locationNameList.clear()
                    for (address in locationList!!) {
                        // A match without a featureName shows "unknown" even if it has a locality.
                        if (address.featureName == null) {
                            locationNameList.add("unknown")
                            continue
                        }
                        locationNameList.add(address.locality ?: "unknown")
                    }
                    mAdapter?.notifyDataSetChanged()
                }
                }
            } catch (e: IOException) {
                // Only refreshes the stack trace. Nothing is logged or shown, and the list stays
                // unchanged.
                e.fillInStackTrace()
            }
        }.start()
    }

    override fun onDestroyView() {
        // Cancels a search that is still waiting. A lookup thread that has already started is not
        // stopped.
        myHandler.removeCallbacks(waitRun)
        super.onDestroyView()
    }

    override fun onItemClick(view: AdapterView<*>?, arg1: View, i: Int, l: Long) {
        locationList?.let {
            if (it.isNotEmpty()) {
                // Works because rows were added in the same order as locationList.
                val addressTMP: Address = it[i]
                PrefLamz.saveLocation(
                    addressTMP.latitude,
                    addressTMP.longitude
                )
                // The saved city name comes from featureName, which can differ from the locality
                // shown in the row; without a featureName it is the row's text.
                PrefLamz.CITY_NAME.set(addressTMP.featureName ?: locationNameList[i])
                // A Location built from the picked coordinates, with "custom" as its provider
                // name.
                val locnew = Location("custom")
                locnew.latitude = addressTMP.latitude
                locnew.longitude = addressTMP.longitude
                homeViewModel.locationChanged(locnew)
                LamazMainFragment.getNavController(requireActivity()).popBackStack()
            }
        }
    }
}
