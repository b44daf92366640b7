/*
 * Downloads one chosen audio pack into a folder on the device, using a fixed pool of three worker
 * threads. onStartCommand reads the pack number from the intent's "version" extra and sets the
 * target folder and the file count. downloadPNG then queues one Potok task for each file index,
 * starting at 1. Each task builds its file name and URL from that index and the current pack,
 * copies the response to disk, then raises the shared finished counter under a lock and broadcasts
 * progress. Broadcast status 333 marks the start, 444 each finished file and 555 completion; a
 * "stop" extra or lost network sets a cancel flag that tasks check before downloading.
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
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * A started service: binding returns a plain Binder with no methods of its own, so clients drive
 * it through start intents and follow it through the broadcasts.
 */
class BonusDownloadAllService : Service(){

    /**
     * Both Krepost packs use this list, and task index i maps to element i-1. The list is in
     * string sort order rather than numeric order, so task 2 fetches "k_10.mp3", not "k_2.mp3".
     */
    private val krepFileNames = arrayOf("k_1.mp3", "k_10.mp3",
            "k_103.mp3", "k_104.mp3", "k_105.mp3", "k_106.mp3",
            "k_107.mp3", "k_108.mp3", "k_109.mp3", "k_11.mp3",
            "k_110.mp3", "k_112.mp3", "k_113.mp3", "k_114.mp3",
            "k_117.mp3", "k_118.mp3", "k_119.mp3", "k_12.mp3",
            "k_120.mp3", "k_121.mp3", "k_122.mp3", "k_123.mp3",
            "k_124.mp3", "k_125.mp3", "k_126.mp3", "k_127.mp3",
            "k_128.mp3", "k_129.mp3", "k_13.mp3", "k_130.mp3",
            "k_131.mp3", "k_132.mp3", "k_133.mp3", "k_134.mp3",
            "k_135.mp3", "k_136.mp3", "k_137.mp3", "k_138.mp3",
            "k_139.mp3", "k_14.mp3", "k_140.mp3", "k_144.mp3",
            "k_145.mp3", "k_146.mp3", "k_146_2.mp3", "k_147.mp3",
            "k_148.mp3", "k_149.mp3",
            "k_15.mp3", "k_151.mp3", "k_152.mp3", "k_153.mp3",
            "k_154.mp3", "k_155.mp3", "k_156.mp3", "k_157.mp3",
            "k_158.mp3", "k_159.mp3", "k_16.mp3", "k_160.mp3",
            "k_161.mp3", "k_161_2.mp3", "k_162.mp3", "k_163.mp3", "k_163_2.mp3", "k_164.mp3",
            "k_165.mp3", "k_166.mp3", "k_167.mp3", "k_168.mp3",
            "k_169.mp3", "k_17.mp3", "k_170.mp3", "k_171.mp3",
            "k_172.mp3", "k_173.mp3", "k_174.mp3", "k_175.mp3",
            "k_176.mp3", "k_177.mp3", "k_178.mp3", "k_179.mp3", "k_179_2.mp3",
            "k_18.mp3", "k_180.mp3", "k_180_2.mp3", "k_181.mp3", "k_182.mp3",
            "k_183.mp3", "k_184.mp3", "k_185.mp3", "k_187.mp3",
            "k_188.mp3", "k_189.mp3", "k_189_2.mp3",
            "k_189_3.mp3", "k_19.mp3", "k_190.mp3", "k_191.mp3",
            "k_192.mp3", "k_193.mp3", "k_194.mp3", "k_195.mp3",
            "k_196.mp3", "k_197.mp3", "k_198.mp3", "k_198_2.mp3",
            "k_199.mp3", "k_19_2.mp3", "k_19_3.mp3", "k_2.mp3", "k_20.mp3",
            "k_201.mp3", "k_201_2.mp3", "k_202.mp3", "k_203.mp3", "k_204.mp3", "k_205.mp3", "k_205_2.mp3", "k_206.mp3",
            "k_207.mp3", "k_207_2.mp3", "k_208.mp3", "k_208_2.mp3", "k_209.mp3", "k_20_2.mp3",
            "k_21.mp3", "k_210.mp3", "k_211.mp3", "k_212.mp3",
            "k_213.mp3", "k_214.mp3", "k_216.mp3", "k_217.mp3",//нет 215
            "k_218.mp3", "k_219.mp3", "k_219_2.mp3", "k_22.mp3", "k_229.mp3",
            "k_23.mp3", "k_230.mp3", "k_231.mp3", "k_232.mp3", "k_233.mp3", "k_234.mp3",// нет 235
            "k_236.mp3", "k_237.mp3", "k_238.mp3", "k_239.mp3", "k_241.mp3",
            "k_241_2.mp3", "k_243.mp3", "k_243_2.mp3", "k_245.mp3", "k_246.mp3", "k_247.mp3", "k_25.mp3", "k_250.mp3",
            "k_254.mp3", "k_255.mp3", "k_256.mp3", "k_257.mp3", "k_259.mp3", "k_260.mp3",
            "k_261.mp3", "k_262.mp3", "k_262_2.mp3", "k_263.mp3", "k_264.mp3", "k_264_2.mp3", "k_265.mp3", "k_27.mp3",
            "k_28.mp3", "k_29.mp3", "k_3.mp3", "k_30.mp3", "k_31.mp3", "k_32.mp3", "k_33.mp3", "k_34.mp3",
            "k_35.mp3", "k_36.mp3", "k_37.mp3", "k_38.mp3", "k_39.mp3", "k_40.mp3", "k_41.mp3", "k_42.mp3",
            "k_43.mp3", "k_44.mp3", "k_45.mp3", "k_46.mp3", "k_47.mp3", "k_48.mp3", "k_49.mp3", "k_5.mp3",
            "k_50.mp3", "k_51.mp3", "k_52.mp3", "k_53.mp3", "k_54.mp3", "k_55.mp3", "k_56.mp3", "k_57.mp3",
            "k_58.mp3", "k_59.mp3", "k_6.mp3", "k_60.mp3", "k_61.mp3", "k_62.mp3", "k_63.mp3", "k_64.mp3", "k_65.mp3",
            "k_66.mp3", "k_67.mp3", "k_68.mp3", "k_69.mp3", "k_7.mp3", "k_72.mp3", "k_73.mp3", "k_74.mp3", "k_75.mp3",
            "k_78.mp3", "k_78_2.mp3", "k_79.mp3", "k_79_2.mp3", "k_8.mp3", "k_80.mp3", "k_81.mp3",
            "k_82.mp3", "k_83.mp3", "k_84.mp3", "k_85.mp3", "k_86.mp3", "k_87.mp3", "k_88.mp3", "k_89.mp3", "k_9.mp3",
            "k_90.mp3", "k_90_2.mp3", "k_91.mp3", "k_92.mp3", "k_93.mp3", "k_94.mp3", "k_95.mp3", "k_96.mp3",
            "k_97.mp3", "k_98.mp3", "k_99.mp3")

    /**
     * Only the URL comes from this list; the saved name is built from the index instead, so task 1
     * downloads "1-4.mp3" and stores it as "/sharh1.mp3".
     */
    private val filesImena = arrayOf("1-4.mp3", "5-7.mp3",
            "8.mp3", "9.mp3", "10.mp3", "11.mp3", "12.mp3",
            "13-14.mp3", "15.mp3", "16-21.mp3", "22.mp3", "23.mp3",
            "24.mp3", "25-27.mp3", "28.mp3", "29.mp3", "30.mp3",
            "31.mp3", "32.mp3", "33.mp3", "34.mp3", "35.mp3",
            "36-37.mp3", "38-39.mp3", "40-41.mp3",
            "42.mp3", "43.mp3", "44.mp3", "45.mp3", "46-47.mp3",
            "48-49.mp3", "50-54.mp3",
            "55.mp3", "56-57.mp3", "58-59.mp3", "60.mp3", "61.mp3",
            "62.mp3", "63-65.mp3", "66-67.mp3",
            "68.mp3", "69-72.mp3", "73.mp3", "74.mp3", "75.mp3",
            "76.mp3", "77.mp3", "78.mp3", "79.mp3", "80.mp3",
            "81.mp3", "82.mp3", "83.mp3", "84.mp3", "85.mp3",
            "86-87.mp3", "88.mp3", "89-91.mp3", "92-93.mp3",
            "94.mp3", "95.mp3", "96.mp3", "97.mp3",
            "98.mp3", "99.mp3"
        )

    /**
     * Created in onCreate and shut down in onDestroy; the ThreadPoolExecutor cast in
     * onStartCommand relies on newFixedThreadPool returning that type.
     */
    private var es: ExecutorService? = null
    /**
     * With three threads, at most three files download at once, and the remaining tasks wait in
     * the executor queue.
     */
    private val POTOKI_KOLICHESTVO = 3
    private val KREPOST_PACK_1 = 1
    private val KREPOST_PACK_2 = 2
    private val NAMES = 3
    private val HADITH = 4
    /**
     * Worker threads read this through makeFileName and makeUrlDownload, so it must not change
     * while a pack runs; the busy check before it is set keeps that true.
     */
    private var audio_ver = 0
    private var vaiFolder: String? = null
    /**
     * Once set, every task that starts afterwards skips its download, while tasks already copying
     * run to the end.
     */
    private var isCancelExecutor = false
    private var filesCount = 0//итоговое количество файлов для скачки
    /**
     * Reset in downloadPNG before tasks are queued and changed only inside the lock on the service
     * instance.
     */
    private var downloadFinish = 0//скачанное количество файлов для скачки
    /**
     * Kept so that stopSelfResult stops the service only if no newer start request has arrived
     * since.
     */
    private var startId = 0

    /**
     * Runs once per service instance before the first onStartCommand, so the pool exists when
     * tasks are queued.
     */
    override fun onCreate() {
        super.onCreate()
        es = Executors.newFixedThreadPool(POTOKI_KOLICHESTVO)
        Log.my("onCreate")

    }

    /**
     * Every path returns the default result from super. The stop check comes before the busy check
     * so that a stop request still gets through while a pack is downloading.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.my("onStartCommand")
        this.startId = startId

        //вычитка созданного при запуске сервиса интента, с версией аудио или нажатие стоп
        if (intent == null) return super.onStartCommand(intent, flags, startId)
        // Any non-null value for "stop" cancels; the value itself is not read.
        if (intent.getStringExtra("stop") != null) {
            cancelPotoki()
            return super.onStartCommand(intent, flags, startId)
        }

        // One pack at a time: while files of a pack are still queued or coming, another start is
        // ignored, as its tasks would share the fields below.
        if ((es as ThreadPoolExecutor).run { activeCount > 0 || queue.isNotEmpty() })
            return super.onStartCommand(intent, flags, startId)
        // A missing "version" extra gives 0, which matches none of the four packs.
        audio_ver = intent.getIntExtra("version", 0)

        //построение пути закачки
        vaiFolder = VaiFolder.getPath_vaiQuran(this) + when {
            // The two Krepost packs share the list and the count and differ only in folder and
            // URL.
            audio_ver == KREPOST_PACK_1 -> {
                filesCount = krepFileNames.size
                "Krepost/1"
            }
            audio_ver == KREPOST_PACK_2 -> {
                filesCount = krepFileNames.size
                "Krepost/2"
            }
            audio_ver == NAMES -> {
                filesCount = filesImena.size
                "Names"
            }
            audio_ver == HADITH -> {
                // This count is fixed in code rather than taken from an array, and indexes 1 to 42
                // go straight into both the file name and the URL.
                filesCount = 42
                "Hadisi_Navavi"
            }
            else -> Unit
        }
        val dir = File(vaiFolder)
        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!dir.exists()) dir.mkdirs()
        Log.my("MyService onBind adr $vaiFolder")
        downloadPNG()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        Log.my("MyService onBind")
        return Binder()
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        Log.my("MyService onRebind")
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.my("MyService onUnbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        es?.shutdownNow()
        super.onDestroy()
        Log.my("MyService onDestroy")
    }

    /**
     * Indexes start at 1 because makeFileName and makeUrlDownload subtract one for their array
     * lookups.
     */
    private fun downloadPNG() {//убить задачи, если нет интернета
        if (!estInternet()) {
            // onStartCommand runs on the main thread, so showing a Toast here is allowed.
            Toast.makeText(this, getString(R.string.network_turn_on), Toast.LENGTH_LONG).show()
            stop()
            return
        }
        //отправка broadcast начала скачки
        val intent = Intent("ing.galgaev.quran.service.Other_Audio_Broadcast_Service")
        intent.putExtra("task", 1)
        intent.putExtra("status", 333)
        sendBroadcast(intent)

        //запуск потоков
        downloadFinish = 0
        var i = 1
        while (i <= filesCount) {
            es!!.execute(Potok(i))
            i++
        }
        Toast.makeText(this, getString(R.string.proces_download), Toast.LENGTH_LONG).show()
    }

    //в зависимости от массива файлов для закачки делаем им имена
    private fun makeFileName(iter: Int): String {
        return if (audio_ver == KREPOST_PACK_1) {
            "/" + krepFileNames[iter - 1]
        } else if (audio_ver == KREPOST_PACK_2) {
            "/" + krepFileNames[iter - 1]
        } else if (audio_ver == NAMES) {
            "/sharh" + iter + ".mp3"
        } else if (audio_ver == HADITH) {
            "hadis" + iter + ".mp3"
        } else {
            "/" + krepFileNames[iter]
        }
    }

    /**
     * Each task calls this twice, once for the log and once for the connection; the same pack and
     * index always give the same string.
     */
    private fun makeUrlDownload(iter: Int): String {
        return when {
            audio_ver == KREPOST_PACK_1 -> "https://media.example/mp3/krepost/1/" + krepFileNames[iter - 1]
            audio_ver == KREPOST_PACK_2 -> "https://media.example/mp3/krepost/2/" + krepFileNames[iter - 1]
            audio_ver == NAMES -> "https://media.example/mp3/imena_sharh/sharh/" + filesImena[iter - 1]
            audio_ver == HADITH -> "http://hadith-audio.example/my/40h/hadis$iter.mp3"
            else -> "Wrong URL adress!!!"
        }
    }

    /**
     * stopSelfResult stops the service only when startId is still the latest start id; onDestroy
     * then shuts the pool down.
     */
    fun stop() {
        Log.my("MyRun#" + startId + " end, stopSelfResult(" + startId + ") = "
                + stopSelfResult(startId))
        stopSelfResult(startId)

    }

    /**
     * Tasks still waiting in the queue run later, but each returns at once because of the flag.
     */
    private fun cancelPotoki() {
        isCancelExecutor = true
        Log.my("Критическая остановка процесса ")
        stop()
    }

    //проверка сети; без сети задачи отменяются
    private fun estInternet(): Boolean {
        if (isOnline(applicationContext, getString(R.string.network_turn_on))) return true
        cancelPotoki()
        return false
    }

    companion object {}

    /**
     * An inner class, so each task reads the pack number, folder and counters straight from the
     * service.
     */
    inner class Potok(private val indxPotok: Int) : Runnable {
        override fun run() {
            // The infix and evaluates both sides, so the network check runs even when the cancel
            // flag is already set.
            if (estInternet() and !isCancelExecutor) newZagruz()
        }

        private fun newZagruz() {
            val nameFileForDownload = makeFileName(indxPotok)
            val fullFileName = File(vaiFolder, nameFileForDownload)
            Log.my("POS генерации УРЛ ${makeUrlDownload(indxPotok)}")
            var isWriting = false
            try {
                val url = URL(makeUrlDownload(indxPotok))
                val connection = url.openConnection()
                // The timeout is in milliseconds and applies only to opening the connection.
                connection.setConnectTimeout(10000)
                connection.connect()
                BufferedInputStream(connection.getInputStream()).use { input ->
                    FileOutputStream(fullFileName).use { output: OutputStream ->
                        isWriting = true
                        Log.my("Загрузка пошла $nameFileForDownload Страница $indxPotok")
                        // Copies in chunks of 1024 bytes; the last read may return fewer bytes, so
                        // only count bytes are written.
                        val data = ByteArray(1024)
                        var count: Int
                        while (input.read(data).also { count = it } != -1) {
                            output.write(data, 0, count)
                        }
                    }
                }
                // Cleared after both streams are closed, so an exception in the counting block
                // below does not delete a file that is already complete.
                isWriting = false
                // Counted only after the file is fully written and closed. A failed file never
                // advances the counter. One task at a time counts and reports, so the counts go
                // out in order and no progress comes after the completion.
                synchronized(this@BonusDownloadAllService) {
                // The pre-increment yields the new total, so the third file to finish reports 3.
                val finished = ++downloadFinish

                //сообщаем о прогрессе скачивания
                val intent = Intent("ing.galgaev.quran.service.Other_Audio_Broadcast_Service")
                intent.putExtra("status", 444)
                // maxfiles and the completion check below use the same bound, filesCount. Keep
                // the two equal.
                intent.putExtra("maxfiles", filesCount)
                intent.putExtra("result", finished)
                sendBroadcast(intent)

                //останавливаем сервис, если скачали все файлы
                if (finished >= filesCount) {
                    // Sent after the final 444 broadcast, inside the same lock, so receivers see
                    // completion only after the last progress update.
                    sendBroadcast(Intent("ing.galgaev.quran.service.Other_Audio_Broadcast_Service").putExtra("status", 555))
                    stop()
                }
                }
            } catch (ignored: Exception) {
                ignored.fillInStackTrace()
                // A file cut off mid-copy is removed, so no partial file stays as if complete.
                if (isWriting) fullFileName.delete()
            }
        }

    }

}
