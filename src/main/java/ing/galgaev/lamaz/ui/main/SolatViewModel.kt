/*
 * Gives the UI, through LiveData, today's prayer-time table, a countdown to the next prayer that
 * updates every second, location results and optional weather data. The constructor loads
 * localized texts, computes today's times, starts the countdown, reads the weather flag, registers
 * for preference changes and asks LocationData for the stored location. LocationData reports back
 * through the ILocationData callbacks, which post to the location LiveData. Each countdown ends by
 * recomputing the day and starting the next one. A weather request runs on an IO coroutine only
 * while the preference flag is on. onCleared marks the ViewModel destroyed, unregisters the
 * listener and clears the location data.
 */
package ing.galgaev.lamaz.ui.main

import android.app.Application
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.location.Location
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.lamaz.helper.LocationData
import ing.galgaev.lamaz.helper.PrefLamz
import ing.galgaev.lamaz.rest.data.LamazApi
import ing.galgaev.lamaz.rest.data.ResponseWeather
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SolatViewModel(application: Application) : AndroidViewModel(application),
    LocationData.ILocationData, OnSharedPreferenceChangeListener {
    private val liveSolatTimes = MutableLiveData<Lamz.SolatDay?>()
    private val liveTimer = MutableLiveData<Array<String?>>()
    private val liveLocation = MutableLiveData<Location>()
    private val liveLocationChange = MutableLiveData<Location>()
    private val liveLocationNOchange = MutableLiveData<Location>()
    val liveWeather = MutableLiveData<ResponseWeather>()
    val solatTimes: LiveData<Lamz.SolatDay?>
        get() = liveSolatTimes
    val timer: LiveData<Array<String?>>
        get() = liveTimer
    val location: LiveData<Location>
        get() = liveLocation
    val locationChange: LiveData<Location>
        get() = liveLocationChange
    val noLocationChange: LiveData<Location>
        get() = liveLocationNOchange
    val weather: LiveData<ResponseWeather>
        get() = liveWeather
    private val namesRu: Array<String>
    private val timeComeTitle: String
    private val lamzHelper: Lamz
    private var todaySolat: Lamz.SolatDay? = null
    private var counterThread: CountDownTimer? = null
    private lateinit var locData: LocationData
    private var isFragDestroyed = false
    private var isPrefChanged = false
    private var isWeatherOn = false

    /**
     * Builds a new Retrofit client on every call and then requests weather for the stored compass
     * coordinates, each passed through toFloat() before being turned into a String.
     */
    fun httpWeather() {
        if (isWeatherOn){
            configureRetrofitWeather()
            fetchWeatherNet(PrefLamz.COMPASS_LAT.get().toFloat().toString(), PrefLamz.COMPASS_LNG.get().toFloat().toString())
        }
    }

    private fun configureRetrofitWeather() {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs the full request and response bodies of every weather call.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(loggingInterceptor)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.open-meteo.com/v1/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        lamazApi = retrofit.create(LamazApi::class.java)
    }

    private fun fetchWeatherNet(latitude: String?, longitude: String?) {
        // Only IOException is caught, so a failed network call logs the message and ends the
        // coroutine without changing liveWeather.
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                // The field list and the "unixtime", "auto" and "2" strings are passed unchanged
                // as the query arguments of LamazApi.getWeather.
                lamazApi.getWeather(latitude, longitude, "temperature_2m,weather_code", "unixtime", "auto", "2")
            } catch (e: IOException) {
                Log.my("_!_!_ REST getWeather ERROR " + e.message)
                return@launch
            }
            if (response.isSuccessful) {
                Log.my("_!_!_ REST getWeather OK")
                launch(Dispatchers.Main) {
                    response.body()?.let {
                        liveWeather.postValue(it)
                    }
                }
            } else {
                Log.my("_!_!_ REST getWeather ERROR " + response.body())
            }
        }
    }

    /**
     * Assigned only by configureRetrofitWeather, so fetchWeatherNet must run after it, which
     * httpWeather ensures.
     */
    private lateinit var lamazApi: LamazApi

    /**
     * loadLocale runs before the string resources are read so the names come in the chosen
     * language. namesRu, timeComeTitle and lamzHelper must all be set before setDataInView,
     * because the first countdown tick already reads them.
     */
    init {
        val context = getApplication<Application>()
        MyApp.loadLocale(context)
        namesRu = context.resources.getStringArray(R.array.lamz_name_lamaz_ha)
        timeComeTitle = context.getString(R.string.lamz_time_come)
        lamzHelper = Lamz(context)
        setDataInView()
        // This key must match the one handled in onSharedPreferenceChanged, or later toggles would
        // not reach isWeatherOn.
        isWeatherOn = PrefLamz.prefs!!.getBoolean("weaher_on", false)
        PrefLamz.prefs!!.registerOnSharedPreferenceChangeListener(this)

        locData = LocationData(getApplication(), this)
        locData.getLocationFromPref()
    }

    /**
     * The timer is not cancelled here. Its next onTick sees isFragDestroyed and cancels it, and
     * onFinish skips the restart.
     */
    override fun onCleared() {
        Log.my("viewModel onCleared()")
        isFragDestroyed = true
        PrefLamz.prefs?.unregisterOnSharedPreferenceChangeListener(this)
        locData.clear()
    }

    /**
     * Order matters: todaySolat must be computed before it is posted and before the countdown,
     * whose ticks read todaySolat.nextSolatPos.
     */
    private fun setDataInView() {
        Log.my("****setDataInView")
        getOneDaySolat()
        setInViewTable()
        countdownStart()
    }


    /**
     * isPrefChanged stays true during the rebuild, so an onFinish check made meanwhile will not
     * start another setDataInView. Old alarms are removed before new ones are set.
     */
    fun rebuildAlarmData() {
        isPrefChanged = true
        lamzHelper.removeAllOldAlarms()
        coundownStop()
        setDataInView()
        refreshAlarms()
        isPrefChanged = false
    }
    fun removeAlarms(){
        lamzHelper.removeAllOldAlarms()
    }
    fun refreshAlarms() {
        lamzHelper.setAlarms()
    }

    private fun setInViewTable() {
        // postValue allows this to be called from the timer or any other thread.
        liveSolatTimes.postValue(todaySolat)
    }

    private fun setInViewCountdown(ss: Array<String?>) {
        liveTimer.postValue(ss)
    }

    private fun getOneDaySolat() {
        todaySolat = lamzHelper.curDi_pos_timesBeetwen
    }

    private fun countdownStart() {
        // The countdown length is the time left until the next prayer, and it ticks once per
        // second.
        val alelatrmMillis = lamzHelper.millisNextSolat
        counterThread = object : CountDownTimer(alelatrmMillis, 1000) {
            //1s = 1000
            override fun onTick(millisUntilFinished: Long) {
                if (isFragDestroyed) cancel()
                val textNextSolat = arrayOfNulls<String>(2)
                // Going by the code, "minute" holds the milliseconds left after whole hours, "sek"
                // the minutes and "empt" the seconds. For example, 5,025,000 ms gives hours 1,
                // remainder 1,425,000 ms, minutes 23 and seconds 45.
                val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                val minute = millisUntilFinished - TimeUnit.HOURS.toMillis(hours)
                val sek = TimeUnit.MILLISECONDS.toMinutes(minute)
                val empt = TimeUnit.MILLISECONDS.toSeconds(
                    minute - TimeUnit.MINUTES.toMillis(sek)
                )
                // Assumes todaySolat is non-null and that nextSolatPos is a valid index into
                // namesRu.
                textNextSolat[0] = namesRu[todaySolat!!.nextSolatPos] + " " + timeComeTitle
                textNextSolat[1] = Lamz.getTimeString(hours, sek, empt)
                setInViewCountdown(textNextSolat)
            }

            // Starting setDataInView again chains one countdown after another from prayer to
            // prayer. The restart is skipped after onCleared and during rebuildAlarmData.
            override fun onFinish() {
                if (!isFragDestroyed && !isPrefChanged) {
                    setDataInView()
                }
            }
        }.start()
    }

    private fun coundownStop() {
        if (counterThread != null) counterThread!!.cancel()
    }

    /**
     * Called by LocationData with the location read from preferences.
     */
    override fun locationPref(loc: Location) {
        Log.my("ViewModel newLocation()")
        liveLocation.postValue(loc)
    }

    override fun locationChanged(loc: Location) {
        Log.my("ViewModel locationChanged()")
        liveLocationChange.postValue(loc)
        // Besides posting the new location, shows a toast saying the location was determined.
        VaiToast.show(getApplication<Application>().applicationContext, getApplication<Application>().applicationContext.getString(R.string.lamz_location_determined))
    }

    override fun locationNoChanged(loc: Location) {
        liveLocationNOchange.postValue(loc)
        // Shows a toast saying nothing changed, along with the unchanged location.
        VaiToast.show(getApplication<Application>().applicationContext, getApplication<Application>().applicationContext.getString(R.string.no_changes))
    }

    fun getProviderLocation() {
        Log.my("ViewModel getProviderLocation()")
        // Requests fresh coordinates, and the result arrives later through locationChanged or
        // locationNoChanged.
        locData.getNewCoord(getApplication())
    }

    fun removeLocationUpdates() {
        Log.my("ViewModel removeLocationUpdates()")
        locData.removeUpdates(getApplication())
    }

    /**
     * Only the "weaher_on" key is handled and every other key is ignored. Changing the flag does
     * not fetch weather by itself; the next httpWeather call uses the new value.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        Log.my("!!!!!!!!!!!!!!!!!!!!!!!!! onSharedPreferenceChanged() key " + key)
        if (sharedPreferences != null) {
            when(key){
                "weaher_on" -> {
                    isWeatherOn = sharedPreferences.getBoolean("weaher_on", false)
                }
            }
        }
    }
}
