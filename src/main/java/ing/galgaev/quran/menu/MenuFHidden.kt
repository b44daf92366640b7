/*
 * A hidden settings screen with four buttons, each of which wipes one named SharedPreferences
 * file. The click listener passes that file's name to deleteSPref and returns true, which marks
 * the click as handled. The first button clears the main preferences file that the other menu
 * screens read, and the other three clear the visual, page and Zubri files. Each lookup uses !!,
 * so a missing key in pref99_hidden throws while the screen is being built.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import ing.galgaev.quran.R

class MenuFHidden : PreferenceFragmentCompat() {

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref99_hidden)

        val btnDelRead = findPreference<Preference>("pref_delete_read")!!
        btnDelRead.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            deleteSPref("ing.galgaev.quran_preferences")
            true
        }
        val btnDelPlayer = findPreference<Preference>("pref_delete_player")!!
        btnDelPlayer.onPreferenceClickListener = Preference.OnPreferenceClickListener {

            deleteSPref("pref_Quran_Visual")
            true
        }
        val btnDelPage = findPreference<Preference>("pref_delete_page")!!
        btnDelPage.onPreferenceClickListener = Preference.OnPreferenceClickListener {

            deleteSPref("pref_QuranPapper")
            true
        }
        val btnDelZub = findPreference<Preference>("pref_delete_zubri")!!
        btnDelZub.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            deleteSPref("pref_Quran_Zubri")
            true
        }
    }

    /**
     * Clears every key in the private file named prefName. If the file does not exist yet,
     * getSharedPreferences creates it empty, so clearing it does no harm. apply() writes to disk
     * asynchronously.
     */
    fun deleteSPref(prefName: String) {
        requireActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    companion object
}
