/*
 * Opens the aya-details screens directly with hand-made intents under Robolectric and checks what
 * they show. The tests cover ShowOther's texts for an aya, the word pager of ShowOtherWords, the
 * path from a word's root to its occurrences and on to the list reader, and the stopping signs and
 * tajweed rules. Intents started by a screen are caught and opened with Reading.open instead of by
 * real navigation.
 */
package ing.galgaev.quran.reading

import android.content.Intent
import android.widget.ExpandableListView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.pastFirstRun
import ing.galgaev.quran.reading.Reading.texts
import ing.galgaev.quran.show_other.ShowOther
import ing.galgaev.quran.show_other.ShowOtherWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.reading.Reading.mainScreen
import ing.galgaev.quran.reading.Reading.started
import ing.galgaev.quran.settings.MainScreen
import java.time.Duration

/** Aya details, and the tajweed rules. */
@RunWith(RobolectricTestRunner::class)
class AyaDetailsTest {

    /**
     * Before each test, Reading.pastFirstRun makes the screens open as they do after the first
     * run.
     */
    @Before
    fun firstRunDone() = pastFirstRun()

    @Test
    fun showOtherShowsTheAyaInSeveralTexts() {
        // The aya number in the intent is 0-based: index 254 of sura 2 is shown as "2:255".
        val a = open<ShowOther>(Intent().putExtra("nomerSuri", 2).putExtra("nomerAya", 254))
        val shown = texts(a.window.decorView)
        println("show other: " + shown.filter { it.isNotBlank() }.take(12))
        assertTrue(shown.any { it.contains("2:255") })
    }

    @Test
    fun showOtherWordsShowsTheWordsOfTheAya() {
        val a = open<ShowOtherWords>(Intent().putExtra("nomerSuri", 1).putExtra("nomerAya", 2).putExtra("nomerSlova", 0))
        // The pager is taken as the first child of the content view; the cast fails if the layout
        // puts anything else there.
        val pager = a.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        println("words: " + pager.adapter!!.count + " " + texts(pager).filter { it.isNotBlank() }.take(12))
        assertEquals(3, pager.adapter!!.count)
    }

    @Test
    fun wordsRootOpensAllItsOccurrencesAndOneOpensListMode() {
        mainScreen() // the first start unpacks corpus.ha
        val words = open<ShowOtherWords>(Intent().putExtra("nomerSuri", 1).putExtra("nomerAya", 2).putExtra("nomerSlova", 0))
        MainScreen.layout(words)
        words.window.decorView.findViewById<View>(R.id.tv_click_for_more).performClick()
        // The started intent comes from the words activity or, if it recorded none, from the
        // application's list.
        val lemma = open<ShowOneFrag>(started(words) ?: shadowOf(app).nextStartedActivity)
        val found = lemma.findViewById<TextView>(R.id.tv_click_for_more)
        val until = System.currentTimeMillis() + 10000
        // Waits up to ten seconds of wall time, sleeping 20 ms and idling the main looper each
        // round, until the lemma text is filled.
        while (found.text.isEmpty() && System.currentTimeMillis() < until) { Thread.sleep(20); idle() }
        MainScreen.layout(lemma)
        val list = lemma.findViewById<RecyclerView>(R.id.lemmaListExpandable)
        assertEquals(1, list.adapter!!.itemCount) // the root's one lemma
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        MainScreen.layout(lemma)
        val rows = texts(list).filter { ':' in it }
        assertEquals(7, rows.size) // the word in each aya of sura 1
        assertTrue(rows[1].startsWith("1:2:"))
        // Row 0 is the lemma and row 1 the first occurrence, so row 2 is the occurrence in aya 2,
        // the one in rows[1].
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val aya = shadowOf(app).nextStartedActivity
        assertEquals(QListMiX::class.java.name, aya.component!!.className)
        assertEquals(1, aya.getIntExtra("nomerSuri", 0))
        assertEquals(1, aya.getIntExtra("nomerAya", -1)) // aya 2, 0-based
    }

    @Test
    fun tajweedRulesShowStoppingSignsAndColouredRules() {
        // what QTextPage's "reading rules" and the memorising drawer start (Start.FragBox)
        val a = open<ShowOneFrag>(Intent().putExtra("fragShow", "fragTajvidRules"))
        // Advances the main looper by 150 ms so delayed posts that fill the containers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        val signs = a.findViewById<LinearLayout>(R.id.stoppingSignsContainer)
        assertEquals(7, signs.childCount)
        assertEquals("6", signs.getChildAt(0).findViewById<TextView>(R.id.stoppingSignSymbol).text.toString())
        val rules = a.findViewById<LinearLayout>(R.id.tajweedRulesContainer)
        assertEquals(17, rules.childCount)
        // The eighth rule row is expected to be ghunnah, with its header in that rule's colour.
        val ghunnah = rules.getChildAt(7)
        assertEquals(app.getString(R.string.tajweed_rules_ghunnah), ghunnah.findViewById<TextView>(R.id.tajweedRuleName).text.toString())
        val header = ghunnah.findViewById<View>(R.id.tajweedRuleHeader).background as android.graphics.drawable.ColorDrawable
        assertEquals(android.graphics.Color.parseColor("#FF7E1E"), header.color)
    }
}
