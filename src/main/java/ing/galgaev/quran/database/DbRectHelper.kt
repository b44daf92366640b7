/*
 * Reads word and verse rectangle coordinates for Quran page images from per-mushaf SQLite files in
 * the app's database directory. A helper is built through loadDB, which opens the file at
 * construction. getClickCoord then returns every rectangle row for a page, and
 * getHighlightCoordinates returns highlight boxes for one verse. Two query builders feed these
 * readers and swap the top and bottom columns for some files. Highlight results are kept in a
 * shared list that each query with rows replaces, and close should be called when the helper is no
 * longer used.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.RectF
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast
import java.io.File

/**
 * The context is kept until close clears it, and the file name decides which query layout and
 * highlight method apply.
 */
class DbRectHelper private constructor(private var mCtx: Context?, private val dbNameVal: String) {
   private var dbPathAndBase: String
   private var mDBHelper: DBHelper? = null
   private var mDB: SQLiteDatabase? = null
   /**
    * Holds the last highlight result; getHighlightCoordinates returns this same list object, which
    * is replaced rather than cleared on each query that finds rows.
    */
   private var myRects = ArrayList<RectF>()

   /**
    * Running bounding box of the current text line while getHighlightWords merges word rectangles.
    */
   private var minX: Int = 0
   private var maxX: Int = 0
   private var minY: Int = 0
   private var maxY: Int = 0

   init {
      // The name is resolved to a full path under the app's databases directory before opening.
      dbPathAndBase = mCtx!!.getDatabasePath(dbNameVal).toString()
      checkAndOpen()
   }

   /**
    * Only this file is treated as one rectangle per word, which switches highlighting to per-line
    * merging.
    */
   private fun isEveryWordRect(dbName: String): Boolean {
      return dbName == "rectMushaf1.db"
   }

   /**
    * For these files the bottom column is selected where top would otherwise go, so the values at
    * indexes 2 and 4 are swapped.
    */
   private fun isWrongY(dbName: String): Boolean {
      return dbName == "rectMushaf1.db" || dbName == "rectMushaf3.db"
   }

   fun checkAndOpen() {
      if (DbFileHelper.checkDataBase(dbPathAndBase)) {
         Log.my("БАЗА СУЩЕСТВУЕТ - $dbPathAndBase")
         open()
      } else {
         mDBHelper = DBHelper(mCtx, dbPathAndBase, null, 1)
         mDB = mDBHelper!!.readableDatabase
      }
   }

   /**
    * Each row becomes an IntArray in query column order: page, sura, aya, then the four edges. An
    * empty page or a failed query gives an empty array.
    */
   fun getClickCoord(page: Int): Array<IntArray> {
      var clickCoord: Array<IntArray> = emptyArray()
      //создание массива всех координат для страницы
      val cursor = getAllRectForPage(page)
      try {
         if (cursor != null && cursor.count > 0) {
            val isEveryWordDB = isEveryWordRect(dbNameVal)
            clickCoord = Array(cursor.count) { IntArray(if (isEveryWordDB) 9 else 7) }
            cursor.moveToFirst()
            var i = -1
            do {
               Log.my("Данные, rowid: " + cursor.getInt(0))
               i++
               if (isEveryWordDB) {
                  clickCoord[i] = intArrayOf(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)
                     , cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)
                     , cursor.getInt(7))
               } else {
                  clickCoord[i] = intArrayOf(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                     cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6))
               }
            } while (cursor.moveToNext())
            cursor.close()

         } else {
            cursor?.close()
         }
      } catch (ex: SQLiteDatabaseCorruptException) {
         ex.fillInStackTrace()
         cursor?.close()
         mCtx?.let {
            val path = it.getDatabasePath(dbPathAndBase)

            val file = File(path.path)
            file.delete()
            VaiToast.show(it, it.getString(R.string.file_broken, dbNameVal))
         }
      }

      return clickCoord
   }

   /**
    * Per-word files are merged into one box per line, while other files return the stored verse
    * rectangles as they are.
    */
   fun getHighlightCoordinates(page: Int, sura: Int, aya: Int): ArrayList<RectF> {
      if (isEveryWordRect(dbNameVal))
         getHighlightWords(page, sura, aya)
      else
         getHighlightAya(page, sura, aya)

      return myRects
   }

   private fun getHighlightAya(page: Int, sura: Int, aya: Int) {
      val cursor = getRectForAyah(page, sura, aya)
      if (cursor != null && cursor.count > 0) {
         myRects = ArrayList()
         cursor.moveToFirst()

         do {
            Log.my("Данные, rowid: " + cursor.getInt(0))
            // Indexes 1 to 4 follow the column order chosen in getRectForAyah.
            myRects.add(RectF(cursor.getInt(1).toFloat(), cursor.getInt(2).toFloat(), cursor.getInt(3).toFloat(), cursor.getInt(4).toFloat()))
         } while (cursor.moveToNext())
         cursor.close()

      } else {
         cursor?.close()
      }
   }

   /**
    * Rows are walked in cursor order and grouped while the line_number value at index 5 stays the
    * same, and each finished group is added as one padded box.
    */
   private fun getHighlightWords(page: Int, sura: Int, aya: Int) {
      val cursor = getRectForAyah(page, sura, aya)
      if (cursor != null && cursor.count > 0) {
         myRects = ArrayList()
         cursor.moveToFirst()                       //1 left , 3right

         initMinMaxCoord(cursor)
         var line = cursor.getInt(5)
         var count = 0

         do {
            count++
            if (line == cursor.getInt(5)) {
               minX = minInt(minX, cursor.getInt(1))
               maxX = maxInt(maxX, cursor.getInt(3))
               minY = minInt(minY, cursor.getInt(2))
               maxY = maxInt(maxY, cursor.getInt(4))
            } else {
               // Padding example: lefts 100 and 200, rights 150 and 260, index-2 values 40 and 42,
               // and index-4 values 70 and 72 give RectF(100, 30, 265, 82).
               myRects.add(RectF(minX.toFloat(), (minY - 10).toFloat(), (maxX + 5).toFloat(), (maxY + 10).toFloat()))
               // The new line starts from the current row's edges.
               initMinMaxCoord(cursor)
            }
            line = cursor.getInt(5)

            // The last row is followed by no line change, so its group is added here.
            if (cursor.count == count) {
               myRects.add(RectF(minX.toFloat(), (minY - 10).toFloat(), (maxX + 5).toFloat(), (maxY + 10).toFloat()))
            }
         } while (cursor.moveToNext())
         cursor.close()

      } else {
         cursor?.close()
      }
   }

   private fun maxInt(x: Int, y: Int): Int {
      return if (x - y < 0) y else x
   }

   private fun minInt(x: Int, y: Int): Int {
      return if (x - y < 0) x else y
   }

   /**
    * Seeds the box from the row at the current cursor position.
    */
   private fun initMinMaxCoord(cursor: Cursor) {
      minX = cursor.getInt(1)
      maxX = cursor.getInt(3)
      minY = cursor.getInt(2)
      maxY = cursor.getInt(4)
   }

   /**
    * ready for read base
    */
   private fun open() {
      Log.my("База адрес $dbPathAndBase")
      mDBHelper = DBHelper(mCtx, dbPathAndBase, null, 1)
      mDB = mDBHelper!!.readableDatabase
   }

   /**
    * close base
    */
   fun close() {
      // Without a context, later corruption handling skips the delete and the toast.
      mCtx = null
      if (mDBHelper != null)
         mDBHelper!!.close()
   }

   /**
    * A query error leaves the cursor null, which callers treat the same as finding no rows.
    */
   private fun getRectForAyah(page: Int, sura: Int, aya: Int): Cursor? {
      var cursor: Cursor? = null
      var colomsName = arrayOf("rowid", "left", "top", "right", "bottom")

      if (isWrongY(dbNameVal)) {
         colomsName = arrayOf("rowid", "left", "bottom", "right", "top", "line_number")
      }

      val whereClause = "page = " + page + " AND sura = " + sura + " AND aya = " + aya
      try {
         if (mDB != null)
            cursor = mDB!!.query("rect", colomsName, whereClause, null, null, null, null)
      } catch (ignored: Exception) {
      }

      return cursor
   }

   private fun getAllRectForPage(page: Int): Cursor? {
      var cursor: Cursor? = null
      var tableColumns = arrayOf("page", "sura", "aya", "left", "top", "right", "bottom")
      if (isWrongY(dbNameVal)) {
         tableColumns = arrayOf("page", "sura", "aya", "left", "bottom", "right", "top", "position")
      }
      val whereClause = "page = " + page
      try {
         cursor = mDB!!.query("rect", tableColumns, whereClause, null, null, null, null)
      } catch (ignored: Exception) {
      }

      return cursor
   }

   private inner class DBHelper(context: Context?, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int)
      : SQLiteOpenHelper(context, name, factory, version) {

      override fun onCreate(db: SQLiteDatabase) {
         Log.my("База СОЗДАНИЕ")
      }

      override fun onOpen(db: SQLiteDatabase) {
         super.onOpen(db)
         // Write-ahead logging is turned off each time the database is opened.
         db.disableWriteAheadLogging()
      }

      @Synchronized
      override fun close() {
         // The outer class's database handle is closed before the helper itself.
         mDB?.close()
         super.close()
      }

      override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
         Log.my("База ОБНОВЛЕНИЕ")
      }
   }

   companion object {

      fun loadDB(ctx: Context, dbName: String): DbRectHelper {
         return DbRectHelper(ctx, dbName)
      }

      fun getFileName(mushaf: Int): String {
         return when (mushaf) {
            1 -> "rectMushaf1.db"
            2 -> "rectMushaf2.db"
            3 -> "rectMushaf3.db"
            6 -> "rectMushaf6.db"
            7 -> "rectMushaf7.db"
            8 -> "rectMushaf8.db"
            9 -> "rectMushaf2UPD.db"
            else -> ""
         }
      }

      /**
       * Files under 100 KiB are deleted and reported as absent, so a 50 KiB file returns false. A
       * missing file also returns false.
       */
      fun isExistDB(ctx: Context, dbName: String?): Boolean {
         try {
            val isExits: File? = File(ctx.getDatabasePath(dbName).path)

            return if (isExits != null && isExits.exists()) {
               if (isExits.length() < 100 * 1024) {
                  isExits.delete()
                  false
               } else
                  true
            } else
               isExits != null && isExits.exists()
         } catch (ex: NullPointerException) {
            return false
         }

      }

      /**
       * Accepts the same seven mushaf numbers that getFileName maps to a file.
       */
      fun isRectMushaf(mushaf: Int): Boolean {
         return mushaf == 1 || mushaf == 7
            || mushaf == 2 || mushaf == 9
            || mushaf == 6 || mushaf == 3
            || mushaf == 8
      }
   }
}
