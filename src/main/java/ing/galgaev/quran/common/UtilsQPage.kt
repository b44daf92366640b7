package ing.galgaev.quran.common

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import ing.galgaev.quran.R
import ing.galgaev.quran.database.DbRectHelper

/**
 * Page arithmetic of the printed (Madani) Quran of 604 pages.
 *
 * Two numberings are in use. The page number runs 1..604 as printed. The pager position runs the
 * other way (right to left): position 0 shows page 604 and position 603 page 1, and
 * reverseNumPager turns one into the other.
 *
 * The page table (the first sura and aya of every page) is read from the aya rectangles database
 * of the mushaf (DbRectHelper.getFileName: table "rect" with the columns page, sura, aya) when it
 * is on the device, otherwise from the integer array "quran_page_start" (sura, aya of page 1, then
 * of page 2, and so on). Without either, every aya is taken to be on page 1.
 */
class UtilsQPage(private val ctx: Context) {

    /** starts[page] = sura * 1000 + aya of the first aya on that page, for page 1..PAGES. */
    private var starts: IntArray = IntArray(0)

    init {
        loadPagesData(ctx.getSharedPreferences("pref_QuranPapper", Context.MODE_PRIVATE).getInt("mushaf_ver", 9))
    }

    /**
     * Loads the page table of a mushaf version (the "mushaf_ver" of the paper mode) and, from it,
     * the pages on which the hizb quarters begin (PAGE_RUB).
     */
    fun loadPagesData(mushafVer: Int) {
        // only a complete table is kept, so a database downloaded later is still read
        starts = TABLES[mushafVer] ?: readStarts(mushafVer).also { if (isComplete(it)) TABLES[mushafVer] = it }
        fillPageRub()
    }

    private fun readStarts(mushafVer: Int): IntArray {
        val table = IntArray(PAGES + 1)
        val fileName = DbRectHelper.getFileName(mushafVer)
        if (fileName.isNotEmpty() && DbRectHelper.isExistDB(ctx, fileName)) {
            try {
                SQLiteDatabase.openDatabase(ctx.getDatabasePath(fileName).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    db.rawQuery("SELECT page, MIN(sura * 1000 + aya) FROM rect GROUP BY page", null).use { c ->
                        while (c.moveToNext()) {
                            val page = c.getInt(0)
                            if (page in 1..PAGES) table[page] = c.getInt(1)
                        }
                    }
                }
                if (isComplete(table)) return table
            } catch (e: SQLiteException) {
                Log.my("UtilsQPage page table from $fileName: ${e.message}")
            }
        }
        val resId = KoranResInst.getResArrayID("quran_page_start")
        if (resId != 0) {
            val pairs = ctx.resources.getIntArray(resId)
            for (page in 1..PAGES) {
                if (pairs.size >= page * 2) table[page] = pairs[page * 2 - 2] * 1000 + pairs[page * 2 - 1]
            }
        }
        return table
    }

    private fun isComplete(table: IntArray): Boolean = (1..PAGES).all { table[it] > 0 }

    private fun fillPageRub() {
        PAGE_RUB.fill(-1)
        if (!isComplete(starts)) return
        // Quarter k (0-based, 4 to a hizb) begins at the aya in "rub_<k + 1>", a hizb start also in "hisb_<k / 4 + 1>".
        for (k in 0 until 240) {
            var resId = KoranResInst.getResArrayID("rub_${k + 1}")
            if (resId == 0 && k % 4 == 0) resId = KoranResInst.getResArrayID("hisb_" + (k / 4 + 1))
            if (resId == 0) continue
            val suraAya = ctx.resources.getIntArray(resId)
            if (suraAya.size < 2) continue
            val page = pageOf(suraAya[0], suraAya[1])
            if (PAGE_RUB[page] == -1) PAGE_RUB[page] = k
        }
    }

    /** The printed page (1..604) holding this aya. */
    private fun pageOf(sura: Int, aya: Int): Int {
        if (!isComplete(starts)) return 1
        val key = sura * 1000 + aya
        var lo = 1
        var hi = PAGES
        // the last page whose first aya is not after the one sought
        while (lo < hi) {
            val mid = (lo + hi + 1) / 2
            if (starts[mid] <= key) lo = mid else hi = mid - 1
        }
        return lo
    }

    /**
     * With isQuranDirection the pager position of the page (604 - page), otherwise the 0-based
     * page index (page - 1).
     */
    fun getPageNumber(sura: Int, aya: Int, isQuranDirection: Boolean): Int {
        val page = pageOf(sura, aya)
        return if (isQuranDirection) reverseNumPager(page) else page - 1
    }

    /** The printed page number (1..604), or with isQuranDirection its pager position. */
    fun getPageNumberAsIs(sura: Int, aya: Int, isQuranDirection: Boolean): Int {
        val page = pageOf(sura, aya)
        return if (isQuranDirection) reverseNumPager(page) else page
    }

    /** [sura, aya] of the first aya on a printed page. */
    fun getStartSuraAyaOnPage(page: Int): IntArray {
        val p = page.coerceIn(1, PAGES)
        if (!isComplete(starts)) return intArrayOf(1, 1)
        return intArrayOf(starts[p] / 1000, starts[p] % 1000)
    }

    /** [sura, aya] of the last aya on a printed page. */
    fun getLastSuraAyaOnPage(page: Int): IntArray {
        val p = page.coerceIn(1, PAGES)
        val countAya = ctx.resources.getIntArray(R.array.kol_ayatov)
        if (p == PAGES || !isComplete(starts)) {
            return intArrayOf(114, if (countAya.size == 114) countAya[113] else 1)
        }
        val sura = starts[p + 1] / 1000
        val aya = starts[p + 1] % 1000
        // the aya before the first one of the next page
        return if (aya > 1) intArrayOf(sura, aya - 1)
        else intArrayOf(sura - 1, if (countAya.size == 114) countAya[sura - 2] else 1)
    }

    /** "sura:aya - sura:aya", the first and the last aya of a printed page. */
    fun getStartEndAyaOnePage(page: Int): String {
        val start = getStartSuraAyaOnPage(page)
        val end = getLastSuraAyaOnPage(page)
        return "${start[0]}:${start[1]} - ${end[0]}:${end[1]}"
    }

    fun isSuraOnPage(page: Int, sura: Int, aya: Int): Boolean = pageOf(sura, aya) == page

    /** Stores the reading position of a page mode. */
    fun saveLastPagePos(sp: SharedPreferences, page: Int, sura: Int, aya: Int, scrollY: Int) {
        sp.edit()
            .putInt("lastPagePos", page)
            .putInt("lastSura", sura)
            .putInt("lastAya", aya)
            .putInt("coordYAya", scrollY)
            .apply()
    }

    companion object {
        const val PAGES = 604

        private val TABLES = HashMap<Int, IntArray>()

        /**
         * Indexed by printed page (0..604): the quarter of a hizb (0..239, 4 to a hizb) that
         * begins on that page, or -1. Filled by loadPagesData.
         */
        val PAGE_RUB = IntArray(PAGES + 1) { -1 }

        /** Printed page number to pager position and back (604 - x). */
        fun reverseNumPager(position: Int): Int = PAGES - position

        /** The juz (1..30) a printed page belongs to: juz 2 begins on page 22, and every juz after it 20 pages later. */
        fun getJuzFromPage(page: Int): Int = if (page < 22) 1 else minOf(30, (page - 2) / 20 + 1)

        /** Western digits to Arabic-Indic ones. */
        fun convertNumbersToArabic(s: String): String {
            val sb = StringBuilder(s.length)
            for (ch in s) sb.append(if (ch in '0'..'9') ('\u0660' + (ch - '0')) else ch)
            return sb.toString()
        }

        /** "sura,aya" to [sura, aya]. */
        fun splitSurZAyatoArrInt(s: String): IntArray {
            val parts = s.split(",")
            return intArrayOf(parts[0].trim().toInt(), parts[1].trim().toInt())
        }
    }
}
