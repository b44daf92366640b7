/*
 * A dialog fragment for editing one piece of text that arrives in the "txt_cont" argument and goes
 * back to its target fragment. The target's request code (1 or 2) shows an extra button that opens
 * DialogSelectSuraAyah with this fragment as its target. When a position is picked, a string from
 * KoranResInst and the aya number are appended to the field. OK sends the edited text and Cancel
 * sends an empty Intent, both through the target's onActivityResult with the same request code, so
 * a target fragment must be set before the dialog is shown.
 */
package ing.galgaev.quran.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log

class DialogDuaEditTextPart : DialogFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; onClick and setTextToEtView both read it, so they assume the view
     * already exists.
     */
    private var etText: EditText? = null
    private var textCont: String? = null
    private var resInst: KoranResInst? = null

    /**
     * Copied from targetRequestCode: 1 or 2 enables the add button and picks which text is
     * appended, and it is also the request code sent back to the target.
     */
    private var textVer = 0
    private var nSura = 1
    /**
     * Starts at -1 so the first selection dialog gets nAya + 1 = 0; after a pick it holds the
     * picked aya.
     */
    private var nAya = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        textCont = args?.getString("txt_cont")
        resInst = KoranResInst.getInstance(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.dialog_add_one_text, container, false)

        etText = view.findViewById<TextInputLayout>(R.id.tilDialogAddCommonText).editText
        etText!!.setSelection(etText!!.length())

        etText!!.hint = this.resources.getString(R.string.add_dua_title)
        etText!!.setText(textCont)
        // Returning false leaves the editor action to the default handling.
        etText!!.setOnEditorActionListener(OnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? -> false })

        textVer = targetRequestCode
        val btnAddRes = view.findViewById<Button>(R.id.bt_add_res)
        if (textVer == 1 || textVer == 2) {
            btnAddRes.setOnClickListener(this)
        } else
            btnAddRes.visibility = View.GONE

        val btnOk = view.findViewById<Button>(R.id.bt_ok)
        val btnCancel = view.findViewById<Button>(R.id.bt_cancel)
        btnOk.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        return view
    }

    override fun onClick(v: View) {
        val intent = Intent()
        when (v.id) {
            R.id.bt_add_res -> {
                // With the initial nAya of -1 this passes 0; after picking aya 4 the next dialog
                // opens at 5.
                val dialogAdd = DialogSelectSuraAyah.newInstance(nSura, nAya + 1)
                // Registering this fragment with textVer routes the pick back into
                // onActivityResult below, where requestCode is 1 or 2.
                dialogAdd.setTargetFragment(this, textVer)
                dialogAdd.show(requireFragmentManager(), "DialogDuaAddTextQuran")
            }
            R.id.bt_ok -> {
                intent.putExtra("txt_cont", etText!!.text.toString())
                // targetFragment!! throws if no target was set.
                targetFragment!!.onActivityResult(textVer, Activity.RESULT_OK, intent)
                dismiss()
            }
            R.id.bt_cancel -> {
                targetFragment!!.onActivityResult(textVer, Activity.RESULT_CANCELED, intent)
                dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        // A missing extra or a null intent both fall back to 1.
        val sura = intent?.getIntExtra("nomerSuri", 1) ?: 1
        val aya = intent?.getIntExtra("nomerAya", 1) ?: 1
        Log.d("myLogs", sura.toString() + " , " + aya)

        if (resultCode == Activity.RESULT_OK) {
            // The position is stored before setTextToEtView, whose KoranResInst getters take no
            // sura or aya arguments.
            resInst!!.setSuraAyaPos(sura, aya, true)
            setTextToEtView(requestCode, sura, aya)
        }
    }

    private fun setTextToEtView(requestCode: Int, sura: Int, aya: Int) {
        nSura = sura
        nAya = aya

        var str: String? = null
        if (requestCode == 1)//Quran
            str = resInst!!.getStringARABIC(true)
        if (requestCode == 2)//Perevod
            str = resInst!!.getStringPEREVOD()

        // Appends to the current text, e.g. "abc" with str "X" and aya 4 becomes "abcX(5) ".
        etText!!.setText("${etText!!.text}$str(${aya + 1}) ")
    }


    companion object {

        /**
         * Stores textCont under "txt_cont", the key onCreate reads back.
         */
        fun newInstance(position: Int, textCont: String?): DialogDuaEditTextPart {

            val f = DialogDuaEditTextPart()

            // Supply text as an argument.
            val args = Bundle()
            args.putString("txt_cont", textCont)
            f.arguments = args
            return f
        }
    }
}
