/*
 * Writes changes to existing dua_table rows, using dua_time_stamp as the key. Each public setter
 * names one column and routes to one of two private update overloads, each of which issues a
 * single-column UPDATE. dua() calls all eight setters in turn, so a full save runs eight separate
 * statements. Nothing is inserted, so a timestamp with no matching row changes nothing.
 */
package ing.galgaev.quran.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ModelDua

/*
 * Изменить дуа в таблице DUA
 * */
class DbDuaAddUpdateManager(private var database: SQLiteDatabase) {

    /**
     * Writes every field of dua to the row whose key equals dua.timeStamp. The timestamp itself
     * serves only as the key and is never changed.
     */
    fun dua(dua: ModelDua){
        title(dua.timeStamp, dua.title)
        arabic(dua.timeStamp, dua.arabic)
        perevod(dua.timeStamp, dua.perevod)
        trans(dua.timeStamp, dua.transliteration)
        comment(dua.timeStamp, dua.comment)
        date(dua.timeStamp, dua.date)
        priority(dua.timeStamp, dua.priority)
        status(dua.timeStamp, dua.status)
    }

    fun title(timeStamp: Long, title: String) {
        update("title", timeStamp, title)
    }

    fun arabic(timeStamp: Long, arabic: String) {
        update("arabic", timeStamp, arabic)
    }

    /**
     * perevod is stored in the translit column, which DbDuaAddQueryManager reads back as the third
     * ModelDua argument.
     */
    fun perevod(timeStamp: Long, perevod: String) {
        update("translit", timeStamp, perevod)
    }

    fun trans(timeStamp: Long, trans: String) {
        update("transliteration", timeStamp, trans)
    }

    fun comment(timeStamp: Long, comment: String) {
        update("comment", timeStamp, comment)
    }

    fun date(timeStamp: Long, date: Long) {
        update("date", timeStamp, date)
    }

    /**
     * priority is stored in the color column. It is widened to Long so that the numeric overload
     * is chosen.
     */
    fun priority(timeStamp: Long, priority: Int) {
        update("color", timeStamp, priority.toLong())
    }

    fun status(timeStamp: Long, status: Int) {
        update("dua_status", timeStamp, status.toLong())
    }

    /**
     * Builds a one-column ContentValues and updates the matching rows, with the timestamp written
     * directly into the WHERE text. The logged count is 0 when no row has that timestamp.
     */
    private fun update(column: String, timeStamp: Long, value: String) {
        val contentValues = ContentValues()
        contentValues.put(column, value)
        val rowsUpdate = database.update("dua_table", contentValues, "dua_time_stamp = $timeStamp", null)
        Log.my("$timeStamp - timeStamp  Изменить ДУА № $rowsUpdate")
    }

    /**
     * Works like the String overload but puts a Long, so date, color and dua_status are stored as
     * integers; here the updated count is not logged.
     */
    private fun update(column: String, timeStamp: Long, value: Long) {
        val contentValues = ContentValues()
        contentValues.put(column, value)
        database.update("dua_table", contentValues, "dua_time_stamp = $timeStamp", null)
    }

}
