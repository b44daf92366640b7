/*
 * Shows the list UI settings and hooks the dynamic-theme checkbox. Turning the box on calls
 * Theme.setDAY on the main preferences file, and turning it off changes nothing.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Theme

class MenuFListMiXUI : PreferenceFragmentCompat() {

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_listmix_ui)
        val spMenu = requireActivity().getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
        val cBdynamicTheme = preferenceManager.findPreference<Preference>(MenuFMainUI.DYNAMIC_BACK_THEME)
        // The cast throws if the key is missing or belongs to a preference of another type.
        val dynamic = cBdynamicTheme as CheckBoxPreference

        dynamic.onPreferenceClickListener = Preference.OnPreferenceClickListener{
            // The preference library toggles the box before it calls this listener, so isChecked
            // is already the new state.
            if (dynamic.isChecked) {
                Theme.setDAY(spMenu)
            }
            true
        }
    }
}
