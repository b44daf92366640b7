/*
 * Lets the user pick a mushaf, then starts or stops PngService with startService intents. The
 * isDownloading flag decides which of the two a button press sends. That flag is set by the click
 * handler, by the service's broadcasts and by a bind that succeeds only if the service is already
 * running. This lets a recreated view pick up a download that is already in progress. The receiver
 * and the binding are made in onCreateView and released in onDestroyView.
 */
package ing.galgaev.quran.download

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.service.PngService

/**
 * Page 3 of FragBoxDownload: downloads the 604 page pictures of the chosen paper mushaf with
 * PngService and shows its progress from the "ing.galgaev.quran.service.PNG_Service" broadcasts.
 * The argument "mushaf" preselects a mushaf; otherwise the one open in the paper reader is used.
 */
class QuranPageDownloadFragment : Fragment() {
    /**
     * This must equal the action that PngService broadcasts, or the receiver hears nothing.
     */
    private val BROADCAST_ACTION = "ing.galgaev.quran.service.PNG_Service"
    private lateinit var tvStatus: TextView
    private lateinit var btLoad: Button
    private lateinit var progBar: ProgressBar
    private lateinit var musChoose: Spinner
    private lateinit var br: BroadcastReceiver
    private lateinit var sConn: ServiceConnection

    /**
     * This is not saved between views. After recreation it is restored only by the service
     * connection or by the next broadcast.
     */
    private var isDownloading = false
    private var bound = false

    /**
     * Stopping switches the UI at once instead of waiting for a broadcast. Starting sends the
     * mushaf number, not the spinner row. For example, row 2 sends MUSHAF_POS[2] = 7.
     */
    private val dowloadClickListener = View.OnClickListener {
        if (isDownloading) {
            requireActivity().startService(
                Intent(requireActivity(), PngService::class.java).putExtra("stop", "stop")
            )
            isDownloading = false
            setStopUI()
        } else {
            // coerceIn keeps the index in range. INVALID_POSITION (-1) becomes 0, which is mushaf
            // 1, and any row past 7 maps to mushaf 5.
            val mushaf = MUSHAF_POS[musChoose.selectedItemPosition.coerceIn(0, MUSHAF_POS.size - 1)]
            requireActivity().startService(
                Intent(requireActivity(), PngService::class.java).putExtra("mushaf", mushaf)
            )
            isDownloading = true
            setDownloadingUI()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.quran_download_png_page_service, container, false)

        // The mushaf open in the paper reader is the default choice.
        val saved = requireContext().getSharedPreferences("pref_QuranPapper", Context.MODE_PRIVATE)
            .getInt("mushaf_ver", 9)
        // Missing arguments and arguments without the key both fall back to the saved version.
        val numMushaf = arguments?.getInt("mushaf", saved) ?: saved
        Log.my("QuranPageDownloadFragment mushaf= $numMushaf")

        tvStatus = view.findViewById(R.id.tvStatusPng)
        progBar = view.findViewById(R.id.pbDownload)
        // With max equal to the page count, the broadcast "result" can be used directly as
        // progress.
        progBar.max = PAGES
        musChoose = view.findViewById(R.id.spinner)
        val titles = resources.getStringArray(R.array.page_mushaf_choose)
            .map { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() }
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_style, titles)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        musChoose.adapter = adapter
        // A mushaf not in MUSHAF_POS, such as 2, gives -1, and then the spinner stays on its first
        // row.
        val pos = MUSHAF_POS.indexOf(numMushaf)
        if (pos in titles.indices) musChoose.setSelection(pos)
        btLoad = view.findViewById(R.id.bt_quranLoad)
        btLoad.setOnClickListener(dowloadClickListener)

        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 333 starts a download; 444 carries the number of pages done in "result".
                val status = intent.getIntExtra("status", 0)
                if (status == 333) {
                    isDownloading = true
                    setDownloadingUI()
                }
                if (status == 444) {
                    val result = intent.getIntExtra("result", 0)
                    progBar.progress = result
                    // For example, a result of 604 means the download is complete. A result of 300
                    // while isDownloading is false, as after a recreated view, switches the UI to
                    // downloading.
                    if (result >= PAGES) {
                        isDownloading = false
                        tvStatus.text = getString(R.string.download_complete)
                        btLoad.text = getString(R.string.download)
                        musChoose.isEnabled = true
                    } else if (!isDownloading) {
                        isDownloading = true
                        setDownloadingUI()
                    }
                }
            }
        }
        val intFilt = IntentFilter(BROADCAST_ACTION)
        // The overload with flags exists from API 33, and there the receiver is registered as
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(br, intFilt, Context.RECEIVER_EXPORTED)
        } else {
            requireActivity().registerReceiver(br, intFilt)
        }

        // With flags 0 this callback comes only for a service that is already running, and that is
        // why it means a download is in progress.
        sConn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                // A connection means a download is already running.
                bound = true
                isDownloading = true
                setDownloadingUI()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                bound = false
            }
        }
        // Flags 0: connects only while the service already runs.
        requireActivity().bindService(Intent(requireActivity(), PngService::class.java), sConn, 0)
        return view
    }

    private fun setDownloadingUI() {
        // Broadcasts and service callbacks can arrive after the fragment is detached. At that
        // point getString would throw, because it needs a context.
        if (!isAdded) return
        tvStatus.text = getString(R.string.proces_download)
        btLoad.text = getString(R.string.quiz_cancel_prompt)
        musChoose.isEnabled = false
    }

    private fun setStopUI() {
        if (!isAdded) return
        tvStatus.text = getString(R.string.proces_download)
        btLoad.text = getString(R.string.download)
        musChoose.isEnabled = true
    }

    /**
     * These release what onCreateView set up. Each new view registers and binds again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unbindService(sConn)
        requireActivity().unregisterReceiver(br)
    }

    companion object {
        /**
         * The same count is used for the progress bar's max and for the completion test.
         */
        private const val PAGES = 604

        /** Mushaf number of each page_mushaf_choose row, in the order of QPaperSelectedAdapter. */
        private val MUSHAF_POS = intArrayOf(1, 9, 7, 3, 6, 8, 4, 5)
    }
}
