package ing.galgaev.quran.reminders

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import ing.galgaev.lamaz.LamazTestSupport
import ing.galgaev.quran.MyBroadReceivStartOS
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.activity.ReminderAllListActivity
import ing.galgaev.quran.books.Ui
import ing.galgaev.quran.database.DBreminder
import ing.galgaev.quran.settings.MainScreen
import ing.galgaev.quran.adapters.ReminderTaskAdapter
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.notif.AlarmReceiver
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ModelTaskSeparator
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
import org.robolectric.shadows.ShadowDialog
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
        assertEquals(3, open.getIntExtra("page", -1))

        // An aya reminder (the Friday one's 62:9): the aya's translation, and a tap opens the reader at it (0-based aya).
        NotifLoader.setOneNotification(app, task(0, 9, 6000, link = "62,9"))
        AlarmReceiver().onReceive(app, shadowOf(am.scheduledAlarms.first { shadowOf(it.operation).savedIntent.getStringExtra("link") == "62,9" }.operation).savedIntent)
        val aya = nm.getNotification(6000)
        assertEquals("62:9 аят", shadowOf(aya).contentText.toString())
        val reader = shadowOf(aya.contentIntent).savedIntent
        assertEquals(ing.galgaev.quran.QListMiX::class.java.name, reader.component!!.className)
        assertEquals(listOf(62, 8, 1), listOf(reader.getIntExtra("nomerSuri", 0), reader.getIntExtra("nomerAya", 0), if (reader.getBooleanExtra("silka", false)) 1 else 0))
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

    // ---- the list screen: add, row menu (edit, done, delete), restore, search

    private fun listScreen(): ReminderAllListActivity {
        val a = Robolectric.buildActivity(ReminderAllListActivity::class.java, Intent(app, ReminderAllListActivity::class.java)).setup().get()
        MainScreen.layout(a)
        return a
    }

    private fun list(a: ReminderAllListActivity, id: Int) = a.findViewById<RecyclerView>(id)
    private fun items(rv: RecyclerView) = (rv.adapter as ReminderTaskAdapter).items.toList()
    private fun titles(rv: RecyclerView) = items(rv).map { (it as? ReminderTask)?.title ?: "|" + app.getString((it as ModelTaskSeparator).type) }
    private fun stored(where: String, vararg args: String) = DBreminder(app).use { it.query().getTasks(where, args, "rmd_date") }
    private fun editText(d: android.app.Dialog, til: Int) = d.findViewById<TextInputLayout>(til).editText!!

    /** Touches a row, as a user does, and picks [item] in the menu it pops up. */
    private fun rowMenu(rv: RecyclerView, pos: Int, item: Int) {
        Ui.row(rv, pos).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        Ui.idle()
    }

    /** Taps the time field of the add/edit dialog and sets [hour]:[minute] in the picker it opens. */
    private fun pickTime(d: android.app.Dialog, hour: Int, minute: Int) {
        editText(d, R.id.tilDialogTaskTime).performClick(); Ui.idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        Ui.idle()
    }

    private fun time(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }.let { listOf(it[Calendar.DAY_OF_WEEK], it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) }

    /** The list's add button: a reminder titled [title] at 5:40, saved. */
    private fun addAt540(a: ReminderAllListActivity, title: String) {
        a.findViewById<View>(R.id.reminder_fab_add).performClick(); Ui.idle()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        editText(d, R.id.tilDialogTaskTitle).setText(title)
        pickTime(d, 5, 40)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Ui.idle()
    }

    /** The add button: a daily reminder at 5:40 is saved, armed, and listed first under "every day" (earlier than the defaults). */
    @Test
    fun addButtonSavesArmsAndListsTheReminder() {
        val a = listScreen()
        addAt540(a, "Tahajjud")

        val saved = stored("rmd_title = ?", "Tahajjud").single()
        assertEquals(listOf(1, 0), listOf(saved.status, saved.repeatMode))
        val rv = list(a, R.id.rvCurrentTasks)
        assertEquals(listOf("Tahajjud", app.getString(R.string.every_word_reward), app.getString(R.string.read_one_ayah)), titles(rv).drop(1))
        val alarm = am.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(listOf(5, 40), time(alarm.triggerAtTime).drop(1))
        assertEquals("Tahajjud", shadowOf(alarm.operation).savedIntent.getStringExtra("title"))
    }

    /** A reminder's text edited in the list: its alarm then shows the new text. */
    @Test
    fun anEditedReminderFiresWithItsNewText() {
        val a = listScreen()
        addAt540(a, "Tahajjud")
        val rv = list(a, R.id.rvCurrentTasks)
        rowMenu(rv, titles(rv).indexOf("Tahajjud"), R.id.tvPopupEdit)
        val edit = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        editText(edit, R.id.tilDialogTaskTitle).setText("Witr")
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Ui.idle()
        AlarmReceiver().onReceive(app, shadowOf(am.scheduledAlarms.single().operation).savedIntent)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Witr", shadowOf(shown).contentTitle.toString())
    }

    /** "Add reminder" in the 99 names' menu: the dialog comes prefilled, saving keeps the name's page as its link and closes. */
    @Test
    fun namesScreenAddsAReminderLinkedToItsName() {
        LamazTestSupport.afterFirstRun()
        ing.galgaev.quran.audio.notRunning(ing.galgaev.quran.service.BonusPlayerService::class.java)
        val names = Robolectric.buildActivity(NamesActivity::class.java).setup().get()
        Ui.idle()
        shadowOf(names).clickMenuItem(R.id.item_add_reminder)
        val host = Ui.opened(names, ReminderAddOneActivity::class.java)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.ninety_nine_names_of_God_short), editText(d, R.id.tilDialogTaskTitle).text.toString())
        pickTime(d, 21, 0)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Ui.idle()
        val saved = stored("rmd_type = ?", "2").single()
        assertEquals("0", saved.link)
        assertEquals("0", shadowOf(am.scheduledAlarms.single().operation).savedIntent.getStringExtra("link"))
        assertTrue(host.isFinishing)
    }

    /** The row menu: delete leaves the "every day" separator while a task is under it; done moves the last one out and its separator goes. Search filters. */
    @Test
    fun rowMenuDeletesMarksDoneAndSearchFilters() {
        val a = listScreen()
        val rv = list(a, R.id.rvCurrentTasks)
        val every = app.getString(R.string.separator_everyday)
        val (first, second) = titles(rv).drop(1)

        val search = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.reminder_search).actionView as SearchView
        search.setQuery(second, false); Ui.idle()
        assertEquals(listOf("|$every", second), titles(rv))
        search.setQuery("", false); Ui.idle()
        assertEquals(listOf("|$every", first, second), titles(rv)) // by time within the group

        rowMenu(rv, 1, R.id.tvPopupDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Ui.idle()
        assertEquals(listOf("|$every", second), titles(rv))
        assertTrue(stored("rmd_title = ?", first).isEmpty())

        rowMenu(rv, 1, R.id.tvPopupDone)
        assertEquals(emptyList<String>(), titles(rv))
        assertEquals(2, stored("rmd_title = ?", second).single().status)
    }

    /** The done tab: restoring the fasting reminder (Monday, Thursday) arms it on those days and lists it under "days of the week"; an edit keeps its link; done again disarms it. */
    @Test
    fun doneTabRestoresAWeeklyReminderOnItsDays() {
        val a = listScreen()
        val pager = a.findViewById<ViewPager2>(R.id.reminder_pager)
        pager.setCurrentItem(1, false); MainScreen.layout(a)
        val done = list(a, R.id.rvDoneTasks)
        val fasting = items(done).indexOfFirst { (it as ReminderTask).link == "186" }
        Ui.row(done, fasting).findViewById<View>(R.id.cvTaskPriority).performClick(); Ui.idle()
        assertEquals(3, items(done).size)

        pager.setCurrentItem(0, false); MainScreen.layout(a)
        val rv = list(a, R.id.rvCurrentTasks)
        val week = "|" + app.getString(R.string.separator_dayinweek)
        assertEquals(listOf(week, app.getString(R.string.day_for_fasting)), titles(rv).drop(3))
        fun weekly() = am.scheduledAlarms.map { assertEquals(7 * AlarmManager.INTERVAL_DAY, it.interval); time(it.triggerAtTime) }.toSet()
        val monThu = setOf(listOf(Calendar.MONDAY, 7, 30), listOf(Calendar.THURSDAY, 7, 30))
        assertEquals(monThu, weekly())

        rowMenu(rv, 4, R.id.tvPopupEdit)
        val d = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        editText(d, R.id.tilDialogTaskTitle).setText("Sawm")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); Ui.idle()
        assertEquals("186", stored("rmd_title = ?", "Sawm").single().link)
        val sawm = titles(rv).indexOf("Sawm")
        assertEquals(week, titles(rv)[sawm - 1])
        assertEquals(monThu, weekly())

        rowMenu(rv, sawm, R.id.tvPopupDone)
        assertEquals(listOf("|" + app.getString(R.string.separator_everyday)), titles(rv).filter { it.startsWith("|") })
        assertTrue(am.scheduledAlarms.isEmpty())
    }

    /** The importance picked in the task dialogs replaces the low six bits alone; the vibration and lights bits stay. */
    @Test
    fun importanceKeepsVibrationAndLights() =
        assertEquals(0b1_1000_1000, NotifLoader.setTrueInDigit(0b1_1000_0100 shr 6 shl 6, 3))
}
