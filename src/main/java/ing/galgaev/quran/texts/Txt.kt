/*
 * Keeps track of which Quran, translation ("Perevod") and tafsir texts are selected in the
 * "ing.galgaev.quran_preferences" store, and makes sure each selected database exists on the
 * device. To select a text, checkAndSet first checks whether the text is bundled or its database
 * file already exists; if so, setOneTxt writes the key, the visibility flags and the font
 * settings, and if not, dowloadDialog passes a LoadFileData to DownloadTxtViewModel. Stored legacy
 * keys are mapped to current Mushaf keys. textAvailableCheck falls back to a language default
 * whenever a stored text is unknown or its file is missing. All methods share state only through
 * preference keys such as "Choose_Perevod", "Choose_Tafsir" and "Text_On_arr".
 */
package ing.galgaev.quran.texts

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.objects.TextAttrib
import ing.galgaev.quran.texts.ui.adapters.DialogMushafGroupsAdapter
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import java.io.File

object Txt {

    /**
     * Preference keys that hold the default translation and tafsir keys. The setters are private
     * and nothing here reassigns them, so they act as constants. checkPerevod and checkTafsir read
     * them to get the restore values.
     */
    var KEY_DEFALUT_UI_LANGUAGE_PEREVOD = "default_perevod"
        private set
    var KEY_DEFALUT_LANGUAGE_TAFSIR = "default_tafsir"
        private set

    /**
     * Rewrites the stored selection under prefKey only when manualTxt is a legacy key with a known
     * replacement; an unknown key leaves the preferences untouched.
     */
    private fun manualTexKeyRestore(prefs: SharedPreferences, manualTxt: String, prefKey: String) {
        val getKey = getNewKeyForOldText(manualTxt)
        if (getKey.isNotEmpty()) {
            prefs.edit().putString(prefKey, getKey).apply()
        }
    }

    /**
     * Maps a legacy text or database file name to its current Mushaf key. Unknown keys return an
     * empty string, which callers treat as "no mapping".
     */
    private fun getNewKeyForOldText(oldKey: String): String = when (oldKey) {
        "lak_mean" -> Mushaf.P_LAK.key
        "kz_vai_mean" -> Mushaf.P_VAI_KZ.key
        "geo_mean", "quran-translation-mikeladze.db" -> Mushaf.P_GEORGIA_LOBZHANIDZE.key
        "quran-translation-ru-abu-adel.db" -> Mushaf.P_ADEL_LATEST.key
        "ru_adel" -> Mushaf.P_ADEL.key
        "ing_smisl" -> Mushaf.P_ING_SHORT.key
        "ru_kuliev_new" -> Mushaf.P_KULIEV_NEW.key
        "quran-translation-kgz-hakimov.db" -> Mushaf.P_KYRGYZ_HAKIMOV.key
        "quran-translation-yakubovych.db" -> Mushaf.P_UKRAINIAN_YAQUBOVIC_ROWWAD.key
        "quran-translation-tjk-ayati.db" -> Mushaf.P_TADJIK_UMAROV.key

        "tafsir_rus" -> Mushaf.T_SAADI_RU.key
        "avar_tafs" -> Mushaf.T_AVAR.key
        "kz_tafs" -> Mushaf.T_VAI_SAADI_KZ.key
        "ing_tafs" -> Mushaf.T_ING.key

        else -> ""
    }

    /**
     * Returns true for exactly the same fifteen legacy keys that getNewKeyForOldText maps, so
     * every key reported as removed has a replacement key.
     */
    fun checkRemovedTexts(checkTxt: String) = when (checkTxt) {
        "lak_mean" -> true
        "tafsir_rus" -> true
        "kz_vai_mean" -> true
        "ru_adel" -> true
        "ing_smisl" -> true
        "ru_kuliev_new" -> true
        "quran-translation-ru-abu-adel.db" -> true
        "quran-translation-tjk-ayati.db" -> true
        "quran-translation-kgz-hakimov.db" -> true
        "quran-translation-yakubovych.db" -> true
        "quran-translation-mikeladze.db" -> true
        "geo_mean" -> true
        "avar_tafs" -> true
        "kz_tafs" -> true
        "ing_tafs" -> true
        else -> false
    }

    /**
     * Reads the current translation selection and falls back to the P_KULIEV_OLD key when nothing
     * is stored.
     */
    fun getMainRUtext(ctx: Context): String? {
        val sp = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        return sp.getString("Choose_Perevod", Mushaf.P_KULIEV_OLD.key)
    }

    fun getAttributes(ctx: Context, txtKey: String) = TextAttrib(ctx, txtKey)

    /**
     * True when the key resolves to any Mushaf entry other than ERROR.
     */
    private fun isExistENUM(value: String?): Boolean {
        return Mushaf.getByKey(value) != Mushaf.ERROR
    }

    fun isTxtLocal(txtKey: String?): Boolean {
        return isTextFromRes(txtKey)
    }

    /**
     * Texts in this list need no downloaded database. Mushaf.ERROR is included, so isExistDB and
     * checkAndSet treat an ERROR key as present.
     */
    fun isTextFromRes(txtKey: String?) = when (Mushaf.getByKey(txtKey)) {
        Mushaf.Q_CLEAN, Mushaf.Q_UTHMAN_TJVD,
        Mushaf.Q_UTHMAN_ME, Mushaf.Q_UTHMAN,
        Mushaf.Q_SIMPLE_EXCH, Mushaf.P_KULIEV_OLD,
        Mushaf.Q_TURKI, Mushaf.QW_WORDS_TJVD,
        Mushaf.ERROR, Mushaf.QW_WORDS -> true
        else -> false
    }

    fun isWordByWord(txtKey: String?) = Mushaf.getByKey(txtKey).isWordByWord()

    // Mushaf ordinals of texts that are downloaded as zip archives
    private fun isZipFile(txtKey: String?) = when (Mushaf.getByKey(txtKey).ordinal) {
        18, 29, 47, 60, 72, 73, 77, 129,
        in 135..139, in 147..159, in 161..197 -> true
        else -> false
    }

    // Mushaf ordinals of Arabic texts
    fun isArabicText(txtKey: String?) = when (Mushaf.getByKey(txtKey).ordinal) {
        in 0..16, in 74..76, in 94..97, 121, 122,
        in 142..160, 176, in 180..182 -> true
        else -> false
    }

    /**
     * Related texts are applied only when setTextKey is a translation. For each group in
     * Mushaf.relatedTexts that contains it, the tafsirs of that group are selected.
     */
    private fun checkAndSetRelatedTxts(act: FragmentActivity,
                                       model: DownloadTxtViewModel,
                                       setTextKey: String,
                                       prefs: SharedPreferences) {
        Log.my("checkAndSetRelatedTxts $setTextKey")
        for (textGroup in Mushaf.relatedTexts) {
            for (txt in textGroup)
                if (txt.key == setTextKey && txt.isPerevod())
                    setMuhtasar(act, model, prefs, textGroup, txt)
        }
    }

    /**
     * Goes through every available tafsir in the group. An installed one is written directly as
     * "Choose_Tafsir"; otherwise checkAndSet is called, which starts a download. When several
     * tafsirs qualify, each write replaces the previous one, so the last installed tafsir in the
     * group wins.
     */
    private fun setMuhtasar(act: FragmentActivity, model: DownloadTxtViewModel,
                            prefs: SharedPreferences, textGroup: Array<Mushaf>,
                            textMuhtasar: Mushaf) {
        for (tafsir in textGroup) {
            if (!tafsir.isTafsir() || !tafsir.isAvailable()) continue
            Log.my("related setMuhtasar ${tafsir.key}")
            // Takes the direct path only when the database is already usable. isExistDB also
            // deletes an undersized file, so the else branch then downloads it again.
            if ( isExistDB(model.ctx, tafsir.key)) {
                prefs.edit().putString("Choose_Tafsir", tafsir.key).putBoolean("TransVisibilityChb", true).apply()
                prefs.edit().setTafsirPref(tafsir)
            }
            else checkAndSet(act, model, prefs,
                DialogMushafGroupsAdapter.SaveData("Choose_Tafsir", tafsir.key, "")
            )
        }
    }

    /**
     * Returns without downloading when act.isOnline reports no connection. Zip texts are detected
     * by Mushaf ordinal, and ".zip" is then appended both to the remote name and to the local save
     * path.
     */
    fun dowloadDialog(act: FragmentActivity, model: DownloadTxtViewModel, textPrefKey: String, textVER: String) {
        Log.my("  dowloadDialog() start download $textVER")
        if (!act.isOnline(act.getString(R.string.network_turn_on)))  return
        val isZip = isZipFile(textVER)
        val dotZip = if (isZip) ".zip" else ""
        val URLz = "https://quran-files.example/tdb/" + textVER + dotZip

        // The save path is the database path itself, plus ".zip" for archives; for example, key
        // "abc" as a zip gives ".../databases/abc.zip" next to the future "abc" database.
        val saveAs = dbPathMaker(act, textVER) + dotZip
        Log.my("Загрузить $saveAs")

        model.startDownload(
            act, LoadFileData(isZip, textPrefKey, textVER, URLz, saveAs)
        )
    }

    /**
     * Used for the multi-text selection. When the text is available, the whole list is saved and
     * the text is registered for search; otherwise it is downloaded with "Text_On_arr" as the
     * preference key.
     */
    fun checkAndSetMulti(act: FragmentActivity, model: DownloadTxtViewModel,
                         allTexts: MutableList<*>, textVer: String, s: SharedPreferences) {
        if (isTxtLocal(textVer) || File(dbPathMaker(act, textVer)).exists()) {
            saveMultiText(s, allTexts, textVer)
            FindAyaLogic.addPrefFindInThisText(act.applicationContext, textVer)
        } else
            dowloadDialog(act, model, "Text_On_arr", textVer)
    }

    /**
     * Joins the elements with their toString, so a list of "a" and "b" is stored as "a;b". The
     * visibility flag is turned on for the kind of text that textVER resolves to.
     */
    fun saveMultiText(s: SharedPreferences, allTexts: MutableList<*>, textVER: String?) {
        val pos: String = TextUtils.join(";", allTexts)
        Log.my("saveMultiText() pos = $pos")
        val mushaf = Mushaf.getByKey(textVER)
        s.edit().putString("Text_On_arr", pos).setTextVisibleON(mushaf).apply()
    }

    /**
     * With a null context the path is built under the fixed package databases directory; otherwise
     * Context.getDatabasePath gives the path.
     */
    fun dbPathMaker(context: Context?, dbVersion: String): String {
        var path = "/data/data/ing.galgaev.quran/databases/$dbVersion"
        if (context != null) path = context.getDatabasePath(dbVersion).path
        return path
    }

    fun getDbPath(ctx: Context, dbName: String?): String {
        val path = ctx.getDatabasePath(dbName).path
        return path
    }

    fun getDbFile(ctx: Context, dbName: String?) = File(ctx.getDatabasePath(dbName).path)

    /**
     * A null context makes getDbFile throw a NullPointerException, which is caught here, so the
     * result is false. The exception is not thrown for bundled texts, because they return true
     * first.
     */
    fun isExistDB(activity: Context?, dbRepoKey: String?): Boolean {
        try {
            if (isTxtLocal(dbRepoKey)) return true
            val dbFile = getDbFile(activity!!, dbRepoKey)
            if (!isExistENUM(dbRepoKey)) return false
            // A file smaller than 102400 bytes is deleted and counted as missing, so a later
            // checkAndSet or checkAndSetMulti downloads it again.
            if (dbFile.exists() && dbFile.length() < 102400L) {
                dbFile.delete()
                return false
            }
            return dbFile.exists()
        } catch (e: NullPointerException) {
            e.fillInStackTrace()
        }
        return false
    }

    /**
     * When no default list is stored, it is built as "translation;tafsir", with each part checked
     * and possibly reset by checkPerevod and checkTafsir.
     */
    fun getMultiTextDefault(ctx: Context): String {
        val prefs = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        var txts = prefs.getString("Text_On_arr_Default", "")
        if (txts!!.length <= 0){
            txts = checkPerevod(ctx, prefs) + ";" +  checkTafsir(ctx, prefs)
        }
        return txts
    }

    /**
     * The default key is always read from the app's main preferences; the passed preferences, if
     * not null, are only the store that is checked and repaired.
     */
    fun checkPerevod(ctx: Context, preferences: SharedPreferences?): String {
        val prefs = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        val perevodDefault: String = prefs.getString(KEY_DEFALUT_UI_LANGUAGE_PEREVOD, Mushaf.ERROR.key) ?: Mushaf.ERROR.key
        val sPref = preferences ?: prefs
        return textAvailableCheck(ctx, sPref, textNowKey = "Choose_Perevod", textRestoreValue = perevodDefault)
    }

    fun checkTafsir(ctx: Context, preferences: SharedPreferences?): String {
        val prefs = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        val tafsirDefault = prefs.getString(KEY_DEFALUT_LANGUAGE_TAFSIR,  Mushaf.ERROR.key) ?: Mushaf.ERROR.key
        val sPref = preferences ?: prefs
        return textAvailableCheck(ctx, sPref, textNowKey = "Choose_Tafsir", textRestoreValue = tafsirDefault)
    }

    /**
     * Example: a stored "ru_adel" is rewritten to P_ADEL.key both in sPref and in textNow. If that
     * key is unknown, or is neither bundled nor an existing database, the slot is reset to
     * textRestoreValue, and that value is returned without being checked again.
     */
    fun textAvailableCheck(ctx: Context, sPref: SharedPreferences, textNowKey: String, textRestoreValue: String): String {
        var textNow = sPref.getString(textNowKey, textRestoreValue)?: textRestoreValue
        manualTexKeyRestore(sPref, textNow, textNowKey)
        // Needed because manualTexKeyRestore only updates the preferences, not the local value.
        textNow = getNewKeyForOldText(textNow).ifEmpty { textNow }
        if (Mushaf.getByKey(textNow) == Mushaf.ERROR) {
            sPref.edit().putString(textNowKey, textRestoreValue).apply()
            textNow = textRestoreValue
        }
        // Bundled texts skip the file check.
        if (isTextFromRes(textNow)) return textNow
        if (!isExistDB(ctx, textNow)) {
            sPref.edit().putString(textNowKey, textRestoreValue).apply()
            textNow = textRestoreValue
        }
        return textNow
    }

    /**
     * The kind is tested in this order: tafsir, then Quran, and translation for everything else.
     */
    fun getTextVersionKey(m: Mushaf) = when {
        m.isTafsir() -> "Choose_Tafsir"
        m.isQuran() -> "Choose_Quran_text"
        else -> "Choose_Perevod"
    }

    /**
     * Single-text selection: sets the text now if it is bundled or its database file exists, and
     * otherwise starts a download under data.prefKey. Only the file's existence is checked here,
     * not the size rule used by isExistDB.
     */
    fun checkAndSet(act: FragmentActivity, model: DownloadTxtViewModel, s: SharedPreferences,
                    data: DialogMushafGroupsAdapter.SaveData) {
        val textPrefKey = data.prefKey
        val textVer = data.textVER
        if (isTextFromRes(textVer) || File(dbPathMaker(act, textVer)).exists()) {
            Log.my("checkAndSet() !! file exist text_VER = $textVer pref_key = $textPrefKey")
            setOneTxt(act, model, s, data)
        }
        else dowloadDialog(act, model, textPrefKey, textVer)
    }

    /**
     * Clears the tafsir font on every call. Only the listed ordinals also get the Quran_7 Arabic
     * font with size 31 and interval 11. This editor is applied both after the clear and after the
     * font values.
     */
    private fun SharedPreferences.Editor.setIndoPakFont(mushaf: Mushaf) {
        putString("ChooseFont_Tafsir", "").apply()
        // Mushaf ordinals of texts shown with the Indo-Pak Arabic font
        when (mushaf.ordinal) {
            28, 52, 55, 64, 65, 86, 87, 91, 94, 95, 97, 99, 102, 112, 113, 115, 121
                -> {
                val size = 31
                val interval = 11
                val font_arab = "fonts/Quran_7.ttf"
                apply {
                    putString("ChooseFont_Arab", font_arab)
                    putInt("sizeFont_arab", size)
                    putInt("sizeInterval_arab", interval)
                }.apply()
                }
        }
    }

    /**
     * When data.mushaf is ERROR, the Mushaf is looked up from data.textVER. The key and visibility
     * flag are applied before related texts are set, and the font settings per kind come after.
     * activity must not be null when related texts are enabled, and setPerevodPref also needs its
     * application context.
     */
    fun setOneTxt(activity: FragmentActivity?, model: DownloadTxtViewModel, sp: SharedPreferences
        , data: DialogMushafGroupsAdapter.SaveData) {
        var mushaf = data.mushaf
        val textPrefKey = data.prefKey
        val settedAny = data.isManyTextsSet
        if (mushaf == Mushaf.ERROR) mushaf = Mushaf.getByKey(data.textVER)
        activity?.let { FindAyaLogic.addPrefFindInThisText(it.applicationContext, mushaf.key) }
        val editor = sp.edit()
        editor.putString(textPrefKey, mushaf.key).setTextVisibleON(mushaf)
        editor.apply()
        // Related texts are set up only for single selections and only when the "set_related_txts"
        // option is on.
        if (!settedAny && sp.getBoolean("set_related_txts", false)) {
            checkAndSetRelatedTxts(activity!!, model, mushaf.key, sp)
        }
        // Each of the three helpers returns at once unless the Mushaf is of its kind, so only one
        // group of font settings is written.
        editor.setQuranPref(mushaf, data)
        setPerevodPref(activity?.applicationContext!!, mushaf, editor, data)
        editor.setTafsirPref(mushaf)
    }

    /**
     * Ordinals not listed in the when keep their previous "ArabCentre" value; ordinals 7 to 15
     * also force the translation to be visible.
     */
    private fun SharedPreferences.Editor.setQuranPref(mushaf: Mushaf, data: DialogMushafGroupsAdapter.SaveData) {
        if (!mushaf.isQuran()) return
        putString("ChooseFont_Arab", mushaf.font)
        // alignment of the Arabic text by Mushaf ordinal
        when (mushaf.ordinal) {
            0, 2, 3, 4, 5 ->
                putInt("ArabCentre", 1)
            1 ->
                putInt("ArabCentre", 0)
            7, 8, 9, 10, 11, 12, 13, 14, 15 ->
                putInt("ArabCentre", 0).putBoolean("PerevodVisibilityChb", true)
        }
        apply()
    }

    /**
     * For "pref_Quran_Visual" the size is converted with QVisualAya.makeRuSize; any other
     * preference name returns i unchanged.
     */
    fun getSize(ctx: Context , i: Int, ver: String) = when(ver) {
        "pref_Quran_Visual" -> QVisualAya.makeRuSize(ctx, i)
        else -> i
    }

    /**
     * setIndoPakFont runs first because it clears the tafsir font and may override the Arabic
     * font. Four translations get font type 1, and all others get 0.
     */
    fun setPerevodPref(ctx: Context, m: Mushaf, e: SharedPreferences.Editor, data: DialogMushafGroupsAdapter.SaveData) {
        if (!m.isPerevod()) return
        e.setIndoPakFont(m)
        val setPerevod = e.putString("ChooseFont_Perevod", m.font)
            .putInt("sizeFont_Perevod", getSize(ctx, m.size, data.prefName))
            .putInt("sizeInterval_Perevod", m.interval)
        when (m) {
            Mushaf.P_LAK, Mushaf.P_ING_SHORT, Mushaf.P_GEORGIA_LOBZHANIDZE, Mushaf.P_VAI_KZ ->
                setPerevod.putInt("typeFont_Perevod", 1)
            else ->
                setPerevod.putInt("typeFont_Perevod", 0)
        }
        setPerevod.apply()
    }

    /**
     * Writes the tafsir font, size and interval from the Mushaf and always sets the font type to
     * 0.
     */
    private fun SharedPreferences.Editor.setTafsirPref(mushaf: Mushaf) {
        if (!mushaf.isTafsir()) return
        Log.my("setTafsirPref() ")
        val setTafsir = putString("ChooseFont_Tafsir", mushaf.font)
            .putInt("sizeFont_Tafsir", mushaf.size)
            .putInt("sizeInterval_Tafsir", mushaf.interval)
            .putInt("typeFont_Tafsir", 0)
        if (mushaf == Mushaf.T_GHAREEB_ATTIBYAN_AR) {
            setTafsir.putString("Choose_Quran_Word_Meanings_text", mushaf.key) // = TafsirGhareeb attibyon
        }
        setTafsir.apply()
    }

    /**
     * Looks in the slot for mNew's kind, not the deleted text's kind. It resets that slot to the
     * ERROR key only when it currently holds deletedText, and returns whether it did so.
     */
    fun replaceInstalledText(s: SharedPreferences, mNew: Mushaf, deletedText: String): Boolean {
        val textPrefKey = getTextVersionKey(mNew)
        val textNow = s.getString(textPrefKey, Mushaf.ERROR.key)
        if (textNow == deletedText) {
            s.edit().putString(textPrefKey, Mushaf.ERROR.key).apply()
            return true
        }
        return false
    }

    /**
     * Does not apply anything; it returns the same editor so the caller can chain more calls and
     * apply them.
     */
    private fun SharedPreferences.Editor.setTextVisibleON(mushaf: Mushaf) : SharedPreferences.Editor{
        if (mushaf.isPerevod()) putBoolean("PerevodVisibilityChb", true)
        if (mushaf.isTafsir()) putBoolean("TransVisibilityChb", true)
        if (mushaf.isQuran()) putBoolean("ArabVisibilityChb", true)
        return this
    }

    /**
     * Fixed arrays of Mushaf entries whose order is the order listed here.
     */
    val VALUES_WORDS = arrayOf(Mushaf.QW_WORDS_TRANS_BN, Mushaf.QW_WORDS_TRANS_DE, Mushaf.QW_WORDS_TRANS_ENG,
        Mushaf.QW_WORDS_TRANS_ID, Mushaf.QW_WORDS_TRANS_ING, Mushaf.QW_WORDS_TRANS_RU, Mushaf.QW_WORDS_TRANS_TA,
        Mushaf.QW_WORDS_TRANS_TR, Mushaf.QW_WORDS_TRANS_UR)

    val VALUES_WORD_MEANINGS = arrayOf(Mushaf.T_GHAREEB_SIRAJ_AR, Mushaf.T_GHAREEB_ALMUYASSAR_AR, Mushaf.T_GHAREEB_IBN_QUTAYBAH_AR,
        Mushaf.T_GHAREEB_ATTIBYAN_AR)
}
