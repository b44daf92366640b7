/*
 * Follows the path from the start screen's grid to the prayer-times screen. Preferences are set as
 * after the first run, with the prayer panel on and a place saved. The grid tile is clicked
 * through LamazTestSupport, and LamzMainActivity is started with the intent that click produced.
 * The shown fajr and isha must equal what a separate Lamz formats for its current day, so the
 * screen and the helper have to read the same settings.
 */
package ing.galgaev.lamaz

import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.Panel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LamazTimesTest {

    @Before
    fun freshProcess() = LamazTestSupport.freshProcess()

    @Test
    fun gridTileOpensTodaysTimes() {
        LamazTestSupport.afterFirstRun(Panel.SECTION_SOLAT)
        LamazTestSupport.savePlace(43.3178, 45.6939)
        val app = LamazTestSupport.app
        // The tile is matched by its title string, so it is found only because SECTION_SOLAT was
        // turned on above.
        val intent = LamazTestSupport.clickGridTile(app.getString(R.string.menu_item_pray))
        assertEquals(LamzMainActivity::class.java.name, intent.component!!.className)

        val act = Robolectric.buildActivity(LamzMainActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val fajr = act.findViewById<TextView>(R.id.tv_fadjr).text.toString()
        val isha = act.findViewById<TextView>(R.id.tv_isha).text.toString()
        // A second Lamz on the same application reads the same preferences; indexes 0 and 5 of its
        // day are the ones compared with the fajr and isha fields.
        val day = ing.galgaev.lamaz.helper.Lamz(app).curDi_pos_timesBeetwen
        assertEquals(ing.galgaev.lamaz.helper.Lamz.timeFormat(day, 0), fajr)
        assertEquals(ing.galgaev.lamaz.helper.Lamz.timeFormat(day, 5), isha)
        // The countdown to the next prayer runs (H:MM:SS or MM:SS).
        val countdown = act.findViewById<TextView>(R.id.tv_countdown).text.toString()
        // The hours group is optional, so "1:05:09" and "05:09" match and "5:9" does not; the text
        // itself is the failure message.
        assertTrue(countdown, countdown.matches(Regex("(\\d+:)?\\d\\d:\\d\\d")))
    }
}
