package ing.galgaev.quran.audio

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.books.Ui
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.service.BonusPlayerService
import ing.galgaev.quran.tab_frags.HadisiNavaviFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import java.io.File

/** Book audio: BonusPlayerService, started from the book screens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ParcelledBroadcasts::class, PlaybackSpeed::class])
class BookAudioTest {
    private val app = Ui.app
    private val players = mutableListOf<MediaPlayer>()
    private val player get() = players.last()
    private val state get() = shadowOf(player).state

    @Before
    fun media() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { p, _ -> synchronized(players) { players.add(p) } }
    }

    private fun command(svc: BonusPlayerService, what: String, speed: Float? = null) {
        // as PlayBonus and the notification's buttons send them
        val i = Intent(app, BonusPlayerService::class.java).putExtra("PLAYER_DO", what)
        if (speed != null) i.putExtra("speed_value", speed)
        svc.onStartCommand(i, 0, 2)
        Ui.idle(0)
    }

    /** A file of the 99 Names' commentary that is there already, started as NamesActivity starts it. */
    private fun playName(svc: BonusPlayerService?, n: Int): BonusPlayerService {
        // the player joins the folder and the name as they come: Names/sharh + 1.mp3, as the downloads name them
        File(VaiFolder.getPath_vaiQuran(app), "Names").mkdirs()
        File(VaiFolder.getPath_vaiQuran(app), "Names/sharh$n.mp3").writeBytes(standin.StandInServer.mp3())
        val i = Intent(app, BonusPlayerService::class.java).putExtra("posData", intArrayOf(n - 1, 0))
            .putExtra("localPath", "Names/sharh").putExtra("fileName", "$n.mp3")
            .putExtra("inetURL", "https://audio.example/mp3/imena_sharh/sharh/$n.mp3").putExtra("title", "t")
        val s = svc ?: Robolectric.buildService(BonusPlayerService::class.java, i).create().get()
        s.onStartCommand(i, 0, 1)
        Ui.idle(0)
        return s
    }

    /** A tap on a hadith's text: the missing file is fetched from the server, plays, and the notification's stop ends it. */
    @Test
    fun hadithAudioIsFetchedPlaysAndStopsFromTheNotification() {
        StandIn.start()
        val a = Ui.mainScreen()
        Ui.clickPanel(a, Panel.BOOK_NAVAVI_HADIS)
        Ui.clickRow(Ui.frag<HadisiNavaviFragment>(a).requireView() as RecyclerView, 2)
        val h = Ui.opened(a, HadisNavaviActivity::class.java)
        h.findViewById<ViewPager>(R.id.common_pager).findViewWithTag<View>("myPage2")
            .findViewById<View>(R.id.tv_common_discr_txt_ar).performClick()
        val started = startedService(BonusPlayerService::class.java)
        val svc = Robolectric.buildService(BonusPlayerService::class.java, started).create().startCommand(0, 1).get()

        val file = File(VaiFolder.getPath_vaiQuran(app) + "Hadisi_Navavi/hadis3.mp3")
        waitUntil("the fetched hadith to play", state = { file.length() }) {
            synchronized(players) { players.isNotEmpty() } && state == State.STARTED
        }
        assertEquals(standin.StandInServer.mp3().size.toLong(), file.length())
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val n = nm.getNotification(101)
        assertEquals(app.getString(R.string.hadis_navavi), n.extras.getString("android.title"))

        svc.onStartCommand(shadowOf(n.actions[1].actionIntent).savedIntent, 0, 2)
        assertEquals(State.END, state)
        assertNull(nm.getNotification(101))
        assertTrue(shadowOf(svc).isStoppedBySelf)
    }

    /** The names page's player panel follows the player; its menu sets speed and repeat; close stops the player and hides the panel. */
    @Test
    fun panelSpeedRepeatAndClose() {
        File(VaiFolder.getPath_vaiQuran(app), "Names").mkdirs()
        File(VaiFolder.getPath_vaiQuran(app), "Names/sharh1.mp3").writeBytes(standin.StandInServer.mp3())
        val svc = Robolectric.buildService(BonusPlayerService::class.java).create().get()
        bindsTo(BonusPlayerService::class.java, svc.onBind(Intent(app, BonusPlayerService::class.java))!!)
        val n = Robolectric.buildActivity(NamesActivity::class.java).setup().get()
        Ui.idle(0)
        fun forward() { svc.onStartCommand(startedService(BonusPlayerService::class.java), 0, 1); Ui.idle(0) }
        n.findViewById<View>(R.id.fab_3).performClick()
        forward()
        assertEquals(State.STARTED, state)
        assertEquals(View.VISIBLE, n.findViewById<View>(R.id.player_panel).visibility)

        n.findViewById<View>(R.id.ivSettings).performClick(); Ui.idle(0)
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.ivPlus).performClick()
        forward()
        assertEquals(1.01f, Shadow.extract<PlaybackSpeed>(player).speed)
        popup.findViewById<View>(R.id.tv_repeat).performClick()
        forward()
        Ui.idle(2)
        assertEquals(State.STARTED, state) // started again at its end

        n.findViewById<View>(R.id.ivKill).performClick()
        forward()
        assertEquals(State.END, state)
        assertEquals(View.GONE, n.findViewById<View>(R.id.player_panel).visibility)
    }

    /** Repeat on: the file starts again at its end; off: it stops at its end. A second tap on the same file pauses it. */
    @Test
    fun repeatAndPause() {
        val svc = playName(null, 5)
        assertEquals(State.STARTED, state)
        command(svc, "repeat")
        Ui.idle(2)
        assertEquals(State.STARTED, state)
        assertEquals(1, players.size)
        command(svc, "repeat")
        Ui.idle(2)
        assertEquals(State.PLAYBACK_COMPLETED, state)
        playName(svc, 5)
        assertEquals(State.STARTED, state)
        playName(svc, 5)
        assertEquals(State.PAUSED, state)
    }

    /** The speed chosen applies to the file that plays and to the next one, and 100 % brings it back. */
    @Test
    fun speedCarriesToTheNextFileAndBack() {
        val svc = playName(null, 7)
        command(svc, "speed", 1.5f)
        assertEquals(1.5f, Shadow.extract<PlaybackSpeed>(player).speed)
        playName(svc, 8)
        assertEquals(2, players.size)
        assertEquals(1.5f, Shadow.extract<PlaybackSpeed>(player).speed)
        command(svc, "speed", 1.0f)
        assertEquals(1.0f, Shadow.extract<PlaybackSpeed>(player).speed)
    }

    /** A names file heard for the first time: fetched, then it plays with the player panel shown. */
    @Test
    fun thePanelShowsWhileAFetchedFilePlays() {
        StandIn.start()
        val svc = Robolectric.buildService(BonusPlayerService::class.java).create().get()
        bindsTo(BonusPlayerService::class.java, svc.onBind(Intent(app, BonusPlayerService::class.java))!!)
        val n = Robolectric.buildActivity(NamesActivity::class.java).setup().get()
        Ui.idle(0)
        n.findViewById<View>(R.id.fab_3).performClick()
        svc.onStartCommand(startedService(BonusPlayerService::class.java), 0, 1)
        waitUntil("the fetched file to play") { synchronized(players) { players.isNotEmpty() } && state == State.STARTED }
        assertEquals(View.VISIBLE, n.findViewById<View>(R.id.player_panel).visibility)
    }

    /** The player's line names the names of the page that plays, not those of a page the pager made beside it. */
    @Test
    fun playingAPageNamesItsNames() {
        notRunning(BonusPlayerService::class.java)
        val n = Robolectric.buildActivity(NamesActivity::class.java).setup().get()
        val pager = n.findViewById<ViewPager>(R.id.common_pager)
        pager.currentItem = 3
        Ui.idle(0)
        n.findViewById<View>(R.id.fab_3).performClick()
        val page = pager.findViewWithTag<View>("nPager3")
        val names = mutableListOf<String>()
        ing.galgaev.quran.settings.MainScreen.find(page) {
            if (it.id == R.id.tv_PerevodName && (it as android.widget.TextView).text.isNotEmpty()) names += it.text.toString(); false
        }
        assertTrue(names.isNotEmpty())
        assertEquals(names.joinToString(", "), startedService(BonusPlayerService::class.java).getStringExtra("summary"))
    }
}
