package ing.galgaev.quran.audio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.activity.FileManager
import ing.galgaev.quran.books.Ui
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogSelectAudioTranslate
import ing.galgaev.quran.dialog.DialogSoundPWRFX
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.dialog.DialogSoundVolume
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.service.QuranAudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The reciter list (AudioChtecActivity) with its audio options, and the files of a reciter (FileManager). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EqualizerBands::class])
class AudioOptionsTest {
    private val app = Ui.app

    /** The reciter list as a player's settings button opens it (PlayQuranMAIN: Start.AudioMenu). */
    private fun reciters(pref: String): AudioChtecActivity {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        Start.AudioMenu(a, pref, 2)
        return Ui.opened(a, AudioChtecActivity::class.java)
    }

    private fun row(c: AudioChtecActivity, pos: Int): View {
        val lv = c.findViewById<ListView>(R.id.lv_chteci)
        return lv.adapter.getView(pos, null, lv)
    }

    /** A reciter tapped in the list is the one the recitation player then reads. */
    @Test
    fun chosenReciterIsThePlayersReciter() {
        val c = reciters("audio_nastr")
        row(c, 3).findViewById<View>(R.id.tvFindResult).performClick()
        assertTrue(c.isFinishing)
        val svc = Robolectric.buildService(QuranAudioService::class.java).create().get()
        svc.onStartCommand(Intent(app, QuranAudioService::class.java).putExtra("otKogoPrishel", "audio_nastr")
            .putExtra("MP_NEW_STATE", 500), 0, 1)
        assertEquals(c.resources.getStringArray(R.array.chteci_timings_title_lv)[3], svc.getImyaChteca())
    }

    /**
     * The options write the file of the player that opened the list: the volume dialog (shown on the first start in
     * whole-sura mode) keeps Quran or translation on; the translation chooser picks the translation read aloud; the interval switch moves the choice to the per-aya reciters;
     * the memorising player's effects screen saves its switches.
     */
    @Test
    fun optionsGoToTheCallersFile() {
        val c = reciters("audio_nastr")
        val vol = c.supportFragmentManager.findFragmentByTag("dlgVolume") as DialogSoundVolume
        vol.requireView().findViewById<CheckBox>(R.id.cbAudioTranslate).isChecked = false
        vol.requireView().findViewById<CheckBox>(R.id.cbAudioQuran).isChecked = false
        val prefs = app.getSharedPreferences("audio_nastr", 0)
        assertEquals(false to true, prefs.getBoolean("Audio_Quran", true) to prefs.getBoolean("Audio_Translate", false))

        c.findViewById<View>(R.id.ll_chooseTranslates).performClick(); Ui.idle(0)
        val tr = c.supportFragmentManager.fragments.filterIsInstance<DialogSelectAudioTranslate>().single()
        val trList = tr.requireView().findViewById<ListView>(R.id.lv_Check)
        trList.adapter.getView(1, null, trList).findViewById<View>(R.id.tvFindResult).performClick(); Ui.idle(0)
        assertEquals(Play_Const.Trans.P_ENG.key, prefs.getString("SelectedTRANSLATE", null))

        c.findViewById<View>(R.id.ll_interval).performClick()
        row(c, 2).findViewById<View>(R.id.tvFindResult).performClick()
        assertFalse(prefs.getBoolean("Bez_intervalnoe_chtenie", true))
        assertEquals(c.resources.getStringArray(R.array.chteci_value)[2], prefs.getString("SelectedChtecInterval", null))

        c.findViewById<View>(R.id.ll_fx).performClick(); Ui.idle(0)
        val fx = c.supportFragmentManager.findFragmentByTag("dlgFX")!!.requireView()
        val eq = fx.findViewById<ViewGroup>(R.id.llEqualizer)
        val bands = (0 until eq.childCount).mapNotNull { (eq.getChildAt(it) as? ViewGroup)?.getChildAt(1) as? SeekBar }
        assertEquals(5, bands.size)
        bands[1].progress = 2000
        assertEquals(500, prefs.getInt("1_band_freq_Quran", 0))

        val z = reciters("pref_Quran_Zubri")
        z.findViewById<View>(R.id.ll_fx).performClick()
        val pwr = Ui.opened(z, DialogSoundPWRFX::class.java)
        pwr.findViewById<Switch>(R.id.switchRever).isChecked = true
        assertTrue(app.getSharedPreferences("pref_Quran_Zubri", 0).getBoolean("ReverON", false))
    }

    private fun reciterFolder(vararg names: String): File {
        val dir = File(VaiFolder.getPath_vaiQuran(app), "nasser_bin_ali_alqatami")
        for (n in names) File(dir, n).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        return dir
    }

    private fun files(): FileManager {
        val c = reciters("audio_nastr")
        row(c, 0).findViewById<View>(R.id.ivFolder).performClick()
        return Ui.opened(c, FileManager::class.java)
    }

    /** The reciter's folder icon lists its files; select all and delete empties the folder and closes the screen. */
    @Test
    fun downloadedFilesSelectAllAndDelete() {
        val dir = reciterFolder("001.mp3", "002.mp3", "x/114.mp3")
        val f = files()
        val rv = f.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(3, rv.adapter!!.itemCount)
        f.findViewById<View>(R.id.btChooseNo_All).performClick()
        f.findViewById<View>(R.id.bt_Delete).performClick()
        assertEquals(listOf("x"), dir.list()!!.toList())
        assertTrue(f.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(f).resultCode)
    }

    /** Rows name per-aya files "sura : aya" and whole-sura files by number, hide other files; a row's delete removes its file only; download opens the downloads screen on that reciter. */
    @Test
    fun fileRowsNamesDeleteOneAndDownload() {
        val dir = reciterFolder("002015.mp3", "007.mp3", "notes.txt")
        val f = files()
        val rv = f.findViewById<RecyclerView>(R.id.recyclerview)
        val names = (0 until 3).map { Ui.row(rv, it) }.map { if (it.visibility == View.VISIBLE) it.findViewById<TextView>(R.id.tvFindResult).text.toString() else "-" }
        assertEquals(listOf("2 : 15", "7", "-"), names)
        Ui.row(rv, 1).findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(setOf("002015.mp3", "notes.txt"), dir.list()!!.toSet())
        assertFalse(f.isFinishing)
        f.findViewById<View>(R.id.bt_Download).performClick()
        val d = shadowOf(f).nextStartedActivity
        assertEquals(FragBoxDownload::class.java.name, d.component!!.className)
        assertEquals(0, d.getIntExtra("indxChtec", -1))
    }
}
