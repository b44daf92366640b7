package ing.galgaev.quran.bookmarks

/**
 * Class - object
 * represent 1 Bookmark -> sura <- -> ayah
 */
class BookmarkObj
/**
 * @param id            - int,  bookmarks_table _id
 * @param sura          - int,  sura
 * @param ayah          - int,  ayah
 * @param note          - String note
 * @param comment       - String comment
 * @param timestamp     - String timestamp
 * @param tags          - not stored
 */
(
        val id: Int, val sura: Int = 0, val ayah: Int = 0, val note: String = "", val comment: String = "", val timestamp: String = System.currentTimeMillis().toString(), tags: List<*> = emptyList<Any>())
