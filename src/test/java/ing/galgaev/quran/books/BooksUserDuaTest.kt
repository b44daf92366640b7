/*
 * Drives the azkar book through Robolectric as a user would, with the shared Ui helpers. One test
 * goes from the picture grid to the mini list of extra duas and on to one dua's page. The other
 * turns on user duas through the pref_Krepost flag, then adds, edits and deletes a dua on the
 * add-content screen. After each step the test reads DbDuaAdd directly, so the database is checked
 * and not only the list. Every tap is followed by Ui.idle, so queued main-looper work has run
 * before anything is asserted.
 */
package ing.galgaev.quran.books

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.FragBoxMini
import ing.galgaev.quran.azkar.KrepostAddContentActivity
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.azkar.fragments.KrepostAllListFragment
import ing.galgaev.quran.azkar.fragments.KrepostGridFragment
import ing.galgaev.quran.database.DbDuaAdd
import ing.galgaev.quran.tab_frags.KrepostChooser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BooksUserDuaTest {

    /** The picture grid's prophet's duas: the mini list of the extra duas, a dua opens on its page. */
    @Test
    fun extraDuasOpenFromThePictureGrid() {
        val a = Ui.azkarTab()
        // Ui.idle lets the fragment transaction commit before Ui.frag looks for
        // KrepostGridFragment.
        Ui.frag<KrepostChooser>(a).requireView().findViewById<View>(R.id.btnKrepPicz).performClick(); Ui.idle()
        val grid = Ui.frag<KrepostGridFragment>(a).requireView().findViewById<RecyclerView>(R.id.idRV)
        Ui.clickRow(grid, 2)
        val mini = Ui.opened(a, FragBoxMini::class.java)
        val list = Ui.frag<KrepostAllListFragment>(mini).requireView() as RecyclerView
        assertEquals(72, list.adapter!!.itemCount)
        Ui.clickRow(list, 4)
        val more = Ui.opened(mini, KrepostMoreActivity::class.java)
        val pager = more.findViewById<ViewPager>(R.id.common_pager)
        // List position 4 opens the pager at item 4, and that page's text is "krepost_more_dua5"
        // because the text numbering starts at one.
        assertEquals(4, pager.currentItem)
        // The page is found by its tag, because the pager's child order need not match page
        // positions.
        val page = Ui.texts(pager.findViewWithTag<View>("myPage4")).joinToString("|")
        assertTrue(page, page.contains("krepost_more_dua5 AR"))
    }

    /**
     * Gathers every EditText depth first from the dialog's view tree and fills only the Arabic and
     * title fields. It then presses the positive button and idles, so the save has reached the
     * database before the caller reads it.
     */
    private fun fill(dialog: AlertDialog, title: String, arabic: String) {
        val fields = mutableListOf<EditText>()
        fun walk(v: View) { if (v is EditText) fields.add(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(dialog.window!!.decorView)
        // dialog_add_dua: Arabic, comment, translation, transliteration, title
        fields[0].setText(arabic)
        fields[4].setText(title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Ui.idle()
    }

    /** The azkar menu's "add dua" reaches the user's duas; a dua is added, edited and deleted in user_dua. */
    @Test
    fun addDuaMenuAddsEditsAndDeletesUserDuas() {
        // The flag is written before the screen opens, so the toolbar menu is built with the
        // add-dua item visible.
        Ui.app.getSharedPreferences("pref_Krepost", 0).edit().putBoolean("isUserAddDuaEnable", true).commit()
        val a = Ui.azkarTab()
        assertTrue(a.toolbar.menu.findItem(R.id.item_add_dua).isVisible)
        shadowOf(a).clickMenuItem(R.id.item_add_dua)
        val add = Ui.opened(a, KrepostAddContentActivity::class.java)
        // Reads the same database the screen writes; all() returns every user dua ordered by
        // "date".
        val db = DbDuaAdd(add)
        fun all() = db.query().getAllDua(null, null, "date")

        add.findViewById<View>(R.id.fab).performClick(); Ui.idle()
        fill(ShadowDialog.getLatestDialog() as AlertDialog, "My dua", "دعاء")
        assertEquals(listOf("My dua" to "دعاء"), all().map { it.title to it.arabic })

        val rv = add.findViewById<RecyclerView>(R.id.rvCurrentTasks)
        // Takes the first position whose view type is 0 as the dua row; for example, if position 0
        // holds another view type, pos becomes 1.
        val pos = (0 until rv.adapter!!.itemCount).first { rv.adapter!!.getItemViewType(it) == 0 }
        val row = Ui.row(rv, pos)
        assertEquals("My dua", row.findViewById<TextView>(R.id.tvTaskTitle).text.toString())
        // Tapping the priority card opens the edit dialog. There is still exactly one row, now
        // with the new title, so the dua was updated in place and not added again.
        row.findViewById<View>(R.id.cvTaskPriority).performClick(); Ui.idle()
        fill(ShadowDialog.getLatestDialog() as AlertDialog, "My dua 2", "دعاء")
        assertEquals(listOf("My dua 2"), all().map { it.title })

        // A long press asks for confirmation, and the positive button deletes the dua; the longer
        // idle below lets queued work finish before the empty list is checked.
        Ui.row(rv, pos).performLongClick(); Ui.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Ui.idle(10)
        assertEquals(emptyList<String>(), all().map { it.title })
    }
}
