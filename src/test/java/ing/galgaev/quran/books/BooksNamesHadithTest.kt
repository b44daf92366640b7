package ing.galgaev.quran.books

import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.activity.HadisZubriActivity
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.tab_frags.HadisiNavaviFragment
import ing.galgaev.quran.tab_frags.NamesFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BooksNamesHadithTest {

    @Test
    fun namesListOpensName() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAMES)
        val rv = Ui.frag<NamesFragment>(a).requireView() as RecyclerView
        Ui.clickRow(rv, 3)
        val n = Ui.opened(a, NamesActivity::class.java)
        println("NAMES " + Ui.texts(n))
    }

    @Test
    fun hadithListOpensHadithAndMemorising() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAVAVI_HADIS)
        val rv = Ui.frag<HadisiNavaviFragment>(a).requireView() as RecyclerView
        Ui.clickRow(rv, 2)
        val h = Ui.opened(a, HadisNavaviActivity::class.java)
        println("HADIS " + Ui.texts(h))
        Ui.row(rv, 4).performLongClick(); Ui.idle()
        val z = Ui.opened(a, HadisZubriActivity::class.java)
        println("ZUBRI " + Ui.texts(z))
    }
}
