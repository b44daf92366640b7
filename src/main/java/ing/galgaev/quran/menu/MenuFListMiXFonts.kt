/*
 * Shows the list font settings and wires up a reset button. A click calls
 * QListMiX.setBaseFontsPref, drops the whole screen and inflates the same XML again, so every
 * widget rereads the restored values.
 */
package ing.galgaev.quran.menu

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R

class MenuFListMiXFonts : PreferenceFragmentCompat() {

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref2_listmix_fonts)

        val reset = findPreference<Preference>("ResetTextPref_buttom")
        if (reset != null) {
            reset.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                QListMiX.setBaseFontsPref(requireContext())
                preferenceScreen = null
                addPreferencesFromResource(R.xml.pref2_listmix_fonts)
                // Inflating again creates a new button preference, so the same listener is copied
                // onto it. Without this copy, a second click would not reset anything.
                findPreference<Preference>("ResetTextPref_buttom")?.onPreferenceClickListener = reset.onPreferenceClickListener
                true
            }
        }
    }
}
