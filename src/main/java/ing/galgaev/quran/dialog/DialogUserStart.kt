/*
 * A start-up dialog offering buttons to pick a text type or a reciter, where the reciter button
 * calls Start.AudioMenu with the stored origin string and OK dismisses. The three other buttons
 * send a choice string to the hosting activity. The host activity must implement SelectFirstTexts,
 * or the cast in onClick throws ClassCastException.
 */
package ing.galgaev.quran.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Start

class DialogUserStart : DialogFragment(), View.OnClickListener {

    interface SelectFirstTexts {
        fun showDialogMushaf(prishel: String)
    }

    private lateinit var prisholOt: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With cancelation off, the back key and taps outside do not close the dialog, so only
        // btnOK dismisses it.
        isCancelable = false
        dialog?.setTitle(getString(R.string.menu_item_prefer_choose_text))
        // Falls back to "audio_nastr" when the dialog has no arguments or the "otKogoPrishel" key
        // is missing. onClick later passes this value to Start.AudioMenu, so it is set here before
        // any click.
        prisholOt = arguments?.getString("otKogoPrishel") ?: "audio_nastr"

        val root = inflater.inflate(R.layout.dialog_start_select_text, container, false)
        root.findViewById<View>(R.id.btnSelectMushaf).setOnClickListener(this)
        root.findViewById<View>(R.id.btnSelectPerevod).setOnClickListener(this)
        root.findViewById<View>(R.id.btnSelectTafsir).setOnClickListener(this)
        root.findViewById<View>(R.id.btnSelectChtec).setOnClickListener(this)
        root.findViewById<View>(R.id.btnOK).setOnClickListener(this)
        return root
    }

    override fun onClick(v: View) {
        val prish_ot: String
        if (v.id == R.id.btnSelectChtec) {
            Start.AudioMenu(requireContext(), prisholOt, 1)
        } else if (v.id == R.id.btnOK) {
            dismiss()
        } else {
            // btnSelectMushaf, like any other id that reaches this branch, maps to
            // "Choose_Quran_text".
            prish_ot = when (v.id) {
                R.id.btnSelectTafsir -> "Choose_Tafsir"
                R.id.btnSelectPerevod -> "Choose_Perevod"
                else -> "Choose_Quran_text"
            }
            (activity as SelectFirstTexts).showDialogMushaf(prish_ot)
        }
    }
}
