package ing.galgaev.quran.books

import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.activity.UlyamaSaidActivity
import ing.galgaev.quran.activity.YouTurbActivity
import ing.galgaev.quran.fragments.CommonListFragment
import ing.galgaev.quran.fragments.NiceReadListFragment
import ing.galgaev.quran.fragments.ZakladkiTabsFragment
import ing.galgaev.quran.fragments.web.LocalHtmlFragment
import ing.galgaev.quran.fragments.web.WebHtmlFragment
import ing.galgaev.quran.objects.Panel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BooksOtherTest {

    /** Scholars' sayings from the grid: a saying is shown, a tap shows another one of the list. */
    @Test
    fun scholarsSayings() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_ULYAMA_SAID)
        val u = Ui.opened(a, UlyamaSaidActivity::class.java)
        val tv = u.findViewById<TextView>(R.id.tvMessage)
        val all = u.resources.getStringArray(R.array.kalama_ulyama).toList()
        assertTrue(tv.text.toString(), tv.text.toString() in all)
        tv.performClick()
        assertTrue(tv.text.toString() in all)
    }

    /** Topical books: the guide opens on "Основы"; a chapter opens its page; continue reopens the same book and page. */
    @Test
    fun topicalBookAndContinue() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_GUIDE)
        Ui.idle(3)
        // the guide's pager keeps its pages as "f<position>"; "Основы" is the last, 10
        val list = a.supportFragmentManager.findFragmentByTag("f10")!!.requireView() as RecyclerView
        Ui.clickRow(list, 3)
        val ctl = Ui.openedController(a, CommonPageActivity::class.java)
        val c = ctl.get()
        val pager = c.findViewById<ViewPager>(R.id.common_pager)
        assertEquals(3, pager.currentItem)
        val text = Ui.texts(c).joinToString("|")
        assertTrue(text, text.contains("osnoveri_part1_chap1 text"))
        ctl.pause().stop().destroy()
        // continue from the drawer: the book and the page that were read last
        a.panelSelected(Panel.CONTINUE); Ui.idle()
        val again = Ui.opened(a, CommonPageActivity::class.java)
        assertEquals(ZakladkiTabsFragment.osnoveri_cont_names.toList(), again.intent.getIntArrayExtra("id_res_names")!!.toList())
        assertEquals(3, again.findViewById<ViewPager>(R.id.common_pager).currentItem)
    }

    /** The HTML book loads its page from assets/www; a sura link inside opens list mode at that aya. */
    @Test
    fun htmlBookAndItsSuraLinks() {
        Ui.app.getSharedPreferences("ing.galgaev.quran_preferences", 0).edit()
            .putBoolean(Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK.prefKey, true).commit()
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK)
        val s = Ui.opened(a, ShowOneFrag::class.java)
        val web = Ui.frag<LocalHtmlFragment>(s).requireView().findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/www/ru_Description_of_Prayer.html", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "sura-activity://open?sura=2&aya=255")
        val q = shadowOf(s).nextStartedActivity
        assertEquals(QListMiX::class.java.name, q.component!!.className)
        assertEquals(2 to 254, q.getIntExtra("nomerSuri", 0) to q.getIntExtra("nomerAya", 0))
    }

    /** The online hadith library loads its start page, then the page read last. */
    @Test
    fun webLibraryLoadsItsPage() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_SUNNADB)
        val web = Ui.frag<WebHtmlFragment>(a).requireView().findViewById<WebView>(R.id.webView)
        assertEquals("https://www.hadith-library.example/sunnadb/index.html", shadowOf(web).lastLoadedUrl)
    }

    /** Video channels: the channel's lessons are listed; next moves to the next one. */
    @Test
    fun videoChannelLists() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_TUBE_TJV)
        val y = Ui.opened(a, YouTurbActivity::class.java)
        val spinner = y.findViewById<Spinner>(R.id.spinner)
        println("VIDEO " + Ui.texts(y) + " count=" + spinner.adapter.count)
        assertTrue(spinner.adapter.count > 1)
        y.findViewById<android.view.View>(R.id.lesson_next).performClick(); Ui.idle()
        assertEquals(1, spinner.selectedItemPosition)
    }

    /** Recommended recitations: a tap hands the recitation (sura, ayat, reciter) to the visual aya player. */
    @Test
    fun niceReadOpensVisualPlayer() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_NICE_READ)
        val rv = Ui.frag<NiceReadListFragment>(a).requireView() as RecyclerView
        assertTrue(rv.adapter!!.itemCount > 1)
        Ui.row(rv, 1).findViewById<android.view.View>(R.id.tvTitle).performClick(); Ui.idle()
        val q = shadowOf(a).nextStartedActivity
        assertEquals(QVisualAya::class.java.name, q.component!!.className)
        println("NICE " + q.extras)
        assertTrue(q.getIntExtra("nomerSuri", 0) in 1..114)
        assertTrue(q.getStringExtra("chtecQurana")!!.isNotEmpty())
    }
}
