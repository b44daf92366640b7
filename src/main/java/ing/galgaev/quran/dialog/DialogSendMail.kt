/*
 * Shows a dialog with an HTML explanation and a send button that opens a mail app with a prefilled
 * note about a translation. The recipient, a context string and the sura and ayah numbers are read
 * from the fragment arguments in onCreateView. When the button is clicked, bodyMail merges them
 * with the sura's Arabic title into a string resource. sendMail then wraps that text in an
 * ACTION_SENDTO intent and closes the dialog.
 */
package ing.galgaev.quran.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst

class DialogSendMail : DialogFragment() {

    private var sura: Int = 0
    private var aya: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        dialog?.setTitle(getString(R.string.translation_notes))
        val v = inflater.inflate(R.layout.dialog_transl_mail_to, container, false)
        //  TV_mail_transl
        val tvMailTransl = v.findViewById<TextView>(R.id.tv_mail_transl)
        tvMailTransl.text = Html.fromHtml(getString(R.string.trans_write_mail), 0)
        val mail = arguments?.getString("mailto:")
        val context = arguments?.getString("cntxt")
        sura = arguments?.getInt("send_comment_sura") ?: 0
        aya = arguments?.getInt("send_comment_ayah") ?: 0
        v.findViewById<View>(R.id.btnSendMail).setOnClickListener { sendMail(mail, bodyMail(context)) }

        return v

    }

    private fun sendMail(mail: String?, context: String?) {
        val mailIntent = Intent(Intent.ACTION_SENDTO)
        mailIntent.data = Uri.parse("mailto:")
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "mobileApp. Quran & Sunna - useRemark")

        mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(context, 0))
        // The intent is started only if some activity can handle it, but the dialog is dismissed
        // in both cases.
        if (mailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(mailIntent)
        }
        dismiss()
    }

    private fun bodyMail(context: String?): String {

        // sura counts from 1, so sura 3 reads index 2 of the Arabic titles list.
        return getString(R.string.translation_notes_body, context, KoranResInst.getInstance(requireContext()).sursTitlesArabic[sura - 1], sura.toString(), aya.toString())

    }

    companion object
}
