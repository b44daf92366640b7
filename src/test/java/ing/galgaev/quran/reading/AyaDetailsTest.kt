package ing.galgaev.quran.reading

import android.content.Intent
import android.widget.ExpandableListView
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.reading.Reading.app
import ing.galgaev.quran.reading.Reading.idle
import ing.galgaev.quran.reading.Reading.open
import ing.galgaev.quran.reading.Reading.pastFirstRun
import ing.galgaev.quran.reading.Reading.texts
import ing.galgaev.quran.show_other.ShowOther
import ing.galgaev.quran.show_other.ShowOtherWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: aya details. */
@RunWith(RobolectricTestRunner::class)
class AyaDetailsTest {

    @Before
    fun firstRunDone() = pastFirstRun()

    @Test
    fun showOtherShowsTheAyaInSeveralTexts() {
        val a = open<ShowOther>(Intent().putExtra("nomerSuri", 2).putExtra("nomerAya", 254))
        val shown = texts(a.window.decorView)
        println("show other: " + shown.filter { it.isNotBlank() }.take(12))
        assertTrue(shown.any { it.contains("2:255") })
    }

    @Test
    fun showOtherWordsShowsTheWordsOfTheAya() {
        val a = open<ShowOtherWords>(Intent().putExtra("nomerSuri", 1).putExtra("nomerAya", 2).putExtra("nomerSlova", 0))
        val pager = a.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        println("words: " + pager.adapter!!.count + " " + texts(pager).filter { it.isNotBlank() }.take(12))
        assertEquals(3, pager.adapter!!.count)
    }
}
