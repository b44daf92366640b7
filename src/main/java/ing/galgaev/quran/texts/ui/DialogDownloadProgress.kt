/*
 * Shows a progress bar for a text download that another screen starts through the shared
 * DownloadTxtViewModel. Three view-model signals drive it: the start of a download resets the bar,
 * progress values move it, and an "error" result shows a connection toast.
 */
package ing.galgaev.quran.texts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel

class DialogDownloadProgress : DialogFragment() {
    private lateinit var progressBar: ProgressBar
    private lateinit var model: DownloadTxtViewModel

    companion object {
        fun newInstance(): DialogDownloadProgress {
            return DialogDownloadProgress()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view: View = inflater.inflate(R.layout.dialog_dowload_progress, container, true)
        progressBar = view.findViewById(R.id.progress_bar_loading) as ProgressBar
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activ = requireActivity()
        // No factory is passed, so this gets the instance another fragment of the same activity
        // already created through MushafDownloadFactory.
        model = ViewModelProvider(activ).get(DownloadTxtViewModel::class.java)

        // Each new download starts the bar from zero, so the previous download's progress does not
        // carry over.
        model.getBeginDownload().observe(viewLifecycleOwner) {
            progressBar.progress = 0
        }

        model.getProgress().observe(viewLifecycleOwner) {
            progressBar.progress = it.toInt()
        }

        model.getSelected().observe(viewLifecycleOwner) {
            // "error" in dbVer is the failure marker; successful results are left to the other
            // dialogs.
            if (it.dbVer == "error") {
                VaiToast.show(this.requireContext(), getString(R.string.connect_error))

            }
        }
    }


}
