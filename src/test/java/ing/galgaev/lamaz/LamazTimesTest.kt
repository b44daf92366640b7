package ing.galgaev.lamaz

import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.Panel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LamazTimesTest {

    @Test
    fun gridTileOpensTodaysTimes() {
        LamazTestSupport.afterFirstRun(Panel.SECTION_SOLAT)
        LamazTestSupport.savePlace(43.3178, 45.6939)
        val app = LamazTestSupport.app
        val intent = LamazTestSupport.clickGridTile(app.getString(R.string.menu_item_pray))
        assertEquals(LamzMainActivity::class.java.name, intent.component!!.className)

        val act = Robolectric.buildActivity(LamzMainActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val fajr = act.findViewById<TextView>(R.id.tv_fadjr).text.toString()
        val isha = act.findViewById<TextView>(R.id.tv_isha).text.toString()
        println("fajr $fajr isha $isha countdown " + act.findViewById<TextView>(R.id.tv_countdown).text)
        assertTrue(fajr, fajr.matches(Regex("\\d{1,2}:\\d\\d")))
    }
}
