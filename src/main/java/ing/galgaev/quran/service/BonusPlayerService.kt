/*
 * Plays a bonus audio track through a BonusPlayerHelper and mirrors its state in an ongoing
 * notification whose play/pause and stop buttons send intents back to this same service. A start
 * intent either carries a PLAYER_DO command or, without one, describes a new track (positions,
 * local path, file name, URL, title, summary). That description is stored in fields, so later
 * "play" commands can replay it. Every start command kills the application's main player and
 * registers this instance on the application object, and onDestroy clears that reference. Bound
 * clients reach the instance through MyBinder to seek or refresh their UI.
 */
package ing.galgaev.quran.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.player.Play_Const

class BonusPlayerService : Service() {

    companion object

    private val binder = MyBinder()

    private var player: BonusPlayerHelper? = null

    private var mNotificationManager: NotificationManager? = null
    /**
     * Stays empty until a track intent arrives, and "play" commands are ignored while it is empty.
     */
    private var posData = intArrayOf()
    private var localPath = ""
    private var inetURL = ""
    /**
     * Assigned only in the track branch of playNow, the same branch that fills posData, so the
     * play branch reads it only after it has been set.
     */
    private lateinit var fileName: String
    private var title = "empty"
    private var summary = ""
    private var mPlayerState: Int = 0

    override fun onCreate() {
        super.onCreate()
        Log.my("BonusPlayerService onCreate()")
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Must be created before sendNotif, which reads player!!.playerState.
        player = BonusPlayerHelper(this)
        sendNotif()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.my("BonusPlayerService onStartCommand() startId $startId")
        // The command is handled before the main player is killed and before this service is
        // registered on the application.
        intent?.let { playNow(it) }
        (applicationContext as MyApp).mainPlayerKill()
        (application as MyApp).playerBonus = this
        return super.onStartCommand(intent, flags, startId)
    }

    // показывает уведомление плеера с кнопками play/pause и stop
    fun sendNotif() {
        val chanelIdAudioPlay = "Play_Bonus_Chanel"

        //блок оповещений
        val notification: NotificationCompat.Builder //строитель уведомлений
        val nmChanel = NotificationChannel(
                chanelIdAudioPlay,
                getString(R.string.app_name_main),
                NotificationManager.IMPORTANCE_MIN
        )
        nmChanel.enableVibration(false) //выключаем вибро в оповещении
        mNotificationManager!!.createNotificationChannel(nmChanel)
        notification = NotificationCompat.Builder(this, chanelIdAudioPlay)
                .setSmallIcon(R.drawable.ic_stat_icon_notif)
                .setContentTitle(title)
                .setContentText(summary)
                .setOngoing(true)

        // The intent targets this service class, so a tapped button arrives in onStartCommand and
        // is dispatched by playNow.
        val intent = Intent(this, this::class.java)
        intent.putExtra("PLAYER_DO", "play")
        // Request codes 1 and 2 keep the play and stop PendingIntents distinct, because intents
        // that differ only in extras would otherwise match the same PendingIntent.
        val pendingIntent = PendingIntent.getService(this, 1, intent, Play_Const.pendIntentFlag)
        val notificationActionPlay: NotificationCompat.Action
        // For example, playerState 1 shows a pause button and any other value shows a play button.
        if (player!!.playerState == 1) {
            notificationActionPlay = NotificationCompat.Action.Builder(android.R.drawable.ic_media_pause, this.getString(R.string.player_pause), pendingIntent).build()
            mPlayerState = 2
        } else {
            notificationActionPlay = NotificationCompat.Action.Builder(R.drawable.ic_action_play, this.getString(R.string.player_play), pendingIntent).build()
            mPlayerState = 1
        }
        notification.addAction(notificationActionPlay)

        val intent2 = Intent(this, this::class.java)
        intent2.putExtra("PLAYER_DO", "stop")
        val pendingIntent2 = PendingIntent.getService(this, 2, intent2, Play_Const.pendIntentFlag)
        val notificationActionStop = NotificationCompat.Action.Builder(R.drawable.ic_media_stop, this.getString(R.string.player_stop), pendingIntent2).build()
        notification.addAction(notificationActionStop)

        // The fixed id 101 makes each call replace the previous player notification.
        mNotificationManager!!.notify(101, notification.build())
    }

    fun audioPosStartChange() {
        player!!.audioPosStartChange()
    }

    fun setNewAudioPos(newPos: Int) {
        player!!.setNewAudioPos(newPos)
    }

    fun refreshPlayerData() {
        player!!.sendMaksimumSeekBarValue()
        player!!.sendStatePlayer()
    }

    private fun playNow(intent: Intent) {
        val playerDo = intent.getStringExtra("PLAYER_DO")
        if (playerDo != null) {
            when (playerDo) {
                "play" -> {
                    Log.my("получил КОММАНДУ play_pause")
                    if (posData.isEmpty()) {
                        Log.my("пустой массив")
                    } else {
                        // State is toggled before the file call, and sendNotif rebuilds the
                        // notification so its button matches the new state.
                        player!!.switchStatePlayer()
                        player!!.playAudioFile(posData, localPath, fileName, inetURL)
                        sendNotif()
                    }
                }
                "stop" -> {
                    Log.my("получил КОММАНДУ stop")
                    killServiceBonusPlayer()
                }
                "repeat" -> {
                    Log.my("получил КОММАНДУ repeat")
                    player!!.changeModePlayer()
                }
                "speed" -> {
                    Log.my("получил КОММАНДУ repeat")
                    // Falls back to normal speed 1f when the extra is missing.
                    val speedVal = intent.getFloatExtra("speed_value", 1f)
                    player!!.changeSpeedPlayer(speedVal)
                }
            }

        } else {
            // Missing extras become empty values, so an intent without posData leaves "play"
            // commands inactive.
            posData = intent.getIntArrayExtra("posData") ?: intArrayOf()
            localPath = intent.getStringExtra("localPath") ?: ""
            fileName = intent.getStringExtra("fileName") ?: ""
            inetURL = intent.getStringExtra("inetURL") ?: ""
            title = intent.getStringExtra("title") ?: ""
            summary = intent.getStringExtra("summary") ?: ""

            player!!.playAudioFile(posData, localPath, fileName, inetURL)
            sendNotif()
        }
    }


    fun killServiceBonusPlayer() {
        player!!.switchStatePlayer()
        player!!.killBonusMediaPlayer()
        // cancelAll removes every notification posted through this manager, not only id 101.
        mNotificationManager!!.cancelAll()
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.my("BonusPlayerService onBind()")
        return binder
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        Log.my("BonusPlayerService onRebind()")
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.my("BonusPlayerService onUnbind()")
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true
    }


    inner class MyBinder : Binder() {
        val service: BonusPlayerService
            get() = this@BonusPlayerService
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after stopSelf from killServiceBonusPlayer and also when the system destroys the
        // service directly.
        player!!.killBonusMediaPlayer()
        Log.my("BonusPlayerService onDestroy()")
        (application as MyApp).playerBonus = null
    }


}
