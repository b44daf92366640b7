/*
 * Requests device location updates through LocationManager, compares each fix with the coordinates
 * saved in PrefLamz and reports the outcome to an ILocationData listener. getNewCoord registers
 * this object with one provider. onLocationChanged then saves changed coordinates and calls
 * locationChanged, or calls locationNoChanged when they match. getLocationFromPref and
 * onProviderEnabled pass a saved or last known location to locationPref without saving it. The
 * companion computes a great-circle bearing toward a fixed point and resolves place names with
 * Geocoder.
 */
package ing.galgaev.lamaz.helper

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import ing.galgaev.lamaz.compass.util.PermissionUtils
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast
import java.io.IOException
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class LocationData(ctx: Context, private val listner: ILocationData) : LocationListener {
    private var locMan: LocationManager? = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager


    /**
     * Gets a fresh LocationManager from ctx, so it can still unregister after clear has set locMan
     * to null.
     */
    fun removeUpdates(ctx: Context) {
        val locman = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locman.removeUpdates(this)
    }

    override fun onLocationChanged(loc: Location) {
        Log.my("LocationData onLocationChanged()", loc.latitude, loc.longitude, loc.time)
        // Compares as Float because PrefLamz stores coordinates as floats. Comparing full doubles
        // would make a fix differ from its own saved value after the float round trip.
        if (loc.latitude.toFloat() != (PrefLamz.COMPASS_LAT.get() as Number).toFloat() || loc.longitude.toFloat() != (PrefLamz.COMPASS_LNG.get() as Number).toFloat()) {
            Log.my("Новые Данные о локации lat", loc.latitude, "long", loc.longitude)
            PrefLamz.saveLocation(loc.latitude, loc.longitude)
            listner.locationChanged(loc)
        } else {
            listner.locationNoChanged(loc)
        }
    }

    override fun onProviderEnabled(provider: String) {
        Log.my("LocationData onProviderEnabled() $provider")
        val location = locMan?.getLastKnownLocation(provider)
        if (location != null) {
            listner.locationPref(location)
        } else {
            Log.my("Location null $provider")
        }
    }

    override fun onProviderDisabled(provider: String) {
        Log.my("LocationData onProviderDisabled() $provider")
    }

    fun getLocationFromPref() {
        // A latitude of exactly 0 counts as no saved location, and then the listener is not
        // called.
        if ((PrefLamz.COMPASS_LAT.get() as Number).toFloat() == 0f) {
            Log.my(1, "Pref Coordinates  NOT correct", PrefLamz.COMPASS_LAT.get(), PrefLamz.COMPASS_LAT.get())
        } else {
            val loc = Location("custom")
            loc.latitude = (PrefLamz.COMPASS_LAT.get() as Number).toFloat().toDouble()
            loc.longitude = (PrefLamz.COMPASS_LNG.get() as Number).toFloat().toDouble()
            Log.my("Preferences Данные о локации lat", loc.latitude, "long", loc.longitude)
            listner.locationPref(loc)
        }
    }

    /**
     * Drops any earlier registration first, so only one provider feeds this listener. It then
     * picks the first enabled provider among network, GPS and passive; if none is enabled, nothing
     * is requested.
     */
    fun getNewCoord(ctx: Context) {
        Log.my("LocationData getHardCoord()")
        if (PermissionUtils.get(ctx).pLocation) {
            locMan?.removeUpdates(this)
            val providers = locMan?.getProviders(true)
            Log.my("Права на координаты есть - кол провайдеров координат " + providers?.size)
            if (providers != null) {
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    setLocationUpdateListner(LocationManager.NETWORK_PROVIDER)
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    setLocationUpdateListner(LocationManager.GPS_PROVIDER)
                } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                    setLocationUpdateListner(LocationManager.PASSIVE_PROVIDER)
                }
            }
        } else {
            toastNeedPermissions(ctx)
            Log.my("Permission problem ")
        }
    }

    private fun setLocationUpdateListner(heardtype: String) {
        val minTimeMs = 0L
        // Updates come as often as the provider sends them, but only after the device has moved at
        // least 100 metres.
        val minDistanceMe = 100f
        Log.my("setLocationUpdateListner() $heardtype")
        locMan?.requestLocationUpdates(heardtype, minTimeMs, minDistanceMe, this)
    }


    /**
     * Afterwards locMan is null and every later ?. call on it does nothing, so this instance
     * cannot request updates again.
     */
    fun clear() {
        Log.my("locationData Clear() ")
        locMan?.removeUpdates(this)
        locMan = null
    }

    interface ILocationData {
        fun locationChanged(loc: Location)
        fun locationNoChanged(loc: Location)
        fun locationPref(loc: Location)
    }

    fun interface IAddressFetch {
        fun addressReceived(address: Array<String>)
    }

    companion object {

        /**
         * Returns the initial great-circle bearing in degrees, clockwise from north, from the
         * location to the fixed target point. getDirection passes the location's longitude minus
         * the target's, which flips the sign of the sine and of the angle, and the leading minus
         * here undoes that. For example, at the target's longitude and south of it, dLng is 0, y
         * is 0 and x is positive, so the result is 0, due north.
         */
        fun getQaabaDirection(location: Location): Double {
            return -getDirection(location.latitude, location.longitude, 21.42247, 39.826198)
        }

        private fun getDirection(lat: Double, lng: Double, qaabaLat: Double, qaabaLng: Double): Double {
            return Math.toDegrees(getDirectionRad(Math.toRadians(lat), Math.toRadians(qaabaLat), Math.toRadians(lng - qaabaLng)))
        }

        /**
         * This is the initial-bearing formula atan2(sin dLng·cos φ2, cos φ1·sin φ2 − sin φ1·cos
         * φ2·cos dLng) with both arguments divided by cos targetLat. The division keeps the angle
         * as long as that cosine is positive.
         */
        private fun getDirectionRad(lat: Double, targetLat: Double, dLng: Double): Double {
            val y = sin(dLng)
            val x = cos(lat) * tan(targetLat) - sin(lat) * cos(dLng)
            return atan2(y, x)
        }


        private fun toastNeedPermissions(context: Context) {
            VaiToast.show(context, context.getString(R.string.location_geo_need_acсess))
        }

        /**
         * On API 33 and later the lookup is asynchronous and the listener runs from Geocoder's
         * callback; on earlier versions the call blocks the calling thread. An empty result never
         * calls the listener, while an IOException delivers three "unknow" entries.
         */
        fun getCityName(ctx: Context, loc: Location, listener: IAddressFetch) {
            val gcd = Geocoder(ctx, Locale.getDefault())
            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    gcd.getFromLocation(loc.latitude, loc.longitude, 1) { addresses -> if (addresses.isNotEmpty()) listener.addressReceived(getPlaces(addresses)) }
                } else {
                    val addr = gcd.getFromLocation(loc.latitude, loc.longitude, 1)
                    if (addr != null && addr.isNotEmpty()) {
                        listener.addressReceived(getPlaces(addr))
                    }
                }
            } catch (e: IOException) {
                listener.addressReceived(arrayOf("unknow", "unknow", "unknow"))
            }

        }

        /**
         * Returns the country code, locality and sub-admin area of the first address, in that
         * order, each "unknow" when absent.
         */
        private fun getPlaces(addresses: List<Address>): Array<String> {
            var country = "unknow"
            var city = "unknow"
            var rayon = "unknow"
            try {
                country = addresses[0].countryCode ?: "unknow"
                city = addresses[0].locality ?: "unknow"
                rayon = addresses[0].subAdminArea ?: "unknow"
                Log.my("LocationData.getPlaces() country $country  city $city rayon $rayon")
            } catch (e: NullPointerException) {
                e.fillInStackTrace()
            }
            return arrayOf(country, city, rayon)
        }


    }
}
