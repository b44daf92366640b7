package ing.galgaev.quran

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapsActivity : FragmentActivity(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        val mapFragment =
          supportFragmentManager
              .findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives later in onMapReady. mMap is lateinit and assigned only there, so
        // reading it before that throws UninitializedPropertyAccessException.
        mapFragment.getMapAsync(this)
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * In this case, we just add a marker near Sydney, Australia.
     */
    override fun onMapReady(googleMap: GoogleMap) {
      mMap = googleMap
      // Add a marker in Sydney and move the camera
      val sydney = LatLng(-34.0, 151.0)
      mMap.addMarker(MarkerOptions().position(sydney).title("Marker in Sydney"))
      // The camera jumps to the point without animation and keeps its current zoom.
      mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney))
    }
}
