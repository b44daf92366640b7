/*
 * Plays an audio file kept under the app's vaiQuran folder, downloading it first when it is
 * missing, and reports each state change to the UI through a broadcast intent carrying "status"
 * and "result" extras. playAudioFile stores its arguments and checks the file; a missing file
 * starts a DownloadInet whose completion callback calls playAudioFile again, while an existing
 * file toggles, restarts or replaces the MediaPlayer. A main-looper Runnable then broadcasts the
 * position while playback runs. On completion the helper either reports a pause and notifies the
 * service, or replays the file when repeat mode is on. playAudioFile must run before the download
 * or completion callbacks, because they read the lateinit fields it sets.
 */
package ing.galgaev.quran.service

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.download.DownloadInet
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import java.io.File
import java.io.IOException

class BonusPlayerHelper(private var ctx: Context) : DownloadSteps {
    /**
     * One Intent is reused for every broadcast, so vSendBroadcast overwrites the "status" and
     * "result" extras before each send.
     */
    private val intent: Intent = Intent("ing.galgaev.quran.common.PlayBonusAudio")
    // 1 - play, 2 - pause
    var playerState: Int = 1
        private set
    /**
     * Applied to each new MediaPlayer in startNewAudioFile; at 1.0f the playbackParams are left
     * untouched.
     */
    private var speedVal = 1.0f
    // 0 - repeat off, 1 - repeat on
    private var mPlayerMode = 0
    private var uriFile: Uri? = null
    /**
     * Holds localPath + fileName for the loaded player; playAudioFile compares it to choose
     * between toggling and replacing the player.
     */
    private var lastFileInMP: String = ""
    /**
     * Holds the start offset (posData[2]) the current player was prepared with, or 0 without
     * timing, so a new start inside the same file can be detected.
     */
    private var lastTimingStart = 0

    private val vaiQuran = VaiFolder.getPath_vaiQuran(ctx)

    private  var pathFileMP3 :String = ""

    private var mediaPlayer: MediaPlayer? = null
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * These keep the last playAudioFile arguments so download completion and repeat mode can
     * replay; reading them before the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var mPos: IntArray
    private lateinit var mlocalPath: String
    private lateinit var mFileName: String
    private lateinit var mInetURL: String

    init {
        ctx.sendBroadcast(intent)
    }

    /**
     * Sets pathFileMP3 and uriFile as side effects, which downloadFile and startNewAudioFile read
     * later; it creates the missing directory so the download has somewhere to write, and returns
     * true only when the file exists.
     */
    private fun audioFileExist(localPath: String, fileName: String): Boolean {
        pathFileMP3 = vaiQuran + localPath + fileName
        Log.my("pathFile_Mp3 $pathFileMP3")
        val fileMP3 = File(pathFileMP3)
        uriFile = Uri.fromFile(fileMP3)
        Log.my("Uri $uriFile")
        if (!fileMP3.exists()) {
            val dirFile = File(vaiQuran + localPath)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            return false
        } else {
            return true
        }
    }

    private fun downloadFile(filePath: String, url: String) {

        val noInet = ctx.getString(R.string.file_not_exist_no_inet,filePath)

        if (isOnline(ctx,noInet)) {
            Log.my("Запускаю AsyncTask для скачивания $url")
            val datas = LoadFileData(filePath, false)
            val downloadInet = DownloadInet(ctx, datas)
            // Routes start, progress and completion callbacks back to this helper.
            downloadInet.setDownloadListner(this, 0)
            downloadInet.start(url)
        }
    }

    override fun onDownloadComplete(data: LoadFileData) {
        val code = data.codeHTML
        // A 206 partial-content reply also counts as success.
        if (code == 200 || code == 206) {
            // 205 - file downloaded; sent before playing, whose status 100 shows the player panel
            // that 205 hides with the loading panel.
            vSendBroadcast(205, mPos[0].toLong())
            playAudioFile(mPos, mlocalPath, mFileName, mInetURL)
        } else {
            // The Toast is posted to the main looper so it is shown there whatever thread delivers
            // the callback.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(ctx, ctx.getString(R.string.connect_error, code), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }


    override fun onCancelled(data: LoadFileData) {

    }

    override fun onProgress(vararg progress: Long) {
        // 201 - download progress
        vSendBroadcast(201, progress[0])
    }

    override fun onStart() {
        // 200 - download started
        vSendBroadcast(200,-1)
    }

    override fun onUnzipped(data: LoadFileData) {

    }


    fun playAudioFile(posData: IntArray, localPath: String, fileName: String, inetURL: String) {
        mPos = posData
        mlocalPath = localPath
        mFileName = fileName
        mInetURL = inetURL
        Log.my("ВОСПРОИЗВЕСТИ Файл $pathFileMP3")
        Log.my("POS - - - " + this.mPos[0])
        if (!audioFileExist(localPath, fileName) ) {
            Log.my("Файл отсутствует $pathFileMP3")
            // pathFileMP3 was just set by audioFileExist, so the download writes to the same file
            // the player will read.
            downloadFile(pathFileMP3,inetURL)
            return
        } else {

            Log.my("Качать не будем, есть на SD")

            try {

                if (mediaPlayer == null) {
                    Log.my("BonusPlayerHelper mediaPlayer == null ")
                }
                if (mediaPlayer == null) {
                    startNewAudioFile(posData)
                } else {

                    // For the same file, a playing player pauses; a paused one whose posData
                    // brings a different nonzero start is rebuilt to seek there (prepared at
                    // 12000, now 15000 → restart at 15000); otherwise it resumes.
                    if (lastFileInMP == localPath + fileName) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.pause()
                            statePAUSE()
                        } else if ((isTimingPages(posData)) && (lastTimingStart != posData[2])) {
                            // последнее слово аяты может не быть по середине и счетчик на авто паузе,
                            // но если в этот стих не перепрыгиваем? пробуем рестарт с авто паузы
                            mediaPlayer!!.release()
                            startNewAudioFile(posData)
                        } else {
                            mediaPlayer!!.start()
                            statePLAY()
                        }
                    }

                    // lastFileInMP changes only below, so both checks see the same old key and
                    // just one of the two branches runs.
                    if (lastFileInMP != localPath + fileName) {
                        mediaPlayer!!.stop()
                        mediaPlayer!!.reset()
                        mediaPlayer!!.release()
                        startNewAudioFile(posData)
                    }
                }

                // The ticker is rescheduled after each action and stops by itself once the player
                // is not playing.
                sendMaksimumSeekBarValue()
                mHandler.postDelayed(moveSeekBarThread, 100)
                Log.my("файл -  $mediaPlayer")
                // Reached only without an exception; after a caught exception the previous key
                // stays.
                lastFileInMP = localPath + fileName
            } catch (e: IllegalArgumentException) {
                e.fillInStackTrace()

            } catch (e: SecurityException) {
                e.fillInStackTrace()

            } catch (e: IllegalStateException) {
                e.fillInStackTrace()

            }


        }
    }

    /**
     * prepare() runs synchronously here; on IOException the player is released, nulled and a pause
     * is reported, and the completion listener is attached only after a successful start.
     */
    private fun startNewAudioFile(posData: IntArray) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setDataSource(ctx, uriFile!!)
            if (speedVal != 1.0f) mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speedVal)

            mediaPlayer!!.prepare()

            lastTimingStart = 0
            if (isTimingPages(posData)) {
                lastTimingStart = posData[2]
                mediaPlayer!!.seekTo(posData[2])

            }
            mediaPlayer!!.start()


        } catch (e: IOException) {
            e.fillInStackTrace()
            mediaPlayer!!.release()
            mediaPlayer = null
            statePAUSE()
            return
        }


        statePLAY()
        mediaPlayer!!.setOnCompletionListener(onCompletionListener)
    }


    /**
     * Reposts itself every 50 ms only while playing; the chain ends when playback stops and
     * resumes only when play or seek schedules it again.
     */
    private val moveSeekBarThread: Runnable = object : Runnable {
        override fun run() {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer!!.isPlaying) {
                        // 102 - current position
                        vSendBroadcast(102, mediaPlayer!!.currentPosition.toLong())
                        mHandler.postDelayed(this, 50) //интервал предачи счетчика Seekbar
                    }
                } catch (e: IllegalStateException) {
                    // Thrown when the player is in an invalid state, for example after release;
                    // the pending repost is removed.
                    e.fillInStackTrace()
                    mHandler.removeCallbacks(this)
                }
            }
        }
    }


    /**
     * With repeat off, ctx must be a BonusPlayerService or the cast throws. With repeat on, mPos
     * is unchanged, so lastTimingStart equals posData[2] and playAudioFile resumes from 0 instead
     * of the timing offset.
     */
    private val onCompletionListener = MediaPlayer.OnCompletionListener {

        if (mPlayerMode == 0) {
            statePAUSE()
            (ctx as BonusPlayerService).sendNotif()
        }

        if (mPlayerMode == 1) {
            mediaPlayer!!.seekTo(0)

            playAudioFile(mPos, mlocalPath, mFileName, mInetURL)
        }
    }

    /**
     * 199 is sent only if a player existed; the ticker ends on its next run because mediaPlayer is
     * null.
     */
    fun killBonusMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
            // 199 - player released
            vSendBroadcast(199, -1)
        }
    }

    private fun statePAUSE() {
        // Status PAUSE
        playerState = 2
        Log.my("BonusPlayerHelper Status PAUSE = PLAY_OFF_STATUS")
        // 190 tells the UI to show the paused state; playerState 2 is what switchStatePlayer and
        // setNewAudioPos test.
        vSendBroadcast(190, -1)
    }

    private fun statePLAY() {
        // Status PLAY
        playerState = 1
        vSendBroadcast(100, -1)
    }


    fun sendMaksimumSeekBarValue() {
        if (mediaPlayer != null) {
            // 101 - duration
            vSendBroadcast(101, mediaPlayer!!.duration.toLong())
            Log.my("Длительность аудио -  " + mediaPlayer!!.duration)
        }
    }

    /**
     * Resends the current state for a freshly attached UI; repeat mode is resent only when on
     * (151).
     */
    fun sendStatePlayer() {
        if (playerState == 1) statePLAY()
        else if (playerState == 2) statePAUSE()
        if (mPlayerMode == 1) {
            vSendBroadcast(151, -1)
        }
    }

    /**
     * Only flips playerState and broadcasts it; the MediaPlayer itself is neither paused nor
     * started here.
     */
    fun switchStatePlayer() {
        if (playerState == 2) {
            statePLAY()
        } else if (playerState == 1) {
            statePAUSE()
        }
    }

    fun changeModePlayer() {
        if (mPlayerMode == 0) {
            mPlayerMode = 1
            // 151 - repeat on
            vSendBroadcast(151, -1)
            Log.my("REPEAT_ON  ")
        } else if (mPlayerMode == 1) {
            mPlayerMode = 0
            // 150 - repeat off
            vSendBroadcast(150, -1)
            Log.my("REPEAT_OFF  ")
        }
    }

    // Control playing
    fun changeSpeedPlayer(speedVal: Float) {
        // Kept so later players start at this speed. Assigning playbackParams with a nonzero speed
        // can start a paused player, so the earlier paused state is restored.
        this.speedVal = speedVal
        if (mediaPlayer != null) {
            val wasPlaying = mediaPlayer!!.isPlaying
            val p = mediaPlayer!!.playbackParams.setSpeed(speedVal)
            mediaPlayer!!.playbackParams = p
            if (!wasPlaying) mediaPlayer!!.pause()
        }
    }

    /**
     * Codes used: 100 play, 101 duration, 102 position, 150/151 repeat off/on, 190 pause, 199
     * released, 200/201 download start/progress, 205 downloaded.
     */
    private fun vSendBroadcast(status: Int, result: Long) {
        intent.putExtra("status", status)
        intent.putExtra("result", result)
        ctx.sendBroadcast(intent)
    }

    /**
     * Stops position broadcasts while the seek bar is dragged so they do not move it back;
     * setNewAudioPos reschedules the ticker.
     */
    fun audioPosStartChange() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mHandler.removeCallbacks(moveSeekBarThread)
            }
        }
    }

    fun setNewAudioPos(position: Int) {
        Log.my("mPlayerState $playerState")
        if (mediaPlayer != null) {
            // Seeking while paused also resumes playback.
            if (mediaPlayer!!.isPlaying || (playerState == 2)) {
                mediaPlayer!!.seekTo(position)
                Log.my("Прощел ")
                mediaPlayer!!.start()
                mHandler.postDelayed(moveSeekBarThread, 100)
                statePLAY()
            }
        } else {
            Log.my("setNewAudioPos mediaPlayer == null Ошибка Меняю позицию на $position")
        }
    }


    /**
     * [5,3] or [5,3,0] give false; [5,3,12000] gives true and means a start offset of 12000.
     */
    private fun isTimingPages(posData: IntArray?): Boolean {
        return (posData != null
                && posData.size > 2
                && posData[2] != 0)
    }

    companion object

}
