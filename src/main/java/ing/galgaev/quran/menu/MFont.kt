/*
 * Runs the font settings screen and holds shared font helpers used from elsewhere through the
 * companion object. Its sliders and checkboxes copy each change through MenuFSave.putComValue, and
 * the common size and interval sliders fan out to several per-text keys. changeShrift reads a
 * stored font path and hands it to create, which loads it from font resources or assets. The reset
 * button deletes a fixed key list from every preference file in MenuFSave.ALL_PREFS.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle

import androidx.core.content.res.ResourcesCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeekBarPreference

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.saview.VaiToast

class MFont : PreferenceFragmentCompat() {

    /**
     * Each key receives the same value whenever the common size slider moves.
     */
    private var ALL_SIZES_KEYS = arrayOf( "sizeFont_arab",  "sizeFont_Perevod",  "sizeFont_Tafsir")
    /**
     * Each key receives the same value whenever the common interval slider moves.
     */
    private var ALL_INTERVALS_KEYS = arrayOf("sizeInterval_arab", "sizeInterval_Perevod", "sizeInterval_Tafsir")

    /**
     * These 24 keys are removed by the reset button; keys not listed here, such as the two-finger
     * flags and the common sliders, survive a reset.
     */
    private var ALL_FONT_VALUES = arrayOf(  "nightRead",
                                            "indent_text_group",
                                            "sizeFont_arab",
                                            "sizeFont_Perevod",
                                            "sizeFont_Tafsir",
                                            "sizeFont_Numerator",
                                            "sizeInterval_arab",
                                            "sizeInterval_Perevod",
                                            "sizeInterval_Tafsir",
                                            "ChooseFont_Arab",
                                            "ChooseFont_Perevod",
                                            "ChooseFont_Tafsir",
                                            "ChooseFont_Numerator",
                                            "typeFont_Arab",
                                            "typeFont_Perevod",
                                            "typeFont_Tafsir",
                                            "typeFont_Numerator",
                                            "colorFont_arab",
                                            "colorFont_Perevod",
                                            "colorFont_Tafsir",
                                            "ArabCentre",
                                            "PerevodCentre",
                                            "TransCentre",
                                            "NumeratorCentre")

    companion object {

        // Index 0 holds a blank name, which changeShrift maps to Typeface.DEFAULT; every other
        // entry is an asset path passed to Typeface.createFromAsset by create.
        val fonts_array_arabic = arrayOf(
            "", "fonts/Quran_1.ttf", "fonts/Quran_2.ttf",
            "fonts/Quran_3.ttf", "fonts/Quran_4.ttf", "fonts/Quran_5.ttf",
            "fonts/Quran_6.ttf", "fonts/Quran_7.ttf", "fonts/Quran_8.ttf",
            "fonts/Quran_9.ttf", "fonts/Quran_10.ttf", "fonts/Quran_11.ttf",
            "fonts/Quran_12.ttf", "fonts/Quran_13.ttf")

        // Paths containing "fonts/Ru_" never reach the asset loader: create rewrites them into
        // font resource names.
        val fonts_array_ru = arrayOf(
            "",
            "fonts/Ru_1.ttf",
            "fonts/Ru_2.ttf",
            "fonts/Ru_3.ttf",
            "fonts/Ru_4.ttf",
            "fonts/Ru_5.ttf",
            "fonts/Ru_6.ttf",
            "fonts/Ru_7.ttf",
            "fonts/Ru_8.ttf",
            "fonts/Ru_9.ttf",
            "fonts/Ru_10.ttf",
            "fonts/Ru_11.ttf",
            "fonts/Ru_12.ttf",
            "fonts/Ru_13.ttf",
            "fonts/Ru_14.ttf",
            "fonts/Ru_15.ttf",
            "fonts/Ru_16.ttf",
            "fonts/Ru_17.ttf",
            "fonts/Ru_18.ttf",
            "fonts/Ru_19.ttf",
            "fonts/Ru_20.ttf",
            "fonts/Ru_21.ttf",
            "fonts/Ru_22.ttf",
            "fonts/Ru_23.ttf",
            "fonts/Ru_24.ttf",
            "fonts/Ru_25.ttf"
        )

        // Делаем проверки на два пальца...
        fun saveSizeZoom(ctx: Context,
                         prefName: String,
                         sizeArab: Int,
                         sizePerevod: Int,
                         sizeTafsir: Int
        ) {
            val sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            // Nothing is written unless the "two_fingers_save" flag in this same preference file
            // is true; apply() saves in the background, so a read straight after may briefly see
            // the old values.
            if (sp.getBoolean("two_fingers_save", false)) {
                sp.edit()
                    .putInt("sizeFont_arab",  sizeArab)
                    .putInt("sizeFont_Perevod",  sizePerevod)
                    .putInt("sizeFont_Tafsir", sizeTafsir)
                    .apply()
            }

        }

        fun changeShrift(
            ctx: Context,
            spMenu: SharedPreferences,
            chooseFontKey: String,
            s: String?
        ): Typeface? {
            // s is the fallback when the key is absent, so the result is null only when no name is
            // stored and s is null.
            val nameFontType = spMenu.getString(chooseFontKey, s)
            return if (nameFontType != null) {
                if (nameFontType == "") Typeface.DEFAULT else create(ctx, nameFontType)
            } else {
                null
            }
        }

        // context!! throws if called without a context; each call visits every preference file, so
        // the reset button repeats Theme.setDAY once per key per file.
        fun removeFontValues(context: Context?, key: String?) {

            for (prefName in MenuFSave.ALL_PREFS) {
                val sp = context!!.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                Theme.setDAY(sp)
                sp.edit().remove(key).apply()
            }

        }

        fun create(ctx: Context, fontName: String): Typeface {

            // Example: "fonts/Ru_7.ttf" becomes "ru_7" and is looked up as a font resource of this
            // package, while "fonts/Quran_3.ttf" is loaded from assets.
            return if (fontName.contains("fonts/Ru_")) {
                val fontNameRU = fontName.replace("fonts/Ru_", "ru_").replace(".ttf", "")
                // getIdentifier returns 0 when no resource has that name, and getFont then fails
                // with Resources.NotFoundException, caught below.
                val f_id = ctx.resources.getIdentifier(fontNameRU, "font", ctx.packageName)

                try {
                    ResourcesCompat.getFont(ctx, f_id) ?: Typeface.DEFAULT
                } catch (e: Resources.NotFoundException) {
                    Log.my("!!! RU_FONT_CONTAINS error")
                    Typeface.DEFAULT
                }
            } else try {
                Typeface.createFromAsset(ctx.assets, fontName)
            } catch (e: Exception) {
                Log.my("!!! Q_FONT_CONTAINS error")
                Typeface.DEFAULT
            }
        }
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        addPreferencesFromResource(R.xml.pref_main_fonts)
        val prefsUI = preferenceManager.sharedPreferences

        // The !! makes the screen crash if the XML lacks this key; the listener reads isChecked,
        // which already holds the state after the click.
        val tw_f_work: CheckBoxPreference? = findPreference("two_fingers_work")
        tw_f_work!!.setOnPreferenceClickListener {

            MenuFSave.putComValue(requireActivity(), "two_fingers_work", tw_f_work.isChecked)
            // Returning false leaves the click unconsumed, so normal preference handling
            // continues.
            false
        }

        val tw_f_save: CheckBoxPreference? = findPreference("two_fingers_save")
        tw_f_save!!.setOnPreferenceClickListener {
            MenuFSave.putComValue(requireActivity(), "two_fingers_save", tw_f_save.isChecked)
            false
        }


        val indentText: SeekBarPreference? = findPreference("indent_text_group")
        // Summary shows the stored value, or 25 if none is saved yet; the change listener below
        // keeps it current.
        indentText?.summary =
            getString(R.string.font_indent) + " " + prefsUI?.getInt("indent_text_group", 25)
        indentText?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, rev ->
            pref?.summary =getString(R.string.font_indent) + " " + rev
            // Returning true lets the slider store rev in its own preference as well as the copy
            // made here.
            MenuFSave.putComValue(requireActivity(), "indent_text_group", rev as Int)
            true
        }


        val sizeFontComm: SeekBarPreference? = findPreference("sizeFont_comm")
        // The stored value defaults to 23 for the summary only.
        sizeFontComm?.summary = getString(R.string.font_size) + " " + prefsUI?.getInt("sizeFont_comm", 23)
        sizeFontComm?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, rev ->

            pref?.summary = getString(R.string.font_size) + " " + rev;

            // Example: dragging to 30 writes 30 into sizeFont_arab, sizeFont_Perevod and
            // sizeFont_Tafsir, replacing any separate sizes set before.
            for (key in ALL_SIZES_KEYS) {
                MenuFSave.putComValue(requireActivity(), key, rev as Int)
            }
            true
        }


        val sizeIntCom: SeekBarPreference? = findPreference("sizeInterval_comm")
        sizeIntCom?.summary =  getString(R.string.font_interval) + " " + prefsUI?.getInt("sizeInterval_comm", 10)

        sizeIntCom?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, rev ->

            pref?.summary = getString(R.string.font_interval) + " " + rev
            // Same fan-out as the size slider, here across the three interval keys.
            for (key in ALL_INTERVALS_KEYS) {
                MenuFSave.putComValue(requireActivity(), key, rev as Int)
            }
            true
        }


        val reset: Preference? = findPreference("ResetTextPref_buttom")
        reset!!.setOnPreferenceClickListener {
            // Each key is removed from every preference file in turn before the toast confirms the
            // reset.
            for (key in ALL_FONT_VALUES) {
                removeFontValues(activity, key)
            }
            VaiToast(activity, getString(R.string.fonts_reset))

            true
        }

    }

}
