/*
 * Drives an activity's bottom audio panel for QuranAudioService. It sends commands to the service
 * as start intents carrying an MP_NEW_STATE code, binds to the service to read its current sura
 * and aya, and receives state updates through a broadcast receiver. That receiver is registered
 * only when the binding connects. Updates change the play icon, drive the download panel, or go
 * out through AudioLink callbacks. A typical order is playAyaNow or bindServicePlayer, then
 * connection and resumePlayerSD, then unBindService or resourceNull. After resourceNull clears
 * act, every method that uses act!! throws.
 */
package ing.galgaev.quran.player

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.slider.RangeSlider

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiDialog
import ing.galgaev.quran.dialog.DialogAudioRepeatFunctions
import ing.galgaev.quran.service.QuranAudioService

/**
 * Holds the activity and the sura and aya shown on screen. linkUI receives player events and may
 * be null, in which case each callback is skipped.
 */
class PlayQuranMAIN
    (act: Activity, nomerSura: Int, nomerAyah: Int, private var linkUI: AudioLink?)
    : VaiDialog.iDialogListner {

    // Nullable so resourceNull can release the activity; code that runs afterwards reaches act!!
    // and throws NullPointerException.
    private var act: Activity? = act
    // Text-side sura. It is overwritten by the sync dialog answers and by broadcast statuses 6 and
    // 11.
    var audioSuraNum = nomerSura
    private var nomerAyah = nomerAyah

    // Интерфейс для взаимодействий юзер интерфейса
    interface AudioLink {
        fun audioNextStep(playTypeText: Int, sura: Int, aya: Int)
        fun audioStop(sura: Int, aya: Int)
        fun audioBottomNext(aya: Int)
        fun audioBottomPrevious(aya: Int)
        fun audioError(errorMessage: Int)
    }

    private var playerService: QuranAudioService? = null
    private var br: BroadcastReceiver? = null
    // Set true in onServiceConnected and false on disconnect or unbind. It decides whether
    // unbindService and unregisterReceiver are called.
    private var isBoundPlayService = false // ----------------------- Привязан Плеер? , для доп проверки (не закрылось,не упало)?

    // Starts true. dialogNO sets it false and dialogYES sets it back. While false, resumePlayerSD
    // asks about syncing even when the player is not playing.
    private var isTextChangeFromPlayer = true

    private var btPlayPause: ImageView? = null
    private var btRepeat: ImageView? = null
    private var btAudioSettings: ImageView? = null

    private var playerPanel: ViewGroup? = null
    // Zero means "leave layout margins unchanged", so a real margin of 0 can never be forced.
    private var bottomMargin = 0
    // Cleared by bindServicePlayer when no binding is active, and set on connect. unBindService
    // reads it to release a bind request that never connected.
    private var isWasConnectedOneTime = false // Был ли сервис хоть раз подключён
    // Read only inside bottomsPlayerInit, so setIconsWhite must be called before the panel is
    // first built to have any effect.
    private var isIconsWhite = false

    private var myProgressBar: ProgressBar? = null
    private var tvStatus: TextView? = null
    private var loadingPanel: LinearLayout? = null
    // True between bindServicePlayer or sendActualPlayingSuraAya and unBindService. resumePlayerSD
    // does nothing while it is false.
    private var isLinkActivityOnTop = false

    private var startShift = 0f
    private var endShift = 0f

    // Writes the stored margin into the view's existing MarginLayoutParams object. It is applied
    // to both the player panel and the loading panel.
    private fun setParamsBottom(v: ViewGroup?) {
        if (bottomMargin != 0) {
            val params = v?.layoutParams as ViewGroup.MarginLayoutParams
            Log.d("myLogs", "PlayQuran_MAIN bottomMargin = $bottomMargin $params")
            params.bottomMargin = bottomMargin
        }
    }

    // Can be called before the panel exists. In that case the value is kept and applied later by
    // bottomsPlayerInit or initLoadPanel.
    fun setBottomMargin(bottomMargin: Int) {
        this.bottomMargin = bottomMargin
        if (playerPanel != null) setParamsBottom(playerPanel)
    }

    // Runs once, when playerLayoutInt finds playerPanel null. It looks up the panel views,
    // attaches the shared listeners, and applies the margin. Stop, next and back are kept only as
    // locals, because their clicks are handled by id.
    private fun bottomsPlayerInit() {
        Log.my("player_panel==null - bottomsPlayer() first init")
        playerPanel = act!!.findViewById(R.id.linLay_player_panel)
        btPlayPause = act!!.findViewById(R.id.mp_play_pause)
        val btStop = act!!.findViewById<ImageView>(R.id.mp_stop)
        val btNext = act!!.findViewById<ImageView>(R.id.mp_next)
        val btPrevious = act!!.findViewById<ImageView>(R.id.mp_back)
        btRepeat = act!!.findViewById(R.id.mp_repeat)
        btAudioSettings = act!!.findViewById(R.id.mp_setting)

        if (isIconsWhite) recolorIcons()

        btPlayPause?.setOnClickListener(onPlayerClickListener)
        btPlayPause?.setOnLongClickListener(onPlayerLongClickListener)
        btRepeat?.setOnClickListener(onPlayerClickListener)
        btAudioSettings?.setOnClickListener(onPlayerClickListener)
        btStop.setOnClickListener(onPlayerClickListener)
        btNext.setOnClickListener(onPlayerClickListener)
        btPrevious.setOnClickListener(onPlayerClickListener)

        setParamsBottom(playerPanel)
    }

    // Сдвиги начала и конца аята передаются плееру при каждом изменении диапазона
    fun setSeekRangeView(multiSlider: RangeSlider) {
        // Adds a new listener on each call. Every slider move sends both thumb values to the
        // service as command 500, so a drag produces a stream of service intents.
        multiSlider.addOnChangeListener { slider, _, _ ->
            val values = slider.values
            startShift = values[0]
            endShift = values[1]
            sendToPlayerAyaCutRange(act!!, startShift, endShift)
        }
    }

    private fun recolorIcons() {
        btAudioSettings?.setImageResource(R.drawable.ic_menu_chtec_white_24dp)
        btRepeat?.setImageResource(R.drawable.ic_menu_mp_repeat_white_24dp)
    }

    fun setIconsWhite() {
        isIconsWhite = true
    }

    // A long press on play/pause opens the range dialog with the default ui_mode 108, the same as
    // a tap on repeat. Returning false for any other view lets the system handle the press.
    private val onPlayerLongClickListener =
        View.OnLongClickListener { v: View ->
            when (v.id) {
                R.id.mp_play_pause -> {
                    showDialogRangeSelect(act, audioSuraNum, this@PlayQuranMAIN.nomerAyah)
                    // Returning true consumes the long press.
                    return@OnLongClickListener true
                }
            }
            false
        }

    // Maps panel buttons to service commands: stop 6, pause 7, next 44, back 55. The service
    // reports 6, 44 and 55 back as broadcast statuses, which broadcastConnection handles.
    private val onPlayerClickListener = View.OnClickListener { v -> // при нажатии на кнопку:
        when (v.id) {
            R.id.mp_stop -> {
                setPlayerNewState(6) // остановка плеера
            }
            R.id.mp_play_pause -> {
                setPlayerNewState(7) // Пауза
            }
            R.id.mp_repeat -> {
                showDialogRangeSelect(act, audioSuraNum, this@PlayQuranMAIN.nomerAyah)
            }
            R.id.mp_next -> {
                setPlayerNewState(44) // Некст
            }
            R.id.mp_back -> {
                setPlayerNewState(55) // Назад
            }
            R.id.mp_setting -> {
                Start.AudioMenu(act, "audio_nastr", audioSuraNum)
            }
        }
    }

    // Each command goes through start(), so it reaches the service's onStartCommand and also
    // starts the service if it is not yet running.
    private fun setPlayerNewState(command: Int) {
        val i = Intent(act, QuranAudioService::class.java).putExtra("MP_NEW_STATE", command)
        start(act!!, i)
    }

    // Starts playback with flag 100 before binding. bindServicePlayer binds with flags 0, which
    // does not create the service, so the connection depends on the service having been started.
    fun playAyaNow(sura: Int, aya: Int) {
        audioSuraNum = sura
        nomerAyah = aya
        startPlayer(act!!, audioSuraNum , nomerAyah, 100)
        playerLayoutInt()
        bindServicePlayer()
    }

    // Only records the on-screen position. It is compared with the player's position on the next
    // connect and used by the sync dialog.
    fun setAyaSuraFields(nomerSuri: Int, nomerAya: Int) {
        _logPlay("${act!!.javaClass.name} PlayQuran_Main setAyaSuraFields() nomerSuri = $nomerSuri nomerAya = $nomerAya")
        audioSuraNum = nomerSuri
        this.nomerAyah = nomerAya
    }

    // Receives the binder result of bindServicePlayer. A connect registers a fresh receiver,
    // fetches the service instance, then checks sync and shows the panel.
    private val sConn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            _logBind("${act.javaClass.name} PlayQuran_MAIN  ---------" + " !!!!!!onService Connected!!!!!!! --------- " + binder.isBinderAlive())
            isBoundPlayService = true // Привязан к Плееру
            setWasConnectedOneTime(true)

            broadcastConnection() // BR on receive

            // The cast assumes the service returns QuranAudioService.MyBinder; any other binder
            // type would throw ClassCastException.
            playerService = (binder as QuranAudioService.MyBinder).service
            _logBind(" playerService.isPlaying() ${playerService?.isPlaying()}")
            resumePlayerSD(audioSuraNum, this@PlayQuranMAIN.nomerAyah)
            playerLayoutInt()
        }
        // Only the flag is cleared here. The receiver stays registered and playerService keeps the
        // old reference.
        override fun onServiceDisconnected(name: ComponentName) {
            _logBind("${act.javaClass.name} PlayQuran_MAIN --------" + "########onService Disconnected#######" + "-------")
            isBoundPlayService = false // Привязан к Плееру
        }
        override fun onBindingDied(name: ComponentName) {
            _logBind("${act.javaClass.name} PlayQuran_MAIN --------" + "{}{}{}{} onBindingDied {}{}{}{}" + "-------")
        }
        override fun onNullBinding(name: ComponentName) {
            _logBind("${act.javaClass.name} PlayQuran_MAIN --------" + "{}{}{}{} onNullBinding {}{}{}{}" + "-------")
        }
    }

    // Holds the text-side position while the sync dialog is open; dialogYES restarts playback from
    // it.
    private var bufSura = 0
    private var bufAya  = 0
    private var isUiDialogWaitAnswer = false // == true - Открыт Диалог
    /**
     * Предлагает синхронизировать плеер с текстом,
     * если плеер играет другую суру.
     */
    fun resumePlayerSD(nomerSuri: Int, nomerAya_New: Int) {
         // Example: the view is at sura 3, aya 0 while the service plays sura 2. Then bufSura=3
         // and bufAya=1, and the dialog is shown if the service is playing or
         // isTextChangeFromPlayer is false.
         var nomerAyat = nomerAya_New
         _logBind("PlayQuran_Main  resumePlayerSD()")
         if (!isLinkActivityOnTop) return
         if (nomerAyat == 0) nomerAyat = 1

         // Array layout as used here: [0] the play-type code passed to audioNextStep, [1] the
         // sura, [2] the aya. A value of -1 in [1] means the service has no playback position.
         val mSurPos = getPlayerSurAya()
         if (mSurPos == null || mSurPos[1] == -1) return //  service не запускался
         if (mSurPos[1] != nomerSuri) { //--------------- !!!! Если запущен с разных сур
             _logBind("PlayQuran_Main  " + mSurPos[0] + " " + mSurPos[1] + " " + mSurPos[2] + " : view " + nomerSuri)
             bufSura = nomerSuri; bufAya = nomerAyat

             // Only a bound service is queried for isPlaying. When sura numbers match, nothing
             // happens, so the text keeps its own aya.
             if (isBoundPlayService) {
                 _logBind("${act!!.javaClass.name} PlayQuran_Main resumePlayerSD() Start Again --> $nomerSuri , $nomerAyat")
                 if (playerService!!.isPlaying() || !isTextChangeFromPlayer) {
                     isUiDialogWaitAnswer = true
                     VaiDialog.showDialog(act!!, this,
                         act!!.getString(R.string.player_sync_with_text),
                         act!!.getString(R.string.player_priority_text, mSurPos[1], nomerSuri),
                         R.drawable.ic_menu_audio_grey_24dp, 1)
                 }
             }
         }
    }

    // The dialog answers arrive on this same object, passed as the listener to
    // VaiDialog.showDialog. "Yes" moves the player to the buffered text position with start flag
    // 20.
    override fun dialogYES(code: Int) {
        isUiDialogWaitAnswer = false
        isTextChangeFromPlayer = true

        audioSuraNum = bufSura;
        nomerAyah = bufAya
        startPlayer(act!!, bufSura, bufAya, 20)
    }

    // (Продолжить воспроизведение плеера.)
    override fun dialogNO(code: Int) {
        isUiDialogWaitAnswer = false
        // Read again at answer time, so the UI follows wherever the player has moved while the
        // dialog was open.
        val mSurPos = getPlayerSurAya()!!
        audioSuraNum = mSurPos[1]; nomerAyah = mSurPos[2]

        nextAyaUI(mSurPos[0], mSurPos[1], mSurPos[2])
        if (act!!.application is MyApp) {
            // Marks that the text now follows the player, which makes the next resumePlayerSD ask
            // again even if playback is paused.
            isTextChangeFromPlayer = false
            (act!!.application as MyApp).listMiX?.goToEvent(mSurPos[1], mSurPos[2])
        }
    }

    // Checks the player position one second later on the main thread. If the service is still
    // unbound by then, getPlayerSurAya returns null and nothing is updated.
    fun sendActualPlayingSuraAya() {
        isLinkActivityOnTop = true
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            val mSurPos = getPlayerSurAya()

            if (mSurPos != null) {
                // A sura of -1 means there is nothing to show, so only the play icon is restored.
                if (mSurPos[1] == -1) statePAUSE() else
                    nextAyaUI(mSurPos[0], mSurPos[1], mSurPos[2])
            }
        }, 1000)
    }

    // Unlike statePAUSE, this also makes the panel visible. Both return early if the panel has not
    // been built yet.
    private fun statePLAY() {
        _logPlay("PlayQuran_Main state_PLAY")
        if (playerPanel == null) return
        playerPanel!!.visibility = View.VISIBLE
        btPlayPause!!.setImageResource(android.R.drawable.ic_media_pause)
    }

    private fun statePAUSE() {
        _logPlay("PlayQuran_Main state_PAUSE")
        if (playerPanel == null) return
        btPlayPause!!.setImageResource(android.R.drawable.ic_media_play)
    }

    // Builds the panel on first use and then shows it. It is called both from playAyaNow and on
    // every service connect.
    private fun playerLayoutInt() { //--------------------------- Инициализация Нижней Все-в-одном Панели ----------------------- Показ панели Плеера Аятов
        Log.my("playerLayoutInt()")
        if (playerPanel == null) bottomsPlayerInit()
        if (playerPanel != null) playerPanel!!.visibility = View.VISIBLE
    }

    fun setWasConnectedOneTime(isWasConnected: Boolean) {
        isWasConnectedOneTime = isWasConnected
    }

    // If the bind request never connected, that request is released first. If no connection is
    // active, the method returns before hiding the panel. An active connection is unbound, its
    // receiver unregistered, the UI told that audio stopped (aya -1), and both panels hidden.
    fun unBindService() { //   Отключить обработку Маленького Плеера.
        isLinkActivityOnTop = false
        if (act != null) {
            _logBind("${act!!.javaClass.name}  PlayQuran_Main unBindService() bind?")
            _logBind("${act!!.javaClass.name}  PlayQuran_Main unBindService() isWasConnectedOneTime - $isWasConnectedOneTime")
            if (!isWasConnectedOneTime) {
                act!!.unbindService(sConn)
                // Не был ни разу Связан, занчит на него не нужно подписывать слушателя
            }
            _logBind("${act!!.javaClass.name}  PlayQuran_Main unBindService() isBoundPlayService - $isBoundPlayService")
            // When not bound, the method returns here and the panel keeps its current visibility.
            if (!isBoundPlayService) return

            act!!.unbindService(sConn)
            _logBind("${act!!.javaClass.name}  PlayQuran_Main -unBindService() BIND! - ОТКЛЮЧАЕМ")
            act!!.unregisterReceiver(br)
        }
        isBoundPlayService = false
        if (playerPanel != null) {
            if (linkUI != null) linkUI!!.audioStop(audioSuraNum, -1) // обновым UI
            playerPanel!!.visibility = View.GONE
            hideLoadingMenu()
        }
    }

    // Final teardown. The service and receiver are released only if a connection is active, then
    // every view and callback reference is dropped. Nothing in this object that touches act works
    // after this.
    fun resourceNull() {
        if (isBoundPlayService) {
            act!!.unbindService(sConn)
            act!!.unregisterReceiver(br)
        }
        linkUI = null; br = null; playerService = null
        loadingPanel = null; myProgressBar = null; tvStatus = null
        act = null
    }

    // Binding with flags 0 does not create the service. onServiceConnected fires only while the
    // service is running. The connected-once flag is cleared so that unBindService can release a
    // request that never connected.
    fun bindServicePlayer() {
        isLinkActivityOnTop = true
        if (!isBoundPlayService) setWasConnectedOneTime(false)
        _logBind("${act!!.javaClass.name} PlayQuran_MAIN !!! bindServicePlayer ----- ПРОВЕРКА bind ? -----")
        val intent = Intent(act, QuranAudioService::class.java)
        act!!.bindService(intent, sConn, 0)
    }

    private fun _logBind(mess: String) {
        Log.d("myLogs", mess)
    }

    private fun _logPlay(mess: String) {
        Log.d("myLogs", mess)
    }

    // Returns null when no service instance is held, or when reading its position throws
    // IllegalStateException. Callers treat null as "no information".
    private fun getPlayerSurAya(): IntArray? {
        var buf: IntArray? = null
        try { // if player service start destroy
            if (playerService != null) buf = playerService!!.playing_SuraAyaNums
        } catch (e: IllegalStateException) { // Can't perform this operation
            e.fillInStackTrace()
        }
        return buf
    }

    fun isPlayNow(): Boolean {
        return if (playerService != null) playerService!!.isPlaying() else false
    }

    // Registers a new receiver and maps each service status code to UI work. 700–702 drive the
    // download panel; 1 and 2 set the play icon; 9 and 6 end playback; 44 and 55 report next and
    // previous; 12 hides the panel; 21 scrolls the text list; 22 reports an error; 11 advances to
    // a new aya.
    private fun broadcastConnection() {
        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                _logPlay(" PlayQuran_Main broadcast_Connection() onReceive")
                // A missing status reads as 0, which matches no branch and is ignored.
                val state = intent.getIntExtra("status", 0)
                val result = intent.getIntExtra("result", 0)
                when (state) {
                    700 -> {
                        val proces_download = intent.getStringExtra("message")
                        startLoadingPanel(proces_download)
                    }
                    701 -> setLoadingPanelResult(result)
                    702 -> hideLoadingMenu()
                    1 -> {
                        _logPlay("PlayQuran_Main MP_STATE_PLAYING")
                        statePLAY()
                    }
                    2 -> {
                        _logPlay("PlayQuran_Main MP_STATE_PAUSING")
                        statePAUSE()
                    }
                    // End of playback shows the play icon and reports the sura from "result_2"
                    // together with the last known text aya.
                    9 -> {
                        _logPlay("PlayQuran_Main MP_STATE_END")
                        statePAUSE()
                        val resultSura = intent.getIntExtra("result_2", 0)
                        if (linkUI != null) linkUI!!.audioStop(resultSura, nomerAyah)
                    }
                    // A stop from the service also ends this side: unBindService unbinds,
                    // unregisters this very receiver, and hides the panels.
                    6 -> {
                        _logPlay("PlayQuran_Main MP_PUSH_STOP")
                        val resultSura = intent.getIntExtra("result_2", 0)
                        audioSuraNum = resultSura
                        if (linkUI != null) linkUI!!.audioStop(resultSura, nomerAyah)
                        unBindService() // Закрываем Панель Плеера
                    }
                    44 -> if (linkUI != null) linkUI!!.audioBottomNext(result)
                    55 -> if (linkUI != null) linkUI!!.audioBottomPrevious(result)
                    12 -> {
                        _logPlay("PlayQuran_Main MP_UI_HIDE_PLAY_PANEL")
                        playerPanel!!.visibility = View.GONE
                    }
                    // Moves the text list to the start of the sura number carried in "result", at
                    // aya 1, but only when the application is MyApp.
                    21 -> if (act!!.application is MyApp) {
                        (act!!.application as MyApp).listMiX?.goToEvent(result, 1)
                    }
                    22 -> if (linkUI != null) linkUI!!.audioError(
                        0)
                    // Stores the new sura and aya before notifying, so later dialog checks and
                    // stop reports use the player's current position.
                    11 -> {
                        _logPlay(" PlayQuran_Main MP_UI_NEXT_STEP")
                        val playType_Text = intent.getIntExtra("MP_TEXT_PLAYING", 1)
                        val surs = intent.getIntExtra("result_2", 0)
                        audioSuraNum = surs
                        this@PlayQuranMAIN.nomerAyah = result
                        nextAyaUI(playType_Text, surs, result)
                    }
                }
            }
        }
        // Registered as not exported, so only broadcasts from inside the app reach it.
        val intFilt = IntentFilter("ing.galgaev.quran.service.Quran_Audio_Service_BROADCAST")
        ContextCompat.registerReceiver(act!!, br, intFilt, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    // Пока открыт диалог синхронизации, UI не обновляется
    private fun nextAyaUI(playType_Text: Int, surs: Int, aya: Int) {
         // Updates from the player are dropped, not queued, while the sync dialog waits for an
         // answer.
         if (!isUiDialogWaitAnswer && linkUI != null) linkUI!!.audioNextStep(playType_Text, surs, aya)
    }

    // If the loading panel was never built, downloadHidePlayer hides the player panel and builds
    // the loading panel, which makes it visible; the next line then hides it. The end result is
    // that both panels are gone.
    private fun hideLoadingMenu() {
        downloadHidePlayer()
        if (loadingPanel != null) loadingPanel!!.visibility = View.GONE
    }

    private fun downloadHidePlayer() {
        if (loadingPanel == null) {
            playerPanel?.visibility = View.GONE
            initLoadPanel()
        }
    }

    // initLoadPanel always makes the loading panel visible, so every progress update also re-shows
    // it.
    fun setLoadingPanelResult(result: Int) {
        initLoadPanel()
        myProgressBar?.progress = result
    }

    // Resets the progress to 0 and replaces the default status text with the service's message.
    fun startLoadingPanel(status: String?) {
        initLoadPanel()
        if (loadingPanel == null) return
        myProgressBar?.progress = 0
        tvStatus?.text = status
    }

    // Looks up the loading views once while an activity is held, sets the default status text, and
    // applies the bottom margin. Every call forces the panel visible.
    private fun initLoadPanel() {
        if (loadingPanel == null && act != null) {
            loadingPanel = act!!.findViewById(R.id.linLay_loading_panel)
            myProgressBar = act!!.findViewById(R.id.progressBarLoading)
            tvStatus = act!!.findViewById(R.id.tv_statusLoading)
            tvStatus?.text = act!!.getString(R.string.proces_download)
            setParamsBottom(loadingPanel)
        }
        if (loadingPanel != null && loadingPanel!!.visibility != View.VISIBLE)
            loadingPanel!!.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Every command in this class goes through startForegroundService, so each intent arrives
         * through the service's onStartCommand.
         */
        fun start(act: Activity, i: Intent) {
            act.startForegroundService(i)
        }

        // 108 - Диалог - Повтор, 109 - Режим быстро
        fun showDialogRangeTouchMode(act: Activity, nomerSuri: Int, nomerAyah: Int, isFastMode: Boolean) {
            showDialogRangeSelect(act,nomerSuri, nomerAyah,
                if (isFastMode) 109 else 108)
        }

        /**
         * Opens the same dialog as showDialogRangeSelect, but with ui_mode 901 and an extra
         * "otKogoPrishel" source tag. The activity must be a FragmentActivity, or the cast throws
         * ClassCastException.
         */
        fun showDialogRangeRolikSelect(act: Activity, nomerSuri: Int, nomerAyah: Int) {
            val bundle = Bundle()
            bundle.putString("otKogoPrishel", "pref_Quran_VisualPlayer")
            bundle.putInt("nomerSuri", nomerSuri)
            bundle.putInt("nomerAya", nomerAyah)
            bundle.putInt("ui_mode", 901)
            val fragment_repeat = DialogAudioRepeatFunctions()
            fragment_repeat.setArguments(bundle)
            fragment_repeat.show((act as FragmentActivity).supportFragmentManager, fragment_repeat.tag)
        }

        /**
         * Without ui_mode, the dialog opens in mode 108. The activity must be a FragmentActivity.
         */
        fun showDialogRangeSelect(act: Activity, nomerSuri: Int, nomerAyah: Int, ui_mode: Int = 108) {
            val bundle = Bundle()
            bundle.putInt("nomerSuri", nomerSuri)
            bundle.putInt("nomerAya", nomerAyah)
            bundle.putInt("ui_mode", ui_mode)
            val fragment_repeat = DialogAudioRepeatFunctions()
            fragment_repeat.setArguments(bundle)
            fragment_repeat.show((act as FragmentActivity).supportFragmentManager, fragment_repeat.tag)
        }

        /**
         * The flagState values used in this class are 100 for an immediate play and 20 after the
         * sync dialog's "yes".
         */
        fun startPlayer(act: Activity, sura:Int, aya:Int, flagState:Int) {
            val i = Intent(act, QuranAudioService::class.java)
                .putExtra("MP_NEW_STATE", flagState)
                .putExtra("posSura", sura)
                .putExtra("posAya", aya)
                .putExtra("otKogoPrishel", "audio_nastr")
            start(act, i)
        }

        /**
         * Same as startPlayer, but also passes an end sura and aya so the service receives a
         * start-to-end range.
         */
        fun startPlayerRange(act: Activity, surBeg:Int, ayaBeg:Int, surEnd:Int, ayaEnd:Int, flagState:Int) {
            val i = Intent(act, QuranAudioService::class.java)
                .putExtra("MP_NEW_STATE", flagState)
                .putExtra("posSura", surBeg)
                .putExtra("posAya", ayaBeg)
                .putExtra("posSuraEnd", surEnd)
                .putExtra("posAyaEnd", ayaEnd)
                .putExtra("otKogoPrishel", "audio_nastr")
            start(act, i)
        }

        /** Передаёт плееру сдвиги начала и конца аята */
        fun sendToPlayerAyaCutRange(act: Activity, fast_beg_aya_shift:Float, fast_end_aya_shift:Float) {
            // Sent as command 500 on every slider change from setSeekRangeView, with both shifts
            // as float extras.
            val i = Intent(act, QuranAudioService::class.java)
                .putExtra("MP_NEW_STATE", 500)
                .putExtra("fast_begin_aya_time_shift", fast_beg_aya_shift)
                .putExtra("fast_end_aya_time_shift", fast_end_aya_shift)
                .putExtra("otKogoPrishel", "audio_nastr")
            start(act, i)
        }
    }
}
