/*
 * Shows an audio mixer with an on/off check box and a volume seek bar for each of three streams:
 * Quran, translation and tafsir. They are stored in a SharedPreferences file named by the
 * "otKogoPrishel" argument. Each check box enables or disables its seek bar and saves its flag at
 * once. Each seek bar turns its progress into a float volume on every move and saves that volume
 * only when the touch ends. The button just closes the dialog, since every change is already
 * stored.
 */
package ing.galgaev.quran.dialog

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatDialogFragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

@Suppress("LocalVariableName")
class DialogSoundVolume : AppCompatDialogFragment(), View.OnClickListener {

    private lateinit var sbQuran:SeekBar
    private lateinit var sbTranslate: SeekBar
    private lateinit var sbTafsir: SeekBar
    private lateinit var cbQuaran: CheckBox
    private lateinit var cbTranslate: CheckBox
    private lateinit var cbTafsir: CheckBox
    private lateinit var sPref:SharedPreferences
    /**
     * This names the preference file, and it also decides whether the tafsir box can be changed.
     */
    private lateinit var prisholOt:String  //"audio_nastr"=обычное

    private var fQuran:Float = 0f
    /**
     * fTrans is read from and saved to "volume_Tafsir" and is set by the tafsir bar, while
     * fPerevod backs "volume_Perevod" and the translation bar.
     */
    private var fTrans:Float = 0f
    private var fPerevod:Float = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.setTitle(getString(R.string.audio_mixer))
        val view = inflater.inflate(R.layout.dialog_sound_volume, container, false)

        prisholOt = arguments?.getString("otKogoPrishel") ?: "audio_nastr"
        sPref = requireContext().getSharedPreferences(prisholOt, Context.MODE_PRIVATE)
        sbQuran = view.findViewById(R.id.sbQuran)
        // A seek bar starts enabled only if its stream's flag is on, and a missing flag counts as
        // on.
        sbQuran.isEnabled = sPref.getBoolean("Audio_Quran", true)
        sbTranslate = view.findViewById(R.id.sbTranslate)
        sbTranslate.isEnabled = sPref.getBoolean("Audio_Translate", true)
        sbTafsir = view.findViewById(R.id.sbTafsir)
        sbTafsir.isEnabled = sPref.getBoolean("Audio_Tafsir", true)

        cbQuaran = view.findViewById(R.id.cbAudioQuran)
        cbQuaran.isChecked = sPref.getBoolean("Audio_Quran", true)
        cbTranslate = view.findViewById(R.id.cbAudioTranslate)
        cbTranslate.isChecked = sPref.getBoolean("Audio_Translate", true)
        cbTafsir = view.findViewById(R.id.cbAudioTafsir)
        cbTafsir.isChecked = sPref.getBoolean("Audio_Tafsir", true)


        // When opened from the visual player, the tafsir box stays locked in its stored state.
        if (prisholOt == "pref_Quran_VisualPlayer") {
            cbTafsir.isEnabled = false
        }

        // at least one of Quran / translation stays checked
        cbQuaran.setOnCheckedChangeListener { _, isChecked ->
            if(!isChecked) {
                // Checking the translation box here runs that box's own listener, which enables
                // its bar and saves its flag. That call passes true, so it never re-enters this
                // branch.
                if (!cbTranslate.isChecked) { cbTranslate.isChecked = true }
            }
            sbQuran.isEnabled = isChecked
            sPref.edit().putBoolean("Audio_Quran", isChecked).apply()
        }
        cbTranslate.setOnCheckedChangeListener { _, isChecked ->
            if(!isChecked) {
                if (!cbQuaran.isChecked) { cbQuaran.isChecked = true }
            }
            sbTranslate.isEnabled = isChecked
            sPref.edit().putBoolean("Audio_Translate", isChecked).apply()
        }
        cbTafsir.setOnCheckedChangeListener { _, isChecked ->
            sbTafsir.isEnabled = isChecked
            sPref.edit().putBoolean("Audio_Tafsir", isChecked).apply()
        }

        val actionButton = view.findViewById<Button>(R.id.btnUpdate)
        actionButton.setOnClickListener(this)

        fQuran = sPref.getFloat("volume_Quran", 1f)
        fTrans = sPref.getFloat("volume_Tafsir", 0.6f)
        fPerevod = sPref.getFloat("volume_Perevod", 1f)
        // Progress is the volume times 100 minus the bar's offset, so a stored Quran volume of 1.0
        // gives 70 and the default tafsir volume of 0.6 gives 50. The listeners are attached
        // later, so setting these values fires no callback.
        sbQuran.progress = (fQuran * 100 - 30).toInt()    //TODO: разные размеры ??
        sbTranslate.progress = (fPerevod * 100 - 10).toInt()    //TODO: разные размеры ??
        sbTafsir.progress = (fTrans * 100 - 10).toInt()    //TODO: разные размеры ??

        sbQuran.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                // This reverses the mapping above with offset 30: progress 70 gives 1.0, and
                // progress 0 gives 0.3, the lowest Quran volume.
                val sizeInt = progress + 30
                val sizeFloat = sizeInt / 100f
                Log.my(" VOLUME Quran $sizeFloat size " + sizeInt )
                fQuran = sizeFloat
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The volume is saved once per touch gesture rather than on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sPref.edit().putFloat("volume_Quran", fQuran).apply()
            }
        })

        sbTranslate.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                // The translation bar uses offset 10, so progress 90 maps to a volume of 1.0 and
                // progress 0 maps to 0.1.
                val sizeInt = progress + 10
                val sizeFloat = sizeInt / 100f
                Log.my(" VOLUME Translate $sizeFloat size " + sizeInt )
                fPerevod = sizeFloat
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sPref.edit().putFloat("volume_Perevod", fPerevod).apply()
            }
        })

        sbTafsir.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBarInt: SeekBar, progress: Int, fromUser: Boolean) {
                val sizeInt = progress + 10
                val sizeFloat = sizeInt / 100f
                Log.my(" VOLUME Tafsir $sizeFloat size " + sizeInt )
                fTrans = sizeFloat
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sPref.edit().putFloat("volume_Tafsir", fTrans).apply()
            }
        })

        return view
    }

    override fun onClick(v: View) {
        dismiss()
    }

    companion object
}
