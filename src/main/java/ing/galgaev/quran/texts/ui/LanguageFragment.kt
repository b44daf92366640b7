/*
 * Lets the user pick an interface language and, from that single choice, writes a preset of texts,
 * visibility flags, panels, fonts, audio and prayer-time settings into several SharedPreferences
 * files. A click goes through clickItem to setLanguageDitails, which calls setLocale and the
 * setEveryWord, setPerevod, setTafsir, setMushaf and setShowOther helpers. Each helper applies a
 * text only if its database already exists; otherwise it starts a download and records the key in
 * processingSet. When the activity-scoped DownloadTxtViewModel reports a finished download, the
 * observer replays setLanguageDitails for the same language, so texts that are now present get
 * applied while keys already in completeSet are skipped. closeFragment reports completion to the
 * model once nothing remains in processingSet.
 */
package ing.galgaev.quran.texts.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.lamaz.helper.LamzSettings
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.dialog.DialogSelectAudioTranslate
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.menu.MenuFSave
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Mushaf.*
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.adapters.DialogMushafGroupsAdapter
import ing.galgaev.quran.texts.ui.adapters.LanguageRecyclerViewAdapter
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory

/**
 * A fragment representing a list of Items.
 */
class LanguageFragment : Fragment(), LanguageRecyclerViewAdapter.AdapterClick {
    /**
     * Last clicked language title; the download observer passes it back into setLanguageDitails so
     * the same preset is replayed after each download.
     */
    private var curLanguage = MyApp.DEFAULT_LOCALE
    /**
     * Becomes true after the first click and decides whether the back callback blocks leaving with
     * a toast or lets the user go.
     */
    private var isLanguageClicked = false
    /**
     * Read from the "column-count" argument; Bundle.getInt gives 0 when the key is absent, and any
     * value of 1 or less selects a single-column list.
     */
    private var columnCount = 1

    /**
     * Index into the MyApp.LANG_* arrays that selects the entry compared with the clicked title,
     * while index 0 of the same arrays supplies the locale code.
     */
    private val x = MyApp.LANG_TITLE
    /**
     * Keys of texts already written to preferences in the current round; the helpers skip them, so
     * a key listed in two roles is applied only in the first one.
     */
    private val completeSet = LinkedHashSet<String>()
    /**
     * Keys whose download was started and not yet reported ready; while it is non-empty,
     * closeFragment does not finish.
     */
    private val processingSet = LinkedHashSet<String>()
    /**
     * Counts observer callbacks and is reset in closeFragment; in this class it appears only in
     * log output.
     */
    private var inxComplete = 0
    lateinit var model: DownloadTxtViewModel
    lateinit var recyclerView: RecyclerView

    /**
     * Each return to the foreground marks the fragment as visible in the shared model, which
     * closeFragment checks before it signals finish.
     */
    override fun onResume() {
        super.onResume()
        model.showingLanguageFragment(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            columnCount = it.getInt("column-count")
        }
        // Scoped to the activity, so the download dialogs started through Txt.dowloadDialog and
        // this fragment share one model instance.
        model = ViewModelProvider(requireActivity(), MushafDownloadFactory(requireActivity().application, "")).get(DownloadTxtViewModel::class.java)
        // Observed with the fragment as lifecycle owner, so the callback runs from onCreate until
        // the fragment is destroyed, even while its view is gone.
        model.getSelected().observe(this) { selectedText ->
            val (selectedKey, textDone) = selectedText
            // Texts that the model reports ready leave processingSet, so the replay below no
            // longer skips them and isReady can find their database.
            processingSet.removeAll(model.getReadyTextSet())
            Log.my("**** observe индекс " + inxComplete + ", DBs processing size " + processingSet.size + ", text done = " + textDone)
            Log.my("**** DBs processing not ready " + processingSet)
            Log.my("**** DBs complete " + completeSet)

            // After an error the replay is skipped, and the failed key stays in processingSet
            // unless the model also lists it as ready.
            if (textDone != "error") {
                // берегись цыкла - isAdded
                if (isAdded) setLanguageDitails(requireActivity(), curLanguage)
            }
            // Incremented for every emission, including errors and emissions that arrive while the
            // fragment is not added.
            inxComplete++
        }
    }

    /**
     * Ends one language round: it clears both local sets and the model's set, then sets finish
     * only if the model still considers this fragment shown.
     */
    private fun closeFragment() {
        Log.my("-- closeLangFrag() ready "+completeSet.size+", in process "+processingSet.size)
        Log.my("-- in process "+processingSet)
        // A non-empty completeSet is needed, so a title matching no branch, where no helper adds
        // anything, never triggers finish.
        if (processingSet.isEmpty() && !completeSet.isEmpty()) {
            Log.my("-- language DONE $curLanguage (processingSet.isEmpty)")
            inxComplete = 0
            completeSet.clear()
            processingSet.clear()
            model.clearSet()
            if (model.isLanguageFragmentNow()) {
                model.showingLanguageFragment(false)
                model.setFinish(true)
            }
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_language_list, container, false)

        // The button opens the full text list through Start.FragBox instead of the language
        // presets.
        view.findViewById<Button>(R.id.button).setOnClickListener {
            showAllTexts()
        }

        // Set the adapter
        recyclerView = view.findViewById(R.id.list)
        with(recyclerView) {
            // A column count of 0 (missing argument) or 1 gives a vertical list; 3 gives a
            // three-column grid.
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            adapter = LanguageRecyclerViewAdapter(this@LanguageFragment)
        }
        // Registered against the activity's lifecycle, so it is removed explicitly in
        // onDestroyView to stop it intercepting back presses after the view is gone.
        requireActivity().onBackPressedDispatcher.addCallback(
                requireActivity(),
                onBackPressedCallback
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.remove()
    }

    /**
     * Enabled from the start, so back presses are consumed here until a language has been picked.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Log.my("onBackPressedCallback LanguageFragment.kt is chosen = "+ isLanguageClicked)
            // With no choice made, the press is swallowed and a toast asks the user to pick a
            // text, so the fragment cannot be left without a preset.
            if (!isLanguageClicked) {
                Log.my(" Language is not chosen")
                VaiToast.show(requireContext(), getString(R.string.menu_item_prefer_choose_text))
            } else {
                model.showingLanguageFragment(false)
                // The press that reaches this branch is still consumed; disabling the callback
                // lets later back presses go to the activity's other handlers.
                this.isEnabled = false
            }
        }
    }


    /**
     * Order matters: curLanguage is stored first so later observer replays use this title, and the
     * extra-text list is reset before the new preset appends to it.
     */
    override fun clickItem(txt: String) {
        curLanguage = txt
        cleanSomeKeys(requireActivity())
        setLanguageDitails(requireActivity(), txt)
        isLanguageClicked = true
    }

    /**
     * Empties the "Text_On_arr" list of extra texts shown, so entries from a previously chosen
     * language do not stay alongside the new ones.
     */
    private fun cleanSomeKeys(activity: FragmentActivity) {
        val pref = activity.getSharedPreferences("shower_pref", AppCompatActivity.MODE_PRIVATE)
        pref.edit().putString("Text_On_arr", "").apply()
    }

    // все перевод/байн ничего в силу не вступит пока не нажмёшь скачать
    private fun setLanguageDitails(activity: FragmentActivity, txt: String) {
        // Baseline panel state for every language; branches that differ switch these flags back
        // afterwards, and a title matching no branch keeps only this baseline.
        panelON(activity, arrayOf(Panel.BOOK_KREPOST, Panel.BOOK_NAMES))
        panelOFF(activity, arrayOf(Panel.SECTION_SOLAT))


        // ======--------  DEU  --------=======
        if (txt == MyApp.LANG_DEU[x]) {
            // Each branch first saves and applies the locale from index 0 of its language array,
            // then sets the word-by-word text, translation, tafsir and Arabic text.
            setLocale(activity, MyApp.LANG_DEU[0])

            setEveryWord(activity, QW_WORDS_TRANS_DE)
            setPerevod(activity, P_GERMAN)
            // The third argument hides the tafsir panel while still recording this tafsir as the
            // default.
            setTafsir(activity, T_ENGLISH_MOKHTASAR, false)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_GERMAN_ELYAS, P_GERMAN_ABU_RIDA))
            // панели
            panelON(activity, arrayOf(Panel.SECTION_SOLAT))
        // ======--------  TUR  --------=======
        } else if (txt == MyApp.LANG_TUR[x]) {
            setLocale(activity, MyApp.LANG_TUR[0])

            setEveryWord(activity, QW_WORDS_TRANS_ENG)
            setPerevod(activity, P_TURKISH_ROWWAD)
            setTafsir(activity, T_TURKISH_MOKHTASAR, false)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_ENGLISH_KHAN_HILALI))
            // панели
            panelOFF(activity, arrayOf(Panel.BOOK_KREPOST, Panel.BOOK_NAMES))
            // Writes the same flag that panelOFF above already set in this preferences file.
            val shp = activity.getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE)
            shp.edit().putBoolean(Panel.BOOK_KREPOST.prefKey, false).apply()

        // ======--------  ING  --------=======
        } else if (txt == MyApp.LANG_ING[x]) {
            setLocale(activity, MyApp.LANG_ING[0])

            setEveryWord(activity, QW_WORDS_TRANS_ING)
            setPerevod(activity, P_ING_SHORT, false)
            setTafsir(activity, T_ING)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_ADEL_LATEST, P_KULIEV_NEW))
            // панели
            panelON(activity, arrayOf(Panel.SECTION_SOLAT))
            // шрифты для книги-намаза
            QVisualAya.setVisualPlayerDefaultRuPrefs(activity, "fonts/Ru_3.ttf", 40, 11)

        // ======--------  CHE  --------=======
        } else if (txt == MyApp.LANG_CHE[x]) {
            setLocale(activity, MyApp.LANG_CHE[0])

            setEveryWord(activity, QW_WORDS_TRANS_ING)
            setPerevod(activity, P_NOHCHI, false)
            setTafsir(activity, T_ING, false)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_ADEL_LATEST, P_KULIEV_NEW))
            // панели
            panelON(activity, arrayOf(Panel.SECTION_SOLAT))
            // шрифты для книги-намаза
            QVisualAya.setVisualPlayerDefaultRuPrefs(activity, "fonts/Ru_3.ttf", 40, 11)
            // lamz
            Lamz(activity).externalSetNewCoord(
                    "lib_praytime",
                    43.317763199476644,
                    45.69392830157627
            )

        // ======--------  ENG  --------=======
        } else if (txt == MyApp.LANG_ENG[x]) {
            setLocale(activity, MyApp.LANG_ENG[0])

            setEveryWord(activity, QW_WORDS_TRANS_ENG)
            setPerevod(activity, P_ENGLISH_SAHIN_INT)
            setTafsir(activity, T_ENGLISH_MOKHTASAR)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_ENGLISH_KHAN_HILALI))
            // шрифты для стихов-страница
            QVisualAya.setVisualPlayerDefaultRuPrefs(activity, "fonts/Ru_16.ttf", 40, 13)
            // аудио nastr
            DialogSelectAudioTranslate.setAudioMeaning(true, activity, "audio_nastr", Play_Const.Trans.P_ENG.key)
            // панели
            panelOFF(activity, arrayOf(Panel.BOOK_KREPOST, Panel.BOOK_NAMES))
            val shp = activity.getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE)
            shp.edit().putBoolean(Panel.BOOK_KREPOST.prefKey, false).apply()

        // ======--------  RU  --------=======
        } else if (txt == MyApp.LANG_RU[x]) {
            setLocale(activity, MyApp.LANG_RU[0])

            setEveryWord(activity, QW_WORDS_TRANS_RU)
            setPerevod(activity, P_KULIEV_OLD)
            setTafsir(activity, T_SAADI_RU)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_KULIEV_NEW, P_ADEL_LATEST, T_RUSSIAN_MOKHTASAR))
            // шрифты для стихов-страница
            QVisualAya.setVisualPlayerDefaultRuPrefs(activity, "fonts/Ru_16.ttf", 40, 13)
            // аудио nastr
            DialogSelectAudioTranslate.setAudioMeaning(true, activity, "audio_nastr", Play_Const.Trans.P_RU_OLD.key)
            // заменить Names
            requireContext().getSharedPreferences("pref_Names", AppCompatActivity.MODE_PRIVATE).
                edit().putString("names_ver", "qahtani_names_content").apply()

        // ======--------  KZ  --------=======
        } else if (txt == MyApp.LANG_KZ[x]) {
            setLocale(activity, MyApp.LANG_KZ[0])

            setEveryWord(activity, QW_WORDS_TRANS_RU)
            setPerevod(activity, P_KAZAKH_KHALIFA_ALTAI)
            setTafsir(activity, T_VAI_SAADI_KZ)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_KULIEV_NEW, P_VAI_KZ))
            // lamz
            LamzSettings.getInstance(activity).setCalcMethodFor(0, 12)
            // Passes a fixed coordinate pair to the prayer-time library under the "lib_praytime"
            // name, after setting its calculation method.
            Lamz(activity).externalSetNewCoord(
                "lib_praytime",
                49.9313,
                82.618
            )


        // ======--------  UZ CYR  --------=======
        } else if (txt == MyApp.LANG_UZ_CYR[x]) {
            setLocale(activity, MyApp.LANG_UZ_CYR[0])

            setEveryWord(activity, QW_WORDS_TRANS_RU)
            setPerevod(activity, P_UZBEK_MANSOUR)
            setTafsir(activity, T_UZBEK_MOKHTASAR)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_UZBEK_ROWWAD, P_UZBEK_SADIQ))
            // панели
            panelON(activity, arrayOf(Panel.SECTION_SOLAT))

        // ======--------  UZ LAT  --------=======
        } else if (txt == MyApp.LANG_UZ_LAT[x]) {
            setLocale(activity, MyApp.LANG_UZ_LAT[0])

            setEveryWord(activity, QW_WORDS_TRANS_RU)
            setPerevod(activity, P_UZBEK_MANSOUR_TRANSLIT)
            setTafsir(activity, T_UZBEK_MOKHTASAR_TRANSLIT)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // доп. ниже
            setShowOther(activity, arrayOf(P_UZBEK_ROWWAD_TRANSLIT))
            // панели
            panelON(activity, arrayOf(Panel.SECTION_SOLAT))

        // ======--------  AZ  --------=======
        } else if (txt == MyApp.LANG_AZ[x]) {
            setLocale(activity, MyApp.LANG_AZ[0])

            // Here the extra texts are processed before the main ones, so if a key were shared, it
            // would be applied as an extra and then skipped in the other role.
            setShowOther(activity, arrayOf(P_KULIEV_NEW))
            setEveryWord(activity, QW_WORDS_TRANS_RU)
            setPerevod(activity, P_MUSAYEV_AZ)
            setTafsir(activity, T_AZERI_MOKHTASAR)
            setMushaf(activity, Q_UTHMAN_TJVD)
            // аудио nastr
            DialogSelectAudioTranslate.setAudioMeaning(false, activity, "pref_Quran_VisualPlayer", Play_Const.Trans.P_AZ.key)
            // Writes the audio meaning key into two preferences files, "pref_Quran_VisualPlayer"
            // and "audio_nastr", each with its own first argument.
            DialogSelectAudioTranslate.setAudioMeaning(true, activity, "audio_nastr", Play_Const.Trans.P_AZ.key)
        // ======--------  TGK  --------=======
        } else if (txt == MyApp.LANG_TGK[x]) {
            setLocale(activity, MyApp.LANG_TGK[0])

            setShowOther(activity, arrayOf(P_ADEL))
            setEveryWord(activity, QW_WORDS_TRANS_RU)
            setPerevod(activity, P_TADJIK_UMAROV)
            setTafsir(activity, T_MUALLIF_TADJIK)
            setMushaf(activity, Q_UTHMAN_TJVD)
        }
        // Runs on every call, including observer replays, so the round ends on the replay that
        // empties processingSet.
        closeFragment()
    }

    /**
     * Writes false for each panel's prefKey into the main preferences file with one apply per
     * panel; an empty array writes nothing.
     */
    private fun panelOFF(context: Context, panel: Array<Panel>) {
        for (p in panel) {
            val shp = context.getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE)
            shp.edit().putBoolean(p.prefKey, false).apply()
        }
    }

    /**
     * Mirror of panelOFF that writes true for each given panel.
     */
    private fun panelON(context: Context, panel: Array<Panel>) {
        for (p in panel) {
            val shp = context.getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE)
            shp.edit().putBoolean(p.prefKey, true).apply()
        }
    }


    // ----------------------------------------------------------------
    // --------               Additional functions     ----------------
    // ----------------------------------------------------------------

    private fun setShowOther(context: Context, textArray: Array<Mushaf>) {
        // For each extra text, keys already pending or applied are skipped; present texts are
        // appended to the shown list, and missing ones start a download and get appended on a
        // later replay.
        val shp = context.getSharedPreferences("shower_pref", AppCompatActivity.MODE_PRIVATE)
        for ((index, m) in textArray.withIndex()) {
            Log.my("setShowOther() checking ${index + 1} forEach $m DOWNLOADED?")
            if (isDownloadingOrCompleted(m.key)) continue
            Log.my("setShowOther() ${index + 1} forEach $m")
            if (isReady(m)) {
                saveMultipleTEXT(shp, m)
                completeSet.add(m.key)
            }
        }
    }

    // добавление в массив нужно для того чтобы найти коран или перевод в главном меню, для его поиска
    private fun saveMultipleTEXT(shp: SharedPreferences, m: Mushaf) {
        // The key is also registered with FindAyaLogic before the list is updated.
        FindAyaLogic.addPrefFindInThisText(requireActivity().applicationContext, m.key)

        // Entries are stored as key plus ";". For example, with stored "10;" and key "1001", t is
        // "1001;", which is not contained, so "10;1001;" is written.
        val t = m.key + ";"
        var textOn = "" //   ;а тут 10;1001
        // получаем значения
        shp.getString("Text_On_arr", "")?.let { textOn = it }
        // надо закинуть
        if (!textOn.contains(t)) {
            // The same combined string also becomes "Text_On_arr_Default" in the main preferences
            // file, overwriting its earlier value.
            shp.edit().putString("Text_On_arr", "$textOn$t").apply()
            requireContext().getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE).
                edit().putString("Text_On_arr_Default", "$textOn$t").apply()
        }
    }

    /**
     * True for a key that is either waiting for a download or already applied in this round; every
     * setter returns early on it.
     */
    private fun isDownloadingOrCompleted(mushaf: String): Boolean {
        return processingSet.contains(mushaf) || completeSet.contains(mushaf)
    }

    /**
     * Checks completeSet itself, so it also works when called without isDownloadingOrCompleted;
     * its side effect is that a missing text starts a download.
     */
    private fun isReady(mushaf: Mushaf): Boolean {
        // ещё не в completeSet и уже скачан
        return !completeSet.contains(mushaf.key) && isTextExistOrDownload(mushaf.key)
    }

    /**
     * Returns true only when the database already exists; otherwise it adds the key to
     * processingSet and opens the download dialog tied to the shared model, whose completion
     * reaches the observer in onCreate.
     */
    private fun isTextExistOrDownload(mushafName: String) :Boolean {
        // если в базе нет данных, то скачиваем
        if (Txt.isExistDB(activity?.applicationContext, mushafName))  {
            return true
        } else {
            // Added before the dialog opens, so a replay triggered while the download runs skips
            // this key instead of starting a second download.
            processingSet.add(mushafName)
            Txt.dowloadDialog(requireActivity(), model, "", mushafName)
            return false
        }
    }

    // --------               Atomic main functions     ----------------
    private fun setEveryWord(context: Context, mushaf: Mushaf) {
        // When the word-by-word text is present, its key is written to three separate preferences
        // files so each screen reading its own file sees the same choice.
        if (isDownloadingOrCompleted(mushaf.key)) return
        Log.my("setEveryWord()  " + mushaf.key)
        if (isReady(mushaf)) {
            val shpSho = context.getSharedPreferences("shower_words_pref", AppCompatActivity.MODE_PRIVATE)
            shpSho.edit().putString("Choose_Quran_Words_text", mushaf.key).apply()
            val shpChoos = context.getSharedPreferences("pref_Quran_Zubri", AppCompatActivity.MODE_PRIVATE)
            shpChoos.edit().putString("Choose_Quran_text", mushaf.key).apply()
            val shpSettings = context.getSharedPreferences("quiz_pref", AppCompatActivity.MODE_PRIVATE)
            shpSettings.edit().putString("Choose_Quran_text", mushaf.key).apply()

            completeSet.add(mushaf.key)
        }
    }

    /**
     * Selects the Arabic text in the main preferences file and turns on its visibility flag, but
     * only once its database exists.
     */
    private fun setMushaf(context: Context, mushaf: Mushaf) {
        if (isDownloadingOrCompleted(mushaf.key)) return
        Log.my("setMushaf() " + mushaf.key)
        if (isReady(mushaf)) {
            val shp = context.getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE)
            shp.edit()
                    .putBoolean("ArabVisibilityChb", true)
                    .putString("Choose_Quran_text", mushaf.key)
                    .apply()
            completeSet.add(mushaf.key)
        }
    }

    /**
     * The translation is applied through Txt.setOneTxt in every preferences file listed in
     * MenuFSave.QURAN_PREFS, and the key goes into completeSet only after all of them are written.
     */
    private fun setPerevod(activity: FragmentActivity, mushaf: Mushaf, isTransactionVisibility: Boolean = true) {
        if (isDownloadingOrCompleted(mushaf.key)) return
        Log.my("setPerevod() " + mushaf.key)
        if (isReady(mushaf)) {
            // Each panel's preferences file gets a SaveData built with its own prefKey, so one
            // translation becomes the choice for all listed panels.
            for (prefKey in MenuFSave.QURAN_PREFS) {
                val shp = activity.getSharedPreferences(prefKey, AppCompatActivity.MODE_PRIVATE)
                // ставлю всем панелям pref
                val saveData = DialogMushafGroupsAdapter.SaveData(mushaf,
                        "Choose_Perevod",
                        mushaf.key,
                        "audio_nastr",
                        prefKey, true)
                Txt.setOneTxt(activity, model, shp, saveData)
                // отмечаю главную панель ui per и байн
                if (prefKey == "ing.galgaev.quran_preferences") {
                    // Only the main panel also gets the visibility flag and the default UI
                    // translation key; isTransactionVisibility false keeps the translation hidden
                    // there.
                    shp.edit()
                            .putBoolean("PerevodVisibilityChb", isTransactionVisibility)
                            .putString(Txt.KEY_DEFALUT_UI_LANGUAGE_PEREVOD, mushaf.key)
                            .apply()
                }
            }
            // Not reached when the download is still pending, so the next replay runs this method
            // again for the same key.
            completeSet.add(mushaf.key)
        }

    }

    /**
     * Unlike the other setters, the visibility flag and default tafsir key are written before the
     * readiness check, so they take effect even while the tafsir is still downloading.
     */
    private fun setTafsir(activity: FragmentActivity, mushaf: Mushaf, isTransactionVisibility: Boolean = true) {
        if (isDownloadingOrCompleted(mushaf.key)) return
        Log.my("setTafsir() " + mushaf.key)
        val shp = activity.getSharedPreferences("ing.galgaev.quran_preferences", AppCompatActivity.MODE_PRIVATE)
        shp.edit()
            .putBoolean("TransVisibilityChb", isTransactionVisibility)
            .putString(Txt.KEY_DEFALUT_LANGUAGE_TAFSIR, mushaf.key)
            .apply()
        if (isReady(mushaf)) {
            // Built without a prefKey and applied only to the main preferences file.
            val saveData = DialogMushafGroupsAdapter.SaveData(mushaf,
                    "Choose_Tafsir",
                    mushaf.key,
                    "audio_nastr",
                    isManyTextsSet = true) // я только в один писать буду
            Txt.setOneTxt(activity, model, shp, saveData)
            completeSet.add(mushaf.key)
        }
    }

    /**
     * The choice is saved first, then applied to the activity, and then the locale-dependent data
     * in KoranResInst is reloaded for the new locale.
     */
    private fun setLocale(activity: Activity, uiLanguage: String) {
        MyApp.saveLang(activity, uiLanguage)
        MyApp.setLocale(activity, uiLanguage)
        KoranResInst.getInstance(activity).loadDataByLocale(activity)
    }

    // ----------------------------------------------------------------
    private fun showAllTexts() {
        // Opens the "fragSelectText" fragment through the shared Start.FragBox helper, passing
        // "frag_list_languages" with it.
        Start.FragBox(requireActivity(), "fragSelectText", "frag_list_languages")
    }

    companion object
}
