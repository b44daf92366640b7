/*
 * Reads the word_by_word_translation table from a local SQLite file whose name comes from the
 * constructor and is resolved in the app's database directory. Callers run checkAndOpen (or open),
 * then read one sura, one aya or the whole table, and close. The sura and whole-table lookups
 * return maps keyed "sura_aya_order" with the word text, while the aya lookup returns only the
 * texts. Each query helper returns null on any exception, and each lookup turns null into an empty
 * result. A missing file is only rebuilt by copying when Txt.isTxtLocal accepts its name;
 * otherwise a message is shown.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.UnzipSteps
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
import java.io.IOException

class DbLocalWords(private val ctx: Context, dbNameVal:String) {
    private var mDBHelper: DBHelper? = null
    private var mDB: SQLiteDatabase? = null
    private lateinit var dbPathAndBase: String
    private lateinit var dbPath: String
    /**
     * Holds a default only until init replaces it with the constructor argument.
     */
    private  var dbName = Mushaf.QW_WORDS_TRANS_RU.getKey()
    // ------------- Структура Academy
    private val dbTable = "word_by_word_translation"
    private val columnSura = "sura"
    private val columnAya = "ayat"
    /**
     * The brackets quote the column name order, which is also an SQL keyword.
     */
    private val columnWord = "[order]"
    private val columnText = "text"

    private val stringMapKey = StringBuilder()
    private val selectionOneSuraAya = StringBuilder()

    //-----------------------------


    init {
        // Runs after the field initializers above, so dbName, dbPath and dbPathAndBase all come
        // from dbNameVal.
        setDdStructureWordsAcademy(dbNameVal)
    }

    fun open() {
        Log.my("Открыть База адрес $dbPathAndBase")
        // At version 1, with an empty onUpgrade, opening never changes the schema.
        mDBHelper = DBHelper(ctx, dbPathAndBase, null, 1)
        mDB = mDBHelper!!.readableDatabase
    }

    private fun setDdStructureWordsAcademy(dbName: String) {
        this.dbName = dbName
        dbPath = ctx.getDatabasePath(dbName).path
        dbPathAndBase = ctx.getDatabasePath(dbName).toString()
    }

    fun close() {
        mDBHelper?.close()
    }

    /**
     * A row with sura 1, ayat 2 and order 3 becomes the key "1_2_3". On
     * SQLiteDatabaseCorruptException, DbFileHelper.errorDataMsg gets a message naming the file,
     * and the entries read before the failure are still returned. The finally block closes the
     * cursor on every path.
     */
    fun getDoshSuraArray(sura: Int): Map<String,String> {
        val db: MutableMap<String, String> = HashMap()
        val eContacts: Cursor? = getOneSuraCursor(sura)
        try {
            Log.my("-!!!- Cursor  = $eContacts")
            if (eContacts != null && eContacts.count >= 1) {
                eContacts.moveToFirst()
                for (i in 1..(eContacts.count)) {
                    stringMapKey.delete(0, Int.MAX_VALUE)
                    stringMapKey.append(eContacts.getInt(0)).append("_").append(eContacts.getInt(1)).append("_")
                        .append(eContacts.getInt(2))
                    db[stringMapKey.toString()] = eContacts.getString(3)
                    eContacts.moveToNext()
                }
                eContacts.close()
            }
            return db
        } catch (e: SQLiteDatabaseCorruptException) {
            e.fillInStackTrace()
            DbFileHelper.errorDataMsg(ctx, ctx.getString(R.string.data_broken, dbName))
            return db
        } finally {
            eContacts?.close()
        }
    }

    /**
     * Only the text column is kept. The list follows the cursor's row order, as the query asks for
     * no sort order.
     */
    fun getDoshSuraAyaArray(sura: Int, aya: Int): List<String> {
        val eContacts = getOneSuraAyaCursor(sura, aya)
        val db: MutableList<String> = ArrayList()
        var key: String
        if (eContacts != null && eContacts.count >= 1) {
            eContacts.moveToFirst()
            for (i in 1..eContacts.count) {
                key = eContacts.getString(3)
                db.add(key)
                eContacts.moveToNext()
            }
        }
        eContacts?.close()
        return db
    }

    /**
     * Loads the whole table into one map. It uses its own key builder rather than stringMapKey.
     */
    fun getDoshAllMushaf(): HashMap<String,String> {      //   ниже - '_'
        val TXT_MAP = HashMap<String,String>()
        val eContacts = allMushafCursor
        var key = java.lang.StringBuilder()
        if (eContacts != null && eContacts.count >= 1) {
            eContacts.moveToFirst()
            for (i in 1..eContacts.count) {
                val sura = eContacts.getInt(0)
                val aya = eContacts.getInt(1)
                val word = eContacts.getInt(2)
                val value = eContacts.getString(3)
                key.delete(0, Int.MAX_VALUE).append(sura).append("_").append(aya).append("_").append(word)
                TXT_MAP[key.toString()] = value
                eContacts.moveToNext()
            }
        }
        eContacts?.close()
        return TXT_MAP
    }

    /**
     * Runs a new unfiltered query on every access and returns null if the query throws.
     */
    private val allMushafCursor: Cursor?
        private get() {
            var eContacts: Cursor? = null
            try {
                eContacts = mDB!!.query(
                    dbTable,
                    arrayOf(columnSura, columnAya, columnWord, columnText),
                    null,
                    null,
                    null,
                    null,
                    null
                )
            } catch (e: Exception) {
            }
            return eContacts
        }

    /**
     * sura is an Int, so putting it straight into the selection text needs no argument binding.
     */
    private fun getOneSuraCursor(sura: Int): Cursor? {
        var eContacts: Cursor? = null
        try {
            eContacts = mDB!!.query(
                dbTable,
                arrayOf(columnSura, columnAya, columnWord, columnText),
                "$columnSura = $sura",
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
        }
        return eContacts
    }

    private fun getOneSuraAyaCursor(sura: Int, aya: Int): Cursor? {
        // The shared builder is cleared and refilled; sura 2 and aya 255 give "sura = 2 AND ayat =
        // 255".
        selectionOneSuraAya.delete(0, Int.MAX_VALUE)
        selectionOneSuraAya.append(columnSura).append(" = ").append(sura).append(" AND ").append(columnAya)
            .append(" = ").append(aya)
        var eContacts: Cursor? = null
        try {
            eContacts = mDB!!.query(
                dbTable,
                arrayOf(columnSura, columnAya, columnWord, columnText),
                selectionOneSuraAya.toString(),
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
        }
        return eContacts
    }

    //==================================================private
    private inner class DBHelper(
        context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?,
        version: Int
    ) : SQLiteOpenHelper(context, name, factory, version) {
        /**
         * No tables are created here; for local texts the contents come from the copy in
         * checkAndOpen.
         */
        override fun onCreate(db: SQLiteDatabase) {
            Log.my("База СОЗДАНИЕ - onCreate(SQLiteDatabase db Ru words)")
        }

        @Synchronized
        override fun close() {
            mDB?.close()
            super.close()
        }

        override fun onUpgrade(
            db: SQLiteDatabase,
            oldVersion: Int,
            newVersion: Int
        ) {
        }
    }

//=================================check open
    // открыть базу, а если её нет - создать и скопировать в неё данные (только для локальных текстов)
    fun checkAndOpen(steps: UnzipSteps? = null) {
        // When the file is missing and the name is not local, mDB stays null. Later queries then
        // throw inside their try blocks and return null, so every lookup gives an empty result.
        if (DbFileHelper.checkDataBase(dbPathAndBase)){
            open()
        } else {
            if ( Txt.isTxtLocal(dbName) ) {
                Log.my("СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ DB $dbPathAndBase")
                mDBHelper = DBHelper(ctx, dbPathAndBase, null, 1)
                try {
                    mDB = mDBHelper!!.readableDatabase

                } finally {
                    try {
                        // Closing before the copy keeps the helper from holding the file while it
                        // is replaced. The copied database is opened again afterwards.
                        mDB!!.close()

                        // dbPath is the copy target, while the helper keeps opening dbPathAndBase;
                        // both resolve to the same file.
                        DbFileHelper.copyDataBase(ctx, "dosh.to1", dbPath, true, steps)
                        mDB = mDBHelper!!.readableDatabase
                    } catch (e: IOException) {
                        // The message names "words ru" whatever dbName holds.
                        VaiToast(ctx, ctx.getString(R.string.data_broken, "words ru"))
                        e.fillInStackTrace()
                    }
                }
            }else{
                    // неизвестное имя базы, проблема с чтением базы
                Log.my("!!!!!!!!!!!!! Внешняя база проблема чтения, лучше загрузить снова из Интернета?")
                VaiToast(ctx, ctx.getString(R.string.data_broken, "words ru"))
            }
        }
    }
    companion object {

        // --------------------      константы
        private val COLUMNS = arrayOf(
            "text"
        )
    }
}
