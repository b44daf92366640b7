package ing.galgaev.quran

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ing.galgaev.quran.texts.ui.LanguageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun firstRunUnpacksTheDatabasesAndAsksForTheLanguage() {
        val activity = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        idle()

        assertTrue(app.getDatabasePath("dosh.ha").length() > 100_000)
        assertTrue(app.getDatabasePath("corpus.ha").isFile)
        assertTrue(app.getDatabasePath("dosherse.ha").isFile)
        val shown = activity.supportFragmentManager.findFragmentById(R.id.frag_box_view)
        assertTrue(shown is LanguageFragment)
    }

    @Test
    fun theStartScreenShowsItsTabsGridAndDrawer() {
        Robolectric.buildActivity(FirstActivity::class.java).setup().pause().stop().destroy()
        idle()
        val activity = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.viewpager)
        println("PAGES " + pager.adapter!!.itemCount)
        println("ALL " + texts(activity.window.decorView))
        val drawer = activity.findViewById<RecyclerView>(R.id.left_drawer_recycle)
        activity.openLeftMenu()
        idle()
        println("DRAWER " + drawer.adapter!!.itemCount + " " + drawer.childCount + " " + drawer.height + texts(drawer))
        for (page in 0 until 3) {
            pager.currentItem = page
            idle()
            println("PAGE $page " + texts(pager))
            val suras = activity.findViewById<RecyclerView>(R.id.mainChapter)
            if (suras != null) println("SURAS " + suras.adapter?.itemCount + " " + suras.childCount + " " + suras.height + " " + texts(suras).take(12))
        }
    }
}
