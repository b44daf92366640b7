package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.common.Log

/**
 * Reads sura timings from a timings base.
 * @param context for file operation
 */
class DbTimings(context: Context?) {

   private var mDBHelper: DBHelper? = null
   private var mDB: SQLiteDatabase? = null
   private var ctx: Context? = context
   private var dbPath: String? = null

   private class DBHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?,
      version: Int)
      : SQLiteOpenHelper(context, name, factory, version) {

      override fun onCreate(db: SQLiteDatabase) {
         Log.my("База СОЗДАНИЕ")
      }

      override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
         Log.my("База ОБНОВЛЕНИЕ")
      }
   }

   /**
    * Must run before getTimingArray, or the query fails and gives an empty list. The version is 1
    * and onCreate and onUpgrade do nothing, so the file is read as it is.
    */
   fun open(dbPath: String?) {
      this.dbPath = dbPath
      mDBHelper = DBHelper(ctx, this.dbPath, null, 1)
      mDB = mDBHelper!!.readableDatabase
   }

   fun close() {
      if (mDBHelper != null)
         mDBHelper!!.close()
      if (mDB != null)
         mDB!!.close()
      ctx = null
   }

   /**
    * One entry per row of the sura's time column, in the order the query returns them. On a
    * corrupt base the file is closed and deleted, and any values read so far are returned.
    */
   fun getTimingArray(sura: Int): List<Int> {
      val suraTiming = ArrayList<Int>()
      try {
         val suraCursor = getOneSura(sura)
         if (suraCursor != null) {
            suraCursor.moveToFirst()
            do {
               suraTiming.add(suraCursor.getInt(0))
            } while (suraCursor.moveToNext())

            suraCursor.close()
         }
      } catch (ex: SQLiteDatabaseCorruptException) {
         mDB?.close()
         ctx!!.deleteDatabase(dbPath)
      }
      return suraTiming
   }

   /**
    * Returns null when the base is not open or the query fails.
    */
   private fun getOneSura(sura: Int): Cursor? {
      var cursor: Cursor? = null
      val tableColumns = arrayOf("time")
      // sura is an Int, so concatenation needs no quoting.
      val whereClause = "sura =" + sura // where sura = sura
      try {
         cursor = mDB!!.query("timings", tableColumns, whereClause, null, null, null, null)
      } catch (ignored: Exception) {
      }

      return cursor
   }

   companion object {
   }
}
