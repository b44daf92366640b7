/*
 * Opens the Quran reading screen for the user's main mode at a requested sura and aya, and for
 * some requests at the position that mode saved. Constructing StartQuranMode does the whole job at
 * once. getPrefs resolves the mode name from the common preferences file and opens that mode's own
 * file. startQuranModeActivity then picks the target activity, logicOpen adds the link flag and
 * any saved position, and the activity is started. The companion object has standalone helpers
 * that switch the main mode, reopen the current mode's last place through Start, and copy
 * translation and tafsir choices between two preferences stores.
 */
package ing.galgaev.quran.common

import android.app.Activity
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.SharedPreferences

import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.texts.Mushaf

/**
 * With mode 2 the request counts as a link: the last book is not saved, the mode name comes from
 * "main_Quran_Mode_in_link", and "silka" is true. Mode 1 may replace the aya with the saved one.
 * Mode 3 and any other value use the given aya but still save the last book.
 */
class StartQuranMode(
    ctx: Context,
    sura: Int,
    aya: Int,
    mode: Int // 1 мы в своем раз дле открываем сурт и аят 2 переходи
) {
    /**
     * The main mode's own preferences file, read by logicOpen. It is opened in getPrefs before
     * mode 2 can replace selectedMode, so it always follows "main_Quran_Mode", never the link
     * mode.
     */
    private var sPrefInLocalMode: SharedPreferences? = null
    private var selectedMode: String? = null
    private lateinit var sPref: SharedPreferences

    /**
     * getPrefs must run first because startQuranModeActivity and logicOpen use the lateinit sPref
     * and sPrefInLocalMode with !!. In the reverse order both would throw.
     */
    init {
        getPrefs(ctx)
        startQuranModeActivity(ctx, sura, aya, mode)
    }

    private fun getPrefs(context: Context) {
        sPref = getCommPref(context)
        selectedMode = sPref.getString(
            "main_Quran_Mode",
            "ing.galgaev.quran_preferences"
        )
        // A stored empty name is handled like a missing one and maps to the list mode, whose file
        // name is the same as the common file.
        if (selectedMode!!.isEmpty()) {
            selectedMode = "ing.galgaev.quran_preferences"
        }
        sPrefInLocalMode = context.getSharedPreferences(selectedMode, MODE_PRIVATE)
    }

    private fun startQuranModeActivity(
        context: Context,
        sura: Int,
        aya: Int,
        mode: Int
    ) {
        if (mode != 2) {
            FirstActivity.saveAsLastBook(context, "Коран")
        }
        // For links the mode comes from a separate key, defaulting to the list mode. This replaces
        // selectedMode for the when below but leaves sPrefInLocalMode unchanged.
        if (mode == 2) {
            selectedMode = sPref.getString(
                "main_Quran_Mode_in_link",
                "ing.galgaev.quran_preferences"
            )
        }
        // The intent starts out targeting QListMiX with the given aya and sura. The branches only
        // change the class or the aya, so an unknown mode name falls to else and still opens
        // QListMiX.
        val intent = Intent(context, QListMiX::class.java)
        intent.putExtra("nomerAya", aya)
        intent.putExtra("nomerSuri", sura)
        when (selectedMode) {
            "ing.galgaev.quran_preferences" -> {
                // The list mode requires context to be an Activity, and the cast throws otherwise.
                // When MyApp already holds a listMiX, goToEvent(sura, 0) is called on it, and the
                // intent below is still started afterwards.
                val act = context as Activity

                if (act.application is MyApp
                    && getMyApp(context).listMiX != null
                ) {
                    (act.applicationContext as MyApp)
                        .listMiX!!.goToEvent(sura, 0)
                } else {
                    if (sPref.getBoolean("listMiXkotlin", false)) {
                        intent.setClass(context, QListMiX::class.java)
                    } else {
                        intent.setClass(context, QListMiX::class.java)
                    }
                }
            }
            "pref_Quran_Zubri" -> intent.setClass(context, QNaizust::class.java)
            "pref_Quran_Visual" -> intent.setClass(context, QVisualAya::class.java)
            "pref_QuranPapper" -> {
                // Paper and text-page modes overwrite nomerAya with aya + 1, so aya 0 becomes 1.
                // logicOpen can still replace it afterwards with the saved lastAya.
                intent.putExtra("nomerAya", aya + 1)
                intent.setClass(context, QPaperPage::class.java)
            }
            "pref_txtpageQuran" -> {
                intent.putExtra("nomerAya", aya + 1)
                intent.setClass(context, QTextPage::class.java)
            }
            else -> {

            }
        }
        // Runs after the class and aya are chosen, so a restored aya from logicOpen wins over the
        // one put above.
        logicOpen(intent, sura, mode)
        context.startActivity(intent)
    }

    private fun getMyApp(context: Context): MyApp {
        return (context as Activity).application as MyApp
    }

    /**
     * "silka" is true only for mode 2. The saved position is restored only for mode 1 when the
     * saved lastSura equals the requested sura. For example, with saved sura 2 and aya 7, a
     * request for sura 2 gets nomerAya 7 plus coordYAya, while a request for sura 3 is left alone.
     * Saved values are used as stored, without the +1 the paper and text modes apply.
     */
    private fun logicOpen(intent: Intent, sura: Int, mode: Int) {
        intent.putExtra("silka", mode == 2)
        if (mode == 2 || mode == 3) {
        } else if (sPrefInLocalMode!!.getInt("lastSura", 1) == sura && mode == 1) {
            intent.putExtra(
                "nomerAya",
                sPrefInLocalMode!!.getInt("lastAya", 1)
            )
            intent.putExtra(
                "coordYAya",
                sPrefInLocalMode!!.getInt("coordYAya", 0)
            )
        }
    }

    companion object {
        /**
         * The common file shares its name with the list mode's own file, so list-mode positions
         * are stored there too.
         */
        fun getCommPref(ctx: Context): SharedPreferences =
            ctx.getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE)

        /**
         * set is both the new mode name and the name of its preferences file. That file's
         * lastSura, or 1 if absent, is copied into the common file as "lastSuraInQuranMode".
         * apply() writes asynchronously.
         */
        fun setMainQuranMode(ctx: Context, set: String?) {
            val sPrefInLocalMode = ctx.getSharedPreferences(set, MODE_PRIVATE)

            getCommPref(ctx)
                .edit()
                .putString("main_Quran_Mode", set)
                .putInt(
                    "lastSuraInQuranMode",
                    sPrefInLocalMode.getInt("lastSura", 1)
                )
                .apply()
        }

        // открыть выбранный режим Корана на последней сохраненной суре и аяте
        fun openLastQuran(ctx: Context) {
            val nameQuranMode = getCommPref(ctx)
                .getString(
                    "main_Quran_Mode",
                    "ing.galgaev.quran_preferences"
                ) ?: "ing.galgaev.quran_preferences"
            // An unknown mode name opens nothing. Visual and paper modes get the saved aya minus
            // one, while the other three get it as stored.
            when (nameQuranMode) {
                "pref_txtpageQuran" -> {
                    val intArr = loadLastPref(ctx, "pref_txtpageQuran")
                    Start.TextPage(ctx, intArr[0], intArr[1])
                }
                "pref_Quran_Visual" -> {
                    val intArr = loadLastPref(ctx, "pref_Quran_Visual")
                    Start.VisualAya(ctx, intArr[0], intArr[1] -1)
                }
                "pref_QuranPapper" -> {
                    val intArr = loadLastPref(ctx, "pref_QuranPapper")
                    Start.PapperPage(ctx, intArr[0], intArr[1] -1)
                }
                "pref_Quran_Zubri" -> {
                    val intArr = loadLastPref(ctx, "pref_Quran_Zubri")
                    Start.RememberAya(ctx, intArr[0], intArr[1])
                }
                "ing.galgaev.quran_preferences" -> {
                    val intArr =
                        loadLastPref(ctx, "ing.galgaev.quran_preferences")
                    Start.ListMiX(ctx, intArr[0], intArr[1])
                }
            }
        }

        /**
         * Returns [lastSura, lastAya] from the named mode's file, each defaulting to 1. With
         * nothing saved, visual mode gets aya 0, and paper mode gets 0, which Start.PapperPage
         * turns back into 1.
         */
        private fun loadLastPref(context: Context, prefName: String): IntArray {
            val intArr = IntArray(2)
            val sPref = context.getSharedPreferences(prefName, MODE_PRIVATE)

            intArr[0] = sPref.getInt("lastSura", 1)
            intArr[1] = sPref.getInt("lastAya", 1)
            return intArr
        }

        /**
         * Copies the translation choice with its font, and the tafsir choice with its font, from
         * sPrefCommon into sPrefActivity. Each pair is written only when the choice itself
         * differs, so a changed font alone is not copied. With no tafsir on either side, both
         * reads give Mushaf.ERROR.key and nothing is written. Missing fonts default to an empty
         * string.
         */
        fun saveTextsByListMixPicked(
            sPrefCommon: SharedPreferences,
            sPrefActivity: SharedPreferences
        ) {
            val perevod = sPrefCommon.getString("Choose_Perevod", Mushaf.P_KULIEV_OLD.key)
            val shriftChoose = sPrefCommon.getString("ChooseFont_Perevod", "")!!
            val tafsir = sPrefCommon.getString("Choose_Tafsir", Mushaf.ERROR.key)
            val shriftTafsir = sPrefCommon.getString("ChooseFont_Tafsir", "")!!

            if (perevod != sPrefActivity.getString("Choose_Perevod", Mushaf.ERROR.key)) {
                sPrefActivity.edit()
                    .putString("Choose_Perevod", perevod)
                    .putString("ChooseFont_Perevod", shriftChoose)
                    .apply()
            }
            if (tafsir != sPrefActivity.getString("Choose_Tafsir", Mushaf.ERROR.key)) {
                sPrefActivity.edit()
                    .putString("Choose_Tafsir", tafsir)
                    .putString("ChooseFont_Tafsir", shriftTafsir)
                    .apply()
            }
        }
    }
}
