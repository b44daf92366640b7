/*
 * Shows a dialog of audio effect settings and saves each change straight into a SharedPreferences
 * file chosen by the caller; the code here never applies an effect itself. Three radio-button
 * modes switch which preference keys the equalizer and virtualizer controls read and write. Reverb
 * settings and the reverb panel belong only to the Quran mode. onCreateView loads saved values
 * into checkboxes and sliders, builds one slider per band of a global-output Equalizer and
 * attaches listeners, and onResume then forces the Quran mode. Most sliders keep their value in a
 * field while dragging and store it when the touch ends, but equalizer band sliders store on every
 * progress change.
 */
package ing.galgaev.quran.dialog

import android.content.Context
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

/**
 * The lateinit fields are filled in onCreateView, and onResume, setQuranFXSettings and every
 * listener rely on that having run first.
 */
class DialogSoundFX : AppCompatDialogFragment(), View.OnClickListener {

    /**
     * Preference file named by the argument read in onCreateView; every control reads from and
     * writes to this file.
     */
    private lateinit var sP: SharedPreferences
    /**
     * Only read from: band count, level range, centre frequencies and current levels. It is
     * created in setupEqualizerFxAndUI and released in onDestroyView.
     */
    private lateinit var mEqualizer: Equalizer

    private lateinit var linLayReverQuran: LinearLayout
    private lateinit var linlayEqualizer: LinearLayout
    private lateinit var radioArabic: RadioButton
    private lateinit var cbEqualizerCommon: CheckBox
    private lateinit var cbVirtuCommon: CheckBox
    private lateinit var cbRvrbAll: CheckBox
    private lateinit var cbRvrbEnd: CheckBox
    private lateinit var sbVirtuStrength: SeekBar
    private lateinit var sbFxAUXvolume: SeekBar
    private lateinit var sbRoom: SeekBar

    /**
     * These flags only seed the checkboxes in onCreateView; the listeners write preferences
     * directly and never update them.
     */
    private var isReverbQuranAll = false
    private var isReverbQuranEnd = false
    private var isReverbBindSession = false
    private var isVirtualization = false
    private var isEqualazing = false

    /**
     * Working copies of slider values, already converted from slider progress back to stored
     * units; each is written to preferences when its slider's touch ends.
     */
    private var virtStrength = 0
    private var fxAuxLevel = 0f
    private var hiFiltr = 0
    private var decayTime = 0
    private var density = 0
    private var room = 0
    private var diffusion = 0
    private var levelReflections = 0
    private var delayReflections = 0
    private var levelReverbation = 0
    private var delayReverbation = 0

    /**
     * Keys for the active mode. The equalizer and virtualizer listeners write to whatever these
     * hold at the moment they fire, so a mode switch must update them before touching the
     * controls.
     */
    private var fxVirtOnOff = "Virtualizer_OnOff_Quran"
    private var fxVirtStrength = "Virtualizer_Strength_Quran"
    private var fxEqualizerOnOff = "Equalizer_OnOff_Quran"
    /**
     * Suffix of the per-band keys, so band 0 in this mode uses "0_band_freq_Quran".
     */
    private var nowVerFX = "Quran"


    /**
     * Equalizer sliders in band order, so index i drives band i.
     */
    private val seekArray = ArrayList<SeekBar>()
    /**
     * Lowest band level in millibels. Slider progress is the level minus this value, so progress 0
     * means the minimum level.
     */
    private var minEQLevel = 0.toShort()
    private var bands = 0.toShort()
    private var newValue = 0

    companion object {
        /**
         * Reverb defaults, in the same order as the fx_value_* reads in onCreateView: aux level,
         * high filter, decay time, density, room, diffusion, reflections level and delay, then
         * reverb level and delay.
         */
        val RVB_DEF_VALUES = intArrayOf(1, 16134, 20000, 1000, -3500, 700, 1000, 300, 2000, 100)
        /**
         * Default virtualizer strength, shared by all three modes.
         */
        val VRTL_DEF_VAL = intArrayOf(520)
    }

    /**
     * Runs after onCreateView, so the controls exist. Setting isChecked does not fire the radio's
     * click listener, so the Quran settings are loaded with a direct call, whatever mode was shown
     * before.
     */
    override fun onResume() {
        super.onResume()
        radioArabic.isChecked = true
        setQuranFXSettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setTitle(getString(R.string.menu_audioeff))
        var inf: View = inflater.inflate(R.layout.dialog_sound_effects, container, false)
        // Preference file used when no argument is given or its value is null.
        var otKogoPrishel = "audio_nastr"
        val arg = arguments

        if (arg != null) {
            otKogoPrishel = arg.getString("otKogoPrishel", "audio_nastr") ?: otKogoPrishel
        }

        sP = requireContext().getSharedPreferences(otKogoPrishel, Context.MODE_PRIVATE)

        // The extra settings section stays visible only when this flag is true in the chosen file.
        if (!sP.getBoolean("isFX_MorePref", false)) {
            inf.findViewById<ScrollView>(R.id.morePref).visibility = View.GONE
        }

        linlayEqualizer = inf.findViewById(R.id.llEqualizer)
        linLayReverQuran = inf.findViewById(R.id.llreverQuran)

        isReverbQuranAll = sP.getBoolean("reverb_OnOff_Quran", false)
        isReverbQuranEnd = sP.getBoolean("reverb_inEND_OnOff_Quran", false)
        isReverbBindSession = sP.getBoolean("reverb_Bind_Session", false)
        // Initial checkbox states come from the Quran keys because the dialog always starts in the
        // Quran mode.
        isVirtualization = sP.getBoolean("Virtualizer_OnOff_Quran", false)

        isEqualazing = sP.getBoolean("Equalizer_OnOff_Quran", false)

        val btnUpdate = inf.findViewById<Button>(R.id.btnUpdate)
        radioArabic = inf.findViewById(R.id.radioArabic)
        val radioPerevod = inf.findViewById<RadioButton>(R.id.radioPerevod)
        val radioTrans = inf.findViewById<RadioButton>(R.id.radioTrans)
        // Must run after sP and linlayEqualizer are set and before any radio listener can fire,
        // because those listeners use bands, minEQLevel and seekArray.
        setupEqualizerFxAndUI()

        radioArabic.setOnClickListener {
            setQuranFXSettings()
        }

        // The keys are switched before the checkboxes are set. If setting a checkbox changes its
        // state, its listener writes the value back under the Translate key rather than the
        // previous mode's key, and it also shows or hides the band sliders.
        radioPerevod.setOnClickListener {
            nowVerFX = "Translate"

            fxVirtOnOff = "Virtualizer_OnOff_Translate"
            fxVirtStrength = "Virtualizer_Strength_Translate"
            fxEqualizerOnOff = "Equalizer_OnOff_Translate"

            cbEqualizerCommon.isChecked = sP.getBoolean("Equalizer_OnOff_Translate", false)
            cbVirtuCommon.isChecked = sP.getBoolean("Virtualizer_OnOff_Translate", false)
            sbVirtuStrength.progress = sP.getInt("Virtualizer_Strength_Translate", VRTL_DEF_VAL[0])

            linLayReverQuran.visibility = View.GONE

            // A band with no saved value falls back to the device's current level. Subtracting
            // minEQLevel turns millibels into progress: level 0 with a minimum of -1500 gives
            // 1500. When the progress changes, the band listener stores it under the Translate
            // key.
            var i = 0
            while (i < bands) {
                seekArray[i].progress =
                    sP.getInt("$i" + "_band_freq_" + "Translate", mEqualizer.getBandLevel(i.toShort()).toInt()) - minEQLevel
                i++
            }
        }

        // Same steps as the Translate branch but with Tafsir keys; the reverb panel is hidden and
        // the equalizer panel's visibility is not set directly.
        radioTrans.setOnClickListener {
            nowVerFX = "Tafsir"

            fxVirtOnOff = "Virtualizer_OnOff_Tafsir"
            fxVirtStrength = "Virtualizer_Strength_Tafsir"
            fxEqualizerOnOff = "Equalizer_OnOff_Tafsir"

            cbEqualizerCommon.isChecked = sP.getBoolean("Equalizer_OnOff_Tafsir", false)
            cbVirtuCommon.isChecked = sP.getBoolean("Virtualizer_OnOff_Tafsir", false)
            sbVirtuStrength.progress = sP.getInt("Virtualizer_Strength_Tafsir", VRTL_DEF_VAL[0])

            linLayReverQuran.visibility = View.GONE

            var i = 0
            while (i < bands) {
                seekArray[i].progress =
                    sP.getInt("$i" + "_band_freq_" + "Tafsir", mEqualizer.getBandLevel(i.toShort()).toInt()) - minEQLevel
                i++
            }
        }

        // All-reverb and end-only reverb exclude each other. Checking one stores it as true,
        // stores the other as false and unchecks the other box. The room and aux sliders are
        // enabled only while all-reverb is on. The state is set before the listener is attached,
        // so loading it writes nothing.
        cbRvrbAll = inf.findViewById(R.id.cbReverbationALL)
        cbRvrbAll.isChecked = isReverbQuranAll
        cbRvrbAll.setOnCheckedChangeListener { _, isChecked ->
            sbRoom.isEnabled = isChecked
            sbFxAUXvolume.isEnabled = isChecked

            val edit = sP.edit()
            if (isChecked) {
                edit.putBoolean("reverb_OnOff_Quran", true)
                edit.putBoolean("reverb_inEND_OnOff_Quran", false)
                cbRvrbEnd.isChecked = false
            } else
                edit.putBoolean("reverb_OnOff_Quran", false)

            edit.apply()
        }
        // When this box is checked it unchecks the all-reverb box, which fires that box's
        // listener; that listener disables the room and aux sliders and writes its own false.
        cbRvrbEnd = inf.findViewById(R.id.cbReverbationEND)
        cbRvrbEnd.isChecked = isReverbQuranEnd
        cbRvrbEnd.setOnCheckedChangeListener { _, isChecked ->
            val edit = sP.edit()
            if (isChecked) {
                edit.putBoolean("reverb_inEND_OnOff_Quran", true)
                edit.putBoolean("reverb_OnOff_Quran", false)
                cbRvrbAll.isChecked = false
            } else
                edit.putBoolean("reverb_inEND_OnOff_Quran", false)

            edit.apply()
        }

        // Writes to the key fxEqualizerOnOff holds when the box changes, so the value lands on the
        // active mode.
        cbEqualizerCommon = inf.findViewById(R.id.cbEqualizer)
        cbEqualizerCommon.isChecked = isEqualazing
        cbEqualizerCommon.setOnCheckedChangeListener { _, isChecked ->
            linlayEqualizer.visibility = if (isChecked) View.VISIBLE else View.GONE
            sP.edit().putBoolean(fxEqualizerOnOff, isChecked).apply()
        }

        // Like the equalizer box: it writes under the active mode's key and enables the strength
        // slider only while checked.
        cbVirtuCommon = inf.findViewById(R.id.cbVirtual)
        cbVirtuCommon.isChecked = isVirtualization
        cbVirtuCommon.setOnCheckedChangeListener { _, isChecked ->
            sbVirtuStrength.isEnabled = isChecked
            sP.edit().putBoolean(fxVirtOnOff, isChecked).apply()
        }

        // Stored under one key shared by all modes.
        val cbMpSessionId = inf.findViewById<CheckBox>(R.id.cbMpSessionId)
        cbMpSessionId.isChecked = isReverbBindSession
        cbMpSessionId.setOnCheckedChangeListener { _, isChecked ->
            sP.edit().putBoolean("reverb_Bind_Session", isChecked).apply()
        }

        sbVirtuStrength = inf.findViewById(R.id.sbVirtu)
        sbFxAUXvolume = inf.findViewById(R.id.sbAuxValue)

        val sbHiFiltr = inf.findViewById<SeekBar>(R.id.sbHiFiltr)
        val sbDecayTime = inf.findViewById<SeekBar>(R.id.sbDecayTime)
        val sbDensity = inf.findViewById<SeekBar>(R.id.sbDensity)
        sbRoom = inf.findViewById(R.id.sbRoom)
        val sbDiffusion = inf.findViewById<SeekBar>(R.id.sbDiffusion)
        val sbReflectionsLevel = inf.findViewById<SeekBar>(R.id.sbReflectionsLevel)
        val sbReflectionsDelay = inf.findViewById<SeekBar>(R.id.sbReflectionsDelay)
        val sbReverLevel = inf.findViewById<SeekBar>(R.id.sbReverLevel)
        val sbReverDelay = inf.findViewById<SeekBar>(R.id.sbReverDelay)

        // Enabled states follow the stored flags here; after this the checkbox listeners keep them
        // in step.
        sbRoom.isEnabled = isReverbQuranAll
        sbFxAUXvolume.isEnabled = isReverbQuranAll
        sbVirtuStrength.isEnabled = isVirtualization

        btnUpdate.setOnClickListener(this)

        // fxVirtStrength still holds the Quran key at this point.
        virtStrength = sP.getInt(fxVirtStrength, VRTL_DEF_VAL[0])
        fxAuxLevel = sP.getFloat("fx_value_FX_Level", RVB_DEF_VALUES[0].toFloat())
        hiFiltr = sP.getInt("fx_value_hi_filtr", RVB_DEF_VALUES[1])
        decayTime = sP.getInt("fx_value_decay_time", RVB_DEF_VALUES[2])
        density = sP.getInt("fx_value_density", RVB_DEF_VALUES[3])
        room = sP.getInt("fx_value_room", RVB_DEF_VALUES[4])
        diffusion = sP.getInt("fx_value_diffusion", RVB_DEF_VALUES[5])
        levelReflections = sP.getInt("fx_value_level_reflections", RVB_DEF_VALUES[6])
        delayReflections = sP.getInt("fx_value_delay_reflections", RVB_DEF_VALUES[7])
        levelReverbation = sP.getInt("fx_value_level_reverbation", RVB_DEF_VALUES[8])
        delayReverbation = sP.getInt("fx_value_delay_reverbation", RVB_DEF_VALUES[9])

        sbVirtuStrength.progress = virtStrength
        // Stored values are shifted into slider progress: aux level 1.0 becomes 100, high filter
        // 16134 becomes 16034 and room -3500 becomes 5500. Each listener below applies the reverse
        // shift.
        sbFxAUXvolume.progress = (fxAuxLevel * 100).toInt()
        sbHiFiltr.progress = hiFiltr - 100
        sbDecayTime.progress = decayTime - 100
        sbDensity.progress = density
        sbRoom.progress = room + 9000
        sbDiffusion.progress = diffusion
        sbReflectionsLevel.progress = levelReflections + 9000
        sbReflectionsDelay.progress = delayReflections
        sbReverLevel.progress = levelReverbation + 9000
        sbReverDelay.progress = delayReverbation


        // Listeners are attached after the initial progress is set, so loading does not fire them.
        // A progress change from code, such as a mode switch setting sbVirtuStrength, updates
        // virtStrength but is not saved, because saving happens only when a touch ends.
        sbVirtuStrength.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX_VIRTUALIZER_STRENGTH $progress")
                virtStrength = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // fxVirtStrength is read at save time, so the value goes to the mode that is
                // active when the drag ends.
                sP.edit().putInt(fxVirtStrength, virtStrength).apply()
            }
        })

        sbFxAUXvolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX Aux in " + progress.toFloat() / 100)
                // Progress 75 gives an aux level of 0.75, the reverse of the times-100 used when
                // loading.
                fxAuxLevel = progress.toFloat() / 100
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putFloat("fx_value_FX_Level", fxAuxLevel).apply()
            }
        })

        sbHiFiltr.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX hi_filtr " + (progress + 100))
                // Reverse of the minus-100 used when loading: progress 16034 stores 16134.
                hiFiltr = progress + 100
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_hi_filtr", hiFiltr).apply()
            }
        })

        sbDecayTime.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX decay_time " + (progress + 100))
                decayTime = progress + 100
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_decay_time", decayTime).apply()
            }
        })

        sbDensity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX density $progress")
                density = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_density", density).apply()
            }
        })

        sbRoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX sbReverLevel " + (progress - 9000))
                // Reverse of the plus-9000 used when loading: progress 5500 stores room -3500.
                room = progress - 9000
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_room", room).apply()
            }
        })

        sbDiffusion.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX diffusion $diffusion")
                diffusion = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_diffusion", diffusion).apply()
            }
        })

        sbReflectionsLevel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX level_reflections " + (progress - 9000))
                // Same 9000 offset as room: the default level 1000 sits at progress 10000.
                levelReflections = progress - 9000
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_level_reflections", levelReflections).apply()
            }
        })

        sbReflectionsDelay.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX delay_reflections $progress")
                delayReflections = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_delay_reflections", delayReflections).apply()
            }
        })

        sbReverLevel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX level_reverbation " + (progress - 9000))
                // Same 9000 offset: the default level 2000 sits at progress 11000.
                levelReverbation = progress - 9000
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_level_reverbation", levelReverbation).apply()
            }
        })

        sbReverDelay.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                Log.my(" FX delay_reverbation $progress")
                delayReverbation = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sP.edit().putInt("fx_value_delay_reverbation", delayReverbation).apply()
            }
        })

        return inf
    }

    /**
     * Switches the active mode to Quran. The keys are set first, then the checkboxes, virtualizer
     * strength and band sliders are loaded from Quran keys. It also shows the reverb panel and
     * sets the equalizer panel's visibility from the stored flag directly, which takes effect even
     * when the checkbox state did not change and its listener did not fire.
     */
    private fun setQuranFXSettings() {
        nowVerFX = "Quran"

        fxVirtOnOff = "Virtualizer_OnOff_Quran"
        fxVirtStrength = "Virtualizer_Strength_Quran"
        fxEqualizerOnOff = "Equalizer_OnOff_Quran"

        cbEqualizerCommon.isChecked = sP.getBoolean("Equalizer_OnOff_Quran", false)
        cbVirtuCommon.isChecked = sP.getBoolean("Virtualizer_OnOff_Quran", false)

        sbVirtuStrength.progress = sP.getInt("Virtualizer_Strength_Quran", VRTL_DEF_VAL[0])
        linLayReverQuran.visibility = View.VISIBLE
        linlayEqualizer.visibility = if (sP.getBoolean("Equalizer_OnOff_Quran", false)) View.VISIBLE else View.GONE

        // Needs bands, minEQLevel and seekArray from setupEqualizerFxAndUI. If a band's progress
        // changes, its listener stores it under the Quran key.
        var i = 0
        while (i < bands) {
            seekArray[i].progress =
                sP.getInt("$i" + "_band_freq_" + "Quran", mEqualizer.getBandLevel(i.toShort()).toInt()) - minEQLevel
            i++
        }
    }

    /**
     * The update button is the only view given this listener. Changes are stored as they happen,
     * so a click only closes the dialog.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * A new Equalizer is created in each onCreateView, so it is released here once for each view
     * that was built.
     */
    override fun onDestroyView() {
        mEqualizer.release()
        super.onDestroyView()
    }

    /**
     * Builds the equalizer panel: a label, then for each band a centre-frequency header and a row
     * holding min dB text, slider and max dB text. The band count is also stored under
     * Equalizer_Bands_Count.
     */
    private fun setupEqualizerFxAndUI() {
        // Equalizer on the global output mix (session 0) with default priority (0).
        mEqualizer = Equalizer(0, 0)

        val textView = TextView(activity)
        textView.text = "Equalizer:"
        linlayEqualizer.addView(textView)

        bands = mEqualizer.numberOfBands
        sP.edit().putInt("Equalizer_Bands_Count", bands.toInt()).apply()

        //Get the equalizer range of band levels
        minEQLevel = mEqualizer.bandLevelRange[0]
        // Both bounds are in millibels, so dividing by 100 gives whole-dB labels: -1500 shows as
        // -15 dB.
        val maxEQLevel = mEqualizer.bandLevelRange[1]

        run {
            var i = 0
            while (i < bands) {
                val band = i.toShort()

                //Frequency header for each slider
                val freqTextView = TextView(activity)
                freqTextView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                freqTextView.gravity = Gravity.CENTER_HORIZONTAL
                // getCenterFreq returns milliHertz; integer division by 1000 gives whole hertz.
                freqTextView.text = "${mEqualizer.getCenterFreq(band) / 1000} Hz"
                linlayEqualizer.addView(freqTextView)

                //Layout for the sliders
                val llay = LinearLayout(activity)
                llay.orientation = LinearLayout.HORIZONTAL

                //Minimum dB text
                val minDbTextView = TextView(activity)
                minDbTextView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                minDbTextView.text = "${minEQLevel / 100} dB"
                val maxDbTextView = TextView(activity)
                maxDbTextView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                maxDbTextView.text = "${maxEQLevel / 100} dB"
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                layoutParams.weight = 1f
                // Slider
                val seekBar = SeekBar(activity)
                seekBar.layoutParams = layoutParams
                // The slider spans the whole level range: -1500 to 1500 gives a maximum of 3000.
                seekBar.max = maxEQLevel - minEQLevel
                seekArray.add(seekBar)
                // nowVerFX is still Quran while onCreateView runs, so the sliders start from Quran
                // values.
                val eqSettings = "$i" + "_band_freq_" + nowVerFX
                // Progress is set before the listener is attached, so this initial load writes
                // nothing.
                seekBar.progress = sP.getInt(eqSettings, mEqualizer.getBandLevel(band).toInt()) - minEQLevel
                // Each listener captures its own iteration's band, so it writes its own key.
                // nowVerFX is read when the listener fires, so the key follows the current mode.
                // Adding minEQLevel turns progress back into millibels: 1500 plus -1500 stores 0.
                // The value is stored on every change, including changes made by mode switches.
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        newValue = progress
                        sP.edit().putInt("$band" + "_band_freq_" + nowVerFX, newValue + minEQLevel).apply()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
                llay.addView(minDbTextView)
                llay.addView(seekBar)
                llay.addView(maxDbTextView)
                linlayEqualizer.addView(llay)
                i++
            }
        }
    }
}
