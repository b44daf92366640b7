package ing.galgaev.quran.reminders

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.lamaz.LamazTestSupport
import ing.galgaev.quran.MyBroadReceivStartOS
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAllListActivity
import ing.galgaev.quran.adapters.ReminderTaskAdapter
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.notif.AlarmReceiver
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ReminderTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    @Before
    fun freshProcess() = LamazTestSupport.freshProcess()

    private val app = LamazTestSupport.app
    private val am get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun gridTileOpensTheListOfCurrentReminders() {
        LamazTestSupport.afterFirstRun()
        val intent = LamazTestSupport.clickGridTile(app.getString(R.string.menu_item_reminder))
        assertEquals(ReminderAllListActivity::class.java.name, intent.component!!.className)
        val act = Robolectric.buildActivity(ReminderAllListActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val adapter = act.findViewById<RecyclerView>(R.id.rvCurrentTasks).adapter as ReminderTaskAdapter
        // The database's defaults: two daily reminders under the "every day" separator.
        assertEquals(3, adapter.itemCount)
        assertTrue(!adapter.getItem(0).isTask)
        val titles = (1..2).map { (adapter.getItem(it) as ReminderTask).title }
        assertEquals(listOf(app.getString(R.string.every_word_reward), app.getString(R.string.read_one_ayah)), titles)
    }

    private fun task(repeat: Int, hour: Int, stamp: Long, days: Int = 0, type: Int = 0, link: String = "random") = ReminderTask().apply {
        title = "t$stamp"; this.type = type; repeatMode = repeat; intDaysWeek = days; timeStamp = stamp; this.link = link
        status = 1; preferences = 4
        date = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis
    }

    @Test
    fun repeatRulesScheduleTheirAlarms() {
        val now = System.currentTimeMillis()
        val day = AlarmManager.INTERVAL_DAY
        // Daily: the next time of day, every day.
        NotifLoader.setOneNotification(app, task(0, 8, 1000))
        val daily = am.scheduledAlarms.single()
        assertEquals(day, daily.interval)
        assertTrue(daily.triggerAtTime > now && daily.triggerAtTime <= now + day)
        assertEquals(8, Calendar.getInstance().apply { timeInMillis = daily.triggerAtTime }[Calendar.HOUR_OF_DAY])

        // Days of the week (bits 1 and 4: Monday and Thursday): one weekly alarm for each day.
        NotifLoader.setOneNotification(app, task(1, 7, 2000, days = 18))
        val weekly = am.scheduledAlarms.filter { it.interval == 7 * day }
        assertEquals(2, weekly.size)
        val weekdays = weekly.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }[Calendar.DAY_OF_WEEK] }.toSet()
        assertEquals(setOf(Calendar.MONDAY, Calendar.THURSDAY), weekdays)
        assertTrue(weekly.all { it.triggerAtTime > now && it.triggerAtTime <= now + 7 * day })

        // One time: exactly at its date; a done task gets nothing.
        val once = task(2, 23, 3000).apply { date = now + 3_600_000 }
        NotifLoader.setOneNotification(app, once)
        assertTrue(am.scheduledAlarms.any { it.interval == 0L && it.triggerAtTime == once.date })
        val before = am.scheduledAlarms.size
        NotifLoader.setOneNotification(app, task(0, 9, 4000).apply { status = 2 })
        assertEquals(before, am.scheduledAlarms.size)

        // Removing a weekly task clears its seven ids.
        NotifLoader.removeOldNotification(app, task(1, 7, 2000, days = 18))
        assertEquals(0, am.scheduledAlarms.count { it.interval == 7 * day })
    }

    @Test
    fun alarmShowsTheNotificationThatOpensItsContent() {
        // A "99 names" reminder: its alarm fires, the notification opens the names.
        NotifLoader.setOneNotification(app, task(0, 8, 5000, type = 2, link = "3"))
        val fired = shadowOf(am.scheduledAlarms.single().operation).savedIntent
        AlarmReceiver().onReceive(app, fired)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = nm.allNotifications.single()
        assertEquals("t5000", shadowOf(notification).contentTitle.toString())
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NamesActivity::class.java.name, open.component!!.className)
    }

    @Test
    fun afterBootTheAlarmsAreSetAgain() {
        // The database's defaults hold two current daily reminders.
        app.getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE).edit().putBoolean("firstOpen", false).commit()
        LamazTestSupport.savePlace(43.3178, 45.6939)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        MyBroadReceivStartOS().onReceive(app, Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE))
        val deadline = System.currentTimeMillis() + 20_000
        while (am.scheduledAlarms.count { it.interval == AlarmManager.INTERVAL_DAY } < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(300)
        assertEquals(2, am.scheduledAlarms.count { it.interval == AlarmManager.INTERVAL_DAY })
        // The prayer alarms of the saved place come back too (exact, not repeating).
        assertTrue(am.scheduledAlarms.any { it.interval == 0L })
    }
}
