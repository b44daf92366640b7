/*
 * Downloads a zip archive of page images over HTTP on an IO coroutine, then extracts it into a png
 * subfolder of the app's folder and deletes the archive. Progress is reported by broadcasting an
 * intent with the action string used below. The extra task is 1 for the download and 2 for the
 * extraction, and the extra status is 333 at the start, 444 for each progress step and 555 at the
 * end. Each start command stores its startId, and stop() passes it to stopSelfResult, so only the
 * most recent start can stop the service. When isOnline reports no connection, nothing is
 * downloaded and the service stops at once.
 */
package ing.galgaev.quran.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.widget.Toast
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.func.isOnline
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PngAyaBroadcastService : Service() {

    companion object

    private var vaiFolder: String? = null
    private val INET_URL_PNG: String
    /**
     * Holds the startId of the latest onStartCommand so that stop() can stop the service for that
     * start only.
     */
    private var startId = 0

    init {
        INET_URL_PNG = "https://everyayah.com/data/quranpngs/000_images.zip"
    }


    override fun onBind(arg0: Intent): IBinder? {
        Log.my("MyService onBind")
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        Log.my("onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.my("onStartCommand")
        this.startId = startId
        vaiFolder = VaiFolder.getPath_vaiQuran(this)
        downloadPNG()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun downloadPNG() {
        if (!isOnline(applicationContext, getString(R.string.quiz_no_internet))) {
            stop()
            return
        } else {
            // The transfer runs on the IO dispatcher, off the main thread, while the toast below
            // is shown from the main thread right after the launch.
            GlobalScope.launch(Dispatchers.IO) {
                zagruzkaFaila()
            }
            Toast.makeText(this, getText(R.string.proces_download), Toast.LENGTH_LONG).show()
        }
    }

    private fun zagruzkaFaila() {
        try {
            // получаем адрес, с которого будем получать данные
            val url = URL(INET_URL_PNG)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                connection.connect()
                val kodOtvet = connection.responseCode
                Log.my("doInBack КодОтвета ДО $kodOtvet")
                // Any other response code skips the transfer, but the extraction and stop() below
                // still run.
                if (kodOtvet == 200) { //начинаем
                    // Used for the percentage below. For example, a 10000-byte body after 2500
                    // bytes gives 2500*100/10000 = 25.
                    val lenghtOfFile = connection.contentLength
                    val intent = Intent("ing.galgaev.quran.service.pngService_Broadcast")
                    intent.putExtra("task", 1)
                    intent.putExtra("status", 333)
                    sendBroadcast(intent)
                    val input: InputStream = BufferedInputStream(connection.inputStream)
                    try {
                        val f = FileOutputStream("${vaiFolder}pngArch.zip")
                        try {
                            val data =  ByteArray(1024)
                            var total: Long = 0
                            var count: Int = 0
                            // Each read returns up to 1024 bytes, or -1 at the end of the stream.
                            while ((input.read(data).also({ count = it })) != -1) {
                                total += count
                                // One broadcast is sent per chunk, reusing the same intent with
                                // its status and result overwritten.
                                intent.putExtra("status", 444)
                                intent.putExtra("result", (total * 100 / lenghtOfFile).toInt())
                                sendBroadcast(intent)
                                f.write(data, 0, count)
                            }
                            intent.putExtra("status", 555)
                            sendBroadcast(intent)
                            f.flush()
                        } finally {
                            f.close()
                        }
                    } finally {
                        input.close()
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: ProtocolException) {
            Log.e("ProtocolException -  ", e.message ?: "")
        } catch (e: MalformedURLException) {
            Log.e("MalformedURLException -", e.message ?: "")
        } catch (e: Exception) {
            Log.e("Ошибка:Exception -", e.message ?: "")
        }
        // Extraction and stop() run whether or not the download succeeded.
        unZipPNG("$vaiFolder/pngArch.zip", "${vaiFolder}png")
        stop()
    }


    fun stop() {
        Log.my("MyRun#$startId end, stopSelfResult($startId) = " + stopSelfResult(startId))
    }

    /**
     * A value of -1 leaves that extra unchanged. Because the intent is reused, values set earlier
     * stay on it. For example, (intent, 444, 3, -1) updates status and result but keeps zipSize
     * from the first broadcast.
     */
    private fun sentBroadcast(intent: Intent, status: Int, result: Int, zipSize: Int) {
        if (status != -1) intent.putExtra("status", status)
        if (result != -1) intent.putExtra("result", result)
        if (zipSize != -1) intent.putExtra("zipSize", zipSize)
        sendBroadcast(intent)
    }

    private fun unZipPNG(zipPath: String, folderPath: String) {
        val buffer = 1024
        Log.my("ZipOpen")
        val intent = Intent("ing.galgaev.quran.service.pngService_Broadcast")
        intent.putExtra("task", 2)
        val zipFolder = File(folderPath)
        Log.my("zipFolder $zipFolder")
        if (!zipFolder.exists()) zipFolder.mkdirs()
        try {
            // The ZipFile is opened only to count entries for zipSize, and it is closed before the
            // streaming pass.
            val z = ZipFile(zipPath)
            try {
                sentBroadcast(intent, 333, -1, z.size())
            } finally {
                z.close()
            }
            val fileInput = FileInputStream(zipPath)
            val unzipTask = ZipInputStream(fileInput)
            try {
            var status = 0
            Log.my("ZipStart")
            var ze: ZipEntry?
            var entryCount = 0
            // Directory entries are counted too, so result is the 1-based index of the entry and
            // can be compared with zipSize.
            while (unzipTask.nextEntry.also { ze = it } != null) {
                Log.my("while")
                entryCount++
                sentBroadcast(intent, 444, entryCount, -1)
                val tmpFile = File(folderPath + "/", ze!!.name)
                // Runs before any directory or file is created for the entry, so a rejected entry
                // writes nothing.
                ensureZipPathSafety(tmpFile, folderPath)
                // Directory entries create themselves, while file entries create their parent
                // folder.
                val fmd: File = if (ze!!.isDirectory) {
                    tmpFile
                } else {
                    tmpFile.parentFile
                }
                if (!fmd.isDirectory && !fmd.mkdirs()) {
                    throw FileNotFoundException(
                        "Failed to ensure directory: " +
                                fmd.absolutePath
                    )
                }
                if (ze!!.isDirectory) {
                    val path = ze!!.name
                    Log.my(path)
                    continue
                }
                val unzipOutput =
                    FileOutputStream("$folderPath/${ze!!.name}")
                val out = BufferedOutputStream(unzipOutput)
                try {
                    val buff =
                        ByteArray(buffer)
                    // A read of -1 ends the current entry. Because the buffer is filled from the
                    // zip stream, only the current entry's bytes are copied.
                    while (unzipTask.read(buff, 0, buffer)
                            .also { status = it } >= 0
                    ) {
                        out.write(buff, 0, status)
                    }

                    unzipTask.closeEntry()
                } finally {
                    out.close()
                    unzipOutput.close()
                }
            }
            } finally {
                unzipTask.close()
            }
            // The archive is deleted only when every entry was extracted without an exception.
            val delZip = File(zipPath)
            delZip.delete()
        } catch (e: Exception) {
            Log.d("Decompress", "unzip " + e.message)
        }
        // The final 555 status is sent even when the extraction failed or the archive was missing.
        sentBroadcast(intent, 555, -1, -1)
    }

    @Throws(IOException::class)
    private fun ensureZipPathSafety(outputFile: File, destinationDirectory: String) {
        val destinationDirectoryCanonicalPath = File(destinationDirectory).canonicalPath
        val outputFilenameCanonicalPath = outputFile.canonicalPath
        if (!outputFilenameCanonicalPath.startsWith(destinationDirectoryCanonicalPath)) {
            throw SecurityException(
                "Found Zip Path Traversal Vulnerability with " + outputFilenameCanonicalPath
            )
        }
    }

}
