package ing.galgaev.quran.reading

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.reading.Reading.find
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.mainScreen
import ing.galgaev.quran.reading.Reading.started
import ing.galgaev.quran.tab_frags.QuranFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the sura list on tab 1 of FirstActivity. */
@RunWith(RobolectricTestRunner::class)
class SuraListTest {

    private fun suraList(): Pair<ing.galgaev.quran.FirstActivity, RecyclerView> {
        // the azkar tab off, as the language picker leaves it outside the RU zone: these tests are about tab 1
        Reading.app.getSharedPreferences("ing.galgaev.quran_preferences", 0).edit().putBoolean(Panel.BOOK_KREPOST.prefKey, false).commit()
        val a = mainScreen()
        a.panelSelected(Panel.QURAN_MODE)
        idle()
        val frag = find<QuranFragment>(a)!!
        val list = frag.requireView().findViewById<RecyclerView>(R.id.mainChapter)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return a to list
    }

    private fun number(list: RecyclerView, pos: Int): String {
        list.scrollToPosition(pos)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(R.id.tvChapNumber).text.toString()
    }

    @Test
    fun tappedSuraOpensInTheChosenMode() {
        val (a, list) = suraList()
        assertEquals(115, list.adapter!!.itemCount) // the head row and 114 suras
        a.findViewById<View>(R.id.btnTxtPage).performClick()
        assertEquals("pref_txtpageQuran", a.getSharedPreferences("ing.galgaev.quran_preferences", 0).getString("main_Quran_Mode", null))
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = started(a)!!
        assertEquals(QTextPage::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("nomerSuri", 0))
    }

    @Test
    fun headButtonsSortChronologicalMeccanMedinan() {
        val (_, list) = suraList()
        val head = list.findViewHolderForAdapterPosition(0)!!.itemView
        head.findViewById<View>(R.id.btnChronologic).performClick()
        assertEquals(115, list.adapter!!.itemCount)
        assertEquals("96", number(list, 1)) // al-'Alaq was revealed first
        assertEquals("110", number(list, 114))
        head.findViewById<View>(R.id.btnMekka).performClick()
        assertEquals(87, list.adapter!!.itemCount)
        assertEquals("1", number(list, 1))
        assertEquals("6", number(list, 2))
        head.findViewById<View>(R.id.btnMedina).performClick()
        assertEquals(29, list.adapter!!.itemCount)
        assertEquals("2", number(list, 1))
        head.findViewById<View>(R.id.btnMedina).performClick() // a second press: the order of the mushaf again
        assertEquals(115, list.adapter!!.itemCount)
        assertEquals("1", number(list, 1))
    }

    @Test
    fun typingFiltersByNumberAndName() {
        val (a, list) = suraList()
        val search = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        search.isIconified = false // the user taps the search icon
        idle()
        search.setQuery("11", false)
        assertEquals(listOf("11", "110", "111", "112", "113", "114"), (1 until list.adapter!!.itemCount).map { number(list, it) })
        search.setQuery("baqara", false)
        assertEquals(listOf("2"), (1 until list.adapter!!.itemCount).map { number(list, it) })
        search.setQuery("al-fa", false) // separators count when the query has them
        assertEquals(listOf("1", "48", "89", "113"), (1 until list.adapter!!.itemCount).map { number(list, it) })
    }

    @Test
    fun longPressOpensGoToAyaAndListModeIsTheDefault() {
        val (a, list) = suraList()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performLongClick()
        idle()
        val dialog = a.supportFragmentManager.fragments.first { it is ing.galgaev.quran.dialog.DialogGoToAya }
        assertEquals(2, dialog.requireArguments().getInt("SuraNumber"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(QListMiX::class.java.name, started(a)!!.component!!.className)
    }
}
