/*
 * Records the screen and microphone into one video file through MediaProjection and MediaRecorder,
 * then saves and shares that file. onCreate puts the service in the foreground and creates the
 * recorder before any client can bind. A bound client then gets the instance through RecordBinder,
 * supplies the projection and size with setMediaProject and setConfig, and calls startRecord.
 * Tapping the recording notification sends code 101010 back to onStartCommand, which calls
 * stopRecord. stopRecord releases the capture chain, shares the file and stops the service. The
 * isRunning flag is the shared state that the start and stop guards check.
 */
package ing.galgaev.quran.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Build
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.player.Play_Const
import java.io.IOException

class RecordService : Service() {

    /**
     * Extra key that getAudioIntent writes and onStartCommand reads.
     */
    private val RECORD_NEW_STATE = "RECORD_STATE"
    /**
     * Notification id that stopRecord passes to cancelNotification.
     */
    private val NOTIFICATION_FOREGROUND_ID = 9999

    /**
     * Set true only after startRecord has started the recorder, and set false again by stopRecord.
     */
    private var isRunning = false
    private var serviceThread: HandlerThread? = null
    /**
     * Set by initRecorder from the outcome of prepare; startRecord returns early while it is
     * false.
     */
    private var recorderPrepared = false
    private var startId = 0
    /**
     * Created once in begin and reused for every broadcast, so each send overwrites the previous
     * status and result extras.
     */
    private var intentBroadcast: Intent? = null

    fun isRunning(): Boolean {
        return isRunning;
    }

    /**
     * Every bind returns a new binder, but each one hands out this same service instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return RecordBinder()
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    inner class RecordBinder : Binder() {
        // Return this instance of RecordService so clients can call public methods
        fun getRecordService(): RecordService = this@RecordService;
    }

    override fun onRebind(intent: Intent) {
        // вызывается, когда клиент вновь привязывается к сервису
        super.onRebind(intent)
        Log.my("∟∟ RecordService onRebind")
    }

    /**
     * Runs once per instance, so the service is already in the foreground before any start command
     * or bind arrives.
     */
    override fun onCreate() {
        super.onCreate()
        begin()
    }

    private fun begin() {
        startMyOwnForeground()
        intentBroadcast = Intent("ing.galgaev.quran.service.Quran_Audio_Service_BROADCAST")

        // A fresh instance starts with isRunning false, so the thread and recorder are created on
        // every onCreate.
        if (!isRunning) {
            serviceThread = HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND).apply {
                start()
            }
            isRunning = false
            mediaRecorder = MediaRecorder()
        }
    }


    /**
     * Only state 101010, sent by the notification tap, is acted on; any other value, or -1 from a
     * missing extra, just returns START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


        this.startId = startId

        Log.my(if (isRunning) "∟∟ Record ИДЕТ" else "∟∟ Record СТОП");
        // A sticky restart can deliver a null intent, which falls back to -1 and does nothing.
        val state = intent?.getIntExtra(RECORD_NEW_STATE, -1) ?: -1
        when (state) {
            101010 -> {
                stopRecord()
                // Tells listeners that a stop happened, with status 101010 and result -1.
                vSendBroadcast(state, -1)
            }
        }
        return Service.START_STICKY;
    }


    /**
     * stopForeground(false) leaves the notification posted, so id 8888 is cancelled explicitly
     * before the recorder and thread are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopForeground(false)
        NotificationManagerCompat.from(this).cancel(8888);
        mediaRecorder?.release()
        serviceThread?.quitSafely()

        Log.d("myPlayer", "RecordService onDestroy()");
    }


    /**
     * Created in begin and reset after each stop, so the same instance is configured again for the
     * next recording.
     */
    private var mediaRecorder: MediaRecorder? = null;
    private var mediaProjection: MediaProjection? = null;
    private var virtualDisplay: VirtualDisplay? = null;
    /**
     * Defaults of 720x1080 and dpi 0 apply until setConfig is called.
     */
    private var width = 720
    private var height = 1080
    private var dpi = 0

    /**
     * Must be called before startRecord, because createVirtualDisplay dereferences the projection
     * with !!.
     */
    fun setMediaProject(mediaProjection: MediaProjection?) {
        this.mediaProjection = mediaProjection
    }

    fun setConfig(width: Int, height: Int, dpi: Int) {
        this.width = width
        this.height = height
        this.dpi = dpi
    }

    /**
     * If prepare fails, the method returns before the display is created and isRunning stays
     * false. On success, notification 8888 replaces the foreground one with a version whose tap
     * stops recording.
     */
    fun startRecord() {
        if (mediaProjection == null || !isRunning) {
            initRecorder()
            if (!recorderPrepared) return
            createVirtualDisplay()
            mediaRecorder!!.start()
            isRunning = true
            showNotification(8888, "record", "stop record")
        }
    }

    /**
     * Order matters: stop finalizes the file, reset makes the recorder reusable, then the display
     * and projection are released before the file is shared. killService runs even when nothing
     * was recording.
     */
    fun stopRecord() {
        if (isRunning) {
            isRunning = false
            mediaRecorder!!.stop()
            mediaRecorder!!.reset()
            virtualDisplay!!.release()
            mediaProjection!!.stop()
            cancelNotification(this, NOTIFICATION_FOREGROUND_ID);

            shareVideo("video share", getsaveDirectory())
        }
        killService()
    }

    private fun killService() {
        stopSelf()
    }

    private fun shareVideo(title: String, path: String) {
        Sharing.saveFileInMovies(this, path);
        Sharing.shareFileByType(applicationContext, "video/*", path, title)
    }

    private fun createVirtualDisplay() {
        // From Android 14 (target 34) a projection captures only once a callback is registered.
        mediaProjection!!.registerCallback(object : MediaProjection.Callback() {}, null)
        // The recorder's surface exists only after prepare, so initRecorder must run before this;
        // the mirrored screen is rendered straight into the encoder.
        virtualDisplay = mediaProjection!!.createVirtualDisplay(
            QVisualAya::class.java.name, width, height, dpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mediaRecorder!!.surface, null, null
        )
    }

    private fun initRecorder() {

        // MediaRecorder requires this order: sources before the output format, and the format
        // before the file, size and encoders. The settings are 10 Mbit/s at 30 frames per second.
        mediaRecorder!!.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setOutputFile(getsaveDirectory())
            setVideoSize(width, height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setVideoEncodingBitRate(10_000_000)
            setVideoFrameRate(30)
        }
        try {
            mediaRecorder!!.prepare()
            recorderPrepared = true
        } catch (e: IOException) {
            // After a failed prepare the recorder is reset to its initial state, so a later
            // startRecord can configure it again.
            e.fillInStackTrace()
            recorderPrepared = false
            mediaRecorder!!.reset()
        }
    }

    /**
     * The name is fixed, so each recording overwrites the previous file at the same path.
     */
    private fun getsaveDirectory(): String {
        return VaiFolder.getAppInnerDir(this) + "sharevideo.mp4"
    }

    private fun vSendBroadcast(s: Int, result: Int) {
        intentBroadcast?.let {
            it.putExtra("status", s)
            it.putExtra("result", result)
            sendBroadcast(it)
        }
    }

    // Creates the notification channel and puts the service in the foreground
    private fun startMyOwnForeground() {
        Log.my("startMyOwnForeground()")
        val NOTIFICATION_CHANNEL_ID = "ing.galgaev.quran.service.Record";
        val channelName = "Quran ready record";
        val importance = NotificationManager.IMPORTANCE_LOW;

        val chan: NotificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            channelName,
            importance
        );
        chan.lightColor = Color.BLUE;
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE;

        val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        manager.createNotificationChannel(chan);

        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // On API 26 and later the channel's low importance governs display; setPriority only
        // affects older releases.
        val notification = notificationBuilder.setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_groups_player_on)
            .setContentTitle("Quran screen record...")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build();

        // On Q and later the media-projection service type is declared, which screen capture
        // requires there.
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.Q
        ) {
            this.startForeground(
                8888,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            );
        } else {
            this.startForeground(
                8888,
                notification
            );
        }
        Log.my("startMyOwnForeground() END")

    }

    /**
     * Posting under id 8888 replaces the foreground notification. Tapping it starts this service
     * with code 101010.
     */
    private fun showNotification(id: Int, title: String, text: String) {

        val context = getApplicationContext();
        val intentActionStop = getAudioIntent(101010);

        val pendingIntent = PendingIntent.getService(
            context, 0,
            intentActionStop, Play_Const.pendIntentFlag
        );

        val notification_builder =
            NotificationCompat.Builder(context, "ing.galgaev.quran.service.Record")
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_icon_notif)
                .setContentIntent(pendingIntent)//click on notification
        val notification = notification_builder.build();
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.notify(id, notification);
    }


    /**
     * An explicit intent targeting this service, carrying the requested state under
     * RECORD_NEW_STATE.
     */
    private fun getAudioIntent(actionType: Int): Intent {

        return Intent(this, RecordService::class.java)
            .putExtra(RECORD_NEW_STATE, actionType)
    }

    companion object {

        /**
         * Static so it can be called without a service instance; it cancels by id only.
         */
        fun cancelNotification(ctx: Context, notifyId: Int) {
            val nMgr =
                ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
            nMgr.cancel(notifyId)
        }
    }
}
