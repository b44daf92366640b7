/*
 * Runs a foreground service that sounds a prayer alarm and tears it down. Any start command other
 * than 500 or 100 loads preferences, prepares a MediaPlayer on the alarm stream and registers a
 * remote media session, then plays and/or vibrates and posts notification 50147. The player's
 * completion listener, a loss of audio focus or the no-audio vibration timer all end in
 * mediaKillNotifLive, which releases the session and player, cancels vibration and may switch on
 * Do Not Disturb. The fields mp, mediaSession, count and solatPos are shared by all of these
 * callbacks, all of which run on the main looper.
 */
package ing.galgaev.quran.notif

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.INTERRUPTION_FILTER_ALL
import android.app.NotificationManager.INTERRUPTION_FILTER_NONE
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.VolumeProviderCompat

import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.player.Play_Const

import java.io.IOException
import java.util.Random

class SolatAlarmService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set from the "number" extra, default 2; only the value 0 matters, through isEasyFajr.
     */
    private var solatPos: Int = 0
    private var isEasyFajrPref: Boolean = false
    /**
     * A value of 0 disables the Do Not Disturb step in setDND.
     */
    private var dndMinutes: Int = 0
    private var isAudioOn: Boolean = false
    /**
     * A value of 0 picks a random bundled sound, 1 picks the system alarm sound, and 2 or more
     * picks soundIDs[audioVer - 2].
     */
    private var audioVer: Int = 0
    private var isVibrOn: Boolean = false
    private var audioManager: AudioManager? = null
    private var mp: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private var mNotificationManager: NotificationManager? = null
    private var mediaSession: MediaSessionCompat? = null
    private var startId: Int = 0
    /**
     * count is the number of plays so far and maxCount is the "repeat_count" preference; the
     * completion listener compares them.
     */
    private var count = 1
    private var maxCount = 1

    override fun onCreate() {
        super.onCreate()
        Log.my("onCreate() SolatAlarmService")

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // Stops the vibration when no audio is playing
    private var runStopVibroIfAudioOff = Runnable { mediaKillNotifLive() }


    /**
     * repeat_count and audio_version are stored as strings, so they are parsed with toInt and
     * throw on non-numeric text.
     */
    private fun loadPrefer() {
        val sharedPref = getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE)
        isEasyFajrPref = sharedPref.getBoolean("fajr_easy_off", false)
        dndMinutes = sharedPref.getInt("dnd_minutes", 0)
        isVibrOn = sharedPref.getBoolean("vibration", true)
        maxCount = sharedPref.getString("repeat_count", "1")!!.toInt()
        isAudioOn = sharedPref.getBoolean("audio_on", true)
        audioVer = sharedPref.getString("audio_version", "0")!!.toInt()
    }

    /**
     * With START_STICKY the system may restart the service with a null intent, which returns
     * without doing anything.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        this.startId = startId
        if (intent == null) return Service.START_STICKY

        when (intent.getIntExtra("COMMAND_NUMBER", -1)) {

            // Clearing dndMinutes matters because onDestroy runs mediaKillNotifLive, whose setDND
            // would otherwise turn Do Not Disturb back on. startForeground keeps the started
            // service legal for the 10 seconds before it stops itself.
            500 -> {
                Log.my("SolatAlarmSevice ACTION_DND_OFF")
                changeInterruptionFiler(INTERRUPTION_FILTER_ALL)
                dndMinutes = 0
                startForeground(50147, createMainNotif(intent))
                handler.postDelayed ( {stopService()}, 10_000)
            }

            // 100 is the command carried by the notification's stop action, built in
            // createActionIntent.
            100 -> {
                Log.my("SolatAlarmSevice PUSH_STOP")
                stopService()
            }

            else -> {
                // Also reached when COMMAND_NUMBER is absent and the default -1 applies.
                createAlarm(intent)
            }
        }

        return Service.START_STICKY
    }

    /**
     * For example, i = 0 gives a random index from 0 to 3, and i = 3 gives index 1, which is
     * R.raw.solat2.
     */
    private fun getAudio(i: Int): Int {
        return if (i == 0) Random().nextInt(soundIDs.size) else i - 2
    }

    /**
     * Remote playback with a relative VolumeProviderCompat sends volume key presses to
     * onAdjustVolume instead of changing stream volume. Any press stops the alarm unless
     * isEasyFajr holds.
     */
    private fun mediaService() {
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setPackage(packageName)
        val mbrIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, Play_Const.pendIntentFlag)
        mediaSession = MediaSessionCompat(this, "PlayerService", null, mbrIntent)
        val stateBuilder = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 0f)
        mediaSession!!.setPlaybackState(stateBuilder.build())
        val myVolumeProvider = object : VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, 100, 50) {
            override fun onAdjustVolume(direction: Int) {
                if (!isEasyFajr()) stopService()
            }
        }
        mediaSession!!.setPlaybackToRemote(myVolumeProvider)
        mediaSession!!.setActive(true)
    }

    /**
     * Ducking and gain are only logged; every other focus change, such as a permanent or transient
     * loss, ends the audio and the vibration.
     */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Log.d("thread", "ФОКУС КОРОТКО")

            AudioManager.AUDIOFOCUS_GAIN ->  Log.d("thread", "ФОКУС ДАЛИ")

            else -> {
                Log.d("thread", "ФОКУС ОТНЯЛИ")
                mediaKillNotifLive()
            }
        }
    }

    /**
     * A false result means createAlarm skips playback, though vibration still starts.
     */
    fun getFocus(): Boolean {
        Log.d("thread", "ФОКУС Слушатель")
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager!!.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN
        )
    }

    fun isEasyFajr(): Boolean {
        return solatPos == 0 && isEasyFajrPref
    }

    /**
     * Cleanup lives here, so stopService, which ends in stopSelf, also releases the player,
     * session and vibration and applies setDND.
     */
    override fun onDestroy() {
        mediaKillNotifLive()
        super.onDestroy()
    }

    fun stopService() {
        Log.my("StopSolatService()" + startId +
                "  stopSelf()")
        // Removes a pending vibration timer so it does not fire after the service stops.
        handler.removeCallbacks(runStopVibroIfAudioOff)
        stopForeground(true)
        NotificationManagerCompat.from(this).cancel(50147)
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Null checks let this run several times, from focus loss, completion, the timer and
     * onDestroy, without touching released objects.
     */
    private fun mediaKillNotifLive() {
        audioManager?.abandonAudioFocus(audioFocusChangeListener)
        if (mediaSession != null) {
            mediaSession!!.release()
            mediaSession!!.setActive(false)
            mediaSession = null
        }
        if (mp != null) {
            stopPlayer()
        }
        // Also when audioPrepare failed and left mp null, so the timed stop ends the vibration.
        vibrator?.cancel()
        setDND()
    }

    /**
     * Also called by audioPrepare, so a new alarm replaces any player and session that are still
     * alive.
     */
    private fun stopPlayer() {
        if (mp != null) {
            mp!!.stop()
            mp!!.reset()
            mp!!.release()
            mp = null
        }
        if (mediaSession != null) {
            mediaSession!!.release()
            mediaSession!!.setActive(false)
            mediaSession = null
        }
    }

    /**
     * audioPrepare must come first because it loads the preferences (isAudioOn, isVibrOn) that the
     * rest of this method reads.
     */
    private fun createAlarm(intent: Intent) {
        audioPrepare()
        solatPos = intent.getIntExtra("number", 2)
        val notif = createMainNotif(intent)

        var isPlaying = false
        if (getFocus()) {
            if (isAudioOn) {
                // mp is null here when audioPrepare hit an IOException.
                if (mp != null) { mp!!.start(); isPlaying = true }
                else Log.my("!!!! mp = null")
            } else Log.my("!!!! mp = null")
        }
        // Pattern: no delay, then 100 ms of vibration and a 1000 ms pause; repeat index 0 loops it
        // until vibrator.cancel.
        if (isVibrOn) vibrator!!.vibrate(longArrayOf(0, 100, 1000), 0)

        // Without playback nothing reaches the completion listener, so a timer ends the vibration
        // after count * 3000 ms. audioPrepare reset count to 1, so that is 3000 ms.
        if (isVibrOn && !isPlaying) {
            handler.postDelayed(runStopVibroIfAudioOff, count * 3_000L)
        }

        // Uses the same id that stopService cancels.
        startForeground(50147, notif)
    }

    /**
     * The "color" extra is a resource id; an unknown id falls back to priority_low. Creating a
     * channel that already exists does no harm, so this runs on every call.
     */
    private fun createMainNotif(intent: Intent): Notification {
        val title: String? = intent.getStringExtra("title")
        val colorId = intent.getIntExtra("color", R.color.priority_low)
        Log.my("createMainNotif title = $title colorId = $colorId")

        val color = try {
            ContextCompat.getColor(this, colorId)
        } catch (e: Resources.NotFoundException) {
            e.fillInStackTrace()
            ContextCompat.getColor(this, R.color.priority_low)
        }

        val channelId = "SOLAT_SERVICE_CHANNEL"
        val channelName = getString(R.string.lamz_app_name)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val chan1 = NotificationChannel(channelId, channelName, importance)
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(chan1)

        val notification = NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(getString(R.string.lamz_app_name))
                .setSmallIcon(R.drawable.ic_stat_icon_notif)
                .setColor(color)
                .setContentIntent(createContentIntent())
                .addAction(
                        R.drawable.ic_media_close_white_24dp, getString(R.string.player_stop),
                        createActionIntent()
                )
                .build()
        return notification
    }

    /**
     * For example, dndMinutes = 15 passes 900000 ms to NotifScheduler.setAlarmDNDoff after
     * silencing interruptions.
     */
    private fun setDND() {
        if (dndMinutes > 0) {
            changeInterruptionFiler(INTERRUPTION_FILTER_NONE)
            NotifScheduler.setAlarmDNDoff(this, dndMinutes * 60_000L)
        }
    }

    /**
     * Prepares synchronously with prepare(). On IOException the player is released and mp is left
     * null, so createAlarm falls back to vibration only.
     */
    private fun audioPrepare() {
        count = 1
        loadPrefer()
        stopPlayer()
        mediaService()

        mp = MediaPlayer()
        try {
            // Bundled sounds are addressed as android.resource URIs built from the package name
            // and the raw resource id.
            val uri = if (audioVer == 1)
                getSystemAlarmSound()
            else
                Uri.parse("android.resource://ing.galgaev.quran/" + soundIDs[getAudio(audioVer)])

            mp!!.setDataSource(this, uri!!)
            mp!!.setAudioAttributes(
                    android.media.AudioAttributes.Builder()
                            .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
            )
            mp!!.prepare()
            // With maxCount = 3 the sound plays three times: after plays one and two, count goes
            // 1→2→3, and the third completion ends the alarm. In the isEasyFajr case count never
            // grows, so the sound loops until another path stops it.
            mp!!.setOnCompletionListener { player ->
                if (count < maxCount) {
                    if (!isEasyFajr()) count++
                    player.seekTo(0)
                    player.start()
                } else mediaKillNotifLive()
            }
        } catch (e: IOException) {
            e.fillInStackTrace()
            mp!!.release()
            mp = null
        }
    }

    /**
     * Falls back from the alarm sound to the notification sound and then to the ringtone, and may
     * still return null.
     */
    private fun getSystemAlarmSound(): Uri? {
        var uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        if (uri == null) uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (uri == null) uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        return uri
    }

    /**
     * Request code 4 carries command 100 back to this service's onStartCommand.
     */
    private fun createActionIntent(): PendingIntent {
        return PendingIntent.getService(
                this, 4,
                getAudioIntent(100), Play_Const.pendIntentFlag
        )
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(this, LamzMainActivity::class.java)
        return PendingIntent.getActivity(this, 0, intent, Play_Const.pendIntentFlag)
    }

    /**
     * Builds an explicit intent to this service with COMMAND_NUMBER set to the given value.
     */
    fun getAudioIntent(pushStop: Int): Intent {
        val intentActionStop = Intent(this, SolatAlarmService::class.java)
        intentActionStop.putExtra("COMMAND_NUMBER", pushStop)
        return intentActionStop
    }

    /**
     * setInterruptionFilter needs notification policy access. Without it, the user is told by a
     * toast and sent to the access settings screen, and a second toast shows if that screen cannot
     * be started.
     */
    protected fun changeInterruptionFiler(interruptionFilter: Int) {
        val grant = mNotificationManager!!.isNotificationPolicyAccessGranted
        if (grant) {
            mNotificationManager!!.setInterruptionFilter(interruptionFilter)
        } else {
            showToast(getString(R.string.user_allow_dnd))
            try {
                startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: RuntimeException) {
                showToast(getString(R.string.user_allow_dnd))
            }
        }
    }

    /**
     * Posted to the main looper so the toast can be shown from any thread.
     */
    private fun showToast(string: String) {
        handler.post { Toast.makeText(applicationContext, string, Toast.LENGTH_LONG).show() }
    }

    companion object {
        /**
         * The order here fixes which sound each audio_version value from 2 upward selects.
         */
        val soundIDs = intArrayOf(
                R.raw.solat,
                R.raw.solat2,
                R.raw.solat3,
                R.raw.solat4
        )
    }
}
