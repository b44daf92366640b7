/*
 * Turns tags and bookmarks from BookmarksDBAdapter into lists of StarsGroup, each holding
 * StarsChild rows for display, plus separate groups for page bookmarks from the two page-reading
 * modes. makeGroupsFromDB first stores the sorting type in a field, and makeOneGroupByTag reads
 * that field when it loads each tag's bookmarks, so the field must be set before any group is
 * built. Known tag names are shown with localized titles, and the "NO_TAG" group is left out when
 * it has no bookmarks. Children of page groups use id -1000 instead of a bookmark row id.
 */
package ing.galgaev.quran.bookmarks

import android.content.Context
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup

class MakeBookmarkGroupsArray(private val ctx: Context, private val dbBookmarksAdapter: BookmarksDBAdapter) {

    private val resInst: KoranResInst = KoranResInst.getInstance(ctx)

    /**
     * Set by makeGroupsFromDB and read by makeOneGroupByTag.
     */
    private var sortingType = 0

    fun makeGroupsFromDB(sortingType: Int): ArrayList<StarsGroup> {
        return makeGroupsFromDB(sortingType, false)
    }

    /**
     * The public overload passes false; when true, an extra tag with id -1000 is added and its
     * group is loaded through the same tag query.
     */
    private fun makeGroupsFromDB(sortingType: Int, addPiczPage: Boolean): ArrayList<StarsGroup> {
        this.sortingType = sortingType
        val rezultatSpisokGroupov = ArrayList<StarsGroup>()

        // Массив тегов из БД
        var tags = dbBookmarksAdapter.getTags(sortingType)
        if (addPiczPage)
            tags.add(Tag(-1000, "Q_PICZ_PAGE_TAG"))

        // проходим по списку
        for (tag in tags) {
            // The NO_TAG group is built once to test for emptiness and again below to be added, so
            // a non-empty one is queried twice.
            if (tag.name == "NO_TAG") { // проверка на пустоту
                val groupNoTag = makeOneGroupByTag(tag)
                if (groupNoTag.childs.isEmpty())
                    continue
            }
            rezultatSpisokGroupov.add(makeOneGroupByTag(tag)) // бежим по массиву тегов
        }
        return rezultatSpisokGroupov
    }


    /**
     * Each saved page string is turned into an Int; the label shows UtilsQPage.reverseNumPager of
     * that number, while pageNum keeps the unchanged number.
     */
    fun makeGroupsPiczPage(): StarsGroup {
        val rezGroup = StarsGroup()
        rezGroup.origName = "Q_PICZ_PAGE_TAG"
        rezGroup.name = ctx.getString(R.string.quran_mode_page)

        val zakladki = QPaperPage.loadPageBookmark(ctx)

        val oneGroupChilds = ArrayList<StarsChild>()
        for (pageKorana in zakladki) {
            val str = StarsChild()
            val pageKoranaNumPDF = pageKorana.toInt()
            str.id = -1000
            str.perevod = ctx.getString(R.string.page_short) + " " + UtilsQPage.reverseNumPager(pageKorana.toInt())
            str.timestamp = ""
            str.pageNum = pageKoranaNumPDF
            oneGroupChilds.add(str)
        }
        rezGroup.setSpisokChildov(oneGroupChilds)
        return rezGroup
    }


    /**
     * Same as the picture-page group, but the label shows the page number unchanged.
     */
    fun makeGroupsTxtPages(): StarsGroup {
        val rezGroup = StarsGroup()
        rezGroup.origName = "Q_TXT_PAGE_TAG"
        rezGroup.name = ctx.getString(R.string.quran_mode_page_txt)

        val zakladki = QTextPage.loadPageBookmark(ctx)

        val oneGroupChilds = ArrayList<StarsChild>()
        for (pageKorana in zakladki) {
            val str = StarsChild()
            val pageKoranaNumPDF = pageKorana.toInt()
            str.id = -1000
            str.perevod = ctx.getString(R.string.page_short) + " " + pageKoranaNumPDF
            str.timestamp = ""
            str.pageNum = pageKoranaNumPDF
            oneGroupChilds.add(str)
        }
        rezGroup.setSpisokChildov(oneGroupChilds)
        return rezGroup
    }


    // возвратить группу построенную по одной записи из таблицы групп
    private fun makeOneGroupByTag(tag: Tag): StarsGroup {
        val rezGroup = StarsGroup()
        rezGroup.origName = tag.name // оригинальное название группы из БД

        // origName keeps the database name for reserved tags, while name gets the localized title;
        // any other tag shows its own name.
        rezGroup.name = when (tag.name) {
            "NO_TAG" -> ctx.getString(R.string.stars_group_no)
            "DUA_TAG" -> ctx.getString(R.string.stars_group_dua)
            "RUKIA_TAG" -> {
                rezGroup.origName = "RUKIA_TAG"
                ctx.getString(R.string.stars_group_rukia)
            }
            "Q_PICZ_PAGE_TAG" -> ctx.getString(R.string.page)
            else -> tag.name
        }

        rezGroup.id = tag.id
        val oneGroupChilds = ArrayList<StarsChild>()
        val allBookmarksByTipGroupa = dbBookmarksAdapter.getOneTagAllBookmarks(tag.id, this.sortingType)
        for (bookmarkObj in allBookmarksByTipGroupa) {
            val str = StarsChild()
            str.id = bookmarkObj.id
            str.suraNum = bookmarkObj.sura
            str.ayaNum = bookmarkObj.ayah
            str.note = bookmarkObj.note
            str.comment = bookmarkObj.comment
            val timestamp = bookmarkObj.timestamp
            // Cuts at the last colon to drop seconds, e.g. a time ending "12:30:05.250" becomes
            // "12:30"; a timestamp with no colon makes substring throw.
            val short_timestamp = timestamp.substring(0, timestamp.lastIndexOf(":"))
            str.timestamp = short_timestamp

            // Sura titles are indexed from zero, so sura 2 uses index 1, giving e.g. "<title>  (2
            // : 255) <comment>".
            str.perevod = resInst.sursTitlesTransliteration[bookmarkObj.sura - 1] + "  (" + bookmarkObj.sura + " : " + bookmarkObj.ayah + ") " + bookmarkObj.comment

            oneGroupChilds.add(str)
        }
        rezGroup.setSpisokChildov(oneGroupChilds)
        return rezGroup
    }

}
