/*
 * Plays one timed segment of a numbered hadith recording, downloading the file first if it is not
 * on storage. playAudioFileByNum builds the local path and stores the list index, then
 * playAudioFileByName either starts a download with this object as the DownloadSteps listener or
 * seeks and plays. After a successful download, onDownloadComplete recovers the hadith number from
 * the saved path and replays with the stored index. A main-looper runnable polls the player
 * position and pauses at the segment end, and killPlayer stops that polling and frees the player.
 */
package ing.galgaev.quran.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import java.io.File
import java.io.IOException

class PlayHadisQuiz (private var ctx: Context) : DownloadSteps {
    private var mediaPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private var numElementInList = 0
    private val vaiQuran: String = VaiFolder.getPath_vaiQuran(ctx)

    private var endWordTime = 0 // точка где надо остановить плеер
    /**
     * Re-posts itself every 400 ms and pauses once the position is within 200 ms of endWordTime.
     * With endWordTime 5000, it pauses at the first poll at or after 4800 ms, then removes itself.
     */
    private val currentAudioPositionMP: Runnable = object : Runnable {
        override fun run() {
            val pos = mediaPlayer!!.currentPosition
            handler.postDelayed(this, 400)
            if (pos >= endWordTime - 200) {
                mediaPlayer!!.pause()
                Log.my("Убираем поток, ставим Паузу")
                handler.removeCallbacks(this)
            }
        }
    }
    override fun onStart() {}
    override fun onDownloadComplete(data: LoadFileData) {
        // Status 206 (partial content) also counts as success.
        if (data.codeHTML == 200 || data.codeHTML == 206) {
            somePlayNow(data)
        } else {
            handler.post {
                Toast.makeText(ctx,
                        "Ошибка соединения - " + data.codeHTML, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onUnzipped(data: LoadFileData) {}
    override fun onCancelled(data: LoadFileData) {}
    override fun onProgress(vararg progress: Long) {}
    private fun somePlayNow(data: LoadFileData) {
        // The index comes from numElementInList, which the call that triggered the download
        // stored.
        playAudioFileByNum(getFileNum(data.localPath).toInt(), numElementInList)
    }

    /**
     * Strips the directory and the "hadis" and ".mp3" markers, so ".../Hadisi_Navavi/hadis12.mp3"
     * gives "12". A null name gives an empty string.
     */
    private fun getFileNum(name: String?): String {
        if (name == null) return ""
        var name = name
        val i = name.lastIndexOf("/")
        name = name.substring(i + 1)
        name = name.replace("hadis", "").replace(".mp3", "")
        return name
    }

    private var hadisNum = 0
    fun playAudioFileByNum(hadisNum: Int, numInList: Int) {
        Log.my("playAudioFileByNum() - hadisNum $hadisNum numInList $numInList")
        val name = (vaiQuran
                + "Hadisi_Navavi/"
                + "hadis" + hadisNum + ".mp3")
        this.hadisNum = hadisNum
        numElementInList = numInList
        playAudioFileByName(name, numInList)
    }

    private fun playAudioFileByName(localPath: String, numInList: Int) {
        val name = File(localPath)
        if (!name.exists()) {
            val f = File(vaiQuran, "Hadisi_Navavi")
            if (!f.exists()) f.mkdirs()
            val downloadPath = "https://quran-audio.example/mp3/hadith_navavi/$hadisNum.mp3"
            PlayHadisZubri.downloadFile(ctx, this, localPath, downloadPath)
            return
        } else Log.my("Качать не будем, есть на SD")
        // This check runs only when the file already exists, after any download branch has
        // returned.
        if (numInList < 0 || hadisNum < 0) return
        val hadisPoints = ctx.resources
                .getStringArray(PlayHadisZubri.HADIS_CONTENT[hadisNum - 1])
        // A prepared player is reused when the same hadith is requested again, so only a seek is
        // needed.
        if (mediaPlayer == null || currentHadis != hadisNum) {
            releaseMP()
            Log.my("Загружаем файл в МР")
            mediaPlayer = MediaPlayer().apply { setAudioStreamType(AudioManager.STREAM_MUSIC) }
            var prepared = false
            try {
                val uri = Uri.fromFile(name)
                mediaPlayer!!.setDataSource(ctx, uri)
                mediaPlayer!!.prepare()
                prepared = true
            } catch (e: IllegalArgumentException) {
                e.fillInStackTrace()
            } catch (e: SecurityException) {
                e.fillInStackTrace()
            } catch (e: IllegalStateException) {
                e.fillInStackTrace()
            } catch (e: IOException) {
                e.fillInStackTrace()
            }
            // If preparing fails, the player is released and nothing plays.
            if (!prepared) { killPlayer(); return }
        }
        // Segment entries sit at every third position of the array.
        val i = numInList * 3
        val sec = hadisPoints[if (i <0) hadisPoints.size - 1 else i]
        // Each entry has the form "start$end" in seconds. For example, "1.5$3.2" seeks to 1500 ms
        // and sets endWordTime to 3200.
        val startTimeStr = sec.substring(0, sec.indexOf("$"))
        val startTime = startTimeStr.toFloat() * 1000
        val endTimeStr = sec.substring(sec.indexOf("$") + 1)
        val endTime = endTimeStr.toFloat() * 1000
        endWordTime = endTime.toInt()
        mediaPlayer!!.seekTo(startTime.toInt())
        mediaPlayer!!.start()
        handler.post(currentAudioPositionMP)
        // This is set only after playback starts, so a failed prepare leaves the previous value.
        currentHadis = hadisNum
    }

    /**
     * -1 matches no hadith, so the first playback always creates a player.
     */
    private var currentHadis = -1
    private fun releaseMP() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                // Setting this to null makes the next playback build a fresh player.
                mediaPlayer = null
            } catch (exception: Exception) {
                exception.fillInStackTrace()
            }
        }
    }

    fun killPlayer() {
        // Polling is removed first so the runnable never reads a released player.
        handler.removeCallbacks(currentAudioPositionMP)
        releaseMP()
    }
}
