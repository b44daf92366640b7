/*
 * Hosts a settings screen for four audio effects (three-band EQ, compressor, reverb, echo) and a
 * playback-tempo bar, and keeps every value in a SharedPreferences store chosen by the launching
 * intent. onCreate loads stored values into fields through sPrefLoad and builds the tabs and the
 * preset spinner. initAllFxUI then copies those fields into switches and seek bars and attaches
 * the listeners. A user change goes from a listener into the store and then to the matching
 * companion pwr* function with the full parameter set. A spinner choice writes a whole preset
 * through setEQ3, setCompressor, setRever and setEcho, while isUserChangesPrefs keeps those
 * programmatic updates from resetting the spinner.
 */
package ing.galgaev.quran.dialog

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TabHost
import androidx.appcompat.app.AppCompatActivity
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

/**
 * The activity is its own seek bar listener, so a single onProgressChanged serves every bar and
 * tells them apart by view id, while the four effect switches share switchListener instead.
 */
class DialogSoundPWRFX : AppCompatActivity(), SeekBar.OnSeekBarChangeListener {

    /**
     * Reverb presets hold values in the order of setRever's parameters and of the reverbMix,
     * reverbWidth, reverbDamp and reverbRoomSize keys, followed by the on/off flag that getOnOff
     * tests against ON.
     */
    private val REVERB_PRST_1 = floatArrayOf(.07f, .78f, .12f, .85f, ON)
    private val REVERB_PRST_2 = floatArrayOf(.04f, .5f, .34f, .88f, ON)
    private val REVERB_PRST_3 = floatArrayOf(.10f, .78f, .15f, .85f, ON)
    private val REVERB_PRST_4 = floatArrayOf(.12f, .70f, .10f, .80f, ON)
    /**
     * EQ presets list the low, mid and high band values, then the on/off flag; the bars show bands
     * in hundredths, so 1.14 sits near position 114.
     */
    private val EQ3_PRST_1 = floatArrayOf(0.82f, 1.14f, 1.1f, ON)
    private val EQ3_PRST_2 = floatArrayOf(0.6f, 1.0f, 1.3f, ON)
    private val EQ3_PRST_3 = floatArrayOf(0.6f, 1.2f, 1.1f, ON)
    /**
     * Each preset group lists its effects in the fixed order EQ3, compressor, reverb, echo, which
     * is the second index spinnerListenerON uses. This group reuses the companion default arrays,
     * whose reverb, compressor and echo values are also the fallbacks for missing keys.
     */
    private var PRSTS_DEF = arrayOf(
        DEF_EQ3,
        DEF_COMPRES,
        DEF_REVERB,
        DEF_ECHO
    )
    /**
     * Every echo preset, like DEF_ECHO, ends in OFF, so applying any preset leaves echo switched
     * off, while the EQ, compressor and reverb entries all end in ON.
     */
    private var PRSTS_1 = arrayOf(
        EQ3_PRST_1,
        COMPRES_PRST_1,
        REVERB_PRST_1,
        ECHO_PRST_1
    )
    private var PRSTS_2 = arrayOf(
        EQ3_PRST_2,
        COMPRES_PRST_2,
        REVERB_PRST_2,
        ECHO_PRST_2
    )
    private var PRSTS_3 = arrayOf(
        EQ3_PRST_3,
        COMPRES_PRST_3,
        REVERB_PRST_3,
        ECHO_PRST_3
    )

    // все пресеты: [пресет][эффект: EQ3, компрессор, реверб, эхо][параметр]
    var PRSTS_ALL = arrayOf(PRSTS_DEF, PRSTS_1, PRSTS_2, PRSTS_3)
        /**
         * Other classes can read the presets but cannot reassign the array. The spinner maps a
         * position p of 2 or more to PRSTS_ALL[p - 2].
         */
        private set

    /**
     * The store is assigned in onCreate before sPrefLoad or any listener runs, and every read and
     * write in the activity goes through it.
     */
    private lateinit var sPref: SharedPreferences
    private lateinit var spinner: Spinner
    private var isFirstStart = false
    /**
     * The flag is true while changes come from the user. spinnerListenerON clears it while
     * applying a preset, so the switch and seek bar callbacks fired by the programmatic updates do
     * not move the spinner back to its custom entry.
     */
    private var isUserChangesPrefs = true
    /**
     * These mirror the stored values and are filled by sPrefLoad and the set* methods. The
     * iniChildsTab_* methods read them to position controls, and the on/off fields give the
     * current state when a single parameter changes.
     */
    private var slowdownTempo: Float = 1.0f
    private var isReverOn: Boolean = false
    private var isCompOn: Boolean = false
    private var isEQ3On: Boolean = false
    private var isEchoOn: Boolean = false
    private var reverbMix: Float = 0.0f
    private var reverbWidth: Float = 0.0f
    private var reverbDamp: Float = 0.0f
    private var reverbRoomSize: Float = 0.0f
    private var echoDry: Float = 0.0f
    private var echoWet: Float = 0.0f
    private var echoBmp: Float = 0.0f
    private var echoBeats: Float = 0.0f
    private var echoDecay: Float = 0.0f
    private var compInputGainDb: Float = 0.0f
    private var compOutputGainDb: Float = 0.0f
    private var compWet: Float = 0.0f
    private var compAttackSec: Float = 0.0f
    private var compReleaseSec: Float = 0.0f
    private var compRatio: Float = 0.0f
    private var compThreshold: Float = 0.0f
    private var compHpCutOffHz: Float = 0.0f
    private var eqLow: Float = 0.0f
    private var eqMid: Float = 0.0f
    private var eqHigh: Float = 0.0f
    /**
     * The EQ bars are kept as fields, unlike the other bars, because setEQenable enables and
     * disables them together with the EQ switch.
     */
    private lateinit var sbEQ_1: SeekBar
    private lateinit var sbEQ_2: SeekBar
    private lateinit var sbEQ_3: SeekBar

    /**
     * Shared by all four effect switches, the listener stores the new flag, reapplies the effect
     * with the parameters currently stored (using the same fallbacks as sPrefLoad), and updates
     * the field mirror. The flag sits in the editor until the apply at the end, which does not
     * affect the effect call because that call reads only parameters from the store and receives
     * the flag as an argument.
     */
    private var switchListener =
        CompoundButton.OnCheckedChangeListener { switchView, isChecked ->
            setSpinnerUserPref()
            Log.my("switchListener")
            val editor = sPref.edit()
            when (switchView.id) {
                R.id.switchRever -> {
                    editor.putBoolean("ReverON", isChecked)
                    pwrPlayerReverb(
                        sPref.getFloat("reverbMix", DEF_REVERB[0]),
                        sPref.getFloat("reverbWidth", DEF_REVERB[1]),
                        sPref.getFloat("reverbDamp", DEF_REVERB[2]),
                        sPref.getFloat("reverbRoomSize", DEF_REVERB[3]),
                        isChecked
                    )
                    isReverOn = isChecked
                }
                R.id.switchEQ -> {
                    editor.putBoolean("EQ3_ON", isChecked)
                    pwrPlayerEQ(
                        sPref.getFloat("eqLow", 1.0f),
                        sPref.getFloat("eqMid", 1.0f),
                        sPref.getFloat("eqHigh", 1.0f),
                        isChecked
                    )
                    isEQ3On = isChecked
                    // The EQ bars are greyed out while the EQ is off; the other tabs have no such
                    // coupling between switch and bars.
                    setEQenable(isChecked)
                }
                R.id.switchEcho -> {
                    editor.putBoolean("EchoON", isChecked)
                    pwrPlayerEcho(
                        sPref.getFloat("echoDry", DEF_ECHO[0]),
                        sPref.getFloat("echoWet", DEF_ECHO[1]),
                        sPref.getFloat("echoBmp", DEF_ECHO[2]),
                        sPref.getFloat("echoBeats", DEF_ECHO[3]),
                        sPref.getFloat("echoDecay", DEF_ECHO[4]),
                        isChecked
                    )
                    isEchoOn = isChecked
                }
                R.id.switchComp -> {
                    editor.putBoolean("CompON", isChecked)
                    pwrCompressor(
                        sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                        sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                        sPref.getFloat("compWet", DEF_COMPRES[2]),
                        sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                        sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                        sPref.getFloat("compRatio", DEF_COMPRES[5]),
                        sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                        sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                        isChecked
                    )
                    isCompOn = isChecked
                }
            }
            // One apply commits the flag written in whichever branch matched; an unknown id leaves
            // the editor empty.
            editor.apply()
        }

    /**
     * The check is an exact comparison with the ON sentinel, so any other value, OFF included,
     * reads as off.
     */
    fun getOnOff(value: Float): Boolean {
        return value == ON
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sound_effects_pwr)
        isFirstStart = true

        // The store name comes from the launching intent's extra, with audio_nastr as the
        // fallback, so callers passing different names keep independent effect settings.
        sPref = getSharedPreferences(
            intent.getStringExtra("otKogoPrishel") ?: "audio_nastr",
            Context.MODE_PRIVATE
        )
        // Fields must be loaded before initAllFxUI below, because the tab methods only copy fields
        // into controls.
        sPrefLoad()
        val tabHost = findViewById<View>(android.R.id.tabhost) as TabHost
        // TabHost.setup must run before addTab when the host is found through findViewById instead
        // of a TabActivity.
        tabHost.setup()
        var tabSpec: TabHost.TabSpec

        tabSpec = tabHost.newTabSpec("tag1")
        tabSpec.setIndicator("Main")
        tabSpec.setContent(R.id.tab1)
        tabHost.addTab(tabSpec)

        val sPref_qari = getSharedPreferences("ing.example.quran_preferences", Context.MODE_PRIVATE)
        val isFull_FX = sPref_qari.getBoolean("isFX_MorePref", false)
        // The Comp, Rever and Echo tabs are added only when isFX_MorePref in that separate store
        // is false or absent; otherwise only the Main tab is shown.
        if (!isFull_FX) {
            tabSpec = tabHost.newTabSpec("tag2")
            tabSpec.setIndicator("Comp")
            tabSpec.setContent(R.id.tab2)
            tabHost.addTab(tabSpec)


            tabSpec = tabHost.newTabSpec("tag3")
            tabSpec.setIndicator("Rever")
            tabSpec.setContent(R.id.tab3)
            tabHost.addTab(tabSpec)

            tabSpec = tabHost.newTabSpec("tag4")
            tabSpec.setIndicator("Echo")
            tabSpec.setContent(R.id.tab4)
            tabHost.addTab(tabSpec)
        }

        tabHost.setCurrentTabByTag("tag1")
        spinner = findViewById(R.id.spinPwrPresets)
        val adapter = ArrayAdapter.createFromResource(
            this, R.array.pwr_fx_presets, android.R.layout.simple_spinner_item
        )
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        spinner.adapter = adapter
        // The last chosen entry is restored, defaulting to 1 (all effects off), before the
        // listener is attached on the next line.
        spinner.setSelection(sPref.getInt("spinnerPos", 1), true)
        spinnerListenerON()
        // Controls are initialised after the spinner exists, because their listeners call
        // setSpinnerUserPref, which uses it.
        initAllFxUI()
        Log.my("onCreateView")
    }

    /**
     * Spinner positions map as follows: 0 is the custom entry and does nothing, 1 switches every
     * effect off, and 2 or more applies PRSTS_ALL[position - 2], so 2 restores the default group
     * and 5 applies PRSTS_3.
     */
    private fun spinnerListenerON() {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                Log.my("spinner setOnItemSelectedListener $position")
                // The flag is cleared before the set* calls because they re-run the iniChildsTab_*
                // methods, whose setChecked and setProgress calls fire the shared listeners. With
                // the flag false those listeners still write to the store but do not touch the
                // spinner.
                isUserChangesPrefs = false
                if (position != 0) {
                    when (position) {

                        1 -> {
                            offAllFX()
                        }
                        else -> {
                            // первые два пункта спиннера не являются пресетами
                            var pos = position - 2
                            setEQ3(
                                PRSTS_ALL[pos][0][0],
                                PRSTS_ALL[pos][0][1],
                                PRSTS_ALL[pos][0][2],
                                getOnOff(PRSTS_ALL[pos][0][3])
                            )
                            setCompressor(
                                PRSTS_ALL[pos][1][0],
                                PRSTS_ALL[pos][1][1],
                                PRSTS_ALL[pos][1][2],
                                PRSTS_ALL[pos][1][3],
                                PRSTS_ALL[pos][1][4],
                                PRSTS_ALL[pos][1][5],
                                PRSTS_ALL[pos][1][6],
                                PRSTS_ALL[pos][1][7],
                                getOnOff(PRSTS_ALL[pos][1][8])
                            )
                            setRever(
                                PRSTS_ALL[pos][2][0],
                                PRSTS_ALL[pos][2][1],
                                PRSTS_ALL[pos][2][2],
                                PRSTS_ALL[pos][2][3],
                                getOnOff(PRSTS_ALL[pos][2][4])
                            )
                            setEcho(
                                PRSTS_ALL[pos][3][0],
                                PRSTS_ALL[pos][3][1],
                                PRSTS_ALL[pos][3][2],
                                PRSTS_ALL[pos][3][3],
                                PRSTS_ALL[pos][3][4],
                                getOnOff(PRSTS_ALL[pos][3][5])
                            )
                        }
                    }
                    // This write comes after the set* calls because their listener callbacks store
                    // spinnerPos 0 through setSpinnerUserPref, and this later write wins; picking
                    // position 3, for example, ends with spinnerPos 3.
                    sPref.edit().putInt("spinnerPos", position).apply()
                    isUserChangesPrefs = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * The spinner moves to entry 0 only for user edits, but spinnerPos 0 is stored in both cases.
     * Selecting entry 0 then reaches onItemSelected, which ignores position 0.
     */
    private fun setSpinnerUserPref() {
        if (isUserChangesPrefs) spinner.setSelection(0)
        sPref.edit().putInt("spinnerPos", 0).apply()
    }

    /**
     * Each tab method reads only fields and attaches listeners, so the tabs do not depend on one
     * another's order.
     */
    private fun initAllFxUI() {
        iniChildsTab_One()
        iniChildsTab_Two()
        iniChildsTab_Three()
        iniChildsTab_Four()
    }

    /**
     * Stores all four flags as false and pushes the full stored state to the player through
     * getPWR_Pref. It then reloads every field and refreshes all controls, so the switches show
     * off while the parameter values stay as stored.
     */
    private fun offAllFX() {
        sPref.edit()
            .putBoolean("ReverON", false)
            .putBoolean("EQ3_ON", false)
            .putBoolean("EchoON", false)
            .putBoolean("CompON", false)
            .apply()
        getPWR_Pref(sPref)

        isReverOn = false
        isEchoOn = false
        isCompOn = false
        isEQ3On = false
        sPrefLoad()
        initAllFxUI()
    }

    private fun iniChildsTab_One() {
        val seekTempo = findViewById<SeekBar>(R.id.slowdownTempo)
        // The store is read again here, with the current field as fallback, so the latest tempo is
        // shown even when this runs from setEQ3.
        slowdownTempo = sPref.getFloat("slowdownTempo", slowdownTempo)
        // A tempo range of 0.5 to 1.5 maps to positions 0 to 100; a stored 1.0 gives (1.0 - 0.5) *
        // 100 = 50.
        val tPr = ((slowdownTempo - 0.5f) * 100).toInt()
        Log.my("$slowdownTempo zz $tPr")
        seekTempo.progress = tPr
        // The listener is attached after the progress is set, but on later calls the earlier
        // registration is still active, so setting progress can already reach onProgressChanged.
        seekTempo.setOnSeekBarChangeListener(this)

        val switchEQ = findViewById<Switch>(R.id.switchEQ)
        // Setting isChecked here fires switchListener on later calls only when the state actually
        // changes.
        switchEQ.isChecked = isEQ3On
        switchEQ.setOnCheckedChangeListener(switchListener)

        sbEQ_1 = findViewById(R.id.sbEQlow)
        // EQ bands are shown in hundredths, so an eqLow of 0.82 puts the bar near position 82.
        sbEQ_1.progress = (eqLow * 100).toInt()
        sbEQ_1.setOnSeekBarChangeListener(this)
        sbEQ_2 = findViewById(R.id.sbEQmid)
        sbEQ_2.progress = (eqMid * 100).toInt()
        sbEQ_2.setOnSeekBarChangeListener(this)
        sbEQ_3 = findViewById(R.id.sbEQhigh)
        sbEQ_3.progress = (eqHigh * 100).toInt()
        sbEQ_3.setOnSeekBarChangeListener(this)

        setEQenable(isEQ3On)
    }

    /**
     * Requires iniChildsTab_One to have assigned the three bar fields first; switchListener calls
     * it only after the UI is initialised.
     */
    fun setEQenable(isEnabled: Boolean) {
        sbEQ_1.isEnabled = isEnabled
        sbEQ_2.isEnabled = isEnabled
        sbEQ_3.isEnabled = isEnabled
    }

    private fun iniChildsTab_Two() {
        val switchComp = findViewById<Switch>(R.id.switchComp)
        switchComp.isChecked = isCompOn
        switchComp.setOnCheckedChangeListener(switchListener)

        val sbCompInputGainDb = findViewById<SeekBar>(R.id.sbCompInputGainDb)
        // Gain bars are offset by 24, so 0 dB sits at position 24 and -24 dB at position 0;
        // onProgressChanged subtracts the same 24.
        sbCompInputGainDb.progress = (compInputGainDb + 24).toInt()
        sbCompInputGainDb.setOnSeekBarChangeListener(this)
        val sbCompOutputGainDb = findViewById<SeekBar>(R.id.sbCompOutputGainDb)
        sbCompOutputGainDb.progress = (compOutputGainDb + 24).toInt()
        sbCompOutputGainDb.setOnSeekBarChangeListener(this)
        val sbCompWet = findViewById<SeekBar>(R.id.sbCompWet)
        sbCompWet.progress = (compWet * 100).toInt()
        sbCompWet.setOnSeekBarChangeListener(this)
        val sbCompAttackSec = findViewById<SeekBar>(R.id.sbCompAttackSec)
        // Attack seconds map to the position (seconds / 0.0001) - 1, the inverse of
        // onProgressChanged's 0.0001 * (position + 1).
        sbCompAttackSec.progress = (compAttackSec / 0.0001f).toInt() - 1
        sbCompAttackSec.setOnSeekBarChangeListener(this)
        val sbCompReleaseSec = findViewById<SeekBar>(R.id.sbCompReleaseSec)
        // Release seconds map to the position hundredths minus one, the inverse of 0.01 *
        // (position + 1).
        sbCompReleaseSec.progress = (compReleaseSec * 100).toInt() - 1
        sbCompReleaseSec.setOnSeekBarChangeListener(this)
        val sbCompRatio = findViewById<SeekBar>(R.id.sbCompRatio)
        sbCompRatio.progress = (compRatio).toInt()
        sbCompRatio.setOnSeekBarChangeListener(this)
        val sbCompThresholdDb = findViewById<SeekBar>(R.id.sbCompThresholdDb)
        // Thresholds are zero or negative dB and are shown negated, so -10 dB sits at position 10.
        sbCompThresholdDb.progress = (compThreshold * -1.0f).toInt()
        sbCompThresholdDb.setOnSeekBarChangeListener(this)
        val sbCompHpCutOffHz = findViewById<SeekBar>(R.id.sbCompHpCutOffHz)
        sbCompHpCutOffHz.progress = (compHpCutOffHz).toInt()
        sbCompHpCutOffHz.setOnSeekBarChangeListener(this)
    }

    private fun iniChildsTab_Three() {
        val switchRever = findViewById<Switch>(R.id.switchRever)
        switchRever.isChecked = isReverOn
        switchRever.setOnCheckedChangeListener(switchListener)

        val sbReverbMix = findViewById<SeekBar>(R.id.reverbMix)
        // Reverb values are shown in hundredths, so a mix of 0.07 puts the bar near position 7.
        sbReverbMix.progress = (reverbMix * 100).toInt()
        sbReverbMix.setOnSeekBarChangeListener(this)
        val sbReverbWidth = findViewById<SeekBar>(R.id.reverbWidth)
        sbReverbWidth.progress = (reverbWidth * 100).toInt()
        sbReverbWidth.setOnSeekBarChangeListener(this)
        val sbReverbDamp = findViewById<SeekBar>(R.id.reverbDamp)
        sbReverbDamp.progress = (reverbDamp * 100).toInt()
        sbReverbDamp.setOnSeekBarChangeListener(this)
        val sbReverbRoomSize = findViewById<SeekBar>(R.id.reverbRoomSize)
        sbReverbRoomSize.progress = (reverbRoomSize * 100).toInt()
        sbReverbRoomSize.setOnSeekBarChangeListener(this)
    }

    private fun iniChildsTab_Four() {
        val switchEcho = findViewById<Switch>(R.id.switchEcho)
        switchEcho.isChecked = isEchoOn
        switchEcho.setOnCheckedChangeListener(switchListener)

        val sbEchoDry = findViewById<SeekBar>(R.id.sbEchoDry)
        sbEchoDry.progress = (echoDry * 100).toInt()
        sbEchoDry.setOnSeekBarChangeListener(this)
        val sbEchoWet = findViewById<SeekBar>(R.id.sbEchoWet)
        sbEchoWet.progress = (echoWet * 100).toInt()
        sbEchoWet.setOnSeekBarChangeListener(this)
        val sbEchoBpm = findViewById<SeekBar>(R.id.sbEchoBpm)
        // BPM is offset by 60: the default of 120 sits at position 60, and onProgressChanged adds
        // the 60 back.
        sbEchoBpm.progress = (echoBmp - 60).toInt()
        sbEchoBpm.setOnSeekBarChangeListener(this)
        val sbEchoBeats = findViewById<SeekBar>(R.id.sbEchoBeats)
        // Beats are shown in hundredths, so the default of 1.6 sits near position 160.
        sbEchoBeats.progress = (echoBeats * 100).toInt()
        sbEchoBeats.setOnSeekBarChangeListener(this)
        val sbEchoDecay = findViewById<SeekBar>(R.id.sbEchoDecay)
        sbEchoDecay.progress = (echoDecay * 100).toInt()
        sbEchoDecay.setOnSeekBarChangeListener(this)
    }

    /**
     * Copies every stored value into the field mirror. Missing keys fall back to the companion
     * default arrays for reverb, echo and compressor, to 1.0 for each EQ band, and to false for
     * each on/off flag, so a fresh store shows all effects off.
     */
    fun sPrefLoad() {
        slowdownTempo = sPref.getFloat("slowdownTempo", 1.0f)
        isReverOn = sPref.getBoolean("ReverON", false)
        reverbMix = sPref.getFloat("reverbMix", DEF_REVERB[0])
        reverbWidth = sPref.getFloat("reverbWidth", DEF_REVERB[1])
        reverbDamp = sPref.getFloat("reverbDamp", DEF_REVERB[2])
        reverbRoomSize = sPref.getFloat("reverbRoomSize", DEF_REVERB[3])
        isEchoOn = sPref.getBoolean("EchoON", false)
        echoDry = sPref.getFloat("echoDry", DEF_ECHO[0])
        echoWet = sPref.getFloat("echoWet", DEF_ECHO[1])
        echoBmp = sPref.getFloat("echoBmp", DEF_ECHO[2])
        echoBeats = sPref.getFloat("echoBeats", DEF_ECHO[3])
        echoDecay = sPref.getFloat("echoDecay", DEF_ECHO[4])
        isEQ3On = sPref.getBoolean("EQ3_ON", false)
        eqLow = sPref.getFloat("eqLow", 1.0f)
        eqMid = sPref.getFloat("eqMid", 1.0f)
        eqHigh = sPref.getFloat("eqHigh", 1.0f)
        isCompOn = sPref.getBoolean("CompON", false)
        compInputGainDb = sPref.getFloat("compInputGainDb", DEF_COMPRES[0])
        compOutputGainDb = sPref.getFloat("compOutputGainDb", DEF_COMPRES[1])
        compWet = sPref.getFloat("compWet", DEF_COMPRES[2])
        compAttackSec = sPref.getFloat("compAttackSec", DEF_COMPRES[3])
        compReleaseSec = sPref.getFloat("compReleaseSec", DEF_COMPRES[4])
        compRatio = sPref.getFloat("compRatio", DEF_COMPRES[5])
        compThreshold = sPref.getFloat("compThreshold", DEF_COMPRES[6])
        compHpCutOffHz = sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7])
    }

    /**
     * Converts the bar position to the stored unit and writes that value. It then reapplies the
     * whole effect by reading the other parameters back from the store, which apply has already
     * updated in memory, and passes the effect's on/off field. Only the tempo bar skips
     * setSpinnerUserPref, since no preset sets tempo.
     */
    override fun onProgressChanged(seekBar: SeekBar, paramInt: Int, paramBoolean: Boolean) {
        if (seekBar.id != R.id.slowdownTempo) setSpinnerUserPref()
        Log.my("onProgressChanged")
        val editor = sPref.edit()

        when (seekBar.id) {
            R.id.slowdownTempo -> {
                // Tempo is only stored here; no effect call follows.
                pwrPlayerSetTempo(editor, paramInt)
            }
            R.id.reverbMix -> {
                // Position 45 stores 0.45; the same hundredths scale holds for every reverb,
                // echo-level and EQ bar below.
                val value = paramInt * 0.01f
                editor.putFloat("reverbMix", value).apply()
                pwrPlayerReverb(
                    value,
                    sPref.getFloat("reverbWidth", DEF_REVERB[1]),
                    sPref.getFloat("reverbDamp", DEF_REVERB[2]),
                    sPref.getFloat("reverbRoomSize", DEF_REVERB[3]),
                    isReverOn
                )
            }
            R.id.reverbWidth -> {
                val value = paramInt * 0.01f
                editor.putFloat("reverbWidth", value).apply()
                pwrPlayerReverb(
                    sPref.getFloat("reverbMix", DEF_REVERB[0]),
                    value,
                    sPref.getFloat("reverbDamp", DEF_REVERB[2]),
                    sPref.getFloat("reverbRoomSize", DEF_REVERB[3]),
                    isReverOn
                )
            }
            R.id.reverbDamp -> {
                val value = paramInt * 0.01f
                editor.putFloat("reverbDamp", value).apply()
                pwrPlayerReverb(
                    sPref.getFloat("reverbMix", DEF_REVERB[0]),
                    sPref.getFloat("reverbWidth", DEF_REVERB[1]),
                    value,
                    sPref.getFloat("reverbRoomSize", DEF_REVERB[3]),
                    isReverOn
                )
            }
            R.id.reverbRoomSize -> {
                val value = paramInt * 0.01f
                editor.putFloat("reverbRoomSize", value).apply()
                pwrPlayerReverb(
                    sPref.getFloat("reverbMix", DEF_REVERB[0]),
                    sPref.getFloat("reverbWidth", DEF_REVERB[1]),
                    sPref.getFloat("reverbDamp", DEF_REVERB[2]),
                    value,
                    isReverOn
                )
            }
            R.id.sbEchoDry -> {
                val value = paramInt * 0.01f
                editor.putFloat("echoDry", value).apply()
                pwrPlayerEcho(
                    value,
                    sPref.getFloat("echoWet", DEF_ECHO[1]),
                    sPref.getFloat("echoBmp", DEF_ECHO[2]),
                    sPref.getFloat("echoBeats", DEF_ECHO[3]),
                    sPref.getFloat("echoDecay", DEF_ECHO[4]),
                    isEchoOn
                )
            }
            R.id.sbEchoWet -> {
                val value = paramInt * 0.01f
                editor.putFloat("echoWet", value).apply()
                pwrPlayerEcho(
                    sPref.getFloat("echoDry", DEF_ECHO[0]),
                    value,
                    sPref.getFloat("echoBmp", DEF_ECHO[2]),
                    sPref.getFloat("echoBeats", DEF_ECHO[3]),
                    sPref.getFloat("echoDecay", DEF_ECHO[4]),
                    isEchoOn
                )
            }
            R.id.sbEchoBpm -> {
                // Position 60 stores 120 BPM, the inverse of the offset used in iniChildsTab_Four.
                val value = paramInt + 60f
                editor.putFloat("echoBmp", value).apply()
                pwrPlayerEcho(
                    sPref.getFloat("echoDry", DEF_ECHO[0]),
                    sPref.getFloat("echoWet", DEF_ECHO[1]),
                    value,
                    sPref.getFloat("echoBeats", DEF_ECHO[3]),
                    sPref.getFloat("echoDecay", DEF_ECHO[4]),
                    isEchoOn
                )
            }
            R.id.sbEchoBeats -> {
                // For example, position 10 gives 0.10, which is raised to 0.125, while positions
                // from 13 up pass through unchanged.
                var value = paramInt * 0.01f
                // минимальное значение beats = 0.125
                if (value < 0.125f) value = 0.125f
                editor.putFloat("echoBeats", value).apply()
                pwrPlayerEcho(
                    sPref.getFloat("echoDry", DEF_ECHO[0]),
                    sPref.getFloat("echoWet", DEF_ECHO[1]),
                    sPref.getFloat("echoBmp", DEF_ECHO[2]),
                    value,
                    sPref.getFloat("echoDecay", DEF_ECHO[4]),
                    isEchoOn
                )
            }
            R.id.sbEchoDecay -> {
                val value = paramInt * 0.01f
                editor.putFloat("echoDecay", value).apply()
                pwrPlayerEcho(
                    sPref.getFloat("echoDry", DEF_ECHO[0]),
                    sPref.getFloat("echoWet", DEF_ECHO[1]),
                    sPref.getFloat("echoBmp", DEF_ECHO[2]),
                    sPref.getFloat("echoBeats", DEF_ECHO[3]),
                    value,
                    isEchoOn
                )
            }
            R.id.sbEQlow -> {
                val value = paramInt * 0.01f
                editor.putFloat("eqLow", value).apply()
                pwrPlayerEQ(
                    value,
                    sPref.getFloat("eqMid", 1.0f),
                    sPref.getFloat("eqHigh", 1.0f),
                    isEQ3On
                )
            }
            R.id.sbEQmid -> {
                val value = paramInt * 0.01f
                editor.putFloat("eqMid", value).apply()
                pwrPlayerEQ(
                    sPref.getFloat("eqLow", 1.0f),
                    value,
                    sPref.getFloat("eqHigh", 1.0f),
                    isEQ3On
                )

            }
            R.id.sbEQhigh -> {
                val value = paramInt * 0.01f
                editor.putFloat("eqHigh", value).apply()
                pwrPlayerEQ(
                    sPref.getFloat("eqLow", 1.0f),
                    sPref.getFloat("eqMid", 1.0f),
                    value,
                    isEQ3On
                )
            }
            R.id.sbCompInputGainDb -> {
                // This reverses the +24 offset from iniChildsTab_Two, so position 30 stores 6 dB.
                val value = paramInt.toFloat() - 24
                editor.putFloat("compInputGainDb", value).apply()
                pwrCompressor(
                    value,
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompOutputGainDb -> {
                val value = paramInt.toFloat() - 24
                editor.putFloat("compOutputGainDb", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    value,
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompWet -> {
                val value = paramInt * 0.01f
                editor.putFloat("compWet", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    value,
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompAttackSec -> {
                // The +1 keeps the attack above zero, so position 0 stores 0.0001 s.
                val value = 0.0001f * (paramInt + 1)
                editor.putFloat("compAttackSec", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    value,
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompReleaseSec -> {
                // Position 0 likewise stores 0.01 s of release.
                val value = 0.01f * (paramInt + 1)
                editor.putFloat("compReleaseSec", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    value,
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompRatio -> {
                // Positions 0 and 1 give 1.5, positions 2 to 5 give position + 1 (3 to 6), and 6
                // and above give 10; position 4, for example, stores 5.
                var value = 1f * (paramInt + 1)
                if (paramInt < 2) value = 1.5f
                else if (paramInt > 5) value = 10f
                editor.putFloat("compRatio", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    value,
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompThresholdDb -> {
                // The negation turns position 7 into -7 dB.
                val value = paramInt * -1f
                editor.putFloat("compThreshold", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    value,
                    sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                    isCompOn
                )
            }
            R.id.sbCompHpCutOffHz -> {
                // Position 0 stores 1 Hz, so the cutoff set from the bar is at least 1.
                val value = paramInt + 1f
                editor.putFloat("compHpCutOffHz", value).apply()
                pwrCompressor(
                    sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                    sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                    sPref.getFloat("compWet", DEF_COMPRES[2]),
                    sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                    sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                    sPref.getFloat("compRatio", DEF_COMPRES[5]),
                    sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                    value,
                    isCompOn
                )
            }
        }
    }

    /**
     * Applies a full EQ setting in order: store, player, fields, then controls. The controls are
     * refreshed last because iniChildsTab_One reads the fields, and its setProgress calls can fire
     * onProgressChanged, which writes the value converted from the bar back to the store.
     */
    fun setEQ3(eqLow: Float, eqMid: Float, eqHigh: Float, isEQ3On: Boolean) {
        sPref.edit().apply {
            putFloat("eqLow", eqLow)
            putFloat("eqMid", eqMid)
            putFloat("eqHigh", eqHigh)
            putBoolean("EQ3_ON", isEQ3On)
            apply()
        }
        pwrPlayerEQ(eqLow, eqMid, eqHigh, isEQ3On)
        this.isEQ3On = isEQ3On
        this.eqLow = eqLow
        this.eqMid = eqMid
        this.eqHigh = eqHigh
        iniChildsTab_One()
    }

    /**
     * Follows the same sequence as setEQ3 for the compressor's eight parameters and flag, in the
     * order of DEF_COMPRES.
     */
    fun setCompressor(
        compInputGainDb: Float,
        compOutputGainDb: Float,
        compWet: Float,
        compAttackSec: Float,
        compReleaseSec: Float,
        compRatio: Float,
        compThreshold: Float,
        compHpCutOffHz: Float,
        isCompOn: Boolean
    ) {
        sPref.edit().apply {
            putFloat("compInputGainDb", compInputGainDb)
            putFloat("compOutputGainDb", compOutputGainDb)
            putFloat("compWet", compWet)
            putFloat("compAttackSec", compAttackSec)
            putFloat("compReleaseSec", compReleaseSec)
            putFloat("compRatio", compRatio)
            putFloat("compThreshold", compThreshold)
            putFloat("compHpCutOffHz", compHpCutOffHz)
            putBoolean("CompON", isCompOn)
            apply()
        }
        pwrCompressor(
            compInputGainDb,
            compOutputGainDb,
            compWet,
            compAttackSec,
            compReleaseSec,
            compRatio,
            compThreshold,
            compHpCutOffHz,
            isCompOn
        )
        this.isCompOn = isCompOn
        this.compInputGainDb = compInputGainDb
        this.compOutputGainDb = compOutputGainDb
        this.compWet = compWet
        this.compAttackSec = compAttackSec
        this.compReleaseSec = compReleaseSec
        this.compRatio = compRatio
        this.compThreshold = compThreshold
        this.compHpCutOffHz = compHpCutOffHz
        iniChildsTab_Two()
    }

    /**
     * Follows the same sequence for the reverb. The spinner calls it with isUserChangesPrefs
     * false, so the refreshed controls do not reset the spinner.
     */
    fun setRever(
        reverbMix: Float,
        reverbWidth: Float,
        reverbDamp: Float,
        reverbRoomSize: Float,
        isReverOn: Boolean
    ) {
        sPref.edit().apply {
            putFloat("reverbMix", reverbMix)
            putFloat("reverbWidth", reverbWidth)
            putFloat("reverbDamp", reverbDamp)
            putFloat("reverbRoomSize", reverbRoomSize)
            putBoolean("ReverON", isReverOn)
            apply()
        }
        pwrPlayerReverb(reverbMix, reverbWidth, reverbDamp, reverbRoomSize, isReverOn)
        this.isReverOn = isReverOn
        this.reverbMix = reverbMix
        this.reverbWidth = reverbWidth
        this.reverbDamp = reverbDamp
        this.reverbRoomSize = reverbRoomSize
        iniChildsTab_Three()
    }

    /**
     * Follows the same sequence for the echo; the stored beats value is not clamped here, unlike
     * the bar path in onProgressChanged.
     */
    fun setEcho(
        echoDry: Float,
        echoWet: Float,
        echoBmp: Float,
        echoBeats: Float,
        echoDecay: Float,
        isEchoOn: Boolean
    ) {
        sPref.edit().apply {
            putFloat("echoDry", echoDry)
            putFloat("echoWet", echoWet)
            putFloat("echoBmp", echoBmp)
            putFloat("echoBeats", echoBeats)
            putFloat("echoDecay", echoDecay)
            putBoolean("EchoON", isEchoOn)
            apply()
        }
        pwrPlayerEcho(echoDry, echoWet, echoBmp, echoBeats, echoDecay, isEchoOn)
        this.isEchoOn = isEchoOn
        this.echoDry = echoDry
        this.echoWet = echoWet
        this.echoBmp = echoBmp
        this.echoBeats = echoBeats
        this.echoDecay = echoDecay
        iniChildsTab_Four()
    }

    /**
     * Only progress changes matter, so the touch start and stop callbacks are left empty.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * Holds the default and preset arrays and the functions that push values to the player, so
     * they can be called without an activity instance, for example getPWR_Pref with any store.
     */
    companion object {
        /**
         * These sentinels are the last element of each preset array. getOnOff matches ON exactly,
         * and OFF is never compared directly.
         */
        private var ON = 111.11f
        private var OFF = 100.01f
        /**
         * Echo parameters come in the order dry, wet, bpm, beats, decay, flag; the first five are
         * also the fallbacks for the echo keys.
         */
        val DEF_ECHO = floatArrayOf(1f, .18f, 120f, 1.6f, .6f, OFF)
        private val ECHO_PRST_1 = floatArrayOf(1f, .44f, 125f, .67f, .45f, OFF)
        private val ECHO_PRST_2 = floatArrayOf(1f, .55f, 140f, .71f, .4f, OFF)
        private val ECHO_PRST_3 = floatArrayOf(1f, .6f, 110f, 1f, .3f, OFF)
        /**
         * Reverb parameters come in the order mix, width, damp, room size, flag; the first four
         * are the fallbacks for the reverb keys.
         */
        val DEF_REVERB = floatArrayOf(0.04f, 0.8f, 0.3f, 0.73f, ON)
        private val DEF_EQ3 = floatArrayOf(0.9f, 1.1f, 1.0f, ON)
        /**
         * Compressor parameters come in the order input gain dB, output gain dB, wet, attack s,
         * release s, ratio, threshold dB, high-pass cutoff Hz, flag; the first eight are the
         * fallbacks for the compressor keys.
         */
        val DEF_COMPRES = floatArrayOf(0.0f, 0.0f, 1.0f, 0.003f, 0.3f, 3.0f, 0.0f, 0.0f, ON)
        private val COMPRES_PRST_1 = floatArrayOf(0.0f, 0.0f, 1.0f, 0.003f, 0.3f, 5.0f, -10.0f, 1100f, ON)
        private val COMPRES_PRST_2 = floatArrayOf(2.0f, 0.0f, 1.0f, 0.01f, 0.2f, 5.0f, -7.0f, 1f, ON)
        private val COMPRES_PRST_3 = floatArrayOf(0.0f, 0.0f, 1.0f, 0.01f, 0.2f, 5.0f, -7.0f, 1f, ON)

        /**
         * Position p becomes p * 0.01 + 0.5 and is clamped to the range 0.5 to 1.5 before storing.
         * Position 50 stores 1.0, and a position of 120 would give 1.7 and be stored as 1.5. The
         * caller's editor is committed here with apply.
         */
        fun pwrPlayerSetTempo(editor: SharedPreferences.Editor, paramInt: Int) {
            var value = convertTempValue(paramInt.toFloat())
            if (value < 0.5f) value = 0.5f
            else if (value > 1.5f) value = 1.5f
            editor.putFloat("slowdownTempo", value).apply()
            Log.my("slowdownTempo int $paramInt float $value")
        }

        /**
         * This is the inverse of the (tempo - 0.5) * 100 mapping in iniChildsTab_One.
         */
        fun convertTempValue(progress: Float): Float {
            return progress * 0.01f + 0.5f
        }

        private fun pwrPlayerReverb(
            mix: Float,
            width: Float,
            damping: Float,
            roomSize: Float,
            isReverOn: Boolean
        ) {
            // заглушка: эффект не применяется
        }

        fun pwrCompressor(
            inputGainDb: Float,
            outputGainDb: Float,
            wet: Float,
            attackSec: Float,
            releaseSec: Float,
            ratio: Float,
            threshold: Float,
            hpCutOffHz: Float,
            isCompOn: Boolean
        ) {
            // заглушка: эффект не применяется
        }

        fun pwrPlayerEQ(eqLow: Float, eqMid: Float, eqHigh: Float, isEQ3On: Boolean) {
            // заглушка: эффект не применяется
        }

        fun pwrPlayerEcho(
            dry: Float,
            wet: Float,
            bpm: Float,
            beats: Float,
            decay: Float,
            isEchoOn: Boolean
        ) {
            // заглушка: эффект не применяется
        }

        /**
         * Replays the whole stored effect state to the player with the same fallbacks as
         * sPrefLoad. offAllFX calls it right after storing the four flags as false, and apply has
         * already made those flags visible to these reads.
         */
        fun getPWR_Pref(sPref: SharedPreferences) {
            pwrPlayerReverb(
                sPref.getFloat("reverbMix", DEF_REVERB[0]),
                sPref.getFloat("reverbWidth", DEF_REVERB[1]),
                sPref.getFloat("reverbDamp", DEF_REVERB[2]),
                sPref.getFloat("reverbRoomSize", DEF_REVERB[3]),
                sPref.getBoolean("ReverON", false)
            )
            pwrPlayerEQ(
                sPref.getFloat("eqLow", 1.0f),
                sPref.getFloat("eqMid", 1.0f),
                sPref.getFloat("eqHigh", 1.0f),
                sPref.getBoolean("EQ3_ON", false)
            )

            pwrCompressor(
                sPref.getFloat("compInputGainDb", DEF_COMPRES[0]),
                sPref.getFloat("compOutputGainDb", DEF_COMPRES[1]),
                sPref.getFloat("compWet", DEF_COMPRES[2]),
                sPref.getFloat("compAttackSec", DEF_COMPRES[3]),
                sPref.getFloat("compReleaseSec", DEF_COMPRES[4]),
                sPref.getFloat("compRatio", DEF_COMPRES[5]),
                sPref.getFloat("compThreshold", DEF_COMPRES[6]),
                sPref.getFloat("compHpCutOffHz", DEF_COMPRES[7]),
                sPref.getBoolean("CompON", false)
            )

            pwrPlayerEcho(
                sPref.getFloat("echoDry", DEF_ECHO[0]),
                sPref.getFloat("echoWet", DEF_ECHO[1]),
                sPref.getFloat("echoBmp", DEF_ECHO[2]),
                sPref.getFloat("echoBeats", DEF_ECHO[3]),
                sPref.getFloat("echoDecay", DEF_ECHO[4]),
                sPref.getBoolean("EchoON", false)
            )
        }
    }
}
