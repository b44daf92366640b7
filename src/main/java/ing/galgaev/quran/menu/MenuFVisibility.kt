/*
 * Shows the visibility settings from pref1_visibility with no listeners or extra logic; the
 * companion is empty.
 */
package ing.galgaev.quran.menu

import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat

import ing.galgaev.quran.R

class MenuFVisibility : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref1_visibility)
    }

    companion object {

    }
}
