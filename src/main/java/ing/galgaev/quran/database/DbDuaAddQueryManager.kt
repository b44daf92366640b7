/*
 * Reads dua rows from the SQLite table dua_table and turns each row into a ModelDua. getDua looks
 * up one row by its dua_time_stamp key. getAllDua passes the caller's selection, arguments and
 * ordering straight to query and collects every matching row. Both map the same columns in the
 * same order, with translit going into the third constructor argument, and close the cursor before
 * returning.
 */
package ing.galgaev.quran.database

import android.database.sqlite.SQLiteDatabase

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ModelDua

/*
 * Поиск дуа из таблицы DUA
 * */
class DbDuaAddQueryManager(private val database: SQLiteDatabase) {

    /**
     * Returns the first row whose dua_time_stamp equals timeStamp, bound through the ?
     * placeholder, so 1700 becomes the argument "1700". When no row matches, the default
     * ModelDua() built first is returned, so callers get an object rather than null.
     */
    fun getDua(timeStamp: Long): ModelDua {
        var dua = ModelDua()
        val cursor = database.query("dua_table", null,
                "dua_time_stamp = ?", arrayOf(timeStamp.toString()), null, null, null)
        if (cursor.moveToFirst()) {
            val title = cursor.getString(cursor.getColumnIndex("title"))
            val arabic = cursor.getString(cursor.getColumnIndex("arabic"))
            val translit = cursor.getString(cursor.getColumnIndex("translit"))
            val transliteration = cursor.getString(cursor.getColumnIndex("transliteration"))
            val comment = cursor.getString(cursor.getColumnIndex("comment"))
            val date = cursor.getLong(cursor.getColumnIndex("date"))
            val color = cursor.getInt(cursor.getColumnIndex("color"))
            val status = cursor.getInt(cursor.getColumnIndex("dua_status"))
            // Each !! throws NullPointerException if that text column is SQL NULL. The timeStamp
            // argument is reused here instead of being read back from the row.
            dua = ModelDua(title!!, arabic!!, translit!!, transliteration!!, comment!!, date, color, status, timeStamp)
        }
        cursor.close()
        return dua
    }

    /**
     * selection and strings follow SQLiteDatabase.query, where each ? in selection is filled from
     * strings in order and a null selection returns all rows. sorted is the ORDER BY text without
     * the keyword, and an empty table gives an empty list.
     */
    fun getAllDua(selection: String?, strings: Array<String>?, sorted: String?): List<ModelDua> {
        val duaList = ArrayList<ModelDua>()
        val cursor = database.query("dua_table", null, selection, strings, null, null, sorted)
        Log.d("myLogs", "Количество дуа " + cursor.count)
        if (cursor.moveToFirst()) {
            do {
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val arabic = cursor.getString(cursor.getColumnIndex("arabic"))
                val translit = cursor.getString(cursor.getColumnIndex("translit"))
                val transliteration = cursor.getString(cursor.getColumnIndex("transliteration"))
                val comment = cursor.getString(cursor.getColumnIndex("comment"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val color = cursor.getInt(cursor.getColumnIndex("color"))
                val status = cursor.getInt(cursor.getColumnIndex("dua_status"))
                // Unlike getDua, the key is read from each row, since there is no single timestamp
                // to reuse.
                val timeStamp = cursor.getLong(cursor.getColumnIndex("dua_time_stamp"))
                duaList.add(ModelDua(title!!, arabic!!, translit!!, transliteration!!, comment!!, date, color, status, timeStamp))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return duaList
    }

}
