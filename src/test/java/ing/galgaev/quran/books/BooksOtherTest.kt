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
import org.junit.Assert.assertFalse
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

    /** Taps a chapter of a topical book in the guide (its pager keeps its pages in the guide's own manager as "f<position>"). */
    private fun guideChapter(page: Int, row: Int): ing.galgaev.quran.FirstActivity {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_GUIDE)
        Ui.idle(3)
        val guide = a.supportFragmentManager.fragments.filterIsInstance<ing.galgaev.quran.fragments.ZakladkiTabsFragment>().single()
        Ui.clickRow(guide.childFragmentManager.findFragmentByTag("f$page")!!.requireView() as RecyclerView, row)
        return a
    }

    /** Topical books: the guide opens on "Основы"; a chapter opens its page; continue reopens the same book and page. */
    @Test
    fun topicalBookAndContinue() {
        // "Основы" is the guide's last page, 10
        val a = guideChapter(10, 3)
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

    /** The online hadith library loads its start page, then the page read last; a clear asked for is made once. */
    @Test
    fun webLibraryLoadsItsPage() {
        val book = Ui.app.getSharedPreferences("pref_NineBooksOfHadeethArabic", 0)
        book.edit().putBoolean("clearCache", true).putBoolean("clearLocalStorage", true).commit()
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_SUNNADB)
        val web = Ui.frag<WebHtmlFragment>(a).requireView().findViewById<WebView>(R.id.webView)
        assertEquals("https://www.hadith-library.example/sunnadb/index.html", shadowOf(web).lastLoadedUrl)
        assertFalse(book.getBoolean("clearCache", true) || book.getBoolean("clearLocalStorage", true))
    }

    /**
     * Video channels: the channel's lessons are listed; once the player page is ready (its script calls the bridge) the
     * chosen lesson is loaded into it; next loads the next one and remembers it.
     */
    @Test
    fun videoChannelLists() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_TUBE_TJV)
        val y = Ui.opened(a, YouTurbActivity::class.java)
        val spinner = y.findViewById<Spinner>(R.id.spinner)
        assertTrue(spinner.adapter.count > 1)
        // the player view starts its page once the network is there, as a device reports it
        val cm = Ui.app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(cm.activeNetwork!!) }; Ui.idle()
        val web = webViews(y.window.decorView).single()
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")
            as com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
        bridge.sendReady(); Ui.idle()
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("javascript:loadVideo('qbuuEYNWbus'"))
        y.findViewById<android.view.View>(R.id.lesson_next).performClick(); Ui.idle()
        assertEquals(1, spinner.selectedItemPosition)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:loadVideo('"))
        assertFalse(shadowOf(web).lastLoadedUrl.contains("qbuuEYNWbus"))
        assertEquals(1, Ui.app.getSharedPreferences("ing.galgaev.quran_preferences", 0).getInt("video_num1", 0))
        // lesson 4 chosen in the list: next goes on to lesson 5
        spinner.setSelection(3); Ui.idle()
        y.findViewById<android.view.View>(R.id.lesson_next).performClick(); Ui.idle()
        assertEquals(4, spinner.selectedItemPosition)
    }

    private fun webViews(v: android.view.View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A topical book other than the guide reads its page aloud (text-to-speech) from the play button. */
    @Test
    fun topicalBookReadsAloud() {
        val a = guideChapter(9, 1)
        val c = Ui.opened(a, CommonPageActivity::class.java)
        val tts = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS) // the engine is ready
        c.findViewById<android.view.View>(R.id.fab_3).performClick(); Ui.idle()
        val spoken = tts.spokenTextList.joinToString("|")
        assertTrue(spoken, spoken.contains("defense_part2 text"))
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
