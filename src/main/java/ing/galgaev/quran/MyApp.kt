/*
 * Application singleton that the rest of the app reaches through MyApp.get() to share the live
 * audio players, the visual-aya player and a navigation listener. onCreate switches off night mode
 * and starts loading aya resources off the main thread. Static helpers in the companion keep the
 * interface language and panel open states in the "ing.galgaev.quran_preferences" file and apply
 * the saved language to a context's Resources.
 */
package ing.galgaev.quran

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.intrface.PlayerZubriFace
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.player.PlayQVisual
import ing.galgaev.quran.service.BonusPlayerService
import ing.galgaev.quran.service.QuranAudioService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyApp : Application(){
    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Main.immediate starts the
     * launch at once on the main thread, and it then hops to IO.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)    // Убираем ночную тему
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true) // Вектора из всех папок
        // The preload needs the base context, which is attached after init and before onCreate.
        // preload загрузка ресурсов аяти
        applicationScope.launch {
            withContext(Dispatchers.IO) {
                // The returned instance is discarded, and the blocking work stays on an IO thread.
                KoranResInst.getInstance(this@MyApp)
            }
        }

    }

    override fun onTerminate() {
        Log.my(" Application -------- onTerminate() ======== ")
        super.onTerminate()
    }


    init {
        // The assignment runs when the object is constructed, before onCreate. Calling get()
        // before any instance exists throws because sApp is lateinit.
        sApp = this
    }

    //#################### PLAYERS ###########################################
    var playerBonus: BonusPlayerService? = null
    /**
     * These are nullable and are assigned from outside. The kill methods do nothing while a
     * reference is null.
     */
    var playerQuran: QuranAudioService? = null
    var playerZubri : PlayerZubriFace? = null

    /**
     * The same player in the call form some screens use; the JVM names differ from the property's
     * accessors.
     */
    @JvmName("getPlayerZubriFace")
    fun getPlayerZubri(): PlayerZubriFace? = playerZubri

    /**
     * Without distinct JVM names these functions would have the same signatures as the accessors
     * generated for playerZubri and fail to compile.
     */
    @JvmName("setPlayerZubriFace")
    fun setPlayerZubri(player: PlayerZubriFace?) {
        playerZubri = player
    }
    var visualAya: PlayQVisual? = null
    var listMiX: DialogGoTo.iGoToEventListener? = null

    // Убить плеер бонус
    fun bonusPlayerKill() {
        if (playerBonus != null) {
            Log.my("MyApp bonus_PlayerKill()")
            // The null check cannot smart-cast a mutable property, hence !!.
            playerBonus!!.killServiceBonusPlayer()
        }
    }

    // Убить основной плеер
    fun mainPlayerKill() {
        if (playerQuran != null) {
            Log.my("MyApp main_PlayerKill()")
            playerQuran!!.killPlayer()
        }
    }

    //#################### FUNCS ###########################################

    companion object{                    // !! соответствует шаблону Singleton !!
        private lateinit var sApp: MyApp
        fun get(): MyApp {
            return sApp
        }

        /**
         * Reads the key given by panel.getPrefKey(). If nothing is stored, the fallback comes from
         * getDefPanelVal.
         */
        fun isPanelOpen(ctx: Context, panel: Panel): Boolean{
            val sPref = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            return sPref.getBoolean(panel.getPrefKey(), MyApp.getDefPanelVal(panel))
        }

        // первичное значение для панелей св-во открыта или нет в зависимости от тега
        fun getDefPanelVal(p: Panel): Boolean{
            // SECTION_SOLAT, SECTION_BOOKS_ALBANY and SECTION_DESCRIPTION_OF_PRAYER_BOOK default
            // to closed (false), and every other panel defaults to open.
            return !(
                    p == Panel.SECTION_SOLAT ||
                    p == Panel.SECTION_BOOKS_ALBANY ||
                    p == Panel.SECTION_DESCRIPTION_OF_PRAYER_BOOK)
        }

        /**
         * In each pair, index 0 is the code that loadLang returns and isRuZone compares. Index 1
         * holds the language's name text.
         */
        val LANG_RU:  Array<String> = arrayOf("ru",  "Русский")    // ************************** LANGUAGES
        val LANG_AZ:  Array<String> = arrayOf("az",  "Azərbaycan")
        val LANG_AR:  Array<String> = arrayOf("ar",  "\u0627\u064e\u0644\u0652\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629\u064f")
        val LANG_TUR: Array<String> = arrayOf("tr",  "Türkçe")
        val LANG_ENG: Array<String> = arrayOf("en",  "English")
        val LANG_GEO: Array<String> = arrayOf("ge",  "ქართული")
        val LANG_ING: Array<String> = arrayOf("inh", "Г\u04c0алг\u04c0ай")
        val LANG_FR:  Array<String> = arrayOf("fr",  "French")
        val LANG_CHE: Array<String> = arrayOf("ce", "Нохчийн")
        val LANG_UKR: Array<String> = arrayOf("uk", "Українська")
        val LANG_TAT: Array<String> = arrayOf("tt", "Татарча")
        val LANG_ADY: Array<String> = arrayOf("kbd","Адыгэбзэ") // Кабардино-Черкесская(Рус)
        val LANG_LEZ: Array<String> = arrayOf("lez","Лезги")  // Дагестан лезгини
        val LANG_LAK: Array<String> = arrayOf("lbe","Лакку")  // Дагесанская лакский язык
        val LANG_UZ_CYR: Array<String> = arrayOf("uz","Ўзбек") // Узбекский кириллический
        val LANG_UZ_LAT: Array<String> = arrayOf("uzb","O\u02bbzbek") // Узбекский латинский
        private val LANG_KG: Array<String> = arrayOf("ky","Кыргыз") // Киргизский Кыргыз
        val LANG_KZ: Array<String> = arrayOf("kz","Қазақша") // Казахский
        val LANG_AV:  Array<String> = arrayOf("av",  "аварский") // Аварский
        val LANG_TGK: Array<String> = arrayOf("tg", "Тоҷикӣ") // Таджикский
        val LANG_DEU: Array<String> = arrayOf("de", "Deutsch") // Немецкий Deutsch

        val LANG_TITLE : Int = 1   // ************************** LANGUAGE настройки
        val DEFAULT_LOCALE: String = LANG_RU[0]        // язык по умолчанию
        private val LANG_VER_KEY: String = "lang"

        fun loadLang(ctx: Context): String{
            val sPref = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            // getString can yield null for a stored null, so the elvis keeps "ru" as the result.
            return sPref.getString(LANG_VER_KEY, DEFAULT_LOCALE) ?: DEFAULT_LOCALE
        }

        fun saveLang(ctx: Context, newLang: String){
            val sPref = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE);
            val ed = sPref.edit()
            ed.putString(LANG_VER_KEY, newLang)
            // apply() writes to disk asynchronously, but a following loadLang in the same process
            // already sees the new value.
            ed.apply()
        }

        // ********* LOCALE
        fun setLocale(act: Context, localeCode: String){
            // Locale.setDefault changes the process-wide default. Only the Resources of the passed
            // context get the new configuration.
            val locale = Locale(localeCode)
            Locale.setDefault(locale)
            val resources = act.resources
            val configuration = resources.configuration
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }

        fun loadLocale(ctx: Context){
            // With nothing saved, this applies "ru".
            setLocale(ctx, loadLang(ctx))
        }

        // понятен ли язык в бывшем СНГ
        fun isSNG(ctx: Context): Boolean{
            // Equivalent to isRuZone on the saved language code.
            return isRuZone(loadLang(ctx))
        }

        fun isFontsRU(ctx: Context): Boolean{
            val lang = loadLang(ctx)
            // True only when the saved code is "ru" or "en".
            return (lang == LANG_RU[0] || lang == LANG_ENG[0])
        }

        fun isRuZone(lang: String): Boolean{
            // Exact, case-sensitive code comparison. "kbd" gives true and "en" gives false.
            return (lang == LANG_RU[0] ||
                    lang == LANG_TAT[0] ||
                    lang == LANG_UKR[0] ||
                    lang == LANG_CHE[0] ||
                    lang == LANG_ING[0] ||
                    lang == LANG_LEZ[0] ||
                    lang == LANG_ADY[0] ||
                    lang == LANG_UZ_CYR[0] ||
                    lang == LANG_UZ_LAT[0] ||
                    lang == LANG_TGK[0] ||
                    lang == LANG_KZ[0] ||
                    lang == LANG_LAK[0])
        }
    }

}
