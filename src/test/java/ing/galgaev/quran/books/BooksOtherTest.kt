package ing.galgaev.quran.books

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.activity.UlyamaSaidActivity
import ing.galgaev.quran.activity.YouTurbActivity
import ing.galgaev.quran.fragments.CommonListFragment
import ing.galgaev.quran.fragments.NiceReadListFragment
import ing.galgaev.quran.fragments.web.WebHtmlFragment
import ing.galgaev.quran.objects.Panel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BooksOtherTest {

    @Test
    fun ulyama() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_ULYAMA_SAID)
        val u = Ui.opened(a, UlyamaSaidActivity::class.java)
        println("ULYAMA " + Ui.texts(u))
    }

    @Test
    fun topical() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_GUIDE)
        Ui.idle(3)
        val rv = Ui.frag<CommonListFragment>(a).requireView() as RecyclerView
        Ui.clickRow(rv, 1)
        val c = Ui.opened(a, CommonPageActivity::class.java)
        println("COMMON " + Ui.texts(c))
    }

    @Test
    fun htmlBook() {
        Ui.app.getSharedPreferences("ing.galgaev.quran_preferences", 0).edit()
            .putBoolean(Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK.prefKey, true).commit()
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK)
        val s = Ui.opened(a, ShowOneFrag::class.java)
        val wv = s.findViewById<WebView>(R.id.webView) ?: s.window.decorView.findViewWithTag<WebView>("x")
        println("HTML " + Ui.texts(s) + " url=" + wv?.let { shadowOf(it).lastLoadedUrl })
    }

    @Test
    fun webLibrary() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_SUNNADB)
        val f = Ui.frag<WebHtmlFragment>(a)
        println("WEB " + Ui.texts(f.requireView()))
    }

    @Test
    fun video() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_TUBE_TJV)
        val y = Ui.opened(a, YouTurbActivity::class.java)
        println("VIDEO " + Ui.texts(y))
    }

    @Test
    fun niceRead() {
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.SECTION_NICE_READ)
        val rv = Ui.frag<NiceReadListFragment>(a).requireView() as RecyclerView
        Ui.row(rv, 1).findViewById<android.view.View>(R.id.tvTitle).performClick(); Ui.idle()
        val q = Ui.opened(a, QVisualAya::class.java)
        println("NICE " + q.intent.extras)
    }
}
