/*
 * Shows and drives an audio player panel in the host Activity for BonusPlayerService. bind() binds
 * with flag 0, so the connection completes only once the service exists; on connect it wires up
 * the panel views, registers a broadcast receiver and asks the service to refresh its data.
 * Commands such as stop, repeat and speed go to the service as startService intents carrying a
 * "PLAYER_DO" extra. State comes back as broadcasts whose numeric "status" drives the play icon,
 * the seek bar, the download panel and the repeat flag, while seek drags call the bound service
 * directly. unbind() needs act and br, so it must run before nullPlayerLinks() clears them.
 */
package ing.galgaev.quran.player

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.BonusPlayerService

/**
 * Acts as the change listener for the main track seek bar only; the speed bar in the popup has its
 * own anonymous listener.
 */
class PlayBonus(private var act: Activity?, private val listner: iPlayListener?) : SeekBar.OnSeekBarChangeListener {

    init { Log.my("PlayBonus - NEW -") }

    private var ivPlay     : ImageView? = null
    private var ivSettings : ImageView? = null
    private var ivPlayerClose : ImageView? = null

    private var loadingPanel : LinearLayout? = null
    private var tvStatus     : TextView?     = null
    private var progressDownloadBar : ProgressBar? = null
    private var bottomMarginVal = 0//Внешний вызов панели извне задаем с настроенным нижним отступом
    private var playerPanelLayout : RelativeLayout? = null

    private var br: BroadcastReceiver? = null
    private var playerSeekBar   : SeekBar?  = null

    private var sConn           : ServiceConnection? = null
    /**
     * Set true only in onServiceConnected and false again on disconnect or unbind; stop() and
     * unbind() check it.
     */
    private var bound           = false

    private var playerService   : BonusPlayerService? = null

    /**
     * Playback speed factor, where 1.0 is 100 %; it is kept between popups so the speed bar
     * reopens at the last chosen value.
     */
    private var valSpeed       = 1.0f

    /**
     * False from status 200 until status 205, while a download runs; the repeat and speed controls
     * then show a toast and do nothing.
     */
    private var isBottomsEnable   = true
    /**
     * Follows the service's replies 151 and 150, and stopAudio() resets it locally.
     */
    private var isRepeat        = false
    /**
     * statePlay() reveals the panel only while this is true.
     */
    private var isShowPlayerPanel = true

    /**
     * Only stores the flag; setPanelVisibility() is the method that also applies it to the view.
     */
    fun setIsPanelVisibility(isShowPlayerPanel: Boolean) { this.isShowPlayerPanel = isShowPlayerPanel}
    /**
     * Can be called before any view is found; the stored value is applied again in playerPanel()
     * and initLoadPanel() once the views exist.
     */
    fun setBottomMargin(bottomMargval: Int) {
        bottomMarginVal = bottomMargval
        setPanelsBottomMargin(bottomMargval)
    }

    /**
     * Runs on each service connection, looking the views up again and reattaching click and seek
     * listeners; it does nothing if the layout has no player_panel.
     */
    private fun playerPanel() {
        Log.my("PlayBonus - playerPanel()")

        if (act != null) {
            playerPanelLayout = act!!.findViewById<RelativeLayout>(R.id.player_panel)
            if (playerPanelLayout != null) {
                playerPanelLayout!!.visibility = View.VISIBLE

                // Zero means no margin was set, so the layout's own margin is left as it is.
                if (bottomMarginVal != 0) setPanelsBottomMargin(bottomMarginVal)

                playerSeekBar = act!!.findViewById(R.id.seekBar)
                playerSeekBar!!.setOnSeekBarChangeListener(this)

                ivPlay     = act!!.findViewById(R.id.ivPlay)
                ivSettings = act!!.findViewById(R.id.ivSettings)

                ivPlayerClose = act!!.findViewById(R.id.ivKill)

                ivPlayerClose!!.setOnClickListener {
                    stopAudio()
                }

                ivPlay!!.setOnClickListener {
                    listner!!.clickPlay()
                }

                ivSettings!!.setOnClickListener { view: View ->
                    val loc_top_left = intArrayOf(0, 0)
                    val loc_int = IntArray(2)

                    view.getLocationInWindow(loc_int)
                    // The popup is placed 20 px right of and 200 px above the settings icon, so an
                    // icon at (300, 1500) gives a popup at (320, 1300).
                    loc_top_left[0] = loc_int[0] + 20
                    loc_top_left[1] = loc_int[1] - 200

                    showPopup(loc_top_left)
                }
            }
        }
    }

    /**
     * Edits the layout params in place, and the casts assume both parents supply
     * MarginLayoutParams.
     */
    private fun setPanelsBottomMargin(bottomMarginVal: Int) {
        if (playerPanelLayout != null) {
            val params = playerPanelLayout!!.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomMarginVal
        }

        if (loadingPanel != null) {
            val params = loadingPanel!!.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomMarginVal
        }
    }

    /**
     * Returns true when no download is running; otherwise it tells the user a download is in
     * progress and returns false.
     */
    private fun isBottomsAvailable(): Boolean {
        if (isBottomsEnable)  return true

        val msg = act!!.getString(R.string.proces_download)
        VaiToast(act!!, msg, Gravity.BOTTOM, 150)
        return false
    }

    private fun showPopup(pos: IntArray) {
        Log.my("PlayBonus - showPopup()")

        val layout = act!!.findViewById<ConstraintLayout>(R.id.media_popup_context)
        val inflater = act!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.common_media_popup_menu, layout)

        val popupWindow = PopupWindow(act)
        popupWindow.contentView = popupView
        // Focusable so that the popup takes input while it is shown.
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(null)
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, pos[0], pos[1])

        val sb_speed = popupView.findViewById<SeekBar>(R.id.sbPlayerSpeed)

        val ivPlus = popupView.findViewById<ImageView>(R.id.ivPlus)
        // One step is one percentage point of speed; setting progress triggers the speed listener
        // below, which sends the new speed to the service.
        ivPlus.setOnClickListener { sb_speed.progress = sb_speed.progress + 1 }

        val ivMinus = popupView.findViewById<ImageView>(R.id.ivMinus)
        ivMinus.setOnClickListener { sb_speed.progress = sb_speed.progress - 1 }

        //Настроечное меню плеера
        val iv_repeat = popupView.findViewById<ImageView>(R.id.iv_repeat); val tv_repeat = popupView.findViewById<TextView>(R.id.tv_repeat)

        // The popup opens showing the repeat state last reported by the service.
        if (isRepeat) { iv_repeat.setImageResource(R.drawable.ic_menu_mp_repeat_on_white_24dp); tv_repeat.setTextColor(-0xFF00AF) }//0xFF00FF51

        // The icon and text toggle at once, but isRepeat itself changes only when the service
        // broadcasts 151 or 150.
        tv_repeat.setOnClickListener {
            if (!isBottomsAvailable()) return@setOnClickListener

            if (isRepeat == false) {
                iv_repeat.setImageResource(R.drawable.ic_menu_mp_repeat_on_white_24dp)
                tv_repeat.setTextColor(-0xFF00AF)
            } else {
                iv_repeat.setImageResource(R.drawable.ic_menu_mp_repeat_white_24dp)
                tv_repeat.setTextColor(-0x1) //0xFFFFFFFF
            }
            val i = Intent(act, BonusPlayerService::class.java)
            i.putExtra("PLAYER_DO", "repeat")
            act!!.startService(i)
        }

        val tvSeekBar = popupView.findViewById<TextView>(R.id.tvSeek)
        tvSeekBar.text = (100 * valSpeed).toInt().toString() + " %"
        // Progress is speed in percent minus 50, so 1.0 gives progress 50 and 1.25 gives 75.
        sb_speed.progress = (100 * valSpeed).toInt() - 50

        // This listener is attached after the initial progress is set, so opening the popup sends
        // no speed command.
        sb_speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!isBottomsAvailable()) return
                Log.my(progress)

                // Progress 30 gives (50 + 30) / 100 = 0.8.
                valSpeed = (50+progress).toFloat()/100
                tvSeekBar.text = (progress + 50).toString() + " %"
                Log.my(valSpeed)

                val i = Intent(act, BonusPlayerService::class.java)
                i.putExtra("PLAYER_DO", "speed")
                i.putExtra("speed_value", valSpeed)
                act!!.startService(i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Position updates arrive by broadcast, so a user drag is handled only at touch start and
     * stop.
     */
    override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (playerService != null) { playerService!!.audioPosStartChange() }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The seek bar uses the units the service sent as max (101) and position (102), so
        // progress goes back to the service in those same units.
        if (playerService != null) { playerService!!.setNewAudioPos(seekBar.progress) }
        Log.my("onStopTrackingTouch")
    }

    fun bind() {
        Log.my("PlayBonus - bindServicePlayer()")

        sConn = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, b: IBinder) {
                Log.my("* PlayBonus onServiceConnected!!")

                // The views are found before the receiver is registered, so the first broadcasts
                // can update them.
                playerPanel() //После запуска биндинга включаем показ панели

                broadcastConnection()
                bound = true

                // The cast expects the service to return its own MyBinder.
                playerService = (b as BonusPlayerService.MyBinder).service

                if (playerService != null) playerService!!.refreshPlayerData()
            }

            override fun onServiceDisconnected(arg0: ComponentName) {
                Log.my("* PlayBonus onServiceDisconnected!!")
                bound = false
            }
        }
        if (act != null) {
            val intent = Intent(act, BonusPlayerService::class.java)
            // Flag 0 means the service is not created by this bind.
            act!!.bindService(intent, sConn!!, 0)
        }
    }

    /**
     * Each call creates and registers a new receiver; unbind() unregisters only the one currently
     * held in br.
     */
    private fun broadcastConnection() {
        Log.my("PlayBonus - Broadcast_Connection()")
        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val status = intent.getIntExtra("status", 0)
                // The long "result" is truncated to Int; it carries the duration, the position or
                // the download percent, depending on the status.
                val i2 = (intent.getLongExtra("result", 0)).toInt()

                if (status == 100) { statePlay() }

                if (status == 190) {
                    statePause()
                    // A pause that arrives with the seek bar at its max counts as a finished
                    // track, and an extended listener gets audioStopped with the result as the
                    // array's first element.
                    if (playerSeekBar != null  && (playerSeekBar!!.progress == playerSeekBar!!.max)) {
                        if (listner != null && listner is iPlayListnerExtended) {
                            (listner as iPlayListnerExtended).audioStopped(true, intArrayOf(i2, 0, 0, 0))
                        }
                    }
                }

                if (status == 101) {
                    if (playerSeekBar != null) { playerSeekBar!!.max = i2 }
                }

                // Download started: the controls are locked and the loading panel is shown.
                if (status == 200) {
                    isBottomsEnable = false
                    if (act != null) { startloadingPanel(act!!.getString(R.string.proces_download)) }
                }

                if (status == 205) {
                    isBottomsEnable = true
                    hideLoadingMenu()
                }

                if (status == 201) {
                    Log.my("Загружено на $i2")
                    setLoadingPanelResult(i2)
                }

                if (status == 102) {
                    if (playerSeekBar != null) { playerSeekBar!!.progress = i2 }
                }

                // The service is closing the player, so the panel is hidden and the receiver and
                // binding are released.
                if (status == 199) {
                    if (playerPanelLayout != null) { playerPanelLayout!!.visibility = View.GONE }
                    unbind()
                    stop()
                }

                if (status == 151) { isRepeat = true }//Ответ с сервиса
                if (status == 150) { isRepeat = false }
            }
        }
        if (act != null) {
            val filter = IntentFilter("ing.galgaev.quran.common.PlayBonusAudio")

            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out of
            // this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                act!!.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("DEPRECATION") act!!.registerReceiver(br, filter)
            }
        }
    }

    /**
     * downloadHidePlayer() hides the player panel and makes the loading panel visible, then this
     * line hides it again, so after status 205 both panels are gone until statePlay() shows the
     * player panel on status 100.
     */
    private fun hideLoadingMenu() {
        downloadHidePlayer()
        if (loadingPanel != null) { loadingPanel!!.visibility = View.GONE }
    }

    private fun downloadHidePlayer() {
        if (loadingPanel != null) { // Если панель загрузки есть , то убираем панель аудио плеера
            if (playerPanelLayout != null) { playerPanelLayout!!.visibility = View.GONE }
            initLoadPanel()        // и проверяем ее
        }
    }

    /**
     * initLoadPanel() first makes sure the loading panel is found and visible.
     */
    fun setLoadingPanelResult(progressLoading: Int) {
        initLoadPanel()
        if (progressDownloadBar != null) { progressDownloadBar!!.progress = progressLoading }
    }

    fun startloadingPanel(loadmesage: String) {
        initLoadPanel()
        if (loadingPanel != null) {
            progressDownloadBar!!.progress = 0
            tvStatus!!.text = loadmesage
        }
    }

    /**
     * The views are cached after the first lookup; if the Activity has no linLay_loading_panel,
     * the lookup is tried again on each call.
     */
    private fun initLoadPanel() {
        if (loadingPanel == null && act != null) {
            loadingPanel = act!!.findViewById(R.id.linLay_loading_panel)
            progressDownloadBar = act!!.findViewById(R.id.progressBarLoading)
            tvStatus = act!!.findViewById(R.id.tv_statusLoading)
            tvStatus?.text = act!!.getString(R.string.proces_download)

            if (bottomMarginVal != 0) { setPanelsBottomMargin(bottomMarginVal) }
        }
        if (loadingPanel != null) {
            if (loadingPanel!!.visibility != View.VISIBLE) { loadingPanel!!.visibility = View.VISIBLE }
        }
    }

    private fun statePause() {
        Log.my("PlayBonus - statePause()")
        if (ivPlay != null) { ivPlay!!.setImageResource(android.R.drawable.ic_media_play) }
    }

    fun setPanelVisibility(show: Boolean) {
        Log.my("PlayBonus - setPanelVisibility()")
        setIsPanelVisibility(show)

        if (playerPanelLayout != null) {
            playerPanelLayout!!.visibility = if (isShowPlayerPanel) View.VISIBLE else View.GONE
        }
    }


    private fun statePlay() {
        Log.my("PlayBonus - statePlay()")

        // The icon switches to pause only while the panel may be shown and exists.
        if (isShowPlayerPanel && playerPanelLayout != null) {
            ivPlay!!.setImageResource(android.R.drawable.ic_media_pause)
            playerPanelLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Sends stop only while bound, so nothing is sent before connection or after unbind().
     */
    fun stop() {
        Log.my("PlayBonus -if bound stop()")
        if (bound) { stopAudio() }
    }

    private fun stopAudio() {
        Log.my("PlayBonus - stopAudio()")
        val i = Intent(act, BonusPlayerService::class.java)
        i.putExtra("PLAYER_DO", "stop");
        act!!.startService(i)

        // Reset here because a new track should start without repeat, whether or not the service
        // confirms it.
        isRepeat = false
    }

    /**
     * After this call, any method that uses act!! or needs br can no longer work, so unbind() has
     * to come first.
     */
    fun nullPlayerLinks() { //Обнуление ссылок
        Log.my("PlayBonus - Null Links")
        act           = null
        br            = null
        playerService = null
    }

    fun unbind() {
        Log.my("PlayBonus - unBindService()")
        // Both checks are needed: br is registered only after a connection, and sConn is set by
        // bind().
        if (bound && br != null) {
            act!!.unregisterReceiver(br)
            act!!.unbindService(sConn!!)
            bound = false
        }
    }

    /**
     * Binds again only if not bound; because of flag 0 the panel reappears only while the service
     * exists.
     */
    fun restore() {
        Log.my("PlayBonus - restore()")
        if (!bound) { this.bind() }
    }

    /**
     * clickPlay() is left to the host so that it decides what the play button starts or pauses.
     */
    interface iPlayListener { fun clickPlay() }
    /**
     * Listeners that also implement this are told when a track has played to its end.
     */
    interface iPlayListnerExtended: iPlayListener { fun audioStopped(completed: Boolean, ints: IntArray) }
}
