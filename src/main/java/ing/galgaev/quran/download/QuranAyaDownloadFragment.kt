/*
 * Shows the progress of a background service that downloads and unzips aya images, and lets the
 * user start or close that process. When the view is created, the fragment registers a receiver
 * for status broadcasts and binds to the service; a button click starts the service with task 1.
 * The receiver maps each broadcast's task and status (333 begin, 444 in process, 555 end) to text,
 * button and progress-bar updates. When unzipping ends and every aya checks as ready, it records
 * 555 in result, turns the button into a close action and sets a flag in two preference files.
 * onDestroy releases the receiver and the binding.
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.service.PngAyaBroadcastService
import ing.galgaev.quran.service.PngService

class QuranAyaDownloadFragment : Fragment() {

    private lateinit var br: BroadcastReceiver
    private lateinit var sConn: ServiceConnection
    /**
     * Holds the value returned by bindService, and is set true again in onServiceConnected;
     * onDestroy unbinds only when it is true.
     */
    private var isBoundService = false
    /**
     * Becomes true once the receiver is registered, so a click does not register a second one and
     * onDestroy unregisters only what was registered.
     */
    private var isBroadcastConnected = false

    private lateinit var tvStatus: TextView
    private lateinit var progBarDownload: ProgressBar
    private lateinit var progBarUnzip: ProgressBar

    private lateinit var btQuranLoad: Button

    /**
     * task1 is the download stage and is sent as the "task" extra when the service is started;
     * task2 is the unzip stage, which only arrives in broadcasts.
     */
    val task1 = 1
    val task2 = 2

    /**
     * Stays -1 until unzipping ends with every aya ready, then becomes 555, which switches the
     * click from starting the service to finishing the activity.
     */
    private var result = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // inflate the fragment's layout
        val rootView: View = inflater.inflate(
            R.layout.quran_download_png_aya_service, container, false
        )

        tvStatus = rootView.findViewById(R.id.tvStatusPng)
        progBarDownload = rootView.findViewById(R.id.pbDownload)
        progBarUnzip = rootView.findViewById(R.id.pbUnzip)
        btQuranLoad = rootView.findViewById(R.id.bt_quranLoad)

        btQuranLoad.setOnClickListener(dowloadClickListener)
        btQuranLoad.isEnabled = true

        // Starting both when the view is created lets a service that is already running report
        // progress without a click.
        startBroadcast()
        startSerivice()

        return rootView
    }

    private val dowloadClickListener = View.OnClickListener {
        // Once result is 555 the button reads as a close action, so clicking it finishes the
        // activity. Otherwise the click makes sure the receiver and binding exist, then starts the
        // service with task1.
        if (result == 555) {
            requireActivity().finish()
        } else {
            // listen to service
            if (!isBroadcastConnected) {
                startBroadcast()
            }
            // bind to service
            if (!isBoundService) {
                startSerivice()
            }
            // push to service intent
            requireContext().startService(
                Intent(
                    activity,
                    PngAyaBroadcastService::class.java
                ).putExtra("task", task1)
            )
        }
    }

    /**
     * The isAdded check matters because broadcasts can arrive after the fragment is detached, and
     * getString would then have no context to use.
     */
    private fun setTvStatus(resIdString: Int) {
        if (isAdded) {
            tvStatus.text = getString(resIdString)
        }

    }

    private fun uiBegin() {
        if (isAdded) {
            tvStatus.text = getString(R.string.downloading_picz)
            btQuranLoad.isEnabled = false
        }
    }

    private fun uiEnd() {
        if (isAdded) {
            tvStatus.text = getString(R.string.download_complete)
            btQuranLoad.text = getString(R.string.menu_close)
            btQuranLoad.isEnabled = true
        }
    }

    /**
     * A max of -1 keeps the bar's current maximum. Download progress uses this path with the unzip
     * bar. For example, task2 with zipSize 120 and result 30 sets max 120 and progress 30.
     */
    private fun setProgrress(max: Int, progress: Int) {
        if (isAdded) {
            if (max != -1) {
                progBarUnzip.max = max
            }
            progBarUnzip.progress = progress
        }
    }


    private fun startBroadcast() {
        br = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // A missing extra reads as 0, which matches no task or status, so such intents
                // change nothing.
                val task = intent.getIntExtra("task", 0)
                val status = intent.getIntExtra("status", 0)

                if (status == 333) { // begin
                    if (task == task1) {
                        uiBegin()
                    } else if (task == task2) {
                        setTvStatus(R.string.unzip)
                    }
                }

                if (status == 444) { // in process
                    val mRes = intent.getIntExtra("result", 0)
                    if (task == task1) {
                        setProgrress(-1, mRes)
                    } else if (task == task2) {
                        val maxProgres = intent.getIntExtra("zipSize", 0)
                        setProgrress(maxProgres, mRes)
                    }
                }

                if (status == 555) { // end
                    if (task == task1) { // end download
                        setTvStatus(R.string.download_complete)
                    } else if (task == task2) { // end unzip
                        // An end status from unzipping is not enough by itself. If this check
                        // fails, the status text and button are left as they were.
                        if (PngService.isEveryAyaReady(ctx)) {
                            result = 555
                            uiEnd()

                            // put check marks in preferences
                            val shPref = ctx.getSharedPreferences(
                                "pref_Quran_Zubri",
                                Context.MODE_PRIVATE
                            )
                            // The same key is written to the app's own preference file here and to
                            // the default preference file below.
                            val editor = shPref.edit()
                            editor.putBoolean("PNGVisibilityChb", true)
                            editor.apply()

                            // put check marks in default preferences
                            val sharedPreferences =
                                ctx.getSharedPreferences(
                                    "ing.galgaev.quran_preferences",
                                    Context.MODE_PRIVATE
                                )
                            sharedPreferences.edit()
                                .putBoolean("PNGVisibilityChb", true)
                                .apply()
                        }
                    }
                }
            }
        }
        val intFilt = IntentFilter("ing.galgaev.quran.service.pngService_Broadcast")
        // The three-argument call with RECEIVER_EXPORTED is used from API 33 on; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(br, intFilt, Context.RECEIVER_EXPORTED)
        } else {
            requireContext().registerReceiver(br, intFilt)
        }
        isBroadcastConnected = true
    }

    private fun startSerivice() {
        sConn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                Log.my("QuranPngDownloadServ_Activity onServiceConnected")
                // A connection means the service is running, so the button is disabled to avoid a
                // second start while it works.
                btQuranLoad.isEnabled = false
                isBoundService = true
            }

            override fun onServiceDisconnected(name: ComponentName) {
                Log.my("QuranPngDownloadServ_Activity onServiceDisconnected")
                // The binding remains and reconnects if the service runs again, so it stays bound.
            }
        }
        val binder =
            Intent(activity, PngAyaBroadcastService::class.java)
        // Flag 0 leaves out BIND_AUTO_CREATE, so binding does not create the service; it connects
        // only while the service runs.
        isBoundService = requireContext().bindService(binder, sConn, 0)
    }

    /**
     * Releases the registration and binding made in onCreateView, each only if its flag says it
     * exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isBoundService) {
            requireContext().unbindService(sConn)
        }
        if (isBroadcastConnected) {
            requireContext().unregisterReceiver(br)
        }
    }
}
