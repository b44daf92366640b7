/*
 * Searches the texts chosen in shared preferences for a query. It builds HTML preview snippets
 * with the matches colored and reports progress through an iFindEvents listener. queryChange,
 * querySubmit and findInThread all go through searchJobStart, which cancels and joins the previous
 * job, waits a delay, then calls findStart. findStart launches an IO coroutine that walks each
 * selected text and each sura from nStartSura up to nEndSura and appends hits to
 * sborFaindsovForList. The companion holds the preference helpers for the selected texts, the
 * shared sura range and a static highlighter.
 */
package ing.galgaev.quran.find

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.texts.ArabicTransformer
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.utils.containsHarakat
import ing.galgaev.quran.texts.utils.hasArabic
import ing.galgaev.quran.texts.utils.removeHarakats
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindAyaLogic(private val ctx:Context, private val iListener:iFindEvents) : SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Keys of the texts to search, in saved order; findStart reads them by index with elementAt,
     * and loadPref replaces the whole set on any preference change.
     */
    private lateinit var findInTextSet: LinkedHashSet<String>
    private var isFindWithRegistr: Boolean = false
    private var isWithoutHarakas: Boolean = false
    private var isFindSlovoCelikom: Boolean = false
    private var isCharsNotRU: Boolean = false
    /**
     * Result rows in the order found; getSura and getAya index it by list position, and clear
     * empties it before each search.
     */
    val sborFaindsovForList: ArrayList<FinData> = ArrayList()
    /**
     * Counts single occurrences, not rows: cutColorText adds one per snippet and one per extra
     * colored match inside it, so it can exceed the list size.
     */
    private var chetNaidennogo: Int = 0
    /**
     * Number of cache reads that threw IllegalStateException; it is only logged.
     */
    private var inxErrorAndLostText: Int = 0

    private val resInst: KoranResInst
    private var searchJob:Job? = null
    /**
     * Full list refreshes made in the current search; while it is below 8 every hit refreshes the
     * list, after that only the counters are updated.
     */
    private var countFastRefreshList: Int = 0
    /**
     * Hits since the last counter update; refreshUiCount reports on every 6th call and then resets
     * it.
     */
    private var countFastRefreshNums: Int = 0

    private val surNamesPerevod : Array<String>

    lateinit var spMenu: SharedPreferences

    private val coroutineScopeIO = CoroutineScope(Dispatchers.IO)

    data class FinData(val txt: String, val nSura: Int, val nAya: Int, val mushaf: Mushaf)

    private var isFindInQuran = true


    /**
     * spMenu must be set before loadPref reads from it, and resInst before loadCacheWithInit,
     * whose coroutine uses it.
     */
    init{
        Log.my("*** QSearchAll init")
        spMenu = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

        loadPref(ctx)

        resInst = KoranResInst.getInstance(ctx)

        loadCacheWithInit()

        spMenu.registerOnSharedPreferenceChangeListener(this);

        surNamesPerevod = resInst.sursTitlesPerevod

        isFindInQuran = true
    }
    private fun loadPref(ctx: Context) {
        findInTextSet = prefLoadFindInText(ctx)
        isFindSlovoCelikom = spMenu.getBoolean("SlovoCelikom", false)
        isFindWithRegistr = spMenu.getBoolean("RegistrUchitivai", false)
        isWithoutHarakas = spMenu.getBoolean("WithoutHarakas", false)
        isFindInQuran = spMenu.getBoolean("FindInQuran", true)
    }
    /**
     * Warms the cache for the first four texts only, since i is incremented before the i < 5 test
     * (i = 1..4); every key is still logged, and errors are ignored.
     */
    private fun loadCacheWithInit(){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val start = System.currentTimeMillis()

                var i = 0
                for(tx in findInTextSet){
                    i++
                    if( i < 5)
                        resInst.loadCacheByNameKey(tx)
                    Log.my("$tx cache ready ${System.currentTimeMillis()}")
                }
                val durat = System.currentTimeMillis() - start
                Log.my("!!! duration of doing cache $durat")
            }catch (e: Exception){
                //ошибки неважны
            }
        }

    }

    /**
     * Queries of 1 to 3 characters do nothing; longer ones start a search after 700 ms, so each
     * keystroke restarts that wait; an empty query cancels and clears.
     */
    public fun queryChange(newText:String){
        Log.my("0 - @@@ queryChange $newText")
        if (newText.length > 3) {
            searchJobStart(newText, 700)
        } else if (newText.isEmpty()){
            searchJob?.cancel()
            clear()
        }
    }


    /**
     * The join runs in NonCancellable so that it still completes if this job is cancelled while
     * waiting; the delay that follows can be cancelled, so a newer call in that window stops this
     * job before findStart runs. A delay of 0 becomes 200 ms.
     */
    private fun searchJobStart(newText: String, tyme : Long = 0) {
        val prevJob = searchJob
        prevJob?.cancel()
        searchJob = coroutineScopeIO.launch {
            // The previous search ends before a new one starts.
            withContext(NonCancellable) { prevJob?.join() }
            delay( if (tyme == 0L) 200L else tyme)
            findStart(newText)
        }
    }

    fun querySubmit(query: String) {
        Log.my("1 - @@@ querySubmit $query")
        searchJobStart(query, 200L)
    }

    /**
     * Passes no delay, which searchJobStart turns into 200 ms.
     */
    fun findInThread(query: String) {
        Log.my("2 - @@@ findInThread $query")
        searchJobStart(query)
    }

    /**
     * The old size is taken before clearing so the listener knows how many rows were removed.
     */
    private fun clear() {
        val soze = sborFaindsovForList.size
        sborFaindsovForList.clear()
        iListener.findClear(soze)
    }

    fun stop() {
        searchJob?.cancel()
        clear()
    }

    private fun completeUiChanges() {
        countFastRefreshList = 0
        iListener.findComplete(chetNaidennogo)
    }

    /**
     * Example: with 4 selected keys, the result is 3 when the Quran is searched and 2 when it is
     * not.
     */
    private fun countOfBooks(): Int {
        return findInTextSet.size -(if (isFindInQuran) 1 else 2)
    }

    private fun refreshUiAdapter() {
        iListener.findAddUI(countOfBooks(), chetNaidennogo, sborFaindsovForList.size)
    }

    /**
     * Both Quran editions share the R.string.Koran title; the result starts with END_TITLE markup
     * and ends with " - ", ready for setEndColorText to append the sura name.
     */
    private fun getTitle(mushaf: Mushaf) : String{
        val title = if(mushaf == Mushaf.Q_SIMPLE_EXCH || mushaf == Mushaf.Q_CLEAN)
            ctx.getString(R.string.Koran) else mushaf.getTitle(ctx)
        return END_TITLE + title!! + " - "
    }

    fun getSura(pos: Int): Int = sborFaindsovForList[pos].nSura

    fun getAya(pos: Int): Int = sborFaindsovForList[pos].nAya

    /**
     * Settings and query traits are computed once from the original query; findStart then replaces
     * searchJob with its own launched job, so later cancel calls reach the scanning coroutine.
     */
    private fun findStart(queryStr: String) {
        val start = System.currentTimeMillis()

        var query = queryStr
        // True only when the whole query consists of Latin letters, digits and the listed symbols.
        isCharsNotRU = Regex("[a-zA-Z0-9<>!@#\$%^&*()_~:]+").matches(query)
        val isArabicQuery = query.hasArabic()
        val isHarakat = query.containsHarakat()

        chetNaidennogo = 0
        countFastRefreshList = 0
        clear()
        // запускаем корутину для асинхронной работы
        searchJob = coroutineScopeIO.launch {
            val textSet = findInTextSet

            for (i in textSet.indices){
                if(!isActive) break

                val mushaf = Mushaf.getByKey(textSet.elementAt(i))
                val title = getTitle(mushaf)
                val isByArabicText = Txt.isArabicText(textSet.elementAt(i))

                // Arabic texts are skipped unless the query itself contains Arabic.
                if (!isArabicQuery && isByArabicText) continue

                if(isByArabicText) {

                    // With harakat the query is searched only in Q_SIMPLE_EXCH, and without
                    // harakat only in Q_CLEAN, so at most one Quran edition is scanned. The
                    // transformed query is kept in query and carries over to the texts after it.
                    if(isQuran(mushaf)) {
                        if (!isFindInQuran) continue
                        query = ArabicTransformer.collect(query)
                        if (isHarakat && mushaf == Mushaf.Q_CLEAN
                            || (!isHarakat && mushaf == Mushaf.Q_SIMPLE_EXCH)
                        ) continue
                    }
                    if (isWithoutHarakas && isHarakat) query = ArabicTransformer.removeHaraka(query)
                }

                // nEndSura is exclusive; the default range 1 until 115 covers suras 1 to 114.
                for (nowSura in nStartSura until nEndSura) {
                    if(!isActive)  break
                    findInSura(textSet.elementAt(i), nowSura, query, mushaf, title)
                }
                // The list is refreshed once after each text, besides the refreshes for each hit.
                refreshUiAdapter()
            }
            completeUiChanges()
            timeSpendTest(start)
        }
    }

    private fun timeSpendTest(start: Long) {
        val duration = System.currentTimeMillis() - start
        Log.my("#### Duration of searching $duration")
    }

    /**
     * If the cache read throws, the two empty strings stay in place; findQueryPos returns -1 for
     * empty text, so that sura adds nothing.
     */
    private fun findInSura(nowResName: String, nowSura: Int,
                           query: String, mushaf: Mushaf, title: String) {
        var tekstirovanieArr = arrayOf("", "")
        try {
            tekstirovanieArr = resInst.getTextFromCacheByNameKey(nowResName, nowSura)
        } catch (e: java.lang.IllegalStateException) {
            inxErrorAndLostText++
            Log.my("######### IllegalStateException $inxErrorAndLostText - resName = $nowResName, pos = $nowSura")
            e.fillInStackTrace()
        }

        for (nowAya in tekstirovanieArr.indices) {
            // Checks whichever job searchJob currently holds, so cancelling that job stops the
            // scan between ayas.
            if(searchJob?.isCancelled == true) return

            var textAya = tekstirovanieArr[nowAya]
            // Removes harakat from the aya so that it matches a query stripped at the matching
            // step in findStart.
            if (isWithoutHarakas) textAya = textAya.removeHarakats()

            // For a Latin or symbol query that matches the raw text, tags are stripped and the
            // text is tested again, so a match found only inside markup is dropped.
            if(isCharsNotRU && findQueryPos(textAya, 0, query) != -1)
                textAya = removeHtmlTags(textAya)

            if (findQueryPos(textAya, 0, query) != -1) {
                // Each matching aya yields one row; all occurrences in it are merged into that
                // row's snippet text.
                val findTxt = cutColorText(nowSura, nowAya, textAya, findQueryPos(textAya, 0, query), query, title).toString()
                // Добавляем в список
                sborFaindsovForList.add(FinData(findTxt, nowSura, nowAya, mushaf))

                fastUpdateUI() // Обновляем список найденного
            }
        }

    }
    private fun fastUpdateUI() {
        if( isFastRefresh()) {
            countFastRefreshList++
            refreshUiAdapter() // обновление UI
        } else {
            refreshUiCount()
        }
    }

    /**
     * Example: after the first 8 hits, calls 9 to 14 raise the counter to 6, and that call reports
     * and resets it.
     */
    private fun refreshUiCount() {
        countFastRefreshNums++
        if(countFastRefreshNums > 5){
            countFastRefreshNums = 0
            iListener.findChangeCountUI(countOfBooks(), chetNaidennogo)
        }
    }

    private fun removeHtmlTags(textAya: String): String {
        return Html.fromHtml(textAya, Html.FROM_HTML_MODE_LEGACY).toString()
    }

    private fun isFastRefresh() = countFastRefreshList < 8

    /**
     * Matching ignores case unless isFindWithRegistr is set; both sides are lowercased with the
     * default locale. Example: for query "sun" in "Sunday sun", plain mode returns 0, while
     * whole-word mode uses \b around the quoted query and returns 7.
     */
    private fun findQueryPos(text: String, startPos: Int = 0, query: String): Int {
        if(startPos >= text.length) return -1

        val text0 = if(isFindWithRegistr) text else text.lowercase(Locale.getDefault())
        val query0 = if(isFindWithRegistr) query else query.lowercase(Locale.getDefault())

        if (isFindSlovoCelikom) {
            val pattern = Pattern.compile("\\b${Pattern.quote(query0)}\\b")
            with(pattern.matcher(text0)) {
                return if(find(startPos))
                    start()
                else -1
            }
        } else {
            return text0.indexOf(query0, startPos)
        }
    }

    /**
     * Builds one snippet for each occurrence in the aya, starting at startPos. If the match starts
     * more than 50 characters in, the snippet begins 50 characters earlier, drops everything up to
     * the first space and gets a leading ellipsis; it is then cut to 120 characters, back to the
     * last space, with a trailing ellipsis. Example: a match at 80 starts the snippet at 30 and
     * then at the next word.
     */
    private fun cutColorText(
        nowSura: Int,
        _nowAya: Int,
        text: String,
        startPos: Int,
        query: String,
        title: String
    ): StringBuilder {
        val sess = StringBuilder()
        var position = startPos
        var nowAya = _nowAya

        val sborStroki = StringBuilder()
        while (position >= 0) {
            // On cancellation the partly built snippet is returned without the reference suffix.
            if(searchJob?.isCancelled == true) return sborStroki

            var lenzKraski = 0
            sborStroki.clear()
            chetNaidennogo++
            // обрезаем строку 120 знаков для предпросмотра
            if (position > BEGIN_LENGTH) {
                sborStroki.append(text.substring(position - BEGIN_LENGTH))
                // If there is no space, indexOf gives -1, so delete(0, 0) removes nothing and only
                // the ellipsis is added.
                sborStroki.delete(0, sborStroki.indexOf(SPACE) + 1).insert(0, DOTS)
            } else {
                sborStroki.append(text)
            }
            if (sborStroki.length > END_LENGTH) {
                sborStroki.delete(END_LENGTH, sborStroki.length).delete(sborStroki.lastIndexOf(SPACE), sborStroki.length)
                    .append(DOTS_END)
            }
            val stroka: String = sborStroki.toString()
            // Делаем подцветку в предпросмотре
            val poz = findQueryPos(stroka, 0, query)
            if (poz != -1) {
                var pos2 = insertColorTagAndFindMorePos(poz, sborStroki, query)
                while (pos2 > 0) {
                    if(searchJob?.isCancelled == true) return sborStroki

                    chetNaidennogo++
                    lenzKraski = pos2 + query.length + CLOSE_LENGTH
                    pos2 = insertColorTagAndFindMorePos(pos2, sborStroki, query)
                }
            }
            position = findQueryPos(text, position + query.length + lenzKraski, query)
            sess.append(sborStroki)
        }
        // The aya index is zero-based; +1 gives the aya number shown.
        return setEndColorText(nowSura, nowAya + 1, sess, title)
    }

    /**
     * OPEN_LENGTH (22) is the length of COLOR_BLUE_TAG and CLOSE_LENGTH (29) adds the 7 characters
     * of COLOR_CLOSE. Example: a match at 10 of length 3 gets its close tag at 35, and searching
     * resumes at 42, just after it.
     */
    private fun insertColorTagAndFindMorePos(pos2: Int, sborStroki: StringBuilder, query: String): Int {
        if (pos2 > -1 && sborStroki.length > 5) {
            sborStroki.insert(pos2, COLOR_BLUE_TAG).insert(pos2 + query.length + OPEN_LENGTH, COLOR_CLOSE)
            val p = findQueryPos(sborStroki.toString(), pos2 + query.length + CLOSE_LENGTH, query)
            return p
        }
        return -1
    }

    /**
     * Example: sura 2, aya 255 gives "<br/>" + title + the translated name at index 1 + " [ 2 :
     * 255 ]".
     */
    private fun setEndColorText(nowSura: Int, nowAya: Int, sess: StringBuilder, title: String): StringBuilder {
        sess.append(TEXT_BR)
        sess.append(title)
        sess.append(surNamesPerevod[nowSura - 1])
        sess.append(END_Z)
        sess.append(nowSura)
        sess.append(END_D)
        sess.append(nowAya)
        sess.append(END_CLOSE_ALL)
        return sess
    }

    /**
     * The key is ignored: every change reloads all search flags and the text set, which also
     * rechecks and may rewrite the saved set.
     */
    override fun onSharedPreferenceChanged(pref: SharedPreferences, key: String?) {
        Log.my("QSearchAll onSharedPreferenceChanged  key = $key")
        loadPref(ctx)
    }

    interface iFindEvents {
        fun findClear(soze: Int)
        fun findComplete(sufScreen: Int)
        /**
         * countBook comes from countOfBooks, countFind is the occurrence count and prognoz is the
         * current row count.
         */
        fun findAddUI(countBook: Int, countFind: Int, prognoz: Int)
        fun findChangeCountUI(countBook: Int, countFind: Int)
    }

    companion object {
        const val SEARCH_MODEL = "QSearchAll_model"

        /**
         * Used when no text set has been saved yet, or after resetFindInText removes it.
         */
        val DEF_FIND_IN_QURAN_VALUES = linkedSetOf(Mushaf.Q_CLEAN.key, Mushaf.Q_SIMPLE_EXCH.key)
        const val FIND_IN_TEXTS_KEY ="lahal_ukaz"
        const val TEXT_BR = "<br/>"

        private const val END_TITLE = "</b><small>&#10147;&nbsp;&nbsp;<i>"

        const val COLOR_BLUE_TAG = "<font color=\"#0000ff\">"
        const val COLOR_CLOSE = "</font>"
        private const val BEGIN_LENGTH = 50
        private const val END_LENGTH = 120
        const val SPACE = " "
        const val DOTS = "&#8230;"
        const val DOTS_END = "&#8230;&nbsp;&nbsp;"
        const val OPEN_LENGTH = 22
        const val CLOSE_LENGTH = 29
        const val END_Z = " [ "
        const val END_D = " : "
        const val END_CLOSE_ALL = " ]"

        /**
         * Companion state shared by every instance; findStart reads it on each sura loop, so a
         * change takes effect in searches already running.
         */
        var nStartSura = 1
        var nEndSura = 115

        /**
         * Colors every case-insensitive substring match in each aya, whatever the instance options
         * are; null entries become empty strings.
         */
        fun highlightText(query: String, sura: Array<out String?>): Array<String>{
            val query0 = query.lowercase(Locale.getDefault())
            val sess = StringBuilder()
            val arrTxt0 = arrayOf(*sura).map { it ?: "" }.toTypedArray()

            for(i in sura.indices){
                sess.delete(0, Integer.MAX_VALUE)
                sess.append(arrTxt0[i])
                krasimText(query0, sess, findQueryPosStatic(query0, sess.toString(), 0))
                arrTxt0[i] = sess.toString()
            }

            return arrTxt0
        }

        fun isQuran(mushaf: Mushaf): Boolean = mushaf == Mushaf.Q_SIMPLE_EXCH || mushaf == Mushaf.Q_CLEAN

        fun findInAllQURAN() {
            nStartSura = 1
            nEndSura = 115
        }
        /**
         * Example: sura 3 sets the range to 3 until 4, so only sura 3 is searched.
         */
        fun findInOneSURA(sura: Int) {
            nStartSura = sura
            nEndSura = sura + 1
        }

        /**
         * Returns a fresh copy, so callers can change it before saving it with prefSaveFindInText.
         */
        fun prefLoadFindInText(ctx: Context): LinkedHashSet<String> {
            val sp = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            val stringSet = sp.getStringSet(FIND_IN_TEXTS_KEY, DEF_FIND_IN_QURAN_VALUES)!!
            val set = checkProblemFiles(ctx, LinkedHashSet(stringSet))

            return LinkedHashSet(set)
        }

        fun switchFindInTextPref(ctx: Context, mushafKey: String, isChecked: Boolean) {
            if(isChecked)
                addPrefFindInThisText(ctx, mushafKey)
            else
                removeFindInTextPref(ctx, mushafKey)
        }

        /**
         * Keys whose text is not available are not added.
         */
        fun addPrefFindInThisText(ctx: Context, mushafKey: String) {
            if(Mushaf.getByKey(mushafKey).isAvailable()) {
                val findInText = prefLoadFindInText(ctx)
                findInText.add(mushafKey)

                prefSaveFindInText(ctx, findInText)
            }
        }
        private fun removeFindInTextPref(ctx: Context, mushafKey: String) {
            val findInText = prefLoadFindInText(ctx)
            findInText.remove(mushafKey)

            prefSaveFindInText(ctx, findInText)
        }
        private fun prefSaveFindInText(ctx: Context, findKeys: Set<String>) {
            val sp = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            sp.edit().putStringSet(FIND_IN_TEXTS_KEY, findKeys).apply()
        }

        fun resetFindInText(ctx: Context) {
            val sp = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            sp.edit().remove(FIND_IN_TEXTS_KEY).apply()
        }

        /**
         * Colors one match, then recurses from just past the inserted close tag until no further
         * match is found.
         */
        private fun krasimText(query: String, sess: StringBuilder, poss: Int) {
            var pos2 = poss
            if (pos2 > -1) {
                sess.insert(pos2, COLOR_BLUE_TAG).insert(pos2 + query.length + OPEN_LENGTH, COLOR_CLOSE)
                pos2 = findQueryPosStatic(query, sess.toString(), pos2 + query.length + CLOSE_LENGTH)
                if (pos2 > 0) krasimText(query, sess, pos2)
            }
        }

        private fun findQueryPosStatic(query: String, text: String, startPos0: Int): Int =
            text.lowercase(Locale.getDefault()).indexOf(query, startPos0)


        /**
         * Always adds Q_SIMPLE_EXCH, then removes every key without an existing database. Keys are
         * collected first and removed after the loop rather than while iterating the set. The set,
         * including the added key, is saved only when something was removed.
         */
        private fun checkProblemFiles(ctx: Context, set: MutableSet<String>): Set<String>{
            val mushafDbk = Mushaf.Q_SIMPLE_EXCH
            if(!set.contains(mushafDbk.key))    set.add(mushafDbk.key)

            var remove = false
            val removeFindInText = ArrayList<Mushaf>()
            for(key in set){
                val mushaf = Mushaf.getByKey(key)
                if(!Txt.isExistDB(ctx, key)) {
                    remove = true
                    removeFindInText.add(mushaf)
                }
            }
            if(remove){
                for(item in removeFindInText){
                    set.remove(item.key)
                }
                prefSaveFindInText(ctx, set)
            }
            return set
        }
    }

}
