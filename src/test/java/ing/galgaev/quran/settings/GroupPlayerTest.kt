/*
 * Plays a bookmark group's ayat end to end under Robolectric. It writes three short audio files
 * and a bookmark group, opens the bookmarks from the drawer, taps the group's second aya, then
 * opens the content activity with a created ZubriService bound, turns the player panel on and
 * presses play. The service's current aya is read right after play and again after one second of
 * main-looper time, and playback must have moved from 1:2 to 1:3. The order is needed: the
 * bookmark singleton is reset before any database use, the service is bound before the content
 * activity is built, and the window is laid out before the play button is clicked.
 */
package ing.galgaev.quran.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.FragBoxActivity
import ing.galgaev.quran.audio.bindsTo
import ing.galgaev.quran.bookmarks.BookmarksDBAdapter
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.player.ZubriService
import ing.galgaev.quran.stars.QuranGroupsContentActivity
import ing.galgaev.quran.stars.StarsChooser
import ing.galgaev.quran.stars.fragments.QuranGroupsChapFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** The player of a bookmark group's content (QuranGroupsContentActivity through ZubriServiceWrap). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GroupPlayerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theGroupsPlayerPlaysItsAyatFromTheOpenedOne() {
        MainScreen.freshBookmarkDb()
        // Every prepared file reports a 1000 ms duration and no preparation delay, so one clip
        // ends exactly when the looper is advanced by 1000 ms below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Names are 001 plus the zero-padded aya, e.g. aya 2 gives 001002.mp3; the 64 non-zero
        // bytes keep each file non-empty.
        for (aya in 1..3) File(VaiFolder.getPath_vaiQuran(app) + "Alafasy_128kbps/001%03d.mp3".format(aya))
            .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { 1 }) }
        // Adds the group found below by its origName, and closes the adapter before the activities
        // open the database.
        BookmarksDBAdapter(app).apply { addRukia(); closeDB() }
        // the bookmarks from the drawer, the Rukia group's second aya (1:2) tapped
        val main = MainScreen.start().get()
        MainScreen.clickDrawer(main, Panel.BOOKMARKS)
        val box = Robolectric.buildActivity(FragBoxActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        MainScreen.idle()
        val chooser = box.supportFragmentManager.findFragmentById(R.id.frgmBox) as StarsChooser
        val f = chooser.childFragmentManager.findFragmentById(R.id.frgmCont) as QuranGroupsChapFragment
        // Gives -1 if no group has that origName, and then the expand and click below find no row.
        val pos = (0 until f.adapter.groupCount).indexOfFirst { (f.adapter.getGroup(it) as StarsGroup).origName == "RUKIA_TAG" }
        val list = f.requireView().findViewById<ExpandableListView>(R.id.Stars_exp_list)
        list.expandGroup(pos)
        // Child index 1 is the group's second aya; the packed position is turned into the list's
        // flat position before the click.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pos, 1)), 0)

        val zubri = Robolectric.buildService(ZubriService::class.java).create().get()
        // Done before the content activity is built, so its setup finds the service already bound.
        bindsTo(ZubriService::class.java, zubri.onBind(Intent(app, ZubriService::class.java)))
        val content = Robolectric.buildActivity(QuranGroupsContentActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        content.onOptionsItemSelected(RoboMenuItem(R.id.item_on_of_player_panel)) // the player on
        MainScreen.layout(content)
        content.findViewById<View>(R.id.mp_play_pause).performClick()
        MainScreen.idle()
        // Yields null unless the service is in MP_PLAY, so a stopped player fails the comparison
        // instead of reporting a stale aya.
        val playing = { if (zubri.state == ZubriService.MP_PLAY) zubri.getOneZakladkaNums(zubri.ayaPos)!!.toList() else null }
        val first = playing()
        // 1000 ms matches the clip duration set above, so the first aya completes and the next one
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(listOf(1, 2), listOf(1, 3)), listOf(first, playing()))
    }
}
