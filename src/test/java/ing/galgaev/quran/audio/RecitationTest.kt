/*
 * Tests QuranAudioService as the reading screens, its notification and direct command intents
 * drive it. Before each test, Robolectric's MediaPlayer gives every file 1000 ms, the audio_nastr
 * preferences pick aya-by-aya reading, and a receiver adds each BROADCAST_ACTION broadcast to
 * heard as a status, result, result_2 triple; played() keeps those with status 11 as "sura:aya". A
 * test either clicks a screen's control and runs the recorded service intent by hand, or builds a
 * bare service and sends getAudioIntent commands through command, which drains the looper
 * afterwards. second() moves the clock on by one file; files written by reciterFiles are already
 * in place, and tests that need other files start StandIn.
 */
package ing.galgaev.quran.audio

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.ContextCompat
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.books.Ui
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogSelectAudioTranslate
import ing.galgaev.quran.fragments.NiceReadListFragment
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.reading.Reading
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.service.QuranAudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** Recitation through QuranAudioService from the reading screens, and its order of ayat. */
@RunWith(RobolectricTestRunner::class)
class RecitationTest {

    /** What the service broadcasts: status, result, result_2. */
    private val heard = mutableListOf<Triple<Int, Int, Int>>()

    /**
     * Runs before every test; tests that need other lengths set a new provider after it, e.g. a
     * day per aya or a whole-sura length.
     */
    @Before
    fun aSecondPerAya() {
        // Robolectric's MediaPlayer plays each file for a second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // the reciter reads aya by aya (one file per aya), as chosen in the reciter list
        app.getSharedPreferences("audio_nastr", 0).edit().putBoolean("Bez_intervalnoe_chtenie", false).commit()
        // The receiver is not exported and is never unregistered; played() prints the third value
        // before the second, so result_2 is the sura and result the aya, e.g. Triple(11, 1, 2)
        // becomes "2:1".
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                heard += Triple(i.getIntExtra("status", 0), i.getIntExtra("result", 0), i.getIntExtra("result_2", 0))
            }
        }, IntentFilter(QuranAudioService.BROADCAST_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * With the 1000 ms files, each call lets the playing file end and the next one begin.
     */
    private fun second() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

    /** The ayat in the order they began to play (status 11). */
    private fun played() = heard.filter { it.first == 11 }.map { "${it.third}:${it.second}" }

    /**
     * Commands go straight to this one instance with start id 1; the idle after them lets posted
     * work and broadcasts arrive before the asserts.
     */
    private fun command(svc: QuranAudioService, i: Intent) {
        svc.onStartCommand(i, 0, 1)
        Reading.idle()
    }

    @Test
    fun playFromListModeStreamsTheAyaTheScreenFollowsAndTheButtonsStep() {
        // Aya 2:1 is not placed beforehand, so it has to be fetched from StandIn, as the file
        // check below confirms.
        StandIn.start()
        val main = Reading.mainScreen()
        val a = Reading.open<QListMiX>(Reading.suraTap(main, R.id.btnRead, 2))
        Reading.lay(a.window.decorView)
        a.findViewById<android.view.View>(R.id.bt_start_play).performClick()
        val start = startedService(QuranAudioService::class.java)
        // The list's play button asks for command 100 at 2:1, the same command that at(100, …)
        // sends in the other tests.
        assertEquals(listOf(100, 2, 1), listOf(start.getIntExtra("MP_NEW_STATE", 0), start.getIntExtra("posSura", 0), start.getIntExtra("posAya", 0)))
        val svc = Robolectric.buildService(QuranAudioService::class.java, start).create().startCommand(0, 1).get()
        waitUntil("the first aya to play", state = { heard }) { svc.isPlaying() }
        assertTrue(File(VaiFolder.getPath_vaiQuran(app) + "Alafasy_128kbps/002001.mp3").length() > 0) // fetched from the stand-in
        assertEquals(listOf("2:1"), played())
        val row = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.lvMain_kotlin).findViewHolderForAdapterPosition(0)!!.itemView
        // The first row's Arabic text gets the quran_play_color background while 2:1 plays.
        assertEquals(R.drawable.quran_play_color, shadowOf(row.findViewById<android.view.View>(R.id.tvArabicTL).background).createdFromResId)
        Reading.lay(a.window.decorView)
        val playPause = a.findViewById<ImageView>(R.id.mp_play_pause)
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playPause.drawable).createdFromResId)
        // single() also checks that the service posted exactly one notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("2 : 1", shadowOf(notification).contentText)
        // its buttons: previous, pause, next, stop
        assertEquals(listOf(55, 7, 44, 6), notification.actions.map { shadowOf(it.actionIntent).savedIntent.getIntExtra("MP_NEW_STATE", 0) })

        a.findViewById<android.view.View>(R.id.mp_next).performClick()
        // Each click only records a start intent; that intent is then passed to the same running
        // service.
        command(svc, startedService(QuranAudioService::class.java))
        waitUntil("the next aya", state = { heard }) { svc.isPlaying() && played().last() == "2:2" }
        a.findViewById<android.view.View>(R.id.mp_play_pause).performClick()
        command(svc, startedService(QuranAudioService::class.java))
        // After command has drained the looper, the pause button's command has already stopped
        // playback.
        assertFalse(svc.isPlaying())
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playPause.drawable).createdFromResId)
        a.findViewById<android.view.View>(R.id.mp_back).performClick()
        command(svc, startedService(QuranAudioService::class.java))
        // Three starts, 2:1, 2:2 and back to 2:1, show that the back button stepped back one aya.
        waitUntil("the aya before", state = { heard }) { svc.isPlaying() && played().size == 3 }
        assertEquals(heard.toString(), listOf("2:1", "2:2", "2:1"), played())
    }

    @Test
    fun theVisualPlayerShowsEachAyaAsItPlays() {
        // Both ayat are local, so this test needs no StandIn.
        reciterFiles(2 to 1, 2 to 2)
        // the user chose an aya-by-aya reciter for this player before (past its first start)
        app.getSharedPreferences("pref_Quran_VisualPlayer", 0).edit().putBoolean("First_Start", false)
            .putBoolean("Bez_intervalnoe_chtenie", false).commit()
        val a = Reading.open<ing.galgaev.quran.QVisualAya>(Reading.suraTap(Reading.mainScreen(), R.id.btnPlay, 2))
        a.findViewById<android.view.View>(R.id.mp_play_pause).performClick()
        val start = startedService(QuranAudioService::class.java)
        // The start names the preferences of the screen that asked for it.
        assertEquals("pref_Quran_VisualPlayer", start.getStringExtra("otKogoPrishel"))
        Robolectric.buildService(QuranAudioService::class.java, start).create().startCommand(0, 1)
        Reading.idle()
        // One second lets 2:1 end and 2:2 begin.
        second()
        assertEquals(heard.toString(), listOf("2:1", "2:2"), played())
        val title = a.findViewById<android.widget.TextView>(R.id.tvTopTitle)
        // The title ends with the playing aya over the sura's 286 ayat.
        assertTrue(title.text.toString(), title.text.endsWith(": 2 / 286"))
    }

    /** The reciter's files are in place, so nothing is fetched. */
    private fun reciterFiles(vararg suraAya: Pair<Int, Int>) {
        for ((s, a) in suraAya) {
            // Sura and aya are padded to three digits, e.g. (1, 7) gives 001007.mp3.
            val f = File(VaiFolder.getPath_vaiQuran(app) + "Alafasy_128kbps/%03d%03d.mp3".format(s, a))
            f.parentFile!!.mkdirs()
            f.writeBytes(ByteArray(64) { 1 })
        }
    }

    /**
     * The service is built without a start intent; every command reaches it through command.
     */
    private fun service(): QuranAudioService = Robolectric.buildService(QuranAudioService::class.java).create().get()

    private fun at(command: Int, sura: Int, aya: Int) =
        QuranAudioService.getAudioIntent(app, command).putExtra("posSura", sura).putExtra("posAya", aya)

    @Test
    fun nextAndPreviousCrossTheSuraBorder() {
        reciterFiles(1 to 7, 2 to 1, 1 to 6)
        val svc = service()
        command(svc, at(100, 2, 1))
        command(svc, QuranAudioService.getAudioIntent(app, 55))
        // Command 55 from 2:1 moves back over the sura border to 1:7, the last aya of sura 1;
        // after drop(1) the list holds the sura and aya.
        assertEquals(listOf(1, 7), svc.playing_SuraAyaNums!!.drop(1))
        assertTrue(Triple(21, 1, 0) in heard) // the screen is told to go to sura 1
        command(svc, QuranAudioService.getAudioIntent(app, 44))
        // Command 44 from 1:7 moves forward over the border to 2:1.
        assertEquals(listOf(2, 1), svc.playing_SuraAyaNums!!.drop(1))
        assertEquals(heard.toString(), listOf("2:1", "1:7", "2:1"), played())
    }

    @Test
    fun aRangePlaysItsAyatAsManyTimesAsSetThenEnds() {
        reciterFiles(2 to 3, 2 to 4)
        // The values are stored as strings: the range plays twice and each aya plays once in every
        // round.
        app.getSharedPreferences("audio_nastr", 0).edit().putString("RepeatAllRange", "2").putString("RepeatAyaValue", "1").commit()
        val svc = service()
        // Command 108 carries both ends of the range, 2:3 to 2:4.
        command(svc, at(108, 2, 3).putExtra("posSuraEnd", 2).putExtra("posAyaEnd", 4))
        // Four seconds cover two ayat times two rounds, after which the end is broadcast.
        repeat(4) { second() }
        assertEquals(listOf("2:3", "2:4", "2:3", "2:4"), played())
        assertEquals(9, heard.last().first) // the end
        assertFalse(svc.isPlaying())
    }

    @Test
    fun pausedWhileTheNextAyasFileComesThePlayerHoldsUntilResumed() {
        StandIn.start()
        reciterFiles(2 to 1)
        val svc = service()
        command(svc, at(100, 2, 1))
        second() // 2:1 ends and 2:2 is fetched
        // Command 7 is sent while 2:2 is still being fetched.
        command(svc, QuranAudioService.getAudioIntent(app, 7))
        assertFalse(svc.isPlaying())
        // A whole second passes while paused, and no new aya may begin in it.
        second()
        assertEquals(listOf("2:1"), played())
        // The same command 7 resumes; the wait below allows for 2:2 still being fetched.
        command(svc, QuranAudioService.getAudioIntent(app, 7))
        waitUntil("2:2") { "2:2" in played() }
        assertEquals(listOf("2:1", "2:2"), played())
    }

    @Test
    fun eachAyaRepeatsThenTheNextSuraFollows() {
        reciterFiles(1 to 6, 1 to 7, 2 to 1)
        // Each aya plays twice; after 1:7, the last aya of sura 1, comes 2:1, so four seconds give
        // five starts.
        app.getSharedPreferences("audio_nastr", 0).edit().putString("RepeatAyaValue", "2").commit()
        val svc = service()
        command(svc, at(100, 1, 6))
        repeat(4) { second() }
        assertEquals(listOf("1:6", "1:6", "1:7", "1:7", "2:1"), played())
        // Command 6 stops playback, and the last broadcast is Triple(6, 0, 2).
        command(svc, QuranAudioService.getAudioIntent(app, 6))
        assertFalse(svc.isPlaying())
        assertEquals(Triple(6, 0, 2), heard.last())
    }

    /** The reader at sura 2 while 1:1 plays: the sync dialog that the screen offers on opening. */
    private fun openedAtAnotherSura(svc: QuranAudioService): Pair<QListMiX, androidx.appcompat.app.AlertDialog> {
        StandIn.start() // the ayat after 1:1, should it end meanwhile
        reciterFiles(1 to 1, 2 to 1)
        // opening a screen runs the clock on by seconds: here an aya plays for a day, so 1:1 still plays then
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(86_400_000, 0) }
        val main = Reading.mainScreen()
        // The binder goes to bindsTo before play starts and before the reader opens.
        bindsTo(QuranAudioService::class.java, svc.onBind(Intent()))
        command(svc, at(100, 1, 1))
        val a = Reading.open<QListMiX>(Reading.suraTap(main, R.id.btnRead, 2))
        // The most recently shown AlertDialog is the one taken as the sync offer.
        return a to org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().last()
    }

    @Test
    fun aScreenOpenedAtAnotherSuraOffersToMoveThePlayerThere() {
        val svc = service()
        val dialog = openedAtAnotherSura(svc).second
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); Reading.idle()
        val resume = startedService(QuranAudioService::class.java)
        // The positive button asks for command 20 at 2:1, the aya on the screen.
        assertEquals(listOf(20, 2, 1), listOf(resume.getIntExtra("MP_NEW_STATE", 0), resume.getIntExtra("posSura", 0), resume.getIntExtra("posAya", 0)))
        command(svc, resume)
        // Only the first and last starts are compared, so any starts in between don't matter.
        assertEquals(heard.toString(), listOf("1:1", "2:1"), listOf(played().first(), played().last()))
    }

    @Test
    fun declinedTheTextGoesToThePlayersSuraAndThePlayerGoesOn() {
        val svc = service()
        val (a, dialog) = openedAtAnotherSura(svc)
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); Reading.idle()
        assertTrue(svc.isPlaying())
        // Declining must never record a start with command 20.
        assertTrue(shadowOf(app).allStartedServices.none { it.getIntExtra("MP_NEW_STATE", 0) == 20 })
        // The list now holds 7 rows, the ayat of sura 1 where the player is.
        assertEquals(7, a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.lvMain_kotlin).adapter!!.itemCount)
    }

    @Test
    fun backOnTheScreenThatFollowedThePlayerIntoTheNextSuraNoDialog() {
        reciterFiles(2 to 286, 3 to 1)
        val main = Reading.mainScreen()
        val svc = service()
        bindsTo(QuranAudioService::class.java, svc.onBind(Intent()))
        // The controller from setup is kept so that the screen can be paused and resumed later.
        val screen = Robolectric.buildActivity(QListMiX::class.java, Intent(Reading.suraTap(main, R.id.btnRead, 2)).setClass(app, QListMiX::class.java)).setup()
        Reading.idle()
        command(svc, at(100, 2, 286))
        // The day-long length is set after 2:286 has begun with 1000 ms, so one second ends 2:286
        // and 3:1 then keeps playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(86_400_000, 0) }
        second()
        assertEquals(listOf("2:286", "3:1"), played())
        screen.pause().resume()
        Reading.idle()
        assertEquals(listOf(3, 1), svc.playing_SuraAyaNums!!.drop(1))
        // No AlertDialog may still be showing after the screen resumes at the player's sura 3.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().none { it is androidx.appcompat.app.AlertDialog && it.isShowing })
    }

    /** The range sheet of the list reader's player panel: the aya repeat picked there holds for the range its play button starts. */
    @Test
    fun theRangeSheetsAyaRepeatHoldsForThePlayItStarts() {
        reciterFiles(2 to 1, 2 to 2)
        val a = Reading.open<QListMiX>(Reading.suraTap(Reading.mainScreen(), R.id.btnRead, 2))
        Reading.lay(a.window.decorView)
        a.findViewById<android.view.View>(R.id.mp_repeat).performClick()
        Reading.idle()
        val sheet = Reading.find<ing.galgaev.quran.dialog.DialogAudioRepeatFunctions>(a)!!.requireView()
        val svc = service()
        // as a turn of the picker sets it
        com.shawnlin.numberpicker.NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(sheet.findViewById(R.id.number_picker_ayah), 3, true)
        // The start recorded for the picker's change reaches the service before the play button is
        // pressed.
        command(svc, startedService(QuranAudioService::class.java))
        sheet.findViewById<android.view.View>(R.id.fab).performClick()
        command(svc, startedService(QuranAudioService::class.java))
        repeat(3) { second() }
        // 2:1 plays three times, the value picked, and then 2:2.
        assertEquals(listOf("2:1", "2:1", "2:1", "2:2"), played())
    }

    /** Quran and translation on: after [sura]:1, its translation plays, cut from the sura's translation [file] by its timing. */
    private fun translationPlaysAfterTheAya(sura: Int, file: String) {
        StandIn.start()
        reciterFiles(sura to 1)
        // Audio_Translate turns on playing the translation after each aya.
        app.getSharedPreferences("audio_nastr", 0).edit().putBoolean("Audio_Translate", true).commit()
        val svc = service()
        command(svc, at(100, sura, 1))
        second()
        // The translation counts as playing once the player's path ends with the translation's
        // file.
        waitUntil("the translation of $sura:1", state = { heard }) { svc.isPlaying() && svc.getPath().endsWith(file) }
        // The translation is broadcast with the same sura and aya, so "$sura:1" appears twice.
        assertEquals(listOf("$sura:1", "$sura:1"), played())
    }

    @Test
    fun theTranslationOfTheAyaPlaysAfterIt() = translationPlaysAfterTheAya(2, "russianew_quran_mp3/002.mp3")

    /** Whole-sura mode as set on a first start: the sura's file is cut by the reciter's timing base, an aya at a time. */
    @Test
    fun aWholeSuraFileLightsAndPlaysItsAyatInTurn() {
        StandIn.start()
        // Removing the key leaves the service with no stored choice, as on a first start.
        app.getSharedPreferences("audio_nastr", 0).edit().remove("Bez_intervalnoe_chtenie").commit()
        // 4000 ms for sura 112's four ayat gives each aya one second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val a = Reading.open<QListMiX>(Reading.suraTap(Reading.mainScreen(), R.id.btnRead, 112))
        Reading.lay(a.window.decorView)
        a.findViewById<android.view.View>(R.id.bt_start_play).performClick()
        val svc = Robolectric.buildService(QuranAudioService::class.java, startedService(QuranAudioService::class.java)).create().startCommand(0, 1).get()
        waitUntil("112:1 to play", state = { heard }) { svc.isPlaying() }
        repeat(3) { second() }
        assertEquals(listOf("112:1", "112:2", "112:3", "112:4"), played())
        // Adapter position 3 is 112:4, the aya playing at that moment.
        val row = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.lvMain_kotlin).findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals(R.drawable.quran_play_color, shadowOf(row.findViewById<android.view.View>(R.id.tvArabicTL).background).createdFromResId)
        second()
        // 113:1 is not placed beforehand, so the wait allows for it to be fetched.
        waitUntil("the next sura", state = { heard }) { played().size == 5 }
        assertEquals("113:1", played().last())
    }

    /** Nice-read row [row]: its [ayat] are cut from the sura's file (a second an aya), each once, then it ends. */
    private fun niceReadRowPlaysItsAyatOnceAndEnds(row: Int, ayat: List<String>, suraAyat: Int) {
        StandIn.start()
        // A second per aya, e.g. sura 56 with 96 ayat gives 96000 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(suraAyat * 1000, 0) }
        // the screen's endless end-of-recitation animation would keep Robolectric's clock from running on; it is off in power save
        shadowOf(app.getSystemService(android.os.PowerManager::class.java)).setIsPowerSaveMode(true)
        val main = Reading.mainScreen()
        Ui.clickPanel(main, Panel.SECTION_NICE_READ)
        val rv = Ui.frag<NiceReadListFragment>(main).requireView() as androidx.recyclerview.widget.RecyclerView
        Ui.row(rv, row).findViewById<android.view.View>(R.id.tvTitle).performClick()
        // The visual screen is built from the intent that the row's click recorded.
        Robolectric.buildActivity(QVisualAya::class.java, shadowOf(main).nextStartedActivity).setup()
        Reading.idle()
        val svc = Robolectric.buildService(QuranAudioService::class.java, startedService(QuranAudioService::class.java)).create().startCommand(0, 1).get()
        waitUntil("${ayat[0]} to play", state = { heard }) { svc.isPlaying() }
        // One second for each aya plus one more for the end broadcast.
        repeat(ayat.size + 1) { second() }
        assertEquals(ayat, played())
        assertEquals(9, heard.last().first) // the end
    }

    /**
     * Row 3 is 56:75 to 56:80; sura 56 has 96 ayat.
     */
    @Test
    fun aNiceReadExcerptPlaysItsAyatOnceAndEnds() = niceReadRowPlaysItsAyatOnceAndEnds(3, (75..80).map { "56:$it" }, 96)

    /** Row 19 (79:37-46) by rolik/nufays: a reciter in a subfolder is timed by the arrays named after that folder. */
    @Test
    fun aNiceReadExcerptByAReciterInASubfolderPlaysItsAyatInTurn() =
        niceReadRowPlaysItsAyatOnceAndEnds(18, (37..46).map { "79:$it" }, 46)

    /** List mode, offline: the aya's file can't be fetched, and the screen opens its end drawer and stays open. */
    @Test
    fun aRecitationThatCannotBeFetchedOpensTheEndDrawer() {
        // With no active default network, the file for 3:1 can't be fetched.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val a = Reading.open<QListMiX>(Reading.suraTap(Reading.mainScreen(), R.id.btnRead, 3))
        a.findViewById<android.view.View>(R.id.bt_start_play).performClick()
        Robolectric.buildService(QuranAudioService::class.java, startedService(QuranAudioService::class.java)).create().startCommand(0, 1)
        // Status 22 is the broadcast that ends this wait.
        waitUntil("the error", state = { heard }) { heard.any { it.first == 22 } }
        assertFalse(a.isFinishing)
        assertTrue(Reading.endDrawerOpen(a))
    }

    /** ГӀалгӀай picked in the audio-translation chooser: after each aya of sura 78, its Ingush translation plays. */
    @Test
    fun theIngushTranslationPlaysAfterTheAya() {
        // A plain Activity only serves as the context that Start.AudioMenu starts from.
        val reciters = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        Start.AudioMenu(reciters, "audio_nastr", 2)
        val c = Ui.opened(reciters, AudioChtecActivity::class.java)
        c.findViewById<android.view.View>(R.id.ll_chooseTranslates).performClick(); Reading.idle()
        val list = c.supportFragmentManager.fragments.filterIsInstance<DialogSelectAudioTranslate>().single()
            .requireView().findViewById<android.widget.ListView>(R.id.lv_Check)
        // getView builds the view of list position 2, and the click goes to its tvFindResult.
        list.adapter.getView(2, null, list).findViewById<android.view.View>(R.id.tvFindResult).performClick()
        // Sura 78's translation must then play from galgai/078.mp3.
        translationPlaysAfterTheAya(78, "galgai/078.mp3")
    }
}
