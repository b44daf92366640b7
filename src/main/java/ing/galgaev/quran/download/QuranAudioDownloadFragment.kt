/*
 * Lets the user pick a reading mode, a reciter and a set of suras, then starts
 * AudioQuranDownloadService with those choices and follows its progress. The radio group sets the
 * mode, which fills the spinner and the parallel array of reciter values that a spinner position
 * indexes into. Progress comes back as broadcasts carrying a numeric status, which update two
 * progress bars, the status texts and a scrolling log. The keyStaticData flag marks the next
 * broadcast as the start of a run, so totals are set and the buttons locked once per run. The
 * fragment also binds to the service without creating it and re-enables the download button when
 * that binding drops.
 */
package ing.galgaev.quran.download

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.dialog.DialogChooseDownloadSura
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.AudioQuranDownloadService

class QuranAudioDownloadFragment : Fragment() {
    private lateinit var spinner: Spinner
    private lateinit var tvKachaem: TextView
    private lateinit var btSelectSurs: Button
    private lateinit var progressFile: ProgressBar
    private lateinit var progressALL: ProgressBar
    private lateinit var tvNow: TextView
    private lateinit var tvAll: TextView
    private lateinit var tvLog: TextView
    private lateinit var br: BroadcastReceiver
    private lateinit var sPref: SharedPreferences
    private lateinit var btQuranLoad: Button
    private lateinit var chteciValues: Array<String>
    /**
     * Replaced, not copied, by selectedSurs. While it is empty, the download click only shows a
     * prompt.
     */
    private var suriNaZakachku: ArrayList<Int> = ArrayList()
    /**
     * 0 for interval reading, 1 for reading without intervals, 3 for translations. It is sent to
     * the service, picks which preferences are saved and picks the unit text in overall progress.
     */
    private var fileType: Int = 0
    private val logBuilder = StringBuilder()


    /**
     * -1 means no reciter is preselected. Values of 1000 or more mean translation mode, with the
     * real index being the value minus 1000, so 1003 selects translations at spinner position 3.
     */
    private var indxFirstChtec = -1
    private var nomerSuri = 0
    private var isBezInterval = false

    private lateinit var rb: RadioGroup
    /**
     * True means the next broadcast is treated as the first of a run. It is reset on each download
     * click and in onResume.
     */
    private var keyStaticData = true
    private lateinit var dlgChooseSura: AppCompatDialogFragment
    private var bound = false
    private lateinit var sConn: ServiceConnection
    private lateinit var cbCheckOnLine: CheckBox

    companion object {
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.quran_download_audio, container, false)
        Log.my("QuranAudioDownloadFragment onCreateView() ")

        // Settings are saved to this file after each download starts.
        sPref = requireActivity().getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

        btQuranLoad = view.findViewById(R.id.bt_quranLoad)
        btQuranLoad.setOnClickListener(DownloadClickListener())
        btQuranLoad.setBackgroundResource(R.drawable.widget_back_5)
        val extras = arguments
        if (extras != null) {
            // Arguments are present when the screen is opened for a given reciter and sura. The
            // mode, index and sura set here are used by startSetRadioGroup.
            isBezInterval = extras.getBoolean("Bez_intervalnoe_chtenie", false)
            indxFirstChtec = extras.getInt("indxChtec", -1)
            // If the argument is missing, sura 1 is used.
            nomerSuri = extras.getInt("nomerSuri", 1)
            btQuranLoad.setBackgroundResource(R.drawable.widget_back_1)
            Log.d("myLogs", "пришли со списка чтецов НОМЕР СУРЫ $nomerSuri")
        }
        spinner = view.findViewById(R.id.spinAllQuran)
        rb = view.findViewById(R.id.rGroup_ModeChoose)
        tvKachaem = view.findViewById(R.id.tvChtoKachat)
        progressFile = view.findViewById(R.id.pbDownload)
        progressALL = view.findViewById(R.id.pbUnzip)
        btSelectSurs = view.findViewById(R.id.btChooseSurs)
        btSelectSurs.setOnClickListener(ChooseSursClickListener())

        tvNow = view.findViewById(R.id.tvNowLoaded)
        tvAll = view.findViewById(R.id.tvAllLoad)
        tvLog = view.findViewById(R.id.download_infa)
        tvLog.movementMethod = ScrollingMovementMethod()
        cbCheckOnLine = view.findViewById(R.id.cbBrokenCheckInternet)


        // Must run after every view is found, because it fills the spinner and may call
        // selectedSurs, which writes tvKachaem and the download button.
        startSetRadioGroup()
        dlgChooseSura = DialogChooseDownloadSura()
        mainConnection()
        return view
    }

    /**
     * The mode is applied before the spinner selection, so setSelection works on the adapter of
     * the chosen mode. The listener is attached only after the first check, so that check does not
     * apply the mode a second time.
     */
    private fun startSetRadioGroup() {
        when {
            indxFirstChtec >= 1000 -> {
                rb.check(R.id.rBt_Translate)
                indxFirstChtec -= 1000
                setModeTranslates()
            }
            isBezInterval -> {
                rb.check(R.id.rBt_Bezinterval)
                setModeBezinterval()
            }
            else -> {
                setModeInterval()
                rb.check(R.id.rBt_Interval)
            }
        }
        rb.setOnCheckedChangeListener(radioGroupListner)
        // A preselected reciter also preselects the single sura from the arguments, which enables
        // the download button. The index is then cleared so it is used only once.
        if (indxFirstChtec != -1) {
            spinner.setSelection(indxFirstChtec)

            indxFirstChtec = -1
            val listIndxSur = ArrayList<Int>()
            listIndxSur.add(nomerSuri)
            selectedSurs(listIndxSur)
        }
    }

    /**
     * Each mode change replaces chteciValues and the spinner adapter together, so a spinner
     * position always indexes the array of the current mode.
     */
    private val radioGroupListner = RadioGroup.OnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
        when (checkedId) {
            R.id.rBt_Interval -> setModeInterval()
            R.id.rBt_Bezinterval -> setModeBezinterval()
            R.id.rBt_Translate -> setModeTranslates()
        }

    }

    private fun setModeInterval() {
        Log.my("rBt_Interval")
        fileType = 0
        // Reciter values and spinner titles are parallel arrays, since the spinner position is
        // later used as an index into chteciValues.
        chteciValues = resources.getStringArray(R.array.chteci_value)
        val chteciTitlesAll = resources.getStringArray(R.array.chteci_title_lv)
        setSpinnerNewList(chteciTitlesAll)
    }

    private fun setModeBezinterval() {
        Log.my("rBt_Bezinterval")
        fileType = 1
        chteciValues = resources.getStringArray(R.array.chteci_value_bezinterval)
        val chteciTitlesAll = resources.getStringArray(R.array.chteci_timings_title_lv)
        setSpinnerNewList(chteciTitlesAll)
    }

    private fun setModeTranslates() {
        Log.my("rBt_Translate")
        fileType = 3
        // In translation mode, both the values and the titles come from Play_Const.Trans rather
        // than from resources.
        chteciValues = Play_Const.Trans.getDir()
        setSpinnerNewList(Play_Const.Trans.getTitles())
    }

    private fun setSpinnerNewList(spAdapter: Array<String>) {
        Log.my("spinner spinner.setAdapter(adapter)")
        // Re-enabled on each list change; the adapter is rebuilt from the given titles every time.
        spinner.isEnabled = true
        val adapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, spAdapter)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    private fun mainConnection() {
        // A recreated view calls this again, so the previous receiver and binding are released first.
        if (this::br.isInitialized) requireContext().unregisterReceiver(br)
        if (this::sConn.isInitialized) requireContext().unbindService(sConn)
        br = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // A missing status or result reads as 0, which matches none of the handled codes
                // below.
                val what = intent.getIntExtra("status", 0)
                val result = intent.getIntExtra("result", 0)
                val message = intent.getStringExtra("message")
                var infaStartLoad = ""
                // On the first broadcast of a run, the buttons are locked and the overall bar's
                // max is set from staticData[0]. If the extra is missing, the max falls back to
                // 100.
                if (keyStaticData) {
                    keyStaticData = false
                    val staticData = intent.getIntArrayExtra("staticData")
                        ?: intArrayOf(100, 100)

                    infaStartLoad = getString(R.string.proces_download)
                    downloadButtomDisable()
                    btSelectSurs.isEnabled = false

                    tvKachaem.text = infaStartLoad
                    progressALL.max = staticData[0]
                    tvAll.text = "Total: " + staticData[0]
                }
                if (what == 333) { //  progress of the current file
                    progressFile.progress = result
                }
                // For result 12 in interval mode the text is "12" followed by the aya string. In
                // translation mode the text stays empty, or holds the in-progress string if this
                // is also the first broadcast.
                if (what == 444) { //  progress for All load
                    progressALL.progress = result
                    if (fileType == 0) infaStartLoad = result.toString() + getString(R.string.aya)
                    else if (fileType == 1) infaStartLoad = result.toString() + getString(R.string.sura)
                    tvNow.text = infaStartLoad
                }
                // End of the whole run: sura choice and download are allowed again, and the
                // service's message is shown.
                if (what == 555) { // message that ALL load END
                    btSelectSurs.isEnabled = true
                    tvKachaem.text = message
                    downloadButtomEnable()
                }
                if (what == 999) {
                    tvNow.text = message
                }
                // The log is rebuilt in full from logBuilder on each entry. The catch covers Error
                // only and reports it with a toast.
                if (what == 1000) {  //Лог в Tv
                    try {
                        logAdd(message)
                        tvLog.text = logBuilder.toString()
                    } catch (e: Error) {
                        VaiToast(activity, getString(R.string.msg_dowload_error), 17, 20, 0)
                    }
                }
            }
        }

        val intFilt = IntentFilter("ing.galgaev.quran.service.declamationDownload_Service")
        // From API 33 registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED accepts
        // broadcasts with this action only from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireActivity().registerReceiver(br, intFilt, Context.RECEIVER_NOT_EXPORTED) else requireActivity().registerReceiver(br, intFilt)

        sConn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                Log.my("Audio_everyAya_Service onServiceConnected")
                bound = true
            }


            override fun onServiceDisconnected(name: ComponentName) {
                Log.my("Audio_everyAya_Service onServiceDisconnected")
                // The button is unlocked here so a dropped service does not leave it disabled.
                bound = false
                downloadButtomEnable()

            }
        }
        val intent = Intent(activity, AudioQuranDownloadService::class.java)
        // With flags 0 the binding does not create the service. onServiceConnected fires only once
        // the service exists, for example after startService below.
        requireContext().bindService(intent, sConn, 0)
    }


    private inner class DownloadClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (suriNaZakachku.isEmpty()) {
                val toast =
                    Toast.makeText(activity, getString(R.string.choose_something), Toast.LENGTH_LONG)
                toast.show()
            } else {
                val spinnerChtecPosition = spinner.selectedItemPosition
                // The spinner position indexes the values array of the current mode.
                val selectedChtec = chteciValues[spinnerChtecPosition]

                // The first broadcast from this new run will set the totals again and lock the
                // buttons.
                keyStaticData = true

                Log.my(
                    "ЗАПУСК СЕРВИСА Тип фала" + (fileType).toString() + " ; "
                            + "позиция " + spinnerChtecPosition.toString() + " ; "
                            + "на зачаку " + suriNaZakachku[0] + "; чтец " + selectedChtec
                )
                // The service gets the reciter value, the mode, the online-check choice and the
                // list of sura numbers.
                requireContext().startService(
                    (Intent(
                        requireContext(),
                        AudioQuranDownloadService::class.java
                    )
                        .putExtra("chtec", selectedChtec)
                        .putExtra("fileType", fileType)
                        .putExtra("onLineCheck", cbCheckOnLine.isChecked)
                        .putIntegerArrayListExtra(
                            "sursNums",
                            suriNaZakachku
                        ))
                        .also { Log.my(it.extras) }
                )
                val editor = sPref.edit()
                // Only modes 0 and 1 save a choice. In translation mode, apply writes nothing.
                if (fileType == 0) {
                    editor.putBoolean("Bez_intervalnoe_chtenie", false)
                        .putString("SelectedChtecInterval", selectedChtec)
                        .putInt("Indx_Chtec_Interval", spinnerChtecPosition)
                        .putBoolean("Dynamic_chtec", false)
                } else if (fileType == 1) {
                    editor.putBoolean("Bez_intervalnoe_chtenie", true)
                        .putString("SelectedChtecBezintrvl", selectedChtec)
                        .putInt("Indx_Chtec_Bezintrvl", spinnerChtecPosition)
                }
                editor.apply()

                downloadButtomDisable()
                // Cleared so the log view shows entries from this run only.
                logBuilder.setLength(0)
            }
        }
    }


    private inner class ChooseSursClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the sura picker dialog; the button is locked while a download runs.
            dlgChooseSura.show(requireActivity().supportFragmentManager, "dlgChooseSura")
        }
    }

    private fun logAdd(s: String?) {
        // Each entry becomes one line such as "* text". A null message gives "* null".
        logBuilder.append("* $s\n")
    }


    /**
     * Releases the binding and the receiver made in mainConnection, using the same context they
     * were registered with.
     */
    override fun onDestroy() {
        super.onDestroy()

        requireContext().unbindService(sConn)
        requireContext().unregisterReceiver(br)
    }

    override fun onResume() {
        super.onResume()

        // After returning to the screen, the next broadcast re-reads the totals and relocks the
        // buttons if a run is still going.
        keyStaticData = true
    }

    /**
     * Builds a comma-separated list, so [2, 18] shows as "2, 18". A list of 114 suras shows the
     * all-suras text instead, and an empty list disables download and shows the prompt.
     */
    fun selectedSurs(otborsur: ArrayList<Int>) {
        this.suriNaZakachku = otborsur
        val countSelect = otborsur.size
        val sb = StringBuilder()
        for (i in 0 until countSelect) {
            sb.append(otborsur[i])
            if (i != countSelect - 1) sb.append(", ")
        }
        var infa = getString(R.string.selected_surs, sb.toString())
        if (countSelect == 114) infa = getString(R.string.selected_all_surs)
        if (countSelect > 0) {
            downloadButtomEnable()
        } else {
            downloadButtomDisable()
            infa = getString(R.string.choose_something)
        }
        tvKachaem.text = infa
    }

    /**
     * widget_back_1 is the enabled look. downloadButtomDisable pairs widget_back_5 with the
     * disabled state.
     */
    private fun downloadButtomEnable() {
        btQuranLoad.isEnabled = true
        btQuranLoad.setBackgroundResource(R.drawable.widget_back_1)
    }

    private fun downloadButtomDisable() {
        btQuranLoad.isEnabled = false
        btQuranLoad.setBackgroundResource(R.drawable.widget_back_5)
    }
}
