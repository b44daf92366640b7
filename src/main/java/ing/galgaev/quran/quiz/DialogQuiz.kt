/*
 * Shows a yes/no prompt whose title, message, button labels and an identifier string all come from
 * the fragment arguments set by newInstance. onCreateDialog requires the host activity to
 * implement OnCompleteQuizListener, reads the arguments, fills two text views in the inflated
 * layout and builds an AlertDialog. Each button reports its answer together with the identifier
 * back to the activity. The fragment has to be created through newInstance: without arguments the
 * lateinit strings stay unset and the first read of them throws.
 */
package ing.galgaev.quran.quiz

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ing.galgaev.quran.R

class DialogQuiz : DialogFragment() {
    private lateinit var txtDialogTitle: TextView
    private lateinit var txtDialogText: TextView
    private lateinit var dialogTitle: String
    private lateinit var dialogText: String
    private lateinit var positiveText: String
    private lateinit var negativeText: String
    private lateinit var viewIdText: String
    private lateinit var mListener: OnCompleteQuizListener

    /**
     * The identifier is passed back unchanged, so one activity can serve several prompts and tell
     * which one was answered.
     */
    interface OnCompleteQuizListener {
        fun onComplete(isTrue: Boolean, viewIdText: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.quiz_fragment_custom_dialog, null)

        // A host that does not implement the listener fails here, with the activity's toString as
        // the exception message.
        try {
            mListener = requireActivity() as OnCompleteQuizListener
        } catch (e: ClassCastException) {
            throw ClassCastException(requireActivity().toString())
        }

        // Order matters: initVar fills the strings and initView binds the views before
        // initFunctionality copies one into the other.
        initVar()
        initView(dialogView)
        initFunctionality()

        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
                .setView(dialogView)
                .setPositiveButton(positiveText) {
                    // The positive button reports true, the negative one false.
                    _, _ ->
                    mListener.onComplete(true, viewIdText)
                }
                .setNegativeButton(negativeText) {
                    dialog, _ ->
                    @Suppress("SENSELESS_COMPARISON")
                    if (dialog != null) mListener.onComplete(false, viewIdText)
                }
        return alertDialogBuilder.create()
    }

    private fun initVar() {
        val bundle = arguments

        if (bundle != null) {
            // A missing key becomes an empty string instead of leaving the property unset.
            dialogTitle = bundle.getString(TITILE) ?: ""
            dialogText = bundle.getString(MESSAGE) ?: ""
            positiveText = bundle.getString(YES) ?: ""
            negativeText = bundle.getString(NO) ?: ""
            viewIdText = bundle.getString(TEXT_ID) ?: ""
        }
    }

    private fun initView(dialogView: View) {
        txtDialogTitle = dialogView.findViewById(R.id.dialog_title) as TextView
        txtDialogText = dialogView.findViewById(R.id.dialog_text) as TextView
    }

    private fun initFunctionality() {
        txtDialogTitle.text = dialogTitle
        txtDialogText.text = dialogText
    }

    companion object {
        private const val TITILE = "title"
        private const val MESSAGE = "message"
        private const val YES = "yes"
        private const val NO = "no"
        private const val TEXT_ID = "view_id_tex"
        private const val COLOR_TEXT = "color_id_tex"

        /**
         * The values travel in the arguments Bundle because the framework keeps it when it
         * recreates the fragment, while plain constructor fields would be lost.
         */
        fun newInstance(title: String, text: String, yes: String, no: String,
                        viewIdText: String, colorText: Int): DialogQuiz {
            val dialogQuiz = DialogQuiz()

            val args = Bundle()
            args.putString(TITILE, title)
            args.putString(MESSAGE, text)
            args.putString(YES, yes)
            args.putString(NO, no)
            args.putString(TEXT_ID, viewIdText)
            args.putInt(COLOR_TEXT, colorText)

            dialogQuiz.arguments = args

            return dialogQuiz
        }
    }
}
