/*
 * Shows a list of Quran reciters and lets the user choose one, switch between interval and
 * non-interval playback, filter by starred reciters, and cycle the reciter play mode. Every
 * setting is read from and written to a SharedPreferences file named after the "otKogoPrishel"
 * extra, so each calling screen keeps its own settings. onCreate loads those preferences before it
 * builds any view, because the button states and the list contents depend on them. Each toggle
 * saves its new value, rebuilds the list with makeChteciSpisok and passes it to the adapter
 * through refreshAdapterData. The volume, effects and translation buttons are shown only in
 * non-interval mode.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranChteciListChooseAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogSelectAudioTranslate
import ing.galgaev.quran.dialog.DialogSoundFX
import ing.galgaev.quran.dialog.DialogSoundPWRFX
import ing.galgaev.quran.dialog.DialogSoundVolume
import ing.galgaev.quran.menu.MenuFAudio
import ing.galgaev.quran.objects.ChtecItem
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import java.io.File

class AudioChtecActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Non-interval reading mode; it chooses which reciter arrays, star set and saved index key
     * makeChteciSpisok uses.
     */
    private var isBezinterval = false
    private var isShowOnlyStar = false
    private var isMushafWords = false
    /**
     * Reciter play mode: 1 is single, 2 is starred reciters, 3 is auto. Mode 3 is reachable
     * through shuffle only in interval mode.
     */
    private var mpChtecMode = 0
    private lateinit var llVolume: RelativeLayout
    private lateinit var llEffects: RelativeLayout
    private lateinit var llMpTranslate: RelativeLayout
    private lateinit var ivInterval: ImageView
    private lateinit var ivSort: ImageView
    private lateinit var ivMpChtechMode: ImageView
    private lateinit var dlgVolume: DialogSoundVolume
    private lateinit var dlgFX: DialogSoundFX
    private lateinit var fragManager: FragmentManager
    private var numSura = 0
    /**
     * Saved index of the current reciter for the active mode. makeChteciSpisok refreshes it as a
     * side effect each time it runs.
     */
    private var inxCthec = 0
    private lateinit var vaiQURANdir: String

    private lateinit var listViewMain: ListView
    private lateinit var adapter: QuranChteciListChooseAdapter
    /**
     * Initialised only when the chosen mushaf is word-by-word, which is also the only case where
     * isMushafWords is true and this list is read.
     */
    private lateinit var wordsChteciIndx: ArrayList<Int>

    /**
     * Caller key from the intent; it names the preferences file and selects the background, the
     * visible buttons, the effects dialog and the settings target.
     */
    private lateinit var prishol_Ot: String
    private lateinit var sPref: SharedPreferences

    /**
     * callback onCreate для AudioChtecActivity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        MyApp.loadLang(this)

        super.onCreate(savedInstanceState)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fragManager = supportFragmentManager
        dlgFX = DialogSoundFX()

        setContentView(R.layout.chtec_listview_star_main)

        val FL_back = findViewById<FrameLayout>(R.id.FL_back)

        // получаем Intent, который пришел из Activity
        val i = intent

        // получаем extra с ключом "otKogoPrishel"
        prishol_Ot = i.getStringExtra("otKogoPrishel") ?: "audio_nastr"
        // получаем extra с ключом "nomerSuri"
        numSura = i.getIntExtra("nomerSuri", 1)

        vaiQURANdir = VaiFolder.getPath_vaiQuran(this)
        Log.my("AudioDlg_Activity prishol_Ot $prishol_Ot")

        // The preferences file is per caller, so the keys read below come from different files for
        // different callers.
        sPref = getSharedPreferences(prishol_Ot, Context.MODE_PRIVATE)

        // Must run before the button setup and before makeChteciSpisok, because both read
        // isBezinterval, isShowOnlyStar and mpChtecMode.
        loadSpref()

        val rlInterval = findViewById<RelativeLayout>(R.id.ll_interval)
        rlInterval.setOnClickListener(this)
        ivInterval = findViewById(R.id.mp_Interval)
        llMpTranslate = findViewById(R.id.ll_chooseTranslates)
        llMpTranslate.setOnClickListener(this)

        val rLsort = findViewById<RelativeLayout>(R.id.ll_Sort)
        rLsort.setOnClickListener(this)
        ivSort = findViewById(R.id.mp_Sort)

        val rLrandom = findViewById<RelativeLayout>(R.id.ll_randomStars)
        rLrandom.setOnClickListener(this)
        ivMpChtechMode = findViewById(R.id.mp_randomStars)

        val rLsettings = findViewById<RelativeLayout>(R.id.ll_settings)
        rLsettings.setOnClickListener(this)
        llVolume = findViewById(R.id.ll_volume)
        llVolume.setOnClickListener(this)
        llEffects = findViewById(R.id.ll_fx)
        llEffects.setOnClickListener(this)

        // Hides all three non-interval buttons first. The Zubri/qGroups branch then makes effects
        // visible again, and the isBezinterval check below shows all three.
        hideBezIntervalButtoms()

        if (prishol_Ot != "")
            when (prishol_Ot) {
                "audio_nastr" -> {
                    FL_back.setBackgroundResource(R.color.windowBackground)
                }
                "pref_Quran_VisualPlayer" -> {
                    FL_back.setBackgroundResource(R.color.aslan_theme_color_trsprnt_50)
                }
                "pref_Quran_Zubri", "pref_qGroups" -> {
                    // For these callers the effects button stays visible even in interval mode,
                    // and the interval and settings buttons are removed.
                    llEffects.visibility = View.VISIBLE
                    FL_back.setBackgroundResource(R.color.windowBackground)
                    rlInterval.visibility = View.GONE
                    rLsettings.visibility = View.GONE

                    val mushafName = sPref.getString("Choose_Quran_text", Mushaf.Q_UTHMAN.key) ?: Mushaf.Q_UTHMAN.key
                    // With a word-by-word mushaf, the list is limited to reciters in
                    // CHTECI_WORDS_INDX and the mode button is hidden.
                    if (mushafName.contains("QW_WORDS")) {// если выбран Мушаф с текстом по словам
                        isMushafWords = true
                        wordsChteciIndx = createWordsChteciList()
                        rLrandom.visibility = View.INVISIBLE
                    }
                }
                else -> {}
            }
        else {
            FL_back.setBackgroundResource(R.color.windowBackground)
        }

        if (isBezinterval) {
            ivInterval.setImageResource(R.drawable.ic_menu_mp_interval_bez_white_24dp)
            ivInterval.setBackgroundResource(R.drawable.mp_back_bezinterval)
            showBezIntervalButtoms()
        }
        if (isShowOnlyStar) {
            ivSort.setImageResource(R.drawable.ic_menu_star_full_white_24dp)
        }

        if (mpChtecMode == 2) {
            ivMpChtechMode
                    .setImageResource(R.drawable.ic_menu_mp_chtec_play_stars_white_24dp)
        }
        if (mpChtecMode == 3) {
            ivMpChtechMode
                    .setImageResource(R.drawable.ic_menu_mp_chtec_play_robot_white_24dp)
        }

        listViewMain = findViewById(R.id.lv_chteci)
        listViewMain.apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
        }
        var spisokChteci = makeChteciSpisok(isShowOnlyStar)

        // With the star filter, the current reciter is also added, so one item means no other
        // starred reciter. In that case a message is shown and the full list is used instead.
        if (isShowOnlyStar && spisokChteci.size <= 1) {
            val message = getString(R.string.audio_dialog_not_stars)
            VaiToast(this, message, Gravity.CENTER, 0)
            spisokChteci = makeChteciSpisok(false)
        }

        adapter = QuranChteciListChooseAdapter(this, sPref, isBezinterval, spisokChteci, mpChtecMode, prishol_Ot, numSura)
        listViewMain.adapter = adapter
        listViewMain.apply {
            // Scrolls to the list row whose indxPos equals the saved index; if no row matches,
            // indexOfFirst gives -1, which is clamped to the first row.
            setSelection(spisokChteci.indexOfFirst { it.indxPos == inxCthec }.coerceAtLeast(0))
            // D-pad support: centre, Enter or Space clicks the result text of the selected row,
            // and left or right moves focus to the side buttons. Other keys return false and keep
            // default handling.
            setOnKeyListener { _, keyCode, event ->
                var processed = false
                if (event.action == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                                keyCode == KeyEvent.KEYCODE_ENTER ||
                                keyCode == KeyEvent.KEYCODE_SPACE)) {
                    val currentPosition = selectedItemPosition
                    // getChildAt takes an index among the visible children, so the adapter
                    // position is offset by firstVisiblePosition; for example, position 12 with
                    // row 10 at the top gives child 2.
                    val currentView = getChildAt(currentPosition - firstVisiblePosition)
                    currentView.findViewById<TextView>(R.id.tvFindResult)
                            .callOnClick()
                    processed = true
                    Log.my("keyCode $keyCode | event $event")
                    Log.my("currentPosition $currentPosition | currentView $currentView")
                } else if (event.action == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                ) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        rlInterval.requestFocus()
                    } else {
                        rLsettings.requestFocus()
                    }
                    processed = true
                }
                processed
            }
        }
        // Runs last, because it may open the volume dialog, which needs fragManager, sPref and the
        // loaded isBezinterval.
        perviiPusk()
    }

    /**
     * Загружаем настройки из SharedPreferences
     */
    private fun loadSpref() {
        // Defaults: star filter off, non-interval mode on, single play mode.
        isShowOnlyStar = sPref.getBoolean("is_chteci_sorting", false)
        isBezinterval = sPref.getBoolean("Bez_intervalnoe_chtenie", true)
        mpChtecMode = sPref.getInt("mp_chtec_mode", 1)
    }

    private fun findFrag(tag: String): Fragment? {
        return fragManager.findFragmentByTag(tag)
    }

    /**
     * составляем список чтецов с учётом интервала и звездочек
     *
     * @param isSortByStars - флаг - нужно сортировать (только со звездочками)
     * @return - список чтецов с их инфо
     */
    private fun makeChteciSpisok(isSortByStars: Boolean): ArrayList<ChtecItem> {
        // Each mode has its own title and directory arrays, star set key and saved index key,
        // picked by isBezinterval below.
        val arrChteciTitle: Array<String>
        val arrChteciValue: Array<String>
        val chetciStarHashSet: Set<String>

        if (isBezinterval) {
            arrChteciTitle = getRes(R.array.chteci_timings_title_lv)
            arrChteciValue = getRes(R.array.chteci_value_bezinterval)
            // The star set holds list positions stored as strings, compared later with
            // i.toString().
            chetciStarHashSet = sPref.getStringSet("stars_bez_interval", LinkedHashSet()) ?: LinkedHashSet()
            inxCthec = sPref.getInt("Indx_Chtec_Bezintrvl",
                    Play_Const.getChtecIndex(this, isBezinterval, "nasser_bin_ali_alqatami"))
        } else {
            arrChteciTitle = getRes(R.array.chteci_title_lv)
            arrChteciValue = getRes(R.array.chteci_value)
            chetciStarHashSet = sPref.getStringSet("stars_interval", LinkedHashSet()) ?: LinkedHashSet()
            inxCthec = sPref.getInt("Indx_Chtec_Interval",
                    Play_Const.getChtecIndex(this, isBezinterval, "Alafasy_128kbps"))
        }

        val arrStrings = arrChteciTitle
        val arrStrings2 = arrChteciValue
        val chetciItemList = ArrayList<ChtecItem>()

        // In non-interval mode, the incomplete reciters are appended after the complete ones and
        // their positions continue the same count. For example, with 40 complete and 5 incomplete
        // entries, maxValue is 45 and i = 42 reads incomplete entry 2.
        var maxValue = arrStrings.size
        val arrUncompleteTitle = getRes(R.array.chteci_incomplete_timings_title_lv)
        val arrUncompleteValues = getRes(R.array.chteci_incomplete_value_bezinterval)

        if (isBezinterval) {
            maxValue += arrUncompleteTitle.size
        }
        Log.my("Количество чтецов =  " + arrStrings.size)
        for (i in 0 until maxValue) {
            val chteciNazvanie: String
            val dirName: String

            if (i < arrStrings.size) {
                chteciNazvanie = arrStrings[i]
                dirName = arrStrings2[i]
            } else {
                chteciNazvanie = arrUncompleteTitle[i - arrStrings.size]
                dirName = arrUncompleteValues[i - arrStrings.size]
            }

            val chteciItem = ChtecItem()
            chteciItem.value = dirName
            chteciItem.title = chteciNazvanie

            // The directory path is built by plain concatenation of the Quran folder and the value
            // entry; isDirExist records whether it exists on the device right now.
            val dirPath = "$vaiQURANdir$dirName"
            val dirFile = File(dirPath)
            chteciItem.isDirExist = dirFile.exists()

            // indxPos keeps the position in the full array sequence, so stars, the saved index and
            // CHTECI_WORDS_INDX all refer to this number, not to the row in the filtered list.
            chteciItem.indxPos = i

            val isStar = chetciStarHashSet.contains(i.toString())
            if (isStar) chteciItem.isSelected = true

            // Word-by-word mushaf: only indices in wordsChteciIndx are added, and with the star
            // filter they must also be starred. The current reciter gets no exception here.
            if (isMushafWords) {
                if (wordsChteciIndx.contains(i) && isSortByStars && chteciItem.isSelected) {
                    chetciItemList.add(chteciItem)
                } else if (!isSortByStars && isMushafWords && wordsChteciIndx.contains(i)) {
                    //добавляем без сортировки только необходимых чтецов с текстом по словам
                    chetciItemList.add(chteciItem)
                }
            }

            if (!isMushafWords) {
                // сортировка по ЗВЁЗДОЧКАМ
                if (isSortByStars)
                    // Without a word-by-word mushaf, the star filter keeps starred reciters plus
                    // the current one, so the current reciter never disappears from the list.
                    if (chteciItem.isSelected || i == inxCthec) {
                        chetciItemList.add(chteciItem)
                    }
                // добавляем все в случае если не сортировка
                if (!isSortByStars) {
                    chetciItemList.add(chteciItem)
                }
            }
        }
        return chetciItemList
    }


    /**
     * получить String[] массивы по их Id
     *
     * @param arrId - Id массива
     * @return - массив String
     */
    private fun getRes(arrId: Int): Array<String> {
        return resources.getStringArray(arrId)
    }

    /**
     * слушатель нажатий на кнопку режима без интервала ВКЛ/ВЫКЛ
     */
    private fun interval() {
        // Flips the mode, stores it, and rebuilds the list via setChanges, which also reloads
        // inxCthec for the new mode before setSelection uses it.
        isBezinterval = !isBezinterval
        var message: String?

        if (isBezinterval) { //если ВКЛ Без_Интервала
            ivInterval.setImageResource(R.drawable.ic_menu_mp_interval_bez_white_24dp)
            ivInterval.setBackgroundResource(R.drawable.mp_back_bezinterval)
            saveStateInPref("Bez_intervalnoe_chtenie", true)
            message = getString(R.string.audio_dialog_bezinterval_mode)
            setChanges(message)
            showBezIntervalButtoms() // show buttons volume, effects and translate
            // The play mode is reset to single without a message on each switch, because mode 3
            // exists only in interval mode.
            mpSimpleMode(false)
            listViewMain.setSelection(inxCthec)
        } else { // if без интервала ВЫКЛ
            ivInterval.setImageResource(R.drawable.ic_menu_mp_interval_white_24dp)
            ivInterval.setBackgroundResource(R.drawable.mp_back_interval)
            saveStateInPref("Bez_intervalnoe_chtenie", false)
            message = getString(R.string.audio_dialog_interval_mode)
            setChanges(message)
            hideBezIntervalButtoms()
            mpSimpleMode(false)
            listViewMain.setSelection(inxCthec)
        }
    }

    /** показать кнопки ГРОМКОСТЬ, ЭФФЕКТЫ и ПЕРЕВОД при ВКЛ безинтервала  */
    private fun showBezIntervalButtoms() {
        llVolume.visibility = View.VISIBLE
        llEffects.visibility = View.VISIBLE
        llMpTranslate.visibility = View.VISIBLE
    }

    /** скрыть кнопки ГРОМКОСТЬ, ЭФФЕКТЫ и ПЕРЕВОД при ВЫКЛ безинтервала  */
    private fun hideBezIntervalButtoms() {
        llVolume.visibility = View.INVISIBLE
        llEffects.visibility = View.INVISIBLE
        llMpTranslate.visibility = View.INVISIBLE
    }

    /**
     * включаем звездочки (валим лишних)
     */
    private fun showStars() {
        // Turning the filter on is refused when the current mode has no starred reciters; turning
        // it off is always allowed.
        if (!isStarsChecked() && !isShowOnlyStar) {//eсли пустой список звездочек
            val message = getString(R.string.audio_dialog_no_stars_reciter)
            showToast(this, message)
        } else {
            isShowOnlyStar = !isShowOnlyStar
            var message: String?
            if (isShowOnlyStar) {
                ivSort.setImageResource(R.drawable.ic_menu_star_full_white_24dp)
                saveStateInPref("is_chteci_sorting", true)
                message = getString(R.string.audio_dialog_stars_reciter)
                setChanges(message)
            } else {
                ivSort.setImageResource(R.drawable.ic_menu_star_white_24dp)
                saveStateInPref("is_chteci_sorting", false)
                message = getString(R.string.audio_dialog_all_reciter)
                setChanges(message)
            }
        }
    }


    /**
     * Rebuilds the list from preferences first and only then shows the message.
     */
    private fun setChanges(message: String) {
        refreshAdapterData()
        showToast(this, message)
    }


    /**
     * Recomputes the list with the current filter flag and hands it to the adapter together with
     * the mode flag, so the adapter can show the matching arrays.
     */
    private fun refreshAdapterData() {
        val spisokChteci = makeChteciSpisok(isShowOnlyStar)
        adapter.refreshAdapter(isBezinterval, spisokChteci)
    }

    /**
     * перемешиваем.
     * Переключение между режимами Статично-Звездочки-Зависимо
     */
    private fun shuffle() {

        // Number of play modes to cycle through: non-interval mode has 2, interval mode has 3.
        val interval = if (isBezinterval) { // если ВКЛ Без_Интервального чтения, то режимов 2, иначе 3
            2
        } else {
            3
        }

        // For example, in non-interval mode, mode 2 becomes 3, which is above the limit of 2, so
        // it wraps to 1.
        mpChtecMode++// включаем следующий режим

        if (mpChtecMode > interval) { // если был последний режим, то включаем первый
            mpChtecMode = 1
        }

        when (mpChtecMode) {
            1 -> // одиночный режим. Включаем текущий чтец, всех остальных отключить
                mpSimpleMode()
            2 -> // включаем режим Звездочек
                mpStarsMode()
            3 -> // включаем 3 режим. Авто (зависимо)
                mpAutoMode()

        }
    }

    private fun isStarsChecked(): Boolean {

        // Reads the star set of the current mode from preferences rather than from the list, so it
        // sees stars saved by the adapter.
        val stars_key = if (isBezinterval)
            "stars_bez_interval"
        else "stars_interval"

        val chetciStarHashSet = sPref.getStringSet(stars_key, LinkedHashSet()) ?: LinkedHashSet()
        return chetciStarHashSet.isNotEmpty()
    }

    private fun mpStarsMode() {
        if (!isStarsChecked()) { // если нет чтецов со звездочкой
            // With no stars in interval mode, shuffle advances once more, so the user lands on
            // auto mode 3. In non-interval mode the counter is stepped back and the icon and
            // preferences stay unchanged.
            if (!isBezinterval) { // если интервальный режим - сразу переключаем Статично-Звездочки-Зависимо
                shuffle()
            } else {
                mpChtecMode--
                val message = getString(R.string.audio_dialog_no_stars_reciter)

                showToast(this, message)
            }
        } else {
            ivMpChtechMode
                    .setImageResource(R.drawable.ic_menu_mp_chtec_play_stars_white_24dp)
            val message = getString(R.string.audio_dialog_random_stars_reciters)
            showToast(this, message)

            // Only StarDynamChtec and the mode number are written here; Dynamic_chtec keeps
            // whatever value it had.
            sPref.edit()
                    .putBoolean("StarDynamChtec", true)
                    .putInt("mp_chtec_mode", 2)
                    .apply()
            adapter.setMode(mpChtecMode)
        }
    }

    private fun mpAutoMode() {
        ivMpChtechMode
                .setImageResource(R.drawable.ic_menu_mp_chtec_play_robot_white_24dp)
        val message = getString(R.string.audio_dialog_auto_reciter)
        // Each of these three writes is a separate apply. Auto mode sets Dynamic_chtec and clears
        // StarDynamChtec.
        saveStateInPref("StarDynamChtec", false)
        saveStateInPref("Dynamic_chtec", true)
        sPref.edit().putInt("mp_chtec_mode", 3).apply()

        showToast(this, message)
        adapter.setMode(mpChtecMode)
    }

    /**
     * mode_one - одиночное остановочное. Включаем текущий чтец, всех остальных отключить
     * true - показать тост
     */
    private fun mpSimpleMode(isShowToast: Boolean = true) {
        // Sets the mode itself, because it is also called from interval() as well as from shuffle.
        mpChtecMode = 1
        ivMpChtechMode
                .setImageResource(R.drawable.ic_menu_mp_chtec_play_simple_white_24dp)

        // Clears both dynamic flags and stores mode 1 in a single edit.
        sPref.edit()
                .putBoolean("StarDynamChtec", false)
                .putBoolean("Dynamic_chtec", false)
                .putInt("mp_chtec_mode", 1)
                .apply()
        adapter.setMode(mpChtecMode)
        if (isShowToast) {
            val message = getString(R.string.audio_dialog_one_star_reciter)
            showToast(this, message)
        }
    }


    /**
     * сохранение в настройках
     */
    private fun saveStateInPref(key: String, isTrue: Boolean) {
        sPref.edit().putBoolean(key, isTrue).apply()
    }

    /**
     * настроить
     */
    private fun settings() {
        // The qGroups caller returns without opening anything or finishing. Zubri opens its own
        // preferences screen; every other caller opens the main menu on the audio fragment after
        // storing its key in MenuFAudio.pref_adio.
        when (prishol_Ot) {
            "pref_qGroups" -> return
            "pref_Quran_Zubri" -> startActivity(Intent(this, PrefsZubriActivity::class.java))
            else -> {
                MenuFAudio.pref_adio = prishol_Ot
                Start.MainMenu(this, "audio_frag")
            }
        }
        // The chooser closes after it opens the settings target.
        finish()
    }

    override fun onClick(v: View) {
        val rlId = v.id
        when (rlId) {
            R.id.ll_interval -> interval()
            R.id.ll_Sort -> showStars()
            R.id.ll_chooseTranslates -> showDialogTranslateVer()
            R.id.ll_randomStars -> shuffle()
            R.id.ll_settings -> settings()
            R.id.ll_volume -> showVolumeDialog()
            // Zubri and qGroups get effects as a separate activity started by intent; other
            // callers get the dialog fragment created once in onCreate.
            R.id.ll_fx -> if (prishol_Ot == "pref_Quran_Zubri" || prishol_Ot == "pref_qGroups") {
                openPowerFXdialog()
            } else {
                openFXdialog()
            }
            else -> {}
        }
    }

    private fun showVolumeDialog() {
        // If a volume dialog with this tag is already attached, the one held in dlgVolume is
        // dismissed before a new instance is created and shown.
        val prevDlgVolume = findFrag("dlgVolume")
        if (prevDlgVolume != null) {
            dlgVolume.dismiss()
        }

        dlgVolume = DialogSoundVolume()
        val args = Bundle()
        args.putString("otKogoPrishel", prishol_Ot)

        dlgVolume.arguments = args
        dlgVolume.show(fragManager, "dlgVolume")

    }

    private fun showDialogTranslateVer() {
        val dialog = DialogSelectAudioTranslate()
        val args = Bundle()
        // This dialog gets the caller key under "audio_pref", not under "otKogoPrishel", plus the
        // surah number from the intent.
        args.putString("audio_pref", prishol_Ot)
        args.putInt("nomerSuri", numSura)
        dialog.arguments = args
        dialog.show(supportFragmentManager, dialog.tag)
    }


    /**
     * dlgFX is the same instance each time; only its arguments are replaced before it is shown.
     */
    private fun openFXdialog() {
        val args = Bundle()
        args.putString("otKogoPrishel", prishol_Ot)
        dlgFX.arguments = args
        dlgFX.show(fragManager, "dlgFX")
    }

    /**
     * открыть диалог эффектов
     */
    private fun openPowerFXdialog() { // открываем активити эффектов
        // DialogSoundPWRFX is started with an Intent, so it runs as an activity, not as a fragment
        // dialog.
        val activity = Intent(this, DialogSoundPWRFX::class.java)
        startActivity(activity.putExtra("otKogoPrishel", prishol_Ot))
    }


    /**
     * при перезапуске диалога - перезапуск Адаптера
     */
    override fun onRestart() {
        // When the user comes back from another screen, such as settings or effects, the list is
        // rebuilt so stars, the saved index and directory existence reflect the current state.
        super.onRestart()
        Log.d("myLogs", "AudioDLG - onRestart()")
        refreshAdapterData()
    }

    private fun perviiPusk() {
        // если первый запуск, то в режиме без интервала покажем диалог регулировки громкости
        val isFirstStart = sPref.getBoolean("firstStart", true)
        if (isFirstStart) {
            sPref.edit().putBoolean("firstStart", false).apply()
            if (isBezinterval) {
                showVolumeDialog() // Показать регулировку громкости
            }
        }
    }

    companion object {

        /**
         * Reciter positions, in the same numbering as indxPos, that are available with the
         * word-by-word mushaf text.
         */
        val CHTECI_WORDS_INDX = intArrayOf(1, 2, 3, 9, 10, 11, 12, 17, 18, 23, 24, 28, 30, 31, 41, 42, 43, 44,
                45, 59, 60)

        /**
         * Copies the array into a mutable list so it can be checked with contains against indxPos.
         */
        fun createWordsChteciList(): ArrayList<Int> {
            val list = ArrayList<Int>()
            for (i in CHTECI_WORDS_INDX) {
                list.add(i)
            }
            return list
        }

        fun setDefWordChtec(sPref: SharedPreferences, editor: SharedPreferences.Editor) {// по умолчанию выбираем в Интервальном режиме чтеца с текстом по словам
            // A missing saved index reads as -1, which is not in the array, so it is treated as a
            // non-word reciter.
            val savedIndxChtecFromInterval = sPref.getInt("Indx_Chtec_Interval", -1)
            val isWordIndx = contains(CHTECI_WORDS_INDX, savedIndxChtecFromInterval)

            /*
            * if savedIndxChtecFromInterval don't contains in_Arr_Words
            * */
            if (!isWordIndx) {
                // Restores the last interval reciter from the Last_ keys, or from their defaults;
                // the fallback index 31 is itself in CHTECI_WORDS_INDX. Values only go into the
                // caller's editor, so the caller must apply or commit it.
                val lastSelectedChtecInterval = sPref.getString("Last_SelectedChtecInterval", "Husary_Muallim_128kbps")
                val lastIndxChtecFromInterval = sPref.getInt("Last_Indx_Chtec_Interval", 31)
                editor.putString("SelectedChtecInterval", lastSelectedChtecInterval)
                editor.putInt("Indx_Chtec_Interval", lastIndxChtecFromInterval)
            }
        }

        /**
         * Linear scan; it returns false for an empty array.
         */
        private fun contains(array: IntArray, value: Int): Boolean {
            for (item in array) {
                if (item == value) {
                    return true
                }
            }
            return false
        }

        private fun showToast(context: Context, message: String) {
            // All messages from this activity appear at the bottom of the screen.
            VaiToast(context, message, Gravity.BOTTOM, 150, 0)
        }

    }
}
