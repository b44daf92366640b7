/*
 * Shows a dialog for creating a new dua or editing an existing one, and hands the result to the
 * host activity through AddingDuaListener. newInstance packs a ModelDua's fields into the
 * arguments Bundle, onCreate unpacks them into fields, and onCreateDialog fills the inputs and
 * builds the AlertDialog. On OK the inputs are copied into a ModelDua, and the listener's added or
 * edited callback is called. Tapping any of the four text inputs opens DialogDuaEditTextPart with
 * this fragment as its target. onActivityResult then writes the returned HTML back into the input
 * matching the request code 1 to 4.
 */
package ing.galgaev.quran.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import ing.galgaev.quran.R
import ing.galgaev.quran.objects.ModelDua

import java.util.Calendar
import java.util.Date

@Suppress("DEPRECATION")
class DialogDuaAddingOne : DialogFragment() {
    /**
     * Left at true unless the arguments say otherwise; it decides the title, whether inputs are
     * prefilled, and which listener callback runs on OK.
     */
    private var isNewDua = true
    /**
     * These values are filled only in edit mode, in onCreate from the arguments, and are used once
     * to seed the inputs and the edited ModelDua.
     */
    private var title = ""
    private var arabic = ""
    private var perevod = ""
    private var trans = ""
    private var comment = ""
    private var color = 0
    private var date: Long = 0
    private var status = 0
    private var timeStamp: Long = 0
    private var mStackLevel = 0
    /**
     * Set in onCreateDialog by casting the host activity, so a host that does not implement
     * AddingDuaListener makes the dialog fail when it is built.
     */
    private lateinit var duaListener: AddingDuaListener
    /**
     * These inputs are kept as fields because onActivityResult writes into them after
     * onCreateDialog has returned; they are null until then.
     */
    private var etAr: EditText? = null
    private var etRu: EditText? = null
    private var etTri: EditText? = null
    private var etCmt: EditText? = null
    private lateinit var calendar: Calendar

    interface AddingDuaListener {
        fun onDuaAdded(dua: ModelDua)
        fun onDuaEdited(dua: ModelDua)
        fun onDuaAddingCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Missing arguments or a missing key both count as a new dua.
        isNewDua = args?.getBoolean("isNew", true) ?: true
        if (!isNewDua) {
            title = args?.getString("title") ?: ""
            arabic = args?.getString("arabic") ?: ""
            perevod = args?.getString("translit") ?: ""
            trans = args?.getString("transliteration") ?: ""
            comment = args?.getString("comment") ?: ""
            // The Elvis fallbacks apply only when arguments are null; Bundle.getInt and getLong
            // return 0 for an absent key. newInstance writes no "dua_status", so status reads 0
            // for an edit built there.
            color = args?.getInt("color") ?: R.color.priority_high
            date = args?.getLong("date") ?: Date().time
            status = args?.getInt("dua_status") ?: 1
            timeStamp = args?.getLong("dua_time_stamp") ?: Date().time
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under the same "level" key at the start of onCreateDialog.
        outState.putInt("level", mStackLevel)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            mStackLevel = savedInstanceState.getInt("level")
        }
        // The cast fails if no activity is attached or if it lacks the interface.
        duaListener = activity as AddingDuaListener
        val builder = AlertDialog.Builder(activity)

        if (isNewDua) builder.setTitle(R.string.menu_item_add_dua)
        else builder.setTitle(R.string.menu_item_update_dua)

        val inflater = requireActivity().layoutInflater
        @SuppressLint("InflateParams") val dialogView =
            inflater.inflate(R.layout.dialog_add_dua, null)

        val tilTitle = dialogView.findViewById<TextInputLayout>(R.id.tilDialogTaskTitle)
        val etTitle = tilTitle.editText
        val tilAr = dialogView.findViewById<TextInputLayout>(R.id.tilDialogDuaArabic)
        etAr = tilAr.editText
        val tilRu = dialogView.findViewById<TextInputLayout>(R.id.tilDialogDuaTranslate)
        etRu = tilRu.editText
        val tilTriTrans = dialogView.findViewById<TextInputLayout>(R.id.tilDialogDuaTransliteration)
        etTri = tilTriTrans.editText
        val tilCmt = dialogView.findViewById<TextInputLayout>(R.id.tilDialogDuaComment)
        etCmt = tilCmt.editText
        val spinner = dialogView.findViewById<Spinner>(R.id.spDialogTaskPriority)

        tilTitle.hint = resources.getString(R.string.add_dua_title)
        tilAr.hint = resources.getString(R.string.add_dua_arabic)
        tilRu.hint = resources.getString(R.string.Perevod_short)
        tilTriTrans.hint = resources.getString(R.string.Transliteration)
        tilCmt.hint = resources.getString(R.string.add_dua_comment)

        builder.setView(dialogView)
        // For edits, the ModelDua is rebuilt from the stored fields, so values the dialog never
        // shows, such as date and timeStamp, carry through to onDuaEdited unchanged.
        val dua: ModelDua = if (!isNewDua) {
            val duaNew = ModelDua(
                title,
                arabic,
                perevod,
                trans,
                comment,
                date,
                color,
                status,
                timeStamp
            )
            etTitle?.setText(title)
            etAr?.setText(arabic)
            etRu?.setText(perevod)
            etTri?.setText(trans)
            etCmt?.setText(comment)
            duaNew
        } else {
            ModelDua()
        }

        spinner.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item,
            ModelDua.getPriorityColor(requireContext())
        )
        // Only edits move the spinner; a new dua keeps the spinner's default position.
        if (!isNewDua) spinner.setSelection(dua.priority)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The chosen index is written straight into the shared dua, so the OK handler
                // needs no separate read of the spinner.
                dua.priority = position
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // The calendar's value, the current time, is stored as the dua date on OK.
        calendar = Calendar.getInstance()
        // An empty input is given one space before the editor opens, so the text passed on is " "
        // rather than "". The number given to showTextInputDialog doubles as the request code that
        // setTextToEtView maps back to this same input.
        etAr?.setOnClickListener {
            if (etAr?.length() == 0) etAr!!.setText(" ")
            showTextInputDialog(1, etAr?.text.toString())
        }
        etRu?.setOnClickListener {
            if (etRu?.length() == 0) etRu!!.setText(" ")
            showTextInputDialog(2, etRu?.text.toString())
        }
        etTri?.setOnClickListener {
            if (etTri?.length() == 0) etTri!!.setText(" ")
            showTextInputDialog(3, etTri?.text.toString())
        }
        etCmt?.setOnClickListener {
            if (etCmt?.length() == 0) etCmt!!.setText(" ")
            showTextInputDialog(4, etCmt?.text.toString())
        }

        builder.setPositiveButton(R.string.dialog_ok) { _, _ ->
            dua.title = etTitle?.text.toString()
            dua.arabic = etAr?.text.toString()
            dua.perevod = etRu?.text.toString()
            dua.transliteration = etTri?.text.toString()
            dua.comment = etCmt?.text.toString()
            // Status is forced to 1 whether the dua is new or edited.
            dua.status = 1
            // The date is refreshed only if Arabic or translation has text. For example, empty
            // Arabic with a translation of "x" takes the new time, while both empty keeps the
            // earlier date. A field holding the single space from a tap counts as non-empty.
            if (etAr?.length() != 0 || etRu?.length() != 0) {
                dua.date = calendar.timeInMillis
            }
            if (isNewDua) duaListener.onDuaAdded(dua)
            else duaListener.onDuaEdited(dua)
            dismiss()
        }
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
            (activity as AddingDuaListener).onDuaAddingCancel()
            dialog.cancel()
        }
        val dialog = builder.create()

        // The positive button exists only once the dialog is shown, so the title check runs here.
        // A new dua opens with an empty title, so OK stays disabled and the error shows until a
        // character is typed.
        dialog.setOnShowListener { dialog1: DialogInterface ->
            val positiveButton = (dialog1 as AlertDialog).getButton(
                AlertDialog.BUTTON_POSITIVE
            )
            if (etTitle != null) {
                if (etTitle.length() == 0) {
                    positiveButton.isEnabled = false
                    tilTitle.error = resources.getString(R.string.dialog_error_empty_title)
                }
            }
            etTitle?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isEmpty()) {
                        positiveButton.isEnabled = false
                        tilTitle.error = resources.getString(R.string.dialog_error_empty_title)
                    } else {
                        positiveButton.isEnabled = true
                        // Turning the error off also clears the message set above.
                        tilTitle.isErrorEnabled = false
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })
        }
        return dialog
    }

    private fun showTextInputDialog(what: Int, text: String) {
        val df: DialogFragment? = DialogDuaEditTextPart.newInstance(what, text)
        // The request code equals what, so the child's result reaches onActivityResult with that
        // same code.
        df!!.setTargetFragment(this, what)
        df.show(requireFragmentManager(), "DialogDuaEditTextPart")
    }

    /**
     * Only RESULT_OK results are applied; the text comes from the "txt_cont" extra and may be
     * null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, i: Intent?) {
        val text = i?.getStringExtra("txt_cont")
        if (resultCode == Activity.RESULT_OK) setTextToEtView(requestCode, text)
    }

    /**
     * Codes other than 1 to 4 are ignored. The text is parsed as HTML, so tags turn into styled
     * spans and entities are decoded.
     */
    private fun setTextToEtView(what: Int, text: String?) {
        when (what) {
            1 -> etAr?.setText(fromHtml(text))
            2 -> etRu?.setText(fromHtml(text))
            3 -> etTri?.setText(fromHtml(text))
            4 -> etCmt?.setText(fromHtml(text))
        }
    }

    companion object {
        /**
         * A null model yields new mode with only "isNew" set. Otherwise every shown field is
         * stored, and the keys match those onCreate reads. The "color" key carries the model's
         * priority.
         */
        fun newInstance(modelDua: ModelDua?): DialogDuaAddingOne {
            val b = Bundle()
            b.putBoolean("isNew", true)
            if (modelDua != null) {
                b.putBoolean("isNew", false)
                b.putString("title", modelDua.title)
                b.putString("arabic", modelDua.arabic)
                b.putString("translit", modelDua.perevod)
                b.putString("transliteration", modelDua.transliteration)
                b.putString("comment", modelDua.comment)
                b.putInt("color", modelDua.priority)
                b.putLong("date", modelDua.date)
                b.putLong("dua_time_stamp", modelDua.timeStamp)
            }
            val fragment = DialogDuaAddingOne()
            fragment.arguments = b
            return fragment
        }

        fun fromHtml(source: String?): Spanned {
            // This two-argument form of Html.fromHtml needs API 24. In legacy mode, block-level
            // elements are separated by two newlines.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
