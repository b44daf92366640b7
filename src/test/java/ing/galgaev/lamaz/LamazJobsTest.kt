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
import java.util.Calendar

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
}
