/*
 * Shows a settings panel for one block of text and writes each change straight into a
 * SharedPreferences file whose name the caller supplies. The block is the Arabic text, the
 * translation or the tafsir. newInstance puts that file name and a font key into the arguments.
 * onCreate opens the file, and initValues maps the font key to the preference keys for size, line
 * spacing, colour, visibility and centering. onCreateView reads the stored values, pushes them
 * into the seek bars, switches and spinners, and only then attaches listeners. Seek bars convert
 * progress to stored values through fixed offsets and save on release or on a confirm key, while
 * switches save at once.
 */
package ing.galgaev.quran.activity_settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.activity_settings.adapters.ColorSpinAdapter
import ing.galgaev.quran.activity_settings.adapters.FontSpinAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

class FastFontFragment : Fragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Working copies of the stored settings, filled by loadAllPref and updated by the listeners
     * before they are written back.
     */
    private var isTxtVisible = true
    private var isTxtCentered = true
    private var valueSize = 0
    /**
     * Kept in tenths, so 10 is shown as a spacing of 1.0.
     */
    private var valueInterval = 0
    private var valueIndent = 0

    /**
     * Name of the SharedPreferences file opened in onCreate; the value "pref_Quran_Visual" also
     * hides part of the panel.
     */
    private lateinit var prisholOt: String
    private lateinit var sPref: SharedPreferences

    /**
     * Selects the branch in initValues and is also the preference key under which the chosen font
     * name is stored.
     */
    private lateinit var fontKey: String

    /* Наборы пользовательских параметров */
    private var textType: String? = null
    private var sizeKey: String? = null
    private var colorKey: String? = null
    private var visibleKey: String? = null
    private var gravityKey: String? = null
    private var spaceKey: String? = null
    private var razdel: Array<String>? = null
    private lateinit var razdelNames: Array<String>

    private var intervalTitle: String? = null
    private var sizeTitle: String? = null
    private var indentTitle: String? = null

    /**
     * Taken from razdelNames by a fixed index per font key and handed to both spinner adapters.
     */
    private lateinit var gdeNahodimsya: String

    private lateinit var preferPanel: LinearLayout
    private lateinit var switchVisible: SwitchCompat
    private lateinit var switchCentre: SwitchCompat

    private lateinit var spinFonts: Spinner
    private lateinit var spinColors: Spinner
    private lateinit var sbSize: SeekBar
    private lateinit var sbIndent: SeekBar

    private lateinit var sbLineSpace: SeekBar

    private lateinit var tvVisible: TextView
    private lateinit var tvCentre: TextView
    private lateinit var tvSize: TextView
    private lateinit var tvIndent: TextView
    private lateinit var tvLineSpace: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            prisholOt = args.getString("otKogoPrishel") ?: ""
            fontKey = args.getString("text_font_preference_key") ?: "ChooseFont_Perevod"
        }
        // The preferences must be open before initValues, because the Arabic, translation and
        // tafsir branches read sPref to work out textType.
        sPref = requireContext().getSharedPreferences(prisholOt, Context.MODE_PRIVATE)
        razdel = PrefFastFonts.getSwitchTitlesRes(requireContext(), prisholOt, true)
        razdelNames = PrefFastFonts.getSwitchTitlesRes(requireContext(), prisholOt, false)

        initValues()
        Log.my("-------------- onCreate() $prisholOt")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_fonts_fragment, container, false)
        // Values are loaded before any view is touched, so the setters below show the stored state
        // rather than the field defaults.
        loadAllPref()
        makeTitles()
        Log.my("FastFontFragment onCreateView() $fontKey  Data loaded: $valueSize, $valueInterval, $valueIndent")

        preferPanel = view.findViewById(R.id.Layout_If_Visibility)

        switchVisible = view.findViewById(R.id.switchVisibility)
        Log.my("switchVisible.isChecked = $isTxtVisible")
        switchVisible.isChecked = isTxtVisible
        switchVisible.requestFocus()
        tvVisible = view.findViewById(R.id.tvVisibility)

        switchCentre = view.findViewById(R.id.switchCentre)
        Log.my("switchVisible.isChecked = $isTxtVisible")
        switchCentre.isChecked = isTxtCentered
        tvCentre = view.findViewById(R.id.tvCentre)

        sbSize = view.findViewById(R.id.sbTextSize)
        tvSize = view.findViewById(R.id.tvTextSize)
        // Sets the progress before the change listener is attached, so this initial position is
        // never saved back.
        razmerTexta(valueSize)
        sbSize.setOnKeyListener(seekListenerKeyPad(sbSize, textSizeListener))

        sbSize.setOnSeekBarChangeListener(textSizeListener)

        sbLineSpace = view.findViewById(R.id.seekLineSpace)
        tvLineSpace = view.findViewById(R.id.tvTextLineSpace)
        mejStrochInterval(valueInterval)
        sbLineSpace.setOnKeyListener(seekListenerKeyPad(sbLineSpace, lineSpaceListener))

        sbLineSpace.setOnSeekBarChangeListener(lineSpaceListener)

        tvIndent = view.findViewById(R.id.tvTextIndent)
        sbIndent = view.findViewById(R.id.sbTextIndent)
        otstupTexta(valueIndent)
        sbIndent.setOnKeyListener(seekListenerKeyPad(sbIndent, textIndentListener))
        sbIndent.setOnSeekBarChangeListener(textIndentListener)

        initSpinnerFonts(view)
        initSpinnerColor(view)
        hideSomeViews()
        showPrefsUI(isTxtVisible)

        // Both switch listeners are attached only after isChecked was set from preferences, so
        // restoring the state does not trigger a write.
        switchVisible.setOnCheckedChangeListener(this)

        switchCentre.setOnCheckedChangeListener(this)

        return view
    }

    private fun initSpinnerColor(view: View) {
        spinColors = view.findViewById(R.id.spinnerColor)
        val adpColor = ColorSpinAdapter.getInstance(
            requireContext(), sPref,
            prisholOt,
            colorKey,
            gdeNahodimsya
        )
        spinColors.adapter = adpColor
        // The colour listener is attached in a posted runnable, so it is not yet in place while
        // the adapter is being set here.
        spinColors.post { spinColors.onItemSelectedListener = adpColor.colorListener }
    }

    private fun initSpinnerFonts(view: View) {
        spinFonts = view.findViewById(R.id.spinnerFonts)
        val isArab = Txt.isArabicText(textType)
        // The saved position is worked out before the adapter exists, because setSelection below
        // needs it.
        val savePos = getFontPosInList(isArab)
        // Arabic text types draw their fonts from a different asset folder than the other text
        // types.
        val subFolder = if (isArab) "fonts/Quran_" else "fonts/Ru_"

        /* Спинер для выбора шрифта */

        val adpFont = FontSpinAdapter.getInstance(
            requireContext(), sPref,
            fontKey,
            subFolder,
            gdeNahodimsya
        )
        Log.my(" setSpinnerFontsUI() textType $textType savePos $savePos")
        spinFonts.adapter = adpFont
        spinFonts.setSelection(savePos)
        // As with colours, the listener is attached only after setSelection(savePos) has run, so
        // restoring the saved font is not handled as a new choice.
        spinFonts.post {
            spinFonts.onItemSelectedListener = adpFont.colorListener
        }
    }

    private fun initValues() {
        // Each branch gives the same six keys a per-section value and picks the section name from
        // razdelNames by index: 0 for Arabic, 1 for translation, 2 for tafsir.
        when (fontKey) {
            "ChooseFont_Tafsir" -> {
                Log.my("COLOR_KEY_TAFSIR values init")
                sizeKey = "sizeFont_Tafsir"
                spaceKey = "sizeInterval_Tafsir"
                colorKey = "colorFont_Tafsir"
                visibleKey = "TransVisibilityChb"
                gravityKey = "TransCentre"
                textType = Txt.checkTafsir(requireContext(), sPref)
                gdeNahodimsya = razdelNames[2]
            }
            "ChooseFont_Arab" -> {
                Log.my("COLOR_KEY_ARAB values init")
                sizeKey = "sizeFont_arab"
                spaceKey = "sizeInterval_arab"
                colorKey = "colorFont_arab"
                visibleKey = "ArabVisibilityChb"
                gravityKey = "ArabCentre"
                textType = sPref.getString("Choose_Quran_text", Mushaf.Q_UTHMAN_ME.key) ?: Mushaf.Q_UTHMAN_ME.key
                gdeNahodimsya = razdelNames[0]
            }
            "ChooseFont_Perevod" -> {
                Log.my("COLOR_KEY_ARAB values init")
                sizeKey = "sizeFont_Perevod"
                spaceKey = "sizeInterval_Perevod"
                colorKey = "colorFont_Perevod"
                visibleKey = "PerevodVisibilityChb"
                gravityKey = "PerevodCentre"
                textType = Txt.checkPerevod(requireContext(), sPref)
                gdeNahodimsya = razdelNames[1]
            }
        }
    }

    private fun loadAllPref() {
        isTxtVisible = sPref.getBoolean(visibleKey, true)
        // Centering is stored as an Int, where 1 means centered and any other value means not,
        // matching what onCheckedChanged writes.
        isTxtCentered = sPref.getInt(gravityKey, 0) == 1
        // The indent uses a single key for every font key, so all text sections share one
        // first-line indent.
        valueIndent = sPref.getInt("indent_text_group", 0)
        valueSize = sPref.getInt(sizeKey, 21)
        // Интервал хранится в десятых долях
        valueInterval = sPref.getInt(spaceKey, 10)
    }

    private fun makeTitles() {
        razdel = PrefFastFonts.getSwitchTitlesRes(requireContext(), prisholOt, true)
        razdelNames = PrefFastFonts.getSwitchTitlesRes(requireContext(), prisholOt, false)
        intervalTitle = getString(R.string.font_interval)
        sizeTitle = getString(R.string.font_size)
        indentTitle = getString(R.string.font_indent)
    }

    private fun getFontPosInList(arab: Boolean): Int {
        val fontsList = if (arab) MFont.fonts_array_arabic else MFont.fonts_array_ru

        // If the saved font name is not found in the list, indexOf returns -1, and the spinner
        // then falls back to position 1.
        val savVal = sPref.getString(fontKey, "ChooseFont_Perevod") ?: "ChooseFont_Perevod"
        val listVal = fontsList.indexOf(savVal)
        Log.my("saved PrefFont $fontKey == $savVal  find PrefFont $listVal")
        return if (listVal == -1) 1 else listVal
    }

    /* Скрываем часть настроек для pref_Quran_Visual */
    private fun hideSomeViews() {
        Log.my(" hideSomeViews() $fontKey")
        // This file has no centering, colour or indent settings in the panel, so those controls
        // are removed with GONE, which frees their layout space.
        if (prisholOt == "pref_Quran_Visual") {
            switchCentre.visibility = View.GONE
            spinColors.visibility = View.GONE
            sbIndent.visibility = View.GONE
            tvCentre.visibility = View.GONE
            tvIndent.visibility = View.GONE
        }
    }

    // Устанавливаем в seekSize размер шрифта текста в соответствии с сохраненными данными
    private fun razmerTexta(size: Int) {
        // The bar's progress is the size minus 10. A stored size of 21 becomes progress 11, and
        // the label shows 21.
        sbSize.progress = size - 10
        tvSize.text = sizeTitle + size
    }

    /* Устанавливаем межстрочный интервал в соответствии с сохраненными данными */
    private fun mejStrochInterval(interval: Int) {
        tvLineSpace.text = intervalTitle + (interval / 10.0)
        // The progress is the interval minus 5. A stored 10 becomes progress 5, and the label
        // shows 1.0.
        sbLineSpace.progress = (interval - 5)
    }

    /* Задаем отступ первой строки в соответствии с сохраненными данными */
    private fun otstupTexta(indent: Int) {
        tvIndent.text = indentTitle + indent
        sbIndent.progress = indent
    }

    private fun seekListenerKeyPad(bar: SeekBar, seekListener: SeekBar.OnSeekBarChangeListener): View.OnKeyListener {
        // Lets a D-pad or keyboard user commit a value. Arrow keys return false, so the SeekBar
        // still moves and onProgressChanged updates the field. Centre, Enter or Space then call
        // onStopTrackingTouch to save it. The key action is not checked, so both the press and the
        // release save.
        return View.OnKeyListener { _, keyCode, event ->
            Log.my("keycode $keyCode | event $event")
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_SPACE -> {
                    seekListener.onStopTrackingTouch(bar)
                    true
                }
                else -> false
            }
        }
    }

    private fun showPrefsUI(show: Boolean) {
        // INVISIBLE keeps the hidden controls' space, so the layout does not jump when visibility
        // is toggled.
        val state: Int = if (show) View.VISIBLE else View.INVISIBLE
        preferPanel.visibility = state
        // For pref_Quran_Visual the centre switch was set to GONE in hideSomeViews and must stay
        // gone, so it is not toggled here.
        if (prisholOt != "pref_Quran_Visual") {
            switchCentre.visibility = state
            tvCentre.visibility = state
        }

    }

    private val lineSpaceListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBarInt: SeekBar, pos: Int, b: Boolean) {
            // Reverses the offset in mejStrochInterval: progress 7 becomes 12 tenths, shown as
            // 1.2.
            val size = pos + 5
            val sizeInterval = size.toFloat() / (10.0)
            val font = intervalTitle + sizeInterval
            tvLineSpace.text = font
            Log.my(" valueFontInterval $sizeInterval size $size")
            valueInterval = size
        }

        override fun onStartTrackingTouch(seek: SeekBar) {}

        override fun onStopTrackingTouch(seek: SeekBar) {
            // Only the release or a confirm key writes to preferences; dragging alone updates just
            // the label and the field.
            sPref.edit().putInt(spaceKey, valueInterval).apply()
        }
    }

    private val textIndentListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBarInt: SeekBar, pos: Int, b: Boolean) {
            val size = seekBarInt.progress
            val txt = indentTitle + "" + size
            tvIndent.text = txt
            // Indent progress maps one to one to the stored value, with no offset.
            valueIndent = pos
        }

        override fun onStartTrackingTouch(seek: SeekBar) {}

        override fun onStopTrackingTouch(seek: SeekBar) {
            sPref.edit().putInt("indent_text_group", valueIndent).apply()
        }
    }

    private val textSizeListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBarInt: SeekBar, pos: Int, b: Boolean) {
            val size = seekBarInt.progress + 10
            val txt = sizeTitle + size
            tvSize.text = txt
            // Reverses the offset in razmerTexta: progress 11 is saved as size 21.
            valueSize = pos + 10
        }

        override fun onStartTrackingTouch(seek: SeekBar) {}

        override fun onStopTrackingTouch(seek: SeekBar) {
            sPref.edit().putInt(sizeKey, valueSize).apply()
        }
    }

    /**
     * A single handler serves both switches and tells them apart by view id.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val ed = sPref.edit()
        if (buttonView.id == R.id.switchCentre) {
            ed.putInt(gravityKey, if (isChecked) 1 else 0).apply()
        } else if (buttonView.id == R.id.switchVisibility) {
            showPrefsUI(isChecked)
            // The panel is shown or hidden before the flag is saved, so the UI follows the switch
            // even before the asynchronous apply finishes.
            ed.putBoolean(visibleKey, isChecked).apply()
        }
    }

    companion object {
        /**
         * The argument keys written here must match the ones onCreate reads. cameFrom becomes the
         * preferences file name, and keyFont picks the section.
         */
        fun newInstance(cameFrom: String, keyFont: String): FastFontFragment {
            val fragment = FastFontFragment()
            val args = Bundle().also {
                it.putString("otKogoPrishel", cameFrom)
                it.putString("text_font_preference_key", keyFont)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
