/*
 * Tests recitation downloads through FragBoxDownload tab 0 and AudioQuranDownloadService, with
 * StandIn started before each test. download follows the reciter list's path:
 * Start.DownloadFragChteci on a bare FragBoxDownload records an activity intent, that intent
 * builds the real screen, the Download click records a service start, and the test runs the
 * service with that intent and waits until tvChtoKachat reads download_complete. The tests then
 * compare the files in the reciter's folder with the length or the bytes of StandInServer.mp3().
 * The per-aya tests first fill Alafasy_128kbps by hand, either with whole files or with a cut file
 * that MyFileChecker records as broken.
 */
package ing.galgaev.quran.audio

import android.content.Intent
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.download.MyFileChecker
import ing.galgaev.quran.service.AudioQuranDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Recitations from the downloads screen (FragBoxDownload tab 0) through AudioQuranDownloadService. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ParcelledBroadcasts::class])
class RecitationDownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each downloaded file is expected to have the length of StandInServer.mp3().
     */
    private val mp3Size = standin.StandInServer.mp3().size.toLong()

    @Before
    fun server() {
        StandIn.start()
        notRunning(AudioQuranDownloadService::class.java)
    }

    /** The reciter list's download button opens tab 0 with the reciter and sura; Download fetches the file. */
    private fun download(bezInterval: Boolean, reciter: Int, sura: Int): TextView {
        // The activity is built but never set up; it only serves as the context that
        // DownloadFragChteci starts from.
        val chooser = Robolectric.buildActivity(FragBoxDownload::class.java).get()
        Start.DownloadFragChteci(chooser, 0, bezInterval, reciter, sura)
        // nextStartedActivity takes the intent that DownloadFragChteci asked to start, together
        // with its reciter and sura extras.
        val intent = shadowOf(app).nextStartedActivity
        val box = Robolectric.buildActivity(FragBoxDownload::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        box.findViewById<android.view.View>(R.id.bt_quranLoad).performClick()
        val started = startedService(AudioQuranDownloadService::class.java)
        // The click only records the service's start, so the service is created from that intent
        // and given start id 1 by hand.
        Robolectric.buildService(AudioQuranDownloadService::class.java, started).create().startCommand(0, 1)
        val status = box.findViewById<TextView>(R.id.tvChtoKachat)
        waitUntil("the download's completion on the screen") { status.text == app.getString(R.string.download_complete) }
        return status
    }

    @Test
    fun wholeSuraOfAReciterIsDownloadedIntoItsFolder() {
        // With bezInterval true, reciter 0 stores sura 2 as the single file
        // nasser_bin_ali_alqatami/002.mp3.
        download(bezInterval = true, reciter = 0, sura = 2)
        val file = File(VaiFolder.getPath_vaiQuran(app) + "nasser_bin_ali_alqatami/002.mp3")
        assertEquals(mp3Size, file.length())
    }

    /** Files already there are skipped and still counted, so the download completes. */
    @Test
    fun perAyaDownloadCompletesWhenSomeFilesExist() {
        val folder = File(VaiFolder.getPath_vaiQuran(app), "Alafasy_128kbps").apply { mkdirs() }
        // Aya 1 of sura 1 is already complete, so the download has to skip it and still count it.
        File(folder, "001001.mp3").writeBytes(standin.StandInServer.mp3())
        download(bezInterval = false, reciter = 0, sura = 1)
        // Sura 1 has 7 ayat, so files 001001 to 001007 must all be full size; the name "00100$aya"
        // is correct only for ayat 1 to 9.
        for (aya in 1..7) assertEquals(mp3Size, File(folder, "00100$aya.mp3").length())
    }

    /** A file recorded as broken is resumed from its saved length (Range) and its record is cleared. */
    @Test
    fun brokenFileIsResumed() {
        val folder = File(VaiFolder.getPath_vaiQuran(app), "Alafasy_128kbps").apply { mkdirs() }
        val whole = standin.StandInServer.mp3()
        // Only the first 5000 bytes are written, the same length that saveHashBrokenFile records
        // below.
        val broken = File(folder, "001001.mp3").apply { writeBytes(whole.copyOf(5000)) }
        // Ayat 2 to 7 are complete, so aya 1 is the only file that needs fetching.
        for (aya in 2..7) File(folder, "00100$aya.mp3").writeBytes(whole)
        MyFileChecker(app).saveHashBrokenFile(broken.path, 5000)
        download(bezInterval = false, reciter = 0, sura = 1)
        // Equal bytes mean the rest of the file was added after the first 5000 bytes and the file
        // now matches the whole one.
        assertTrue(whole.contentEquals(broken.readBytes()))
        // checkHashFile gives -1 once the broken-file record is gone.
        assertEquals(-1L, MyFileChecker(app).checkHashFile(broken.path))
    }

    /** Tab 0 as the drawer opens it: its mode buttons switch the list between the per-aya and whole-sura reciters and the translations. */
    @Test
    fun modeButtonsSwitchTheList() {
        val box = Robolectric.buildActivity(FragBoxDownload::class.java, android.content.Intent(app, FragBoxDownload::class.java).putExtra("openFrag", 0)).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val list = box.findViewById<android.widget.Spinner>(R.id.spinAllQuran)
        box.findViewById<android.view.View>(R.id.rBt_Translate).performClick()
        // The translate mode fills the spinner with exactly the titles from Play_Const.Trans, in
        // the same order.
        assertEquals(ing.galgaev.quran.player.Play_Const.Trans.getTitles().toList(), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        box.findViewById<android.view.View>(R.id.rBt_Bezinterval).performClick()
        // The whole-sura mode shows one entry for each title in chteci_timings_title_lv.
        assertEquals(app.resources.getStringArray(R.array.chteci_timings_title_lv).size, list.adapter.count)
    }
}
