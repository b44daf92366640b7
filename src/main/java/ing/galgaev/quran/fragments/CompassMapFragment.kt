/*
 * Shows a map with a marker titled Kaaba at fixed coordinates and centres the camera on it. The
 * map arrives through onMapReady from a child SupportMapFragment. If fine location is already
 * granted, the my-location layer and zoom controls are turned on. Otherwise request code 90 is
 * sent, and onRequestPermissionsResult turns the layer on once the user grants it. When either
 * location permission is held, the last known location is read from the best provider.
 */
package ing.galgaev.quran.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import ing.galgaev.quran.R

class CompassMapFragment : Fragment(), OnMapReadyCallback {
    /**
     * Set only in onMapReady, which is also the only place that sends request 90, so it is set by
     * the time that result arrives.
     */
    private var mMap: GoogleMap? = null

    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_compass_map, container, false)

        // The layout must hold a SupportMapFragment with id map; otherwise the !! throws.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

        val fineLocationPermissionStatus =
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        if (fineLocationPermissionStatus != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
        }



        return root
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Latitude first, then longitude, in decimal degrees.
        val kaabaE = LatLng(21.422657, 39.825859)

        // Add a marker at the Kaaba and move the camera
        mMap!!.addMarker(MarkerOptions().position(kaabaE).title("Kaaba"))
        // newLatLng moves the centre without changing the zoom.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLng(kaabaE))

        if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            mMap!!.isMyLocationEnabled = true
            // Zoom controls are turned on only here, not when permission is granted later.
            mMap!!.uiSettings.isZoomControlsEnabled = true
        } else {
            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 90)
        }


        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Empty Criteria with enabledOnly false also considers disabled providers; the !! throws
        // if none is returned.
        val provider: String = locationManager.getBestProvider(Criteria(), false)!!

        // Reading the last location without a location permission throws a SecurityException
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            // Returns null when the provider has no cached fix.
            val location = locationManager.getLastKnownLocation(provider)

            if (location != null) {
                val currentLatitude = location.latitude
            }
            if (location != null) {
                val currentLongitude = location.longitude
            }
        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {

        if (requestCode == 90) {
            // An empty result means the request was interrupted. Index 0 is the only permission
            // asked for.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The result is Granted
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    mMap!!.isMyLocationEnabled = true
                }
            } else {
                // Not Allowed
                Toast.makeText(requireActivity().applicationContext, "Not Allowed!", Toast.LENGTH_SHORT).show()
            }
        }
        // Passes every request code on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
