/*
 * Builds an audio settings screen on the AndroidX preference framework, reading and writing the
 * preferences file named by pref_adio, plus a few other preference files that some choices are
 * mirrored into. onCreatePreferences finds each preference and attaches listeners, mostly pairs of
 * checkboxes that switch each other off or keep at least one checked. The shared flag
 * isBez_interval picks which reciter arrays and which storage keys apply. About one second after
 * the view is created, the reciter list is filled for the current mode. While the screen is
 * resumed, choosing a basmala variant plays that sound.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreference
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.database.DbFileHelper
import ing.galgaev.quran.saview.VaiToast
import java.io.File
import java.io.IOException

/**
 * Every listener below reads and changes the nullable fields set up in onCreatePreferences, so
 * that method must run before any click or delayed callback can reach them.
 */
class MenuFAudio : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    private var vaiQ: String? = null
    private var listStoragePlace: ListPreference? = null
    private var listChteciKorana: ListPreference? = null
    private var listSyncTime: ListPreference? = null
    private var cbPlayNext: CheckBoxPreference? = null
    private var cbPlayRepeat: CheckBoxPreference? = null
    private var cbIntervalAuto_chtec: CheckBoxPreference? = null
    private var cbStar_DynamChtech: CheckBoxPreference? = null
    private var cbAudio_Quran: CheckBoxPreference? = null
    private var cbAudio_Translate: CheckBoxPreference? = null
    private var cbAudio_Tafsir: CheckBoxPreference? = null
    private var cbVolume_SAWin: CheckBoxPreference? = null
    private var cbVolume_SoftIn: CheckBoxPreference? = null
    private var cbReverb_Quran: CheckBoxPreference? = null
    private var cbReverb_inEND_Quran: CheckBoxPreference? = null
    private var bez_intervalnoe_chtenie: SwitchPreference? = null
    private var seekSpeed: SeekBarPreference? = null
    /**
     * Candidate storage folders in list order, filled once by setValuesStorageList_Api29 and shown
     * as both the entries and the values of the storage list.
     */
    private val paths = ArrayList<String>()
    private val isDontSave = false
    /**
     * True selects the reciter arrays and keys used when reading without intervals. It is set from
     * the stored switch in onCreatePreferences and then changed only by interval() and
     * bezInterval(), which the listeners consult.
     */
    private var isBez_interval = false
    private var sPref: SharedPreferences? = null
    private var sCommonPref: SharedPreferences? = null
    /**
     * Holds at most one basmala player. It is released before a new one is made, and it is cleared
     * by its own completion listener.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * A stored basmala choice n from 1 to 8 plays soundIDs[n - 1]. For example, "3" plays
     * basmallah3, and "0" plays nothing.
     */
    private val soundIDs = intArrayOf(
        R.raw.basmallah,
        R.raw.basmallah2,
        R.raw.basmallah3,
        R.raw.basmallah4,
        R.raw.basmallah5,
        R.raw.basmallah6,
        R.raw.basmallah7,
        R.raw.basmallah8
    )

    /**
     * The listener is registered only while the fragment is resumed, so basmala previews play only
     * while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // отложенная настройка списка чтецов
        startDialogAfterTime()
    }

    /**
     * Runs on the main looper after 1000 ms, so it can touch preference views. By then
     * isBez_interval holds the stored switch value, and the matching reciter arrays are loaded.
     */
    private fun startDialogAfterTime() {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed({ if (isBez_interval) bezInterval() else interval() }, 1000)
    }

    /**
     * Appends, in order, the old external vaiQuran folder if one was resolved, the internal files
     * folder, every app-specific external files folder, and every external media folder, each
     * ending with "/".
     */
    private fun setValuesStorageList_Api29() {
        if (vaiQ != null) paths.add(vaiQ!!)
        paths.add(requireActivity().filesDir.absolutePath + "/")
        val ic = requireActivity().getExternalFilesDirs(null)
        val ic2 = requireActivity().externalMediaDirs
        // getExternalFilesDirs and externalMediaDirs may hold null entries for storage that is not
        // mounted, so those entries are skipped.
        for (i in ic) i?.let { paths.add(it.absolutePath + "/") }
        for (i in ic2) i?.let { paths.add(it.absolutePath + "/") }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Naming the manager's file before inflating the XML makes every preference in it persist
        // into pref_adio. That is the same file sPref opens, so reads through sPref see the values
        // the widgets store.
        preferenceManager.sharedPreferencesName = pref_adio
        addPreferencesFromResource(R.xml.pref_audio_base)
        sPref = requireActivity().getSharedPreferences(pref_adio, Context.MODE_PRIVATE)
        sCommonPref = requireActivity().getSharedPreferences(
            "ing.galgaev.quran_preferences",
            Context.MODE_PRIVATE
        )
        // Has no trailing slash, unlike the internal entry added to paths. It is used as the copy
        // target or source for the two copy buttons.
        val innerFilePath = requireActivity().filesDir.absolutePath //внутренний путь контентной
        // vaiQ is set only on devices that use the old path, which is VaiFolder's decision.
        // Otherwise it stays null, and the copy buttons then do nothing except show the permission
        // message.
        if (VaiFolder.isOldAndoidPath()) { // для старых устройств - папка во внешнем хранилище
            try {
                vaiQ = Environment.getExternalStorageDirectory().path + VAI_FOLDER
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
        // Must run before the array conversion below, because the list's entries are a snapshot of
        // paths taken at that moment.
        setValuesStorageList_Api29()
        listStoragePlace = findPreference("DataStorage_List")

        val stogArr = arrayOfNulls<String>(paths.size)
        paths.toArray(stogArr)
        listStoragePlace!!.entries = stogArr
        listStoragePlace!!.entryValues = stogArr

        // The current value comes from VaiFolder. If it matches none of the entryValues, the list
        // shows no selected item, while the summary still shows the path.
        listStoragePlace!!.value = VaiFolder.getPath_vaiQuran(requireActivity())
        listStoragePlace!!.summary = VaiFolder.getPath_vaiQuran(requireContext())

        // Wipes every key in the pref_adio file, shows a notice, then closes the host activity, so
        // the screen is not left showing stale values.
        val findPreference = findPreference<Preference>("pref_delete_all")
        findPreference!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (sPref != null) {
                    val editor = sPref!!.edit()
                    editor?.clear()?.apply()
                }
                VaiToast(
                    activity,
                    getString(R.string.spref_deleted_common),
                    Gravity.BOTTOM,
                    150
                )
                requireActivity().finish()
                true
            }
        cbPlayNext = findPreference("GoToNextSura")
        cbPlayRepeat = findPreference("RepeatSura")
        seekSpeed = findPreference("sound_speed")
        // The default 100 means normal speed. setSpeedInfa turns the stored percentage into the
        // summary text.
        setSpeedInfa(sPref?.getInt("sound_speed", 100))
        // Refreshes the summary with the new value before it is stored. Returning true lets the
        // seek bar save it.
        seekSpeed!!.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, valueS: Any? ->
                if (valueS is Int) {
                    val valueI = valueS
                    setSpeedInfa(valueI)
                }
                true
            }
        bez_intervalnoe_chtenie = findPreference("Bez_intervalnoe_chtenie")
        cbAudio_Quran = findPreference("Audio_Quran")
        cbAudio_Translate = findPreference("Audio_Translate")
        cbAudio_Tafsir = findPreference("Audio_Tafsir")
        cbStar_DynamChtech = findPreference("StarDynamChtec")
        cbIntervalAuto_chtec = findPreference("Dynamic_chtec")
        cbVolume_SAWin = findPreference("volume_OnOff_SAWin")
        cbVolume_SoftIn = findPreference("volume_OnOff_SoftIn")
        cbReverb_Quran = findPreference("reverb_OnOff_Quran")
        cbReverb_inEND_Quran = findPreference("reverb_inEND_OnOff_Quran")
        val prefCopy_to_vaiQuran = findPreference<Preference>("copy_to_inner_dir")
        // Copies from the vaiQuran folder into internal storage. The copy runs on a background
        // thread, so the toast appears before copying finishes.
        prefCopy_to_vaiQuran!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                copyFromDirTo(vaiQ, innerFilePath) // где папка будет, Куда скопирую
                VaiToast(
                    activity,
                    getString(if (vaiQ != null) R.string.copy_to_inner_path else R.string.quiz_permission_not_granted)
                )
                true
            }
        val prefBack_to_internal = findPreference<Preference>("copy_to_vaiq_dir")
        prefBack_to_internal!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                copyFromDirTo(innerFilePath, vaiQ) // где папка будет, Куда скопирую
                VaiToast(
                    activity,
                    getString(if (vaiQ != null) R.string.copy_to_vaiquran else R.string.quiz_permission_not_granted)
                )
                true
            }
        // Because isDontSave is a constant false, this branch runs on every change. The chosen
        // path is also written to the common preferences file under DATA_PATH, and the list itself
        // stores it under its own key. On Android 10 and later, a path containing the vaiQuran
        // folder triggers a warning toast.
        listStoragePlace!!.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, valuePath: Any ->
                if (!isDontSave) {
                    listStoragePlace!!.summary = valuePath.toString()
                    Log.d("myLogs", "set Path value $valuePath")
                    if (valuePath.toString()
                            .contains(VAI_FOLDER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ) VaiToast(
                        activity,
                        "ВОЗМОЖНЫ СБОИ на Андроид 10 и выше с папкой vaiQuran",
                        Gravity.BOTTOM,
                        400
                    )
                    if (sCommonPref != null) {
                        sCommonPref!!.edit().putString(DATA_PATH, valuePath.toString()).apply()
                    }
                }
                true
            }
        val listRepitCount = findPreference<ListPreference>("RepeatAyaValue")
        // Shows the stored repeat count with a default of "1". The change listener then rewrites
        // the summary with the value being set.
        listRepitCount!!.summary = getString(R.string.RepeatAyaCount_summary) + " " + (sPref
            ?.getString(
                "RepeatAyaValue",
                "1"
            ))
        listRepitCount.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, valueS: Any? ->
                listRepitCount.summary =
                    getString(R.string.RepeatAyaCount_summary) + " " + valueS
                true
            }
        listChteciKorana = findPreference("UniversalList_Chteci")
        listSyncTime = findPreference("synchron_Audio")

        // A missing key counts as true, and a null sPref counts as false.
        isBez_interval = sPref != null && sPref!!.getBoolean("Bez_intervalnoe_chtenie", true)


        // Keeps a separate flag in the pref_Quran_Zubri file by flipping its stored value on each
        // click, rather than copying this checkbox's state.
        val findPwr = findPreference<CheckBoxPreference>("PWR_Player_ON")
        // переключение флага включения плеера
        findPwr!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                val sPrefw = requireActivity().getSharedPreferences(
                    "pref_Quran_Zubri", Context.MODE_PRIVATE
                )
                if (sPrefw != null) {
                    sPrefw.edit().putBoolean(
                        "PWR_Player_ON",
                        !sPrefw.getBoolean("PWR_Player_ON", true)
                    ).apply()
                }
                true
            }
        // Click listeners run after the checkbox has toggled, so isChecked is the new state. "Go
        // to next sura" and "repeat sura" exclude each other: turning one on clears the other and
        // its stored key.
        cbPlayNext!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (cbPlayRepeat!!
                        .isChecked
                ) {
                    cbPlayRepeat!!.isChecked = false
                    if (sPref != null) sPref!!.edit().putBoolean("RepeatSura", false).apply()
                }
                true
            }
        cbPlayRepeat!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (cbPlayNext!!
                        .isChecked
                ) {
                    cbPlayNext!!.isChecked = false
                    if (sPref != null) sPref!!.edit().putBoolean("GoToNextSura", false).apply()
                }
                true
            }
        // The two volume options exclude each other. When a click leaves both checked, the other
        // one is unchecked, which also persists because setting isChecked saves the value.
        cbVolume_SAWin!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (cbVolume_SoftIn!!.isChecked and cbVolume_SAWin!!.isChecked) {
                    cbVolume_SoftIn!!.isChecked = false
                }
                true
            }
        cbVolume_SoftIn!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                if (cbVolume_SAWin!!.isChecked and cbVolume_SoftIn!!.isChecked) {
                    cbVolume_SAWin!!.isChecked = false
                }
                true
            }
        // Any click on either reverb option clears the other, whatever state the click leaves
        // behind.
        cbReverb_Quran!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                cbReverb_inEND_Quran!!.isChecked = false
                true
            }
        cbReverb_inEND_Quran!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference? ->
                cbReverb_Quran!!.isChecked = false
                true
            }

        // Stores mode 2 when this box ends up checked and 1 when it does not. It always clears the
        // interval auto box, so at most one of the two stays checked.
        cbStar_DynamChtech!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { _: Preference? ->
                val edit = if (sPref != null) sPref!!.edit() else null
                edit?.putInt("mp_chtec_mode", if (cbStar_DynamChtech!!.isChecked) 2 else 1)

                cbIntervalAuto_chtec!!.isChecked = false
                edit?.apply()
                true
            }

        // Mode 3 is stored only in interval mode and only when this box ends up checked.
        // Unchecking leaves the stored mode unchanged. The dynamic box is always cleared.
        cbIntervalAuto_chtec!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { _: Preference? ->
                if (!isBez_interval and cbIntervalAuto_chtec!!.isChecked) {
                    val sEd = if (sPref != null) sPref!!.edit() else null
                    sEd?.putInt("mp_chtec_mode", 3)
                    sEd?.apply()
                }
                cbStar_DynamChtech!!.isChecked = false
                true
            }

        // At least one of Quran audio and translation audio must stay on. If this click turns off
        // Quran audio while translation is already off, translation is switched back on and its
        // buffer key is set. In the no-interval mode, the current Quran state is also copied to
        // its buffer key.
        cbAudio_Quran!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { _: Preference? ->
                val sEd = if (sPref != null) sPref!!.edit() else null

                if (!cbAudio_Quran!!.isChecked and !cbAudio_Translate!!.isChecked) {
                    cbAudio_Translate!!.isChecked = true
                    sEd?.putBoolean("Audio_Translate_Buff", true)
                }
                if (isBez_interval && sEd != null) {
                    sEd.putBoolean("Audio_Quran_Buff", cbAudio_Quran!!.isChecked)
                }
                sEd?.apply()
                true
            }

        // This mirrors the Quran audio listener. Turning translation off while Quran audio is off
        // forces Quran audio back on. In no-interval mode, the translation state is copied to its
        // buffer key.
        cbAudio_Translate!!.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { _: Preference? ->
                val sEd = if (sPref != null) sPref!!.edit() else null

                if (!cbAudio_Translate!!.isChecked and !cbAudio_Quran!!.isChecked) {
                    cbAudio_Quran!!.isChecked = true
                    sEd?.putBoolean("Audio_Quran_Buff", true)
                }

                if (isBez_interval && sEd != null) {
                    sEd.putBoolean("Audio_Translate_Buff", cbAudio_Translate!!.isChecked)
                }
                sEd?.apply()
                true
            }

        // A change listener runs before the switch stores its new value, so isChecked still shows
        // the old state. Checked means the switch is being turned off, which loads the interval
        // reciters, and unchecked loads the no-interval ones.
        bez_intervalnoe_chtenie!!.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, _: Any? ->
                if (bez_intervalnoe_chtenie!!.isChecked) interval()
                else bezInterval()
                true
            }
        // Each mode keeps its own reciter name and index under separate keys, so switching modes
        // restores the reciter last picked in that mode. A value missing from the current
        // entryValues (index -1) stores nothing.
        listChteciKorana!!.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, valueChte: Any ->
                val sEd = if (sPref != null) sPref!!.edit() else null
                val index = listChteciKorana!!.findIndexOfValue(valueChte.toString())
                if (index != -1) {
                    sEd?.putString(
                        if (isBez_interval) "SelectedChtecBezintrvl" else "SelectedChtecInterval",
                        valueChte.toString()
                    ) // выбранный название чтеца
                    sEd?.putInt(
                        if (isBez_interval) "Indx_Chtec_Bezintrvl" else "Indx_Chtec_Interval",
                        index
                    )
                }

                sEd?.apply()
                true
            }
        // Copies the sync choice into the pref_Quran_Visual file under the same key, alongside the
        // list's own copy in pref_adio.
        listSyncTime!!.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
                requireActivity().getSharedPreferences(
                    "pref_Quran_Visual",
                    Context.MODE_PRIVATE
                ).edit().putString("synchron_Audio", newValue.toString()).apply()
                true
            }
    }

    /**
     * A null value, for example when sPref is missing, leaves the summary unchanged.
     */
    private fun setSpeedInfa(valueI: Int?) {
        var summarySpeed = ""
        if (valueI != null) {
            // Converts the percentage to an offset from normal. For example, 125 gives +25 with
            // the "high" text, 80 gives -20, shown as 20 with the "low" text, and 100 gives the
            // normal text.
            val playerSpeed = valueI - 100
            summarySpeed = (if (playerSpeed == 0) getString(R.string.player_speed_norma)
            else if (playerSpeed > 0) getString(
                R.string.player_speed_hight_value,
                playerSpeed
            ) else getString(
                R.string.player_speed_low_value,
                playerSpeed * -1
            ))
            seekSpeed!!.summary = summarySpeed
        }
    }

    /**
     * The entries and values are replaced before the value is set, so the stored reciter is looked
     * up in the interval arrays. A missing reciter key falls back to Alafasy_128kbps.
     */
    private fun interval() {
        val sEd: SharedPreferences.Editor = sPref!!.edit()
        isBez_interval = false
        val sChtec = sPref!!.getString("SelectedChtecInterval", "Alafasy_128kbps")
        listChteciKorana!!.setEntryValues(R.array.chteci_value)
        listChteciKorana!!.setEntries(R.array.chteci_title_lv)
        listChteciKorana!!.value = sChtec
        sEd.apply()
    }

    /**
     * The tafsir checkbox is disabled only when the companion's file name has been set to
     * pref_Quran_VisualPlayer. With the default name, it stays enabled.
     */
    private fun bezInterval() {
        // в настройках визуального плеера тафсир отключается
        if (pref_adio == "pref_Quran_VisualPlayer") {
            cbAudio_Tafsir!!.isEnabled = false
        }
        val sEd: SharedPreferences.Editor = sPref!!.edit()
        isBez_interval = true
        // A missing no-interval reciter key falls back to nasser_bin_ali_alqatami. That value must
        // exist in chteci_value_bezinterval for the list to show a selection.
        val sChtec = sPref!!.getString("SelectedChtecBezintrvl", "nasser_bin_ali_alqatami")
        listChteciKorana!!.setEntryValues(R.array.chteci_value_bezinterval)
        listChteciKorana!!.setEntries(R.array.chteci_timings_title_lv)
        listChteciKorana!!.value = sChtec
        sEd.apply()
    }

    /**
     * Reacts only to basmaLlah_ver, which is stored as a string. Any other key is ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // проигрывание выбранного варианта басмалы
        if (key == "basmaLlah_ver") {
            // A missing key or a null preferences object becomes 0, which plays nothing.
            val itmp = sharedPreferences?.getString("basmaLlah_ver", "0")?.toInt() ?: 0
            if (itmp > 0) {
                try {
                    // The previous player is released first, so choosing again quickly never
                    // leaves two players holding resources.
                    if (mediaPlayer != null) mediaPlayer!!.release()
                    mediaPlayer = MediaPlayer.create(context, soundIDs[itmp - 1])
                    if (mediaPlayer != null) mediaPlayer!!.start()
                    // освобождение ресурсов, если трек проигран
                    if (mediaPlayer != null) {
                        // After playback ends, the player releases itself and clears the field, so
                        // the next selection does not release it a second time.
                        mediaPlayer!!.setOnCompletionListener { mediaPlayer: MediaPlayer ->
                            mediaPlayer.reset()
                            mediaPlayer.release()
                            this@MenuFAudio.mediaPlayer = null
                        }
                    }
                } catch (e: IllegalStateException) {
                    e.fillInStackTrace()
                }
            }
        }
    }

    /**
     * Shared by this screen and any other code that needs the preference file name, the path key
     * or the folder name. pref_adio is mutable, so it must be set before onCreatePreferences runs.
     */
    companion object {
        var pref_adio: String = "audio_nastr"
        val DATA_PATH: String = "DataStorage_Path"
        var VAI_FOLDER: String = "/vaiQuran/"
        /**
         * Starts the copy in its own thread and returns at once. If either path is null, nothing
         * happens.
         */
        fun copyFromDirTo(fromPath: String?, toPath: String?) {

            if (fromPath == null || toPath == null) return
            val from = File(fromPath)
            val to = File(toPath)
            Thread {
                try {
                    // An IOException during the copy is caught inside the thread, so the caller
                    // never learns whether the copy succeeded.
                    DbFileHelper.copyDirectory(from, to)
                } catch (e: IOException) {
                    e.fillInStackTrace()
                }
            }.start()
        }
    }
}
