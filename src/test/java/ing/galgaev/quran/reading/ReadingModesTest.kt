package ing.galgaev.quran.reading

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.pastFirstRun
import ing.galgaev.quran.reading.Reading.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 2-6: the five reading modes, each opened with the intent its callers build. */
@RunWith(RobolectricTestRunner::class)
class ReadingModesTest {

    @Before
    fun firstRunDone() = pastFirstRun()

    private fun sura(sura: Int, aya: Int) = Intent().putExtra("nomerSuri", sura).putExtra("nomerAya", aya)

    @Test
    fun listModeShowsTheSuraAndSavesWhereContinueReopens() {
        val c = Robolectric.buildActivity(QListMiX::class.java, sura(3, 0).setClass(app, QListMiX::class.java)).setup()
        idle()
        val list = c.get().findViewById<RecyclerView>(R.id.lvMain_kotlin)
        assertEquals(200, list.adapter!!.itemCount) // Al Imran has 200 ayat
        c.pause().stop().destroy()
        val prefs = app.getSharedPreferences("ing.galgaev.quran_preferences", 0)
        assertEquals(3, prefs.getInt("lastSura", 0))
        assertEquals(3, prefs.getInt("lastSuraInQuranMode", 0))
        StartQuranMode.openLastQuran(app)
        val again = shadowOf(app).nextStartedActivity
        assertEquals(QListMiX::class.java.name, again.component!!.className)
        assertEquals(3, again.getIntExtra("nomerSuri", 0))
    }

    @Test
    fun textPagesOpenAtTheAyaAndSaveThePageTurnedTo() {
        val c = Robolectric.buildActivity(QTextPage::class.java, sura(2, 142).setClass(app, QTextPage::class.java)).setup()
        idle()
        val pager = c.get().findViewById<ViewPager>(R.id.common_pager)
        println("text page: item " + pager.currentItem + " of " + pager.adapter!!.count + " " + texts(c.get().window.decorView).take(5))
        assertEquals(604 - 22, pager.currentItem) // page 22, right to left
        pager.currentItem = pager.currentItem - 1 // the next page
        idle()
        c.pause().stop().destroy()
        val prefs = app.getSharedPreferences("pref_txtpageQuran", 0)
        assertEquals(2, prefs.getInt("lastSura", 0))
        assertTrue(prefs.getInt("lastAya", 0) > 142)
    }

    @Test
    fun mushafPagesOpenOnThePageOfTheAyaWithoutImages() {
        val c = Robolectric.buildActivity(QPaperPage::class.java, sura(78, 1).setClass(app, QPaperPage::class.java)).setup()
        idle()
        val pager = c.get().findViewById<ViewPager>(R.id.content)
        println("paper page: item " + pager.currentItem + " of " + pager.adapter!!.count + " " + texts(c.get().window.decorView).take(8))
        assertEquals(604 - 582, pager.currentItem) // juz 30 starts on page 582
        c.pause()
        assertEquals(78, app.getSharedPreferences("pref_QuranPapper", 0).getInt("lastSura", 0))
    }

    @Test
    fun visualPlayerShowsOneAyaOfTheSura() {
        val a = open<QVisualAya>(sura(36, 4))
        println("visual: " + texts(a.window.decorView).filter { it.isNotBlank() }.take(10))
        a.finish()
    }

    @Test
    fun memorisingListsTheAyatWithCounters() {
        val a = open<QNaizust>(sura(112, 0))
        val list = a.findViewById<android.widget.ListView>(R.id.lvMain)
        println("naizust: " + list.adapter.count + " " + texts(a.window.decorView).filter { it.isNotBlank() }.take(10))
        assertEquals(4, list.adapter.count)
    }
}
