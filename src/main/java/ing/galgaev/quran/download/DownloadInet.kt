/*
 * Downloads one file over HTTP on a worker thread into the local path carried by a LoadFileData,
 * resuming a partly written file with a Range request and reporting start, progress, unzip, cancel
 * and completion to a DownloadSteps listener. The constructor picks the target path (".db" paths
 * are written to a ".tmp" sibling and renamed once their size checks out) and builds a progress
 * notification unless the file name holds more than five digits. start runs download, which
 * measures bytes already on disk, calls okHttp and hands the result code and idThread back through
 * returnData. The listener must be set before start for any callback to arrive.
 */
package ing.galgaev.quran.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DbFileHelper
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.service.QuranAudioService
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.appendingSink
import okio.buffer
import okio.sink

class DownloadInet(ctx: Context, private val returnData: LoadFileData) {

    /**
     * Kept so cancel(false) can interrupt the worker started by start.
     */
    private var thread: Thread? = null

    private val isDbZip: Boolean = returnData.isZip
    /**
     * Caller-supplied id, echoed back with every result code through codeBack.
     */
    private var idThread = -1

    private var isTMP = false
    private var notifBuilder: NotificationCompat.Builder? = null
    private var notifManager: NotificationManager? = null

    init {
        initMain(ctx, returnData.localPath)
        isTMP = isDBfile(returnData.localPath)
    }

    /**
     * Runs from init, before the property initializers declared further down, so it only assigns
     * lateinit fields and those declared above init.
     */
    private fun initMain(context: Context, pathLocal: String) {
        pathToFile = pathLocal
        if (isDBfile(pathLocal)) {
            Log.my("---___isDBfile()")
            isTMP = true
            pathToFile = "$pathLocal.tmp"
        }
        val cntx = context.applicationContext
        fileChecker = MyFileChecker(cntx)

        if (!isEveryAya(pathLocal)) {
            val ns: String = Context.NOTIFICATION_SERVICE
            notifManager = context.getSystemService(ns) as NotificationManager

            notifBuilder = NotificationCompat.Builder(context, ID_NOTIF)
                .setSmallIcon(R.drawable.ic_menu_download_2_24dp)
                .setContentTitle(context.getString(R.string.proces_download))
                .setOnlyAlertOnce(true)
                .setContentText("file - ${getFileNameNumbers(pathLocal)}")
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            // The cancel action is left off for zip downloads; it sends audio intent 6 to
            // QuranAudioService rather than acting on this object.
            if (!isDbZip) {
                val intentPause = PendingIntent.getService(
                    context, 1, QuranAudioService.getAudioIntent(context, 6),
                    Play_Const.pendIntentFlag
                )
                notifBuilder!!.addAction(R.drawable.ic_media_close_white_24dp, context.getString(R.string.cancel), intentPause)
            }
            val channel = NotificationChannel(
                ID_NOTIF, context.getString(R.string.proces_download),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = Color.GREEN
            // Pattern 100, 200, 300, 400, 500 followed by 400, 300, 200, 400 milliseconds.
            channel.vibrationPattern = LongArray(5) { (100 * (it + 1)).toLong() }.plus(longArrayOf(400, 300, 200, 400))
            checkNotNull(notifManager)
            notifBuilder!!.setChannelId(ID_NOTIF)
            notifManager!!.createNotificationChannel(channel)
        }
    }

    /**
     * idThread set here is what codeBack returns as the second element.
     */
    fun setDownloadListner(listner: DownloadSteps, idThread: Int) {
        this.idThread = idThread
        Log.my(" DownloadInet() setDownloadListner() $listner id $idThread")
        completeListener = listner
    }

    /**
     * The id argument is only logged; any listener is cleared, so later results are dropped.
     */
    fun removeListener(idThread: Int) {
        Log.my(" DownloadInet() removeListener() id $idThread")
        completeListener = null
    }

    private var completeListener: DownloadSteps? = null

    private fun isEveryAya(s: String): Boolean {
        return try {
            // Paths whose file name holds more than 5 digits get no notification.
            if (getFileNameNumbers(s).length > 5) true else false
        } catch (e: StringIndexOutOfBoundsException) {
            false
        }
    }

    private fun getFileNameNumbers(s: String): String {
        // The file name without its extension; a name with no "." is taken whole (the dots of
        // the folders, as in the package's data folder, are not the extension's).
        val where = s.substringAfterLast("/").substringBeforeLast(".")
        // Every non-digit run is removed, so "sura_12-v3.mp3" gives "123".
        return where.replace("\\D+".toRegex(), "")
    }

    /**
     * download is also public and can run on the caller's thread, but then thread stays null.
     */
    fun start(url: String) {
        thread = Thread {
            download(url)
        }
        thread!!.start()
    }

    /**
     * Element 0 is the result code (HTTP status or a local code such as -100 or 145), element 1
     * the caller's idThread.
     */
    private fun codeBack(i: Int): Array<Int> {
        return arrayOf<Int>(i, idThread)
    }

    fun download(url: String) {
        val outFile = File(pathToFile)
        // A non-empty existing file marks a resume: its length becomes the Range start. An empty
        // file leaves currentFileSize at 0, so the whole file is fetched.
        if (outFile.exists()) {
            val fileLength = outFile.length()
            if (fileLength > 0) {
                Log.my("_____------_____Догружаю битый файл ")
                isBrokenFile = true
                currentFileSize = fileLength
            }
            Log.my("------ файла битый? $fileLength качаем с байта $currentFileSize")
        } else {
            isBrokenFile = false
        }

        completeListener?.onStart()

        // When no listener is set, the result codes are not copied into returnData.
        val idAndCodeHTML: Array<Int> = okHttp(url)
        completeListener?.let {
            Log.my("DownloadInet() complete id $idThread complete_Listner $it")
            returnData.codeHTML = idAndCodeHTML[0]
            returnData.idThread = idAndCodeHTML[1]
            completeListener!!.onDownloadComplete(returnData)
        }
    }

    /**
     * Returns the HTTP status on success or refusal, or a local code: -100 cancelled, -505 tmp
     * file too short, 10001 directory, 145 read failure, 105 request or file-open failure, 106
     * invalid argument such as a bad URL.
     */
    private fun okHttp(url: String): Array<Int> {
        Log.my("-- okHttp url $url")
        val client = OkHttpClient()
        // 0 means the size is unknown; that disables Range and the size checks below.
        var fileSize = getRemoteFileSize(client, url)
        isFileSizeNormally(fileSize)
        var downloadedSize = 0L

        val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).build()


        try {
            val builder = Request.Builder()
            // Range is sent only when 0 < local < remote: 300000 bytes on disk of 1000000 sends
            // "bytes=300000-".
            if (currentFileSize in 1 until fileSize) {
                builder.addHeader("Range", "bytes=" + currentFileSize + "-")
            }

            val response = httpClient.newCall(builder.url(url).build()).execute()
            // Anything other than 200, 201 or 206 is returned as the result code, e.g. 404 gives
            // [404, idThread].
            if (response.code != 200 && response.code != 201 && response.code != 206) {
                Log.my("Сервер ответил - ${response.code}")
                response.close()
                return codeBack(response.code)
            }

            val body = response.body
            val source = body!!.source()

            // When resuming (a 206 reply), counting starts at the bytes already on disk so the
            // percentage covers the whole file, not just this request.
            val isResumed = isBrokenFile && response.code == 206
            downloadedSize = if (isResumed) currentFileSize else 0

            // Locked on the companion so every download in the process gets its own notification
            // id.
            val id = synchronized(Companion) { ++id_static }
            var outStream = File(pathToFile)
            // Appending only on 206; a server that ignored Range and sent 200 overwrites the file
            // from the start.
            var sink = if (isResumed)
                outStream.appendingSink().buffer()
            else
                outStream.sink().buffer()
            val sinkBuffer = sink.buffer

            var oldPercent = 0L

            return try {
                outStream = File(pathToFile)
                Log.my("$idThread id isDir-${outStream.isDirectory} isBroken-$isBrokenFile OutputStream $pathToFile")

                // Returning here still runs the finally block, which closes the streams and
                // removes the notification.
                if (outStream.isDirectory) {
                    return codeBack(10001)
                }

                //Нам надо отобразить последний процент прочитанных данных на кнопке, инфо
                //А вдруг файл маленький и ничего не известно?
                if (isResumed && fileSize > 0) onProgressUpdate(id, downloadedSize * 100 / fileSize) else onProgressUpdate(id, 0L)

                var readBytes = 0L
                // Each read moves up to 8 KiB into the sink's buffer, and emit writes it to the
                // file at once, so cancelled or failed runs leave their bytes on disk for a later
                // resume.
                while (source.read(sinkBuffer, 8*1024).also { readBytes = it } != -1L) {
                    sink.emit()
                    downloadedSize += readBytes
                    // Both values are clamped to at least 1 so the division cannot hit zero when
                    // the HEAD request gave no length.
                    downloadedSize = if (downloadedSize >= 1) downloadedSize else 1
                    fileSize = if (fileSize >= 1) fileSize else 1
                    val total = downloadedSize * 100 / fileSize
                    // Progress is sent only when the percentage rises: 512000 of 1024000 bytes
                    // gives 50, and further chunks at 50 post nothing.
                    if (total > oldPercent) {
                        onProgressUpdate(id, total)
                    }

                    // Checked after each chunk, so cancel takes effect only once the next read
                    // returns.
                    if (isCancelled) {
                        Log.my("Загрузка файла - ОТМЕНА id $idThread")
                        return codeBack(-100)
                    }
                    oldPercent = total
                }

                sink.flush()
                sink.close()

                // Unzipping runs on the written path, before any ".tmp" rename.
                if (isDbZip) unZip(pathToFile)
                // A tmp file shorter than the announced size is deleted and reported as -505
                // instead of being renamed.
                if (isTMP) when {
                    fileSize > outStream.length() -> {

                        outStream.delete()
                        return codeBack(-505)
                    }
                    else -> renameFile(outStream, pathToFile)
                }
                codeBack(response.code)
            } catch (ignore: IOException) {
                ignore.fillInStackTrace()
                Log.my("Загрузка файла - IOException ignore ")
                codeBack(145)
            } finally {
                Log.my(" FINALLY id $idThread file size $fileSize downloaded size $downloadedSize")
                // Re-checks the file after the run: still short records it as broken, complete
                // after a resume clears that record.
                isFileSizeNormally(fileSize)
                sink.close()
                source.close()
                notifManager?.cancel(id) //id notification
            }
        } catch (er: IOException) {
            Log.my("Загрузки файла - IOException не пошло")
            er.fillInStackTrace()
            return codeBack(105)
        } catch (e: IllegalArgumentException) {
            Log.my("Загрузки файла - IllegalArgumentException не пошло")
            e.fillInStackTrace()
            return codeBack(106)
        }
    }

    /**
     * Only the last three characters are compared, case-insensitively, so "quran.DB" matches; the
     * path must be at least three characters long.
     */
    private fun isDBfile(s: String): Boolean {
        val end = s.substring(s.length - 3).lowercase()
        return if (end == ".db") true else false
    }

    private fun renameFile(file: File, name: String) {
        // "quran.db.tmp" becomes "quran.db"; pathToFile follows the new name so later checks use
        // it.
        val newName = name.substring(0, name.lastIndexOf(".tmp"))
        Log.my("!!! rename from ", name, " to ", newName)
        pathToFile = newName
        if (file.exists()) {
            file.renameTo(File(newName))
        }
    }

    /**
     * Allows up to 1024 bytes of shortfall: remote 1000000 with 998000 local (below 998976) is
     * marked broken, 999500 local is not.
     */
    private fun isFileSizeNormally(remoteLength: Long) {
        if (isDbZip || isTMP) return //does not count zip and tmp files
        if (remoteLength > 0L) {
            val file = File(pathToFile)
            if (file.length() < remoteLength - 1024) {
                fileChecker.saveHashBrokenFile(pathToFile, file.length())
                Log.my("ЗАГРУЗКА БЫЛА ПРЕРВАНА Размер ${file.length()} вместо $remoteLength")
                isBrokenFile = true
            } else if (isBrokenFile) {
                fileChecker.deleteDataFromPrefFileRecovered(pathToFile)
                Log.my("Битый Файл Догружен ${file.length()} вместо $remoteLength")
            }
        }
    }

    @Volatile
    private var isCancelled = false
    private var currentFileSize: Long = 0
    private var isBrokenFile = false
    /**
     * No initializer on these two, so the values set in init survive; an initializer here would
     * run after init and overwrite them.
     */
    private lateinit var pathToFile: String
    private lateinit var fileChecker: MyFileChecker

    /**
     * When no notification was set up, notifManager is null and the safe call skips the notify
     * argument, so notifBuilder is never forced.
     */
    private fun onProgressUpdate(id: Int, vararg values: Long) {
        completeListener?.onProgress(*values)
        notifBuilder?.setProgress(100, values[0].toInt(), false)
        notifManager?.notify(id, notifBuilder!!.build())
    }

    /**
     * With isPause true only the flag is cleared and the download keeps running; false sets it,
     * tells the listener and interrupts the worker.
     */
    fun cancel(isPause: Boolean) {
        isCancelled = !isPause
        if (!isPause) {
            completeListener?.onCancelled(returnData)
            thread!!.interrupt()
        }
    }

    /**
     * Calls onUnzipped after unZipSimple returns.
     */
    private fun unZip(file: String) {
        Log.my("ZipOpen listener $completeListener")

        DbFileHelper.unZipSimple(file, null)
        completeListener?.onUnzipped(returnData)
    }

    companion object {

        /**
         * Sends a HEAD request and reads Content-Length; a missing header or an IOException yields
         * 0.
         */
        fun getRemoteFileSize(client: OkHttpClient, url: String): Long {
            val request: Request = Request.Builder()
                .url(url)
                .head()
                .build()
            return try {
                val response = client.newCall(request).execute()
                val length = response.headers["Content-Length"]?.toLong() ?: 0L
                response.close()
                length
            } catch (er: IOException) {
                er.fillInStackTrace()
                0
            }
        }

        /**
         * Shared by all instances; incremented before use, so the first notification id is 2.
         */
        private var id_static = 1

        /**
         * Used both as the channel id and on each builder.
         */
        private var ID_NOTIF = "download_notif_id_"
    }
}
