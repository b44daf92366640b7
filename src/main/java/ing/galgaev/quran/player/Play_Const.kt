/*
 * Builds the names and download addresses of the player's mp3 files, and answers the lookups those
 * addresses depend on: which juz holds a surah and ayah, which position a reciter name has in the
 * resource value lists, and which title belongs to a position. generateURL is the main path: it
 * asks make_mp3_adress for a relative path and directory, then picks a base address from
 * indexChtec (reciter, translation or tafsir), the chosen Trans key and by-surah or by-ayah mode.
 * Names come from zero-padded XXX/XXXYYY helpers, juz names via juze_number, or the tafsir range
 * tables. The companion holds static resource-id tables and preference helpers.
 */
package ing.galgaev.quran.player

import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import java.util.Arrays

/**
 * Every instance method reads resources through ctx, and construction already reads several string
 * arrays from it, so the Context must have working resources when the object is built.
 */
class Play_Const(private val ctx: Context) {
    /**
     * Assigned only in the init block, after loadChteciStringArrays has run, and it gates _log.
     * Because init sets it to true, every _log message is written.
     */
    private val isDebug: Boolean

    /**
     * These four arrays are filled by loadChteciStringArrays during construction; reading one
     * earlier would throw UninitializedPropertyAccessException. getChtecIndex does not use them:
     * it reads chteci_value_bezinterval and chteci_value from resources again on each call.
     */
    lateinit var chteci_DB_names: Array<String>
    lateinit var chteci_robot_choose: Array<String>
    lateinit var chteci_values_bez_interval: Array<String>
    lateinit var chteci_values_interval: Array<String>

    /**
     * Each entry ties one translation or tafsir audio set to a view position, a display title, a
     * key that callers pass as textVerRU or textVerTafsir, a directory name used in relative
     * paths, and a base address that file names are appended to. viewPos runs 0 to 6 in
     * declaration order, matching ordinal for these entries, so reordering the entries changes
     * what getDir and getTitles return but not viewPos.
     */
    enum class Trans(val viewPos: Int, val tit: String, val key: String, val dir: String, val url: String) {
        P_AZ(0, "Azərbaycan",                      "az_musaev",         "az_musaev", "https://media.quran-audio.example/mp3/az_musaev/"),
        P_ENG(1, "English - Semantic translation", "eng_ver",     "ibrahim_walk", "https://download.quranicaudio.com/quran/ibrahim_walk/"),
        P_ING(2, "ГӀалгӀай", "galgai",     "galgai", "https://media.quran-audio.example/mp3/ing_goygov/"),
        P_RU_OLD(3, "RU - Смыслы (Кулиев 2009)",         "ru_old_ver",        "russian_quran_mp3", "https://media.quran-audio.example/mp3/russian_quran_mp3/"),
        P_RU_NEW(4, "RU - Смыслы (Кулиев 2016)",         "ru_new_ver",        "russianew_quran_mp3", "https://media.quran-audio.example/mp3/russian_quran_new/"),
        TFS_RU_OLD(5, "RU - ТАФСИР (ас-Саади 2010)",        "ru_tafsir_old_ver", "tafsir_saadi", "https://media.quran-audio.example/mp3/tafsir_saadi/"),
        TFS_RU_NEW(6, "RU - ТАФСИР (ас-Саади 2014)",        "ru_tafsir_new_ver", "tafsir_saadi_new", "https://media.quran-audio.example/mp3/tafsir_saadi_new/");

        companion object {
            /**
             * Both helpers follow declaration order, so the directory and the title at the same
             * position belong to the same entry; position 1 gives the P_ENG directory and the
             * P_ENG title.
             */
            fun getDir(): Array<String> { return entries.map { it.dir }.toTypedArray() }

            fun getTitles(): Array<String> { return entries.map { it.tit }.toTypedArray() }

            // matches either the key or the directory name
            fun getByKey(find: String): Trans? {
                // Returns the first entry whose key or dir equals find, or null when none does;
                // for P_ENG both eng_ver and ibrahim_walk find it. Callers in this class apply !!
                // to the result, so an unknown key throws NullPointerException there, not here.
                return entries.toTypedArray().find { it.key == find || it.dir == find }
            }
        }
    }

    /**
     * Called once from init. The six IntArray fields are set to the companion tables themselves,
     * not to copies, so all instances share them and a write through any field changes the table
     * for every instance. The string arrays are read fresh from resources each time an instance is
     * built.
     */
    private fun loadChteciStringArrays() {
        val resources = ctx.resources

        chteci_DB_names = resources.getStringArray(R.array.chteci_db_timings)
        chteci_robot_choose = resources.getStringArray(R.array.chteci_random_read)

        eng_timings_names_arr = Play_Const.ibrahim_walk_adr_massive
        ru_old_timings_names_arr = Play_Const.kulime_adr_massive
        ru_new_timings_names_arr = Play_Const.kulinew_adr_massive
        ru_tafsir_timings_Names_arr = Play_Const.tafime_adr_massive
        ru_tafsir_new_timings_Names_arr = Play_Const.tafnewime_adr_massive
        az_perevod_timings_names_arr = Play_Const.az_musaev_adr_massive


        chteci_values_bez_interval = resources.getStringArray(R.array.chteci_value_bezinterval)
        chteci_values_interval = resources.getStringArray(R.array.chteci_value)
    }

    /**
     * index is a position in a title list chosen by the flag. With isUseInterval the timings
     * titles are followed by the incomplete-timings titles, so positions past the end of the first
     * list select incomplete entries; without it the plain title list is used. -1, which
     * getChtecIndex gives for an unknown name, yields an empty title, while any other index
     * outside the list throws ArrayIndexOutOfBoundsException.
     */
    fun getChtecTitle(isUseInterval: Boolean, index: Int): String {
        if (index == -1) return ""
        val res = ctx.resources
        val arr: Array<String>
        if (isUseInterval) {
            val normalList = res.getStringArray(R.array.chteci_timings_title_lv)
            val incompleteList = res.getStringArray(R.array.chteci_incomplete_timings_title_lv)
            // concatenate builds a new array on every call, so both lists are read and joined each
            // time a title is requested.
            arr = concatenate(normalList, incompleteList)
        } else {
            arr = res.getStringArray(R.array.chteci_title_lv)
        }
        return arr[index]
    }

    // Finds the juz of a surah/ayah using the juz start arrays (surah, ayah); returns 0 if none matched
    fun juze_number(surah_number: Int, aya_number: Int): Int {
        var i_test_juze_avto: Int
        // The first three tests and the oshiblis_mp3_Juze override do not depend on i, so they can
        // only return on the first pass, and they win over the table scan. After them, each pass
        // compares the surah with the start of juz i+1 (adrJuzAr[i]) and of juz i+2
        // (adrJuzAr[i+1]). i stops at 28 so that i+1 reaches the last entry, index 29, without
        // passing it.
        for (i in 0..28) {
            // Worked cases for the shortcuts: surah 80 gives 30 at once, surah 2 ayah 255 gives 3
            // and surah 4 ayah 150 gives 6, all without reading the start tables.
            if (surah_number > 77) {
                return 30 // every surah from 78 on is in juz 30
            }
            else if (surah_number == 2 && aya_number > 252) {
                return 3
            } else if (surah_number == 4 && aya_number > 147) {
                return 6
            } else if ((oshiblis_mp3_Juze(
                    surah_number,
                    aya_number
                )
                        != -1)
            ) {
                // The override returned a juz other than -1, so it replaces the table scan; surah
                // 3 ayah 92 returns 4. Log.my records the surah and ayah every time this path is
                // taken.
                i_test_juze_avto = oshiblis_mp3_Juze(surah_number, aya_number)
                Log.my(
                    "Неправильно Нарезали МП3 Файл не тот джуз " + surah_number + "," + aya_number
                )
                return i_test_juze_avto
            } else

                if ((surah_number > ctx.resources
                        .getIntArray(adrJuzAr[i])[0]) && (surah_number > ctx
                        .getResources().getIntArray(adrJuzAr[i + 1])[0])
                ) {
                    // Both start surahs are below the target, so the target lies in a later juz
                    // and the scan moves on to the next pair.
                    continue
                } else if (surah_number >= ctx.resources.getIntArray(adrJuzAr[i])[0]
                    && (surah_number < ctx.getResources()
                        .getIntArray(adrJuzAr[i + 1])[0])
                ) {
                    // The surah is at or after the start surah of juz i+1 and before the surah
                    // where juz i+2 starts, so the whole surah belongs to juz i+1; i is
                    // zero-based, hence the +1.
                    return i + 1
                } else if ((surah_number == ctx.resources
                        .getIntArray(adrJuzAr[i + 1])[0]
                            && (surah_number >= ctx.resources
                        .getIntArray(adrJuzAr[i])[0]))
                ) {
                    // the next juz starts inside this surah: compare the ayah
                    if (aya_number >= ctx.resources
                            .getIntArray(adrJuzAr[i + 1])[1]
                    ) {
                        // Juz i+2 begins inside this surah, so the ayah decides. If juz i+2 starts
                        // at surah S ayah A, then ayah A of S returns i+2 and ayah A-1 returns
                        // i+1.
                        return i + 2
                    } else {
                        return i + 1
                    }
                }
        }
        // Reached only when no pass returned, for example for a surah number below the first start
        // surah; juze_mp3_adress turns this 0 into juz00.mp3.
        return 0
    }

    //  ---- From Server Juz Switcher ------
    fun juze_mp3_adress(surah: Int, ayah: Int): String {
        // Chains juze_number into the name builder: surah 2 ayah 260 gives juz 3 and so juz03.mp3,
        // and surah 100 gives juz30.mp3.
        return juze_mp3_adress(juze_number(surah, ayah))
    }

    /**
     * Only single-digit values get one leading zero: 5 gives juz05.mp3, 12 gives juz12.mp3 and 0
     * gives juz00.mp3.
     */
    fun juze_mp3_adress(juze_number_: Int): String {
        var adr_mp3 = ""

        adr_mp3 += "juz"
        if (juze_number_ < 10) {
            adr_mp3 += "0"
        }
        adr_mp3 += juze_number_
        adr_mp3 += ".mp3"

        return adr_mp3
    }

    /**
     * Returns the full address of one mp3. make_mp3_adress is always called first, but its path is
     * used only in by-ayah mode and for indexChtec 1; the translation and tafsir branches rebuild
     * their names from Trans and the name helpers. dirChtec is a reciter directory for indexChtec
     * 1 and by-ayah mode, while textVerRU and textVerTafsir are Trans keys read only for
     * indexChtec 2 and 3.
     */
    fun generateURL(
        isBySura: Boolean,
        dirChtec: String,
        textVerRU: String,
        textVerTafsir: String,
        indexChtec: Int,
        sSura: Int,
        sAya: Int
    ): String {
        val adrData = make_mp3_adress(
            isBySura, dirChtec,
            indexChtec, textVerRU, textVerTafsir, sSura, sAya
        )
        if (isBySura) {
            // This string is returned unchanged when indexChtec is none of 1, 2 or 3.
            // make_mp3_adress treats 0 as 1, but this when tests the value as passed in, so 0 also
            // ends here.
            var server = "empty_http_"
            when (indexChtec) {
                1 -> {
                    // Reciter case: the default base is followed by the relative path from
                    // make_mp3_adress, dirChtec/XXX.mp3; for surah 36 that is dirChtec/036.mp3.
                    server = "https://download.quranicaudio.com/quran/" + adrData[0]
                    // Two reciter directories are matched by exact name and sent to bases of their
                    // own.
                    if (dirChtec == "nasser_bin_ali_alqatami") {
                        server = "https://media.quran-audio.example/oaz/bezint/" + adrData[0]
                    } else if (dirChtec == "khalifah_taniji") {
                        server = Play_Const.URL_BEZINT_QURANICAUDIO_MIRROR + adrData[0]
                    }
                    // The name is looked up in the joined by-surah value lists, where -1 means it
                    // is in neither list. This test runs after the two name checks and overrides
                    // them: an unknown name, or one whose position makes isFromQuranInk true,
                    // always ends on the second base. getServerUrlByChtecName treats -1 the other
                    // way and keeps the default base.
                    val index = Play_Const.getChtecIndex(ctx, true, dirChtec)

                    if ((index == -1) or Play_Const.isFromQuranInk(index)) {
                        server = "https://media.quran-audio.example/oaz/bezint/" + adrData[0]
                    }
                }
                // Translation: the old Russian entry is stored as juz files, so its name comes
                // from juze_number; surah 2 ayah 260 gives juz03.mp3 after that entry's base. Any
                // other key uses the matching entry's base with an XXX.mp3 name, so ru_new_ver
                // with surah 36 gives 036.mp3 after the P_RU_NEW base. A key that matches no entry
                // makes t!! throw NullPointerException.
                2 -> if ((Trans.P_RU_OLD.key == textVerRU)
                )
                    server = Trans.P_RU_OLD.url + juze_mp3_adress(sSura, sAya)
                else {
                    val t = Trans.getByKey(textVerRU)
                    server = t!!.url + Play_Const.xxx_or_yyyxxx_mp3_file(true, sSura, sAya)
                }

                3 -> {
                    // Tafsir: the old key uses old range names on the old base. Surah 2 ayah 255
                    // gives 002_253-259.mp3 here, while the else branch would give
                    // 002_251-258.mp3.
                    if (Trans.TFS_RU_OLD.key == textVerTafsir) {
                        server = Trans.TFS_RU_OLD.url + Play_Const.tafsir_old_mp3_adress(
                            sSura,
                            sAya
                        )

                        // For surah 15 the name still comes from the old table, 015_1-38.mp3 or
                        // 015_39-99.mp3, but the base switches to the new entry's; both tables
                        // give these same names for that surah.
                        if (sSura == 15) {
                            server =
                                Trans.TFS_RU_NEW.url +
                                        Play_Const.tafsir_old_mp3_adress(sSura, sAya)
                        }
                    } else {
                        // Any tafsir value other than the old key lands here, an unknown one
                        // included. tafsir_new_mp3_adress never looks at the key, so this branch
                        // cannot throw for a bad key.
                        server = Trans.TFS_RU_NEW.url +
                                Play_Const.tafsir_new_mp3_adress(sSura, sAya)
                    }
                }
            }
            return server
        } else {    // by ayah
            // By-ayah mode ignores indexChtec and the Trans keys. The path is dirChtec/XXXYYY.mp3,
            // so directory d with surah 1 ayah 7 gives d/001007.mp3 after this base.
            return "https://www.quran-audio.example/oaz/aya/" + adrData[0]
        }
    }

    /**
     * Returns two slots: [0] is the relative path and [1] the directory it lives in. For
     * translation and tafsir the directory is replaced by the Trans entry's dir, so [1] can differ
     * from the dirChtec passed in. [0] stays null in by-surah mode when indexChtec is outside 0 to
     * 3, or when it is 3 and verTafsir matches neither tafsir key.
     */
    fun make_mp3_adress(
        isBySura: Boolean,
        dirChtec: String,
        indexChtec: Int,
        verRU: String,
        verTafsir: String,
        surah: Int,
        ayah: Int
    ): Array<String?> {
        // Both parameters are shadowed by local vars so the branches can replace them; the
        // dirChtec left at the end is what slot [1] returns.
        var indexChtec = indexChtec
        var mp3_re: String? = null

        var dirChtec = dirChtec

        if (isBySura) {

            // 0 is treated as the reciter case only inside this method; generateURL still switches
            // on the original value.
            if (indexChtec == 0) {
                indexChtec = 1
            }
            if (1 == indexChtec) {  // Arabic
                // Reciter: dirChtec/XXX.mp3, so surah 2 gives dirChtec/002.mp3 whatever the ayah
                // is.
                mp3_re = "" + dirChtec + "/" + Play_Const.xxx_or_yyyxxx_mp3_file(true, surah, ayah)
            } else if (2 == indexChtec) {  // RU

                // Same split as in generateURL: the old Russian key gives a juz file, and any
                // other key is resolved through getByKey with !!, which throws
                // NullPointerException for an unknown key before any path is built.
                if (Trans.P_RU_OLD.key == verRU) {
                    dirChtec = Trans.P_RU_OLD.dir
                    // Surah 80 ayah 1 gives juze_number 30, so the path becomes
                    // russian_quran_mp3/juz30.mp3.
                    mp3_re = Trans.P_RU_OLD.dir + "/" + juze_mp3_adress(surah, ayah)
                } else {
                    val ru = Trans.getByKey(verRU)!!
                    dirChtec = ru.dir

                    // For ru_new_ver and surah 36 this gives russianew_quran_mp3/036.mp3, and slot
                    // [1] becomes russianew_quran_mp3.
                    mp3_re = ru.dir + "/" + Play_Const.xxx_or_yyyxxx_mp3_file(true, surah, ayah)
                }
            } else if (3 == indexChtec) {  // tafsir
                // Unlike generateURL, an unmatched tafsir key here takes neither branch, so the
                // path stays null and the directory keeps the value passed in.
                if (Trans.TFS_RU_OLD.key == verTafsir) {
                    dirChtec = Trans.TFS_RU_OLD.dir
                    // Surah 2 ayah 255 gives the TFS_RU_OLD dir followed by /002_253-259.mp3.
                    mp3_re =
                        Trans.TFS_RU_OLD.dir + "/" + Play_Const.tafsir_old_mp3_adress(
                            surah,
                            ayah
                        )
                } else if (Trans.TFS_RU_NEW.key == verTafsir) {
                    dirChtec = Trans.TFS_RU_NEW.dir
                    mp3_re =
                        Trans.TFS_RU_NEW.dir + "/" + Play_Const.tafsir_new_mp3_adress(
                            surah,
                            ayah
                        )
                }
            }
        } else {
            // By-ayah mode keeps dirChtec as given and ignores indexChtec. isBySura is false on
            // this path, so the name is always the six-digit form; surah 12 ayah 4 gives
            // 012004.mp3.
            mp3_re = "" + dirChtec + "/" + Play_Const.xxx_or_yyyxxx_mp3_file(isBySura, surah, ayah)
        }
        // Prints the built path, or null when no branch built one, and only while isDebug is true.
        _log("* chtec switcher - make_mp3_adress() -> " + mp3_re)
        return arrayOf<String?>(mp3_re, dirChtec)
    }

    /**
     * Messages go to the myPlayer tag, and only when isDebug is set.
     */
    private fun _log(t: String) {
        if (isDebug) Log.d("myPlayer", t)
    }

    // juz numbers for ayahs whose mp3 files were cut into a different juz
    fun oshiblis_mp3_Juze(surah: Int, ayah: Int): Int {
        // juze_number checks these answers before its table scan, so they win over the start
        // tables. Exact ayahs are listed except for surah 45, where every ayah above 32 maps to
        // 26; -1 means no override.
        if (surah == 3 && ayah == 92) {
            return 4
        } else if (surah == 5 && ayah == 82) {
            return 6
        } else if (surah == 9 && ayah == 93) {
            return 10
        } else if (surah == 45 && ayah > 32) {
            return 26
        }

        return -1
    }

    /**
     * These six fields are set in loadChteciStringArrays from the companion timing tables, which
     * hold resource ids with surah n at index n-1. In the az_perevod table a -1 entry has no
     * resource behind it, and passing it to getIntArray would throw Resources.NotFoundException.
     */
    lateinit var eng_timings_names_arr: IntArray
    lateinit var ru_old_timings_names_arr: IntArray
    lateinit var ru_new_timings_names_arr: IntArray

    lateinit var ru_tafsir_timings_Names_arr: IntArray
    lateinit var ru_tafsir_new_timings_Names_arr: IntArray

    lateinit var az_perevod_timings_names_arr: IntArray

    /**
     * Kotlin runs this block after the property initializers declared above it; lateinit fields
     * have none, so where they are declared does not matter. isDebug is assigned after the arrays
     * load, so a _log call inside loadChteciStringArrays would still read it as false.
     */
    init {
        loadChteciStringArrays()

        isDebug = true
    }

    companion object {
        /**
         * Read by generateURL for one reciter directory; being private, it can only be changed
         * from within Play_Const.
         */
        private var URL_BEZINT_QURANICAUDIO_MIRROR = "https://mirrors.quranicaudio.com/mp3quran/"

        val DB_URL_BEGIN: String = "http://android.quran.com/data/databases/audio//" // Audio DataBase URL

        // Juze Name files
        val NAMES_AUDIO_FILES_RU_VER_1: Array<String> = arrayOf(
            "1-4.mp3",
            "5-7.mp3",
            "8.mp3",
            "9.mp3",
            "10.mp3",
            "11.mp3",
            "12.mp3",
            "13-14.mp3",
            "15.mp3",
            "16-21.mp3",
            "22.mp3",
            "23.mp3",
            "24.mp3",
            "25-27.mp3",
            "28.mp3",
            "29.mp3",
            "30.mp3",
            "31.mp3",
            "32.mp3",
            "33.mp3",
            "34.mp3",
            "35.mp3",
            "36-37.mp3",
            "38-39.mp3",
            "40-41.mp3",
            "42.mp3",
            "43.mp3",
            "44.mp3",
            "45.mp3",
            "46-47.mp3",
            "48-49.mp3",
            "50-54.mp3",
            "55.mp3",
            "56-57.mp3",
            "58-59.mp3",
            "60.mp3",
            "61.mp3",
            "62.mp3",
            "63-65.mp3",
            "66-67.mp3",
            "68.mp3",
            "69-72.mp3",
            "73.mp3",
            "74.mp3",
            "75.mp3",
            "76.mp3",
            "77.mp3",
            "78.mp3",
            "79.mp3",
            "80.mp3",
            "81.mp3",
            "82.mp3",
            "83.mp3",
            "84.mp3",
            "85.mp3",
            "86-87.mp3",
            "88.mp3",
            "89-91.mp3",
            "92-93.mp3",
            "94.mp3",
            "95.mp3",
            "96.mp3",
            "97.mp3",
            "98.mp3",
            "99.mp3"
        )

        /**
         * Holds string-array resource ids, not the arrays themselves, so a reader must resolve
         * each id through Resources before use.
         */
        val niceReadReciters: IntArray = intArrayOf(
            R.array.al_ossi7,
            R.array.saad_ezzaouit39,
            R.array.mohammad_othman25,
            R.array.ar_rushood3,
            R.array.qadir_al_kurdi24,
            R.array.saad_utaibi18,
            R.array.mohammad_al_kurdi7,
            R.array.mohammad_al_kurdi28,
            R.array.muhammad_muqit21,
            R.array.muhammad_2muqit21,
            R.array.muhammad_muqit23,
            R.array.kolodec12,
            R.array.nufays23,
            R.array.nufays21,
            R.array.nufays53,
            R.array.nufays54,
            R.array.nufays79,
            R.array.mkhtar_al_haaj3,
            R.array.saeed_al_khateeb50,
            R.array.saud_al_nazhan85,
            R.array.fouad_juma80
        )

        val pendIntentFlag: Int get() {
            // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
            // is used there, with FLAG_UPDATE_CURRENT so that an existing matching PendingIntent
            // (an alarm already set) takes the extras given now. Below S, FLAG_CANCEL_CURRENT
            // cancels any matching PendingIntent and creates a new one.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT // код 134217728
            }
        }

        /**
         * Only the exact caller name pref_Quran_Visual gets the visual player's own file; every
         * other value, a misspelled one included, falls back to audio_nastr. Both file names are
         * listed in ALL_PLAYERS, so correctingChtecIndexis updates whichever file this returns.
         */
        fun getAudioPref(ctx: Context, prishilOt: String): SharedPreferences {
            val vid: String

            if (prishilOt == "pref_Quran_Visual") {
                vid = "pref_Quran_VisualPlayer"
            } else {
                vid = "audio_nastr"
            }

            // MODE_PRIVATE keeps the file to this app, and within one process the same name always
            // yields the same SharedPreferences instance.
            return ctx.getSharedPreferences(vid, Context.MODE_PRIVATE)
        }

        /**
         * Names of the SharedPreferences files that store a reciter choice, walked in this order
         * by correctingChtecIndexis. A player file missing from this list keeps its stored
         * positions when the lists change.
         */
        val ALL_PLAYERS: Array<String> = arrayOf<String>(
            "audio_nastr",
            "pref_Quran_VisualPlayer",
            "pref_Quran_Zubri",
            "pref_qGroups"
        )

        private var CHTECposReconverted: IntArray = intArrayOf(
            4, 7, 8, 9, 11, 13, 19, 21, 22,
            23, 25, 27, 28, 30, 31, 33, 34, 35, 36, 39, 40, 46, 49,
            50, 52, 56, 61, 66, 67, 69, 70, 71
        )

        /**
         * Juz start resources in juz order: entry k (0-based) is the start of juz k+1, which
         * juze_number reads as [0] surah and [1] ayah. juze_number returns on the first pair that
         * brackets the surah, so the entries must stay in juz order with start surahs never
         * decreasing.
         */
        private val adrJuzAr = intArrayOf(
            R.array.juze_start_1,
            R.array.juze_start_2,
            R.array.juze_start_3,
            R.array.juze_start_4,
            R.array.juze_start_5,
            R.array.juze_start_6,
            R.array.juze_start_7,
            R.array.juze_start_8,
            R.array.juze_start_9,
            R.array.juze_start_10,
            R.array.juze_start_11,
            R.array.juze_start_12,
            R.array.juze_start_13,
            R.array.juze_start_14,
            R.array.juze_start_15,
            R.array.juze_start_16,
            R.array.juze_start_17,
            R.array.juze_start_18,
            R.array.juze_start_19,
            R.array.juze_start_20,
            R.array.juze_start_21,
            R.array.juze_start_22,
            R.array.juze_start_23,
            R.array.juze_start_24,
            R.array.juze_start_25,
            R.array.juze_start_26,
            R.array.juze_start_27,
            R.array.juze_start_28,
            R.array.juze_start_29,
            R.array.juze_start_30
        )

        // -1 marks surahs without timings
        private val az_musaev_adr_massive = intArrayOf(
            R.array.az_musaev1, R.array.az_musaev2, R.array.az_musaev3, R.array.az_musaev4,
            R.array.az_musaev5, R.array.az_musaev6, R.array.az_musaev7, R.array.az_musaev8,
            R.array.az_musaev9, R.array.az_musaev10, R.array.az_musaev11, R.array.az_musaev12,
            R.array.az_musaev13, R.array.az_musaev14, R.array.az_musaev15, R.array.az_musaev16,
            R.array.az_musaev17, R.array.az_musaev18, R.array.az_musaev19, R.array.az_musaev20,
            R.array.az_musaev21, R.array.az_musaev22, R.array.az_musaev23, R.array.az_musaev24,
            R.array.az_musaev25, R.array.az_musaev26, R.array.az_musaev27, R.array.az_musaev28,
            R.array.az_musaev29, R.array.az_musaev30, R.array.az_musaev31, R.array.az_musaev32,
            R.array.az_musaev33, R.array.az_musaev34, R.array.az_musaev35, R.array.az_musaev36,
            R.array.az_musaev37, R.array.az_musaev38, R.array.az_musaev39, R.array.az_musaev40,
            R.array.az_musaev41, R.array.az_musaev42, R.array.az_musaev43, R.array.az_musaev44,
            R.array.az_musaev45, R.array.az_musaev46, R.array.az_musaev47, R.array.az_musaev48,
            -1, -1, -1, R.array.az_musaev52,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            R.array.az_musaev86, -1, -1, -1, -1, -1, R.array.az_musaev92,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1,
            R.array.az_musaev110, R.array.az_musaev111, R.array.az_musaev112, R.array.az_musaev113,
            R.array.az_musaev114
        )

        /**
         * One id per surah in surah order, 114 entries, so surah 1 sits at index 0 and surah 114
         * at 113; instances reach this table through ru_tafsir_new_timings_Names_arr.
         */
        private val tafnewime_adr_massive = intArrayOf(
            R.array.tafnewime1, R.array.tafnewime2, R.array.tafnewime3, R.array.tafnewime4,
            R.array.tafnewime5, R.array.tafnewime6, R.array.tafnewime7, R.array.tafnewime8,
            R.array.tafnewime9, R.array.tafnewime10, R.array.tafnewime11, R.array.tafnewime12,
            R.array.tafnewime13, R.array.tafnewime14, R.array.tafnewime15, R.array.tafnewime16,
            R.array.tafnewime17, R.array.tafnewime18, R.array.tafnewime19, R.array.tafnewime20,
            R.array.tafnewime21, R.array.tafnewime22, R.array.tafnewime23, R.array.tafnewime24,
            R.array.tafnewime25, R.array.tafnewime26, R.array.tafnewime27, R.array.tafnewime28,
            R.array.tafnewime29, R.array.tafnewime30, R.array.tafnewime31, R.array.tafnewime32,
            R.array.tafnewime33, R.array.tafnewime34, R.array.tafnewime35, R.array.tafnewime36,
            R.array.tafnewime37, R.array.tafnewime38, R.array.tafnewime39, R.array.tafnewime40,
            R.array.tafnewime41, R.array.tafnewime42, R.array.tafnewime43, R.array.tafnewime44,
            R.array.tafnewime45, R.array.tafnewime46, R.array.tafnewime47, R.array.tafnewime48,
            R.array.tafnewime49, R.array.tafnewime50, R.array.tafnewime51, R.array.tafnewime52,
            R.array.tafnewime53, R.array.tafnewime54, R.array.tafnewime55, R.array.tafnewime56,
            R.array.tafnewime57, R.array.tafnewime58, R.array.tafnewime59, R.array.tafnewime60,
            R.array.tafnewime61, R.array.tafnewime62, R.array.tafnewime63, R.array.tafnewime64,
            R.array.tafnewime65, R.array.tafnewime66, R.array.tafnewime67, R.array.tafnewime68,
            R.array.tafnewime69, R.array.tafnewime70, R.array.tafnewime71, R.array.tafnewime72,
            R.array.tafnewime73, R.array.tafnewime74, R.array.tafnewime75, R.array.tafnewime76,
            R.array.tafnewime77, R.array.tafnewime78, R.array.tafnewime79, R.array.tafnewime80,
            R.array.tafnewime81, R.array.tafnewime82, R.array.tafnewime83, R.array.tafnewime84,
            R.array.tafnewime85, R.array.tafnewime86, R.array.tafnewime87, R.array.tafnewime88,
            R.array.tafnewime89, R.array.tafnewime90, R.array.tafnewime91, R.array.tafnewime92,
            R.array.tafnewime93, R.array.tafnewime94, R.array.tafnewime95, R.array.tafnewime96,
            R.array.tafnewime97, R.array.tafnewime98, R.array.tafnewime99, R.array.tafnewime100,
            R.array.tafnewime101, R.array.tafnewime102, R.array.tafnewime103, R.array.tafnewime104,
            R.array.tafnewime105, R.array.tafnewime106, R.array.tafnewime107, R.array.tafnewime108,
            R.array.tafnewime109, R.array.tafnewime110, R.array.tafnewime111, R.array.tafnewime112,
            R.array.tafnewime113, R.array.tafnewime114
        )

        /**
         * Same 114-entry surah layout, reached through ru_tafsir_timings_Names_arr.
         */
        private val tafime_adr_massive = intArrayOf(
            R.array.tafime1, R.array.tafime2, R.array.tafime3, R.array.tafime4,
            R.array.tafime5, R.array.tafime6, R.array.tafime7, R.array.tafime8,
            R.array.tafime9, R.array.tafime10, R.array.tafime11, R.array.tafime12,
            R.array.tafime13, R.array.tafime14, R.array.tafime15, R.array.tafime16,
            R.array.tafime17, R.array.tafime18, R.array.tafime19, R.array.tafime20,
            R.array.tafime21, R.array.tafime22, R.array.tafime23, R.array.tafime24,
            R.array.tafime25, R.array.tafime26, R.array.tafime27, R.array.tafime28,
            R.array.tafime29, R.array.tafime30, R.array.tafime31, R.array.tafime32,
            R.array.tafime33, R.array.tafime34, R.array.tafime35, R.array.tafime36,
            R.array.tafime37, R.array.tafime38, R.array.tafime39, R.array.tafime40,
            R.array.tafime41, R.array.tafime42, R.array.tafime43, R.array.tafime44,
            R.array.tafime45, R.array.tafime46, R.array.tafime47, R.array.tafime48,
            R.array.tafime49, R.array.tafime50, R.array.tafime51, R.array.tafime52,
            R.array.tafime53, R.array.tafime54, R.array.tafime55, R.array.tafime56,
            R.array.tafime57, R.array.tafime58, R.array.tafime59, R.array.tafime60,
            R.array.tafime61, R.array.tafime62, R.array.tafime63, R.array.tafime64,
            R.array.tafime65, R.array.tafime66, R.array.tafime67, R.array.tafime68,
            R.array.tafime69, R.array.tafime70, R.array.tafime71, R.array.tafime72,
            R.array.tafime73, R.array.tafime74, R.array.tafime75, R.array.tafime76,
            R.array.tafime77, R.array.tafime78, R.array.tafime79, R.array.tafime80,
            R.array.tafime81, R.array.tafime82, R.array.tafime83, R.array.tafime84,
            R.array.tafime85, R.array.tafime86, R.array.tafime87, R.array.tafime88,
            R.array.tafime89, R.array.tafime90, R.array.tafime91, R.array.tafime92,
            R.array.tafime93, R.array.tafime94, R.array.tafime95, R.array.tafime96,
            R.array.tafime97, R.array.tafime98, R.array.tafime99, R.array.tafime100,
            R.array.tafime101, R.array.tafime102, R.array.tafime103, R.array.tafime104,
            R.array.tafime105, R.array.tafime106, R.array.tafime107, R.array.tafime108,
            R.array.tafime109, R.array.tafime110, R.array.tafime111, R.array.tafime112,
            R.array.tafime113, R.array.tafime114
        )

        /**
         * Same 114-entry surah layout, reached through ru_old_timings_names_arr.
         */
        private val kulime_adr_massive = intArrayOf(
            R.array.kulime1, R.array.kulime2, R.array.kulime3, R.array.kulime4,
            R.array.kulime5, R.array.kulime6, R.array.kulime7, R.array.kulime8,
            R.array.kulime9, R.array.kulime10, R.array.kulime11, R.array.kulime12,
            R.array.kulime13, R.array.kulime14, R.array.kulime15, R.array.kulime16,
            R.array.kulime17, R.array.kulime18, R.array.kulime19, R.array.kulime20,
            R.array.kulime21, R.array.kulime22, R.array.kulime23, R.array.kulime24,
            R.array.kulime25, R.array.kulime26, R.array.kulime27, R.array.kulime28,
            R.array.kulime29, R.array.kulime30, R.array.kulime31, R.array.kulime32,
            R.array.kulime33, R.array.kulime34, R.array.kulime35, R.array.kulime36,
            R.array.kulime37, R.array.kulime38, R.array.kulime39, R.array.kulime40,
            R.array.kulime41, R.array.kulime42, R.array.kulime43, R.array.kulime44,
            R.array.kulime45, R.array.kulime46, R.array.kulime47, R.array.kulime48,
            R.array.kulime49, R.array.kulime50, R.array.kulime51, R.array.kulime52,
            R.array.kulime53, R.array.kulime54, R.array.kulime55, R.array.kulime56,
            R.array.kulime57, R.array.kulime58, R.array.kulime59, R.array.kulime60,
            R.array.kulime61, R.array.kulime62, R.array.kulime63, R.array.kulime64,
            R.array.kulime65, R.array.kulime66, R.array.kulime67, R.array.kulime68,
            R.array.kulime69, R.array.kulime70, R.array.kulime71, R.array.kulime72,
            R.array.kulime73, R.array.kulime74, R.array.kulime75, R.array.kulime76,
            R.array.kulime77, R.array.kulime78, R.array.kulime79, R.array.kulime80,
            R.array.kulime81, R.array.kulime82, R.array.kulime83, R.array.kulime84,
            R.array.kulime85, R.array.kulime86, R.array.kulime87, R.array.kulime88,
            R.array.kulime89, R.array.kulime90, R.array.kulime91, R.array.kulime92,
            R.array.kulime93, R.array.kulime94, R.array.kulime95, R.array.kulime96,
            R.array.kulime97, R.array.kulime98, R.array.kulime99, R.array.kulime100,
            R.array.kulime101, R.array.kulime102, R.array.kulime103, R.array.kulime104,
            R.array.kulime105, R.array.kulime106, R.array.kulime107, R.array.kulime108,
            R.array.kulime109, R.array.kulime110, R.array.kulime111, R.array.kulime112,
            R.array.kulime113, R.array.kulime114
        )

        /**
         * Same 114-entry surah layout, reached through ru_new_timings_names_arr.
         */
        private val kulinew_adr_massive = intArrayOf(
            R.array.kulinew1, R.array.kulinew2, R.array.kulinew3, R.array.kulinew4,
            R.array.kulinew5, R.array.kulinew6, R.array.kulinew7, R.array.kulinew8,
            R.array.kulinew9, R.array.kulinew10, R.array.kulinew11, R.array.kulinew12,
            R.array.kulinew13, R.array.kulinew14, R.array.kulinew15, R.array.kulinew16,
            R.array.kulinew17, R.array.kulinew18, R.array.kulinew19, R.array.kulinew20,
            R.array.kulinew21, R.array.kulinew22, R.array.kulinew23, R.array.kulinew24,
            R.array.kulinew25, R.array.kulinew26, R.array.kulinew27, R.array.kulinew28,
            R.array.kulinew29, R.array.kulinew30, R.array.kulinew31, R.array.kulinew32,
            R.array.kulinew33, R.array.kulinew34, R.array.kulinew35, R.array.kulinew36,
            R.array.kulinew37, R.array.kulinew38, R.array.kulinew39, R.array.kulinew40,
            R.array.kulinew41, R.array.kulinew42, R.array.kulinew43, R.array.kulinew44,
            R.array.kulinew45, R.array.kulinew46, R.array.kulinew47, R.array.kulinew48,
            R.array.kulinew49, R.array.kulinew50, R.array.kulinew51, R.array.kulinew52,
            R.array.kulinew53, R.array.kulinew54, R.array.kulinew55, R.array.kulinew56,
            R.array.kulinew57, R.array.kulinew58, R.array.kulinew59, R.array.kulinew60,
            R.array.kulinew61, R.array.kulinew62, R.array.kulinew63, R.array.kulinew64,
            R.array.kulinew65, R.array.kulinew66, R.array.kulinew67, R.array.kulinew68,
            R.array.kulinew69, R.array.kulinew70, R.array.kulinew71, R.array.kulinew72,
            R.array.kulinew73, R.array.kulinew74, R.array.kulinew75, R.array.kulinew76,
            R.array.kulinew77, R.array.kulinew78, R.array.kulinew79, R.array.kulinew80,
            R.array.kulinew81, R.array.kulinew82, R.array.kulinew83, R.array.kulinew84,
            R.array.kulinew85, R.array.kulinew86, R.array.kulinew87, R.array.kulinew88,
            R.array.kulinew89, R.array.kulinew90, R.array.kulinew91, R.array.kulinew92,
            R.array.kulinew93, R.array.kulinew94, R.array.kulinew95, R.array.kulinew96,
            R.array.kulinew97, R.array.kulinew98, R.array.kulinew99, R.array.kulinew100,
            R.array.kulinew101, R.array.kulinew102, R.array.kulinew103, R.array.kulinew104,
            R.array.kulinew105, R.array.kulinew106, R.array.kulinew107, R.array.kulinew108,
            R.array.kulinew109, R.array.kulinew110, R.array.kulinew111, R.array.kulinew112,
            R.array.kulinew113, R.array.kulinew114
        )

        /**
         * Same 114-entry surah layout, reached through eng_timings_names_arr.
         */
        private val ibrahim_walk_adr_massive = intArrayOf(
            R.array.ibrahim_walk1, R.array.ibrahim_walk2, R.array.ibrahim_walk3, R.array.ibrahim_walk4,
            R.array.ibrahim_walk5, R.array.ibrahim_walk6, R.array.ibrahim_walk7, R.array.ibrahim_walk8,
            R.array.ibrahim_walk9, R.array.ibrahim_walk10, R.array.ibrahim_walk11, R.array.ibrahim_walk12,
            R.array.ibrahim_walk13, R.array.ibrahim_walk14, R.array.ibrahim_walk15, R.array.ibrahim_walk16,
            R.array.ibrahim_walk17, R.array.ibrahim_walk18, R.array.ibrahim_walk19, R.array.ibrahim_walk20,
            R.array.ibrahim_walk21, R.array.ibrahim_walk22, R.array.ibrahim_walk23, R.array.ibrahim_walk24,
            R.array.ibrahim_walk25, R.array.ibrahim_walk26, R.array.ibrahim_walk27, R.array.ibrahim_walk28,
            R.array.ibrahim_walk29, R.array.ibrahim_walk30, R.array.ibrahim_walk31, R.array.ibrahim_walk32,
            R.array.ibrahim_walk33, R.array.ibrahim_walk34, R.array.ibrahim_walk35, R.array.ibrahim_walk36,
            R.array.ibrahim_walk37, R.array.ibrahim_walk38, R.array.ibrahim_walk39, R.array.ibrahim_walk40,
            R.array.ibrahim_walk41, R.array.ibrahim_walk42, R.array.ibrahim_walk43, R.array.ibrahim_walk44,
            R.array.ibrahim_walk45, R.array.ibrahim_walk46, R.array.ibrahim_walk47, R.array.ibrahim_walk48,
            R.array.ibrahim_walk49, R.array.ibrahim_walk50, R.array.ibrahim_walk51, R.array.ibrahim_walk52,
            R.array.ibrahim_walk53, R.array.ibrahim_walk54, R.array.ibrahim_walk55, R.array.ibrahim_walk56,
            R.array.ibrahim_walk57, R.array.ibrahim_walk58, R.array.ibrahim_walk59, R.array.ibrahim_walk60,
            R.array.ibrahim_walk61, R.array.ibrahim_walk62, R.array.ibrahim_walk63, R.array.ibrahim_walk64,
            R.array.ibrahim_walk65, R.array.ibrahim_walk66, R.array.ibrahim_walk67, R.array.ibrahim_walk68,
            R.array.ibrahim_walk69, R.array.ibrahim_walk70, R.array.ibrahim_walk71, R.array.ibrahim_walk72,
            R.array.ibrahim_walk73, R.array.ibrahim_walk74, R.array.ibrahim_walk75, R.array.ibrahim_walk76,
            R.array.ibrahim_walk77, R.array.ibrahim_walk78, R.array.ibrahim_walk79, R.array.ibrahim_walk80,
            R.array.ibrahim_walk81, R.array.ibrahim_walk82, R.array.ibrahim_walk83, R.array.ibrahim_walk84,
            R.array.ibrahim_walk85, R.array.ibrahim_walk86, R.array.ibrahim_walk87, R.array.ibrahim_walk88,
            R.array.ibrahim_walk89, R.array.ibrahim_walk90, R.array.ibrahim_walk91, R.array.ibrahim_walk92,
            R.array.ibrahim_walk93, R.array.ibrahim_walk94, R.array.ibrahim_walk95, R.array.ibrahim_walk96,
            R.array.ibrahim_walk97, R.array.ibrahim_walk98, R.array.ibrahim_walk99, R.array.ibrahim_walk100,
            R.array.ibrahim_walk101, R.array.ibrahim_walk102, R.array.ibrahim_walk103, R.array.ibrahim_walk104,
            R.array.ibrahim_walk105, R.array.ibrahim_walk106, R.array.ibrahim_walk107, R.array.ibrahim_walk108,
            R.array.ibrahim_walk109, R.array.ibrahim_walk110, R.array.ibrahim_walk111, R.array.ibrahim_walk112,
            R.array.ibrahim_walk113, R.array.ibrahim_walk114
        )

        /**
         * For each file in ALL_PLAYERS, rereads the selected reciter names and rewrites the two
         * stored positions from getChtecIndex, so the positions follow the current order of the
         * resource value lists. The defaults apply only when a name was never saved; a saved name
         * that no list holds any more is stored with position -1. apply() changes the in-memory
         * values at once and writes to disk in the background.
         */
        fun correctingChtecIndexis(ctx: Context) {
            var az: SharedPreferences
            var chtecBezInt: String?
            var chtecInt: String?
            for (p_nazvy in ALL_PLAYERS) {
                az = ctx.getSharedPreferences(p_nazvy, Context.MODE_PRIVATE)
                chtecBezInt = az.getString("SelectedChtecBezintrvl", "nasser_bin_ali_alqatami")
                chtecInt = az.getString("SelectedChtecInterval", "Alafasy_128kbps")

                az.edit()
                    .putInt("Indx_Chtec_Bezintrvl", getChtecIndex(ctx, true, chtecBezInt))
                    .putInt("Indx_Chtec_Interval", getChtecIndex(ctx, false, chtecInt))
                    .apply()
            }
        }

        /**
         * A name missing from the by-surah lists gives -1, which isFromQuranInk treats as false,
         * so the default base is returned; generateURL sends -1 to the second base instead.
         */
        fun getServerUrlByChtecName(ctx: Context, chteciName: String?): String {
            val index = getChtecIndex(ctx, true, chteciName)
            var server = "https://download.quranicaudio.com/quran/"
            if (isFromQuranInk(index)) {
                server = "https://media.quran-audio.example/oaz/bezint/"
            }
            return server
        }

        /**
         * Linear search for the first exact match of chteciName. With isBezinterval the normal
         * value list is followed by the incomplete list, so a name from the incomplete list gets a
         * position after every normal entry. A null or absent name lets the counter reach
         * array.size and returns -1: for a list a, b, c the name c gives 2 and d gives -1.
         * Duplicate names resolve to the first one.
         */
        fun getChtecIndex(ctx: Context, isBezinterval: Boolean, chteciName: String?): Int {
            val resources = ctx.resources

            var array: Array<String>

            if (isBezinterval) {
                val normalList = resources.getStringArray(R.array.chteci_value_bezinterval)
                val incompleteList =
                    resources.getStringArray(R.array.chteci_incomplete_value_bezinterval)
                array = concatenate(normalList, incompleteList)
            } else {
                array = resources.getStringArray(R.array.chteci_value)
            }

            var result = 0
            for (s in array) {
                if (s == chteciName) break
                result++
            }

            // result equals array.size exactly when the loop ran to the end without a match.
            if (result > array.size - 1) return -1


            return result
        }

        /**
         * Arrays.copyOf pads the new array with nulls up to the combined size, then arraycopy
         * overwrites that tail with a2. Sizes 3 and 2 give a 5-element array with a2 at positions
         * 3 and 4; neither input is changed.
         */
        fun concatenate(a1: Array<String>, a2: Array<String>): Array<String> {
            val result = Arrays.copyOf(a1, a1.size + a2.size)
            System.arraycopy(a2, 0, result, a1.size, a2.size)
            return result
        }

        /**
         * Any value other than the old tafsir key, an unknown one included, selects the new
         * naming.
         */
        fun getTafsirMp3FileName(textVerTafsir: String, surah: Int, ayah: Int): String {
            return if ((Trans.TFS_RU_OLD.key == textVerTafsir))
                tafsir_old_mp3_adress(surah, ayah)
            else
                tafsir_new_mp3_adress(surah, ayah)
        }

        /**
         * Surah 1 and every surah from 60 on have no range table here, so they use the plain
         * XXX.mp3 name, as does any surah or ayah the table leaves out and reports as SIMPLE.
         * Surah 2 ayah 255 gives 002_251-258.mp3, surah 44 gives 044.mp3 and surah 67 gives
         * 067.mp3.
         */
        fun tafsir_new_mp3_adress(surah: Int, ayah: Int): String {
            var file_name = ""
            if (surah >= 60 || surah <= 1) {
                return xxx_or_yyyxxx_mp3_file(true, surah, ayah)
            }

            file_name = tafsir_NEW_File_name(surah, ayah)
            if (file_name == "SIMPLE") {
                return xxx_or_yyyxxx_mp3_file(true, surah, ayah)
            }

            return "$file_name.mp3"
        }

        /**
         * Same rule against the old table: surah 2 ayah 255 gives 002_253-259.mp3. An ayah past a
         * surah's last bound, such as surah 2 ayah 300, gets SIMPLE and so falls back to 002.mp3.
         */
        fun tafsir_old_mp3_adress(surah: Int, ayah: Int): String {
            var file_name = ""
            if (surah >= 60 || surah <= 1) {
                return xxx_or_yyyxxx_mp3_file(true, surah, ayah)
            }

            file_name = tafsir_OLD_File_name(surah, ayah)
            if (file_name == "SIMPLE") {
                return xxx_or_yyyxxx_mp3_file(true, surah, ayah)
            }

            return "$file_name.mp3"
        }

        // XXX.mp3 by surah or XXXYYY.mp3 by ayah
        fun xxx_or_yyyxxx_mp3_file(isBySura: Boolean, surah: Int, ayah: Int): String {
            var str = ""

            // One or two zeros are added for surahs below 100; surahs from 100 on are appended as
            // they are.
            if (surah > 9 && surah <= 99) {
                str += "" + 0
            } else if (surah <= 9) {
                str += "" + 0 + 0
            }
            str += "" + surah


            // Skipped in by-surah mode, where the ayah argument has no effect. An ayah of 9 or
            // less, zero included, gets two zeros, and one above 99 gets none.
            if (!isBySura) {
                if (ayah > 9 && ayah <= 99) {
                    str += "" + 0 + ayah
                } else if (ayah > 99) {
                    str += "" + ayah
                } else {
                    str += "" + 0 + 0 + ayah
                }
            }
            return "$str.mp3"
        }

        /**
         * One independent if per surah; at most one block can match, so their order does not
         * matter. Inside a block the upper bounds are tested from the smallest up, and an ayah
         * takes the first range whose bound it is below: ayah 11 of surah 2 gives 002_001-011 and
         * ayah 12 gives 002_012-023. Names are returned verbatim, so the padding inside each name
         * must be kept exactly as written.
         */
        private fun tafsir_OLD_File_name(surah: Int, ayah: Int): String {
            var re = ""
            if (surah == 2) {
                if (ayah < 12) {
                    re = "002_001-011"
                } else if (ayah < 24) {
                    re = "002_012-023"
                } else if (ayah < 33) {
                    re = "002_024-032"
                } else if (ayah < 47) {
                    re = "002_033-046"
                } else if (ayah < 74) {
                    re = "002_047-073"
                } else if (ayah < 88) {
                    re = "002_074-087"
                } else if (ayah < 105) {
                    re = "002_088-104"
                } else if (ayah < 120) {
                    re = "002_105-119"
                } else if (ayah < 136) {
                    re = "002_120-135"
                } else if (ayah < 142) {
                    re = "002_136-141"
                } else if (ayah < 148) {
                    re = "002_142-147"
                } else if (ayah < 157) {
                    re = "002_148-156"
                } else if (ayah < 165) {
                    re = "002_157-164"
                } else if (ayah < 176) {
                    re = "002_165-175"
                } else if (ayah < 183) {
                    re = "002_176-182"
                } else if (ayah < 195) {
                    re = "002_183-194"
                } else if (ayah < 200) {
                    re = "002_194-199"
                } else if (ayah < 213) {
                    re = "002_200-212"
                } else if (ayah < 220) {
                    re = "002_213-219"
                } else if (ayah < 229) {
                    re = "002_220-228"
                } else if (ayah < 237) {
                    re = "002_229-236"
                } else if (ayah < 253) {
                    re = "002_237-252"
                } else if (ayah < 260) {
                    re = "002_253-259"
                } else if (ayah < 274) {
                    re = "002_260-273"
                } else if (ayah < 287) {
                    re = "002_274-286"
                }
            }   // konez 2sura

            // Surah 3 ayah 140 is not below 135 but is below 153, so it gets 003_134-152.
            if (surah == 3) {
                if (ayah < 26) {
                    re = "003_001-025"
                } else if (ayah < 55) {
                    re = "003_026-054"
                } else if (ayah < 83) {
                    re = "003_055-082"
                } else if (ayah < 113) {
                    re = "03_083-112"
                } else if (ayah < 135) {
                    re = "003_112-134"
                } else if (ayah < 153) {
                    re = "003_134-152"
                } else if (ayah < 166) {
                    re = "003_153-165"
                } else if (ayah < 185) {
                    re = "003_166-184"
                } else if (ayah < 201) {
                    re = "003_185-200"
                }
            }   // konez 3sura

            if (surah == 4) {
                if (ayah < 11) {
                    re = "004_001-010"
                } else if (ayah < 13) {
                    re = "004_011-012"
                } else if (ayah < 24) {
                    re = "004_013-023"
                } else if (ayah < 35) {
                    re = "004_024-034"
                } else if (ayah < 45) {
                    re = "004_035-044"
                } else if (ayah < 63) {
                    re = "004_045-062"
                } else if (ayah < 76) {
                    re = "004_063-075"
                } else if (ayah < 84) {
                    re = "004_076-083"
                } else if (ayah < 94) {
                    re = "004_084-093"
                } else if (ayah < 102) {
                    re = "004_094-101"
                } else if (ayah < 112) {
                    re = "004_102-111"
                } else if (ayah < 133) {
                    re = "004_112-132"
                } else if (ayah < 144) {
                    re = "004_133-143"
                } else if (ayah < 163) {
                    re = "004_144-162"
                } else if (ayah < 177) {
                    re = "004_163-176"
                }
            }   // konez 4sura

            if (surah == 5) {
                if (ayah < 5) {
                    re = "005_001-004"
                } else if (ayah < 14) {
                    re = "005_005-013"
                } else if (ayah < 32) {
                    re = "005_014-031"
                } else if (ayah < 49) {
                    re = "005_032-048"
                } else if (ayah < 64) {
                    re = "005_049-063"
                } else if (ayah < 85) {
                    re = "005_064-084"
                } else if (ayah < 101) {
                    re = "005_085-100"
                } else if (ayah < 121) {
                    re = "005_101-120"
                }
            }   // konez 5sura

            if (surah == 6) {
                if (ayah < 20) {
                    re = "006_001-019"
                } else if (ayah < 42) {
                    re = "006_020-041"
                } else if (ayah < 62) {
                    re = "006_042-061"
                } else if (ayah < 82) {
                    re = "006_062-081"
                } else if (ayah < 97) {
                    re = "006_082-096"
                } else if (ayah < 110) {
                    re = "006_097-109"
                } else if (ayah < 126) {
                    re = "006_110-125"
                } else if (ayah < 141) {
                    re = "006_126-140"
                } else if (ayah < 151) {
                    re = "006_141-150"
                } else if (ayah < 166) {
                    re = "006_151-165"
                }
            }   // konez 6sura

            if (surah == 7) {
                if (ayah < 28) {
                    re = "007_001-027"
                } else if (ayah < 44) {
                    re = "007_028-043"
                } else if (ayah < 60) {
                    re = "007_044-059"
                } else if (ayah < 80) {
                    re = "007_060-079"
                } else if (ayah < 102) {
                    re = "007_080-101"
                } else if (ayah < 136) {
                    re = "007_102-135"
                } else if (ayah < 154) {
                    re = "007_136-153"
                } else if (ayah < 169) {
                    re = "007_154-168"
                } else if (ayah < 188) {
                    re = "007_169-187"
                } else if (ayah < 207) {
                    re = "007_188-206"
                }
            }   // konez 7sura

            // Surah 8 uses two-digit ranges: ayah 30 is not below 24 but is below 41, giving
            // 008_24-40.
            if (surah == 8) {
                if (ayah < 24) {
                    re = "008_01-23"
                } else if (ayah < 41) {
                    re = "008_24-40"
                } else if (ayah < 60) {
                    re = "008_41-59"
                } else if (ayah < 76) {
                    re = "008_60-75"
                }
            }   // konez 8sura

            if (surah == 9) {
                if (ayah < 21) {
                    re = "009_001-020"
                } else if (ayah < 32) {
                    re = "009_021-031"
                } else if (ayah < 44) {
                    re = "009_032-043"
                } else if (ayah < 62) {
                    re = "009_044-061"
                } else if (ayah < 80) {
                    re = "009_062-079"
                } else if (ayah < 100) {
                    re = "009_080-099"
                } else if (ayah < 112) {
                    re = "009_100-111"
                } else if (ayah < 130) {
                    re = "009_112-129"
                }
            }   // konez 9sura

            if (surah == 10) {
                if (ayah < 18) {
                    re = "010_001-017"
                } else if (ayah < 34) {
                    re = "010_018-033"
                } else if (ayah < 58) {
                    re = "010_034-057"
                } else if (ayah < 79) {
                    re = "010_058-078"
                } else if (ayah < 110) {
                    re = "010_079-109"
                }
            }   // konez 10-sura

            if (surah == 11) {
                if (ayah < 21) {
                    re = "011_001-020"
                } else if (ayah < 49) {
                    re = "011_021-048"
                } else if (ayah < 74) {
                    re = "011_049-073"
                } else if (ayah < 96) {
                    re = "011_074-095"
                } else if (ayah < 124) {
                    re = "011_096-123"
                }
            }   // konez 11-sura

            if (surah == 12) {
                if (ayah < 26) {
                    re = "012_001-025"
                } else if (ayah < 47) {
                    re = "012_026-046"
                } else if (ayah < 77) {
                    re = "012_047-076"
                } else if (ayah < 107) {
                    re = "012_077-106"
                } else if (ayah < 112) {
                    re = "012_107-111"
                }
            }   // konez 12-sura

            if (surah == 13) {
                if (ayah < 15) {
                    re = "013_01-14"
                } else if (ayah < 31) {
                    re = "013_15-30"
                } else if (ayah < 44) {
                    re = "013_31-43"
                }
            }   // konez 13-sura

            if (surah == 14) {
                if (ayah < 16) {
                    re = "014_01-15"
                } else if (ayah < 34) {
                    re = "014_16-33"
                } else if (ayah < 53) {
                    re = "014_34-52"
                }
            }   // konez 14-sura

            // Surah 15 has the same two names in both tables, which lets generateURL pair this
            // name with the new tafsir base.
            if (surah == 15) {
                if (ayah < 39) {
                    re = "015_1-38"
                } else if (ayah < 100) {
                    re = "015_39-99"
                }
            }   // konez 15-sura

            if (surah == 16) {
                if (ayah < 28) {
                    re = "016_001-027"
                } else if (ayah < 56) {
                    re = "016_028-055"
                } else if (ayah < 81) {
                    re = "016_056-080"
                } else if (ayah < 98) {
                    re = "016_081-097"
                } else if (ayah < 129) {
                    re = "016_098-128"
                }
            }   // konez 16-sura

            if (surah == 17) {
                if (ayah < 24) {
                    re = "017_001-023"
                } else if (ayah < 45) {
                    re = "017_024-044"
                } else if (ayah < 66) {
                    re = "017_045-065"
                } else if (ayah < 88) {
                    re = "017_066-087"
                } else if (ayah < 112) {
                    re = "017_088-111"
                }
            }   // konez 17-sura

            if (surah == 18) {
                if (ayah < 21) {
                    re = "018_001-020"
                } else if (ayah < 37) {
                    re = "018_021-036"
                } else if (ayah < 55) {
                    re = "018_037-054"
                } else if (ayah < 82) {
                    re = "018_055-081"
                } else if (ayah < 89) {
                    re = "018_082-088"
                } else if (ayah < 111) {
                    re = "018_089-110"
                }
            }   // konez 18-sura

            if (surah == 19) {
                if (ayah < 30) {
                    re = "019_01-29"
                } else if (ayah < 51) {
                    re = "019_30-50"
                } else if (ayah < 69) {
                    re = "019_51-68"
                } else if (ayah < 99) {
                    re = "019_69-98"
                }
            }   // konez 19-sura

            if (surah == 20) {
                if (ayah < 33) {
                    re = "020_001-032"
                } else if (ayah < 64) {
                    re = "020_033-063"
                } else if (ayah < 86) {
                    re = "020_064-085"
                } else if (ayah < 115) {
                    re = "020_086-114"
                } else if (ayah < 136) {
                    re = "020_115-135"
                }
            }   // konez 20-sura

            if (surah == 21) {
                if (ayah < 21) {
                    re = "021_001-020"
                } else if (ayah < 36) {
                    re = "021_021-035"
                } else if (ayah < 52) {
                    re = "021_036-051"
                } else if (ayah < 87) {
                    re = "021_052-086"
                } else if (ayah < 113) {
                    re = "021_087-112"
                }
            }   // konez 21-sura

            if (surah == 22) {
                if (ayah < 19) {
                    re = "022_01-18"
                } else if (ayah < 40) {
                    re = "022_19-39"
                } else if (ayah < 59) {
                    re = "022_40-58"
                } else if (ayah < 79) {
                    re = "022_59-78"
                }
            }   // konez 22-sura

            if (surah == 23) {
                if (ayah < 27) {
                    re = "023_001-026"
                } else if (ayah < 57) {
                    re = "023_027-056"
                } else if (ayah < 84) {
                    re = "023_057-083"
                } else if (ayah < 119) {
                    re = "023_084-118"
                }
            }   // konez 23-sura

            if (surah == 24) {
                if (ayah < 25) {
                    re = "024_01-24"
                } else if (ayah < 36) {
                    re = "024_25-35"
                } else if (ayah < 53) {
                    re = "024_36-52"
                } else if (ayah < 65) {
                    re = "024_53-64"
                }
            }   // konez 24-sura

            if (surah == 25) {
                if (ayah < 19) {
                    re = "025_01-18"
                } else if (ayah < 41) {
                    re = "025_19-40"
                } else if (ayah < 63) {
                    re = "025_41-62"
                } else if (ayah < 78) {
                    re = "025_63-77"
                }
            }   // konez 25-sura

            // Surah 26 has only four wide ranges: ayah 150 is below 186, giving 026_114-185.
            if (surah == 26) {
                if (ayah < 43) {
                    re = "026_001-042"
                } else if (ayah < 114) {
                    re = "026_043-113"
                } else if (ayah < 186) {
                    re = "026_114-185"
                } else if (ayah < 228) {
                    re = "026_186-227"
                }
            }   // konez 26-sura

            if (surah == 27) {
                if (ayah < 21) {
                    re = "027_01-20"
                } else if (ayah < 44) {
                    re = "027_21-43"
                } else if (ayah < 66) {
                    re = "027_44-65"
                } else if (ayah < 94) {
                    re = "027_66-93"
                }
            }   // konez 27-sura

            if (surah == 28) {
                if (ayah < 26) {
                    re = "028_01-25"
                } else if (ayah < 51) {
                    re = "028_26-50"
                } else if (ayah < 69) {
                    re = "028_51-68"
                } else if (ayah < 89) {
                    re = "028_69-88"
                }
            }   // konez 28-sura

            if (surah == 29) {
                if (ayah < 24) {
                    re = "029_01-23"
                } else if (ayah < 46) {
                    re = "029_24-45"
                } else if (ayah < 70) {
                    re = "029_46-69"
                }
            }   // konez 29-sura

            if (surah == 30) {
                if (ayah < 32) {
                    re = "030_01-31"
                } else if (ayah < 61) {
                    re = "030_32-60"
                }
            }   // konez 30-sura

            if (surah == 31) {
                if (ayah < 19) {
                    re = "031_01-18"
                } else if (ayah < 35) {
                    re = "031_19-34"
                }
            }   // konez 31-sura

            // Surahs 32, 44, 45, 49, 50, 52, 54, 55 and 58 are one file each in this table, named
            // by the surah alone, the same text the XXX.mp3 fallback would produce; every ayah of
            // such a surah, out-of-range ones too, gets that name.
            if (surah == 32) {
                re = "032"
            }   // konez 32-sura


            if (surah == 33) {
                if (ayah < 19) {
                    re = "033_01-18"
                } else if (ayah < 37) {
                    re = "033_19-36"
                } else if (ayah < 50) {
                    re = "033_37-49"
                } else if (ayah < 74) {
                    re = "033_50-73"
                }
            }   // konez 33-sura

            if (surah == 34) {
                if (ayah < 20) {
                    re = "034_01-19"
                } else if (ayah < 37) {
                    re = "034_20-36"
                } else if (ayah < 55) {
                    re = "034_37-54"
                }
            }   // konez 34-sura

            if (surah == 35) {
                if (ayah < 24) {
                    re = "035_01-23"
                } else if (ayah < 46) {
                    re = "035_24-45"
                }
            }   // konez 35-sura

            if (surah == 36) {
                if (ayah < 40) {
                    re = "036_01-39"
                } else if (ayah < 84) {
                    re = "036_40-83"
                }
            }   // konez 36-sura

            if (surah == 37) {
                if (ayah < 61) {
                    re = "037_001-060"
                } else if (ayah < 127) {
                    re = "037_061-126"
                } else if (ayah < 183) {
                    re = "037_127-182"
                }
            }   // konez 37-sura

            if (surah == 38) {
                if (ayah < 41) {
                    re = "038_01-40"
                } else if (ayah < 89) {
                    re = "038_41-88"
                }
            }   // konez 38-sura

            if (surah == 39) {
                if (ayah < 17) {
                    re = "039_01-16"
                } else if (ayah < 36) {
                    re = "039_17-35"
                } else if (ayah < 59) {
                    re = "039_36-58"
                } else if (ayah < 76) {
                    re = "039_59-75"
                }
            }   // konez 39-sura

            if (surah == 40) {
                if (ayah < 16) {
                    re = "040_01-15"
                } else if (ayah < 34) {
                    re = "040_16-33"
                } else if (ayah < 61) {
                    re = "040_34-60"
                } else if (ayah < 86) {
                    re = "040_61-85"
                }
            }   // konez 40-sura

            if (surah == 41) {
                if (ayah < 32) {
                    re = "041_01-31"
                } else if (ayah < 55) {
                    re = "041_32-54"
                }
            }   // konez 41-sura

            if (surah == 42) {
                if (ayah < 24) {
                    re = "042_01-23"
                } else if (ayah < 54) {
                    re = "042_24-53"
                }
            }   // konez 42-sura

            if (surah == 43) {
                if (ayah < 46) {
                    re = "043_01-45"
                } else if (ayah < 90) {
                    re = "043_46-89"
                }
            }   // konez 43-sura

            if (surah == 44) {
                re = "044"
            }   // konez 44-sura

            if (surah == 45) {
                re = "045"
            }   // konez 45-sura

            if (surah == 46) {
                if (ayah < 17) {
                    re = "046_01-16"
                } else if (ayah < 36) {
                    re = "046_17-35"
                }
            }   // konez 46-sura

            if (surah == 47) {
                if (ayah < 20) {
                    re = "047_01-19"
                } else if (ayah < 39) {
                    re = "047_20-38"
                }
            }   // konez 47-sura

            if (surah == 48) {
                if (ayah < 25) {
                    re = "048_01-24"
                } else if (ayah < 30) {
                    re = "048_25-29"
                }
            }   // konez 48-sura

            if (surah == 49) {
                re = "049"
            }   // konez 49-sura

            if (surah == 50) {
                re = "050"
            }   // konez 50-sura

            if (surah == 51) {
                if (ayah < 37) {
                    re = "051_01-36"
                } else if (ayah < 61) {
                    re = "051_37-60"
                }
            }   // konez 51-sura

            if (surah == 52) {
                re = "052"
            }   // konez 52-sura

            if (surah == 53) {
                if (ayah < 29) {
                    re = "053_01-28"
                } else if (ayah < 63) {
                    re = "053_29-62"
                }
            }   // konez 53-sura

            if (surah == 54) {
                re = "054"
            }   // konez 54-sura

            if (surah == 55) {
                re = "055"
            }   // konez 55-sura

            if (surah == 56) {
                if (ayah < 62) {
                    re = "056_01-61"
                } else if (ayah < 97) {
                    re = "056_62-96"
                }
            }   // konez 56-sura

            if (surah == 57) {
                if (ayah < 19) {
                    re = "057_01-18"
                } else if (ayah < 30) {
                    re = "057_19-29"
                }
            }   // konez 57-sura

            if (surah == 58) {
                re = "058"
            }   // konez 58-sura


            if (surah == 59) {
                if (ayah < 11) {
                    re = "059_01-10"
                } else if (ayah < 25) {
                    re = "059_11-24"
                }
            }   // konez 59-sura


            // Reached when no block above assigned a name, for a surah without a block or an ayah
            // past the last bound. The marker tells the address builders to use the plain XXX.mp3
            // name, and Log.my records each such call.
            if (re == "") {
                Log.my(" TAFSIR NAME SIMPLE!!!!!!!!!!!!!!!!!!!!!! ")
                re = "SIMPLE"
            }
            return re
        }

        /**
         * Built like tafsir_OLD_File_name but with its own ranges and unpadded first ayahs, so
         * ayah 5 of surah 2 gives 002_1-10 here and 002_001-011 in the old table. Surahs 32, 44,
         * 45, 49, 50, 52 to 56 and 58 have no block here, so they always return SIMPLE and take
         * the XXX.mp3 name.
         */
        private fun tafsir_NEW_File_name(surah: Int, ayah: Int): String {
            var re = ""
            if (surah == 2) {
                if (ayah < 11) {
                    re = "002_1-10"
                } else if (ayah < 27) {
                    re = "002_11-26"
                } else if (ayah < 37) {
                    re = "002_27-36"
                } else if (ayah < 51) {
                    re = "002_37-50"
                } else if (ayah < 81) {
                    re = "002_51-80"
                } else if (ayah < 93) {
                    re = "002_81-92"
                } else if (ayah < 112) {
                    re = "002_93-111"
                } else if (ayah < 130) {
                    re = "002_112-129"
                } else if (ayah < 139) {
                    re = "002_130-138"
                } else if (ayah < 144) {
                    re = "002_139-143"
                } else if (ayah < 151) {
                    re = "002_144-150"
                } else if (ayah < 160) {
                    re = "002_151-159"
                } else if (ayah < 165) {
                    re = "002_160-164"
                } else if (ayah < 175) {
                    re = "002_165-174"
                } else if (ayah < 181) {
                    re = "002_175-180"
                } else if (ayah < 189) {
                    re = "002_181-188"
                } else if (ayah < 197) {
                    re = "002_189-196"
                } else if (ayah < 205) {
                    re = "002_197-204"
                } else if (ayah < 215) {
                    re = "002_205-214"
                } else if (ayah < 221) {
                    re = "002_215-220"
                } else if (ayah < 229) {
                    re = "002_221-228"
                } else if (ayah < 235) {
                    re = "002_229-234"
                } else if (ayah < 251) {
                    re = "002_235-250"
                } else if (ayah < 259) {
                    re = "002_251-258"
                } else if (ayah < 267) {
                    re = "002_259-266"
                } else if (ayah < 280) {
                    re = "002_267-279"
                } else if (ayah < 287) {
                    re = "002_280-286"
                }
            }   // konez 2sura

            if (surah == 3) {
                if (ayah < 18) {
                    re = "003_1-17"
                } else if (ayah < 36) {
                    re = "003_18-35"
                } else if (ayah < 71) {
                    re = "003_36-70"
                } else if (ayah < 82) {
                    re = "003_71-81"
                } else if (ayah < 107) {
                    re = "003_82-106"
                } else if (ayah < 128) {
                    re = "003_107-127"
                } else if (ayah < 140) {
                    re = "003_128-139"
                } else if (ayah < 154) {
                    re = "003_140-153"
                } else if (ayah < 165) {
                    re = "003_154-164"
                } else if (ayah < 176) {
                    re = "003_165-175"
                } else if (ayah < 187) {
                    re = "003_176-186"
                } else if (ayah < 201) {
                    re = "003_187-200"
                }
            }   // konez 3sura

            if (surah == 4) {
                if (ayah < 11) {
                    re = "004_1-10"
                } else if (ayah < 13) {
                    re = "004_11-12"
                } else if (ayah < 18) {
                    re = "004_13-17"
                } else if (ayah < 25) {
                    re = "004_18-24"
                } else if (ayah < 35) {
                    re = "004_25-34"
                } else if (ayah < 44) {
                    re = "004_35-43"
                } else if (ayah < 55) {
                    re = "004_44-54"
                } else if (ayah < 70) {
                    re = "004_55-69"
                } else if (ayah < 79) {
                    re = "004_70-78"
                } else if (ayah < 90) {
                    re = "004_79-89"
                } else if (ayah < 94) {
                    re = "004_90-93"
                } else if (ayah < 101) {
                    re = "004_94-100"
                } else if (ayah < 109) {
                    re = "004_101-108"
                } else if (ayah < 117) {
                    re = "004_109-116"
                } else if (ayah < 128) {
                    re = "004_117-127"
                } else if (ayah < 136) {
                    re = "004_128-135"
                } else if (ayah < 147) {
                    re = "004_136-146"
                } else if (ayah < 163) {
                    re = "004_147-162"
                } else if (ayah < 177) {
                    re = "004_163-176"
                }
            }   // konez 4sura

            // Surah 5 ayah 5 gives 005_4-6 here, while the old table gives 005_005-013 for the
            // same ayah.
            if (surah == 5) {
                if (ayah < 4) {
                    re = "005_1-3"
                } else if (ayah < 7) {
                    re = "005_4-6"
                } else if (ayah < 18) {
                    re = "005_7-17"
                } else if (ayah < 39) {
                    re = "005_18-38"
                } else if (ayah < 48) {
                    re = "005_39-47"
                } else if (ayah < 57) {
                    re = "005_48-56"
                } else if (ayah < 75) {
                    re = "005_57-74"
                } else if (ayah < 97) {
                    re = "005_75-96"
                } else if (ayah < 121) {
                    re = "005_97-120"
                }
            }   // konez 5sura

            if (surah == 6) {
                if (ayah < 19) {
                    re = "006_1-18"
                } else if (ayah < 40) {
                    re = "006_19-39"
                } else if (ayah < 58) {
                    re = "006_40-57"
                } else if (ayah < 72) {
                    re = "006_58-71"
                } else if (ayah < 91) {
                    re = "006_72-90"
                } else if (ayah < 100) {
                    re = "006_91-99"
                } else if (ayah < 114) {
                    re = "006_100-113"
                } else if (ayah < 125) {
                    re = "006_114-124"
                } else if (ayah < 138) {
                    re = "006_125-137"
                } else if (ayah < 147) {
                    re = "006_138-146"
                } else if (ayah < 166) {
                    re = "006_147-165"
                }
            }   // konez 6sura

            if (surah == 7) {
                if (ayah < 31) {
                    re = "007_1-30"
                } else if (ayah < 44) {
                    re = "007_31-43"
                } else if (ayah < 57) {
                    re = "007_44-56"
                } else if (ayah < 74) {
                    re = "007_57-73"
                } else if (ayah < 90) {
                    re = "007_74-89"
                } else if (ayah < 115) {
                    re = "007_90-114"
                } else if (ayah < 138) {
                    re = "007_115-137"
                } else if (ayah < 153) {
                    re = "007_138-152"
                } else if (ayah < 164) {
                    re = "007_153-163"
                } else if (ayah < 180) {
                    re = "007_164-179"
                } else if (ayah < 197) {
                    re = "007_180-196"
                } else if (ayah < 207) {
                    re = "007_197-206"
                }
            }   // konez 7sura

            if (surah == 8) {
                if (ayah < 20) {
                    re = "008_1-19"
                } else if (ayah < 38) {
                    re = "008_20-37"
                } else if (ayah < 53) {
                    re = "008_38-52"
                } else if (ayah < 76) {
                    re = "008_53-75"
                }
            }   // konez 8sura

            if (surah == 9) {
                if (ayah < 19) {
                    re = "009_1-18"
                } else if (ayah < 33) {
                    re = "009_19-32"
                } else if (ayah < 42) {
                    re = "009_33-41"
                } else if (ayah < 60) {
                    re = "009_42-59"
                } else if (ayah < 71) {
                    re = "009_60-70"
                } else if (ayah < 84) {
                    re = "009_71-83"
                } else if (ayah < 101) {
                    re = "009_84-100"
                } else if (ayah < 112) {
                    re = "009_101-111"
                } else if (ayah < 130) {
                    re = "009_112-129"
                }
            }   // konez 9sura

            if (surah == 10) {
                if (ayah < 24) {
                    re = "010_1-23"
                } else if (ayah < 59) {
                    re = "010_24-58"
                } else if (ayah < 93) {
                    re = "010_59-92"
                } else if (ayah < 110) {
                    re = "010_93-109"
                }
            }   // konez 10-sura

            if (surah == 11) {
                if (ayah < 18) {
                    re = "011_1-17"
                } else if (ayah < 36) {
                    re = "011_18-35"
                } else if (ayah < 61) {
                    re = "011_36-60"
                } else if (ayah < 87) {
                    re = "011_61-86"
                } else if (ayah < 105) {
                    re = "011_87-104"
                } else if (ayah < 124) {
                    re = "011_105-123"
                }
            }   // konez 11-sura

            if (surah == 12) {
                if (ayah < 22) {
                    re = "012_1-21"
                } else if (ayah < 42) {
                    re = "012_22-41"
                } else if (ayah < 58) {
                    re = "012_42-57"
                } else if (ayah < 101) {
                    re = "012_58-100"
                } else if (ayah < 112) {
                    re = "012_101-111"
                }
            }   // konez 12-sura

            if (surah == 13) {
                if (ayah < 17) {
                    re = "013_1-16"
                } else if (ayah < 30) {
                    re = "013_17-29"
                } else if (ayah < 44) {
                    re = "013_30-43"
                }
            }   // konez 13-sura

            if (surah == 14) {
                if (ayah < 20) {
                    re = "014_1-19"
                } else if (ayah < 35) {
                    re = "014_20-34"
                } else if (ayah < 53) {
                    re = "014_35-52"
                }
            }   // konez 14-sura

            if (surah == 15) {
                if (ayah < 39) {
                    re = "015_1-38"
                } else if (ayah < 100) {
                    re = "015_39-99"
                }
            }   // konez 15-sura

            if (surah == 16) {
                if (ayah < 28) {
                    re = "016_1-27"
                } else if (ayah < 45) {
                    re = "016_28-44"
                } else if (ayah < 67) {
                    re = "016_45-66"
                } else if (ayah < 84) {
                    re = "016_67-83"
                } else if (ayah < 98) {
                    re = "016_84-97"
                } else if (ayah < 129) {
                    re = "016_98-128"
                }
            }   // konez 16-sura

            if (surah == 17) {
                if (ayah < 26) {
                    re = "017_1-25"
                } else if (ayah < 45) {
                    re = "017_26-44"
                } else if (ayah < 60) {
                    re = "017_45-59"
                } else if (ayah < 78) {
                    re = "017_60-77"
                } else if (ayah < 112) {
                    re = "017_78-111"
                }
            }   // konez 17-sura

            if (surah == 18) {
                if (ayah < 21) {
                    re = "018_1-20"
                } else if (ayah < 35) {
                    re = "018_21-34"
                } else if (ayah < 60) {
                    re = "018_35-59"
                } else if (ayah < 83) {
                    re = "018_60-82"
                } else if (ayah < 111) {
                    re = "018_83-110"
                }
            }   // konez 18-sura

            if (surah == 19) {
                if (ayah < 27) {
                    re = "019_1-26"
                } else if (ayah < 48) {
                    re = "019_27-47"
                } else if (ayah < 68) {
                    re = "019_48-67"
                } else if (ayah < 99) {
                    re = "019_68-98"
                }
            }   // konez 19-sura

            if (surah == 20) {
                if (ayah < 36) {
                    re = "020_1-35"
                } else if (ayah < 56) {
                    re = "020_36-55"
                } else if (ayah < 80) {
                    re = "020_56-79"
                } else if (ayah < 115) {
                    re = "020_80-114"
                } else if (ayah < 136) {
                    re = "020_115-135"
                }
            }   // konez 20-sura

            if (surah == 21) {
                if (ayah < 23) {
                    re = "021_1-22"
                } else if (ayah < 51) {
                    re = "021_23-50"
                } else if (ayah < 81) {
                    re = "021_51-80"
                } else if (ayah < 113) {
                    re = "021_81-112"
                }
            }   // konez 21-sura

            if (surah == 22) {
                if (ayah < 17) {
                    re = "022_1-16"
                } else if (ayah < 38) {
                    re = "022_17-37"
                } else if (ayah < 52) {
                    re = "022_38-51"
                } else if (ayah < 65) {
                    re = "022_52-64"
                } else if (ayah < 79) {
                    re = "022_65-78"
                }
            }   // konez 22-sura

            if (surah == 23) {
                if (ayah < 30) {
                    re = "023_1-29"
                } else if (ayah < 63) {
                    re = "023_30-62"
                } else if (ayah < 84) {
                    re = "023_63-83"
                } else if (ayah < 119) {
                    re = "023_84-118"
                }
            }   // konez 23-sura

            if (surah == 24) {
                if (ayah < 20) {
                    re = "024_1-19"
                } else if (ayah < 32) {
                    re = "024_20-31"
                } else if (ayah < 38) {
                    re = "024_32-37"
                } else if (ayah < 53) {
                    re = "024_38-52"
                } else if (ayah < 65) {
                    re = "024_53-64"
                }
            }   // konez 24-sura

            if (surah == 25) {
                if (ayah < 17) {
                    re = "025_1-16"
                } else if (ayah < 35) {
                    re = "025_17-34"
                } else if (ayah < 63) {
                    re = "025_35-62"
                } else if (ayah < 78) {
                    re = "025_63-77"
                }
            }   // konez 25-sura

            if (surah == 26) {
                if (ayah < 52) {
                    re = "026_1-51"
                } else if (ayah < 123) {
                    re = "026_52-122"
                } else if (ayah < 202) {
                    re = "026_123-201"
                } else if (ayah < 228) {
                    re = "026_202-227"
                }
            }   // konez 26-sura

            if (surah == 27) {
                if (ayah < 20) {
                    re = "027_1-19"
                } else if (ayah < 45) {
                    re = "027_20-44"
                } else if (ayah < 65) {
                    re = "027_45-64"
                } else if (ayah < 94) {
                    re = "027_65-93"
                }
            }   // konez 27-sura

            if (surah == 28) {
                if (ayah < 29) {
                    re = "028_1-28"
                } else if (ayah < 48) {
                    re = "028_29-47"
                } else if (ayah < 56) {
                    re = "028_48-55"
                } else if (ayah < 76) {
                    re = "028_56-75"
                } else if (ayah < 89) {
                    re = "028_76-88"
                }
            }   // konez 28-sura

            if (surah == 29) {
                if (ayah < 31) {
                    re = "029_1-30"
                } else if (ayah < 50) {
                    re = "029_31-49"
                } else if (ayah < 70) {
                    re = "029_50-69"
                }
            }   // konez 29-sura

            if (surah == 30) {
                if (ayah < 25) {
                    re = "030_1-24"
                } else if (ayah < 40) {
                    re = "030_25-39"
                } else if (ayah < 61) {
                    re = "030_40-60"
                }
            }   // konez 30-sura

            if (surah == 31) {
                if (ayah < 20) {
                    re = "031_1-19"
                } else if (ayah < 35) {
                    re = "031_20-34"
                }
            }   // konez 31-sura

            if (surah == 33) {
                if (ayah < 14) {
                    re = "033_1-13"
                } else if (ayah < 32) {
                    re = "033_14-31"
                } else if (ayah < 40) {
                    re = "033_32-39"
                } else if (ayah < 54) {
                    re = "033_40-53"
                } else if (ayah < 74) {
                    re = "033_54-73"
                }
            }   // konez 33-sura

            if (surah == 34) {
                if (ayah < 20) {
                    re = "034_1-19"
                } else if (ayah < 34) {
                    re = "034_20-33"
                } else if (ayah < 55) {
                    re = "034_34-54"
                }
            }   // konez 34-sura

            if (surah == 35) {
                if (ayah < 27) {
                    re = "035_1-26"
                } else if (ayah < 46) {
                    re = "035_27-45"
                }
            }   // konez 35-sura

            if (surah == 36) {
                if (ayah < 36) {
                    re = "036_1-35"
                } else if (ayah < 62) {
                    re = "036_36-61"
                } else if (ayah < 84) {
                    re = "036_62-83"
                }
            }   // konez 36-sura

            if (surah == 37) {
                if (ayah < 55) {
                    re = "037_1-54"
                } else if (ayah < 112) {
                    re = "037_55-111"
                } else if (ayah < 183) {
                    re = "037_112-182"
                }
            }   // konez 37-sura

            if (surah == 38) {
                if (ayah < 30) {
                    re = "038_1-29"
                } else if (ayah < 44) {
                    re = "038_30-43"
                } else if (ayah < 89) {
                    re = "038_44-88"
                }
            }   // konez 38-sura

            // Surah 39 ayah 9 is not below 9 but is below 23, so it gets 039_9-22.
            if (surah == 39) {
                if (ayah < 9) {
                    re = "039_1-8"
                } else if (ayah < 23) {
                    re = "039_9-22"
                } else if (ayah < 36) {
                    re = "039_23-35"
                } else if (ayah < 49) {
                    re = "039_36-48"
                } else if (ayah < 66) {
                    re = "039_49-65"
                } else if (ayah < 76) {
                    re = "039_66-75"
                }
            }   // konez 39-sura

            if (surah == 40) {
                if (ayah < 15) {
                    re = "040_1-14"
                } else if (ayah < 47) {
                    re = "040_15-46"
                } else if (ayah < 63) {
                    re = "040_47-62"
                } else if (ayah < 86) {
                    re = "040_63-85"
                }
            }   // konez 40-sura

            if (surah == 41) {
                if (ayah < 32) {
                    re = "041_1-31"
                } else if (ayah < 55) {
                    re = "041_32-54"
                }
            }   // konez 41-sura

            if (surah == 42) {
                if (ayah < 19) {
                    re = "042_1-18"
                } else if (ayah < 38) {
                    re = "042_19-37"
                } else if (ayah < 54) {
                    re = "042_38-53"
                }
            }   // konez 42-sura

            if (surah == 43) {
                if (ayah < 33) {
                    re = "043_1-32"
                } else if (ayah < 60) {
                    re = "043_33-59"
                } else if (ayah < 90) {
                    re = "043_60-89"
                }
            }   // konez 43-sura

            // After surah 43, only 46, 47, 48, 51, 57 and 59 have blocks here; every other surah
            // below 60 falls through to SIMPLE.
            if (surah == 46) {
                if (ayah < 17) {
                    re = "046_1-16"
                } else if (ayah < 36) {
                    re = "046_17-35"
                }
            }   // konez 46-sura

            if (surah == 47) {
                if (ayah < 20) {
                    re = "047_1-19"
                } else if (ayah < 39) {
                    re = "047_20-38"
                }
            }   // konez 47-sura

            if (surah == 48) {
                if (ayah < 26) {
                    re = "048_1-25"
                } else if (ayah < 30) {
                    re = "048_26-29"
                }
            }   // konez 48-sura

            if (surah == 51) {
                if (ayah < 38) {
                    re = "051_1-37"
                } else if (ayah < 61) {
                    re = "051_38-60"
                }
            }   // konez 51-sura

            if (surah == 57) {
                if (ayah < 17) {
                    re = "057_1-16"
                } else if (ayah < 30) {
                    re = "057_17-29"
                }
            }   // konez 57-sura

            if (surah == 59) {
                if (ayah < 11) {
                    re = "059_1-10"
                } else if (ayah < 25) {
                    re = "059_11-24"
                }
            }   // konez 59-sura


            // Same fallback marker as in the old table, logged with its own message.
            if (re == "") {
                Log.my(" TAFSIR_NEW NAME SIMPLE!!!!!!!!!!!!!!!!!!!!!! ")
                re = "SIMPLE"
            }
            return re
        }

        /**
         * Positions above 38 in the joined by-surah value list count as true, while -1 and 0 are
         * false. generateURL and getServerUrlByChtecName use it to choose the second by-surah
         * base.
         */
        fun isFromQuranInk(index: Int): Boolean {
            return (index > 38)
        }

        /**
         * Returns false only for positions 3, 6 and 8, and true for every other value, -1
         * included.
         */
        fun isQiraaHafs(index: Int): Boolean {
            if ((index == 6 || index == 3 || index == 8)) return false
            return true
        }
    }
}
