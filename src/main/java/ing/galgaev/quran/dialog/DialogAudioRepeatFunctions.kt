/*
 * Shows a bottom sheet for choosing a sura/aya range to play, with playback speed, repeat counts
 * and pause settings. onCreateView reads the arguments and a SharedPreferences file named by
 * "otKogoPrishel", sets the starting range through initValues according to mode, and wires the
 * widgets. Most widget changes either write to those preferences or send QuranAudioService an
 * intent carrying MP_NEW_STATE 500 through PlayQuranMAIN.start. New range ends come back from a
 * child DialogSelectSuraAyah through an activity-scoped view model, which onCreateDialog creates
 * and observes; the framework calls onCreateDialog before onCreateView. The play button passes the
 * range to the visual player in mode 901, and otherwise to PlayQuranMAIN.startPlayerRange.
 */
package ing.galgaev.quran.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import com.shawnlin.numberpicker.NumberPicker

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.player.PlayQVisual
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.QuranAudioService

class DialogAudioRepeatFunctions : BottomSheetDialogFragment(), MyAdapterClickListner, View.OnClickListener {
    /**
     * Points to the preferences file named by the "otKogoPrishel" argument, or "audio_nastr" by
     * default; it is assigned in onCreateView, so it cannot be read earlier.
     */
    internal lateinit var sPref: SharedPreferences
    private lateinit var slider: Slider
    private lateinit var npVerse: NumberPicker
    private lateinit var model: DialogSelectSuraAyahViewModel
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvStartTitle: TextView
    private lateinit var tvEndTitle: TextView
    private lateinit var tvRepeatAyah: TextView
    private lateinit var tvRepeatVerse: TextView
    /**
     * Page that holds the start aya; it also sets the slider's first position. It stays 0 when no
     * sura/aya arguments are given.
     */
    private  var openPage = 0
    /**
     * The four range ends are written by initValues, pageData and the model observers, and
     * startPlayer reads them. They start at 0.
     */
    private  var suraStart = 0
    private  var ayahStart = 0
    private  var suraEnd = 0
    private  var ayahEnd = 0
    // ui_mode passed in the arguments: 107, 108, 109 or 901
    private var mode = 0
    private lateinit var qp: UtilsQPage
    private lateinit var fabPlay: FloatingActionButton

    /**
     * Reads RepeatAllRange again on every resume, so the picker matches the stored value after
     * initPicker's first read in onCreateView. The value is stored as a string, so it is parsed
     * with toInt.
     */
    override fun onResume() {
        val repVerse: String = sPref.getString("RepeatAllRange", "1") ?: "1"
        Log.my("!!! repVerse $repVerse")
        npVerse.value = repVerse.toInt()
        super.onResume()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Expands the sheet fully once it is shown, so it does not stop at the collapsed peek
        // height.
        dialog.setOnShowListener {
            val behavior = BottomSheetBehavior.from(dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Scoped to the activity, so any fragment of this activity that asks for this model class
        // gets the same instance; range picks reach this sheet through it.
        model = ViewModelProvider(requireActivity(), DialogSelectSuraAyahFactory(requireActivity().application, "")).get(DialogSelectSuraAyahViewModel::class.java)

        // Takes the start value without checking it against the current end.
        model.getStart().observe(this) {
            it?.let {
                suraStart = it.sura
                ayahStart = it.ayah
                setTV(tvStart, suraStart, ayahStart)
            }
        }
        // Accepts an end only if it is not before the start. With start 2:10, the end 2:5 is
        // rejected with a toast, 1:300 is rejected because sura 1 < 2, and 3:1 is accepted.
        model.getEnd().observe(this) {
            it?.let {
                if (it.sura >= suraStart) {
                    if (it.sura == suraStart && ayahStart > it.ayah) {
                        VaiToast.showCentreShort(requireContext(), getString(R.string.incorrect_data))
                    } else {
                        suraEnd = it.sura
                        ayahEnd = it.ayah
                        setTV(tvEnd, suraEnd, ayahEnd)
                    }
                } else {
                    VaiToast.showCentreShort(requireContext(), getString(R.string.incorrect_data))
                }
            }
        }
        return dialog
    }
    /**
     * Sets the start and works out openPage, then fills the end according to mode. For 109 and any
     * unlisted mode, only the start fields change and no text is updated.
     */
    private fun initValues(suraStart: Int, ayahStart: Int) {
        this.suraStart =suraStart
        this.ayahStart =ayahStart
        qp = UtilsQPage(requireContext())
        // The list screen passes 0 for the top of a sura, which stands for its first aya.
        openPage = qp.getPageNumberAsIs(suraStart, ayahStart.coerceAtLeast(1), false)
        when (mode) {
            107 -> standartData()
            108 -> pageData(openPage)
            901 -> standartData()
        }
    }

    /**
     * Makes the range run from the start aya to the last aya of the same sura. kol_ayatov is
     * indexed by sura - 1, so sura 2 reads index 1; sura 0 or below falls back to index 0.
     */
    private fun standartData() {
        setTV(tvStart, suraStart, ayahStart)
        suraEnd = suraStart
        val size = suraEnd - 1
        val mSuraKolAyats = resources.getIntArray(R.array.kol_ayatov)
        ayahEnd = mSuraKolAyats[if (size < 0) 0 else size]
        setTV(tvEnd, suraEnd, ayahEnd)
    }

    /**
     * Replaces both ends with the first and last aya of the given page. This runs for mode 108 and
     * for every user move of the slider.
     */
    private fun pageData(openPage: Int) {
        setBegin(openPage)
        setEnd(openPage)
    }

    private fun setBegin(openPage: Int) {
        val intStart = qp.getStartSuraAyaOnPage(openPage)
        suraStart = intStart[0]
        ayahStart = intStart[1]
        setTV(tvStart, suraStart, ayahStart)
    }

    private fun setEnd(openPage: Int) {
        val intEnd = qp.getLastSuraAyaOnPage(openPage)
        suraEnd = intEnd[0]
        ayahEnd = intEnd[1]
        setTV(tvEnd, suraEnd, ayahEnd)
    }

    /**
     * The order matters here. The text views must be found before initValues calls setTV, and
     * slider and fabPlay must be assigned before initPicker changes their visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setTitle(getString(R.string.menu_item_prefer_choose_text))
        val view = inflater.inflate(R.layout.dialog_audio_repeat, container, false)
        tvStartTitle = view.findViewById(R.id.tvStart)
        tvStart = view.findViewById(R.id.tvStartDiscrib)
        tvEndTitle = view.findViewById(R.id.tvEnd)
        tvEnd = view.findViewById(R.id.tvEndDiscrib)
        tvRepeatAyah = view.findViewById(R.id.tvRepeatAyah)
        tvRepeatVerse = view.findViewById(R.id.tvRepeatVerse)
        tvStartTitle.setOnClickListener(clickStart)
        tvStart.setOnClickListener(clickStart)
        tvEndTitle.setOnClickListener(clickEnd)
        tvEnd.setOnClickListener(clickEnd)
        val seekBar = view.findViewById<SeekBar>(R.id.sbPlayerSpeed)
        Log.my("СОЗДАНИЕ ФРАГМЕНТА  DIALOG MUSHAF")
        val prefName: String = arguments?.getString("otKogoPrishel", "audio_nastr") ?: "audio_nastr"
        sPref = view.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val nomerSuri: Int =arguments?.getInt("nomerSuri", -1) ?: -1
        val nomerAya :Int=arguments?.getInt("nomerAya", -1) ?: -1
        mode = arguments?.getInt("ui_mode", 0) ?: 0
        // The range is set up only when both sura and aya are supplied. Otherwise all ends and
        // openPage stay 0.
        if (nomerSuri!=-1&&nomerAya!=-1){
            initValues(nomerSuri,nomerAya)
        }
        val speedValue: Int = sPref.getInt("sound_speed", 100)
        val tvSeek = view.findViewById<TextView>(R.id.tvSeek)
        tvSeek.text = setSpeedInfa(speedValue)
        // the seek bar starts at speed 50
        seekBar.progress = speedValue - 50
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(progress)
                // Undoes the offset of 50. Progress 30 becomes speed 80, which is stored and sent
                // to the service as fast_speed on every change, including each step of a drag.
                val progress = progress + 50
                tvSeek.text = setSpeedInfa(progress)
                Log.my(progress / 100f)
                sPref.edit().putInt("sound_speed", progress).apply()
                val audioplayer = Intent(activity, QuranAudioService::class.java)
                        .putExtra("MP_NEW_STATE", 500)
                        .putExtra("fast_speed", progress)
                PlayQuranMAIN.start(requireActivity(), audioplayer)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        fabPlay = view.findViewById(R.id.fab)
        // Plays the current range and then closes the sheet.
        fabPlay.setOnClickListener {
            startPlayer(suraStart, ayahStart, suraEnd, ayahEnd)
            dismiss()
        }
        val fabChtec = view.findViewById<FloatingActionButton>(R.id.fab_chtec)
        fabChtec.setOnClickListener {
            // Opens the reciter menu with the same preferences file name and the start sura.
            Start.AudioMenu(requireContext(), prefName, suraStart)
        }
        slider = view.findViewById(R.id.slider)
        slider.setLabelFormatter { value: Float -> getString(R.string.page_short) + " " + value.toInt() }
        slider.value = openPage.toFloat()
        // Reacts only to user moves, so setting slider.value in code just above does not overwrite
        // a range set by initValues.
        slider.addOnChangeListener { slider, value, fromUser -> if (fromUser) pageData(value.toInt()) }
        initPicker(view)
        return view
    }

    /**
     * Shows the speed as its distance from 100. 100 gives the normal text, 80 gives the low text
     * with 20, and 130 gives the high text with 30.
     */
    fun setSpeedInfa(value: Int): String {
        val speed = if ((value - 100) == 0) getString(R.string.player_speed_norma) else if ((value - 100) <= 0) getString(R.string.player_speed_low_value, (value - 100) * -1) else getString(R.string.player_speed_hight_value, value - 100)
        return speed
    }

    private fun setTV(tv: TextView, sura: Int, aya: Int) {
        tv.text = getString(R.string.sura_ayah, sura, aya)
    }

    /**
     * In mode 901, the range goes to MyApp's visual player, and nothing happens if that player is
     * null. Other modes start the range player with code 108, but only when none of the four
     * values is -1.
     */
    private fun startPlayer(sura: Int, aya: Int, suraEnd: Int, ayaEnd: Int) {
        if (mode == 901) {
            val showQuranArab: PlayQVisual? = MyApp.get().visualAya
            showQuranArab?.prepareSystemRecord(sura, aya, suraEnd, ayaEnd)
        } else {
            if (sura != -1 && aya != -1 && suraEnd != -1 && ayaEnd != -1) {
                PlayQuranMAIN.startPlayerRange(requireActivity(), sura, aya, suraEnd, ayaEnd, 108)
            }
        }
    }

    /**
     * Opens the sura/aya picker as a child fragment at the given position and passes whether mode
     * is 901.
     */
    private fun showDialog(suraStart: Int, ayahStart: Int) {
        DialogSelectSuraAyah.newInstanceRolik(suraStart, ayahStart, mode == 901).show(childFragmentManager, "DialogSelectSuraAyah")
    }

    /**
     * Sets version 0 on the shared model before opening the picker at the current start; clickEnd
     * sets 1 and opens the picker at the current end.
     */
    private val clickStart = View.OnClickListener {
        model.setVer(0)
        showDialog(suraStart, ayahStart)
    }
    private val clickEnd = View.OnClickListener {
        model.setVer(1)
        showDialog(suraEnd, ayahEnd)
    }

    /**
     * Loads each picker and switch from the preferences and connects its listener. Only the
     * range-repeat picker writes back to the preferences here; the pause switch, pause time and
     * aya-repeat pickers only send their new value to the service.
     */
    private fun initPicker(view: View) {
        npVerse = view.findViewById(R.id.number_picker_verse)
        val npAyah = view.findViewById<NumberPicker>(R.id.number_picker_ayah)
        val picker_time_pause = view.findViewById<NumberPicker>(R.id.number_picker_time_pause)
        val swPauseTime = view.findViewById<SwitchCompat>(R.id.swPauseEveryText)
        swPauseTime.isChecked = sPref.getBoolean("time_pause_every_text", false)
        swPauseTime.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            VaiToast.showCentreShort(activity, getString(if (isChecked) R.string.range_pause_between_all_texts else R.string.range_pause_between_only_aya))
            val audioplayer = Intent(activity, QuranAudioService::class.java)
                    .putExtra("MP_NEW_STATE", 500)
                    .putExtra("fast_pause_every_text", isChecked)
            PlayQuranMAIN.start(requireActivity(), audioplayer)
        }
        var repVerse: String = sPref.getString("RepeatAllRange", "1") ?: "1"
        npVerse.value = repVerse.toInt()
        val timePause = sPref.getString("time_pause_reciter", "0")
        picker_time_pause.value = timePause?.toInt() ?: 0
        picker_time_pause.setOnValueChangedListener { picker: NumberPicker?, oldVal: Int, newVal: Int ->
            val audioplayer = Intent(requireContext(), QuranAudioService::class.java)
                    .putExtra("MP_NEW_STATE", 500)
                    .putExtra("fast_pause_time_value", newVal)
            PlayQuranMAIN.start(requireActivity(), audioplayer)
        }
        npVerse.setOnValueChangedListener { picker: NumberPicker?, oldVal: Int, newVal: Int -> sPref.edit().putString("RepeatAllRange", "" + newVal).apply() }
        repVerse = sPref.getString("RepeatAyaValue", "1") ?: "1"
        npAyah.value = repVerse.toInt()
        npAyah.setOnValueChangedListener { picker: NumberPicker?, oldVal: Int, newVal: Int ->
            val audioplayer = Intent(activity, QuranAudioService::class.java)
                    .putExtra("MP_NEW_STATE", 500)
                    .putExtra("fast_ayah", newVal)
            PlayQuranMAIN.start(requireActivity(), audioplayer)
        }
        // Mode 109 hides the range selection, the slider, the range-repeat picker and the play
        // button, leaving only the speed, pause and aya-repeat controls.
        if (mode == 109) {
            view.findViewById<View>(R.id.tvRepeatVerse).visibility = View.GONE
            slider.visibility = View.GONE
            npVerse.visibility = View.GONE
            tvStartTitle.visibility = View.GONE
            tvStart.visibility = View.GONE
            tvEndTitle.visibility = View.GONE
            tvEnd.visibility = View.GONE
            fabPlay.visibility = View.GONE
        }
        if (mode == 901) {
            slider.visibility = View.GONE
            // INVISIBLE rather than GONE, so the picker still takes up its space in the layout.
            npVerse.visibility = View.INVISIBLE
            npAyah.visibility = View.GONE
            tvRepeatAyah.visibility = View.GONE
            tvRepeatVerse.visibility = View.GONE
        }
    }

    /**
     * The bt_ok button does the same as the play button: it starts the current range and closes
     * the sheet.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_ok -> {
                startPlayer(suraStart, ayahStart, suraEnd, ayahEnd)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        Log.my("DialogAudioRepeatFunctions: onDismiss")
        super.onDismiss(dialog)
    }

    /**
     * Clears the activity-scoped model only when the sheet is cancelled, for example by back or an
     * outside tap. A dismiss() after playing leaves the model as it is.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        model.clear()
        Log.my("Dialog 1: onCancel")
    }

    /**
     * Any simple item click closes the sheet.
     */
    override fun simpleClick(pos: Int, v: View) {
        dismiss()
    }

    override fun longClick(pos: Int, v: View) {}

    companion object
}
