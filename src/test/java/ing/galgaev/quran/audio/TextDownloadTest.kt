/*
 * Checks that tab 1 of the downloads screen fetches text databases from the local server and that
 * the app then reads them. Before each test, StandIn is started and the download and image
 * services are declared unbindable. This keeps screens that bind to those services from getting an
 * instant connection with null values. download() opens FragBoxDownload on tab 1, finds the row
 * whose title matches the Mushaf, presses its icon, and waits for the database to be in place. The
 * tests then read the result through DbLocalText, the ShowOther aya screen and Txt.checkPerevod.
 */
package ing.galgaev.quran.audio

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.database.DbLocalText
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.show_other.ShowOther
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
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

/** Texts and translations from the downloads screen's tab 1: a database (or a zip of one) into the databases folder. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ParcelledBroadcasts::class])
class TextDownloadTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        StandIn.start()
        notRunning(ing.galgaev.quran.service.AudioQuranDownloadService::class.java,
            ing.galgaev.quran.service.PngAyaBroadcastService::class.java, ing.galgaev.quran.service.PngService::class.java,
            ing.galgaev.quran.service.BonusDownloadAllService::class.java)
    }

    /** Presses the download icon on the text's row of tab 1 and waits for the database (a zip is unpacked, then deleted). */
    private fun download(text: Mushaf): File {
        // The openFrag extra of 1 selects the texts tab.
        val box = Robolectric.buildActivity(FragBoxDownload::class.java,
            Intent(app, FragBoxDownload::class.java).putExtra("openFrag", 1)).setup().get()
        // Idling the main looper lets the activity's fragments attach and fill the list before the
        // search below.
        shadowOf(Looper.getMainLooper()).idle()
        val list = box.supportFragmentManager.findFragmentByTag("f1")!!.requireView() as RecyclerView
        val title = app.getString(text.titleID)
        // Positions are scanned in order: each one is scrolled to, then measured and laid out at a
        // fixed 1080×1920 so the holder at i is bound. The first row whose tvTitleBook equals the
        // Mushaf's title wins, and if none matches, firstNotNullOf throws NoSuchElementException.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(i)?.itemView
                ?.takeIf { it.findViewById<TextView?>(R.id.tvTitleBook)?.text?.toString() == title }
        }
        row.findViewById<View>(R.id.ivDownload).performClick()
        val db = app.getDatabasePath(text.key)
        // A zipped download sits next to the database as "<key>.zip", so the database existing
        // with no zip left means the archive was unpacked and removed.
        val zip = File(db.path + ".zip")
        // waitUntil gives up after its default 30 seconds and names the key in the failure.
        waitUntil("the database ${text.key}") { db.exists() && !zip.exists() }
        return db
    }

    @Test
    fun zippedTranslationIsUnpackedAndRead() {
        download(Mushaf.P_KULIEV_NEW)
        val sura = DbLocalText(app).getSuraArStringByNameDB(Mushaf.P_KULIEV_NEW.key, 2)
        // Sura 2 has 286 ayas, and the list is 0-based, so index 254 holds aya 255, which reads
        // "ru_kuliev_new.db 2:255".
        assertEquals(286, sura.size)
        assertEquals("ru_kuliev_new.db 2:255", sura[254])
    }

    /** Aya details read the texts one after another: a chosen translation of the app's own format after a QuranEnc one. */
    @Test
    fun ayaDetailsShowAChosenTranslationAfterATextOfAnotherFormat() {
        // The QuranEnc-format text is downloaded and listed first, so the app's own format is read
        // after it.
        download(Mushaf.P_KYRGYZ_HAKIMOV)
        download(Mushaf.P_KULIEV_NEW)
        ing.galgaev.quran.reading.Reading.pastFirstRun()
        ing.galgaev.quran.reading.Reading.freshTexts()
        // Text_On_arr holds the chosen text keys joined by ";", in the order they are read.
        app.getSharedPreferences("shower_pref", 0).edit()
            .putString("Text_On_arr", Mushaf.P_KYRGYZ_HAKIMOV.key + ";" + Mushaf.P_KULIEV_NEW.key).commit()
        val a = ing.galgaev.quran.reading.Reading.open<ShowOther>(Intent().putExtra("nomerSuri", 3).putExtra("nomerAya", 4))
        val shown = ing.galgaev.quran.reading.Reading.texts(a.window.decorView)
        // shown.toString() as the message lists every text on screen when the check fails.
        assertTrue(shown.toString(), shown.any { "ru_kuliev_new.db 3:5" in it })
    }

    /** A translation chosen under an old key stays chosen under its new one. */
    @Test
    fun aTranslationSavedUnderAnOldKeyStaysChosen() {
        // The parent folder is created before writing, then a file of 102400 bytes is put at the
        // new key's database path, so the translation exists on disk without a download.
        Txt.getDbFile(app, Mushaf.P_ADEL.key).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(102400)) }
        val prefs = app.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        // The pref holds the old key "ru_adel" as the saved choice.
        prefs.edit().putString("Choose_Perevod", "ru_adel").commit()
        assertEquals(Mushaf.P_ADEL.key, Txt.checkPerevod(app, null))
        // checkPerevod both returns the new key and writes it back to Choose_Perevod.
        assertEquals(Mushaf.P_ADEL.key, prefs.getString("Choose_Perevod", null))
    }
}
