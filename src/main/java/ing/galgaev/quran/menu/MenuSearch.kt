/*
 * A search settings screen, built from pref4_search, whose entry for choosing texts opens
 * ShowOneFrag with extras naming the fragment to show and the caller. Each onResume rebuilds that
 * entry's summary as a numbered list of the selected texts, so a choice made in the other activity
 * appears on return. The counter field is shared by setTextsTitles and makeSubtitle and is reset
 * before each build.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ShowOneFrag
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.texts.Mushaf

class MenuSearch : PreferenceFragmentCompat() {
    private var counter = 0

    /**
     * The counter is incremented before use, so numbering starts at 1. Two titles A and B give "1)
     * A", a separator, "2) B" and a trailing separator.
     */
    private fun makeSubtitle(subTitle: String): String {
        val line_sep = System.lineSeparator()
        return "${++counter}) $subTitle$line_sep"
    }

    private var prefVer: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref4_search)

        prefVer = findPreference<Preference>("pref_select_bottom_text")
        if (prefVer != null) {
            prefVer!!.setOnPreferenceClickListener {
                val intent = Intent(requireActivity(), ShowOneFrag::class.java)
                intent.putExtra("otKogoPrishel", "QSearchAll_model")
                intent.putExtra("fragShow", "fragSelectText")
                startActivity(intent)
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // prefVer stays null when the XML lacks the key, and then no summary is set.
        if (prefVer != null) {
            prefVer!!.summary = setTextsTitles()
        }
    }

    // numbered list of the selected non-Quran texts to search in
    private fun setTextsTitles(): String {
        val ctx: Context = requireContext()
        val hshKeys = FindAyaLogic.prefLoadFindInText(ctx)
        var subTitles = ""
        // Without this reset the numbers would continue from the previous resume.
        counter = 0
        for (keyStr in hshKeys) {
            val itKeyEnum: Mushaf = Mushaf.getByKey(keyStr)
            // Quran keys are skipped, and so are keys whose Mushaf entry has the incorrect title.
            if (!FindAyaLogic.isQuran(itKeyEnum)
                    && itKeyEnum.titleID != R.string.incorrect) {
                subTitles += makeSubtitle(requireActivity().getString(itKeyEnum.titleID))
            }
        }
        return subTitles
    }
}
