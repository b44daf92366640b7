/*
 * Runs QSearchAll the way the system does for ACTION_SEARCH and checks the result counts under the
 * search options. search() polls the count label for up to 20 s, pumping the main looper each
 * round, because the results arrive while the test thread waits. Options are written to the
 * default preference file before a search, so the new activity reads them when it opens. One test
 * instead toggles the option through the menu's preference screen.
 */
package ing.galgaev.quran.reading

import android.app.SearchManager
import android.content.Intent
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.find.QSearchAll
import ing.galgaev.quran.menu.MenuActivity
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.find
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.pastFirstRun
import ing.galgaev.quran.reading.Reading.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** QSearchAll (ACTION_SEARCH) and the search options. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun firstRunDone() = pastFirstRun()

    /** Searches as the system hands a query to the searchable activity and waits for the result count. */
    private fun search(query: String): QSearchAll {
        val a = open<QSearchAll>(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
        val count = a.findViewById<TextView>(R.id.tv_list_kol)
        val done = a.getString(R.string.search_chapter_count)
        val until = System.currentTimeMillis() + 20000
        // substringBefore('%') keeps only the text before the format placeholder, so any finished
        // count matches. A search that does not finish within 20 s just leaves the loop, and the
        // count assertions then fail.
        while (!count.text.startsWith(done.substringBefore('%')) && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            idle()
        }
        // One more sleep and idle after the label changes let work queued alongside it run before
        // the adapter is read.
        Thread.sleep(50)
        idle()
        return a
    }

    private fun results(a: QSearchAll) = a.findViewById<RecyclerView>(R.id.recycleSearchrView).adapter!!.itemCount

    @Test
    fun searchFindsTheAyaAndOpensListModeThere() {
        val a = search("آية") // an Arabic query: the Quran text, where each placeholder aya holds the word once
        assertEquals(6236, results(a))
        assertTrue(a.findViewById<TextView>(R.id.tv_list_kol).text.endsWith(" 6236")) // the count in the panel
        val list = a.findViewById<RecyclerView>(R.id.recycleSearchrView)
        // measure(0, 0) is UNSPECIFIED in both directions; the layout then gives the list a
        // 1080x1920 frame so that row 0 exists to click.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = started(a)!!
        assertEquals(QListMiX::class.java.name, open.component!!.className)
        assertEquals(1, open.getIntExtra("nomerSuri", 0))
        // The first result is 1:1, opened in list mode with the aya 0-based, hence 0.
        assertEquals(0, open.getIntExtra("nomerAya", -1))
    }

    @Test
    fun harakatMatterUnlessTheOptionDropsThem() {
        assertEquals(0, results(search("آيَة"))) // a fatha the text lacks
        val menu = open<MenuActivity>(Intent().putExtra("open_fragment", "search_frag"))
        val screen = find<PreferenceFragmentCompat>(menu)!!
        // performClick toggles the checkbox. The value must land as true in the default
        // preferences for the next search to ignore harakat.
        screen.findPreference<CheckBoxPreference>("WithoutHarakas")!!.performClick()
        assertEquals(true, app.getSharedPreferences("ing.galgaev.quran_preferences", 0).getBoolean("WithoutHarakas", false))
        assertEquals(6236, results(search("آيَة")))
    }

    @Test
    fun wholeWordOption() {
        // Written directly to the default preferences, which the search reads when it opens.
        app.getSharedPreferences("ing.galgaev.quran_preferences", 0).edit().putBoolean("SlovoCelikom", true).commit()
        assertEquals(0, results(search("آي"))) // part of a word
        assertEquals(6236, results(search("آية")))
    }
}
