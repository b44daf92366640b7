/*
 * Checks the app's first two starts under Robolectric. On a fresh application the first start
 * unpacks its databases and shows the language picker. After one full lifecycle the next start
 * shows the main screen, and the test checks its three-page pager, the left drawer, the sura list
 * and the chooser on the third page. texts() gathers every TextView's text depth first, hidden
 * views included, and idle() runs the main looper's pending work after each change.
 */
package ing.galgaev.quran

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ing.galgaev.quran.objects.Panel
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

        // The size check, over 100,000 bytes, proves dosh.ha was filled and not just created; the
        // other two files are only checked to exist.
        assertTrue(app.getDatabasePath("dosh.ha").length() > 100_000)
        assertTrue(app.getDatabasePath("corpus.ha").isFile)
        assertTrue(app.getDatabasePath("dosherse.ha").isFile)
        val shown = activity.supportFragmentManager.findFragmentById(R.id.frag_box_view)
        assertTrue(shown is LanguageFragment)
    }

    @Test
    fun theStartScreenShowsItsTabsGridAndDrawer() {
        // the first run asks for the language; the next start opens the main screen
        Robolectric.buildActivity(FirstActivity::class.java).setup().pause().stop().destroy()
        idle()
        val activity = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        idle()

        val pager = activity.findViewById<ViewPager2>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.itemCount)
        val grid = texts(pager)
        for (panel in listOf(Panel.BOOK_NAMES, Panel.BOOK_KREPOST, Panel.SECTION_QUIZ))
            // The panel's enum name is the failure message, and titles come from id_title so the
            // check does not depend on the locale's wording.
            assertTrue(panel.name, app.getString(panel.id_title) in grid)

        activity.openLeftMenu()
        // Idling after opening the drawer lets its RecyclerView lay out and bind the rows read
        // next.
        idle()
        val drawer = texts(activity.findViewById<RecyclerView>(R.id.left_drawer_recycle))
        for (panel in listOf(Panel.CONTINUE, Panel.BOOKMARKS, Panel.LANGUAGE_SWITCH))
            assertTrue(panel.name, app.getString(panel.id_title) in drawer)

        // Setting currentItem and idling makes the pager create that page before its views are
        // searched.
        pager.currentItem = 1
        idle()
        val suras = texts(activity.findViewById<RecyclerView>(R.id.mainChapter))
        assertTrue(app.resources.getStringArray(R.array.sur_names_transliteration)[0] in suras)
        pager.currentItem = 2
        idle()
        // The third page is checked by fragment type, not by a view.
        assertTrue(activity.supportFragmentManager.fragments.any { it is ing.galgaev.quran.tab_frags.KrepostChooser })
    }
}
