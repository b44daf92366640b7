/*
 * Gives read access to a bundled grammar corpus database stored as corpus.ha, and builds per-word
 * grammar records for one sura and aya. checkAndOpen or open must run before any query. The opened
 * database is kept in a companion-level field, so instance methods and the two companion lookups
 * share whichever database was opened last by any instance. getGrammarAyaArray reads every corpus
 * row for one aya and fills each word's segments through setFields according to its count column.
 * For rows with a verb type, it also attaches six verb forms from verbs_with_six_forms.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.GramFromdb
import ing.galgaev.quran.objects.VerbFormsItem

import java.io.IOException

/**
 * After close, the shared mDB still points at a closed database, so later queries throw inside
 * their try blocks and return null; getGrammarAyaArray then yields an empty list.
 */
class DBcorpus(private val ctx: Context) {
    // Помощник БД.
    private var mDBHelper: DBHelper? = null
    /**
     * Full path of the corpus file inside the app's database directory.
     */
    private val dbPathAndBase  = ctx.getDatabasePath("corpus.ha").toString()
    /**
     * Directory part of that path, obtained by removing the file name; used as the copy
     * destination in checkAndOpen.
     */
    private val dbPathVar  = dbPathAndBase.replace("corpus.ha","")
    private val allForOneWord = StringBuilder()

    /**
     * Assumes the file already exists. If the stored version is below applicationVersion,
     * onUpgrade runs, but it only logs, so the file is left as it is.
     */
    fun open() {

        Log.my("База Словарь адрес $dbPathAndBase")
        mDBHelper = DBHelper(ctx, dbPathAndBase, null, applicationVersion)
        // Overwrites the companion mDB, replacing any database another instance opened.
        mDB = mDBHelper!!.readableDatabase
    }

    fun close() {
        mDBHelper?.close()
    }

    /**
     * Returns null on any exception, including mDB still being null before open. The ids are Ints,
     * so interpolating them yields plain numbers such as "surah = 2 AND ayah = 255".
     */
    private fun getOneAya(suraId: Int, ayaId: Int): Cursor? {
        try {
            val vfSelection = "surah = $suraId AND ayah = $ayaId"
            return mDB!!.query("corpus",null, vfSelection ,null,null ,null,null )
        }
        catch (e: Exception) {  return null }
    }

    /**
     * Produces one GramFromdb per corpus row of the aya. The list is empty when the query fails or
     * matches no rows.
     */
    fun getGrammarAyaArray(gSuraId: Int, gAyaId: Int): MutableList<GramFromdb> {
        val arr = getOneAya(gSuraId, gAyaId)
        Log.my("-!!!- Cursor  = $arr")
        val ayaArr = mutableListOf<GramFromdb>()
        if (arr != null) {
            if (arr.count >= 1) {
                arr.moveToFirst()
                do {
                    // The count value sets how many ar/pos segment pairs setFields reads for this
                    // word.
                    val cont = arr.getInt(arr.getColumnIndexOrThrow("count")) // интовое поле
                    val gramItem = GramFromdb()
                    gramItem.cont = cont
                    setFields(arr, gramItem, cont)
                    gramItem.nSura = arr.getInt(arr.getColumnIndexOrThrow("surah"))
                    gramItem.nAya = arr.getInt(arr.getColumnIndexOrThrow("ayah"))
                    gramItem.nWord = arr.getInt(arr.getColumnIndexOrThrow("word"))
                    // A missing root becomes "", so getVerbs always receives non-null arguments.
                    gramItem.rootAR = arr.getString(arr.getColumnIndexOrThrow("root_ar")) ?: ""
                    gramItem.lemma = arr.getString(arr.getColumnIndexOrThrow("lemma")) ?:""
                    val verbTypeTmp = arr.getString(arr.getColumnIndexOrThrow("verb_type")) ?: ""
                    // The column really is named verf_form in this table.
                    val verbFormTmp = arr.getString(arr.getColumnIndexOrThrow("verf_form")) ?: ""
                    // Only rows with a non-empty verb_type look up verb forms, keyed by the root
                    // and that type.
                    if (verbTypeTmp.isNotEmpty()) {
                        gramItem.verbType = verbTypeTmp
                        val res = getVerbs(gramItem.rootAR, verbTypeTmp)
                        if (res != null) {
                            // Only the first matching verb row is used; with none, verbs6Forms
                            // keeps its default.
                            if (res.count >= 1) {
                                res.moveToFirst()
                                val tempItem = VerbFormsItem()
                                tempItem.perfect          = res.getString(res.getColumnIndexOrThrow("perfect"))
                                tempItem.imperfect        = res.getString(res.getColumnIndexOrThrow("imperfect"))
                                tempItem.imperative       = res.getString(res.getColumnIndexOrThrow("imperative"))
                                tempItem.activeParticiple = res.getString(res.getColumnIndexOrThrow("active_participle"))
                                tempItem.passiveParticiple= res.getString(res.getColumnIndexOrThrow("passive_participle"))
                                tempItem.verbalNoun       = res.getString(res.getColumnIndexOrThrow("verbal_noun"))
                                gramItem.verbs6Forms = tempItem
                            }
                            // Closed whether or not a verb row was found.
                            res.close()
                        }
                    }
                    if (verbFormTmp.isNotEmpty()) { gramItem.verbForm = verbFormTmp }
                    ayaArr.add(gramItem)
                } while (arr.moveToNext())
            }
            // Closed only when the query returned a cursor; a null cursor skips straight to the
            // empty list.
            arr.close()
        }
        return ayaArr
    }

    /**
     * Binds root and type as parameters and returns null if the query throws.
     */
    private fun getVerbs(rootTmp: String, vbTypeTmp: String): Cursor? {
        try {
            val vfSelection = "root = ? AND verb_type = ?"

            return mDB!!.query("verbs_with_six_forms",null, vfSelection ,arrayOf(rootTmp, vbTypeTmp),null ,null,null )
        }
        catch (e: Exception) {  return null }
    }

    /**
     * ar1 and pos1 are always read, without the "" fallback used for the others. Counts 2 to 5
     * fill pairs 2 up to count; for example, count 3 sets ar1–ar3 and pos1–pos3. Count 1, 0, or
     * above 5 leaves only the first pair set.
     */
    private fun setFields(cursor: Cursor, gramItem: GramFromdb, cont: Int) {
        gramItem.ar1  = cursor.getString(cursor.getColumnIndexOrThrow("ar1"))
        gramItem.pos1 = cursor.getString(cursor.getColumnIndexOrThrow("pos1"))
        when (cont) {
            1   -> {
                // ar1, pos1  0 элементов
            }
            2   -> {
                // ar1, pos1  ar2, pos2  1 элементов
                gramItem.ar2  = cursor.getString(cursor.getColumnIndexOrThrow("ar2")) ?: ""
                gramItem.pos2 = cursor.getString(cursor.getColumnIndexOrThrow("pos2")) ?: ""
            }
            3   -> {
                // ar1, pos1  ar2, pos2  ar3 pos3  2 элемента
                gramItem.ar3  = cursor.getString(cursor.getColumnIndexOrThrow("ar3")) ?: ""
                gramItem.pos3 = cursor.getString(cursor.getColumnIndexOrThrow("pos3")) ?: ""
                gramItem.ar2  = cursor.getString(cursor.getColumnIndexOrThrow("ar2")) ?: ""
                gramItem.pos2 = cursor.getString(cursor.getColumnIndexOrThrow("pos2")) ?: ""
            }
            4   -> {
                // ar1, pos1  ar2, pos2  ar3 pos3  ar4  pos4  3 элемента
                gramItem.ar4  = cursor.getString(cursor.getColumnIndexOrThrow("ar4")) ?: ""
                gramItem.pos4 = cursor.getString(cursor.getColumnIndexOrThrow("pos4")) ?: ""
                gramItem.ar3  = cursor.getString(cursor.getColumnIndexOrThrow("ar3")) ?: ""
                gramItem.pos3 = cursor.getString(cursor.getColumnIndexOrThrow("pos3")) ?: ""
                gramItem.ar2  = cursor.getString(cursor.getColumnIndexOrThrow("ar2")) ?: ""
                gramItem.pos2 = cursor.getString(cursor.getColumnIndexOrThrow("pos2")) ?: ""
            }
            5   -> {
                // ar1, pos1  ar2, pos2  ar3 pos3  ar4  pos4  ar5  pos5  4 элемента
                gramItem.ar5  = cursor.getString(cursor.getColumnIndexOrThrow("ar5")) ?: ""
                gramItem.pos5 = cursor.getString(cursor.getColumnIndexOrThrow("pos5")) ?: ""
                gramItem.ar4  = cursor.getString(cursor.getColumnIndexOrThrow("ar4")) ?: ""
                gramItem.pos4 = cursor.getString(cursor.getColumnIndexOrThrow("pos4")) ?: ""
                gramItem.ar3  = cursor.getString(cursor.getColumnIndexOrThrow("ar3")) ?: ""
                gramItem.pos3 = cursor.getString(cursor.getColumnIndexOrThrow("pos3")) ?: ""
                gramItem.ar2  = cursor.getString(cursor.getColumnIndexOrThrow("ar2")) ?: ""
                gramItem.pos2 = cursor.getString(cursor.getColumnIndexOrThrow("pos2")) ?: ""
            }
            else   -> {
            }
        }
    }

    /**
     * On first run checkDataBase is false. The helper creates an empty file (onCreate only logs),
     * and the finally block closes it, copies dosh.to1 into dbPathVar through DbFileHelper, and
     * reopens. An IOException from the copy is rethrown as Error.
     */
    fun checkAndOpen() {
        Log.my("СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ БАЗУ  DOSH")
        // Проверка наличия БД.
        if (DbFileHelper.checkDataBase(dbPathAndBase)) {
            this.open()
        } else  {
            mDBHelper = DBHelper(ctx, dbPathAndBase, null, applicationVersion)
            try {
                mDB = mDBHelper!!.readableDatabase
            } finally {
                // Файл БД заменяется копией из ресурсов.
                try {
                    mDB!!.close()
                    DbFileHelper.copyDataBase(ctx, "dosh.to1", dbPathVar, true,null)
                    // Reopening after the copy makes mDB point at the copied content, not at the
                    // empty file created just before.
                    mDB = mDBHelper!!.readableDatabase
                } catch (e: IOException) { throw Error("Error copying database") }
            }
        }
    }

    // Класс по созданию и управлению БД.
    private inner class DBHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int)
        : SQLiteOpenHelper(context, name, factory, version) {
        /**
         * Only logs, so a newly created file stays empty until checkAndOpen copies over it.
         */
        override fun onCreate(db: SQLiteDatabase) {
            Log.my("База СОЗДАНИЕ")
        }

        /**
         * Only logs, so raising applicationVersion does not by itself replace or migrate the file.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            Log.my("База ОБНОВЛЕНИЕ")
        }
    }

    companion object {
        /**
         * Version passed to every DBHelper this class creates.
         */
        private const val applicationVersion = 9
        // Активная БД.
        private var mDB: SQLiteDatabase? = null

        /**
         * The lemma is the LIKE pattern with no wildcards added, so it matches whole values. Any %
         * or _ inside it act as wildcards, and SQLite's default LIKE ignores ASCII case. Returns
         * surah, ayah and word columns; the caller must close the cursor.
         */
        fun getSuraAyaWordByLemma(lemma: String): Cursor? {
            try {
                return mDB!!.query("corpus",arrayOf("surah", "ayah", "word"),
                            "lemma LIKE ?",arrayOf("$lemma"),
                                    null,null,null)
            }
            catch (e: Exception) {  return null }
        }

        /**
         * Groups by lemma, giving one row per distinct lemma of the root. count() is the number of
         * corpus rows for that lemma; surah, ayah and word come from one row of the group. For
         * example, a root with lemma A three times and lemma B once gives two rows, with counts 3
         * and 1.
         */
        fun getLemmasByRoot(root: String): Cursor? {
            try {
                val columns = arrayOf("surah", "ayah", "word", "lemma","count() as count")
                val selection = "root_ar= ?"
                return mDB!!.query("corpus",columns, selection,arrayOf(root),"lemma", null,null )
            }
            catch (e: Exception) {  return null }
        }

    }
}
