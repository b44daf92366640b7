/*
 * Shows a non-cancelable progress dialog while a worker thread has DbLocalTimings check and open
 * its database, passing the dialog as the UnzipSteps callback. The worker starts before the layout
 * is inflated, so the progress callbacks check that progressBar is set before touching it. The
 * completion callback posts the dismissal to the main thread.
 */
package ing.galgaev.quran.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DbLocalTimings
import ing.galgaev.quran.intrface.UnzipSteps

class DialogExtractProgress : DialogFragment(), UnzipSteps {
    lateinit var progressBar: ProgressBar

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity ->
            startUnzip()

            val builder = AlertDialog.Builder(activity)
            val inflater = requireActivity().layoutInflater
            val view = inflater.inflate(R.layout.progress_dialog, null)

            progressBar = view.findViewById(R.id.progressBar)

            builder.setView(view)
                    .setCancelable(false)
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    private fun startUnzip() {
        object : Thread() {
            override fun run() {
                Log.my("ПЕРВОНАЧАЛЬНОЕ БД КОПИРОВАНИЕ БАЗ ИЗ АССЕТ")
                val db = DbLocalTimings(requireContext())
                db.checkAndOpen(this@DialogExtractProgress)
                // Only the copy is needed here; the database opened after it is closed again.
                db.close()
            }
        }.start()
    }

    override fun onStartUnzip(max: Int) {
        if (this::progressBar.isInitialized)
            progressBar.max = max
    }

    override fun onProgressUnzip(vararg progress: Int?) {
        if (this::progressBar.isInitialized)
            // Only the first vararg value is used, and !! throws if it is null.
            progressBar.progress = progress[0]!!
    }

    override fun onUnzipComplite() {
        // Posted to the main looper; isAdded skips a detached fragment, and
        // dismissAllowingStateLoss still works after the state has been saved.
        Handler(Looper.getMainLooper()).post { if (isAdded) dismissAllowingStateLoss() }
    }

    companion object {

        fun newInstance(): DialogExtractProgress {
            return DialogExtractProgress()
        }
    }
}
