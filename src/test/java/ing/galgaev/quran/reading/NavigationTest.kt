/*
 * Drives navigation screens through real clicks and links and checks the intents they start. It
 * covers the hizb and rub rows of JuzeExt, the drawer's CONTINUE for the Quran and two books, and
 * footnote and sura links resolved by the package manager. Each assertion reads started(), which
 * takes the next started activity, so it must follow the click that produced that intent. In the
 * hizb, rub and list-mode checks the aya numbers are 0-based, while the suras are 1-based.
 */
package ing.galgaev.quran.reading

import android.content.Intent
import android.net.Uri
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.activity.JuzeExt
import ing.galgaev.quran.activity.Snoska
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.mainScreen
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.pastFirstRun
import ing.galgaev.quran.reading.Reading.started
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 7, 8 and 12: juz / hizb / rub, continue reading, and the two links. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun hizbAndRubRowsOpenListModeWhereThePartStarts() {
        pastFirstRun()
        // pos 1 selects juz 2, which is group 1 (0-based) in the expandable list below.
        val a = open<JuzeExt>(Intent().putExtra("pos", 1))
        val list = a.findViewById<ExpandableListView>(R.id.listExpan_Juze)
        // juz 2 is expanded: its hizb 3 row, then quarters, then hizb 4 and its quarters
        val flat = { child: Int -> list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child)) }
        list.performItemClick(list, flat(5), 0)
        val hizb4 = started(a)!!
        assertEquals(QListMiX::class.java.name, hizb4.component!!.className)
        assertEquals(2, hizb4.getIntExtra("nomerSuri", 0))
        assertEquals(202, hizb4.getIntExtra("nomerAya", 0)) // 2:203, 0-based
        list.performItemClick(list, flat(8), 0)
        val rub = started(a)!!
        assertEquals(2, rub.getIntExtra("nomerSuri", 0))
        assertEquals(232, rub.getIntExtra("nomerAya", 0)) // the third quarter of hizb 4 begins at 2:233
    }

    @Test
    fun continueReopensTheLastBookAtItsPlace() {
        val a = mainScreen()
        // The mode is read from the default preference file, and the place from the file named
        // after that mode, so both must be written before CONTINUE is selected. commit() writes
        // them synchronously.
        app.getSharedPreferences("ing.galgaev.quran_preferences", 0).edit().putString("main_Quran_Mode", "pref_QuranPapper").commit()
        app.getSharedPreferences("pref_QuranPapper", 0).edit().putInt("lastSura", 18).putInt("lastAya", 10).commit()
        a.panelSelected(Panel.CONTINUE)
        val quran = started(a)!!
        assertEquals(QPaperPage::class.java.name, quran.component!!.className)
        assertEquals(18, quran.getIntExtra("nomerSuri", 0))
        assertEquals(10, quran.getIntExtra("nomerAya", 0))

        // The sura 18 place is still stored, yet CONTINUE now opens the book, so the last saved
        // book takes precedence over the Quran mode.
        FirstActivity.saveAsLastBook(a, "40 Хадисов") // as opening the book from the grid does
        a.panelSelected(Panel.CONTINUE)
        assertEquals(HadisNavaviActivity::class.java.name, started(a)!!.component!!.className)
        FirstActivity.saveAsLastBook(a, "99 Имен Аллаха")
        a.panelSelected(Panel.CONTINUE)
        assertEquals(NamesActivity::class.java.name, started(a)!!.component!!.className)
    }

    @Test
    fun footnoteLinkShowsTheFootnote() {
        pastFirstRun()
        // Uri.encode keeps the spaces of the content inside the query. The activity shows the
        // decoded text, as the tv_snoska check confirms.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("footnote://dialog_snoski?tip=ftn&snoska=1&simple=true&content=" + Uri.encode("The footnote text")))
        assertEquals(Snoska::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val a = open<Snoska>(link)
        assertEquals("The footnote text", a.findViewById<TextView>(R.id.tv_snoska).text.toString())
    }

    @Test
    fun suraLinkOpensListModeAtItsAya() {
        pastFirstRun()
        // the link Replacer puts in texts (preparePrevAyahLink), as a tap on it hands it to the system
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sura-activity://list_quran?sura=2&aya=255"))
        assertEquals(QListMiX::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val a = open<QListMiX>(link)
        val list = a.findViewById<RecyclerView>(R.id.lvMain_kotlin)
        // The list has no real window here, so it is measured and laid out by hand at 1080x1920
        // before the layout manager is asked for its first row. aya=255 in the link is 1-based,
        // and row 254 is that aya in the adapter's 0-based order.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(286, list.adapter!!.itemCount) // sura 2
        assertEquals(254, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
