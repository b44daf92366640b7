/*
 * Shows a spinner of audio versions and a button that starts or cancels a bulk download run by
 * BonusDownloadAllService, sending it intents with either a "version" or a "stop" extra. The
 * service reports back through broadcasts on a fixed action, and their status code drives the
 * progress bar, the status text and the button label. The click listener, the receiver and the two
 * UI helpers share the isDownloading and isUInoSet flags. The receiver registration and the
 * service binding made in onCreateView are undone in onDestroyView, so the two methods must stay
 * paired.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.service.BonusDownloadAllService

class BonusDownloadFragment : Fragment() {
    private val BROADCAST_ACTION = "ing.galgaev.quran.service.Other_Audio_Broadcast_Service"
    private lateinit var tvStatus: TextView
    private lateinit var btQuranLoad: Button
    private lateinit var progBarUnzip: ProgressBar
    private lateinit var musChoose: Spinner
    private lateinit var br: BroadcastReceiver

    private var numVersion: Int = 0
    private var isDownloading = false
    /**
     * True means the downloading labels have not been applied yet; setDownloadingUI clears it, and
     * stopping or status 555 sets it again.
     */
    private var isUInoSet = true

    private var bound: Boolean = false
    private lateinit var sConn: ServiceConnection

    /**
     * The start branch leaves isDownloading false, so the labels change only when a 333 or 444
     * broadcast arrives and sets it.
     */
    private var dowloadClickListener = View.OnClickListener { view: View ->
        if (isDownloading) {
            val intent = Intent(requireActivity(), BonusDownloadAllService::class.java)
                .putExtra("stop", "stop")
            requireActivity().startService(intent)
            isDownloading = false
            setDownloadStopUI()
            Log.my("dowload_ClickListener   stop ")
        } else {
            val intent = Intent(requireActivity(), BonusDownloadAllService::class.java)
                .putExtra("version", musChoose.getSelectedItemPosition() + 1)
            requireActivity().startService(intent)
            setDownloadingUI()
            Log.my("dowload_ClickListener   version ")
        }
    }

    fun setUInoSet(isUInoSet: Boolean) {
        this.isUInoSet = isUInoSet
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.download_other_service, container, false)

        //Получил переданную с экрана активности версию озвучки
        arguments?.let {
                // If the bundle lacks the key, the value is -1; if there are no arguments at all,
                // it stays 0.
                numVersion = it.getInt("version", -1)
        }
        Log.my("OtherDownloadFragment numVersion= " +  numVersion)

        tvStatus = view.findViewById(R.id.tvStatusPng)
        progBarUnzip = view.findViewById(R.id.pbDownload)
        // This is only the initial maximum; each 444 broadcast replaces it with its "maxfiles"
        // extra.
        progBarUnzip.setMax(604)
        musChoose = view.findViewById(R.id.spinner)
        // Maps the version back to a spinner position, so version 3 selects position 2.
        musChoose.setSelection(numVersion-1)
        btQuranLoad = view.findViewById(R.id.bt_quranLoad)
        btQuranLoad.setOnClickListener(dowloadClickListener)
        btQuranLoad.setEnabled(true)

        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val status = intent.getIntExtra("status", 0)
                val task = intent.getIntExtra("task", 0)
                Log.my("onReceive: task = $task, status = $status")

                if (status == 333) {
                    isDownloading = true
                    setDownloadingUI()
                }
                if (status == 444) {
                    // Every 444 broadcast sets both the maximum and the progress, and a missing
                    // extra falls back to 0.
                    progBarUnzip.setMax(intent.getIntExtra("maxfiles", 0))
                    val result=intent.getIntExtra("result", 0)
                    progBarUnzip.setProgress(result)
                    isDownloading = true
                    setDownloadingUI()
                }
                // Restores the idle labels and sets isUInoSet again so the next download can
                // change the labels, but it leaves the progress bar where it was.
                if (status == 555){
                    tvStatus.text = getString(R.string.download_complete)
                    btQuranLoad.text = getString(R.string.download)
                    setUInoSet(true)
                    isDownloading = false
                }
            }
        }

        val intFilt = IntentFilter(BROADCAST_ACTION)
        // From API 33, a receiver registered at runtime must pass an export flag; here it is
        // registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(br, intFilt, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(br, intFilt);
        }


        // подключаемся к сервису
        sConn =object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                Log.my("Other_Audio_Broadcast_Service onServiceConnected")
                bound = true
            }

            override fun onServiceDisconnected(name: ComponentName) {
                Log.my("Other_Audio_Broadcast_Service onServiceDisconnected")
                bound = false
            }
        }

         val intent = Intent(requireActivity(), BonusDownloadAllService::class.java)

         // A flag of 0 omits BIND_AUTO_CREATE, so the connection forms only if the service is
         // already running.
         requireActivity().bindService(intent, sConn, 0)

        return view
    }


    /**
     * Both flags must be true, so only the first 333 or 444 broadcast of a run rewrites the labels
     * and later ones skip it.
     */
    private fun setDownloadingUI() {
        if (isDownloading and isUInoSet) {
            tvStatus.text = getString(R.string.downloading_audio)
            btQuranLoad.text = getString(R.string.quiz_cancel_prompt)
            isUInoSet = false
        }
    }

    private fun setDownloadStopUI() {
        tvStatus.text = getString(R.string.proces_download)
        btQuranLoad.text = getString(R.string.download)
        isUInoSet = true
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the bind and the registration from onCreateView; otherwise a recreated view would
        // register a second receiver.
        requireActivity().unbindService(sConn);
        requireActivity().unregisterReceiver(br);

    }

    companion object
}
