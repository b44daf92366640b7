/*
 * Exercises the sura list on the main screen's second tab. It covers opening a sura in the chosen
 * mode, the go-to-aya dialog from a long press, the juz list, the head row's sort buttons and the
 * typed filter. suraTab switches the ViewPager2 to item 1 and lays it out. numbers() then reads
 * the shown order by scrolling to each position and laying the list out again, because a
 * RecyclerView binds rows only near its scroll position. Row 0 is the head with the sort buttons,
 * and the sura rows end where the adapter's find position begins.
 */
package ing.galgaev.quran.reading

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.JuzeExt
import ing.galgaev.quran.adapters.QuranChapterRecyclerAdapter
import ing.galgaev.quran.dialog.DialogGoToAya
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.mainScreen
import ing.galgaev.quran.reading.Reading.started
import ing.galgaev.quran.settings.MainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sura list on tab 1 of the start screen, then the sort and filter rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class SuraListTest {

    private fun suraTab(): FirstActivity {
        val a = mainScreen()
        a.findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        idle()
        MainScreen.layout(a)
        return a
    }

    private fun list(a: FirstActivity) = a.findViewById<RecyclerView>(R.id.mainChapter)

    private fun fullSize(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /** The sura numbers on the list's rows, in its order (the head row and any search results left out). */
    private fun numbers(a: FirstActivity): List<Int> {
        val rv = list(a)
        val out = ArrayList<Int>()
        // Positions run from 1, just after the head row, up to getFindPosInList(). A row still
        // unbound after the layout is skipped rather than failing the loop.
        for (pos in 1 until (rv.adapter as QuranChapterRecyclerAdapter).getFindPosInList()) {
            // Scrolling and then doing a full layout binds the row at pos, so a list of 114 suras
            // costs 114 layout passes.
            rv.scrollToPosition(pos)
            fullSize(rv)
            rv.findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(R.id.tvChapNumber)
                ?.let { out += it.text.toString().toInt() }
        }
        return out
    }

    /**
     * Finds a row by the number shown in tvChapNumber, not by its adapter position, so it works in
     * any sort or filter. It throws if that row is not laid out.
     */
    private fun row(a: FirstActivity, sura: Int): View =
        MainScreen.rowInList(list(a)) { it.findViewById<TextView>(R.id.tvChapNumber)?.text?.toString() == sura.toString() }!!

    @Test
    fun suraListOpensSurasInTheChosenModeAndTheJuzList() {
        val a = suraTab()
        a.findViewById<View>(R.id.btnPaper).performClick()
        // The mode button writes its preference file name into main_Quran_Mode, which decides
        // which activity the row click starts.
        assertEquals("pref_QuranPapper", app.getSharedPreferences("ing.galgaev.quran_preferences", 0).getString("main_Quran_Mode", null))
        row(a, 3).performClick()
        val open = started(a)!!
        assertEquals(QPaperPage::class.java.name, open.component!!.className)
        assertEquals(3, open.getIntExtra("nomerSuri", 0))

        // A long press on sura 2 opens DialogGoToAya. Its SuraNumber argument is 0-based, so it
        // holds 1, while the intent it starts carries nomerSuri 2.
        row(a, 2).performLongClick()
        idle()
        val goTo = a.supportFragmentManager.fragments.filterIsInstance<DialogGoToAya>().single()
        assertEquals(1, goTo.requireArguments().getInt("SuraNumber")) // the sura index
        // The picker value is 1-based and comes back 0-based in the list-mode intent, so 255
        // becomes 254.
        goTo.requireView().findViewById<android.widget.NumberPicker>(R.id.PickerNumAya).value = 255
        goTo.requireView().findViewById<View>(R.id.btnRead).performClick()
        idle()
        val aya = started(a)!!
        assertEquals(QListMiX::class.java.name, aya.component!!.className)
        assertEquals(2, aya.getIntExtra("nomerSuri", 0))
        assertEquals(254, aya.getIntExtra("nomerAya", -1)) // 2:255, 0-based

        val juz = a.findViewById<ExpandableListView>(R.id.juzeChapter_exp_list)
        // Group 1 is juz 2; it is expanded and laid out so that its children exist as views.
        juz.expandGroup(1)
        fullSize(juz)
        // getChildAt counts only views on screen, so the flat position is made relative by
        // subtracting firstVisiblePosition.
        val hizb = juz.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)) - juz.firstVisiblePosition
        // A long press on the juz icon of the first child row starts JuzeExt with pos 1, the group
        // index of juz 2.
        juz.getChildAt(hizb).findViewById<View>(R.id.iconJuze).performLongClick()
        val juze = started(a)!!
        assertEquals(JuzeExt::class.java.name, juze.component!!.className)
        assertEquals(1, juze.getIntExtra("pos", -1))
    }

    @Test
    fun goToDialogsMushafButtonOpensThePickedAya() {
        val a = suraTab()
        row(a, 55).performLongClick()
        idle()
        val goTo = a.supportFragmentManager.fragments.filterIsInstance<DialogGoToAya>().single().requireView()
        goTo.findViewById<android.widget.NumberPicker>(R.id.PickerNumAya).value = 7
        // The dialog's mushaf button passes the picked aya as it stands, 7, whereas the list-mode
        // button above passed it 0-based.
        goTo.findViewById<View>(R.id.btnPaper).performClick()
        val page = started(a)!!
        assertEquals(QPaperPage::class.java.name, page.component!!.className)
        assertEquals(listOf(55, 7), listOf(page.getIntExtra("nomerSuri", 0), page.getIntExtra("nomerAya", 0)))
    }

    @Test
    fun headButtonsSortChronologicallyAndByPlace() {
        val a = suraTab()
        val head = list(a).findViewHolderForAdapterPosition(0)!!.itemView
        // Each head button reorders or filters the same adapter, and numbers() is read after every
        // click. The Mekka and Medina filters leave 86 and 28 rows, which add up to all 114.
        head.findViewById<View>(R.id.btnChronologic).performClick()
        val chrono = numbers(a)
        assertEquals(114, chrono.size)
        assertEquals(listOf(96, 68, 73, 74, 1), chrono.take(5))
        assertEquals(110, chrono.last())
        head.findViewById<View>(R.id.btnMekka).performClick()
        val mekka = numbers(a)
        assertEquals(86, mekka.size)
        assertEquals(listOf(1, 6, 7, 10), mekka.take(4))
        head.findViewById<View>(R.id.btnMedina).performClick()
        val medina = numbers(a)
        assertEquals(28, medina.size)
        assertEquals(listOf(2, 3, 4, 5, 8, 9, 13), medina.take(7))
        head.findViewById<View>(R.id.btnMedina).performClick() // pressed again: the mushaf order
        assertEquals((1..114).toList(), numbers(a))
    }

    @Test
    fun typingFiltersByNumberAndName() {
        val a = suraTab()
        val search = MainScreen.find(a.window.decorView) { it is SearchView } as SearchView
        // The SearchView starts collapsed; clicking its search button expands it so that setQuery
        // reaches the filter.
        search.findViewById<View>(androidx.appcompat.R.id.search_button).performClick()
        idle()
        // setQuery(q, false) changes the text without submitting it, and the list is read after
        // the looper has run the filter.
        fun typed(q: String): List<Int> { search.setQuery(q, false); idle(); return numbers(a) }
        assertEquals(listOf(11, 110, 111, 112, 113, 114), typed("11")) // any part of the number
        assertEquals(listOf(1), typed("alfaatiha")) // "Al-Faatiha": separators the query lacks are ignored
        assertEquals(listOf(5, 55, 70, 107), typed("MAA")) // Al-Maaida, Ar-Rahmaan, Al-Ma'aarij, Al-Maa'un
        assertEquals(listOf(70), typed("ma'a")) // a separator in the query is kept in the names
        // The name for index 1 of suranames_in_font belongs to sura 2, so the filter also matches
        // that array's names.
        assertEquals(listOf(2), typed(app.resources.getStringArray(R.array.suranames_in_font)[1]))
        // An empty query brings back all 114 suras in mushaf order.
        assertEquals((1..114).toList(), typed(""))
    }
}
