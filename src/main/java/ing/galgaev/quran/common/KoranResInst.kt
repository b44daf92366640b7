/*
 * Holds one shared instance that tracks a current sura and aya position and serves the text arrays
 * for that position. Moving the position through setSuraAyaPos, setSuraPos or splitNumsSuraAya
 * updates numberSURA and indexSURA. getKoranResources then reloads textArrayArabic,
 * textArrayPerevod and, when asked, textArrayTafsir, but only when the sura index differs from
 * lastSuraIndex, and the getString methods read those arrays at ayaIndex. Texts come either from
 * string-array resources or from DbLocalText and DbLocalWords. Resources are found through the
 * three 114-entry ID tables or by name through reflection on R.array, and database texts pass
 * through three in-memory caches.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.content.res.Resources
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.database.DbLocalText
import ing.galgaev.quran.database.DbLocalWords
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt
import java.lang.ref.SoftReference

/**
 * The constructor is private, so instances come only from getInstance, and the ctx kept here is
 * the one from the first getInstance call.
 */
class KoranResInst private constructor(private val ctx: Context) {

    /**
     * This is the 0-based aya position within the current sura, and ayaNum adds one to it.
     * Assigning it directly changes only the index the getString methods read; no array is
     * reloaded.
     */
    var ayaIndex: Int = 0
    /**
     * setSuraN writes both fields together: numberSURA is the 1-based sura number, and indexSURA =
     * numberSURA - 1 is the position used in the 114-entry ID tables and the title arrays.
     */
    private var indexSURA: Int = 0
    private var numberSURA: Int = 0

    /**
     * These are lateinit but assigned by suraNames during init, so they are set before any method
     * can run. getSuraAyaChapterNames reads them by indexSURA.
     */
    lateinit var sursTitlesArabic : Array<String>
    lateinit var sursTitlesCalligraph: Array<String>
    lateinit var sursTitlesTransliteration: Array<String>
    lateinit var sursTitlesPerevod: Array<String>

    /**
     * These are read from kol_ayatov and kol_ayatov_mushaf6; this class only stores and returns
     * them.
     */
    lateinit var countAyaInSurah: IntArray
    lateinit var countAyaInSurahMushaf6: IntArray

    /**
     * These hold the current sura's arrays, one entry per aya, read at ayaIndex. They stay empty
     * until the first position call, so a getString method called before that throws
     * ArrayIndexOutOfBoundsException.
     */
    private var textArrayArabic = arrayOf<String>()
    private var textArrayPerevod= arrayOf<String>()
    /**
     * This is replaced only when getKoranResources runs with needTafsir true and the sura has
     * changed.
     */
    private var textArrayTafsir = arrayOf<String>()

    /**
     * This chooses between suraTjvd (true) and suraUthmanMeQuran (false) when the Arabic array is
     * loaded.
     */
    private var isTadjvid: Boolean = false
    /**
     * The value -1 matches no sura index, so the next getKoranResources call reloads;
     * setTextTadjvid resets it to -1.
     */
    private var lastSuraIndex = -1
    /**
     * A null value means textArrayPerevod comes from perevodADR; only setMainTextKey assigns it.
     */
    private var mainText: String? = null             // базовый переводчик
    private val tahrir: TahrirGlobal
    private val dbTexts: DbLocalText

    /**
     * getMushafWords fills this once from DbLocalWords and afterwards returns the same map.
     */
    private var cacheQuranWords: HashMap<String, String>
    /**
     * The key is nameDB followed by the sura number, e.g. name "abc" and sura 2 give "abc2".
     * Entries are held strongly and nothing here removes them.
     */
    private var cacheOneSuraMAP: MutableMap<String, Array<String>>
    /**
     * Each entry holds a whole text as an array of suras. The SoftReference lets the garbage
     * collector clear it under memory pressure, after which get() returns null and
     * getTextFromCacheByNameKey reloads it from the database.
     */
    private var cacheAllMushafMAP: MutableMap<String, SoftReference<Array<Array<String>>>> = HashMap()

    /**
     * This comes from the constructor ctx and stays fixed for the instance; sura texts are read
     * through it, while suraNames uses whatever context is passed to it.
     */
    private val res: Resources

    init {
        MyApp.loadLocale(ctx)
        res = ctx.resources
        // This runs before the remaining fields are set, so the lateinit title and count arrays
        // exist from construction on.
        suraNames(ctx)
        tahrir = TahrirGlobal(ctx)
        dbTexts = DbLocalText(ctx)
        cacheOneSuraMAP = HashMap()
        cacheQuranWords = HashMap()
    }

    /**
     * This re-reads only the title arrays and aya counts from the given context; res and the
     * already loaded sura texts stay as they were.
     */
    fun loadDataByLocale(ctx: Context) {
        suraNames(ctx)
    }

    fun getTahrirFontID(typefaceName: String): Int {
        return tahrir.getFontIDbyName(ctx, typefaceName)
    }

    /**
     * Resource texts go through getResTxt, and all others go through getOneSuraFromDB and its
     * per-sura cache. SuraIndx is the 1-based sura number, as getKoranResources passes numberSURA.
     */
    fun getOneSuraTextByNameKey(verText: String, SuraIndx: Int): Array<String> {
        val textQuran: Array<String> = if (Txt.isTextFromRes(verText)) {
            getResTxt(verText, SuraIndx)
        } else {
            getOneSuraFromDB(verText, SuraIndx)
        }
        return textQuran
    }

    /**
     * This looks up an array named verText followed by the sura number, e.g. "abc" and 3 give
     * "abc3". When getResArrayID finds none (ID 0), it returns the perevodADR array of that sura,
     * and that path skips Replacer.hideFootnotes. SuraIndx is 1-based, so SuraIndx 1 reads
     * perevodADR[0].
     */
    private fun getResTxt(verText: String, SuraIndx: Int): Array<String> {
        val verI = getResArrayID(verText + SuraIndx)
        if (verI == 0)
            return res.getStringArray(perevodADR[SuraIndx - 1])
        val txt = res.getStringArray(verI)
        return Replacer.hideFootnotes(txt)
    }

    /**
     * After the first read of a nameDB + suraIndx key, later calls return the cached array without
     * touching dbTexts. The !! below holds because only non-null arrays are stored.
     */
    fun getOneSuraFromDB(nameDB: String, suraIndx: Int): Array<String> {
        val key = nameDB + suraIndx
        return if (cacheOneSuraMAP.containsKey(key)) {
            cacheOneSuraMAP[key]!!
        } else {
            val sura = dbTexts.getSuraArStringByNameDB(nameDB, suraIndx)
            cacheOneSuraMAP[key] = sura
            sura
        }
    }

    /**
     * The map is loaded only while cacheQuranWords is empty, so key matters only for the call that
     * fills it, and later calls return the same map whatever key is passed. An empty result leaves
     * the cache empty, so the next call opens the database again.
     */
    fun getMushafWords(key: String): HashMap<String, String> {
        if (cacheQuranWords.isEmpty()) {
            val dbLocalWords = DbLocalWords(ctx, key)
            // The helper is opened before the query and closed right after, and only the returned
            // map is kept.
            dbLocalWords.open()
            cacheQuranWords = dbLocalWords.getDoshAllMushaf()
            dbLocalWords.close()
        }
        return cacheQuranWords
    }

    /**
     * Resource texts bypass the cache. For a database text, a missing entry or a cleared
     * SoftReference makes getAllMushafFromDbAndAddToCache load the whole text. SuraIndx is
     * 1-based, so sura 1 reads textAll[0].
     */
    fun getTextFromCacheByNameKey(verText: String, SuraIndx: Int): Array<String> {
        if (Txt.isTextFromRes(verText)) return getResTxt(verText, SuraIndx)
        try {
            val textAll = cacheAllMushafMAP[verText]?.get()
            return if (textAll != null) {
                textAll[SuraIndx - 1]
            } else {
                getAllMushafFromDbAndAddToCache(verText, SuraIndx)
            }
        } catch (e: NullPointerException) {
            // This is reached only when a NullPointerException is thrown inside the try. The user
            // gets a toast naming verText, any RuntimeException from showing it is ignored, and
            // the failure is logged.
            e.fillInStackTrace()
            try {
                VaiToast.show(ctx, ctx.getString(R.string.data_broken, verText))
            } catch (e: RuntimeException) {
                // игнорируем
            }
            Log.my("KoranResInst Error GET from Cache" + verText + " " + SuraIndx)
        }
        // This is reached only after the catch, since both branches of the try return; it falls
        // back to the Mushaf.ERROR text of the same sura.
        return getResTxt(Mushaf.ERROR.key, SuraIndx)
    }

    /**
     * This preloads a whole database text into cacheAllMushafMAP. A key already present is left
     * alone even if its SoftReference has been cleared; getTextFromCacheByNameKey reloads such
     * entries on demand.
     */
    fun loadCacheByNameKey(verText: String) {
        if (Txt.isTextFromRes(verText)) return
        if (!cacheAllMushafMAP.containsKey(verText)) {
            // A separate DbLocalText is created and closed right after the read; the shared
            // dbTexts is not used here.
            val dbHelper = DbLocalText(ctx)
            val mushaf = dbHelper.getMushafAllStringByNameDB(verText)
            dbHelper.close()
            if (mushaf != null) cacheAllMushafMAP[verText] = SoftReference(mushaf)
        } else {
            Log.my("KoranResInst Cache already exist $verText")
        }
    }

    /**
     * This reads every sura of nameDB in one query and caches the result only when it is
     * non-empty, returning entry sura - 1. An empty result is not cached, so each later call
     * queries again and gets the Mushaf.ERROR text for that sura.
     */
    private fun getAllMushafFromDbAndAddToCache(nameDB: String, sura: Int): Array<String> {
        val dbHelper = DbLocalText(ctx)
        val mushaf = dbHelper.getMushafAllStringByNameDB(nameDB)
        dbHelper.close()
        return if (mushaf.isNotEmpty()) {
            cacheAllMushafMAP[nameDB] = SoftReference(mushaf)
            mushaf[sura - 1]
        } else {
            Log.my("KoranResInst Error map.PUT Cache" + nameDB + " " + sura)
            getResTxt(Mushaf.ERROR.key, sura)
        }
    }

    /**
     * This assigns all six lateinit arrays from the given context, so both init and
     * loadDataByLocale leave them complete.
     */
    private fun suraNames(context: Context) {
        val r = context.resources
        sursTitlesTransliteration = r.getStringArray(R.array.sur_names_transliteration)
        sursTitlesPerevod = r.getStringArray(R.array.sur_names_perevod)
        sursTitlesArabic = r.getStringArray(R.array.Suri_names_arab)
        sursTitlesCalligraph = r.getStringArray(R.array.suranames_in_font)
        // сколько аят в суре
        countAyaInSurah = r.getIntArray(R.array.kol_ayatov)
        countAyaInSurahMushaf6 = r.getIntArray(R.array.kol_ayatov_mushaf6)
    }

    /**
     * This and the next two getters index the title array directly, so suraNumber is taken as a
     * 0-based position: 0 gives the first title.
     */
    fun getSurTitleOneArabic(suraNumber: Int): String {
        return sursTitlesArabic[suraNumber]
    }

    fun getSurTitleOnePerevod(suraNumber: Int): String {
        return sursTitlesPerevod[suraNumber]
    }

    fun getSurTitleOneTransliteration(suraNumber: Int): String {
        return sursTitlesTransliteration[suraNumber]
    }

    /**
     * With tashkil false this returns the stored string as is; with true it passes the string
     * through Replacer.replaceHarf. Both read ayaIndex in the array loaded by the last position
     * call.
     */
    fun getStringARABIC(tashkil: Boolean): String {
        return if (!tashkil) textArrayArabic[ayaIndex] else Replacer.replaceHarf(textArrayArabic[ayaIndex])
    }

    fun getStringPEREVOD(): String {
        return textArrayPerevod[ayaIndex]
    }

    /**
     * This holds a tafsir only if a sura load ran with needTafsir true. setSuraAyaPos defaults to
     * false and splitNumsSuraAya passes false, so after those alone it may be empty or hold an
     * earlier sura's tafsir.
     */
    fun getStringTAFSIR(): String {
        return textArrayTafsir[ayaIndex]
    }

    @JvmOverloads
    fun setSuraAyaPos(numberSURA: Int, ayaIndex: Int, needTafsir: Boolean = false) {
        setSuraN(numberSURA)
        this.ayaIndex = ayaIndex
        getKoranResources(needTafsir)
    }

    /**
     * Reading returns the 1-based numberSURA, and assigning calls setSuraPos, which also reloads
     * the texts. The JVM setter is renamed so it does not clash with the setSuraPos function.
     */
    var suraPos: Int
        get() = numberSURA
        @JvmName("assignSuraPos") set(value) = setSuraPos(value)

    /**
     * This calls getKoranResources with its default needTafsir true; ayaIndex is left as it was.
     */
    fun setSuraPos(suraNumb: Int) {
        setSuraN(suraNumb)
        getKoranResources()
    }

    val ayaNum: Int
        get() = ayaIndex + 1

    /**
     * This parses "sura,aya" with 1-based numbers: "2,255" gives numberSURA 2, indexSURA 1 and
     * ayaIndex 254, then loads texts without tafsir. Without a comma, indexOf returns -1 and
     * substring throws; non-numeric parts make toInt throw NumberFormatException.
     */
    fun splitNumsSuraAya(sura9aya: String) {
        val indTireRazdeleniaSuryiAyati = sura9aya.indexOf(",")
        setSuraN(sura9aya.substring(0, indTireRazdeleniaSuryiAyati))
        setAyaN(sura9aya.substring(indTireRazdeleniaSuryiAyati + 1))
        getKoranResources(false)
    }

    private fun setSuraN(suraNum: String) = setSuraN(suraNum.toInt())

    private fun setSuraN(suraNum: Int) {
        numberSURA = suraNum
        indexSURA = suraNum - 1
    }

    private fun setAyaN(ayaNum: String) {
        setAyaN(ayaNum.toInt())
    }

    private fun setAyaN(ayaNum: Int) {
        ayaIndex = ayaNum - 1
    }

    /**
     * This joins the two titles at indexSURA with the 1-based aya number, so ayaIndex 254 prints
     * as "аят 255".
     */
    fun getSuraAyaChapterNames(): String {
        return (sursTitlesTransliteration[indexSURA] + " - " + sursTitlesPerevod[indexSURA] + " : аят "
                + (ayaIndex + 1))
    }

    /**
     * The three arrays are reloaded only when indexSURA differs from lastSuraIndex. lastSuraIndex
     * is written last, so if any load throws, the next call tries again.
     */
    private fun getKoranResources(needTafsir:Boolean = true) {
        if (lastSuraIndex == indexSURA) return
        // The Arabic array comes from the ID table chosen by isTadjvid, read at the 0-based
        // indexSURA.
        textArrayArabic = when (isTadjvid) {
            true -> res.getStringArray(suraTjvd[indexSURA])
            false -> res.getStringArray(suraUthmanMeQuran[indexSURA])
        }
        // With no mainText the perevodADR array is used. Otherwise mainText is resolved by
        // getOneSuraTextByNameKey with the 1-based numberSURA.
        textArrayPerevod = if (mainText == null) {
            res.getStringArray(perevodADR[indexSURA])
        } else {
            getOneSuraTextByNameKey(mainText!!, numberSURA)
        }
        // The tafsir key from checkTafsir may name a resource text (or ERROR when none is set), so
        // it is read like the translation: from resources or, for a database text, through
        // getOneSuraFromDB and its cacheOneSuraMAP.
        if (needTafsir) textArrayTafsir = getOneSuraTextByNameKey(Txt.checkTafsir(ctx, null), numberSURA)
        lastSuraIndex = indexSURA
    }

    /**
     * Property form of setTextTadjvid (KrepostAdapter assigns it).
     */
    var isTextTadjvid: Boolean
        get() = isTadjvid
        /**
         * The renamed JVM setter avoids a clash with the setTextTadjvid function, and both routes
         * reset lastSuraIndex.
         */
        @JvmName("assignTextTadjvid") set(value) = setTextTadjvid(value)

    // The getX() forms of the properties above and the property forms of getStringPEREVOD and
    // getSuraAyaChapterNames: callers use both.
    @JvmName("ayaIndexValue") fun getAyaIndex(): Int = ayaIndex
    @JvmName("ayaNumValue") fun getAyaNum(): Int = ayaNum
    @JvmName("suraPosValue") fun getSuraPos(): Int = suraPos
    @JvmName("sursTitlesPerevodValue") fun getSursTitlesPerevod(): Array<String> = sursTitlesPerevod
    @JvmName("sursTitlesTransliterationValue") fun getSursTitlesTransliteration(): Array<String> = sursTitlesTransliteration
    @JvmName("countAyaInSurahValue") fun getCountAyaInSurah(): IntArray = countAyaInSurah
    val stringPEREVOD: String
        @JvmName("stringPerevodValue") get() = getStringPEREVOD()
    val suraAyaChapterNames: String
        @JvmName("suraAyaChapterNamesValue") get() = getSuraAyaChapterNames()

    /**
     * This only marks the arrays stale; the Arabic text switches at the next position call, even
     * when that call keeps the same sura.
     */
    fun setTextTadjvid(isTadjvid: Boolean) {
        this.isTadjvid = isTadjvid
        lastSuraIndex = -1 // подготовка к обновлению переводов
    }

    /**
     * lastSuraIndex is not reset here, so the current sura keeps its old textArrayPerevod until
     * the sura changes or setTextTadjvid runs.
     */
    fun setMainTextKey() {
        mainText = Txt.getMainRUtext(ctx)
    }

    companion object {
        private var instance: KoranResInst? = null

        /**
         * The instance is created with a check, lock and recheck under the companion's monitor.
         * The first caller's ctx is kept, and the ctx of later calls is ignored.
         */
        fun getInstance(ctx: Context): KoranResInst {
            return instance ?: synchronized(this) {
                instance ?: KoranResInst(ctx).also { instance = it }
            }
        }

        /**
         * This resolves the R.array field named resName by reflection. "0" short-circuits to 0,
         * and any exception, such as NoSuchFieldException for an unknown name, also yields 0,
         * which getResTxt treats as not found.
         */
        fun getResArrayID(resName: String): Int {
            if (resName == "0") return 0
            var res: Int
            try {
                res = R.array::class.java.getDeclaredField(resName).get(null) as Int
            } catch (e: Exception) {
                res = 0
            }
            return res
        }

        /**
         * This returns false only for the exact path "fonts/Quran_8.ttf" and true for every other
         * font string.
         */
        fun isLongAlifFont(font: String): Boolean {
            return font != "fonts/Quran_8.ttf"
        }
    }

    /**
     * These are resource IDs indexed by 0-based sura position, where entry i is sura i + 1, with
     * 114 entries. getKoranResources reads it by indexSURA when mainText is null, and getResTxt
     * uses it as a fallback at SuraIndx - 1.
     */
    private var perevodADR = intArrayOf(
            R.array.ru_kuliev1,
            R.array.ru_kuliev2,
            R.array.ru_kuliev3,
            R.array.ru_kuliev4,
            R.array.ru_kuliev5,
            R.array.ru_kuliev6,
            R.array.ru_kuliev7,
            R.array.ru_kuliev8,
            R.array.ru_kuliev9,
            R.array.ru_kuliev10,
            R.array.ru_kuliev11,
            R.array.ru_kuliev12,
            R.array.ru_kuliev13,
            R.array.ru_kuliev14,
            R.array.ru_kuliev15,
            R.array.ru_kuliev16,
            R.array.ru_kuliev17,
            R.array.ru_kuliev18,
            R.array.ru_kuliev19,
            R.array.ru_kuliev20,
            R.array.ru_kuliev21,
            R.array.ru_kuliev22,
            R.array.ru_kuliev23,
            R.array.ru_kuliev24,
            R.array.ru_kuliev25,
            R.array.ru_kuliev26,
            R.array.ru_kuliev27,
            R.array.ru_kuliev28,
            R.array.ru_kuliev29,
            R.array.ru_kuliev30,
            R.array.ru_kuliev31,
            R.array.ru_kuliev32,
            R.array.ru_kuliev33,
            R.array.ru_kuliev34,
            R.array.ru_kuliev35,
            R.array.ru_kuliev36,
            R.array.ru_kuliev37,
            R.array.ru_kuliev38,
            R.array.ru_kuliev39,
            R.array.ru_kuliev40,
            R.array.ru_kuliev41,
            R.array.ru_kuliev42,
            R.array.ru_kuliev43,
            R.array.ru_kuliev44,
            R.array.ru_kuliev45,
            R.array.ru_kuliev46,
            R.array.ru_kuliev47,
            R.array.ru_kuliev48,
            R.array.ru_kuliev49,
            R.array.ru_kuliev50,
            R.array.ru_kuliev51,
            R.array.ru_kuliev52,
            R.array.ru_kuliev53,
            R.array.ru_kuliev54,
            R.array.ru_kuliev55,
            R.array.ru_kuliev56,
            R.array.ru_kuliev57,
            R.array.ru_kuliev58,
            R.array.ru_kuliev59,
            R.array.ru_kuliev60,
            R.array.ru_kuliev61,
            R.array.ru_kuliev62,
            R.array.ru_kuliev63,
            R.array.ru_kuliev64,
            R.array.ru_kuliev65,
            R.array.ru_kuliev66,
            R.array.ru_kuliev67,
            R.array.ru_kuliev68,
            R.array.ru_kuliev69,
            R.array.ru_kuliev70,
            R.array.ru_kuliev71,
            R.array.ru_kuliev72,
            R.array.ru_kuliev73,
            R.array.ru_kuliev74,
            R.array.ru_kuliev75,
            R.array.ru_kuliev76,
            R.array.ru_kuliev77,
            R.array.ru_kuliev78,
            R.array.ru_kuliev79,
            R.array.ru_kuliev80,
            R.array.ru_kuliev81,
            R.array.ru_kuliev82,
            R.array.ru_kuliev83,
            R.array.ru_kuliev84,
            R.array.ru_kuliev85,
            R.array.ru_kuliev86,
            R.array.ru_kuliev87,
            R.array.ru_kuliev88,
            R.array.ru_kuliev89,
            R.array.ru_kuliev90,
            R.array.ru_kuliev91,
            R.array.ru_kuliev92,
            R.array.ru_kuliev93,
            R.array.ru_kuliev94,
            R.array.ru_kuliev95,
            R.array.ru_kuliev96,
            R.array.ru_kuliev97,
            R.array.ru_kuliev98,
            R.array.ru_kuliev99,
            R.array.ru_kuliev100,
            R.array.ru_kuliev101,
            R.array.ru_kuliev102,
            R.array.ru_kuliev103,
            R.array.ru_kuliev104,
            R.array.ru_kuliev105,
            R.array.ru_kuliev106,
            R.array.ru_kuliev107,
            R.array.ru_kuliev108,
            R.array.ru_kuliev109,
            R.array.ru_kuliev110,
            R.array.ru_kuliev111,
            R.array.ru_kuliev112,
            R.array.ru_kuliev113,
            R.array.ru_kuliev114)

    /**
     * This has the same layout as perevodADR; getKoranResources reads it when isTadjvid is true.
     */
    private var suraTjvd = intArrayOf(
            R.array.SuraUthmaniTjvd1,
            R.array.SuraUthmaniTjvd2,
            R.array.SuraUthmaniTjvd3,
            R.array.SuraUthmaniTjvd4,
            R.array.SuraUthmaniTjvd5,
            R.array.SuraUthmaniTjvd6,
            R.array.SuraUthmaniTjvd7,
            R.array.SuraUthmaniTjvd8,
            R.array.SuraUthmaniTjvd9,
            R.array.SuraUthmaniTjvd10,
            R.array.SuraUthmaniTjvd11,
            R.array.SuraUthmaniTjvd12,
            R.array.SuraUthmaniTjvd13,
            R.array.SuraUthmaniTjvd14,
            R.array.SuraUthmaniTjvd15,
            R.array.SuraUthmaniTjvd16,
            R.array.SuraUthmaniTjvd17,
            R.array.SuraUthmaniTjvd18,
            R.array.SuraUthmaniTjvd19,
            R.array.SuraUthmaniTjvd20,
            R.array.SuraUthmaniTjvd21,
            R.array.SuraUthmaniTjvd22,
            R.array.SuraUthmaniTjvd23,
            R.array.SuraUthmaniTjvd24,
            R.array.SuraUthmaniTjvd25,
            R.array.SuraUthmaniTjvd26,
            R.array.SuraUthmaniTjvd27,
            R.array.SuraUthmaniTjvd28,
            R.array.SuraUthmaniTjvd29,
            R.array.SuraUthmaniTjvd30,
            R.array.SuraUthmaniTjvd31,
            R.array.SuraUthmaniTjvd32,
            R.array.SuraUthmaniTjvd33,
            R.array.SuraUthmaniTjvd34,
            R.array.SuraUthmaniTjvd35,
            R.array.SuraUthmaniTjvd36,
            R.array.SuraUthmaniTjvd37,
            R.array.SuraUthmaniTjvd38,
            R.array.SuraUthmaniTjvd39,
            R.array.SuraUthmaniTjvd40,
            R.array.SuraUthmaniTjvd41,
            R.array.SuraUthmaniTjvd42,
            R.array.SuraUthmaniTjvd43,
            R.array.SuraUthmaniTjvd44,
            R.array.SuraUthmaniTjvd45,
            R.array.SuraUthmaniTjvd46,
            R.array.SuraUthmaniTjvd47,
            R.array.SuraUthmaniTjvd48,
            R.array.SuraUthmaniTjvd49,
            R.array.SuraUthmaniTjvd50,
            R.array.SuraUthmaniTjvd51,
            R.array.SuraUthmaniTjvd52,
            R.array.SuraUthmaniTjvd53,
            R.array.SuraUthmaniTjvd54,
            R.array.SuraUthmaniTjvd55,
            R.array.SuraUthmaniTjvd56,
            R.array.SuraUthmaniTjvd57,
            R.array.SuraUthmaniTjvd58,
            R.array.SuraUthmaniTjvd59,
            R.array.SuraUthmaniTjvd60,
            R.array.SuraUthmaniTjvd61,
            R.array.SuraUthmaniTjvd62,
            R.array.SuraUthmaniTjvd63,
            R.array.SuraUthmaniTjvd64,
            R.array.SuraUthmaniTjvd65,
            R.array.SuraUthmaniTjvd66,
            R.array.SuraUthmaniTjvd67,
            R.array.SuraUthmaniTjvd68,
            R.array.SuraUthmaniTjvd69,
            R.array.SuraUthmaniTjvd70,
            R.array.SuraUthmaniTjvd71,
            R.array.SuraUthmaniTjvd72,
            R.array.SuraUthmaniTjvd73,
            R.array.SuraUthmaniTjvd74,
            R.array.SuraUthmaniTjvd75,
            R.array.SuraUthmaniTjvd76,
            R.array.SuraUthmaniTjvd77,
            R.array.SuraUthmaniTjvd78,
            R.array.SuraUthmaniTjvd79,
            R.array.SuraUthmaniTjvd80,
            R.array.SuraUthmaniTjvd81,
            R.array.SuraUthmaniTjvd82,
            R.array.SuraUthmaniTjvd83,
            R.array.SuraUthmaniTjvd84,
            R.array.SuraUthmaniTjvd85,
            R.array.SuraUthmaniTjvd86,
            R.array.SuraUthmaniTjvd87,
            R.array.SuraUthmaniTjvd88,
            R.array.SuraUthmaniTjvd89,
            R.array.SuraUthmaniTjvd90,
            R.array.SuraUthmaniTjvd91,
            R.array.SuraUthmaniTjvd92,
            R.array.SuraUthmaniTjvd93,
            R.array.SuraUthmaniTjvd94,
            R.array.SuraUthmaniTjvd95,
            R.array.SuraUthmaniTjvd96,
            R.array.SuraUthmaniTjvd97,
            R.array.SuraUthmaniTjvd98,
            R.array.SuraUthmaniTjvd99,
            R.array.SuraUthmaniTjvd100,
            R.array.SuraUthmaniTjvd101,
            R.array.SuraUthmaniTjvd102,
            R.array.SuraUthmaniTjvd103,
            R.array.SuraUthmaniTjvd104,
            R.array.SuraUthmaniTjvd105,
            R.array.SuraUthmaniTjvd106,
            R.array.SuraUthmaniTjvd107,
            R.array.SuraUthmaniTjvd108,
            R.array.SuraUthmaniTjvd109,
            R.array.SuraUthmaniTjvd110,
            R.array.SuraUthmaniTjvd111,
            R.array.SuraUthmaniTjvd112,
            R.array.SuraUthmaniTjvd113,
            R.array.SuraUthmaniTjvd114
    )

    /**
     * This has the same layout; it is read when isTadjvid is false, which is the state of a new
     * instance.
     */
    private var suraUthmanMeQuran = intArrayOf(
            R.array.SuraUthmaniMe1,
            R.array.SuraUthmaniMe2,
            R.array.SuraUthmaniMe3,
            R.array.SuraUthmaniMe4,
            R.array.SuraUthmaniMe5,
            R.array.SuraUthmaniMe6,
            R.array.SuraUthmaniMe7,
            R.array.SuraUthmaniMe8,
            R.array.SuraUthmaniMe9,
            R.array.SuraUthmaniMe10,
            R.array.SuraUthmaniMe11,
            R.array.SuraUthmaniMe12,
            R.array.SuraUthmaniMe13,
            R.array.SuraUthmaniMe14,
            R.array.SuraUthmaniMe15,
            R.array.SuraUthmaniMe16,
            R.array.SuraUthmaniMe17,
            R.array.SuraUthmaniMe18,
            R.array.SuraUthmaniMe19,
            R.array.SuraUthmaniMe20,
            R.array.SuraUthmaniMe21,
            R.array.SuraUthmaniMe22,
            R.array.SuraUthmaniMe23,
            R.array.SuraUthmaniMe24,
            R.array.SuraUthmaniMe25,
            R.array.SuraUthmaniMe26,
            R.array.SuraUthmaniMe27,
            R.array.SuraUthmaniMe28,
            R.array.SuraUthmaniMe29,
            R.array.SuraUthmaniMe30,
            R.array.SuraUthmaniMe31,
            R.array.SuraUthmaniMe32,
            R.array.SuraUthmaniMe33,
            R.array.SuraUthmaniMe34,
            R.array.SuraUthmaniMe35,
            R.array.SuraUthmaniMe36,
            R.array.SuraUthmaniMe37,
            R.array.SuraUthmaniMe38,
            R.array.SuraUthmaniMe39,
            R.array.SuraUthmaniMe40,
            R.array.SuraUthmaniMe41,
            R.array.SuraUthmaniMe42,
            R.array.SuraUthmaniMe43,
            R.array.SuraUthmaniMe44,
            R.array.SuraUthmaniMe45,
            R.array.SuraUthmaniMe46,
            R.array.SuraUthmaniMe47,
            R.array.SuraUthmaniMe48,
            R.array.SuraUthmaniMe49,
            R.array.SuraUthmaniMe50,
            R.array.SuraUthmaniMe51,
            R.array.SuraUthmaniMe52,
            R.array.SuraUthmaniMe53,
            R.array.SuraUthmaniMe54,
            R.array.SuraUthmaniMe55,
            R.array.SuraUthmaniMe56,
            R.array.SuraUthmaniMe57,
            R.array.SuraUthmaniMe58,
            R.array.SuraUthmaniMe59,
            R.array.SuraUthmaniMe60,
            R.array.SuraUthmaniMe61,
            R.array.SuraUthmaniMe62,
            R.array.SuraUthmaniMe63,
            R.array.SuraUthmaniMe64,
            R.array.SuraUthmaniMe65,
            R.array.SuraUthmaniMe66,
            R.array.SuraUthmaniMe67,
            R.array.SuraUthmaniMe68,
            R.array.SuraUthmaniMe69,
            R.array.SuraUthmaniMe70,
            R.array.SuraUthmaniMe71,
            R.array.SuraUthmaniMe72,
            R.array.SuraUthmaniMe73,
            R.array.SuraUthmaniMe74,
            R.array.SuraUthmaniMe75,
            R.array.SuraUthmaniMe76,
            R.array.SuraUthmaniMe77,
            R.array.SuraUthmaniMe78,
            R.array.SuraUthmaniMe79,
            R.array.SuraUthmaniMe80,
            R.array.SuraUthmaniMe81,
            R.array.SuraUthmaniMe82,
            R.array.SuraUthmaniMe83,
            R.array.SuraUthmaniMe84,
            R.array.SuraUthmaniMe85,
            R.array.SuraUthmaniMe86,
            R.array.SuraUthmaniMe87,
            R.array.SuraUthmaniMe88,
            R.array.SuraUthmaniMe89,
            R.array.SuraUthmaniMe90,
            R.array.SuraUthmaniMe91,
            R.array.SuraUthmaniMe92,
            R.array.SuraUthmaniMe93,
            R.array.SuraUthmaniMe94,
            R.array.SuraUthmaniMe95,
            R.array.SuraUthmaniMe96,
            R.array.SuraUthmaniMe97,
            R.array.SuraUthmaniMe98,
            R.array.SuraUthmaniMe99,
            R.array.SuraUthmaniMe100,
            R.array.SuraUthmaniMe101,
            R.array.SuraUthmaniMe102,
            R.array.SuraUthmaniMe103,
            R.array.SuraUthmaniMe104,
            R.array.SuraUthmaniMe105,
            R.array.SuraUthmaniMe106,
            R.array.SuraUthmaniMe107,
            R.array.SuraUthmaniMe108,
            R.array.SuraUthmaniMe109,
            R.array.SuraUthmaniMe110,
            R.array.SuraUthmaniMe111,
            R.array.SuraUthmaniMe112,
            R.array.SuraUthmaniMe113,
            R.array.SuraUthmaniMe114
    )
}
