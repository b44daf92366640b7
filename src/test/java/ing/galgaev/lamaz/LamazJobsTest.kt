package ing.galgaev.lamaz

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CalendarActivity
import ing.galgaev.quran.fragments.CompassFragment
import ing.galgaev.quran.notif.AlarmReceiver
import ing.galgaev.quran.notif.SolatAlarmService
import ing.galgaev.lamaz.ui.main.LamazMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.util.DataSource
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.location.Address
import android.location.Geocoder
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import ing.galgaev.lamaz.ui.main.SolatViewModel
import ing.galgaev.quran.audio.StandIn
import ing.galgaev.quran.audio.waitUntil
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LamazJobsTest {

    @Before
    fun freshProcess() = LamazTestSupport.freshProcess()

    private val app = LamazTestSupport.app
    private val settings get() = app.getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE)
    private val am get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun openTimes(): LamzMainActivity {
        LamazTestSupport.savePlace(43.3178, 45.6939)
        return Robolectric.buildActivity(LamzMainActivity::class.java).setup().get().also { idle() }
    }

    /** The month table from the times screen's menu: a row a day with the computed times. */
    @Test
    fun monthTableShowsTheMonth() {
        val act = openTimes()
        shadowOf(act).clickMenuItem(R.id.nav_month)
        idle()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        val days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        assertEquals(days, rv.adapter!!.itemCount)
        val holder = rv.adapter!!.createViewHolder(rv, 0)
        @Suppress("UNCHECKED_CAST")
        (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        val first = Lamz(app).getMonth(Calendar.getInstance())[0]
        assertEquals(Lamz.timeFormat(first, 3), holder.itemView.findViewById<TextView>(R.id.tv_asr).text.toString())
    }

    /** The compass from the times screen's menu turns with the rotation sensor. */
    @Test
    fun compassFollowsTheRotationSensor() {
        // The device's rotation-vector sensor.
        val sm = app.getSystemService(SensorManager::class.java)
        val shadowSm = shadowOf(sm)
        shadowSm.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val sensor = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val act = openTimes()
        LamazMainFragment.getNavController(act).navigate(R.id.action_nav_home_to_nav_compass2)
        idle()
        val fragment = act.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as CompassFragment
        // A rotation of 90° about the vertical axis (quaternion z = sin 45°).
        val event = SensorEventBuilder.newBuilder().setSensor(sensor)
            .setValues(floatArrayOf(0f, 0f, 0.70710677f, 0.70710677f, 0f)).build()
        fragment.onSensorChanged(event)
        val text = act.findViewById<TextView>(R.id.txt_azimuth).text.toString()
        assertTrue(text, text.startsWith("270") || text.startsWith("90"))
        assertTrue(shadowSm.hasListener(fragment))
    }

    /** An adhan alarm: the receiver starts the service, which shows its notification and plays; stop ends it and do-not-disturb follows for the set minutes. */
    @Test
    fun adhanAlarmPlaysStopsAndSetsDoNotDisturb() {
        LamazTestSupport.savePlace(43.3178, 45.6939)
        settings.edit().putString("audio_version", "2").putInt("dnd_minutes", 15).commit()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val nm = app.getSystemService(NotificationManager::class.java)
        shadowOf(nm).setNotificationPolicyAccessGranted(true)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://ing.galgaev.quran/" + R.raw.solat)),
            ShadowMediaPlayer.MediaInfo(60_000, 0))

        Lamz(app).setAlarms()
        val first = am.scheduledAlarms.minByOrNull { it.triggerAtTime }!!
        val fired = shadowOf(first.operation).savedIntent
        AlarmReceiver().onReceive(app, fired)
        val started = shadowOf(app).nextStartedService
        assertEquals(SolatAlarmService::class.java.name, started.component!!.className)

        val controller = Robolectric.buildService(SolatAlarmService::class.java, started).create().startCommand(0, 1)
        val service = controller.get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(fired.getStringExtra("title"), shadowOf(notification).contentTitle.toString())
        // The notification's stop action: COMMAND_NUMBER 100 to the service.
        val stop = shadowOf(notification.actions[0].actionIntent).savedIntent
        assertEquals(100, stop.getIntExtra("COMMAND_NUMBER", 0))
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()

        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, nm.currentInterruptionFilter)
        val dndOff = am.scheduledAlarms.single { shadowOf(it.operation).savedIntent.getIntExtra("COMMAND_NUMBER", 0) == 500 }
        val inMinutes = (dndOff.triggerAtTime - System.currentTimeMillis()) / 60_000.0
        assertTrue("$inMinutes", inMinutes in 14.9..15.0)
        AlarmReceiver().onReceive(app, shadowOf(dndOff.operation).savedIntent)
        Robolectric.buildService(SolatAlarmService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 3)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.currentInterruptionFilter)
    }

    /** The prayer widget: configure it, it shows today's times, the date opens the calendar and the table the times; removing it drops its key. */
    @Test
    fun prayerWidgetConfiguredShowsTimesAndOpensScreens() {
        LamazTestSupport.savePlace(43.3178, 45.6939)
        val awm = shadowOf(AppWidgetManager.getInstance(app))
        val id = awm.createWidget(LamazAppWidget::class.java, R.layout.lamaz_app_widget)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val act = Robolectric.buildActivity(LamazAppWidgetConfigureActivity::class.java, configure).setup().get()
        act.findViewById<android.widget.Spinner>(R.id.spinnerWidBack).setSelection(3)
        idle()
        act.findViewById<android.view.View>(R.id.add_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        val prefs = app.getSharedPreferences("ing.galgaev.LamazAppWidget", Context.MODE_PRIVATE)
        assertEquals(3, prefs.getInt("lamaz_back_widget_$id", -1))

        val view = awm.getViewFor(id)
        val today = Lamz(app).curDi_pos_timesBeetwen
        assertEquals(Lamz.timeFormat(today, 2), view.findViewById<TextView>(R.id.tv_dhuhr).text.toString())

        view.findViewById<android.view.View>(R.id.tv_hijra).performClick()
        idle()
        assertEquals(CalendarActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        view.findViewById<android.view.View>(R.id.layTimeTable).performClick()
        idle()
        assertEquals(LamzMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        LamazAppWidget().onDeleted(app, intArrayOf(id))
        assertFalse(prefs.contains("lamaz_back_widget_$id"))
    }

    private fun shown(act: LamzMainActivity): Fragment =
        act.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** Taps the settings row of [key] (scrolled into view). */
    private fun clickPreference(act: LamzMainActivity, key: String) {
        val list = (shown(act) as PreferenceFragmentCompat).listView
        val pos = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        list.scrollToPosition(pos)
        idle()
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle()
    }

    /** A second on the times before the menu: the screen offers the azkar after 800 ms (a Snackbar on its view). */
    private fun look() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun text(act: LamzMainActivity, id: Int) = act.findViewById<TextView>(id).text.toString()

    /** The weather line, turned on in the settings: back on the times, each time shows the forecast's temperature for it, then the time again. */
    @Test
    fun weatherLineShowsTheForecast() {
        StandIn.start()
        // A phone in Grozny: the forecast's day (timezone=auto) is the phone's day.
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Moscow"))
        try {
            weatherLine()
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    private fun weatherLine() {
        val act = openTimes()
        shadowOf(act).clickMenuItem(R.id.nav_settings)
        idle()
        clickPreference(act, "weaher_on")
        act.onBackPressedDispatcher.onBackPressed()
        idle()

        val weather = ViewModelProvider(act)[SolatViewModel::class.java].weather
        waitUntil("the forecast") { weather.value != null }
        assertEquals(43.3178f, weather.value!!.latitude)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val day = Lamz(app).curDi_pos_timesBeetwen
        val fajr = Lamz.getWeatherBySolatTime(weather.value!!, day.timesInMillis[0])
        // the forecast slot is the quarter hour of the prayer
        assertTrue(Math.abs(fajr.time - day.timesInMillis[0]) <= 450_000)
        assertEquals(fajr.temperature_2m + "°", text(act, R.id.tv_fadjr))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(Lamz.timeFormat(day, 0), text(act, R.id.tv_fadjr))
    }

    /** Location from the times screen's menu: a place found by name, or the device's fix, is saved, and its country sets the method. */
    @Test
    @Config(shadows = [PlacesGeocoder::class])
    fun locationFoundOrTakenIsSavedWithTheCountrysMethod() {
        val act = openTimes()
        /** Opens the place picker, types [name] and picks the first place found; gives that place's row text. */
        fun pickFound(name: String): Any {
            look()
            shadowOf(act).clickMenuItem(R.id.item_select_place)
            idle()
            act.findViewById<EditText>(R.id.location).setText(name)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
            val list = act.findViewById<ListView>(R.id.listView)
            waitUntil("the places found") { list.adapter.count > 0 }
            val row = list.adapter.getItem(0)
            list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
            idle()
            return row
        }
        assertEquals("Almaty", pickFound("Alma"))

        assertEquals(43.2567f, settings.getFloat("compassLat", 0f))
        assertEquals(76.9286f, settings.getFloat("compassLong", 0f))
        assertEquals("12", settings.getString("calc_method_for_0", null))
        assertEquals("1", settings.getString("asr_method_for_0", null))
        assertEquals(Lamz.timeFormat(Lamz(app).curDi_pos_timesBeetwen, 3), text(act, R.id.tv_asr))

        // A place found without a feature name is saved under its row's text.
        assertEquals("unknown", pickFound("Bish"))
        assertEquals(42.8746f, settings.getFloat("compassLat", 0f))
        assertEquals("unknown", settings.getString("city_name", null))

        // The device's location (the refresh icon, location allowed): a fix in Uzbekistan gives method 13.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(act).clickMenuItem(R.id.item_select_place)
        idle()
        act.findViewById<android.view.View>(R.id.ivRefresh).performClick()
        val fix = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 41.3111; longitude = 69.2797 }
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(fix)
        idle()
        assertEquals(41.3111f, settings.getFloat("compassLat", 0f))
        assertEquals(69.2797f, settings.getFloat("compassLong", 0f))
        assertEquals("13", settings.getString("calc_method_for_0", null))
    }

    /** Settings from the times screen's menu: choosing custom angles opens their screen; a new fajr angle moves fajr. */
    @Test
    fun customAnglesFromTheSettingsMoveFajr() {
        val act = openTimes()
        look()
        val before = text(act, R.id.tv_fadjr)
        shadowOf(act).clickMenuItem(R.id.nav_settings)
        idle()
        clickPreference(act, "calc_method_for_0")
        val dialog = (shown(act).parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")
                as DialogFragment).dialog as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)   // "Custom angles"
        idle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shown(act) is ing.galgaev.lamaz.ui.settings.CustomParamFragment)

        act.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tilFadjr).editText!!.setText("12.0")
        act.findViewById<android.view.View>(R.id.bt_ok).performClick()
        idle()
        act.onBackPressedDispatcher.onBackPressed()
        idle()
        val fajr = text(act, R.id.tv_fadjr)
        assertEquals(Lamz.timeFormat(Lamz(app).curDi_pos_timesBeetwen, 0), fajr)
        assertNotEquals(before, fajr)
    }
}

/**
 * The device's geocoder, knowing three places (Almaty, Tashkent, and Bishkek with no feature name) by name and by
 * coordinates: Robolectric's ShadowGeocoder answers only the listener forms, and from a list set on one Geocoder, while the app makes a new one for each lookup.
 */
@Implements(Geocoder::class)
class PlacesGeocoder {
    private fun places() = listOf(place(43.2567, 76.9286, "Almaty", "KZ"), place(41.3111, 69.2797, "Tashkent", "UZ"),
        place(42.8746, 74.5698, "Bishkek", "KG").apply { featureName = null })

    private fun place(lat: Double, lng: Double, city: String, country: String) = Address(Locale.getDefault()).apply {
        latitude = lat; longitude = lng; locality = city; featureName = city; countryCode = country
    }

    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> =
        places().filter { it.locality.startsWith(name, ignoreCase = true) }.take(max)

    @Implementation(minSdk = 33)
    fun getFromLocation(lat: Double, lng: Double, max: Int, listener: Geocoder.GeocodeListener) {
        listener.onGeocode(places().filter { Math.abs(it.latitude - lat) < 0.01 && Math.abs(it.longitude - lng) < 0.01 }.take(max))
    }
}
