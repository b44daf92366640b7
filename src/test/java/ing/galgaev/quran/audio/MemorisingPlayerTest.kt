/*
 * Tests the memorising player screen against a real ZubriService. Before each test, openSura2
 * makes Robolectric's MediaPlayer report 1000 ms for every file, writes aya files 1 to 5 of sura 2
 * into Alafasy_128kbps, creates the service and passes its binder to bindsTo, then opens the
 * screen from the main screen's btnLearn for sura 2. The tests set the repeat count through the
 * quantity spinner, mark ayat with tap, press play and sample the service's state and ayaPos once
 * per simulated second through playOrder. The helpers use the lateinit fields, so they work only
 * after openSura2 has run.
 */
package ing.galgaev.quran.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.R
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogSoundPWRFX
import ing.galgaev.quran.player.ZubriService
import ing.galgaev.quran.reading.Reading
import ing.galgaev.quran.reading.Reading.app
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** The memorising player (QNaizust through ZubriServiceWrap and ZubriService): counters, modes. */
@RunWith(RobolectricTestRunner::class)
class MemorisingPlayerTest {

    /**
     * The test reads state, ayaPos and speedVal straight from this service object.
     */
    private lateinit var zubri: ZubriService
    private lateinit var a: QNaizust
    private lateinit var list: ListView

    @Before
    fun openSura2() {
        // Every file lasts 1000 ms, so each idleFor(1000) in playOrder moves playback on by
        // exactly one file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        for (aya in 1..5) {
            // Sura and aya are zero-padded to three digits, e.g. aya 3 gives 002003.mp3.
            val f = File(VaiFolder.getPath_vaiQuran(app) + "Alafasy_128kbps/002%03d.mp3".format(aya))
            f.parentFile!!.mkdirs()
            // 64 bytes of value 1 make each file exist and be non-empty.
            f.writeBytes(ByteArray(64) { 1 })
        }
        val main = Reading.mainScreen()
        zubri = Robolectric.buildService(ZubriService::class.java).create().get()
        // The binder is passed to bindsTo before the screen below is opened.
        bindsTo(ZubriService::class.java, zubri.onBind(Intent(app, ZubriService::class.java)))
        a = Reading.open(Reading.suraTap(main, R.id.btnLearn, 2))
        list = a.findViewById(R.id.lvMain)
        // lay runs on the decor view before any test uses getChildAt, which returns only rows that
        // exist in the list's layout.
        Reading.lay(a.window.decorView)
    }

    private fun quantity(position: Int) {
        // position is the spinner index; the tests use 0 for once and 1 for two times.
        a.findViewById<Spinner>(R.id.spinnerQuantity).setSelection(position)
        Reading.lay(a.window.decorView)
    }

    private fun tap(aya: Int) {
        // Aya numbers start at 1 and list positions at 0, e.g. tap(3) clicks child 2 with position
        // and id 2; this assumes the first row on screen is aya 1.
        list.performItemClick(list.getChildAt(aya - 1), aya - 1, (aya - 1).toLong())
        Reading.idle()
    }

    /** The list position that plays after each second, until the player stops. */
    private fun playOrder(): List<Int> {
        val order = mutableListOf<Int>()
        // No more than 10 samples are taken, so a player that never stops still ends the loop;
        // sampling stops early at the first second in which the state is no longer MP_PLAY.
        repeat(10) {
            if (zubri.state != ZubriService.MP_PLAY) return order
            // ayaPos is recorded before the clock moves on, so each entry is the aya playing
            // during that second; the tests compare it with tapped aya numbers, e.g. tap(3) leads
            // to 3.
            order += zubri.ayaPos
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        }
        return order
    }

    @Test
    fun theMarkedAyaPlaysAsManyTimesAsItsCounterThenTheCountersComeBack() {
        // Spinner index 1 sets each mark's counter to 2, which the counter view must show right
        // after the tap.
        quantity(1) // 2 times
        tap(3)
        val counter = { list.getChildAt(2).findViewById<TextView>(R.id.tvCounter) }
        assertEquals(View.VISIBLE, counter().visibility)
        assertEquals("2", counter().text.toString())
        a.findViewById<View>(R.id.mp_play_pause).performClick()
        Reading.idle()
        // Exactly two seconds of aya 3, after which the player has stopped.
        assertEquals(listOf(3, 3), playOrder())
        assertEquals(ZubriService.MP_STOP, zubri.state)
        // The list is laid out again so that the row shows the counter's current value before it
        // is read.
        Reading.lay(a.window.decorView)
        assertEquals("2", counter().text.toString()) // the user's counter is back for the next round
    }

    @Test
    fun sequenceRepeatsEachAyaCycleGoesRoundTouchPlaysTheTappedAya() {
        // Sequence mode with a count of 2: each marked aya plays its two times before the next
        // one, giving 1, 1, 3, 3.
        a.findViewById<View>(R.id.mp_mode_sequence).performClick()
        quantity(1)
        tap(1); tap(3)
        a.findViewById<View>(R.id.mp_play_pause).performClick()
        Reading.idle()
        assertEquals(listOf(1, 1, 3, 3), playOrder())

        // The marks from tap(1) and tap(3) remain; in cycle mode the marked set as a whole
        // repeats, giving 1, 3, 1, 3.
        a.findViewById<View>(R.id.mp_mode_cycle).performClick()
        quantity(1)
        a.findViewById<View>(R.id.mp_play_pause).performClick()
        Reading.idle()
        assertEquals(listOf(1, 3, 1, 3), playOrder())

        // Touch mode with spinner index 0: only the tapped aya 5 plays, once.
        a.findViewById<View>(R.id.mp_mode_toch).performClick()
        quantity(0)
        tap(5)
        assertEquals(listOf(5), playOrder())
    }

    @Test
    fun aRangeMarksItsAyatAndTheTempoReachesThePlayer() {
        quantity(0) // once
        a.findViewById<View>(R.id.mp_range).performClick()
        Reading.idle()
        val range = Reading.find<ing.galgaev.quran.dialog.DialogChooseRange>(a)!!.requireView()
        // The range dialog gets start 4 and end 5, so with a count of once playOrder gives 4 then
        // 5.
        range.findViewById<android.widget.EditText>(R.id.et_end).setText("5")
        range.findViewById<android.widget.EditText>(R.id.et_start).setText("4")
        range.findViewById<View>(R.id.bt_ok).performClick()
        Reading.idle()
        a.findViewById<View>(R.id.mp_play_pause).performClick()
        Reading.idle()
        assertEquals(listOf(4, 5), playOrder())

        // the power effects screen stores the tempo in the player's settings (progress 25: 0.75)
        DialogSoundPWRFX.pwrPlayerSetTempo(app.getSharedPreferences("pref_Quran_Zubri", 0).edit(), 25)
        Reading.idle()
        // After the looper is drained, the bound service's speedVal must be within 0.001 of 0.75.
        assertEquals(0.75f, zubri.speedVal, 0.001f)
    }
}
