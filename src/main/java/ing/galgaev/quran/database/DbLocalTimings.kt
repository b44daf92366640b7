/*
 * Reads a local SQLite file named "dosh.ha" in the app's database directory. Each reciter has its
 * own table, joined with the kalyama table. Callers run checkAndOpen (or open when the file is
 * known to exist), ask getTimingArray or getDoshSuraArray for one sura, then close. Both lookups
 * turn cursor rows into maps keyed "sura_aya_kalyama" built in the shared stringMapKey builder, so
 * calls on one instance must not overlap. The helper is fixed at schema version 2. Opening a
 * version-1 file adds the doshgaski table and copies the file to another folder.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.intrface.UnzipSteps
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DbLocalTimings(private val ctx: Context) {
    private var mDBHelper: DBHelper? = null
    private var mDB: SQLiteDatabase? = null
    private val dbPathAndBase: String
    private val dbPathVal: String


    init {
        val f = ctx.getDatabasePath("dosh.ha")
        // File.toString returns the same string as path, so both fields hold one path: the first
        // is used for opening and checks, the second for the copy target.
        dbPathAndBase = f.toString()
        dbPathVal = f.path
    }

    fun open() {
        Log.my("Открыть База адрес $dbPathAndBase")
        // A file stored at version 1 makes the readableDatabase call below run onUpgrade before
        // returning.
        mDBHelper = DBHelper(ctx, dbPathAndBase, null, 2)
        mDB = mDBHelper!!.readableDatabase
    }

    @Throws(IOException::class)
    private fun copyDbAfterUpdate() {
        // Copies the database file byte for byte to the app folder under the same name,
        // overwriting any file already there. Both streams are closed by use even if a write
        // throws, and the IOException goes up to onUpgrade.
        val localFolderBase: InputStream = FileInputStream(dbPathAndBase)
        val outputFileName = VaiFolder.getPath_vaiQuran(ctx) + "dosh.ha"
        localFolderBase.use {
            val output: OutputStream = FileOutputStream(outputFileName)
            output.use {
                val buffer = ByteArray(1024)
                var length: Int
                while (localFolderBase.read(buffer).also { length = it } > 0) {
                    output.write(buffer, 0, length)
                }
                output.flush()
            }
        }
    }

    fun close() {
        // Goes through the overridden DBHelper.close, which also closes mDB.
        mDBHelper?.close()
    }

    // ================================= данные в массив и их восстановление
    fun getTimingArray(sura: Int, chtec: Int): Map<String, Int> {
        // A null cursor from a failed query gives an empty map. For example, a row with sura 2,
        // aya 255, kalyama 3 and val 1200 becomes the entry "2_255_3" → 1200. A later row with the
        // same three numbers overwrites the earlier one.
        val eContacts = getOneSuraTimes(sura, chtec)
        var m2: MutableMap<String, Int> = HashMap()
        if (eContacts != null && eContacts.count >= 1) {
            eContacts.moveToFirst()
            for (i in 1..eContacts.count) {
                // The shared builder is cleared before each row so it holds only the current key.
                stringMapKey.delete(0, 12)
                stringMapKey.append(eContacts.getInt(0)).append("_").append(
                        eContacts.getInt(1)
                    ).append("_")
                    .append(eContacts.getInt(2))
                m2[stringMapKey.toString()] = eContacts.getInt(3)
                eContacts.moveToNext()
            }
        }
        eContacts?.close()
        return m2
    }


    /**
     * Same mapping as getTimingArray, but the caller names the table and the fourth column as
     * text, and values are read as strings.
     */
    fun getDoshSuraArray(sura: Int, chtec: String, word: String): Map<String, String> {
        val eContacts = getOneSuraCursor(sura, chtec, word)
        Log.my("-!!!- Cursor  = " + eContacts)
        var m2: MutableMap<String, String> = HashMap()
        if (eContacts != null && eContacts.count >= 1) {
            eContacts.moveToFirst()
            var i = 1
            while (i <= eContacts.count) {
                // StringBuilder.delete limits the end to the current length, so Int.MAX_VALUE
                // clears the builder whatever its size.
                stringMapKey.delete(0, Int.MAX_VALUE)
                stringMapKey.append(eContacts.getInt(0)).append("_").append(
                        eContacts.getInt(1)
                    ).append("_")
                    .append(eContacts.getInt(2))
                m2[stringMapKey.toString()] = eContacts.getString(3)
                i++
                eContacts.moveToNext()
            }
        }
        eContacts?.close()
        return m2
    }


    // =========================================================================для восстановения данных из БД
    private fun getOneSuraTimes(sura: Int, chtec: Int): Cursor? {
        // Any exception here gives null. An index missing from chtec_time_in_db turns the table
        // name into "null", so the query fails and null is returned.
        try {
            val selection = StringBuilder()
            selection.append(columnSura).append(" = ").append(sura)
            Log.my(
                chtec.toString() + " Чтец лежит в таблице " + chtec_time_in_db[chtec]
            )
            // The join links tag_id to kalyama._id so the kalyama number can be read. Callers read
            // the four columns by position 0–3, so their order must stay as listed.
            return mDB!!.query(
                chtec_time_in_db[chtec] + " LEFT JOIN kalyama ON _id = tag_id",
                arrayOf(
                    columnSura,
                    "aya", "kalyama", "val"
                ),
                selection.toString(), null, null, null, null
            )
        } catch (e: Exception) {
            return null
        }
    }

    private fun getOneSuraCursor(sura: Int, chtec: String, word: String): Cursor? {
        try {
            val selection = StringBuilder()
            selection.append(columnSura).append(" = ").append(sura)

            // chtec and word go into the SQL text unchanged, so they must be existing table and
            // column names.
            return mDB!!.query(
                chtec + " LEFT JOIN kalyama ON _id = tag_id",
                arrayOf(
                    columnSura,
                    "aya", "kalyama", word
                ),
                selection.toString(), null, null, null, null
            )
        } catch (e: Exception) {
            return null
        }
    }

    //==================================================private

    private inner class DBHelper(
        context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?,
        version: Int
    ) :
        SQLiteOpenHelper(context, name, factory, version) {
        /**
         * No tables are created here; the contents come from the copy done in checkAndOpen.
         */
        override fun onCreate(db: SQLiteDatabase) {
            Log.my("База СОЗДАНИЕ - onCreate(SQLiteDatabase db)")
        }

        @Synchronized
        override fun close() {
            // Closes the handle given out by readableDatabase along with the helper's own.
            mDB?.close()
            super.close()
        }

        override fun onUpgrade(
            db: SQLiteDatabase,
            oldVersion: Int,
            newVersion: Int
        ) {
            Log.my("------------------------------База ОБНОВЛЕНИЕ")
            // Only the step from 1 to 2 does any work; any other version pair leaves the file
            // unchanged.
            if (oldVersion == 1 && newVersion == 2) {
                db.execSQL("CREATE TABLE doshgaski (tag_id INTEGER NOT NULL, g1askhe TEXT);")

                try {
                    // An IOException from the copy is caught, so the upgrade and the open that
                    // triggered it still go on.
                    copyDbAfterUpdate()
                } catch (e: IOException) {
                    e.fillInStackTrace()
                }
            }
        }
    }


    // ===================
    // открыть базу, а если её нет - создать и скопировать в неё данные
    fun checkAndOpen(steps: UnzipSteps? = null) {
            // An existing file is opened directly. Otherwise the helper creates a database, which
            // is closed, replaced through DbFileHelper.copyDataBase from "dosh.to1" and opened
            // again.
            if (DbFileHelper.checkDataBase(dbPathAndBase)){
                open()
            } else {
                Log.my("СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ }{ A")
                mDBHelper = DBHelper(ctx, dbPathAndBase, null, 2)
                try {
                    mDB = mDBHelper!!.readableDatabase

                } finally {
                    try {
                        // The finally block runs even if opening threw. An IOException from the
                        // copy is caught and the method returns normally.
                        mDB!!.close()

                        DbFileHelper.copyDataBase(ctx, "dosh.to1", dbPathVal, true, steps)
                        mDB = mDBHelper!!.readableDatabase
                    } catch (e: IOException) {
                        e.fillInStackTrace()
                    }
                }
            }
        }
        //---------------------------------------------------------------------------------------------------------------
        companion object {
            /**
             * The i-th entry of AudioChtecActivity.CHTECI_WORDS_INDX maps to the i-th name here,
             * so several reciter indices share a table. Both arrays must keep the same order, and
             * this one must be at least as long.
             */
            private val CHTECI_WORDS_DB = arrayOf(
            "C5", "C6", "C6", "C8", "C8", "C3", "C3", "C4", "C4", "C7", "C7", "C9", "C9", "C1", "C10", "C10", "C11", "C2", "C2", "C12", "C12"
        )
            /**
             * Built once, when the companion object is first used. A repeated index in
             * CHTECI_WORDS_INDX keeps only its last table name.
             */
            private val chtec_time_in_db: MutableMap<Int, String> = HashMap<Int, String>()
                .also {
                    for (i in AudioChtecActivity.CHTECI_WORDS_INDX.indices) {
                        it.put(
                            AudioChtecActivity.CHTECI_WORDS_INDX[i],
                            CHTECI_WORDS_DB.get(i)
                        )
                    }
                }

        }
    // ----------- основные колонки
    private val columnSura = "sura"
    /**
     * Shared by both lookups, which makes the instance single-threaded for those calls.
     */
    private val stringMapKey = StringBuilder()
    private val selection = StringBuilder()
    private var columns = arrayOf("_id")
}
