package ing.galgaev.quran.reading

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.R
import ing.galgaev.quran.audio.StandIn
import ing.galgaev.quran.audio.waitUntil
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.database.DbRectHelper
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.mainScreen
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.suraTap
import ing.galgaev.quran.service.QuranAudioService
import ing.galgaev.quran.show_other.ShowOther
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The mushaf page images (QPaperPage): an aya touched on the page, found through its rectangles (both downloaded), opens its menu or, in touch mode, plays, lit on the page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PagePlayerTest {

    @Before
    fun ayaByAyaReciter() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        app.getSharedPreferences("audio_nastr", 0).edit().putBoolean("Bez_intervalnoe_chtenie", false).commit()
        for (f in listOf("001001", "002001")) File(VaiFolder.getPath_vaiQuran(app) + "Alafasy_128kbps/$f.mp3")
            .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { 1 }) }
    }

    @Test
    fun anAyaTouchedOnTheMushafPageOpensItsMenuOrInTouchModePlaysItLit() {
        StandIn.start()
        val a = open<QPaperPage>(suraTap(mainScreen(), R.id.btnPaper, 2))
        val rects = app.getDatabasePath(DbRectHelper.getFileName(9))
        waitUntil("the aya rectangles") { rects.length() >= 100 * 1024 }
        val pager = a.findViewById<ViewPager>(R.id.content)
        val iv = { pager.findViewWithTag<View>("ivPage${pager.currentItem}") }
        waitUntil("the page image") { (iv() as android.widget.ImageView).drawable != null }
        // the stand-in's page is 540 px high, aya 2:1 lies at x 10..200, y 20..38 of it
        val k = { iv().height / 540f }
        fun press() = iv().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100 * k(), 30 * k(), 0))
            .also { iv().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 100 * k(), 30 * k(), 0)) }
        // not in touch mode, a long press on the aya opens its menu
        press(); iv().performLongClick(); idle()
        val menu = generateSequence { shadowOf(a).nextStartedActivityForResult?.intent }.firstOrNull { it.component?.className == ShowOther::class.java.name }
        assertEquals(ShowOther::class.java.name, menu!!.component!!.className)
        assertEquals(listOf(2, 0), listOf(menu.getIntExtra("nomerSuri", 0), menu.getIntExtra("nomerAya", -1)))
        // in touch mode (past the 2 s double-tap guard), a tap on the aya plays that aya alone
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        a.findViewById<View>(R.id.iv_player_touch_mode).performClick()
        press(); iv().performClick()
        val play = generateSequence { shadowOf(a).nextStartedService }.first { it.hasExtra("MP_NEW_STATE") }
        assertEquals(listOf(109, 2, 1, 2, 1), listOf("MP_NEW_STATE", "posSura", "posAya", "posSuraEnd", "posAyaEnd").map { play.getIntExtra(it, 0) })
        // as it plays, the page dims all but that aya
        Robolectric.buildService(QuranAudioService::class.java, play).create().startCommand(0, 1)
        idle()
        val layer = pager.findViewWithTag<View>("ayaLayer${pager.currentItem}")
        val shot = Bitmap.createBitmap(layer.width, layer.height, Bitmap.Config.ARGB_8888).also { layer.draw(Canvas(it)) }
        val alpha = { y: Int -> shot.getPixel((100 * k()).toInt(), iv().top + (y * k()).toInt()) ushr 24 }
        assertEquals(listOf(0, 0xA6, 0xA6), listOf(alpha(30), alpha(10), alpha(50)))
    }
}
