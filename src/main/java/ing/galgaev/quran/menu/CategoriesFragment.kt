/*
 * Builds the top-level settings list from R.xml.root_preferences and gives one entry,
 * "system_preferences", a click handler that passes the hosting activity to Start.AndroidAppInfo.
 */
package ing.galgaev.quran.menu

import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Start

// MENU START _ в root_preferences.xml
// Это Фрагмент-корзина по категориям
class CategoriesFragment: PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        // With a safe call, a missing key just leaves the entry unwired; returning true marks the
        // click as handled.
        findPreference<Preference>("system_preferences")?.setOnPreferenceClickListener {
            showSystemSettings()
            true
        }
    }

    private fun showSystemSettings() {
        val act = requireActivity()
        Start.AndroidAppInfo(act)
    }

}
