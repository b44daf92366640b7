/*
 * Opens each reading mode the way a user does, through suraTap on the main screen with that mode's
 * button, then checks what the mode shows, how it turns and what it stores. List mode covers the
 * aya context menu and the go-to dialog. Text and mushaf pages turn by lowering the ViewPager's
 * currentItem, the visual player steps with a key event, and memorising shows counters. Where a
 * stored place is asserted, the activity is first paused, stopped and destroyed, and only then are
 * the preferences read.
 */
package ing.galgaev.quran.reading

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.audio.StandIn
import ing.galgaev.quran.audio.startedService
import ing.galgaev.quran.audio.waitUntil
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.database.DbRectHelper
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.find
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.lay
import ing.galgaev.quran.reading.Reading.suraTap
import ing.galgaev.quran.reading.Reading.mainScreen
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.started
import ing.galgaev.quran.service.QuranAudioService
import ing.galgaev.quran.stars.BookmarkAddDlgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/** Jobs 2-6: the reading modes, opened from the sura list in the chosen mode, and turned there. */
@RunWith(RobolectricTestRunner::class)
class ReadingModesTest {

    /** The texts a view shows, the Arabic labels (TLabel) among them. */
    private fun shown(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView) out += v.text.toString()
        // TLabel may hold its text as a spanned value. spanned is tried first, then text, and an
        // empty string keeps nulls out of the list.
        if (v is TLabel) out += (v.spanned ?: v.text ?: "").toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) shown(v.getChildAt(i), out)
        return out
    }

    @Test
    fun listModeShowsTheSuraWithItsAyaMenuGoesToAnotherAyaAndKeepsThePlace() {
        val main = mainScreen()
        // suraTap leaves main on the sura tab with list mode chosen and returns the intent it
        // started; open then builds QListMiX from that intent.
        val a = open<QListMiX>(suraTap(main, R.id.btnRead, 2))
        val list = a.findViewById<RecyclerView>(R.id.lvMain_kotlin)
        assertEquals(286, list.adapter!!.itemCount)
        // Rows exist only after a layout pass, so the window is laid out before asking for
        // position 4, which holds aya 2:5.
        lay(a.window.decorView)
        val row = list.findViewHolderForAdapterPosition(4)!!.itemView
        assertTrue(shown(row).toString(), shown(row).any { "2:5" in it })

        // the aya menu on a long press of the row
        row.performLongClick()
        // Every menu item is sent through onContextItemSelected with a fake item. Each acts on the
        // aya picked by the long press, 2:5, as the later asserts show.
        a.onContextItemSelected(RoboMenuItem(R.id.cntx_menu_copy))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.toString(), "2:5" in clip.getItemAt(0).text.toString())
        a.onContextItemSelected(RoboMenuItem(R.id.cntx_menu_share))
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner intent.
        val share = started(a)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue("2:5" in share.getStringExtra(Intent.EXTRA_TEXT)!!)
        a.onContextItemSelected(RoboMenuItem(R.id.cntx_menu_star))
        val star = started(a)!!
        assertEquals(BookmarkAddDlgActivity::class.java.name, star.component!!.className)
        assertEquals(2, star.getIntExtra("nomerSuri", 0))
        a.onContextItemSelected(RoboMenuItem(R.id.cntx_menu_add_reminder))
        val reminder = started(a)!!
        assertEquals(ReminderAddOneActivity::class.java.name, reminder.component!!.className)
        // The reminder link has the form "sura,aya", with the aya 1-based.
        assertEquals("2,5", reminder.getStringExtra("link"))
        a.onContextItemSelected(RoboMenuItem(R.id.cntx_menu_play))
        val play = startedService(QuranAudioService::class.java)
        assertEquals(100, play.getIntExtra("MP_NEW_STATE", 0))
        // The service intent carries the aya 1-based, 5, even though the row's adapter position
        // was 4.
        assertEquals(listOf(2, 5), listOf(play.getIntExtra("posSura", 0), play.getIntExtra("posAya", 0)))

        // go to 3:10 with the go-to dialog
        a.findViewById<View>(R.id.bt_go_to).performClick()
        idle()
        val dialog = find<DialogGoTo>(a)!!.requireView()
        dialog.findViewById<NumberPicker>(R.id.PickerNumberSura).value = 3
        // NumberPicker clamps value into its range, so maxValue goes up first to let 10 stick,
        // whatever range the aya picker had.
        dialog.findViewById<NumberPicker>(R.id.PickerNumberAya).maxValue = 200
        dialog.findViewById<NumberPicker>(R.id.PickerNumberAya).value = 10
        dialog.findViewById<View>(R.id.btnRead).performClick()
        idle()
        // 200 rows means the list now holds sura 3.
        assertEquals(200, list.adapter!!.itemCount)

        // the place is kept: the sura list opens sura 3 at that aya
        val again = suraTap(main, R.id.btnRead, 3)
        // Opening sura 3 again from the sura list starts at index 9, which is 3:10 in 0-based
        // form, so the go-to move was kept as the place.
        assertEquals(9, again.getIntExtra("nomerAya", 0))
    }

    @Test
    fun textPagesOpenAtTheSuraAndTurn() {
        val main = mainScreen()
        // The controller is kept in c so the activity can be paused, stopped and destroyed at the
        // end, before the saved place is read.
        val c = org.robolectric.Robolectric.buildActivity(QTextPage::class.java, suraTap(main, R.id.btnTxtPage, 2)).setup()
        idle()
        val a = c.get()
        val pager = a.findViewById<ViewPager>(R.id.common_pager)
        val title = a.findViewById<TextView>(R.id.toolbar_title)
        assertTrue(title.text.toString(), title.text.endsWith(" 2"))
        lay(a.window.decorView)
        assertTrue(shown(pager).any { "2:1 " in it })
        pager.currentItem = pager.currentItem - 1 // right to left: the next page
        idle()
        assertTrue(title.text.toString(), title.text.endsWith(" 3"))
        // Only after destroy is the place in pref_txtpageQuran compared with the first aya of page
        // 3, the page the title shows after the turn.
        c.pause().stop().destroy()
        val saved = app.getSharedPreferences("pref_txtpageQuran", 0)
        val start3 = UtilsQPage(app).getStartSuraAyaOnPage(3)
        assertEquals(listOf(start3[0], start3[1]), listOf(saved.getInt("lastSura", 0), saved.getInt("lastAya", 0)))
    }

    /** Sura 68 in text pages, one page on, left; the drawer's CONTINUE reopens that page, which can be left again. */
    @Test
    fun continueReopensTheTextPageThatWasLeft() {
        val main = mainScreen()
        val first = org.robolectric.Robolectric.buildActivity(QTextPage::class.java, suraTap(main, R.id.btnTxtPage, 68)).setup()
        idle()
        val pager = first.get().findViewById<ViewPager>(R.id.common_pager)
        pager.currentItem = pager.currentItem - 1
        idle()
        // The title after one turn is the reference; the page reopened through CONTINUE must show
        // the same text.
        val title = first.get().findViewById<TextView>(R.id.toolbar_title).text.toString()
        first.pause().stop().destroy()
        // CONTINUE has no sura of its own and relies on what the destroyed activity stored, so
        // destroy has to run before it.
        main.panelSelected(Panel.CONTINUE)
        val again = org.robolectric.Robolectric.buildActivity(QTextPage::class.java, started(main)!!).setup()
        idle()
        assertEquals(title, again.get().findViewById<TextView>(R.id.toolbar_title).text.toString())
        again.pause().stop().destroy()
    }

    @Test
    fun mushafPagesShowThePageImageFromTheDownloadsAndTurn() {
        StandIn.start()
        val main = mainScreen()
        val a = open<QPaperPage>(suraTap(main, R.id.btnPaper, 2))
        val pager = a.findViewById<ViewPager>(R.id.content)
        // The pager opens on the right-to-left index of 2:1, the same value getPageNumber(2, 1,
        // true) gives.
        assertEquals(UtilsQPage(app).getPageNumber(2, 1, true), pager.currentItem)
        val title = a.findViewById<TextView>(R.id.bar_title)
        assertTrue(title.text.toString(), title.text.endsWith(" 2"))
        val png = File(VaiFolder.getPath_vaiQuran(app) + "png")
        // The page image and the rectangle database arrive asynchronously, so these waits poll the
        // file system rather than the views.
        waitUntil("the page image in $png") { png.walk().any { it.name == "page002.png" && it.length() > 0 } }
        val rect = DbRectHelper.getFileName(9)
        waitUntil("the aya rectangles $rect") { app.getDatabasePath(rect).length() > 0 }
        pager.currentItem = pager.currentItem - 1
        idle()
        assertTrue(title.text.toString(), title.text.endsWith(" 3"))
    }

    @Test
    fun visualPlayerShowsTheAyaAndTurnsToTheNext() {
        val main = mainScreen()
        val a = open<QVisualAya>(suraTap(main, R.id.btnPlay, 2))
        val content = a.findViewById<QVisualAya.Content>(R.id.content)
        val title = a.findViewById<TextView>(R.id.tvTopTitle)
        idle()
        // The title counts ayat as position / total, so the first aya of sura 2 shows 1 / 286.
        assertTrue(title.text.toString(), title.text.endsWith(": 1 / 286"))
        assertTrue(shown(content).toString(), shown(content).any { "2:1 " in it })
        // The key goes straight to screenKeyListener, so no focus is needed; DPAD_RIGHT moves one
        // aya on, to 2 / 286.
        content.screenKeyListener.onKey(content, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        idle()
        assertTrue(title.text.toString(), title.text.endsWith(": 2 / 286"))
        assertTrue(shown(content).toString(), shown(content).any { "2:2 " in it })
    }

    @Test
    fun memorisingListsTheAyatWithTheirCounters() {
        val main = mainScreen()
        val a = open<QNaizust>(suraTap(main, R.id.btnLearn, 2))
        val list = a.findViewById<ListView>(R.id.lvMain)
        assertEquals(286, list.adapter.count)
        lay(a.window.decorView)
        // Child index 2 stands for position 2 only because the freshly laid-out list starts at
        // position 0.
        list.performItemClick(list.getChildAt(2), 2, 2)
        idle()
        // Another layout pass rebinds the clicked row, so its counter's visibility is current when
        // read.
        lay(a.window.decorView)
        val counter = list.getChildAt(2).findViewById<TextView>(R.id.tvCounter)
        assertEquals(View.VISIBLE, counter.visibility)
    }

    @Test
    fun memorisingAllSettingsRowOpensTheEndDrawer() {
        val a = open<QNaizust>(suraTap(mainScreen(), R.id.btnLearn, 2))
        // rowInList finds the drawer row tagged MORE_SETTINGS. endDrawerOpen then lets time pass
        // and draws twice, so the slide has finished before the drawer state is read.
        ing.galgaev.quran.settings.MainScreen.rowInList(a.findViewById(R.id.left_drawer)) { it.tag == Panel.MORE_SETTINGS }!!.performClick()
        assertTrue(Reading.endDrawerOpen(a))
    }
}
