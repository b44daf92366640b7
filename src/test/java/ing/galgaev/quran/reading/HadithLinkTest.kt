package ing.galgaev.quran.reading

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import ing.galgaev.quran.activity.HadisOpenExportActivity
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.pastFirstRun
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "Бухари № N" link of Ibn Kathir's tafsir (hadis-open://) hands the hadith to the hadith app or its store page. */
@RunWith(RobolectricTestRunner::class)
class HadithLinkTest {

    @Before
    fun firstRunDone() = pastFirstRun()

    /**
     * Returns the first activity that HadisOpenExportActivity started during setup, or null. The
     * resolve check comes first, so the test proves the system itself routes the link to that
     * activity instead of just launching it by class.
     */
    private fun follow(): Intent? {
        val html = Replacer.makeHintLink(Mushaf.T_KASIR_RU.key, "Передал Бухари № 52.")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1]))
        assertEquals(HadisOpenExportActivity::class.java.name,
            app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val a = Robolectric.buildActivity(HadisOpenExportActivity::class.java, link).setup().get()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun withoutTheHadithAppTheLinkOpensItsStorePage() {
        assertEquals("market://details?id=ing.galgaev.sb", follow()!!.dataString)
    }

    @Test
    fun withTheHadithAppTheLinkOpensThatHadith() {
        // Registering a MAIN/LAUNCHER activity for the package is the only difference from the
        // other test, and it switches the started intent from the store page to the hadith. The
        // number 52 from the link text ends up in nomer.
        val main = ComponentName("ing.galgaev.sb", "ing.galgaev.sb.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals("hadis-activity://ver_hadis?sbornik=1&nomer=52", follow()!!.dataString)
    }
}
