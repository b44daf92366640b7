package ing.galgaev.quran.books

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.FragBoxMini
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.KrepostAddContentActivity
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.azkar.fragments.KrepostAllListFragment
import ing.galgaev.quran.azkar.fragments.KrepostGridFragment
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.tab_frags.KrepostChooser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BooksAzkarTest {

    @Test
    fun azkarListOpensChapterPage() {
        val a = Ui.mainScreen(2)
        val ch = Ui.frag<KrepostChooser>(a)
        ch.requireView().findViewById<View>(R.id.btnKrepAll).performClick(); Ui.idle()
        val list = Ui.frag<KrepostAllListFragment>(a).requireView() as RecyclerView
        Ui.clickRow(list, 1)
        val k = Ui.opened(a, KrepostActivity::class.java)
        println("AZKAR " + Ui.texts(k))
    }

    @Test
    fun azkarPicturesOpenMorningAndUserDuas() {
        val a = Ui.mainScreen(2)
        val ch = Ui.frag<KrepostChooser>(a)
        ch.requireView().findViewById<View>(R.id.btnKrepPicz).performClick(); Ui.idle()
        val grid = Ui.frag<KrepostGridFragment>(a).requireView().findViewById<RecyclerView>(R.id.idRV)
        Ui.clickRow(grid, 0)
        val k = Ui.opened(a, KrepostActivity::class.java)
        println("MORNING " + Ui.texts(k))
        Ui.clickRow(grid, 2)
        val mini = Ui.opened(a, FragBoxMini::class.java)
        val rv = Ui.frag<KrepostAllListFragment>(mini).requireView() as RecyclerView
        Ui.clickRow(rv, 0)
        val more = Ui.opened(mini, KrepostMoreActivity::class.java)
        println("MORE " + Ui.texts(more))
    }

    @Test
    fun addDuaMenuReachesAddContent() {
        Ui.app.getSharedPreferences("pref_Krepost", 0).edit().putBoolean("isUserAddDuaEnable", true).commit()
        val a = Ui.mainScreen(2)
        shadowOf(a).clickMenuItem(R.id.item_add_dua)
        val add = Ui.opened(a, KrepostAddContentActivity::class.java)
        println("ADD " + Ui.texts(add))
    }

    @Test
    fun azkarSearch() {
        val a = Ui.mainScreen(2)
        val ch = Ui.frag<KrepostChooser>(a)
        ch.startSearch("krepost_content1_2")
        ch.findAllListFrag(); Ui.idle()
        val list = Ui.frag<KrepostAllListFragment>(a).requireView() as RecyclerView
        println("FOUND " + list.adapter!!.itemCount + " " + Ui.texts(Ui.row(list, 0)))
    }
}
