/*
 * Tests the azkar section through the shared Ui helpers: open the azkar tab of the start screen,
 * switch KrepostChooser's sub-tab, click a row and take the KrepostActivity it started. Pages are
 * found by text. Each page view in the pager is tagged "azkar_page_" plus its index, and the
 * asserts expect each line to read the page's resource entry name plus RU, AR or TRANS. So
 * pageText and pageName together tell which page is on screen. Other tests cover starring through
 * the drawer, playing and sharing from the Arabic line's popup, the repetition counter, the
 * toolbar search, and FindAzkar's query results read directly.
 */
package ing.galgaev.quran.books

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.fragments.KrepostAllListFragment
import ing.galgaev.quran.azkar.fragments.KrepostGridFragment
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.find.FindAzkar
import ing.galgaev.quran.service.BonusPlayerService
import ing.galgaev.quran.tab_frags.KrepostChooser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BooksAzkarTest {

    private fun tab(a: ing.galgaev.quran.FirstActivity, button: Int) {
        // Idling after the click lets the chooser swap in the fragment for that button before the
        // test looks it up.
        Ui.frag<KrepostChooser>(a).requireView().findViewById<View>(button).performClick()
        Ui.idle()
    }

    private fun pageText(k: KrepostActivity): String {
        val pager = k.findViewById<ViewPager>(R.id.common_pager)
        // Only the view tagged with the pager's current index is read, so neighbouring pages kept
        // by the pager add no text.
        return Ui.texts(pager.findViewWithTag<View>("azkar_page_" + pager.currentItem)).joinToString("|")
    }

    /**
     * Maps a page index to the resource entry name of that entry in pages; pass the morning or
     * evening array to name pages of those sets.
     */
    private fun pageName(k: KrepostActivity, page: Int, pages: IntArray = FindAzkar.azkarPages) =
        k.resources.getResourceEntryName(pages[page])

    /**
     * Depth-first search. A subtree without a match throws from firstNotNullOf, runCatching turns
     * that into null, and the search moves to the next child. A leaf that isn't the match has no
     * children, so it throws straight away. If nothing matches at all, the outer call throws
     * NoSuchElementException.
     */
    private fun textView(v: View, text: String): TextView =
        if (v is TextView && v.text.toString() == text) v
        else (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOf { runCatching { textView((v as ViewGroup).getChildAt(it), text) }.getOrNull() }

    /** Tab 3 of the start screen, the chapter list, a chapter: its page, the next page on a swipe. */
    @Test
    fun chapterOpensAtItsPageAndReadsOnInOrder() {
        val a = Ui.azkarTab()
        tab(a, R.id.btnKrepAll)
        val list = Ui.frag<KrepostAllListFragment>(a).requireView() as RecyclerView
        Ui.clickRow(list, 1)
        val k = Ui.opened(a, KrepostActivity::class.java)
        // krepost_pages_corrector maps a chapter's row to its first page, so the row at 1 must
        // open at entry 1.
        val first = a.resources.getIntArray(R.array.krepost_pages_corrector)[1]
        val pager = k.findViewById<ViewPager>(R.id.common_pager)
        assertEquals(first, pager.currentItem)
        val text = pageText(k)
        val name = pageName(k, first)
        assertTrue(text, text.contains("$name RU") && text.contains("$name AR") && text.contains("$name TRANS"))
        // Setting currentItem stands for the swipe, and the idle lets the new page's view get
        // tagged and filled.
        pager.currentItem = first + 1; Ui.idle()
        assertTrue(pageText(k).contains(pageName(k, first + 1) + " AR"))
    }

    /** The picture grid: morning and evening open only their own pages; the prophet's duas open the extra duas. */
    @Test
    fun morningAndEveningPicturesOpenTheirSets() {
        val a = Ui.azkarTab()
        tab(a, R.id.btnKrepPicz)
        val grid = Ui.frag<KrepostGridFragment>(a).requireView().findViewById<RecyclerView>(R.id.idRV)
        Ui.clickRow(grid, 0)
        val morning = Ui.opened(a, KrepostActivity::class.java)
        // The pager holds just the morning set, so its page count equals azkarMorningPages.size.
        assertEquals(FindAzkar.azkarMorningPages.size, morning.findViewById<ViewPager>(R.id.common_pager).adapter!!.count)
        assertTrue(pageText(morning).contains(pageName(morning, 0, FindAzkar.azkarMorningPages) + " AR"))
        assertTrue(pageText(morning).contains(morning.getString(R.string.azkar_morning)))
        // The grid is still on the start screen, and a second click opens a new KrepostActivity
        // for the evening set.
        Ui.clickRow(grid, 1)
        val evening = Ui.opened(a, KrepostActivity::class.java)
        assertEquals(FindAzkar.azkarEveningPages.size, evening.findViewById<ViewPager>(R.id.common_pager).adapter!!.count)
        assertTrue(pageText(evening).contains(evening.getString(R.string.azkar_evening)))
    }

    /** On a page: the star button stars it, a tap on the Arabic text plays its audio and shares it. */
    @Test
    fun pageStarsPlaysAndShares() {
        val a = Ui.azkarTab()
        tab(a, R.id.btnKrepAll)
        Ui.clickRow(Ui.frag<KrepostAllListFragment>(a).requireView() as RecyclerView, 2)
        val k = Ui.opened(a, KrepostActivity::class.java)
        val page = k.findViewById<ViewPager>(R.id.common_pager).currentItem
        // the main button opens the page's drawer; its "add bookmark" stars the page
        k.findViewById<View>(R.id.fab).performClick(); Ui.idle()
        val left = k.findViewById<RecyclerView>(R.id.left_drawer_recycle)
        // The menu label is HTML in the resources, so it is turned into plain text to match the
        // drawer row's child_title.
        val star = android.text.Html.fromHtml(k.getString(R.string.menu_item_bookmarks_add_remove), 0).toString()
        (0 until left.adapter!!.itemCount).first { Ui.row(left, it).findViewById<TextView>(R.id.child_title)?.text?.toString() == star }
            .let { Ui.row(left, it).performClick() }
        Ui.idle()
        // Starred pages are stored in pref_Krepost as their index in string form.
        assertTrue(PrefStarsCommon(k, "pref_Krepost").starsPagesSet.contains(page.toString()))

        val pager = k.findViewById<ViewPager>(R.id.common_pager)
        val arabic = textView(pager.findViewWithTag("azkar_page_$page"), pageName(k, page) + " AR")
        arabic.performClick(); Ui.idle()
        val popup = shadowOf(k.application).latestPopupWindow!!.contentView
        popup.findViewById<ImageView>(R.id.ivPlay).performClick(); Ui.idle()
        val service = shadowOf(k.application).nextStartedService
        assertEquals(BonusPlayerService::class.java.name, service.component!!.className)
        // The file number is one more than the 0-based page index: page 0 would ask for k_1.mp3.
        assertEquals("k_${page + 1}.mp3", service.getStringExtra("fileName"))
        assertEquals("https://media.example/mp3/krepost/1/k_${page + 1}.mp3", service.getStringExtra("inetURL"))

        // The Arabic line is clicked again to open a new popup, and that popup's share icon is
        // used.
        arabic.performClick(); Ui.idle()
        shadowOf(k.application).latestPopupWindow!!.contentView.findViewById<ImageView>(R.id.ivShare).performClick()
        val share = shadowOf(k).nextStartedActivity
        // A chooser wraps the send intent in EXTRA_INTENT; without a chooser, the started intent
        // itself is the send.
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(pageName(k, page) + " AR"))
    }

    /** With the counter on, a page shows its repetitions; the last tap moves to the next page. */
    @Test
    fun counterCountsDownThenTurnsThePage() {
        // The counter flag is set before the activity opens, so the page shows bt_salhash from the
        // start.
        Ui.app.getSharedPreferences("pref_Krepost", 0).edit().putBoolean("salhashON", true).commit()
        val a = Ui.azkarTab()
        tab(a, R.id.btnKrepAll)
        Ui.clickRow(Ui.frag<KrepostAllListFragment>(a).requireView() as RecyclerView, 0)
        val k = Ui.opened(a, KrepostActivity::class.java)
        val pager = k.findViewById<ViewPager>(R.id.common_pager)
        val start = pager.currentItem
        val button = k.findViewById<Button>(R.id.bt_salhash)
        assertEquals(View.VISIBLE, button.visibility)
        // A count of 1 means a single tap brings it to zero.
        assertEquals("1", button.text.toString())
        val t = SystemClock.uptimeMillis()
        // Raw touch events are sent, a down and then an up 50 ms later, at (5, 5) inside the
        // button.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        Ui.idle()
        // the count reached 0: the next page, with its own count
        assertEquals(start + 1, pager.currentItem)
        // The new page shows its own count, 1 again.
        assertEquals("1", button.text.toString())
    }

    /** The search in the azkar menu lists what it finds; a found line opens its page. */
    @Test
    fun searchListsFoundLinesThatOpenTheirPage() {
        val a = Ui.azkarTab()
        val item = a.toolbar.menu.findItem(R.id.action_search)
        item.expandActionView(); Ui.idle()
        // The query is built from the entry name of page 5, so the single hit must open page 5.
        val name = a.resources.getResourceEntryName(FindAzkar.azkarPages[5])
        // typing: the first letter brings up the list tab, the whole query lists what is found
        (item.actionView as SearchView).setQuery("k", false); Ui.idle()
        (item.actionView as SearchView).setQuery("$name TRANS", true); Ui.idle()
        val list = Ui.frag<KrepostAllListFragment>(a).requireView() as RecyclerView
        // "<name> TRANS" matches exactly one line.
        assertEquals(1, list.adapter!!.itemCount)
        Ui.clickRow(list, 0)
        val k = Ui.opened(a, KrepostActivity::class.java)
        assertEquals(5, k.findViewById<ViewPager>(R.id.common_pager).currentItem)
    }

    /** FindAzkar: titles first, then content lines (entries 4 on), then the extra duas, whose page is one less than their number. */
    @Test
    fun findAzkarOrderAndPages() {
        val find = FindAzkar(Ui.app)
        val corrector = Ui.app.resources.getIntArray(R.array.krepost_pages_corrector)
        // "krepost_chapter 2" is the title of chapter 2 and the start of chapters 20..29
        val titles = find.query("krepost_chapter 2").toList()
        // Chapter N is row N−1: chapter 2 is row 1 and chapters 20..29 are rows 19..28. Each row
        // goes through the corrector to its page, with chapter 2 first.
        assertEquals((listOf(1) + (19..28)).map { corrector[it] }, titles.map { it.pageNumber })
        // Title hits carry the pref_Krepost set and an empty shortTitle.
        assertTrue(titles.all { it.ver == "pref_Krepost" && it.shortTitle == "" })

        val name = Ui.app.resources.getResourceEntryName(FindAzkar.azkarPages[7])
        // The chapter number is the digits after "content" in the page's entry name.
        val chapter = Regex("""content(\d+)_""").find(name)!!.groupValues[1]
        val line = find.query("$name RU").single()
        // A content hit's pageNumber is the page's index in azkarPages, here 7.
        assertEquals(7, line.pageNumber)
        assertEquals("krepost_chapter $chapter", line.shortTitle)
        // entries 1..3 (part, repetitions, structure "_DEF") are not searched
        assertTrue(find.query("_DEF").isEmpty())

        val more = find.query("krepost_more_dua5 AR").single()
        // The extra duas belong to pref_addua, so dua 5 opens page 4.
        assertEquals("pref_addua" to 4, more.ver to more.pageNumber)
    }
}
