/*
 * Looks up words in a prebuilt read-only dictionary database that is copied into the app's
 * database directory on first use. checkAndOpen has to run before any lookup: it opens the
 * existing file, or creates an empty one, closes it, overwrites it with the unzipped copy and
 * reopens it. The private query helpers each select the word, letters and meaning columns with a
 * different WHERE clause. The synchronized public methods pick a helper by the column argument and
 * turn the cursor into an HTML string or a list of WordData. A failure inside a query, including a
 * missing database handle, yields an empty result instead of an exception.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.dictionary.model.WordData
import ing.galgaev.quran.texts.ArabicTransformer
import ing.galgaev.quran.texts.Replacer
import java.io.IOException

class DbDoshlorg(private val ctx: Context) {

    /**
     * toString and path of the same File give the same string, so both fields name one file.
     */
    private val dbPathAndBase = ctx.getDatabasePath("dosherse.ha").toString()
    private val dbPathVal = ctx.getDatabasePath("dosherse.ha").path
    /**
     * Both stay null until checkAndOpen runs; the query helpers dereference mDB with !!, and the
     * NullPointerException this throws is caught there and turned into a null cursor.
     */
    private var mDBHelper: DBHelper? = null
    private var mDB: SQLiteDatabase? = null


    private fun open() {
        Log.my("База Словарь адрес $dbPathVal")
        mDBHelper = DBHelper(ctx, dbPathAndBase, null, 1)
        mDB = mDBHelper!!.readableDatabase
    }

    fun close() {
        // Closes the helper's database but keeps mDB, so later lookups hit a closed database,
        // catch the resulting exception and return nothing.
        mDBHelper?.close()
    }


    /**
     * получить перевод и транскрипция слов Дошлорг
     */
    @Synchronized
    fun getRuDicTrans(word: String): String {
        // An empty column falls through to the whole-dictionary search, and true also matches the
        // ArabicTransformer.changeAll form of the word.
        return getRuDicTrans(word, "", true)
    }

    /**
     * получить текст
     */

    @Synchronized
    fun getRuDicTrans(word: String, column: String, isArabizedType: Boolean): String {
        // Each row adds the word (index 0) in large coloured font, a line break, then the meaning
        // (index 2) and another break; the letters column is not shown. No rows or a null cursor
        // give an empty string.
        val sb = StringBuilder()

        val cursor: Cursor? =
                when (column) {
                    "letters" -> {
                        // получить текст по букве - !!!
                        getLetter(word, isArabizedType)
                    }
                    "root" -> {
                        //получить текст по корню
                        getRoot(word, isArabizedType)
                    }
                    else -> {
                        // получить текст из всего словаря
                        getAllAR(word, isArabizedType)
                    }
                }

        // The count check is needed because the do-while reads the first row before testing
        // moveToNext.
        if (cursor != null && cursor.count >= 1) {
            cursor.moveToFirst()
            do {
                sb.append("<font color=\"#ade6ac\"><big>")
                sb.append(cursor.getString(0))
                sb.append("</big></font><br>")
                sb.append(cursor.getString(2))
                sb.append("<br>")
            } while (cursor.moveToNext())
        }
        cursor?.close()

        return sb.toString()
    }

    /**
     * получить слово и транскрипция Дошлорг
     */

    @Synchronized
    fun getWordDicTransArr(wordAR: String?, column: String): List<WordData> {
        var cursor: Cursor?
        val dataList: MutableList<WordData> = ArrayList()

        // Null or empty input returns an empty list without touching the database.
        if (wordAR != null && wordAR.isNotEmpty()) {

            // Input starting with an Arabic letter is searched by the chosen column; anything else
            // is treated as a substring of meaning, and column is ignored.
            if (Replacer.isArabicFirstLetter(wordAR)) {
                cursor = when (column) {
                    "root" -> {
                        //получить текст по корню
                        getRoot(wordAR, false)
                    }
                    "letters" -> {
                        getLetter(wordAR, false)
                    }
                    else -> {
                        // получить текст из всего словаря
                        getAllAR(wordAR, false)
                    }
                }
            } else {
                cursor = getAllRu(wordAR)
            }
            Log.my("--→ dbase $wordAR")

            if (cursor != null && cursor.count >= 1) {
                cursor.moveToFirst()
                do {
                    val wordData = WordData()
                    wordData.word = cursor.getString(0)
                    wordData.letters = cursor.getString(1)
                    val translit = cursor.getString(2)
                    wordData.meaning = formTranslit(wordAR, translit)
                    dataList.add(wordData)
                } while (cursor.moveToNext())
            }
            cursor?.close()
        }
        return dataList
    }

    /**
     * Turns each ';' into a line break, then wraps every exact, case-sensitive occurrence of the
     * query in blue. Example: meaning "дом;домик" with query "дом" becomes a blue "дом", a break,
     * then a blue "дом" followed by "ик", since matches inside longer words are highlighted too.
     */
    private fun formTranslit(wordAR: String, translit: String): String {
        var translit1 = translit
        translit1 = translit1.replace(";", "<br>")
        return translit1.replace(wordAR, "<font color=\"#0000ff\">$wordAR</font>")
    }

    /**
     * получить из корня
     */

    private fun getRoot(wordAR: String, mChangedText: Boolean): Cursor? {
        // With mChangedText the clause gains a second placeholder and args grows by the
        // transformed word, keeping one argument per ?.
        var parryChangeText = "root = ?"
        var args = arrayOf(wordAR)
        if (mChangedText) {
            parryChangeText += " OR root= ?"
            args += ArabicTransformer.changeAll(wordAR)
        }
        // Any query error, or mDB still null, becomes a null cursor, which callers treat as no
        // matches.
        return try {
            mDB!!.query("words", columns, parryChangeText, args, null, null, null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * получить из буквы
     */

    private fun getLetter(wordAR: String, mChangedText: Boolean): Cursor? {
        var parryChangeText = "letters = ?"
        // The first argument ends in a space, so it equals only stored letters values that carry
        // that trailing space; the transformed variant added below has no space appended.
        var args = arrayOf("$wordAR ")
        if (mChangedText) {
            parryChangeText += " OR letters= ?"
            args += ArabicTransformer.changeAll(wordAR)
        }
        return try {
            mDB!!.query("words", columns, parryChangeText, args, null, null, null)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * получить по русскому переводу
     */

    private fun getAllRu(wordAR: String): Cursor? {

        return try {
            val parryChangeText = "meaning LIKE ?"


            // The search text is wrapped in % on both sides, so it matches anywhere in meaning;
            // SQLite LIKE folds case only for ASCII letters, so Cyrillic case must match, and % or
            // _ in the input act as wildcards.
            mDB!!.query("words", columns, parryChangeText, arrayOf("%$wordAR%"), null, null, null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * получить из всего словаря
     */

    private fun getAllAR(wordAR: String, mChangedText: Boolean): Cursor? {
        // Computed before the try, so an exception from changeAll reaches the caller instead of
        // becoming null; the result is used only when mChangedText is true.
        val changedWord = ArabicTransformer.changeAll(wordAR)

        return try {
            Log.my("getAll_Ar = $wordAR")

            val parryChangeText: String
            val args: Array<String>
            if (mChangedText) {
                // Six placeholders paired in order with the original and transformed word for each
                // of letters, root and word.
                parryChangeText = "letters= ? OR letters= ? OR root= ? OR root= ? OR word= ? OR word= ?"
                args = arrayOf(wordAR, changedWord, wordAR, changedWord, wordAR, changedWord)
            } else {
                parryChangeText = "letters= ? OR root= ? OR word= ?"
                args = arrayOf(wordAR, wordAR, wordAR)
            }
            mDB!!.query("words", columns, parryChangeText, args, null, null, null)
        } catch (e: Exception) {
            null
        }
    }

    fun checkAndOpen() {
        Log.my("СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ СОЗДАТЬ БАЗУ  DOSH")
        // When the check on the target path passes, the existing file is opened without copying;
        // otherwise the file is created and replaced below.
        if (DbFileHelper.checkDataBase(dbPathAndBase)) {
            open()
        } else {
            // Opening through the helper creates an empty database file, since DBHelper.onCreate
            // only logs; it is closed so the copy can overwrite it.
            mDBHelper = DBHelper(ctx, dbPathAndBase, null, 1)
            try {
                mDB = mDBHelper!!.readableDatabase
            } finally {
                // база создаётся пустой, затем заменяется копией из ресурсов
                mDB!!.close()
                try {
                    DbFileHelper.copyDataBase(
                        ctx, "dosh.to1", dbPathVal, unzip = true, listener = null
                    )
                } catch (exception: IOException) {
                    // Rethrown as Error, which handlers catching Exception do not catch.
                    throw Error("Error copying database DOSH_LORG")
                }
                // Reopens through the same helper, now reading the copied file.
                mDB = mDBHelper!!.readableDatabase
            }
        }
    }


    /**
     * Both callbacks only log, so the helper never creates or changes tables; the schema comes
     * entirely from the copied file.
     */
    private inner class DBHelper(
        context: Context,
        name: String,
        factory: SQLiteDatabase.CursorFactory?,
        version: Int
    ) : SQLiteOpenHelper(context, name, factory, version) {

        override fun onCreate(db: SQLiteDatabase) {
            Log.my("База СОЗДАНИЕ")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            Log.my("База ОБНОВЛЕНИЕ")
        }
    }

    companion object {
        /**
         * The order fixes the cursor indices: 0 word, 1 letters, 2 meaning, as read by the public
         * methods.
         */
        private val columns = arrayOf(
            "word", "letters", "meaning"
        )
    }
}
