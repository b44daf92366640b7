/*
 * Builds the aya details settings in code: the activity holds only a FrameLayout and puts one
 * PrefFragment into it. The fragment points its PreferenceManager at "shower_pref" before it
 * creates any item, so every checkbox and seek bar reads and writes that file. The first item
 * stores nothing and opens DialogMushaf for choosing texts. Two small helpers make the other items
 * from a key, a title, a default and, for seek bars, a range. resetPref bypasses the fragment and
 * delegates to ShowOther.
 */
package ing.galgaev.quran.show_other

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeekBarPreference
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.texts.ui.DialogMushaf

/**
 * Settings of the aya details screen (ShowOther), kept in "shower_pref": which texts are shown
 * and how. ShowOther listens to that file and rebuilds its pages on each change.
 */
class ShowOtherPrefer : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view or fragment exists, so whatever it sets on this activity is in
        // effect when getString builds the item titles.
        MyApp.loadLocale(this)
        val frame = FrameLayout(this)
        // The fragment transaction finds its container by this id, and a FrameLayout made in code
        // has none until one is set.
        frame.id = View.generateViewId()
        setContentView(frame)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(frame.id, PrefFragment()).commit()
        }
    }

    class PrefFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Must come before any item is created, or the items would use the app's default
            // preference file instead of shower_pref.
            preferenceManager.sharedPreferencesName = PREF_NAME
            val ctx = preferenceManager.context
            val screen = preferenceManager.createPreferenceScreen(ctx)

            screen.addPreference(Preference(ctx).apply {
                key = "Text_On_arr"
                title = getString(R.string.menu_item_prefer_choose_text)
                // This item keeps no value; the choice is made in DialogMushaf, whose arguments
                // carry this screen's preference file name.
                isPersistent = false
                setOnPreferenceClickListener {
                    val dialog = DialogMushaf()
                    dialog.arguments = Bundle().apply {
                        putString("otKogoPrishel", PREF_NAME)
                        putString("whatext", "NONE")
                    }
                    dialog.show(parentFragmentManager, "dlgMushaf")
                    true
                }
            })
            screen.addPreference(checkBox(ctx, "ArabVisibilityChb", getString(R.string.Koran), true))
            screen.addPreference(checkBox(ctx, "PerevodVisibilityChb", getString(R.string.Perevod), true))
            screen.addPreference(checkBox(ctx, "TransVisibilityChb", getString(R.string.Tafsir), true))
            screen.addPreference(checkBox(ctx, "nightRead", getString(R.string.menu_item_day_night), true))
            // A default applies only while the key has no stored value; for example, the Quran
            // font slider runs from 10 to 60 and starts at 27.
            screen.addPreference(seekBar(ctx, "sizeFont_arab", getString(R.string.Koran) + ": " + getString(R.string.font_size), 10, 60, 27))
            screen.addPreference(seekBar(ctx, "sizeFont_Perevod", getString(R.string.Perevod) + ": " + getString(R.string.font_size), 8, 40, 15))
            screen.addPreference(seekBar(ctx, "sizeFont_Tafsir", getString(R.string.Tafsir) + ": " + getString(R.string.font_size), 8, 40, 16))
            screen.addPreference(seekBar(ctx, "indent_text_group", getString(R.string.font_indent), 0, 60, 20))
            preferenceScreen = screen
        }

        private fun checkBox(ctx: Context, k: String, t: String, def: Boolean) = CheckBoxPreference(ctx).apply {
            key = k
            title = t
            setDefaultValue(def)
        }

        private fun seekBar(ctx: Context, k: String, t: String, min: Int, max: Int, def: Int) = SeekBarPreference(ctx).apply {
            key = k
            title = t
            // The this. prefix is needed because the parameters min and max shadow the properties
            // of the same names.
            this.min = min
            this.max = max
            showSeekBarValue = true
            setDefaultValue(def)
        }
    }

    companion object {
        private const val PREF_NAME = "shower_pref"

        /**
         * Puts the aya details screen back to its defaults (first start, FirstActivity).
         */
        fun resetPref(ctx: Context) {
            ShowOther.setBasePrefs(ctx)
        }
    }
}
