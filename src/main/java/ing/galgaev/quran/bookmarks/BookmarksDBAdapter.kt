package ing.galgaev.quran.bookmarks

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.GroupStarObj
import ing.galgaev.quran.objects.StarsGroup

/**
 * Reads and writes the bookmarks, tags and bookmark_tag tables. A bookmark can belong to several
 * tags through rows of bookmark_tag.
 */
class BookmarksDBAdapter(context: Context)
{
    /** БД Закладок приложения Коран  */
    private val mDb: SQLiteDatabase = DbGBookmarks.getInstance(context).write

    private val ctx: Context

    init
    {
        // Kept for the Toast in removeOneBookmarkFromOneGroup.
        ctx = context
    }

    fun closeDB()
    {
        // Any later call on this adapter runs against a closed database and throws
        // IllegalStateException.
        mDb.close()
    }

    fun addRukia()
    {
        // addTag inserts a new row every time and does not look for an existing RUKIA_TAG.
        val tagId = addTag("RUKIA_TAG")

        addFirstStar(mDb, tagId, 1, 1, 7, "")
        addFirstStar(mDb, tagId, 2, 1, 5, "")
        addFirstStar(mDb, tagId, 2, 255, 257, "")
        addFirstStar(mDb, tagId, 2, 284, 286, "")
        addFirstStar(mDb, tagId, 36, 1, 83, "")
        addFirstStar(mDb, tagId, 55, 1, 78, "")
        addFirstStar(mDb, tagId, 56, 1, 96, "")
        addFirstStar(mDb, tagId, 109, 1, 6, "")
        addFirstStar(mDb, tagId, 112, 1, 4, "")
        addFirstStar(mDb, tagId, 113, 1, 5, "")
        addFirstStar(mDb, tagId, 114, 1, 6, "")
    }

    fun addDuas()
    {
        val sDuaTag = "DUA_TAG"
        // Like addRukia, each call adds another DUA_TAG row and a new set of links to it.
        val iDuaTagId = addTag(sDuaTag)


        addFirstStar(mDb, iDuaTagId, 1, 1, 7, "")
        addFirstStar(mDb, iDuaTagId, 2, 67, 67, "")
        addFirstStar(mDb, iDuaTagId, 2, 126, 128, "")
        addFirstStar(mDb, iDuaTagId, 2, 201, 201, "")
        addFirstStar(mDb, iDuaTagId, 2, 250, 250, "")
        addFirstStar(mDb, iDuaTagId, 2, 285, 286, "")
        addFirstStar(mDb, iDuaTagId, 3, 8, 9, "")
        addFirstStar(mDb, iDuaTagId, 3, 16, 16, "")
        addFirstStar(mDb, iDuaTagId, 3, 38, 38, "")
        addFirstStar(mDb, iDuaTagId, 3, 53, 53, "")
        addFirstStar(mDb, iDuaTagId, 3, 147, 147, "")
        addFirstStar(mDb, iDuaTagId, 3, 191, 194, "")
        addFirstStar(mDb, iDuaTagId, 4, 75, 75, "")
        addFirstStar(mDb, iDuaTagId, 5, 25, 25, "")
        addFirstStar(mDb, iDuaTagId, 5, 83, 84, "")
        addFirstStar(mDb, iDuaTagId, 5, 114, 114, "")
        addFirstStar(mDb, iDuaTagId, 7, 23, 23, "")
        addFirstStar(mDb, iDuaTagId, 7, 47, 47, "")
        addFirstStar(mDb, iDuaTagId, 7, 89, 89, "")
        addFirstStar(mDb, iDuaTagId, 7, 126, 126, "")
        addFirstStar(mDb, iDuaTagId, 7, 151, 151, "")
        addFirstStar(mDb, iDuaTagId, 7, 155, 156, "")
        addFirstStar(mDb, iDuaTagId, 7, 189, 189, "")
        addFirstStar(mDb, iDuaTagId, 10, 22, 22, "")
        addFirstStar(mDb, iDuaTagId, 10, 85, 86, "")
        addFirstStar(mDb, iDuaTagId, 10, 88, 88, "")
        addFirstStar(mDb, iDuaTagId, 11, 41, 41, "")
        addFirstStar(mDb, iDuaTagId, 11, 47, 47, "")
        addFirstStar(mDb, iDuaTagId, 12, 23, 23, "")
        addFirstStar(mDb, iDuaTagId, 12, 33, 33, "")
        addFirstStar(mDb, iDuaTagId, 12, 101, 101, "")
        addFirstStar(mDb, iDuaTagId, 14, 35, 35, "")
        addFirstStar(mDb, iDuaTagId, 14, 40, 41, "")
        addFirstStar(mDb, iDuaTagId, 17, 24, 24, "")
        addFirstStar(mDb, iDuaTagId, 17, 80, 80, "")
        addFirstStar(mDb, iDuaTagId, 18, 10, 10, "")
        addFirstStar(mDb, iDuaTagId, 19, 4, 6, "")
        addFirstStar(mDb, iDuaTagId, 19, 18, 18, "")
        addFirstStar(mDb, iDuaTagId, 20, 25, 28, "")
        addFirstStar(mDb, iDuaTagId, 20, 114, 114, "")
        addFirstStar(mDb, iDuaTagId, 21, 83, 83, "")
        addFirstStar(mDb, iDuaTagId, 21, 87, 87, "")
        addFirstStar(mDb, iDuaTagId, 21, 89, 89, "")
        addFirstStar(mDb, iDuaTagId, 21, 112, 112, "")
        addFirstStar(mDb, iDuaTagId, 23, 26, 26, "")
        addFirstStar(mDb, iDuaTagId, 23, 29, 29, "")
        addFirstStar(mDb, iDuaTagId, 23, 94, 94, "")
        addFirstStar(mDb, iDuaTagId, 23, 97, 98, "")
        addFirstStar(mDb, iDuaTagId, 23, 109, 109, "")
        addFirstStar(mDb, iDuaTagId, 23, 118, 118, "")
        addFirstStar(mDb, iDuaTagId, 25, 65, 65, "")
        addFirstStar(mDb, iDuaTagId, 25, 74, 74, "")
        addFirstStar(mDb, iDuaTagId, 26, 83, 89, "")
        addFirstStar(mDb, iDuaTagId, 26, 117, 118, "")
        addFirstStar(mDb, iDuaTagId, 26, 169, 169, "")
        addFirstStar(mDb, iDuaTagId, 27, 19, 19, "")
        addFirstStar(mDb, iDuaTagId, 27, 44, 44, "")
        addFirstStar(mDb, iDuaTagId, 28, 16, 17, "")
        addFirstStar(mDb, iDuaTagId, 28, 21, 21, "")
        addFirstStar(mDb, iDuaTagId, 28, 24, 24, "")
        addFirstStar(mDb, iDuaTagId, 29, 30, 30, "")
        addFirstStar(mDb, iDuaTagId, 37, 100, 100, "")
        addFirstStar(mDb, iDuaTagId, 38, 35, 35, "")
        addFirstStar(mDb, iDuaTagId, 38, 41, 41, "")
        addFirstStar(mDb, iDuaTagId, 40, 7, 9, "")
        addFirstStar(mDb, iDuaTagId, 40, 27, 27, "")
        addFirstStar(mDb, iDuaTagId, 40, 44, 44, "")
        addFirstStar(mDb, iDuaTagId, 46, 15, 15, "")
        addFirstStar(mDb, iDuaTagId, 54, 10, 10, "")
        addFirstStar(mDb, iDuaTagId, 59, 10, 10, "")
        addFirstStar(mDb, iDuaTagId, 60, 4, 4, "")
        addFirstStar(mDb, iDuaTagId, 66, 8, 8, "")
        addFirstStar(mDb, iDuaTagId, 66, 11, 11, "")
        addFirstStar(mDb, iDuaTagId, 71, 26, 26, "")
        addFirstStar(mDb, iDuaTagId, 71, 28, 28, "")
    }

    /**
     * Add ayahs ayha_ot..ayha_do of sura to tag, creating missing bookmarks
     *
     * @param database
     * @param tagId
     * @param sura
     * @param ayha_ot
     * @param ayha_do
     * @param comment
     */
    private fun addFirstStar(database: SQLiteDatabase, tagId: Long, sura: Int, ayha_ot: Int, ayha_do: Int, comment: String)
    {
        var bookmarkID: Int

        // A reversed range adds nothing. For example, 2, 255, 257 adds ayahs 255, 256 and 257.
        if (ayha_ot > ayha_do) return

        for (AYAH in ayha_ot..ayha_do)
        {
            bookmarkID = getBookmarkID(sura, AYAH)
            // getBookmarkID returns -1 when absent, so a new bookmark row is created with the
            // given comment before it is linked.
            if (bookmarkID <= 0)
            {
                // this bookmark is absent! before add bookmark & star
                var cv = ContentValues()
                cv.put("sura", sura)
                cv.put("ayah", AYAH)
                cv.put("comment", comment)
                bookmarkID = mDb.insert("bookmarks", null, cv).toInt()
            }

            // add star to this bookmark
            var cv = ContentValues()
            cv.put("bookmark_id", bookmarkID)
            cv.put("tag_id", tagId)
            // Links go through the database argument while bookmarks go through mDb; every caller
            // shown passes mDb.
            database.insert("bookmark_tag", null, cv)
        }

    }

    /**
     * Добавляет/меняет комментарий к закладке
     * @param sura - номер суры
     * @param ayah - номер аята
     * @param cont - комментарий, контент
     */
    fun addBookmarkComment(sura: Int, ayah: Int, cont: String?): Int
    {
        Log.my("Добавить Закладку с комментарием")

        var bookmarkID = getBookmarkID(sura, ayah)

        val cv = ContentValues()
        cv.put("sura", sura)
        cv.put("ayah", ayah)
        cv.put("comment", cont)

        // Updates the existing row or inserts a new one. The returned id is -1 if the insert
        // fails. A null cont stores NULL in comment.
        if (bookmarkID <= 0)
            bookmarkID = mDb.insert("bookmarks", null, cv).toInt()
        else
            mDb.update("bookmarks", cv, "_ID = ?", arrayOf(bookmarkID.toString()))

        return bookmarkID
    }

    /**
     * Добавить несколько закладок за раз - 1 сура
     *
     * @param tagList - список Групп(tag) (GroupStarObj), в выделенные из них добавляются закладки;
     * пустой список - закладки попадают в группу NO_TAG
     *
     * @param sura     - сура в которой выделяем закладки, звезды
     * @param ayah_ot  - аят от
     * @param ayah_do  - аят до
     */
    fun addRangeBookmarks(tagList: ArrayList<*>, sura: Int, ayah_ot: Int, ayah_do: Int)
    {
        Log.my("Добавить несколько закладок 1суры сразу")
        var bookmarkID: Int

        // смотрим перебираем ШТук от-до
        for (AYAH in ayah_ot..ayah_do)
        {
            bookmarkID = getBookmarkID(sura, AYAH)

            // Закладки нет, значит её создаём
            if (bookmarkID <= 0)
            {

                // this bookmark is absent! before add Bookmark & Star
                val cv = ContentValues()
                cv.put("sura", sura)
                cv.put("ayah", AYAH)
                cv.put("comment", "")

                bookmarkID = mDb.insert("bookmarks", null, cv).toInt()
            }

            // With no tags at all, the bookmark goes to NO_TAG. A non-empty list with nothing
            // selected leaves the bookmark unlinked.
            val isInmTags = !tagList.isEmpty()
            if (isInmTags)
            {
                val lenTagArray = tagList.size
                for (gr in 0 until lenTagArray)
                {
                    // Every element must be a GroupStarObj, or the cast throws ClassCastException.
                    if ((tagList[gr] as GroupStarObj).isSelected)
                        includeInGroup(bookmarkID.toLong(), (tagList[gr] as GroupStarObj).id.toLong())
                }
            }
            // В группе NO_TAG
            else
                this.includeInNoGroup(bookmarkID.toLong())

            if (AYAH == ayah_do)
                break

        }
    }

    /**
     * Retun| comment for /sura, ayah|
     * @param sura sura
     * @param ayah ayah number
     * @return comment of bookmark, or empty string if bookmark not found
     */
    fun getBookmarkComment(sura: Int, ayah: Int): String
    {
        val bookmark_container = arrayOf("comment")
        val selectionCond = "sura = " + sura + " AND ayah = " + ayah

        var cursor: Cursor? = null
        var comment = ""
        try
        {
            cursor = mDb.query("bookmarks", bookmark_container, selectionCond, null, null, null, null)
            // With no matching row, the empty string set above is returned.
            if (cursor != null && cursor.moveToFirst())
            {
                comment = cursor.getString(0) ?: ""
            }
        } finally
        {
            cursor?.close()
        }
        return comment
    }

    /**
     * Включить закладку в группу
     */
    fun includeInGroup(bookmarkId: Long, tagId: Long): Long
    {
        Log.my("Добавляем Закладку в Группу(Тэг)")

        val cv = ContentValues()
        cv.put("bookmark_id", bookmarkId)
        cv.put("tag_id", tagId)

        return mDb.insert("bookmark_tag", null, cv)
    }


    /**
     * Убрать закладку из Группы, убрать Одну Закладку
     *
     * @param sura   - ID закладки, которую убираем
     * @param tag_id - идентификатор тэга/дерева
     *
     * @return
     * -1 - закладка была только в этой группе и удалена целиком
     * 0 - закладка убрана только из этой группы
     */
    fun removeOneBookmarkFromOneGroup(sura: Int, tag_id: Int): Int
    {
        var result = 0
        Log.my("Убираем одну Закладку $sura из определенной Группы(Тэг) $tag_id")

        val selectionArgs = arrayOf(sura.toString(), tag_id.toString())          // to remove tag on TagsTable

        // The value passed as sura is used as the bookmark _ID here and in both deletes below, not
        // as a sura number.
        val tagsId_arry = getOneBookmarkTags(sura)
        Log.my("В скольких группах эта закладка  " + tagsId_arry.size)

        // Закладка не более чем в одной группе
        if (tagsId_arry.size <= 1)
        {
            mDb.delete("bookmarks", "_ID = " + sura, null)

            // this bookmark have 1 match, only in this tag
            Toast.makeText(ctx, ctx.getString(R.string.ayah_deleted_from_bookmark), Toast.LENGTH_SHORT).show()

            result = -1
        }

        // The link row is deleted in both branches, so this runs even after the bookmark row is
        // gone.
        mDb.delete("bookmark_tag", "bookmark_id = ? AND tag_id = ?", selectionArgs)

        return result
    }

    /**
     * Удалить группу(тэг) и все ссылки ис неё на звезды
     * 1/удаляем группу(тэг)
     * 2/удаляем все её возможные "дети-Звезды"
     * 3/убираем ссылки ис удалёной группы
     * @param grup
     */
    fun removeOneTagAndAllChilds(grup: StarsGroup)
    {
        Log.my("Убираем одну Группу и все закладки")

        val grup_id = grup.id
        val grupArray = arrayOf(grup_id.toString())
        var bookmarkID: Int
        mDb.delete("tags", "_ID = ? ", grupArray)    // 1/удаляем группу(тэг)

        // если у нас тут есть дети(закладки) удалить их
        val some_star_group = grup.childs
        var size = some_star_group.size
        for (i in 0 until size)
        {
            bookmarkID = some_star_group[i].id
            val tagsId_arry = getOneBookmarkTags(bookmarkID)

            Log.my("В скольких группах эта закладка - " + tagsId_arry.size)

            // Counting happens before the bookmark_tag rows of this group are deleted, so a count
            // of exactly 1 means the only link is to the group being removed. Bookmarks with more
            // links stay, and so do bookmarks with no link at all.
            if (tagsId_arry.size == 1)                                     // 2/удаляем все её возможные "дети-Звезды"
                mDb.delete("bookmarks", "_ID= " + bookmarkID, null)
        }
        // 3/убираем ссылки ис удалёной группы
        mDb.delete("bookmark_tag", "tag_id = ? ", grupArray)
    }


    /**
     * Return id otf FIRST founded bookmark/star in bookmark_table
     *
     * @param sura sura
     * @param ayah ayah number
     * @return ID of requested bookmark, if -1 - thts not exist in database!
     */
    fun getBookmarkID(sura: Int, ayah: Int): Int
    {

        val bookmark_container = arrayOf("_ID")
        val selectionCond = "sura = " + sura + " AND ayah = " + ayah

        var cursor: Cursor? = null
        var bookmarkID = -1
        try
        {
            cursor = mDb.query("bookmarks", bookmark_container, selectionCond, null, null, null, null)
            // Only the first matching row is read. The result stays -1 when nothing matches.
            if (cursor != null && cursor.moveToFirst())
            {
                bookmarkID = cursor.getInt(0)
            }
        } finally
        {
            cursor?.close()
        }
        return bookmarkID

    }

    /** @param bookmarkId
     * @return IDs of Groups(Tags) containing current bookmark
     */
    fun getOneBookmarkTags(bookmarkId: Int): List<Int>
    {

        // Return: ID g/ тэга[]

        val tags_container = arrayOf("tag_id")
        val selectionCond = "bookmark_id = " + bookmarkId
        val tags_list = ArrayList<Int>()

        var cursor: Cursor? = null
        try
        {
            // Ascending tag_id order makes the list order stable across calls.
            cursor = mDb.query("bookmark_tag", tags_container, selectionCond, null, null, null, "tag_id ASC")

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // store current bookmark in array
                    tags_list.add(cursor.getInt(0))
                }
            }
        } finally
        {
            cursor?.close()
        }
        Log.my("Эта закладка в  " + tags_list.size + " группах")
        return tags_list
    }

    fun includeInNoGroup(bookmarkId: Long)
    {
        // NO_TAG chech, if abcent - add 'NO_TAG'
        // add this STAR to NO_TAG
        val no_tag_id = get_Group_ID_by_name("NO_TAG")
        // NO_TAG is created on first use, so later calls find it by name.
        val INCLUDE_IN_NO_TAG_POSITION = if (no_tag_id == -1) addTag("NO_TAG") else no_tag_id.toLong()
        // include in 'NoTAG' group
        includeInGroup(bookmarkId, INCLUDE_IN_NO_TAG_POSITION)
    }

    /**
     * Get Group/Tag id, by Name of Group
     * @param tagName    name of Tag
     * @return ID of current g Tag, or -1 if not found
     */
    fun get_Group_ID_by_name(tagName: String): Int
    {
        val verseContract = arrayOf("_ID")
        val selectionCond = "name= ?"

        var cursor: Cursor? = null
        var tagId = -1
        try
        {
            // The name is bound as a query argument. If names repeat, only the first match is
            // returned.
            cursor = mDb.query("tags", verseContract, selectionCond, arrayOf(tagName), null, null, null)
            if (cursor != null && cursor.moveToFirst())
            {
                tagId = cursor.getInt(0)
            }
        } finally
        {
            cursor?.close()
        }
        return tagId
    }

    /**
     * Get All bookmarks of one g, by sort_position
     * @param sortPosition : 0 - added date Asc, 3 - ayah Asc, 4 - just with comment,
     * 5 - added date Desc, 6 - sura Desc, 7 - ayah Desc, other - sura Asc, ayah Asc
     * @return list of 'sort_position' sorted bookmarks of current Group(tags table)
     */
    fun getOneTagAllBookmarks(tagId: Int, sortPosition: Int): List<BookmarkObj>
    {

        // sorted by 'sura' by default
        var selectionCond = "tag_id = " + tagId
        var sortOrder = "sura ASC, ayah ASC"

        when (sortPosition)
        {
            0 -> sortOrder = "bookmark_tag.added_date ASC"    // ADDED_DATE (HIDDEN)
            // With ayah alone, equal ayah numbers from different suras come in no set order.
            3 ->                                // AYAH Asc
                sortOrder = "ayah ASC"
            6 ->                                // SURA Desc
                sortOrder = "sura DESC, ayah DESC"
            7 ->                                // AYAH Desc
                sortOrder = "ayah DESC"
            // This keeps the default sort of sura ASC, ayah ASC. A NULL comment also fails "!= ''"
            // in SQL, so those bookmarks are left out too.
            4 ->                                // ONLY with comments
                selectionCond = ("tag_id = " + tagId
                        + " AND comment != ''")
            1 ->                                        // DEF: SURA Asc -> AYAH ASC
                sortOrder = "sura ASC, ayah ASC"
            5 ->                                        // ADDED_DATE (visible)
                sortOrder = "bookmark_tag.added_date DESC"
            // Position 2, and any value not listed, keeps the default sura ASC, ayah ASC.
            2 -> {
            }
        }

        val verseContract = arrayOf(
                "bookmark_tag.bookmark_id",     // from bookmarks_tags
                "bookmarks.sura",                    // from bookmarks
                "bookmarks.ayah",
                "bookmarks.note",
                "bookmarks.comment",
                "bookmark_tag.added_date"
        )

        val BookmarksMap = ArrayList<BookmarkObj>()        // array to retunt value
        var cursor: Cursor? = null
        try
        {
            // tag_id exists only in bookmark_tag and comment only in bookmarks, so both can stay
            // unqualified in selectionCond.
            cursor = mDb.query("bookmark_tag LEFT JOIN bookmarks ON bookmark_tag.bookmark_id = bookmarks._ID", verseContract, selectionCond, null, null, null, sortOrder)
            if (cursor != null)
            {

                while (cursor.moveToNext())
                {

                    val bookmarkId = cursor.getInt(0)

                    // store current bookmark in array
                    val _id = bookmarkId                // 0

                    val sura = cursor.getInt(1)         // 1
                    // skip links whose bookmark is missing in bookmarks table
                    if (sura == 0) continue

                    val ayah = cursor.getInt(2)                    // 2

                    var note: String? = cursor.getString(3)        // 3
                    if (note == null) note = ""

                    var comment: String? = cursor.getString(4)    // 4
                    if (comment == null) comment = ""

                    var added_date: String? = cursor.getString(5)        // 5
                    // An empty string is passed on purpose, so BookmarkObj's default of the
                    // current time is not used for rows without a date.
                    if (added_date == null) added_date = ""
                    val entry = BookmarkObj(_id, sura, ayah, note, comment, added_date)

                    BookmarksMap.add(entry)
                }
            }
        } finally
        {
            cursor?.close()
        }

        return BookmarksMap
    }

    /**
     * @return list of bookmarks - 2 (key) values: sura + "," + ayah
     */
    val allBookmarksForWidjet: List<String>
        get()
    {
        val verseContract = arrayOf(
                "sura",                    // from bookmarks
                "ayah"
        )

        val BookmarksMap = ArrayList<String>()                // array to retunt value
        var cursor: Cursor? = null
        try
        {
            cursor = mDb.query(
                    "bookmarks",
                    verseContract,
                    null,
                    null,
                    null,
                    null,
                    null
            )

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // store current bookmark in array
                    val entry = cursor.getInt(0).toString() + "," + cursor.getInt(1)

                    BookmarksMap.add(entry)
                }
            }
        } finally
        {
            cursor?.close()
        }
        Log.my("getAllBookmarksForWidjet()size() " + BookmarksMap.size)

        return BookmarksMap
    }

    val tagsSpinner: List<Tag>
        get()
        {
            // Position 2 is not listed in getTags, so it falls back to name ASC. The built-in tags
            // are left out of the spinner.
            val tags = getTags(2, true)
            return tags
        }

    fun getTags(sort_position: Int): ArrayList<Tag>
    {
        return getTags(sort_position, false)
    }

    /**
     * Return all records of tags table:
     *
     *
     * _id = [ 0] - postion in array
     * name = [1] -
     * added_date = [2] -
     *
     * @param sort_position  0 - date asc, 5 - date desc, 6 - name desc, other - name asc
     * @param skip_tags_used skip ::: no_tag, rukiakTag, duaTag, qPagesTag
     */
    fun getTags(sort_position: Int, skip_tags_used: Boolean): ArrayList<Tag>
    {
        // sort_position switch
        var sortOrder = ""
        when (sort_position)
        {
            0 ->                // 0 - Date Asc
                sortOrder = "added_date ASC"
            1 ->                    // 1 - Name Asc
                sortOrder = "name ASC"
            5 ->                // 5 - Date Desc
                sortOrder = "added_date DESC"
            6 ->                // 6 - Name Desc
                sortOrder = "name DESC"
            else ->                    // def - by name asc
                sortOrder = "name ASC"
        }

        val tagList = ArrayList<Tag>()
        var cursor: Cursor? = null
        try
        {
            cursor = mDb.query("tags", null, null, null, null, null, sortOrder)

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // The projection is null, so reading by index assumes that _ID and name are
                    // the first two columns of tags.
                    val id = cursor.getInt(0)
                    val name = cursor.getString(1)

                    // These are the built-in group names. NO_TAG, RUKIA_TAG and DUA_TAG are
                    // created in this class.
                    if (skip_tags_used && (name == "NO_TAG" || name == "RUKIA_TAG" || name == "DUA_TAG" || name == "Q_PICZ_PAGE_TAG"))
                        continue

                    // A tag row whose name is NULL throws NullPointerException here.
                    val tag = Tag(id, name!!)
                    tagList.add(tag)
                }
            }
        } finally
        {
            cursor?.close()
        }
        return tagList
    }

    /**
     * Add new Tag
     * @param tag_name - name of Tag
     * @return  id of new added Tag
     */
    fun addTag(tag_name: String?): Long
    {
        val cv = ContentValues()
        cv.put("name", tag_name)

        // SQLiteDatabase.insert returns -1 on failure, and callers here use that value as a tag id
        // without checking it.
        return mDb.insert("tags", null, cv)
    }

    /**
     * Update current Tag
     *
     * @param tag_id   - Current Tag ID in Tags_Table
     * @param tag_name - name of Tag
     * @return true if exactly one row was updated
     */
    fun updateTag(tag_id: Int, tag_name: String?): Boolean
    {
        val cv = ContentValues()
        cv.put("_ID", tag_id)
        cv.put("name", tag_name)
        // Returns true only when exactly one row changed. The _ID value written is the same as the
        // one selected.
        return 1 == mDb.update("tags", cv, "_ID="
                + tag_id, null)
    }

    companion object
}
