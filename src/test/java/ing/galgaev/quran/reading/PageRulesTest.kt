package ing.galgaev.quran.reading

import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.reading.Reading.app
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The page rules the text and mushaf pages rest on (the page table the project ships, no rect database). */
@RunWith(RobolectricTestRunner::class)
class PageRulesTest {

    @Test
    fun ayaToPageAndBack() {
        val q = UtilsQPage(app)
        assertEquals(1, q.getPageNumberAsIs(1, 7, false))
        assertEquals(2, q.getPageNumberAsIs(2, 1, false))
        assertEquals(22, q.getPageNumberAsIs(2, 142, false)) // juz 2 starts on page 22
        assertEquals(21, q.getPageNumberAsIs(2, 141, false))
        assertEquals(604 - 22, q.getPageNumber(2, 142, true)) // the pager runs right to left
        assertEquals(21, q.getPageNumber(2, 142, false)) // or 0-based left to right
        assertEquals(604, q.getPageNumberAsIs(114, 6, false))
        assertArrayEquals(intArrayOf(2, 142), q.getStartSuraAyaOnPage(22))
        assertArrayEquals(intArrayOf(2, 141), q.getLastSuraAyaOnPage(21))
        assertArrayEquals(intArrayOf(1, 7), q.getLastSuraAyaOnPage(1)) // the page before a new sura ends with the last aya of the sura before
        assertArrayEquals(intArrayOf(114, 6), q.getLastSuraAyaOnPage(604))
    }

    @Test
    fun juzAndHizbQuartersOfAPage() {
        assertEquals(1, UtilsQPage.getJuzFromPage(21))
        assertEquals(2, UtilsQPage.getJuzFromPage(22))
        assertEquals(30, UtilsQPage.getJuzFromPage(604))
        UtilsQPage(app)
        assertEquals(0, UtilsQPage.PAGE_RUB[1]) // hizb 1 begins on page 1
        assertEquals(8, UtilsQPage.PAGE_RUB[22]) // the first quarter of hizb 3 with juz 2
        assertEquals(232, UtilsQPage.PAGE_RUB[582]) // hizb 59 with juz 30
    }
}
