/*
 * Opens the bookmarks SQLite database and, when the database file is first created, builds the
 * bookmark, tag and bookmark-to-tag tables, adds one starting tag and imports bookmarks saved in
 * shared preferences. The single instance comes from getInstance, and each read of write makes a
 * new helper and asks it for a writable database, which is what runs onCreate the first time.
 * During the import, the comment is parsed first and kept in a helper field, which the sura/ayah
 * parser then reads when it inserts the row.
 */
package ing.galgaev.quran.bookmarks

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

class DbGBookmarks(private val mCtx: Context) {
    private var mDBHelper: DBHelper? = null

    /**
     * Opening the database at version 1 creates the file and runs onCreate if it does not exist
     * yet; each access replaces mDBHelper.
     */
    val write: SQLiteDatabase
        get() {
            Log.my("База адрес GBookmarks.vai")
            mDBHelper = DBHelper(mCtx, "GBookmarks.vai", null, 1)
            val db = mDBHelper!!.writableDatabase
            return db
        }

    inner class DBHelper(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {

        /**
         * Holds the comment between the two parse methods; it is reset to empty on every entry, so
         * an entry without "&" gets an empty comment.
         */
        private var Comment: String? = null

        override fun onCreate(db: SQLiteDatabase) {

            // added_date defaults to the current time with fractional seconds (minutes then
            // "SS.SSS"), which the group builder later cuts at the last colon.
            db.execSQL(
                " create table if not exists bookmarks ("
                        + "_ID integer primary key autoincrement, "
                        + "sura integer, "
                        + "ayah integer, "
                        + "note text, "
                        + "comment text, "
                        + "added_date TIMESTAMP DEFAULT(STRFTIME('%Y-%m-%d %H:%M:%f', 'NOW'))" + ");"
            )


            db.execSQL(
                " create table if not exists tags ("
                        + "_ID integer primary key, "
                        + "name TEXT NOT NULL, "
                        + "added_date TIMESTAMP  DEFAULT(STRFTIME('%Y-%m-%d %H:%M:%f', 'NOW'))" + ");"
            )


            db.execSQL(
                " create table if not exists bookmark_tag ("
                        + "_ID integer primary key, "
                        + "bookmark_id INTEGER NOT NULL, "
                        + "tag_id INTEGER NOT NULL, "
                        + "added_date TIMESTAMP  DEFAULT(STRFTIME('%Y-%m-%d %H:%M:%f', 'NOW'))" + ");"
            )

            // Stops the same tag from being linked to the same bookmark twice; inserting a
            // duplicate pair fails.
            db.execSQL("create unique index if not exists bookmark_tag_index on bookmark_tag(bookmark_id,tag_id);")

            // This is the first row of an empty table, so SQLite gives it id 1.
            addFirstTag(db, mCtx.getString(R.string.press_and_hold))

            Log.my("База СОЗДАНИЕ")
            // The import runs only inside onCreate, so an existing database never imports
            // preferences again.
            copyOldBookmarks(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            Log.my("База ОБНОВЛЕНИЕ")
        }

        // Переносит закладки, сохранённые в SharedPreferences, в базу
        private fun copyOldBookmarks(database: SQLiteDatabase) {
            val rezArray = ArrayList<String>()
            val pref = mCtx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            // The count is stored under "Stars_size" and the entries under "Star_0" to
            // "Star_{count-1}"; a count of zero imports nothing.
            val Stars_size = pref.getInt("Stars_size", 0)
            for (i in 0 until Stars_size) {
                val value = pref.getString("Star_" + i, null)
                rezArray.add(value!!)
            }
            for (str in rezArray) {
                str_suraNum_z_ayaIndex_COMMENT(database, str)
            }
        }

        // Формат строки: "сура,аят&комментарий" (комментарий необязателен)
        fun str_suraNum_z_ayaIndex_COMMENT(db: SQLiteDatabase, sura_z_aya_comment: String) {
            // Example: "2,254&read daily" gives the comment "read daily" and passes "2,254" on.
            Comment = ""
            val posZAPT = sura_z_aya_comment.indexOf("&")
            if (posZAPT != -1) {
                Comment = sura_z_aya_comment.substring(posZAPT+1 , sura_z_aya_comment.length)
                str_suraNum_z_ayaIndex(db, sura_z_aya_comment.substring(0, posZAPT))
            } else
                str_suraNum_z_ayaIndex(db, sura_z_aya_comment)
        }

        fun str_suraNum_z_ayaIndex(db: SQLiteDatabase, sura_z_aya: String) {
            val posDVOET = sura_z_aya.indexOf(",")
            // With no comma, indexOf returns -1 and substring throws; text that is not a number
            // makes toInt throw.
            val sura = sura_z_aya.substring(0, posDVOET).toInt()
            // Example: "2,254" gives sura 2 and ayah 255, because the number after the comma is
            // stored plus one.
            val aya = sura_z_aya.substring(posDVOET + 1, sura_z_aya.length).toInt() + 1

            val cv = ContentValues()
            cv.put("sura", sura)
            cv.put("ayah", aya)
            cv.put("comment", Comment)
            // note stays null and added_date takes its default.
            db.insert("bookmarks", null, cv)
        }

    }//END DBHelper

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    fun addFirstTag(db: SQLiteDatabase, nameI: String?): Long {
        val cv = ContentValues()
        cv.put("name", nameI)
        return db.insert("tags", null, cv)
    }

    companion object {

        private var sInstance: DbGBookmarks? = null

        /**
         * Keeps the application context, so the shared instance does not hold an Activity.
         */
        fun getInstance(context: Context): DbGBookmarks {
            if (sInstance == null) {
                sInstance = DbGBookmarks(context.applicationContext)
            }
            return sInstance!!
        }
    }
}
