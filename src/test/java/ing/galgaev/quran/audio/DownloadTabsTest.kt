/*
 * Robolectric tests for the downloads screen: each one opens FragBoxDownload with an "openFrag"
 * tab number, presses that page's download button and then runs by hand the service the press
 * asked to start, since Robolectric only records a started service's intent. pressDownload drains
 * the main looper so the tab's fragment exists, performs the click and keeps the service's
 * controller in started, so a test can send more start commands to the same instance. Before each
 * test, server starts StandIn and passes the four download service classes to notRunning. Results
 * are read back from the page's views, the "pref_Quran_Zubri" preferences and the files under
 * VaiFolder's path.
 */
package ing.galgaev.quran.audio

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.service.BonusDownloadAllService
import ing.galgaev.quran.service.PngAyaBroadcastService
import ing.galgaev.quran.service.PngService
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
import org.robolectric.shadows.ShadowToast

/** The downloads screen's tabs 2..4 (aya images, mushaf pages, book audio), each through its service. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ParcelledBroadcasts::class])
class DownloadTabsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controller of the service that pressDownload last started; it stays null until pressDownload
     * runs, so a test that uses started!! must call pressDownload first.
     */
    private var started: org.robolectric.android.controller.ServiceController<*>? = null

    @Before
    fun server() {
        StandIn.start()
        notRunning(ing.galgaev.quran.service.AudioQuranDownloadService::class.java, PngAyaBroadcastService::class.java,
            PngService::class.java, BonusDownloadAllService::class.java)
    }

    /** Opens FragBoxDownload on [tab] as Start.DownloadFrag* does and presses the tab's download button. */
    private fun <S : android.app.Service> pressDownload(tab: Int, service: Class<S>, extra: Pair<String, Int>? = null): View {
        // The optional extra goes on the same activity intent as the tab number, e.g. "mushaf" to
        // 7 for tab 3.
        val intent = Intent(app, FragBoxDownload::class.java).putExtra("openFrag", tab)
        if (extra != null) intent.putExtra(extra.first, extra.second)
        val box = Robolectric.buildActivity(FragBoxDownload::class.java, intent).setup().get()
        // Fragment transactions from setup are posted to the main looper; without draining it,
        // findFragmentByTag below returns null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        // Each tab's fragment carries the tag "f" plus its number, e.g. "f3" for the mushaf pages.
        val page = box.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView()
        page.findViewById<View>(R.id.bt_quranLoad).performClick()
        // The click only records the service's start intent; that intent builds the real service,
        // which gets onStartCommand with flags 0 and start id 1 and so receives every extra the
        // page put on it.
        started = Robolectric.buildService(service, startedService(service)).create().startCommand(0, 1)
        return page
    }

    @Test
    fun ayaImagesAreDownloadedAndUnpacked() {
        val page = pressDownload(2, PngAyaBroadcastService::class.java)
        val button = page.findViewById<TextView>(R.id.bt_quranLoad)
        // The page shows the end of the unpacking by changing the download button's text to
        // menu_close.
        waitUntil("the unpacked images", 60) { button.text == app.getString(R.string.menu_close) }
        assertEquals(app.getString(R.string.download_complete), page.findViewById<TextView>(R.id.tvStatusPng).text)
        assertTrue(PngService.isEveryAyaReady(app))
        assertTrue(app.getSharedPreferences("pref_Quran_Zubri", Context.MODE_PRIVATE).getBoolean("PNGVisibilityChb", false))
        // Once the images are unpacked, the pngArch.zip archive must no longer be in the Quran
        // folder.
        assertTrue(!File(VaiFolder.getPath_vaiQuran(app) + "pngArch.zip").exists())
    }

    @Test
    fun mushafPagesAreDownloadedIntoTheMushafFolder() {
        val page = pressDownload(3, PngService::class.java, "mushaf" to 7)
        val status = page.findViewById<TextView>(R.id.tvStatusPng)
        // The progress bar's value is passed to waitUntil as its state, next to the condition that
        // ends the wait: the status text reading download_complete.
        waitUntil("604 pages", 60, { page.findViewById<android.widget.ProgressBar>(R.id.pbDownload).progress }) { status.text == app.getString(R.string.download_complete) }
        // The folder name comes from setMushafDirectory(7), the same mushaf number that
        // pressDownload sent as the "mushaf" extra.
        val folder = File(VaiFolder.getPath_vaiQuran(app) + "png" + PngService.setMushafDirectory(7))
        // Only names ending in .png are counted, so any other files in the folder don't change the
        // 604; a missing folder makes list() return null and the !! throw.
        assertEquals(604, folder.list()!!.count { it.endsWith(".png") })
    }

    @Test
    fun hadithAudioPackIsDownloaded() {
        val page = pressDownload(4, BonusDownloadAllService::class.java, "version" to 4)
        // a start for the names pack (as a second press sends it) while the hadith files still come: the hadith pack goes on whole
        started!!.withIntent(Intent(app, BonusDownloadAllService::class.java).putExtra("version", 3)).startCommand(0, 2)
        val status = page.findViewById<TextView>(R.id.tvStatusPng)
        waitUntil("the hadith pack") { status.text == app.getString(R.string.download_complete) }
        // Every hadith file from hadis1.mp3 to hadis42.mp3 must exist with a non-zero length,
        // because length() gives 0 for a missing file.
        assertTrue((1..42).all { File(VaiFolder.getPath_vaiQuran(app) + "Hadisi_Navavi", "hadis$it.mp3").length() > 0 })
        // isNullOrEmpty passes both when the Names folder was never made (list() gives null) and
        // when it is empty, so the version 3 start must have written no file there.
        assertTrue(File(VaiFolder.getPath_vaiQuran(app) + "Names").list().isNullOrEmpty())
    }

    /** The recitation tab: download pressed before any sura is chosen asks for a choice. */
    @Test
    fun recitationDownloadPressedBeforeAChoiceAsksForOne() {
        // Tab 0 is opened directly, with no reciter or sura extras, so nothing is chosen yet.
        val box = Robolectric.buildActivity(FragBoxDownload::class.java, Intent(app, FragBoxDownload::class.java).putExtra("openFrag", 0)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        box.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.bt_quranLoad).performClick()
        // Only the toast is checked here; no service is built or started.
        assertEquals(app.getString(R.string.choose_something), ShadowToast.getTextOfLatestToast())
    }
}
