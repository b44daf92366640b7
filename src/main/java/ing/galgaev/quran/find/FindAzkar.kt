/*
 * Searches the azkar text resources for a word and returns the matches as AzkarModel entries. The
 * constructor loads three parallel arrays once: full titles, short titles and page numbers. Each
 * query call re-reads the content string arrays through the stored Context. query runs three
 * passes in fixed order: chapter titles, then the arrays listed in azkarPages, then those in
 * azkarMorePages. All hits go into one shared list, and all text matching is done by
 * FindTxtEditor. The companion object holds the resource ID tables and two helpers that read
 * numbers out of resource entry names.
 */
package ing.galgaev.quran.find

import android.content.Context
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.adapters.KrepostAllListAdapter
import ing.galgaev.quran.azkar.data.AzkarModel
import ing.galgaev.quran.common.Log

/**
 * Titles and page numbers are fixed when the object is built, while content arrays are read again
 * through ctx on every query. One instance owns a single result list, so overlapping query calls
 * on the same instance write into the same list.
 */
class FindAzkar(private val ctx: Context) {
    /**
     * Full chapter titles, read as titAzkar[i] for each index of titAzkarShort. This array must be
     * at least as long as the short-title array, or an ArrayIndexOutOfBoundsException is thrown
     * during the first pass.
     */
    private var titAzkar: Array<String> = ctx.resources.getStringArray(KrepostAllListAdapter.azkArrResIDs[0])
    /**
     * Short chapter titles. Their indices drive the first pass, and the second pass indexes them
     * by chapter number minus one. So this array needs an entry for the highest chapter named in
     * azkarPages, which is 132 by the last resource name.
     */
    private var titAzkarShort: Array<String> = ctx.resources.getStringArray(KrepostAllListAdapter.azkArrResIDs[1])

    /**
     * Page numbers, aligned by index with the two title arrays. Entry i is the page stored with a
     * title hit for index i.
     */
    private var pageNumAzkar: IntArray = ctx.resources.getIntArray(KrepostAllListAdapter.azkArrResIDs[2])

    /**
     * Text matching helper. isInTxt decides title hits, simpleRedColor produces the title text
     * stored for them, and find returns the text stored for content hits.
     */
    private val cutTxt = FindTxtEditor()

    /**
     * Result buffer reused across calls. query clears it first and then returns this same
     * instance, so a list returned earlier is emptied and refilled by the next query.
     */
    private val dataFind: MutableList<AzkarModel> = mutableListOf()

    /**
     * Builds hits in a fixed order: title hits by chapter index, then content lines in azkarPages
     * order, then lines from azkarMorePages. Each AzkarModel gets four arguments: a tag, the
     * matched text, a label (empty for title hits) and a page number. The tag is "pref_Krepost"
     * for the first two passes and "pref_addua" for the last. With no hits, the returned list is
     * empty.
     */
    fun query(word: String): List<AzkarModel> {
        // Drops the previous call's hits; without this step, results would pile up across
        // searches.
        dataFind.clear()
        // Adds at most one entry per chapter index, because the full title is checked only when
        // the short title does not match.
        for (i in titAzkarShort.indices) {
            val shortTitle = titAzkarShort[i]
            // For example, if the short title at index 3 matches, the full title at index 3 is
            // never checked, and one entry is added with pageNumAzkar[3].
            if (cutTxt.isInTxt(shortTitle, word)) {
                val shortTitleRed = cutTxt.simpleRedColor(word, titAzkarShort[i])
                Log.my(shortTitleRed)
                val pageNum = pageNumAzkar[i]
                // The third argument is empty because title hits carry no chapter label, unlike
                // content hits.
                dataFind.add(AzkarModel("pref_Krepost", shortTitleRed, "", pageNum))
            }else {
                // Fallback: the full title is searched only when the short title had no match.
                val title = titAzkar[i]
                if (cutTxt.isInTxt(title, word)) {
                    findedTitle(titAzkar[i])
                    val titleRed = cutTxt.simpleRedColor(word, titAzkar[i])
                    val pageNum = pageNumAzkar[i]
                    // Built the same way as a short-title hit, but the stored text comes from the
                    // full title.
                    dataFind.add(AzkarModel("pref_Krepost", titleRed, "", pageNum))
                }
            }
        }

        // Second pass over the content arrays. Each array is loaded from resources again on every
        // query.
        for (i in azkarPages.indices) {
            // Layout this pass relies on: element 0 is parsed as the page number, elements 1 to 3
            // are not searched, and elements from index 4 on are searched one by one.
            val dataFile = ctx.resources.getStringArray(azkarPages[i])
            // Entry name of the resource, such as "krepost_content27_4" for
            // R.array.krepost_content27_4. Only the chapter number is taken from it.
            val resName = ctx.resources.getResourceEntryName(azkarPages[i])
            // Chapter label for hits in this array. For "krepost_content27_4", getChapterNum gives
            // 27, so the label is titAzkarShort[26].
            val shortTitle = titAzkarShort[getChapterNum(resName) - 1]

            // An array with four or fewer elements gives an empty range and no hits. Lines are
            // checked independently, so one array can add several entries.
            for (num in 4 until dataFile.size) {
                // A non-empty return counts as a hit and becomes the entry text; an empty return
                // means no match in that line.
                val foundedTitle = cutTxt.find(word, dataFile[num])
                if (foundedTitle.isNotEmpty()) {
                    // Parsed only after a hit. A non-numeric element 0 throws
                    // NumberFormatException, which query does not catch.
                    val pageNum = dataFile[0].toInt()
                    dataFind.add(AzkarModel("pref_Krepost", foundedTitle, shortTitle, pageNum))
                }
            }
        }

        // Third pass over the extra dua arrays. Element 0 holds a number used for both the label
        // and the page, and every later element is searched.
        for (i in azkarMorePages.indices) {
            val dataFile = ctx.resources.getStringArray(azkarMorePages[i])

            // Starts at 1, so the number in element 0 is never matched as text.
            for (num in 1 until dataFile.size) {
                val foundedTitle = cutTxt.find(word, dataFile[num])
                if (foundedTitle.isNotEmpty()) {
                    // Prefix of the label, read from the azkar_prophet string resource each time a
                    // hit is found.
                    val prophet = ctx.getString(R.string.azkar_prophet)
                    // The label is the prefix, a space and element 0. For example, element 0 "5"
                    // gives the azkar_prophet text followed by " 5".
                    val shortTitle = "$prophet ${dataFile[0]}"
                    // The page is one less than the stored number, so "5" gives page 4. A
                    // non-numeric element 0 throws NumberFormatException.
                    val pageNum = (dataFile[0].toInt() - 1)
                    // Tagged "pref_addua" instead of "pref_Krepost", so these hits differ from
                    // chapter hits in their first argument.
                    dataFind.add(AzkarModel("pref_addua", foundedTitle, shortTitle,pageNum))
                }
            }
        }
        // Returns the internal mutable list typed as List. Its contents last only until the next
        // query call on this instance.
        return dataFind
    }

    private fun findedTitle(title: String) {
    }

    /**
     * Resource ID tables shared by all instances, plus helpers that parse numbers out of resource
     * entry names.
     */
    companion object {
        /**
         * Content arrays for query's second pass, named krepost_content<chapter>_<part>, in
         * ascending chapter and part order. A chapter may have several parts; for example, 27 has
         * parts 1 to 25. The order here sets the order of content hits. Each name must fit the
         * getChapterNum pattern, and its chapter must have an entry in the short-title array.
         */
        val azkarPages = intArrayOf(
                R.array.krepost_content1_1,
                R.array.krepost_content1_2,
                R.array.krepost_content1_3,
                R.array.krepost_content1_4,
                R.array.krepost_content2_1,
                R.array.krepost_content3_1,
                R.array.krepost_content4_1,
                R.array.krepost_content4_2,
                R.array.krepost_content5_1,
                R.array.krepost_content6_1,
                R.array.krepost_content7_1,
                R.array.krepost_content8_1,
                R.array.krepost_content9_1,
                R.array.krepost_content9_2,
                R.array.krepost_content9_3,
                R.array.krepost_content10_1,
                R.array.krepost_content10_2,
                R.array.krepost_content11_1,
                R.array.krepost_content12_1,
                R.array.krepost_content13_1,
                R.array.krepost_content14_1,
                R.array.krepost_content15_1,
                R.array.krepost_content15_2,
                R.array.krepost_content15_3,
                R.array.krepost_content15_4,
                R.array.krepost_content15_5,
                R.array.krepost_content16_1,
                R.array.krepost_content16_2,
                R.array.krepost_content16_3,
                R.array.krepost_content16_4,
                R.array.krepost_content16_5,
                R.array.krepost_content16_6,
                R.array.krepost_content17_1,
                R.array.krepost_content17_2,
                R.array.krepost_content17_3,
                R.array.krepost_content17_4,
                R.array.krepost_content17_5,
                R.array.krepost_content18_1,
                R.array.krepost_content18_2,
                R.array.krepost_content18_3,
                R.array.krepost_content19_1,
                R.array.krepost_content19_2,
                R.array.krepost_content19_3,
                R.array.krepost_content19_4,
                R.array.krepost_content19_5,
                R.array.krepost_content19_6,
                R.array.krepost_content19_7,
                R.array.krepost_content20_1,
                R.array.krepost_content20_2,
                R.array.krepost_content21_1,
                R.array.krepost_content21_2,
                R.array.krepost_content22_1,
                R.array.krepost_content23_1,
                R.array.krepost_content23_2,
                R.array.krepost_content24_1,
                R.array.krepost_content24_2,
                R.array.krepost_content24_3,
                R.array.krepost_content24_4,
                R.array.krepost_content24_5,
                R.array.krepost_content24_6,
                R.array.krepost_content24_7,
                R.array.krepost_content24_8,
                R.array.krepost_content24_9,
                R.array.krepost_content24_10,
                R.array.krepost_content24_11,
                R.array.krepost_content25_1,
                R.array.krepost_content25_2,
                R.array.krepost_content25_3,
                R.array.krepost_content25_4,
                R.array.krepost_content25_5,
                R.array.krepost_content25_6,
                R.array.krepost_content25_7,
                R.array.krepost_content25_8,
                R.array.krepost_content26_1,
                R.array.krepost_content27_1,
                R.array.krepost_content27_2,
                R.array.krepost_content27_3,
                R.array.krepost_content27_4,
                R.array.krepost_content27_5,
                R.array.krepost_content27_6,
                R.array.krepost_content27_7,
                R.array.krepost_content27_8,
                R.array.krepost_content27_9,
                R.array.krepost_content27_10,
                R.array.krepost_content27_11,
                R.array.krepost_content27_12,
                R.array.krepost_content27_13,
                R.array.krepost_content27_14,
                R.array.krepost_content27_15,
                R.array.krepost_content27_16,
                R.array.krepost_content27_17,
                R.array.krepost_content27_18,
                R.array.krepost_content27_19,
                R.array.krepost_content27_20,
                R.array.krepost_content27_21,
                R.array.krepost_content27_22,
                R.array.krepost_content27_23,
                R.array.krepost_content27_24,
                R.array.krepost_content27_25,
                R.array.krepost_content28_1,
                R.array.krepost_content28_2,
                R.array.krepost_content28_3,
                R.array.krepost_content28_4,
                R.array.krepost_content28_5,
                R.array.krepost_content28_6,
                R.array.krepost_content28_7,
                R.array.krepost_content28_8,
                R.array.krepost_content28_9,
                R.array.krepost_content28_10,
                R.array.krepost_content28_11,
                R.array.krepost_content28_12,
                R.array.krepost_content28_13,
                R.array.krepost_content29_1,
                R.array.krepost_content30_1,
                R.array.krepost_content31_1,
                R.array.krepost_content31_2,
                R.array.krepost_content32_1,
                R.array.krepost_content32_2,
                R.array.krepost_content32_3,
                R.array.krepost_content33_1,
                R.array.krepost_content34_1,
                R.array.krepost_content34_2,
                R.array.krepost_content35_1,
                R.array.krepost_content35_2,
                R.array.krepost_content35_3,
                R.array.krepost_content35_4,
                R.array.krepost_content36_1,
                R.array.krepost_content36_2,
                R.array.krepost_content36_3,
                R.array.krepost_content37_1,
                R.array.krepost_content37_2,
                R.array.krepost_content38_1,
                R.array.krepost_content39_1,
                R.array.krepost_content40_1,
                R.array.krepost_content40_2,
                R.array.krepost_content40_3,
                R.array.krepost_content41_1,
                R.array.krepost_content41_2,
                R.array.krepost_content42_1,
                R.array.krepost_content43_1,
                R.array.krepost_content44_1,
                R.array.krepost_content45_1,
                R.array.krepost_content45_2,
                R.array.krepost_content45_3,
                R.array.krepost_content46_1,
                R.array.krepost_content47_1,
                R.array.krepost_content48_1,
                R.array.krepost_content49_1,
                R.array.krepost_content49_2,
                R.array.krepost_content50_1,
                R.array.krepost_content51_1,
                R.array.krepost_content51_2,
                R.array.krepost_content51_3,
                R.array.krepost_content52_1,
                R.array.krepost_content53_1,
                R.array.krepost_content54_1,
                R.array.krepost_content55_1,
                R.array.krepost_content55_2,
                R.array.krepost_content55_3,
                R.array.krepost_content55_4,
                R.array.krepost_content56_1,
                R.array.krepost_content56_2,
                R.array.krepost_content57_1,
                R.array.krepost_content58_1,
                R.array.krepost_content59_1,
                R.array.krepost_content60_1,
                R.array.krepost_content61_1,
                R.array.krepost_content61_2,
                R.array.krepost_content62_1,
                R.array.krepost_content63_1,
                R.array.krepost_content63_2,
                R.array.krepost_content63_3,
                R.array.krepost_content64_1,
                R.array.krepost_content65_1,
                R.array.krepost_content66_1,
                R.array.krepost_content67_1,
                R.array.krepost_content68_1,
                R.array.krepost_content68_2,
                R.array.krepost_content69_1,
                R.array.krepost_content69_2,
                R.array.krepost_content70_1,
                R.array.krepost_content70_2,
                R.array.krepost_content71_1,
                R.array.krepost_content72_1,
                R.array.krepost_content73_1,
                R.array.krepost_content74_1,
                R.array.krepost_content75_1,
                R.array.krepost_content76_1,
                R.array.krepost_content77_1,
                R.array.krepost_content78_1,
                R.array.krepost_content79_1,
                R.array.krepost_content80_1,
                R.array.krepost_content81_1,
                R.array.krepost_content82_1,
                R.array.krepost_content83_1,
                R.array.krepost_content84_1,
                R.array.krepost_content85_1,
                R.array.krepost_content86_1,
                R.array.krepost_content87_1,
                R.array.krepost_content88_1,
                R.array.krepost_content89_1,
                R.array.krepost_content90_1,
                R.array.krepost_content91_1,
                R.array.krepost_content92_1,
                R.array.krepost_content93_1,
                R.array.krepost_content94_1,
                R.array.krepost_content95_1,
                R.array.krepost_content96_1,
                R.array.krepost_content97_1,
                R.array.krepost_content98_1,
                R.array.krepost_content99_1,
                R.array.krepost_content100_1,
                R.array.krepost_content101_1,
                R.array.krepost_content101_2,
                R.array.krepost_content102_1,
                R.array.krepost_content103_1,
                R.array.krepost_content104_1,
                R.array.krepost_content105_1,
                R.array.krepost_content106_1,
                R.array.krepost_content107_1,
                R.array.krepost_content107_2,
                R.array.krepost_content107_3,
                R.array.krepost_content107_4,
                R.array.krepost_content107_5,
                R.array.krepost_content108_1,
                R.array.krepost_content108_2,
                R.array.krepost_content108_3,
                R.array.krepost_content109_1,
                R.array.krepost_content110_1,
                R.array.krepost_content111_1,
                R.array.krepost_content112_1,
                R.array.krepost_content113_1,
                R.array.krepost_content114_1,
                R.array.krepost_content115_1,
                R.array.krepost_content116_1,
                R.array.krepost_content117_1,
                R.array.krepost_content118_1,
                R.array.krepost_content119_1,
                R.array.krepost_content120_1,
                R.array.krepost_content121_1,
                R.array.krepost_content122_1,
                R.array.krepost_content123_1,
                R.array.krepost_content124_1,
                R.array.krepost_content125_1,
                R.array.krepost_content126_1,
                R.array.krepost_content127_1,
                R.array.krepost_content128_1,
                R.array.krepost_content129_1,
                R.array.krepost_content129_2,
                R.array.krepost_content129_3,
                R.array.krepost_content129_4,
                R.array.krepost_content129_5,
                R.array.krepost_content129_6,
                R.array.krepost_content130_1,
                R.array.krepost_content130_2,
                R.array.krepost_content130_3,
                R.array.krepost_content130_4,
                R.array.krepost_content130_5,
                R.array.krepost_content130_6,
                R.array.krepost_content130_7,
                R.array.krepost_content130_8,
                R.array.krepost_content130_9,
                R.array.krepost_content130_10,
                R.array.krepost_content130_11,
                R.array.krepost_content130_12,
                R.array.krepost_content131_1,
                R.array.krepost_content132_1
        )

        /**
         * Twenty-four chapter-27 arrays: parts 1 to 23, then part 25. Parts 4, 5, 7, 8, 16, 17, 21
         * and 22 use krepost_day_content IDs in place of the plain ones.
         */
        val azkarMorningPages = intArrayOf(
                R.array.krepost_content27_1,
                R.array.krepost_content27_2,
                R.array.krepost_content27_3,
                R.array.krepost_day_content27_4,
                R.array.krepost_day_content27_5,
                R.array.krepost_content27_6,
                R.array.krepost_day_content27_7,
                R.array.krepost_day_content27_8,
                R.array.krepost_content27_9,
                R.array.krepost_content27_10,
                R.array.krepost_content27_11,
                R.array.krepost_content27_12,
                R.array.krepost_content27_13,
                R.array.krepost_content27_14,
                R.array.krepost_content27_15,
                R.array.krepost_day_content27_16,
                R.array.krepost_day_content27_17,
                R.array.krepost_content27_18,
                R.array.krepost_content27_19,
                R.array.krepost_content27_20,
                R.array.krepost_day_content27_21,
                R.array.krepost_day_content27_22,
                R.array.krepost_content27_23,
                R.array.krepost_content27_25

        )

        /**
         * Twenty chapter-27 arrays: parts 1 to 19, then part 24. Parts 4, 5, 7, 8, 16, 17 and 24
         * use krepost_night_content IDs. The remaining parts are the same plain IDs as in
         * azkarMorningPages.
         */
        val azkarEveningPages = intArrayOf(
                R.array.krepost_content27_1,
                R.array.krepost_content27_2,
                R.array.krepost_content27_3,
                R.array.krepost_night_content27_4,
                R.array.krepost_night_content27_5,
                R.array.krepost_content27_6,
                R.array.krepost_night_content27_7,
                R.array.krepost_night_content27_8,
                R.array.krepost_content27_9,
                R.array.krepost_content27_10,
                R.array.krepost_content27_11,
                R.array.krepost_content27_12,
                R.array.krepost_content27_13,
                R.array.krepost_content27_14,
                R.array.krepost_content27_15,
                R.array.krepost_night_content27_16,
                R.array.krepost_night_content27_17,
                R.array.krepost_content27_18,
                R.array.krepost_content27_19,
                R.array.krepost_night_content27_24
        )

        /**
         * Seventy-two arrays, krepost_more_dua1 to krepost_more_dua72, for the third pass. Their
         * names are not parsed, so each hit's label and page come from element 0 of its own array.
         */
        val azkarMorePages = intArrayOf(
                R.array.krepost_more_dua1,
                R.array.krepost_more_dua2,
                R.array.krepost_more_dua3,
                R.array.krepost_more_dua4,
                R.array.krepost_more_dua5,
                R.array.krepost_more_dua6,
                R.array.krepost_more_dua7,
                R.array.krepost_more_dua8,
                R.array.krepost_more_dua9,
                R.array.krepost_more_dua10,
                R.array.krepost_more_dua11,
                R.array.krepost_more_dua12,
                R.array.krepost_more_dua13,
                R.array.krepost_more_dua14,
                R.array.krepost_more_dua15,
                R.array.krepost_more_dua16,
                R.array.krepost_more_dua17,
                R.array.krepost_more_dua18,
                R.array.krepost_more_dua19,
                R.array.krepost_more_dua20,
                R.array.krepost_more_dua21,
                R.array.krepost_more_dua22,
                R.array.krepost_more_dua23,
                R.array.krepost_more_dua24,
                R.array.krepost_more_dua25,
                R.array.krepost_more_dua26,
                R.array.krepost_more_dua27,
                R.array.krepost_more_dua28,
                R.array.krepost_more_dua29,
                R.array.krepost_more_dua30,
                R.array.krepost_more_dua31,
                R.array.krepost_more_dua32,
                R.array.krepost_more_dua33,
                R.array.krepost_more_dua34,
                R.array.krepost_more_dua35,
                R.array.krepost_more_dua36,
                R.array.krepost_more_dua37,
                R.array.krepost_more_dua38,
                R.array.krepost_more_dua39,
                R.array.krepost_more_dua40,
                R.array.krepost_more_dua41,
                R.array.krepost_more_dua42,
                R.array.krepost_more_dua43,
                R.array.krepost_more_dua44,
                R.array.krepost_more_dua45,
                R.array.krepost_more_dua46,
                R.array.krepost_more_dua47,
                R.array.krepost_more_dua48,
                R.array.krepost_more_dua49,
                R.array.krepost_more_dua50,
                R.array.krepost_more_dua51,
                R.array.krepost_more_dua52,
                R.array.krepost_more_dua53,
                R.array.krepost_more_dua54,
                R.array.krepost_more_dua55,
                R.array.krepost_more_dua56,
                R.array.krepost_more_dua57,
                R.array.krepost_more_dua58,
                R.array.krepost_more_dua59,
                R.array.krepost_more_dua60,
                R.array.krepost_more_dua61,
                R.array.krepost_more_dua62,
                R.array.krepost_more_dua63,
                R.array.krepost_more_dua64,
                R.array.krepost_more_dua65,
                R.array.krepost_more_dua66,
                R.array.krepost_more_dua67,
                R.array.krepost_more_dua68,
                R.array.krepost_more_dua69,
                R.array.krepost_more_dua70,
                R.array.krepost_more_dua71,
                R.array.krepost_more_dua72
        )

        // Chapter number sits between the last "t" and the last "_" of the resource name
        fun getChapterNum(resName:String):Int{
            // Index of the last underscore, which marks the end of the chapter digits.
            val indexPoint = resName.lastIndexOf("_")
            // Index of the last "t", the final letter of "content" in the expected names. No "t"
            // may follow it in the name.
            val indexT = resName.lastIndexOf("t")
            // Worked example: in "krepost_content27_4" the last "t" is at 14 and the last "_" at
            // 17, so substring(15, 17) is "27". If the "t" comes after the "_", or there is no
            // "_", substring throws StringIndexOutOfBoundsException. An empty or non-digit slice
            // makes toInt throw NumberFormatException.
            return resName.substring(indexT+1, indexPoint).toInt()
        }
        /**
         * Part number after the last underscore. "krepost_content27_4" gives 4, and
         * "krepost_content130_12" gives 12.
         */
        fun getSubchapterNum(resName:String):Int{
            val indexPoint = resName.lastIndexOf("_")
            // A name without "_" gives -1 here, so the whole name is passed to toInt. That throws
            // NumberFormatException unless the name is all digits.
            return resName.substring(indexPoint+1).toInt()
        }
    }
}
