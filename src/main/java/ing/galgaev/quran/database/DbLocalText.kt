/*
 * Reads verse texts of one sura or of the whole mushaf from an on-device SQLite file picked by
 * name. Each public read first closes the previous helper. It then sets the file path and the
 * table and column layout from the name, and makes sure the file exists, copying an asset for
 * local texts, before querying. Rows are put by position into arrays sized from the ayah-count
 * resource. Each text passes through Replacer, and footnotes are appended for layout 4. Path,
 * layout, flag and handle are instance state that every read overwrites.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt
import java.io.IOException

class DbLocalText(private val ctx: Context) {

    /**
     * Set true only by the academy layout and cleared on every setDdAttribute, so it never carries
     * over to the next database.
     */
    private var isReplaceSomeTags = false

    private lateinit var dbNameVar: String
    private var dbPath: String? = null
    private var dbPathAndBase: String? = null
    private var mDBHelper: DBHelper? = null
    private var mDB: SQLiteDatabase? = null
    /**
     * Layout code: 1 local, 2 for names with "quran.", 3 for "quran-", 4 for "quran_". Only 4
     * changes the column list and adds footnotes.
     */
    private var structureVer = 1

    /**
     * Ayah count per sura, where index 0 is sura 1. It sizes every result array and bounds the
     * whole-mushaf loop.
     */
    private val countAyaInSurah = ctx.resources.getIntArray(R.array.kol_ayatov)

    /**
     * These defaults match layout 1 and are overwritten by setDdAttribute before each read.
     */
    private var dbTable = "tafsir" // это только для инициализации
    private var columnSura = "sura"
    private var columnAya = "aya"
    private var columnText = "text"
    private val columnFootnotes = "footnotes"

    fun open() {
        // Needs dbPathAndBase from setPath, so setPath must run first.
        mDBHelper = DBHelper(ctx, dbPathAndBase, null, DB_VERSION)
        mDB = mDBHelper!!.readableDatabase
    }

    fun close() {
        // DBHelper.close also closes mDB before releasing the helper.
        if (mDBHelper != null) mDBHelper!!.close()
    }

    // проверяем имеется ли база в БД, если нет копируем её из ассет
    // теперь открываем
    fun checkAndOpen() {
        // If the file exists it is simply opened; otherwise handling depends on whether the name
        // is a local text.
        val fileIsExist = DbFileHelper.checkDataBase(dbPathAndBase!!)
        if (fileIsExist) {
            open()
        } else {
            val gotTitle = Mushaf.getTitleByKey(ctx, dbNameVar)
            if (Txt.isTxtLocal(dbNameVar)) {
                Log.my("СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ }{ A")
                // With no file present, getting a readable database makes SQLiteOpenHelper create
                // an empty one and call onCreate, which only logs. It is closed before the asset
                // copy writes to dbPath.
                mDBHelper =
                    DBHelper(ctx, dbPathAndBase, null, DB_VERSION) // просто чтобы что-то в памяти было
                var base: SQLiteDatabase? = null
                try {
                    base = mDBHelper!!.readableDatabase
                    mDB = base
                } finally {
                    try {
                        mDB!!.close()
                        DbFileHelper.copyDataBase(ctx, "dosh.to1", dbPath!!, true, null)
                    } catch (e: IOException) {
                        // An IOException during the copy shows the data_broken message with the
                        // mushaf title instead of propagating.
                        val msg_error = ctx.getString(R.string.data_broken, gotTitle)
                        DbFileHelper.errorDataMsg(ctx, msg_error)
                        e.fillInStackTrace()
                    }
                }
            } else { // если база является внешней
                Log.my("!!!!!!!!!!!!! Внешняя база проблема чтения, лучше загрузить снова?")
                // For a name that is not a local text nothing is created or copied; only the
                // download error message is shown.
                val msg_error = ctx.getString(R.string.msg_dowload_error) + " " + gotTitle
                DbFileHelper.errorDataMsg(ctx, msg_error) // сообщ. ошибку БД
            }
        }
    }

    //РАБОЧИЕ РЕСУРСЫ
    private fun getOneSura(surNum: Int): Cursor? {
        // Any query exception is swallowed and null is returned. getSuraStringArray's !! turns
        // that null into the NullPointerException it handles.
        var c: Cursor? = null
        try {
            val coleny = columns
            val where = "$columnSura = $surNum"
            c = mDB!!.query(dbTable, coleny, where, null, null, null, null)
        } catch (e: Exception) {
        }
        return c
    }

    private val allMushaf: Cursor?
        get() {
            var c: Cursor? = null
            try {
                val coleny = columns
                // Rows are ordered by sura only, so ayah order inside a sura is whatever order the
                // query returns.
                val orderBY = columnSura
                c = mDB!!.query(dbTable, coleny, null, null, null, null, orderBY)
            } catch (e: Exception) {
            }
            return c
        }

    private val columns: Array<String>
        // для отбора нужных полей (а читалка универсальная)
        private get() {
            val colunmsQur = arrayOf(columnSura, columnAya, columnText)
            val colunmsQen = arrayOf(columnSura, columnAya, columnText, columnFootnotes)
            // Only structureVer 4 gets the four-column list with footnotes; every other value gets
            // three columns.
            return if (structureVer != 2 && structureVer != 1 && structureVer != 3) {
                if (structureVer == 4) {
                    colunmsQen
                } else {
                    colunmsQur
                }
            } else {
                colunmsQur
            }
        }

    /**
     * surNum is 1-based, from 1 to the size of the ayah-count array.
     */
    fun getSuraArStringByNameDB(dbName: String, surNum: Int): Array<String> {
        beginWork(dbName)
        return getSuraStringArray(surNum)
    }

    fun getMushafAllStringByNameDB(dbName: String): Array<Array<String>> {
        dbNameVar = dbName
        beginWork(dbName)
        return allMushafArray
    }

    private fun beginWork(dbName: String) {
        // Closes the previous helper before the path and layout change, so the old file is
        // released first.
        close()
        setDdAttribute(dbName)
        checkAndOpen()
    }

    private fun setDdAttribute(dbName: String) {
        // Example: "quran_en" contains neither "quran." nor "quran-", so it gets layout 4, while
        // an empty name gets layout 1.
        setPath(dbName)
        isReplaceSomeTags = false
        // Checks run in this order and the first match wins. A name that matches none is read as a
        // local text (table tafsir), whatever database was read before.
        if (dbName.isEmpty() or (Mushaf.T_SAADI_RU.key == dbName)) setDbStructureLocale() else if (dbName.contains(
                "quran."
            )
        ) setDbStructureQuranAndroidApp() else if (dbName.contains(
                "quran-"
            )
        ) setDbStructureAcademy() else if (dbName.contains("quran_")) setDbStructureQuranEnc() else setDbStructureLocale()
    }

    private fun setPath(dbName: String) {
        dbNameVar = dbName
        // Both values come from the same File, whose toString returns its path, so they hold the
        // same string.
        dbPath = ctx.getDatabasePath(dbNameVar).path
        dbPathAndBase = ctx.getDatabasePath(dbNameVar).toString()
    }

    private fun setDbStructureLocale() {
        Log.my("setDB_StructureLocale() Адрес БАЗЫ $dbPathAndBase")
        structureVer = 1
        dbTable = "tafsir"
        columnSura = "sura"
        columnAya = "aya"
        columnText = "text"
    }

    private fun setDbStructureQuranAndroidApp() {
        Log.my("setDB_QuranAndroid_App() Адрес БАЗЫ $dbPathAndBase")
        structureVer = 2
        dbTable = "verses_content"
        columnSura = "c0sura"
        columnAya = "c1ayah"
        columnText = "c2text"
    }

    private fun setDbStructureAcademy() {
        Log.my("setDB_Academy() Адрес БАЗЫ $dbPathAndBase")
        structureVer = 3
        isReplaceSomeTags = true
        dbTable = "translation"
        columnSura = "sura"
        columnAya = "ayat"
        columnText = "text"
    }

    private fun setDbStructureQuranEnc() {
        Log.my("setDB_QuranEnc() Адрес БАЗЫ $dbPathAndBase")
        structureVer = 4
        dbTable = "translations"
        columnSura = "sura"
        columnAya = "aya"
        columnText = "translation"
    }

    /**
     * Rows fill the array in cursor order. Example: with 7 ayahs expected and 5 rows returned,
     * entries 5 and 6 stay "".
     */
    private fun getSuraStringArray(surNum: Int): Array<String> {
        var suraTextStr: Array<String>
        var c: Cursor? = null
        try {
            c = getOneSura(surNum)!!
            c.moveToFirst()
            // surNum - 1 converts the 1-based sura number to the resource index.
            val kolAyaInSura = countAyaInSurah[surNum - 1]
            suraTextStr = Array(kolAyaInSura) { "" }
            // разбираем курсор и записываем Все строки в массив
            // navigate through records
            var i = 0 //курсора в массив
            while (!c.isAfterLast) {
                val s = c.getString(c.getColumnIndexOrThrow(columnText))
                // The ayah number passed on is the 1-based row position, not the value of the aya
                // column.
                suraTextStr[i] = removeTAGS(dbNameVar, s, surNum, i + 1) // +1 не учитываем 0 позицию
                if (structureVer == 4) { // добавляем сноски
                    var footnotes = c.getString(
                        c.getColumnIndexOrThrow(
                            columnFootnotes
                        )
                    )
                    if (!footnotes.equals(
                            "",
                            ignoreCase = true
                        )
                    ) { // сделаем добавку
                        // Example: "[1] a [2] b" becomes "<br>[1] a <br>[2] b". It is then
                        // appended after two line breaks inside small and footnotes tags.
                        val pattern = Regex("(\\[\\d+])")
                        footnotes = footnotes.replace(pattern, "<br>$1")
                        suraTextStr[i] += "<br><br><small><footnotes>$footnotes</footnotes></small>"
                    }
                }
                c.moveToNext()
                i++
            }
            c.close()
        } catch (e: SQLiteDatabaseCorruptException) {
            e.fillInStackTrace()
            val msgError = ctx.getString(R.string.data_broken, dbNameVar)
            DbFileHelper.errorDataMsg(ctx, msgError) // сообщ. ошибку БД
            suraTextStr = zatichka(surNum)
        } catch (e: NullPointerException) {
            e.fillInStackTrace()
            val msgError = ctx.getString(R.string.data_broken, dbNameVar)
            DbFileHelper.errorDataMsg(ctx, msgError) // сообщ. ошибку БД
            suraTextStr = zatichka(surNum)
        } finally {
            c?.close()
        }
        return suraTextStr
    }

    /**
     * Every ayah slot gets the same error text, sized from the resource for sura surNum.
     */
    private fun zatichka(surNum: Int): Array<String> {
        val kolAyaInSura = countAyaInSurah[surNum - 1]
        val zatichka = Array(kolAyaInSura) { "error - choose other text" }
        return zatichka
    }

    // для варианта когда все подряд листаем
    private val allMushafArray: Array<Array<String>>
        // нужно очень аккуратно ибо напрямую к данным
        private get() {
            // 114 arrays are preallocated and sized from the resource, so any failure still
            // returns a full-shaped result with "" in unread slots.
            var suraTextStr = Array(114) { i: Int ->
                val kolAyaInOneSura = countAyaInSurah[i]
                Array<String>(kolAyaInOneSura) { "" }
            }
            var c: Cursor? = null
            try {
                c = allMushaf
                // Reads exactly the sum of all ayah counts in sequence and assigns by position,
                // not by the sura or aya column values. Extra rows are ignored.
                c!!.moveToFirst()
                var surNum: Int = 0
                while (surNum < 114) { // S U R A-NUM_0
                    val kol_aya: Int = countAyaInSurah[surNum]
                    var ayaNum: Int = 0
                    while (ayaNum < kol_aya) { // a y a t -num_0

                        val s: String = c.getString(c.getColumnIndexOrThrow(columnText))
                        suraTextStr.get(surNum)?.set(
                            ayaNum,
                            removeTAGS(dbNameVar, s, surNum + 1, ayaNum + 1)
                        ) // +1 не учитываем 0 позицию
                        if (structureVer == 4) { // добавляем сноски
                            var footnotes =
                                c.getString(c.getColumnIndexOrThrow(columnFootnotes))
                            if (!footnotes.equals("", ignoreCase = true)) { // сделаем добавку
                                val pattern = Regex("(\\[\\d+])")
                                footnotes = footnotes.replace(pattern, "<br>$1")
                                suraTextStr[surNum][ayaNum] += "<br><br><small><footnotes>$footnotes</footnotes></small>"
                            }
                        }
                        c.moveToNext()
                        ayaNum++
                        // end while works for a y a t
                    }
                    surNum++
                    // end while works for s u r a
                }
            } catch (e: SQLiteDatabaseCorruptException) {
                // A corrupt file is closed and deleted through Context, so the next checkAndOpen
                // finds it missing.
                e.fillInStackTrace()
                val msgError = ctx.getString(R.string.data_broken, dbNameVar)
                DbFileHelper.errorDataMsg(ctx, msgError) // сообщ. ошибку БД
                mDB?.close()
                ctx.deleteDatabase(dbPath)
            } catch (e: NullPointerException) {
                e.fillInStackTrace()
                // A NullPointerException, such as a null cursor from allMushaf, shows the
                // incorrect_data message and returns the partly filled arrays.
                val msgError = ctx.getString(R.string.incorrect_data)
                DbFileHelper.errorDataMsg(ctx, msgError) // сообщ. ошибку БД
            } catch (e: CursorIndexOutOfBoundsException) {
                // Fewer rows than the ayah total ends reading here and leaves the remaining slots
                // "".
                e.fillInStackTrace()
            } finally {
                c?.close()
            }
            return suraTextStr
        }

    private fun removeTAGS(dbName: String, text: String, surNum: Int, ayaNum: Int): String {
        // Footnote conversion is always applied; academy tag removal is applied only when
        // isReplaceSomeTags is set.
        val converted = Replacer.convertDbFootnotesToRes(dbName, text, surNum, ayaNum)
        return if (isReplaceSomeTags) Replacer.removeSomeAcademyTags(converted) else converted
    }

    // БАЗА ДАННЫХ
    private inner class DBHelper(
        context: Context, name: String?,
        factory: SQLiteDatabase.CursorFactory?, version: Int
    ) :
        SQLiteOpenHelper(context, name, factory, version) {
        // создали обект открыли или создали БАЗУ с указанным именем
        override fun onCreate(db: SQLiteDatabase) {
            // Creates no tables; text can only come from an existing file or the copied asset.
            Log.my("База СОЗДАНИЕ - ОШИБКА Не Надо СОЗДАВАТЬ, Надо взять из Архива" + db.path)
        }

        @Synchronized
        override fun close() {
            // Closes this class's handle before the helper's own close.
            if (mDB != null) {
                mDB!!.close()
            }
            super.close()
        }

        override fun onUpgrade(
            db: SQLiteDatabase,
            oldVersion: Int,
            newVersion: Int
        ) {
            // Only logs; no schema change is made for any version.
            Log.my("База ОБНОВЛЕНИЕ")
        }
    }

    companion object {
        /**
         * The same version is passed to every helper this class builds.
         */
        private const val DB_VERSION =
            1 // версия базы данных
    }
}
