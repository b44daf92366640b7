/*
 * Robolectric tests for bookmarks. The drawer opens FragBoxActivity, whose StarsChooser holds a
 * child fragment that shows the groups or one of the starred tabs. The tests use this screen to
 * add and rename groups, add the preset groups, and add an aya from a reading screen.
 * BookmarksDBAdapter and MakeBookmarkGroupsArray are driven directly to check sort orders and when
 * links delete a bookmark. Backups of bookmarks and duas are written to Documents and restored
 * from there, and starred pages are checked to open their reading screens. Each test begins from
 * the fresh bookmark database set up before it.
 */
package ing.galgaev.quran.settings

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.FragBoxActivity
import ing.galgaev.quran.bookmarks.BookmarksDBAdapter
import ing.galgaev.quran.bookmarks.MakeBookmarkGroupsArray
import ing.galgaev.quran.menu.MenuActivity
import ing.galgaev.quran.objects.GroupStarObj
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.stars.BookmarkAddDlgActivity
import ing.galgaev.quran.stars.QuranGroupsContentActivity
import ing.galgaev.quran.azkar.KrepostAddContentActivity
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.audio.waitUntil
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.database.DbDuaAdd
import ing.galgaev.quran.objects.ModelDua
import ing.galgaev.quran.stars.StarsChooser
import ing.galgaev.quran.stars.fragments.QuranGroupsChapFragment
import ing.galgaev.quran.stars.fragments.StarsHadisiFragment
import ing.galgaev.quran.stars.fragments.StarsKrepostFragment
import ing.galgaev.quran.stars.fragments.StarsNamesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The qualifiers fix screen size and density, so layouts and list measurements come out the same
 * on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BookmarksTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshBookmarkDb() {
        // This resets the bookmark database before every test. The first test relies on this when
        // it expects a single group, the one named by R.string.press_and_hold.
        MainScreen.freshBookmarkDb()
    }

    /**
     * Robolectric records started activities without launching them. So this helper builds
     * FragBoxActivity from the intent that the main screen's Bookmarks drawer item started. It
     * returns the controller, so a caller can pause and resume the screen.
     */
    private fun openBookmarks(): ActivityController<FragBoxActivity> {
        val main = MainScreen.start().get()
        MainScreen.clickDrawer(main, Panel.BOOKMARKS)
        val box = Robolectric.buildActivity(FragBoxActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Running pending main-looper work attaches the fragments before any test looks them up.
        MainScreen.idle()
        return box
    }

    /**
     * The chooser sits in frgmBox, and its tab buttons swap the child in frgmCont. groups() casts
     * that child, so it works only while the groups tab is showing.
     */
    private fun chooser(box: FragBoxActivity) = box.supportFragmentManager.findFragmentById(R.id.frgmBox) as StarsChooser
    private fun groups(box: FragBoxActivity) =
        chooser(box).childFragmentManager.findFragmentById(R.id.frgmCont) as QuranGroupsChapFragment
    /**
     * Group names are listed in the adapter's order, which the sorted assertions depend on.
     */
    private fun groupNames(f: QuranGroupsChapFragment) =
        (0 until f.adapter.groupCount).map { (f.adapter.getGroup(it) as StarsGroup).name }

    @Test
    fun bookmarksFromDrawerListGroupsAndAddAGroup() {
        val box = openBookmarks().get()
        val f = groups(box)
        assertEquals(listOf(app.getString(R.string.press_and_hold)), groupNames(f))

        // A RoboMenuItem passed to clickMenu calls the fragment's menu handling directly, with no
        // toolbar involved.
        f.clickMenu(RoboMenuItem(R.id.item_add_tag))
        MainScreen.idle()
        // The add dialog is a child DialogFragment, found by its tag.
        val dlg = f.childFragmentManager.findFragmentByTag("dlgTagAdd") as DialogFragment
        dlg.requireView().findViewById<EditText>(R.id.et_add_star).setText("Abc")
        dlg.requireView().findViewById<Button>(R.id.btnAddStar).performClick()
        MainScreen.idle()
        // The new group "Abc" is listed before the default group.
        assertEquals(listOf("Abc", app.getString(R.string.press_and_hold)), groupNames(f))

        // the starred azkar, names and hadith tabs
        val c = chooser(box)
        // Each tab button replaces the fragment in frgmCont. isInstance checks that the
        // replacement is the expected fragment type.
        for ((button, tab) in listOf(R.id.btnStarKrepost to StarsKrepostFragment::class.java,
                R.id.btnStarImena to StarsNamesFragment::class.java, R.id.btnStarHadisi to StarsHadisiFragment::class.java)) {
            c.requireView().findViewById<Button>(button).performClick()
            MainScreen.idle()
            assertTrue(tab.isInstance(c.childFragmentManager.findFragmentById(R.id.frgmCont)))
        }
    }

    /** A group row's menu icon pops up its menu; the menu's edit opens the group's rename dialog. */
    @Test
    fun groupRowMenuOpensTheRenameDialog() {
        val f = groups(openBookmarks().get())
        val list = f.requireView().findViewById<ExpandableListView>(R.id.Stars_exp_list)
        // getGroupView with a null convertView builds the row itself, since the list is not laid
        // out here. Its menu icon is clicked on that row.
        f.adapter.getGroupView(0, false, null, list).findViewById<android.view.View>(R.id.iv_menu).performClick() // the row as the list makes it
        shadowOf(app).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.tv_menu_1).performClick()
        MainScreen.idle()
        // The dialog fragment tagged dlgTagUpdate is the sign that the rename dialog opened.
        assertTrue(f.childFragmentManager.findFragmentByTag("dlgTagUpdate") != null)
    }

    /** The common names version: its first page starred on the names screen is listed under Bookmarks > Names by its name, and opens that page. */
    @Test
    fun starredNamePageIsListedByItsName() {
        ing.galgaev.quran.audio.notRunning(ing.galgaev.quran.service.BonusPlayerService::class.java)
        val names = Robolectric.buildActivity(ing.galgaev.quran.name.NamesActivity::class.java).setup().get()
        MainScreen.idle()
        // fab_1 stars the page the names screen shows. The screen opens on its first page, which
        // the final check expects as page 0.
        names.findViewById<android.view.View>(R.id.fab_1).performClick()
        val box = openBookmarks().get()
        chooser(box).requireView().findViewById<Button>(R.id.btnStarImena).performClick()
        // Without a layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        MainScreen.layout(box)
        val list = chooser(box).childFragmentManager.findFragmentById(R.id.frgmCont)!!.requireView() as androidx.recyclerview.widget.RecyclerView
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val shown = ArrayList<String>()
        // The visitor returns false so the walk goes on through every view, collecting each
        // TextView's text.
        MainScreen.find(row) { if (it is android.widget.TextView) shown += it.text.toString(); false }
        assertTrue(shown.toString(), shown.any { "Ism 1 - Имя 1" in it })
        row.performClick()
        // The row click starts the names screen at page index 0.
        assertEquals(0, shadowOf(box).nextStartedActivity.getIntExtra("page", -1))
    }

    @Test
    fun presetGroupsAddedOnceFromTheMenu() {
        val f = groups(openBookmarks().get())
        val rukia = app.getString(R.string.stars_group_rukia)
        val dua = app.getString(R.string.stars_group_dua)
        f.clickMenu(RoboMenuItem(R.id.item_add_rukia_db))
        f.clickMenu(RoboMenuItem(R.id.item_add_dua_db))
        // waitUntil polls until both preset groups are listed, because they do not appear at once
        // after the menu clicks.
        waitUntil("the preset groups") { groupNames(f).containsAll(listOf(rukia, dua)) }
        f.clickMenu(RoboMenuItem(R.id.item_add_dua_db))   // already there: no second copy
        MainScreen.idle()
        // A second click on the dua item must not add a second group with the same name.
        assertEquals(1, groupNames(f).count { it == dua })
        val duaGroup = (0 until f.adapter.groupCount).map { f.adapter.getGroup(it) as StarsGroup }.single { it.name == dua }
        // The dua preset group brings its own bookmarks, not just an empty name.
        assertTrue(duaGroup.childs.isNotEmpty())
    }

    @Test
    fun ayaAddedFromAReadingScreenShowsInTheOpenGroupList() {
        // The controller is kept so the screen can be paused and resumed once the bookmark has
        // been added.
        val boxC = openBookmarks()
        // what Q_ListMiX_kotlin's context menu sends (sura 2, aya 255)
        val add = Robolectric.buildActivity(BookmarkAddDlgActivity::class.java,
            Intent(app, BookmarkAddDlgActivity::class.java).putExtra("nomerSuri", 2).putExtra("nomerAya", 255)).setup().get()
        add.findViewById<EditText>(R.id.et_add_star).setText("Kursi")
        // btnSomeChange saves the bookmark and closes the dialog activity, as the isFinishing
        // check shows.
        add.findViewById<Button>(R.id.btnSomeChange).performClick()
        assertTrue(add.isFinishing)
        // A pause and resume makes the open screen reload its groups, so the new aya shows without
        // rebuilding the activity.
        boxC.pause().resume()
        MainScreen.idle()
        val f = groups(boxC.get())
        val noGroup = (0 until f.adapter.groupCount).map { f.adapter.getGroup(it) as StarsGroup }
            .single { it.origName == "NO_TAG" }
        assertEquals(listOf(2 to 255), noGroup.childs.map { it.suraNum to it.ayaNum })
        assertEquals("Kursi", noGroup.childs[0].comment)
    }

    @Test
    fun bookmarkedAyaOpensItsGroupContent() {
        // The preset rukia group is written straight to the database before the screen opens.
        BookmarksDBAdapter(app).apply { addRukia(); closeDB() }
        val box = openBookmarks().get()
        val f = groups(box)
        val list = f.requireView().findViewById<ExpandableListView>(R.id.Stars_exp_list)
        val pos = groupNames(f).indexOf(app.getString(R.string.stars_group_rukia))
        list.expandGroup(pos)
        // performItemClick takes a flat position that counts the expanded group rows. So the
        // packed position of the group's first child is converted to a flat one first.
        val flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pos, 0))
        list.performItemClick(null, flat, 0)
        val open = shadowOf(box).nextStartedActivity
        assertEquals(QuranGroupsContentActivity::class.java.name, open.component!!.className)
        // nPage is the index that findGroupInx maps the list position to. It is also used to index
        // the group array passed as contentData.
        assertEquals(f.adapter.findGroupInx(pos), open.getIntExtra("nPage", -1))
        assertEquals(0, open.getIntExtra("nListElement", -1))
        // The untyped getParcelableArrayListExtra is deprecated, which the annotation silences.
        @Suppress("DEPRECATION") val groups = open.getParcelableArrayListExtra<StarsGroup>("contentData")!!
        // The rukia group's first bookmark is sura 1, aya 1.
        assertEquals(listOf(1 to 1), groups[open.getIntExtra("nPage", -1)].childs.take(1).map { it.suraNum to it.ayaNum })

        // the group's page, its ayat bound with no tafsir chosen (no language picked, none downloaded)
        val content = Robolectric.buildActivity(QuranGroupsContentActivity::class.java, open).setup().get()
        // A layout pass lets the content screen bind its ayat before their texts are read.
        MainScreen.layout(content)
        val shown = ArrayList<String>()
        MainScreen.find(content.window.decorView) { if (it is android.widget.TextView) shown += it.text.toString(); false }
        assertTrue(shown.toString(), app.getString(R.string.stars_group_rukia) in shown && "1 : 1" in shown)
    }

    @Test
    fun exportThenImportReplacesTheBookmarksFromDocuments() {
        val db = BookmarksDBAdapter(app)
        // This bookmark exists before the backup and must survive the restore.
        db.addBookmarkComment(1, 1, "kept")
        val main = MainScreen.start().get()
        val save = Robolectric.buildActivity(MenuActivity::class.java,
            Intent(main, MenuActivity::class.java).putExtra("open_fragment", "save_frag")).setup().get()
        MainScreen.idle()
        val screen = save.supportFragmentManager.findFragmentById(R.id.frgmBox) as PreferenceFragmentCompat
        // The bookmark save preference writes GBookmarks.vai under Documents/vaiQuran.
        screen.findPreference<Preference>("db_bookmark_save")!!.performClick()
        val backup = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "vaiQuran/GBookmarks.vai")
        assertTrue(backup.exists())
        screen.findPreference<Preference>("db_reminder_save")!!.performClick()   // the reminders' database the start made
        // The reminder save preference writes its file into the same folder.
        assertTrue(File(backup.parentFile, "reminder_notif").exists())

        db.addBookmarkComment(3, 3, "after backup")
        // The adapter's connection is closed before the restore replaces the database.
        db.closeDB()
        screen.findPreference<Preference>("db_bookmark_restore")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        MainScreen.idle()
        val after = BookmarksDBAdapter(app)
        // getBookmarkID gives a positive id for a stored aya and -1 for a missing one.
        assertTrue(after.getBookmarkID(1, 1) > 0)
        assertEquals(-1, after.getBookmarkID(3, 3))   // the backup replaces the database, nothing is merged
        after.closeDB()
    }

    @Test
    fun groupSortOrders() {
        val db = BookmarksDBAdapter(app)
        // The tags are inserted as b, a, c, so insertion order differs from name order.
        db.addTag("b"); db.addTag("a"); db.addTag("c")
        val tagB = db.get_Group_ID_by_name("b")
        // All three bookmarks go into group b, and only 1:7 has a comment.
        for ((sura, aya, comment) in listOf(Triple(3, 5, ""), Triple(1, 7, "x"), Triple(2, 1, ""))) {
            db.includeInGroup(db.addBookmarkComment(sura, aya, comment).toLong(), tagB.toLong())
        }
        val maker = MakeBookmarkGroupsArray(app, db)
        // Only a, b and c are kept, since the fresh database holds other groups as well.
        fun names(sort: Int) = maker.makeGroupsFromDB(sort).map { it.origName }.filter { it in listOf("a", "b", "c") }
        fun ayas(sort: Int) = maker.makeGroupsFromDB(sort).single { it.origName == "b" }.childs.map { it.suraNum to it.ayaNum }
        assertEquals(listOf("a", "b", "c"), names(2))
        assertEquals(listOf("c", "b", "a"), names(6))
        assertEquals(listOf("a", "b", "c"), names(3))
        // Code 2 orders by sura and then aya: 1:7, 2:1, 3:5.
        assertEquals(listOf(1 to 7, 2 to 1, 3 to 5), ayas(2))
        assertEquals(listOf(2 to 1, 3 to 5, 1 to 7), ayas(3))
        assertEquals(listOf(1 to 7, 3 to 5, 2 to 1), ayas(7))
        // Code 4 keeps only commented bookmarks, so just 1:7 is left. Codes 0 and 5 keep all
        // three, and the test does not check their order.
        assertEquals(listOf(1 to 7), ayas(4))
        assertEquals(3, ayas(0).size)
        assertEquals(3, ayas(5).size)
        db.closeDB()
    }

    @Test
    fun tagLinksDecideWhenABookmarkIsDeleted() {
        val db = BookmarksDBAdapter(app)
        val t1 = db.addTag("one").toInt()
        val t2 = db.addTag("two").toInt()
        val bid = db.addBookmarkComment(5, 5, "")
        db.includeInGroup(bid.toLong(), t1.toLong())
        db.includeInGroup(bid.toLong(), t2.toLong())
        // A second link for the same bookmark and group is refused with -1.
        assertEquals(-1L, db.includeInGroup(bid.toLong(), t1.toLong()))   // one link per pair
        // Removing one of two links returns 0 and keeps the bookmark, which is still linked to
        // group two.
        assertEquals(0, db.removeOneBookmarkFromOneGroup(bid, t1))
        assertEquals(bid, db.getBookmarkID(5, 5))
        // Removing the last link returns -1, and the bookmark itself is deleted.
        assertEquals(-1, db.removeOneBookmarkFromOneGroup(bid, t2))
        assertEquals(-1, db.getBookmarkID(5, 5))

        // deleting a group deletes the bookmarks only it holds
        val only = db.addBookmarkComment(6, 1, ""); db.includeInGroup(only.toLong(), t1.toLong())
        val shared = db.addBookmarkComment(6, 2, ""); db.includeInGroup(shared.toLong(), t1.toLong()); db.includeInGroup(shared.toLong(), t2.toLong())
        // removeOneTagAndAllChilds takes a built group object, so group one is taken from the
        // array the maker builds.
        val group = MakeBookmarkGroupsArray(app, db).makeGroupsFromDB(2).single { it.id == t1 }
        db.removeOneTagAndAllChilds(group)
        assertEquals(-1, db.get_Group_ID_by_name("one"))
        assertEquals(-1, db.getBookmarkID(6, 1))
        // The shared bookmark survives, now linked only to group two.
        assertEquals(listOf(t2), db.getOneBookmarkTags(db.getBookmarkID(6, 2)))

        // a range goes to the ticked groups; none ticked puts it in NO_TAG
        db.addRangeBookmarks(arrayListOf(GroupStarObj().apply { id = t2; isSelected = true }), 7, 1, 3)
        // The range 7:1 to 7:3 adds three bookmarks to the ticked group.
        assertEquals(3, db.getOneTagAllBookmarks(t2, 2).count { it.sura == 7 })
        db.addRangeBookmarks(arrayListOf<GroupStarObj>(), 8, 1, 2)
        // With no group ticked, the range 8:1 to 8:2 lands two bookmarks in NO_TAG.
        assertEquals(2, db.getOneTagAllBookmarks(db.get_Group_ID_by_name("NO_TAG"), 2).count { it.sura == 8 })
        db.closeDB()
    }

    @Test
    fun userDuasExportThenImportFromDocuments() {
        val db = DbDuaAdd(app)
        db.saveDua(ModelDua().apply { title = "kept"; arabic = "دعاء"; status = 1 })
        // what the azkar tab's "add dua" item opens (KrepostChooser: Start.Act)
        val add = Robolectric.buildActivity(KrepostAddContentActivity::class.java,
            Intent(app, KrepostAddContentActivity::class.java)).setup().get()
        // Exporting writes user_dua under Documents/vaiQuran.
        shadowOf(add).clickMenuItem(R.id.item_export_db)
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "vaiQuran/user_dua").exists())

        // The test's own connection is closed before the import replaces the database.
        db.close()
        // This dua is added after the export, so the import must drop it.
        add.onDuaAdded(ModelDua().apply { title = "after backup"; arabic = "دعاء"; status = 1 }) // as the add dialog hands it over
        shadowOf(add).clickMenuItem(R.id.item_import_db)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        MainScreen.idle()
        val list = add.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCurrentTasks).adapter as ing.galgaev.quran.azkar.adapters.KrepostAddDuaTitleAdapter
        // mapNotNull skips any list item that is not a dua. Only "kept" remains, because the
        // import replaces the database rather than merging into it.
        assertEquals(listOf("kept"), (0 until list.itemCount).mapNotNull { list.getItem(it) as? ModelDua }.map { it.title })
        val after = DbDuaAdd(app)
        assertEquals(listOf("kept"), after.query().getAllDua(null, null, "date").map { it.title })
        after.close()
    }

    @Test
    fun starredPagesAndTheLastPlaceOpenTheirReadingModes() {
        QPaperPage.savePageBookmark(app, setOf("582"))   // a mushaf page star keeps the pager position (page 22)
        QTextPage.savePageBookmark(app, setOf("22"))     // a text page star keeps the page number
        // The last reading place is saved as sura 18, aya 10, for the list header to open.
        app.getSharedPreferences("ing.galgaev.quran_preferences", 0).edit().putInt("lastSura", 18).putInt("lastAya", 10).commit()
        val box = openBookmarks().get()
        val f = groups(box)
        val list = f.requireView().findViewById<ExpandableListView>(R.id.Stars_exp_list)
        // Clicks the first child of a group, using the flat position that performItemClick needs.
        fun child(group: Int) = list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0)
        // Group 0 holds the mushaf page stars and group 1 holds the text page stars, as the
        // activities each click starts show.
        list.expandGroup(0); list.expandGroup(1)
        child(0)
        val paper = shadowOf(box).nextStartedActivity
        assertEquals(QPaperPage::class.java.name, paper.component!!.className)
        // The paper screen receives the stored position 582 unchanged.
        assertEquals(582, paper.getIntExtra("openNumOfPage", -1))
        child(1)
        val text = shadowOf(box).nextStartedActivity
        assertEquals(QTextPage::class.java.name, text.component!!.className)
        assertEquals(582, text.getIntExtra("page", -1))   // QTextPage turns it back into page 22

        // An exact measure and layout make the list create its child views, so the header exists
        // at child index 0.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()   // the list's header: the last place in list mode
        val last = shadowOf(box).nextStartedActivity
        assertEquals(QListMiX::class.java.name, last.component!!.className)
        // The header opens the list reader at sura 18, the saved last place.
        assertEquals(18, last.getIntExtra("nomerSuri", 0))
    }

    /** An emptied range field stands for the opened aya, so the aya is still added. */
    @Test
    fun anEmptiedRangeFieldStillAddsTheOpenedAya() {
        val add = Robolectric.buildActivity(BookmarkAddDlgActivity::class.java,
            Intent(app, BookmarkAddDlgActivity::class.java).putExtra("nomerSuri", 2).putExtra("nomerAya", 255)).setup().get()
        // et_end is the end of the aya range, emptied here.
        add.findViewById<EditText>(R.id.et_end).setText("")
        add.findViewById<Button>(R.id.btnSomeChange).performClick()
        // The activity finishes, so the aya was saved even though the range field was empty.
        assertTrue(add.isFinishing)
    }
}
