/*
 * Serves the list of names and each name's page text from string-array resources, in one of three
 * content versions saved in shared preferences under "names_ver". The constructor reads the saved
 * version and calls setContentVer, which points idBookTitle, divideOnePageData and contResName at
 * that version's resources. getChapters and getPageContent then read through those fields.
 * switchContent moves to the next version, saves it and re-points the fields on the same instance.
 * PlayName reads the same saved version through getVer to pick audio numbers.
 */
package ing.galgaev.quran.name.data

import android.content.Context
import android.content.SharedPreferences
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast

class IsmModel(ctx: Context) {

    /**
     * Resource id of the string array that getChapters parses into IsmItem rows.
     */
    private var idBookTitle: Int
    /**
     * For the common version this is the generated list "1" to "99", not a resource.
     */
    var divideOnePageData: Array<String> = arrayOf()
        private set
    private var qahtaniIDs: IntArray
    private var saadiIDs: IntArray
    /**
     * The id table getPageContent indexes; it refers to qahtaniIDs or saadiIDs itself, and the
     * common version reuses qahtaniIDs.
     */
    private var contResName: IntArray

    /**
     * number is the 1-based position in the title array; pageCorrector is the row's leading
     * integer.
     */
    data class IsmItem (
        var pageCorrector: Int = 0,
        var number: Int = 0,
        var ar: String = "",
        var ru: String = "",
        var trans: String = "",
    )

    init {
        /**
         * The compiler needs idBookTitle and contResName set directly in init, and a member call
         * does not count, so defaults go here; setContentVer overwrites them.
         */
        idBookTitle = R.array.qahtani_names
        divideOnePageData = ctx.resources.getStringArray(R.array.qahtani_names_divide)

        qahtaniIDs = intArrayOf(R.array.qahtani_names_content1, R.array.qahtani_names_content2, R.array.qahtani_names_content3,
            R.array.qahtani_names_content4, R.array.qahtani_names_content5, R.array.qahtani_names_content6, R.array.qahtani_names_content7,
            R.array.qahtani_names_content8, R.array.qahtani_names_content9, R.array.qahtani_names_content10, R.array.qahtani_names_content11,
            R.array.qahtani_names_content12, R.array.qahtani_names_content13, R.array.qahtani_names_content14, R.array.qahtani_names_content15,
            R.array.qahtani_names_content16, R.array.qahtani_names_content17, R.array.qahtani_names_content18, R.array.qahtani_names_content19,
            R.array.qahtani_names_content20, R.array.qahtani_names_content21, R.array.qahtani_names_content22, R.array.qahtani_names_content23,
            R.array.qahtani_names_content24, R.array.qahtani_names_content25, R.array.qahtani_names_content26, R.array.qahtani_names_content27,
            R.array.qahtani_names_content28, R.array.qahtani_names_content29, R.array.qahtani_names_content30, R.array.qahtani_names_content31,
            R.array.qahtani_names_content32, R.array.qahtani_names_content33, R.array.qahtani_names_content34, R.array.qahtani_names_content35,
            R.array.qahtani_names_content36, R.array.qahtani_names_content37, R.array.qahtani_names_content38, R.array.qahtani_names_content39,
            R.array.qahtani_names_content40, R.array.qahtani_names_content41, R.array.qahtani_names_content42, R.array.qahtani_names_content43,
            R.array.qahtani_names_content44, R.array.qahtani_names_content45, R.array.qahtani_names_content46, R.array.qahtani_names_content47,
            R.array.qahtani_names_content48, R.array.qahtani_names_content49, R.array.qahtani_names_content50, R.array.qahtani_names_content51,
            R.array.qahtani_names_content52, R.array.qahtani_names_content53, R.array.qahtani_names_content54, R.array.qahtani_names_content55,
            R.array.qahtani_names_content56, R.array.qahtani_names_content57, R.array.qahtani_names_content58, R.array.qahtani_names_content59,
            R.array.qahtani_names_content60, R.array.qahtani_names_content61, R.array.qahtani_names_content62, R.array.qahtani_names_content63,
            R.array.qahtani_names_content64, R.array.qahtani_names_content65)

        saadiIDs = intArrayOf(R.array.saadi_names_content1, R.array.saadi_names_content2, R.array.saadi_names_content3,
            R.array.saadi_names_content4, R.array.saadi_names_content5, R.array.saadi_names_content6, R.array.saadi_names_content7,
            R.array.saadi_names_content8, R.array.saadi_names_content9, R.array.saadi_names_content10, R.array.saadi_names_content11,
            R.array.saadi_names_content12, R.array.saadi_names_content13, R.array.saadi_names_content14, R.array.saadi_names_content15,
            R.array.saadi_names_content16, R.array.saadi_names_content17, R.array.saadi_names_content18, R.array.saadi_names_content19,
            R.array.saadi_names_content20, R.array.saadi_names_content21, R.array.saadi_names_content22, R.array.saadi_names_content23,
            R.array.saadi_names_content24, R.array.saadi_names_content25, R.array.saadi_names_content26, R.array.saadi_names_content27,
            R.array.saadi_names_content28, R.array.saadi_names_content29, R.array.saadi_names_content30, R.array.saadi_names_content31,
            R.array.saadi_names_content32, R.array.saadi_names_content33, R.array.saadi_names_content34, R.array.saadi_names_content35,
            R.array.saadi_names_content36, R.array.saadi_names_content37, R.array.saadi_names_content38, R.array.saadi_names_content39,
            R.array.saadi_names_content40, R.array.saadi_names_content41, R.array.saadi_names_content42, R.array.saadi_names_content43,
            R.array.saadi_names_content44, R.array.saadi_names_content45, R.array.saadi_names_content46, R.array.saadi_names_content47,
            R.array.saadi_names_content48, R.array.saadi_names_content49, R.array.saadi_names_content50, R.array.saadi_names_content51,
            R.array.saadi_names_content52, R.array.saadi_names_content53, R.array.saadi_names_content54, R.array.saadi_names_content55)

        contResName = qahtaniIDs
        /**
         * Runs last because setContentVer picks from qahtaniIDs or saadiIDs, which are only now
         * filled.
         */
        setContentVer(ctx, getVer(ctx))
    }

    companion object {

        /**
         * Builds a fresh model on each call, so the rows follow the version saved at that moment.
         */
        fun getItems(ctx: Context): List<IsmItem> {
            return IsmModel(ctx).getChapters(ctx)
        }

        private fun getPref(context: Context): SharedPreferences {
            return context.getSharedPreferences("pref_Names", Context.MODE_PRIVATE)
        }

        /**
         * Writes the file getPref reads; apply() updates the in-memory value at once, so a getVer
         * right after sees it.
         */
        fun saveVerInPref(ctx: Context, contentVer: String) {
            ctx.getSharedPreferences("pref_Names", Context.MODE_PRIVATE).edit().putString("names_ver", contentVer).apply()
        }

        /**
         * A missing key gives the common version.
         */
        fun getVer(ctx: Context): String {
            return getPref(ctx).getString("names_ver", "common_names_version") ?: "common_names_version"
        }

        /**
         * True for any stored version other than the common one.
         */
        fun isContentDescription(ctx: Context): Boolean {
            return getVer(ctx) != "common_names_version"
        }
    }

    /**
     * An empty string maps to the common version, as does any unknown value through the else
     * branch. The common version has no page-division array, so it generates one page per name.
     */
    private fun setContentVer(context: Context, contentVer: String) {
        val ver = contentVer.ifEmpty { "common_names_version" }
        if (ver == "qahtani_names_content") {
            idBookTitle = R.array.qahtani_names
            divideOnePageData = context.resources.getStringArray(R.array.qahtani_names_divide)
            contResName = qahtaniIDs
        } else if (ver == "saadi_names_content") {
            idBookTitle = R.array.saadi_names
            divideOnePageData = context.resources.getStringArray(R.array.saadi_names_divide)
            contResName = saadiIDs
        } else {
            idBookTitle = R.array.common_names
            divideOnePageData = pageStructure99()
            contResName = qahtaniIDs
        }
    }

    /**
     * Cycles Qahtani to Saadi to common to Qahtani, and an unknown stored value counts as common.
     * The toast names the new version. Saving first keeps the preferences and these fields in
     * step, since PlayName reads only the saved value.
     */
    fun switchContent(ctx: Context) {
        var ver = getVer(ctx)
        if (ver == "qahtani_names_content") {
            ver = "saadi_names_content"
            VaiToast.show(ctx, ctx.getString(R.string.menu_item_names_from_book_assadi))
        } else if (ver == "saadi_names_content") {
            ver = "common_names_version"
            VaiToast.show(ctx, ctx.getString(R.string.menu_item_names_book_common))
        } else {
            ver = "qahtani_names_content"
            VaiToast.show(ctx, ctx.getString(R.string.menu_item_names_book_qahtani))
        }
        saveVerInPref(ctx, ver)
        setContentVer(ctx, ver)
    }

    // One name a page, by its number from 1, as the books' page data give them.
    private fun pageStructure99(): Array<String> {
        // Index 0 gives "1" and index 98 gives "99".
        return Array(99) { "${it + 1}" }
    }

    /**
     * Each row splits on "@" into pageCorrector, ru, trans and ar in that order; "3@a@b@c" at
     * index 0 gives pageCorrector 3 and number 1. A row with fewer than four parts or a
     * non-integer first part throws.
     */
    fun getChapters(ctx: Context): List<IsmItem> {
        val chaptersData = ctx.resources.getStringArray(idBookTitle)
        val chaptersDataList = mutableListOf<IsmItem>()
        chaptersData.forEachIndexed { i, str ->
            val tmpData = str.split("@")
            chaptersDataList.add(IsmItem(pageCorrector = tmpData[0].toInt(), number = i + 1, ru = tmpData[1], trans = tmpData[2], ar = tmpData[3]))
        }
        return chaptersDataList
    }

    /**
     * i is 0-based: 0 to 64 for Qahtani and common, 0 to 54 for Saadi; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getPageContent(ctx: Context, i: Int): Array<String> {
        return ctx.resources.getStringArray(contResName[i])
    }
}
