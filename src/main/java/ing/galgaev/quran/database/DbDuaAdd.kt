/*
 * Stores duas added by the user in dua_table of an SQLite database named user_dua in the app's
 * default database directory. Construction opens both handles at once, which creates the table on
 * first run. It hands them to the query and update managers returned by query() and update().
 * saveDua inserts a row and removeDua deletes by dua_time_stamp.
 */
package ing.galgaev.quran.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ModelDua

class DbDuaAdd(
    context: Context?
) : SQLiteOpenHelper(
    context, "user_dua", null, 1
) {

    private val queryManager: DbDuaAddQueryManager
    private val updateManager: DbDuaAddUpdateManager

    init {
        queryManager = DbDuaAddQueryManager(readableDatabase)
        updateManager = DbDuaAddUpdateManager(writableDatabase)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE dua_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT NOT NULL, "
                    + "translit TEXT NOT NULL, "
                    + "arabic TEXT NOT NULL, "
                    + "transliteration TEXT NOT NULL, "
                    + "comment TEXT NOT NULL, "
                    + "date LONG, "
                    + "color INTEGER, "
                    + "dua_status INTEGER, "
                    + "dua_time_stamp LONG);"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drops and recreates the table, so every saved dua is lost on a version change.
        db.execSQL("DROP TABLE dua_table")
        onCreate(db)
    }

    // добавление нового дуа в базу
    fun saveDua(dua: ModelDua) {
        // title, translit, arabic, transliteration and comment are NOT NULL; if any of these
        // fields is null the insert fails, SQLiteDatabase.insert returns -1, and that -1 is what
        // gets logged. Note that translit receives dua.perevod and color receives dua.priority.
        val cv = ContentValues()
        cv.put("title", dua.title)
        cv.put("arabic", dua.arabic)
        cv.put("translit", dua.perevod)
        cv.put("transliteration", dua.transliteration)
        cv.put("comment", dua.comment)
        cv.put("date", dua.date)
        cv.put("color", dua.priority)
        cv.put("dua_status", dua.status)
        cv.put("dua_time_stamp", dua.timeStamp)
        Log.my(" - TimeStamp()" + dua.timeStamp)
        val id = writableDatabase.insert("dua_table", null, cv)
        Log.my(id.toString() + " - Новое ДУА" + id)
    }

    fun query(): DbDuaAddQueryManager {
        return queryManager
    }

    fun update(): DbDuaAddUpdateManager {
        return updateManager
    }

    /**
     * Removes every row with this dua_time_stamp; nothing happens if none matches.
     */
    fun removeDua(timeStamp: Long) {
        writableDatabase.delete(
            "dua_table",
            "dua_time_stamp = ?", arrayOf(timeStamp.toString())
        )
    }


}
