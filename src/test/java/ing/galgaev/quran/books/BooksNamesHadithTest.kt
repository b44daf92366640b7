package ing.galgaev.quran.books

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.activity.HadisZubriActivity
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.quiz.QuizPromptActivity
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.fragments.web.LocalHtmlFragment
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.service.BonusPlayerService
import ing.galgaev.quran.tab_frags.HadisiNavaviFragment
import ing.galgaev.quran.tab_frags.NamesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class BooksNamesHadithTest {

    private fun pageText(pager: ViewPager, tag: String) =
        Ui.texts(pager.findViewWithTag<View>(tag) ?: pager.getChildAt(0)).joinToString("|")

    /** The 99 Names: a tap plays the name; with a commentary chosen a tap opens the name's page, where the star button stars it and play hands its commentary audio to the book player. */
    @Test
    fun namesPlayThenCommentaryPagesStarAndPlay() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAMES)
        val rv = Ui.frag<NamesFragment>(a).requireView() as RecyclerView
        // the name audio streams from its address (an unknown address fails setDataSource here)
        for (n in 1..99) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/mp3/imena_sharh/imena/${n}a.mp3"), ShadowMediaPlayer.MediaInfo(1000, 0))
        Ui.clickRow(rv, 3)
        assertEquals(null, shadowOf(a).nextStartedActivity)

        shadowOf(a).clickMenuItem(R.id.item_text_switch); Ui.idle() // Qahtani: two names a page first
        Ui.clickRow(rv, 3)
        val n = Ui.opened(a, NamesActivity::class.java)
        val pager = n.findViewById<ViewPager>(R.id.common_pager)
        assertEquals(1, pager.currentItem)
        val page = pageText(pager, "nPager1")
        assertTrue(page, page.contains("Имя 3") && page.contains("Имя 4") && page.contains("qahtani_names_content2 text"))
        n.findViewById<View>(R.id.fab_1).performClick(); Ui.idle()
        assertTrue(PrefStarsCommon(n, "pref_Names").starsPagesSet.contains("1"))
        n.findViewById<View>(R.id.fab_3).performClick(); Ui.idle()
        val service = shadowOf(n.application).nextStartedService
        assertEquals(BonusPlayerService::class.java.name, service.component!!.className)
        assertEquals("2.mp3", service.getStringExtra("fileName"))
    }

    /** The list's search filters by number, name or transliteration, and an empty query brings all back. */
    @Test
    fun namesSearch() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAMES)
        val rv = Ui.frag<NamesFragment>(a).requireView() as RecyclerView
        val search = a.toolbar.menu.findItem(R.id.action_search)
        search.expandActionView(); Ui.idle()
        (search.actionView as SearchView).setQuery("имя 1", false); Ui.idle()
        assertEquals(11, rv.adapter!!.itemCount) // 1, 10..19
        (search.actionView as SearchView).setQuery("ism 99", false); Ui.idle()
        assertEquals(1, rv.adapter!!.itemCount)
        // a long press plays the found name's own audio, as its row in the whole list does
        val played = mutableListOf<DataSource>()
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        Ui.row(rv, 0).performLongClick(); Ui.idle()
        (search.actionView as SearchView).setQuery("", false); Ui.idle()
        assertEquals(99, rv.adapter!!.itemCount)
        Ui.row(rv, 98).performLongClick(); Ui.idle()
        assertEquals(2, played.size)
        assertEquals(played[1], played[0])
    }

    /** The names menu opens the names quiz; a name page's reminder item opens the reminder form for that page. */
    @Test
    fun namesQuizAndReminder() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAMES)
        shadowOf(a).clickMenuItem(R.id.item_quiz_names); Ui.idle()
        val q = Ui.opened(a, QuizPromptActivity::class.java)
        assertEquals("1099", q.intent.getParcelableExtra<QuizCategoryModel>("index")!!.categoryId)

        shadowOf(a).clickMenuItem(R.id.item_text_switch); Ui.idle()
        Ui.clickRow(Ui.frag<NamesFragment>(a).requireView() as RecyclerView, 3)
        val n = Ui.opened(a, NamesActivity::class.java)
        shadowOf(n).clickMenuItem(R.id.item_add_reminder); Ui.idle()
        val r = Ui.opened(n, ReminderAddOneActivity::class.java)
        assertEquals(2 to "1", r.intent.getIntExtra("reminder_format", 0) to r.intent.getStringExtra("link"))
        assertTrue(r.supportFragmentManager.findFragmentByTag("AddingTaskDialogFragment") != null)
    }

    /** A hadith page shares its text and sets a reminder for that hadith. */
    @Test
    fun hadithShareAndReminder() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAVAVI_HADIS)
        Ui.clickRow(Ui.frag<HadisiNavaviFragment>(a).requireView() as RecyclerView, 2)
        val h = Ui.opened(a, HadisNavaviActivity::class.java)
        shadowOf(h).clickMenuItem(R.id.item_share_content); Ui.idle()
        val chooser = shadowOf(h).nextStartedActivity
        val sent = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains("Хадис 3"))
        shadowOf(h).clickMenuItem(R.id.item_add_reminder); Ui.idle()
        val r = Ui.opened(h, ReminderAddOneActivity::class.java)
        assertEquals(3 to "2", r.intent.getIntExtra("reminder_format", 0) to r.intent.getStringExtra("link"))
    }

    /** The 40 hadith: a chapter opens its hadith; star; the commentary button opens the commentary page of that hadith. */
    @Test
    fun hadithOpensWithStarAndCommentary() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAVAVI_HADIS)
        val rv = Ui.frag<HadisiNavaviFragment>(a).requireView() as RecyclerView
        Ui.clickRow(rv, 2)
        val h = Ui.opened(a, HadisNavaviActivity::class.java)
        val pager = h.findViewById<ViewPager>(R.id.common_pager)
        assertEquals(2, pager.currentItem)
        val text = pageText(pager, "myPage2")
        assertTrue(text, text.contains("Хадис 3"))
        h.findViewById<View>(R.id.fab_1).performClick(); Ui.idle()
        assertTrue(PrefStarsCommon(h, "pref_SorokHadisov").starsPagesSet.contains("2"))
        h.findViewById<View>(R.id.fab_3).performClick(); Ui.idle()
        val sharh = Ui.opened(h, ShowOneFrag::class.java)
        val web = Ui.frag<LocalHtmlFragment>(sharh).requireView().findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/www/sharh_arbain_usaymin/s3.html", shadowOf(web).lastLoadedUrl)
    }

    /** A long press on a chapter opens memorising: one counter a part, a tap adds a repetition. */
    @Test
    fun hadithMemorisingCountsRepetitions() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAVAVI_HADIS)
        val rv = Ui.frag<HadisiNavaviFragment>(a).requireView() as RecyclerView
        Ui.row(rv, 4).performLongClick(); Ui.idle()
        val z = Ui.opened(a, HadisZubriActivity::class.java)
        val list = z.findViewById<android.widget.ListView>(R.id.lvMain)
        assertEquals(2, list.adapter.count)
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1); Ui.idle()
        val counter = list.adapter.getView(1, null, list).findViewById<android.widget.TextView>(R.id.tvCounter)
        println("ZUBRI " + Ui.texts(z) + " counter=" + counter.text)
        assertTrue(counter.text.toString().toInt() > 0)
    }
}
