/*
 * Drives the audio player panel of the QVisualAya screen. Button presses become foreground-service
 * intents to QuranAudioService, each carrying an MP_NEW_STATE code. A registered receiver turns
 * the service's status broadcasts back into icon changes, sura and aya updates and a download
 * panel. A bound connection to the same service supplies the reciter name, path and timing
 * getters, and shows pause when the screen reattaches to playback that is already running. A
 * second bound service, RecordService, captures the screen after the user grants a media
 * projection. Views are found before the receiver is registered and the service bound.
 * destroyPlayer undoes the binding and drops the activity and most view references.
 */
package ing.galgaev.quran.player

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.func.isTv
import ing.galgaev.quran.service.QuranAudioService
import ing.galgaev.quran.service.RecordService

@SuppressLint("UseKtx")
class PlayQVisual {
    /**
     * Nulled by destroyPlayer and replaced by restoreContext. Most calls into it are null-guarded
     * because broadcasts and delayed posts can arrive after destruction.
     */
    private var activity: QVisualAya? = null // - ссылка на класс в котором проигрыватель работает
    /**
     * Set to true as soon as bindServicePlayer runs, before any connection exists. unBindService
     * tests it to decide whether the connection and receiver must be released.
     */
    private var isBoundPlayService: Boolean = false
    private var isRecServiceBind: Boolean = false
    private var isRootClassDestroyed: Boolean = false
    /**
     * True only for the nice-read constructor. It hides the player panel and makes the stop status
     * 6 leave the binding in place.
     */
    var isNiceReadRolik: Boolean = false
        private set
    private var playerService: QuranAudioService? = null // - экземпляр плеера
    private var recordService: RecordService? = null
    private lateinit var sConn: ServiceConnection
    private lateinit var br: BroadcastReceiver

    private var projectionManager: MediaProjectionManager? = null
    private lateinit var sPrefAudio: SharedPreferences
    /**
     * Selects the branch taken in prepareSystemRecord: in-app capture through RecordService, or
     * the countdown and nice-read start.
     */
    private var isInnerRecord: Boolean = false
    private var isTelevision: Boolean = false
    private var intentBind: Intent? = null

    /**
     * Current position, changed by setNewPOSITION and by broadcast statuses 21 and 11. clickPause
     * starts playback from posAya.
     */
    var posSura = 1
    var posAya = 1
    private val LOG = "myPlayer"
    /**
     * Set locally from the broadcast statuses rather than queried from the service, so it is only
     * as fresh as the last status received.
     */
    var mediaPlayerState = 0 //0 - OFF  1 - PLAY  2 - PAUSE
        private set
    /**
     * These views are looked up lazily on the first 700 or 701 broadcast and stay null until then.
     */
    var myProgressBar: ProgressBar? = null
        private set
    var loadingPanel: LinearLayout? = null
        private set
    private var playerPanel: LinearLayout? = null

    private var btBack: ImageView? = null
    private var btNext: ImageView? = null
    private var btPlayPause: ImageView? = null
    private var btRecord: ImageView? = null
    private var btSettings: ImageView? = null
    private var btStop: ImageView? = null
    private var btGoTo: ImageView? = null
    private var tvStatus: TextView? = null

    /**
     * Releases the activity, both service references, most buttons and the shared click listener,
     * so this helper stops holding on to the destroyed screen.
     */
    private fun resourceNull() {
        activity = null
        playerPanel = null
        playerService = null
        projectionManager = null
        recordService = null
        btPlayPause = null
        btRecord = null
        btStop = null
        btNext = null
        btBack = null
        btSettings = null
        onPlayerPanelClickListener = null
    }

    /**
     * Regular player. It opens the visual-player preferences and seeds defaults on the first run,
     * then finds the views and gets the projection manager. Last, it registers the receiver and
     * binds. Nothing plays until the user presses play or setNewPOSITION runs while the state is
     * nonzero.
     */
    constructor(rootClass: QVisualAya, posSura: Int, posAya: Int) {
        this.activity = rootClass
        sPrefAudio = rootClass.getSharedPreferences(
            "pref_Quran_VisualPlayer",
            Context.MODE_PRIVATE
        )
        this.isTelevision = isTv(this.activity!!)

        Log.d("myPlayer", "PlayQVisual Создали Хэлпер ПЛЕЕЕЕЕЕЕЕЕЕЕЕЕЕЕЕЕР")

        this.posSura = posSura
        this.posAya = posAya
        firstStartCheck()
        viewsInit()
        projectionManager =
            rootClass.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        bindSerivces()
    }

    /**
     * Nice-read player, which starts playback at once with state 900 for the range posAya to
     * ayaEnd read by chtec. sPrefAudio, isTelevision and projectionManager are not set here, so
     * the preference and recording methods need the other constructor.
     */
    constructor(root: QVisualAya, posSura: Int, posAya: Int, ayaEnd: Int, chtec: String?) {
        //NICE READ
        this.activity = root
        Log.d("myPlayer", "PlayQVisual Создали Хэлпер ПЛЕЕЕЕР для КРАСИВОГО ЧТЕНИЯ")
        this.posSura = posSura
        this.posAya = posAya
        isNiceReadRolik = true
        viewsInit()
        startNiceReadPlayer(posSura, posAya, ayaEnd, chtec, 900)
        bindSerivces()
    }

    fun setBoundPlayService(isBoundPlayService: Boolean) {
        this.isBoundPlayService = isBoundPlayService
    }

    /**
     * Registers the status receiver and then binds. unBindService undoes both together.
     */
    private fun bindSerivces() {
        broadcastConnection()
        bindServicePlayer()
    }

    private fun viewsInit() {
        layouts()
        bottomsInint()
    }

    /**
     * Reattaches to a recreated QVisualAya: it finds the new views, then registers the receiver
     * and binds again against the new activity.
     */
    fun restoreContext(qVisualAya: QVisualAya) {
        activity = qVisualAya
        viewsInit()
        bindSerivces()
    }

    /**
     * Sends the full nice-read request: the state code (900 from the constructor, 901 from
     * prepareSystemRecord), the sura, the aya range from aya to ayaEnd, and the reciter. Like
     * every command built here, it is tagged with the preference file name in otKogoPrishel.
     */
    private fun startNiceReadPlayer(
        sura: Int,
        aya: Int,
        ayaEnd: Int,
        chtec: String?,
        state: Int
    ) {
        if (activity != null) {
            val intent: Intent =
                (Intent(activity, QuranAudioService::class.java)
                    .putExtra("MP_NEW_STATE", state)
                    .putExtra("posSura", sura) // позиция суры
                    .putExtra("posAya", aya) // позиция аята с
                    .putExtra("nice_read_aya_end", ayaEnd) // позиция аята по
                    .putExtra("nice_read_Chtec", chtec) // чтец
                    .putExtra("otKogoPrishel", "pref_Quran_VisualPlayer")
                    )
            mStartService(intent)
        }
    }

    /**
     * Runs once. It writes continuous reading on, a default reciter id, and audio translation and
     * tafsir off, and clears First_Start in the same apply.
     */
    private fun firstStartCheck() {
        if (sPrefAudio.getBoolean("First_Start", true)) {
            val e: SharedPreferences.Editor = sPrefAudio.edit()
            e.putBoolean("First_Start", false)
                .putBoolean("Bez_intervalnoe_chtenie", true)
                .putString("SelectedChtecBezintrvl", "nasser_bin_ali_alqatami")
                .putBoolean("Audio_Translate", false)
                .putBoolean("Audio_Tafsir", false)
                .apply()
        }
    }

    /**
     * Binds with flags 0, so binding does not create the service. onServiceConnected fires only
     * after a command intent has started the service. The flag is raised before connecting so
     * unBindService can still release a pending binding.
     */
    private fun bindServicePlayer() {
        isBoundPlayService = true
        intentBind = Intent("ing.galgaev.quran.service.Quran_Audio_Service")
        sConn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                Log.d("myPlayer", "PlayQVisual Player onServiceConnected!!")
                isBoundPlayService = true
                playerService = (binder as QuranAudioService.MyBinder).service
                // When reattaching to a service that is already playing, the icon switches to
                // pause and the state becomes PLAY.
                if (playerService != null) if (playerService!!.isPlaying()) {
                    statePLAY()
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                Log.d("myPlayer", "PlayQVisual Player onServiceDisconnected!!")
                isBoundPlayService = false
            }
        }
        if (activity != null) {
            activity!!.bindService(
                Intent(activity, QuranAudioService::class.java),
                sConn, 0
            )
        }
    }

    /**
     * Starts RecordService in the foreground and then binds to it. connectionRec configures the
     * service once the binding completes.
     */
    private fun startRecordScreenService() {
        if (activity != null) {
            activity!!.startForegroundService(Intent(activity, RecordService::class.java))
        }
        if (activity != null) {
            activity!!.bindService(
                Intent(activity, RecordService::class.java),
                connectionRec, 0
            )
        }
    }

    fun setRecServiceBind(isRecServiceBind: Boolean) {
        this.isRecServiceBind = isRecServiceBind
    }

    /**
     * On connection it reads the real display metrics, which include system bars, and passes
     * width, height and density to RecordService. It then colours the record icon red if a
     * recording is running and white otherwise.
     */
    private val connectionRec: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            isRecServiceBind = true
            // получаем параметры экрана
            val wm: WindowManager =
                activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics: DisplayMetrics //инфо о физ параметрах дисплея
            metrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(metrics)
            Log.d("myLogs", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
            recordService = (service as RecordService.RecordBinder).getRecordService()
            if (recordService != null) {
                recordService!!.setConfig(
                    metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi
                )
            }
            if (btRecord != null) {
                btRecord!!.setImageResource(
                    if (recordService != null && recordService!!.isRunning()
                    ) R.drawable.ic_mp_record_red_24dp else R.drawable.ic_mp_record_white_24dp
                )
            }
            Log.d(LOG, "∟∟PlayQVisual Record Service Connected")
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(LOG, "∟∟PlayQVisual Record Service Disonnected")
            isRecServiceBind = true
        }
    }

    /**
     * Called from the host's activity result. Request code 101 matches the capture request in
     * buttonRecordAction. The projection goes to RecordService, and recording starts 3000 ms later
     * through a post on btRecord.
     */
    fun startScreenRecord(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //проверяем разрещение на запись
            Log.d(LOG, "∟∟PlayQVisual projectionManager $projectionManager")
            val mediaProjection = projectionManager?.getMediaProjection(resultCode, data)
            recordService?.setMediaProject(mediaProjection) // кидаем проект
            if (btRecord != null) {
                btRecord!!.postDelayed({
                    if (recordService != null) recordService!!.startRecord()
                    if (btRecord != null) btRecord!!.setImageResource(R.drawable.ic_mp_record_red_24dp)
                }, 3000)
            }
            Log.d(LOG, "∟∟PlayQVisual Record Start")
        }
    }

    /**
     * Each broadcast carries a status code and an int result, and the when block dispatches on the
     * status. The receiver is registered as not exported, so only broadcasts from this app reach
     * it.
     */
    private fun broadcastConnection() {
        val filter = IntentFilter("ing.galgaev.quran.service.Quran_Audio_Service_BROADCAST")
        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val stat = intent.getIntExtra("status", 0)
                val result = intent.getIntExtra("result", 0)
                when (stat) {
                    // Nice-read progress. Result 9 hides the UI and calls playerEnd, but only
                    // while the activity is resumed. Result 101 closes both the activity and the
                    // player.
                    900 -> {
                        Log.d("myPlayer", "PlayQVisual ПЛЕЕЕР - NICE $result")
                        if (result == 1) Log.d("myPlayer", "ПЛЕЕЕР - MP_STATE_PLAYING")
                        if (result == 9) {
                            Log.d("myPlayer", "ПЛЕЕЕР - MP_STATE_END")
                            if (activity != null) {
                                if (activity!!.isActivityResumed) {
                                    if (activity != null) activity!!.hideUi()
                                    if (activity != null) activity!!.playerEnd()
                                }
                            }
                        }
                        if (result == 101) { // полностью выключаю проигрыватель
                            Log.d("myPlayer", "PlayQVisual ПЛЕЕЕР - MP_TURN_OFF")
                            if (activity != null) activity!!.finishActivityAndPlayer()
                        }
                    }
                    101010 -> { // сменить иконку записи
                        if (btRecord != null) btRecord!!.setImageResource(R.drawable.ic_mp_record_white_24dp)
                    }
                    21 -> { // переход на новую суру
                        // Moving to a new sura resets the visual position to aya 1 of sura result.
                        posSura = result
                        if (activity != null) activity!!.changeVisualAya(result, 1)
                    }
                    11 -> { // УВЕДОМЛЕНИЕ О ПЕРЕХОДЕ НА СЛЕДУЮЩИЙ АЯТ
                        // MP_TEXT_PLAYING defaults to 1 and is passed through to newAyaPlayer
                        // together with the new aya held in result.
                        val textPlaying = intent.getIntExtra("MP_TEXT_PLAYING", 1)
                        Log.d(LOG, "PlayQVisual MP_UI_NEXT_STEP() txtver $textPlaying")
                        posAya = result
                        rootVisualPositon(textPlaying)
                    }
                    1 -> {
                        statePLAY()
                    }
                    2 -> {
                        statePAUSE()
                    }
                    6 -> {
                        // For the regular player, stop releases the binding and the receiver
                        // before resetting the UI. The nice-read player ignores status 6.
                        if (!isNiceReadRolik) {
                            unBindService()
                            stateSTOP()
                        }
                    }
                    9 -> {
                        stateEND()
                    }
                    700 -> {
                        // 700 opens the loading panel with a message. 701 sets progress, where
                        // result is a percentage of the maximum 100: a result of 45 fills the bar
                        // to 45. 702 hides the panel.
                        loadingPanelInit(intent.getStringExtra("message"))
                    }
                    701 -> {
                        downloadingInProcess()
                        if (myProgressBar != null) myProgressBar!!.progress = result
                    }
                    702 -> if (loadingPanel != null) loadingPanel!!.visibility =
                        View.GONE
                }
            }
        }
        // With no activity attached, the receiver is built but never registered.
        val i = activity ?: return
        ContextCompat.registerReceiver(i, br, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Acts only while the bound flag is set and clears it afterwards, so a second call does
     * nothing.
     */
    private fun unBindService() {
        Log.d("myPlayer", "PlayQVisual unBindService() $isBoundPlayService $sConn")
        if (isBoundPlayService) {
            if (activity != null) activity!!.unbindService(sConn)
            if (activity != null) activity!!.unregisterReceiver(br)
            isBoundPlayService = false
        }
    }

    /**
     * If bound, it sends stop (state 6) to the service before unbinding, then marks the root as
     * destroyed and drops its references.
     */
    fun destroyPlayer() {
        Log.d("myPlayer", "*PlayQVisual destroyPlayer ")
        if (isBoundPlayService) setPlayerNewState(6)
        unBindService()
        isRootClassDestroyed = true
        resourceNull()
    }

    /**
     * The position is always stored. The service is told to jump (state 100) only when the player
     * is not off. For example, while paused (state 2), setNewPOSITION(2, 5) sends sura 2, aya 5.
     */
    fun setNewPOSITION(posSura: Int, posAya: Int) {
        Log.d("myPlayer", "PlayQVisual setNewPOSITION проигрывателя $posAya")
        this.posSura = posSura
        this.posAya = posAya
        // The float literal converts to 0, so this compares against the OFF state.
        if (mediaPlayerState != .0f.toInt()) {
            playAyaNow(posAya)
        }
    }

    /**
     * startForegroundService requires the started service to call startForeground promptly, or the
     * system stops it.
     */
    private fun mStartService(intent: Intent) {
        if (activity != null) activity!!.startForegroundService(intent)
    }

    /**
     * State 100 carries an explicit sura and aya. It serves both the jump in setNewPOSITION and
     * the first play in clickPause.
     */
    private fun playAyaNow(aya: Int) {
        val intent: Intent =
            (Intent(activity, QuranAudioService::class.java)
                .putExtra("MP_NEW_STATE", 100)
                .putExtra("posSura", posSura)
                .putExtra("posAya", aya)
                .putExtra("otKogoPrishel", "pref_Quran_VisualPlayer")
                )
        mStartService(intent)
    }

    /**
     * One listener serves all seven panel buttons and branches on the view id. Next and back send
     * states 44 and 55. Stop and play/pause go through clickStop and clickPause. Record, settings
     * and go-to hand off to dialogs or to the activity.
     */
    private var onPlayerPanelClickListener: View.OnClickListener? = View.OnClickListener { view ->
        Log.d("myPlayer", "PlayQVisual Состояние проигрывателя $mediaPlayerState")
        val vID: Int = view.id
        if (vID == R.id.mp_record) {
            PlayQuranMAIN.showDialogRangeRolikSelect(activity!!, posSura, posAya)
        } else if (vID == R.id.mp_next) { // следующий
            setPlayerNewState(44)
        } else if (vID == R.id.mp_back) { // назад
            setPlayerNewState(55)
        } else if (vID == R.id.mp_setting) { //настройки проигрывателя
            if (activity != null) activity!!.showLeftPanel()
        } else if (vID == R.id.mp_stop) {
            clickStop()
        } else if (vID == R.id.mp_play_pause) {
            clickPause()
        } else if (vID == R.id.mp_go_to) {
            if (activity != null) activity!!.goTo()
        }
    }

    /**
     * Sends only a state code and the caller tag, with no position. Next (44), back (55), stop (6)
     * and the toggle (7) use it.
     */
    private fun setPlayerNewState(state: Int) {
        val intent: Intent =
            (Intent(activity, QuranAudioService::class.java)
                .putExtra("MP_NEW_STATE", state)
                .putExtra("otKogoPrishel", "pref_Quran_VisualPlayer")
                )
        mStartService(intent)
    }

    /**
     * Only for the regular player, and only while the bound flag is set. It sends state 20 with
     * the given sura and aya so the service resumes from there.
     */
    fun resumePlayerSD(sura: Int, aya: Int) { // перезапускаю плеер в связи с восстановлением связи с сервисом
        Log.d(LOG, "PlayQVisual resumePlayer()")
        if (isBoundPlayService and !isNiceReadRolik) {
            Log.d(LOG, "PlayQVisual isBoundPlayService  resumePlayer $sura,$aya")
            val intent: Intent =
                (Intent(activity, QuranAudioService::class.java)
                    .putExtra("MP_NEW_STATE", 20)
                    .putExtra("posSura", sura)
                    .putExtra("posAya", aya)
                    .putExtra("otKogoPrishel", "pref_Quran_VisualPlayer")
                    )
            mStartService(intent)
        }
    }

    /**
     * The nice-read mode hides both the player panel and the seek bar. Otherwise the panel is
     * shown.
     */
    private fun layouts() {
        playerPanel = activity?.findViewById(R.id.linLay_player_panel)
        if (isNiceReadRolik) { // для красивого чтения
            playerPanel?.visibility = View.GONE
            activity?.findViewById<SeekBar?>(R.id.seekbar)?.visibility = View.GONE
        } else {
            playerPanel?.visibility = View.VISIBLE
        }
    }

    /**
     * The !! calls require the activity layout to contain all seven button ids. On TV the record
     * button is hidden, and elsewhere the go-to button is; both still get the listener.
     */
    private fun bottomsInint() {
        if (activity != null) {
            btPlayPause = activity!!.findViewById(R.id.mp_play_pause)
            btStop = activity!!.findViewById(R.id.mp_stop)
            btNext = activity!!.findViewById(R.id.mp_next)
            btBack = activity!!.findViewById(R.id.mp_back)
            btRecord = activity!!.findViewById(R.id.mp_record)
            btGoTo = activity!!.findViewById(R.id.mp_go_to)
            btSettings = activity!!.findViewById(R.id.mp_setting)
            if (isTelevision) {
                btRecord!!.visibility = View.GONE
            } else {
                btGoTo!!.visibility = View.GONE
            }
            btPlayPause!!.setOnClickListener(onPlayerPanelClickListener)
            btStop!!.setOnClickListener(onPlayerPanelClickListener)
            btNext!!.setOnClickListener(onPlayerPanelClickListener)
            btBack!!.setOnClickListener(onPlayerPanelClickListener)
            btSettings!!.setOnClickListener(onPlayerPanelClickListener)
            btGoTo!!.setOnClickListener(onPlayerPanelClickListener)
            btRecord!!.setOnClickListener(onPlayerPanelClickListener)
        }
    } //bottomsInint

    /**
     * Looks up and shows the loading views only while loadingPanel is still null. Once it is set,
     * this method changes nothing, and the caller updates the progress alone.
     */
    private fun downloadingInProcess() {
        if (loadingPanel == null) {
            if (activity != null) {
                loadingPanel = activity!!.findViewById(R.id.linLay_loading_panel)
                if (loadingPanel != null) loadingPanel!!.visibility = View.VISIBLE
                myProgressBar = activity!!.findViewById(R.id.progressBarLoading)
                if (myProgressBar != null) myProgressBar!!.max = 100
                tvStatus = activity!!.findViewById(R.id.tv_statusLoading)
                if (tvStatus != null) tvStatus!!.text =
                    if (activity != null) activity!!.getString(R.string.proces_download) else null
            }
        }
    }

    /**
     * Finds the views once. Each call then shows the panel, sets the message and resets the
     * progress to 0 before 701 updates arrive.
     */
    fun loadingPanelInit(message: String?) {
        if (loadingPanel == null) {
            loadingPanel = activity?.findViewById(R.id.linLay_loading_panel)
            myProgressBar = activity?.findViewById(R.id.progressBarLoading)
            tvStatus = activity?.findViewById(R.id.tv_statusLoading)
        }
        loadingPanel?.visibility = View.VISIBLE
        tvStatus?.text = message
        myProgressBar?.progress = 0
    }

    /**
     * Sends stop to the service. If a screen recording is running, it also stops it, resets the
     * icon and unbinds RecordService.
     */
    private fun clickStop() {
        setPlayerNewState(6)
        if (isRecServiceBind) {
            if (recordService != null && recordService!!.isRunning()) {
                if (recordService != null) recordService!!.stopRecord()
                if (btRecord != null) btRecord!!.setImageResource(R.drawable.ic_mp_record_white_24dp)
                Log.d("myPlayer", "PlayQVisual Запись остановлена ")
                if (activity != null) activity!!.unbindService(connectionRec)
                isRecServiceBind = false
            }
        }
    }

    /**
     * When the player is off, it rebinds if needed and starts from posAya with state 100.
     * Otherwise it sends state 7, and the icon changes only when the service broadcasts status 1
     * or 2.
     */
    private fun clickPause() {
        if (mediaPlayerState == .0f.toInt()) {
            if (!isBoundPlayService) {
                broadcastConnection()
                bindServicePlayer()
            }
            playAyaNow(posAya)
        } else setPlayerNewState(7)
    }

    /**
     * If RecordService is not yet bound, it starts and binds it, then waits 2000 ms so
     * connectionRec can set recordService before acting. Otherwise it acts at once.
     */
    private fun innerRecord() {
        if (!isRecServiceBind) {

            Log.d("myPlayer", "∟∟PlayQVisual!!! isRecServiceBind $isRecServiceBind")
            startRecordScreenService()
            val h = Handler(Looper.getMainLooper())
            h.postDelayed({ buttonRecordAction() }, 2000)
        } else {
            Log.d("myPlayer", "∟∟PlayQVisual isRecServiceBind $isRecServiceBind")
            buttonRecordAction()
        }
    }

    /**
     * Toggles recording. A running recording is stopped. Otherwise the user is asked, and a yes
     * launches the system capture consent with request code 101, which startScreenRecord handles.
     */
    private fun buttonRecordAction() {
        if (((recordService != null) && recordService!!.isRunning())) {
            if (recordService != null) recordService!!.stopRecord()
            if (btRecord != null) btRecord!!.setImageResource(R.drawable.ic_mp_record_white_24dp)
            Log.d("myPlayer", "PlayQVisual Запись остановлена ")
        } else {
            AlertDialog.Builder(activity!!)
                .setTitle(if (activity != null) activity!!.getString(R.string.player_record) else null)
                .setMessage("Записать видео с экрана?")
                .setPositiveButton(R.string.yes) { dialog, which ->
                    val captureIntent: Intent = projectionManager!!.createScreenCaptureIntent()
                    if (activity != null) activity!!.startActivityForResult(captureIntent, 101)
                    Log.d("myPlayer", "Запись пошла ")
                }
                .setNegativeButton(R.string.cancel) { dialog, which -> }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
    }

    /**
     * Both return empty strings while the audio service is not connected.
     */
    fun getImyaChteca(): String {
        return playerService?.getImyaChteca() ?: ""
    }

    val path: String
        get() = playerService?.getPath() ?: ""

    /**
     * Shows the pause icon because playback is running.
     */
    private fun statePLAY() {
        if (btPlayPause != null) btPlayPause!!.setImageResource(android.R.drawable.ic_media_pause)
        mediaPlayerState = 1
    }

    /**
     * Shows the play icon so the next press resumes playback.
     */
    private fun statePAUSE() {
        if (btPlayPause != null) btPlayPause!!.setImageResource(android.R.drawable.ic_media_play)
        mediaPlayerState = 2
    }

    /**
     * In the countdown branch it reads the saved reciter and shows the activity's countdown for
     * aya. It then starts nice-read playback with state 901 after 5000 ms, posted through
     * btPlayPause.
     */
    fun prepareSystemRecord(sura: Int, aya: Int, timeWait: Int, ayaEnd: Int) {
        if (isInnerRecord) {
            innerRecord()
        } else {
            val chtec: String? =
                sPrefAudio.getString("SelectedChtecBezintrvl", "nasser_bin_ali_alqatami")
            if (activity != null) activity!!.showRecordCountdown(aya)
            if (btPlayPause != null) {
                btPlayPause!!.postDelayed(
                    { startNiceReadPlayer(sura, aya, ayaEnd, chtec, 901) },
                    5000
                )
            }
        }
    }

    /**
     * Resets to OFF, so the next play press rebinds and restarts from posAya with state 100.
     */
    private fun stateSTOP() { // сервис остановлен и отсоединен
        mediaPlayerState = 0
        if (btPlayPause != null) btPlayPause!!.setImageResource(android.R.drawable.ic_media_play)
        if (activity == null) return
        if (activity != null) activity!!.playerEnd()
    }

    /**
     * The end of playback is mapped to state 2 rather than 0. A later setNewPOSITION therefore
     * still jumps, and play/pause sends the toggle 7.
     */
    private fun stateEND() {
        Log.d(LOG, "state_END")
        mediaPlayerState = 2
        if (btPlayPause != null) btPlayPause!!.setImageResource(android.R.drawable.ic_media_play)
        if (activity != null) activity!!.playerEnd()
    }

    /**
     * Both return -1 while the audio service is not connected.
     */
    val durationAya: Int
        get() = if (playerService != null) playerService!!.getDurationOneText() else -1

    val ayaCurrentPos: Int
        get() = if (playerService != null) playerService!!.getReciterCurrentPos() else -1

    /**
     * Aya numbers that are zero or negative are shown as aya 1; for example, a result of 0
     * highlights aya 1.
     */
    private fun rootVisualPositon(textPlaying: Int) {
        if (activity != null) {
            if (posAya > 0) {
                if (activity != null) activity!!.newAyaPlayer(posAya, textPlaying)
            } else {
                if (activity != null) activity!!.newAyaPlayer(1, textPlaying)
            }
        }
    }

    /**
     * Posted to the view's queue so focus is requested after pending layout work, and re-checked
     * in case the view was released meanwhile.
     */
    fun setFocusPlayBottom() {
        if (btPlayPause != null) {
            btPlayPause!!.post {
                if (btPlayPause != null) btPlayPause!!.requestFocus()
            }
        }
    }

    companion object
}
