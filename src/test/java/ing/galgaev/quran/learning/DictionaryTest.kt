package ing.galgaev.quran.learning

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.dictionary.DictionaryActivity
import ing.galgaev.quran.learning.Learning.idle
import ing.galgaev.quran.learning.Learning.row
import ing.galgaev.quran.learning.Learning.startedBy
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.audio.StandIn
import ing.galgaev.quran.audio.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dictionary: local look-ups in dosherse.ha (the words table: word, letters, root, meaning). */
@RunWith(RobolectricTestRunner::class)
class DictionaryTest {

    private fun dictionary(): DictionaryActivity {
        val intent = Learning.openFromGrid(Learning.startScreen(), Panel.SECTION_DICTIONARY)
        return Robolectric.buildActivity(DictionaryActivity::class.java, intent).setup().get()
    }

    /** Types [query] and returns the cards shown: (word, meaning as text). */
    private fun search(dic: DictionaryActivity, query: String): List<Pair<String, String>> {
        dic.findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        idle()
        val list = dic.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.adapter!!.itemCount).map { i ->
            val card = row(list, i)
            card.findViewById<TextView>(R.id.tv_ar).text.toString() to card.findViewById<TextView>(R.id.tv_translate).text.toString()
        }
    }

    @Test
    fun theGridOpensTheDictionaryWhichFindsAWordAndItsPlacesInTheQuran() {
        val dic = dictionary()
        assertEquals(listOf("كلمة" to "слово"), search(dic, "كلمة"))

        dic.findViewById<View>(R.id.iv_more_quran).performClick()
        val lemma = startedBy(dic)!!
        assertEquals(ShowOneFrag::class.java.name, lemma.component!!.className)
        assertEquals("fragWordLemma", lemma.getStringExtra("fragShow"))
        assertEquals("كلمة", lemma.getStringExtra("param1_root"))
        assertEquals("كلمة", lemma.getStringExtra("param2_lemma"))
    }

    @Test
    fun arabicMatchesWordOrRootExactlyAndOtherTextSearchesTheMeanings() {
        val dic = dictionary()
        assertEquals(listOf("كلمة"), search(dic, "كلم").map { it.first })        // the root
        assertEquals(emptyList<Pair<String, String>>(), search(dic, "كَلِمَة"))  // with harakat: no exact match
        assertEquals(emptyList<Pair<String, String>>(), search(dic, "كلمات"))

        // a Russian query matches inside the meanings, each shown with the query marked
        val found = search(dic, "слово")
        assertEquals(listOf("كلمة", "word1", "word2"), found.map { it.first })
        assertEquals(listOf("слово", "слово 1", "слово 2"), found.map { it.second })
        val list = dic.findViewById<RecyclerView>(R.id.recyclerView)
        val marked = row(list, 1).findViewById<TextView>(R.id.tv_translate).text as android.text.Spanned
        assertEquals(1, marked.getSpans(0, marked.length, android.text.style.ForegroundColorSpan::class.java).size)
        assertEquals(Html.fromHtml("слово", 0).toString(), found[0].second)
    }

    /** Online translation: with the switch turned from local to all, the query goes to the translation service and its answer is the card. */
    @Test
    fun theSwitchToAllTranslatesTheWordOnline() {
        StandIn.start()
        val dic = dictionary()
        dic.findViewById<SearchView>(R.id.searchView).setQuery("كتاب", false)
        idle()
        val switch = dic.findViewById<View>(R.id.switchCompat)
        switch.performClick()   // on: local (as the Russian zone starts)
        switch.performClick()   // off: all, the query is sent again
        val list = dic.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the translation") { list.adapter!!.itemCount > 0 }
        val card = row(list, 0)
        assertEquals("книга", card.findViewById<TextView>(R.id.tv_ar).text.toString())
        assertEquals("كتاب", card.findViewById<TextView>(R.id.tv_translate).text.toString())
    }
}
