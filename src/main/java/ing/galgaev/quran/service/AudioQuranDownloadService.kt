/*
 * Downloads a list of audio files for the chosen suras into one folder per reader. Each file is a
 * task on a pool of three threads, and progress goes out as broadcasts. onStartCommand reads the
 * extras and resource tables, and start checks the network, picks a server address and calls one
 * list builder to fill listAdresEnd and kolFailov before queuing one Potok per list index. Each
 * Potok fetches or resumes its file with a Range request, records short files through
 * MyFileChecker and updates the shared counters under the service lock. The single intent created
 * in start is reused by every later broadcast, and the task that finishes last sends the
 * completion and stops the service.
 */
package ing.galgaev.quran.service

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import android.widget.Toast
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.download.MyFileChecker
import ing.galgaev.quran.player.Play_Const
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.ConcurrentModificationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the state of one download run: onStartCommand and start fill the fields on the main
 * thread, and the pool tasks then read them from their own threads.
 */
class AudioQuranDownloadService() : Service(){
    /**
     * Used as the separator after the folder name, both in the server address and in the local
     * file path.
     */
    private val IN_DIR = "/"
    companion object

    /*------- для прогресса ----------*/
    private var intent: Intent? = null
    /**
     * Chooses the address scheme in start: 0 gives one file per ayah, 1 gives one file per sura
     * from the reader's server and 3 is for translations and tafsir. Any other value stops the
     * service.
     */
    private var fileType = 0
    private var localFolderName: String? = null //имя папки для сохранения файлов
    //хранит сколько файлов уже скачали
    var fileDownloadedCout = 0
    /**
     * Sura numbers start at 1, so every list builder subtracts 1 before indexing the resource
     * arrays.
     */
    private var nomeraSurNaZakachku: ArrayList<Int>? = null //ЛИСТ номеров сур на заказ который выбрал пользователь
    /**
     * When true, each file that already exists is first compared with the server size through a
     * HEAD request, before the broken-file check.
     */
    private var isBrokenFilesCheck = false
    //количество потоков
    private val POTOKI_KOLICHESTVO = 3
    private val STATUS_CONNECTING = 1
    private val STATUS_CONNECTED = 2
    private val STATUS_DOWNLOAD_START = 3
    private val STATUS_DOWNLOAD_FILE = 4
    private val STATUS_DOWNLOAD_END = 5
    private val STATUS_DOWNLOAD_NONE = 6

    private var cnst: Play_Const? = null
    /**
     * Holds one entry per sura at index sura minus 1, giving the ayah count that the per-ayah and
     * tafsir lists loop over.
     */
    private lateinit var kolAya_vSure: IntArray
    /**
     * Each entry is a comma-separated list of the juz numbers that contain that sura, and
     * ruOldMakeList reads it.
     */
    private lateinit var suraVjuze: Array<String>
    /**
     * Raised at the start of every task and sent as "result" in the status 444 and 555 broadcasts.
     */
    private var chetAya = 0
    /**
     * Base storage folder. When it is null the service stops without building any list.
     */
    private var vaiFolder: String? = null // папка

    /**
     * Сколько файлов нужно загрузить*/ private var kolFailov = 0

    /**добавляем ссылку которая закачиваем*/private var listAdresEnd: ArrayList<String>? = null
    /**
     * Prefix of every request, since each file URL is adrINET followed by its list entry.
     */
    private var adrINET: String? = null

    /**
     * Created once in onCreate and shut down by cancelPotoki.
     */
    private var es: ExecutorService? = null

    private var internetEst = false
    /**
     * Set by cancelPotoki. A task checks it only in run before it begins, so a download that is
     * already reading is not stopped by this flag.
     */
    private var isNeedCancelExecutor = false
    private var fileChecker: MyFileChecker? = null
    /**
     * Kept so that stop ends the service through stopSelfResult for this particular start request.
     */
    private var startId = 0
    override fun onCreate() {
        super.onCreate()
        Log.my("MyService onCreate")
        // One pool per service instance, shared by all the tasks that start queues.
        es = Executors.newFixedThreadPool(POTOKI_KOLICHESTVO)
        cnst = Play_Const(this)
    }

    /**
     * Reads the run parameters from the extras, loads the resource tables, and then either starts
     * the downloads or stops when no storage folder is available.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.my("onStartCommand")

        //принимаем данные из вне программы
        this.startId = startId
        //имя папки которую надо создать
        localFolderName = intent.getStringExtra("chtec")
        fileType = intent.getIntExtra("fileType", 0)
        isBrokenFilesCheck = intent.getBooleanExtra("onLineCheck", false)
        nomeraSurNaZakachku = intent.getIntegerArrayListExtra("sursNums")
        Log.my("№№№ PARAM_SURS_NUMS " + nomeraSurNaZakachku
                + " PARAM_CHTEC " + localFolderName
                + " PARAM_FILE_TYPE " + fileType
                + " PARAM_LINECHECK " + isBrokenFilesCheck)

        // Loaded before start because makeList, tafsirMakeList and ruOldMakeList all index these
        // arrays.
        kolAya_vSure = resources.getIntArray(R.array.kol_ayatov)
        suraVjuze = resources.getStringArray(R.array.quran_sura_nahoditsya_v_juze)
        vaiFolder = VaiFolder.getPath_vaiQuran(this)

        fileChecker = MyFileChecker(this)

        //пускаем
        if (vaiFolder != null) {
            start()
        } else {
            stop()
        }
        // If the process is killed, the system restarts the service with the same intent. Files
        // that already exist and are not marked broken are then skipped by the tasks.
        return START_REDELIVER_INTENT
    }

    /**
     * Runs on the thread of onStartCommand. It builds the file list and the shared intent, and
     * then queues the tasks; each early return calls stop.
     */
    private fun start() {
        Log.my("--- пуск declamationDownload_Service Dir Name $localFolderName")

        //проверяем интернет
        internetEst = proveryaemInternet()
        if (!internetEst) {
            Toast.makeText(this, getString(R.string.quiz_no_internet), Toast.LENGTH_LONG).show()
            stop()
            return
        }

        //генерируем адрес сервера и список нужных нам файлов
        when (fileType) {
            // One file per ayah, served from a folder named after the reader.
            0 -> {
                adrINET = "https://audio.example/oaz/aya/$localFolderName$IN_DIR"
                makeList(false)
            }
            // One file per sura, using the server that Play_Const gives for this reader's folder
            // name.
            1 -> {
                adrINET = (Play_Const.getServerUrlByChtecName(this, localFolderName)
                        + localFolderName + IN_DIR)
                makeList(true)
            }
            // Three known folders use their own list builders. Any other folder that
            // Play_Const.Trans.getByKey knows uses one file per sura.
            3 -> {
                if (Play_Const.Trans.P_RU_OLD.dir == localFolderName) {
                    adrINET = Play_Const.Trans.P_RU_OLD.url
                    ruOldMakeList()
                } else if (Play_Const.Trans.TFS_RU_OLD.dir == localFolderName) {
                    adrINET = Play_Const.Trans.TFS_RU_OLD.url
                    tafsirMakeList(true) //старая загрузка
                } else if (Play_Const.Trans.TFS_RU_NEW.dir == localFolderName) {
                    adrINET = Play_Const.Trans.TFS_RU_NEW.url
                    tafsirMakeList(false) //новая загрузка
                } else {
                    // A folder name that is not known stops the service before any broadcast is
                    // sent.
                    val itemTrans = Play_Const.Trans.getByKey(localFolderName!!)
                    if (itemTrans != null) {
                        adrINET = itemTrans.url
                        makeList(true)
                    } else {
                        Log.my("ошбика неправильные данные")
                        stop()
                        return
                    }
                }
            }
            else -> {
                Log.my("ошбика неправильные данные")
                stop()
                return
            }
        }

        //делаем интент
        intent = Intent("ing.galgaev.quran.service.declamationDownload_Service")
        intent!!.putExtra("staticData", intArrayOf(kolFailov, 2))
        sendBroadcast(intent)

        //если папки  НЕТ ТО СОЗДОМ
        chtecKoranaDIR()

        //обнуляем счётчик скачанных файлов
        fileDownloadedCout = 0

        //цикл заданий: каждый файл отправляется в пул потоков
        var indxPot = 0
        // Queues one task per list index, and each task uses its index to find its file name. For
        // example, kolFailov 7 queues indices 0 to 6: three run at once and the others wait. With
        // an empty list no task is queued.
        while (indxPot < kolFailov) {
            //наш рабочий поток
            val potok = Potok(indxPot)
            es!!.execute(potok) //он стартует сам

            //выставляем на следующий поток
            indxPot++
        }
    }

    /**
     * Builds the list of tafsir files, with one file for every third ayah starting at 1. For
     * example, a sura of 7 ayahs gives ayahs 1, 4 and 7; old chooses which address format
     * Play_Const uses.
     */
    private fun tafsirMakeList(old: Boolean) {
        val strings: MutableSet<String> = HashSet()
        for (i in nomeraSurNaZakachku!!.indices) {
            val schitaemNomerSr = nomeraSurNaZakachku!![i]
            val kolichestvoAyatovTekSur = kolAya_vSure[schitaemNomerSr - 1]
            //начинаем со 1 и по 3
            var aya = 1
            while (aya <= kolichestvoAyatovTekSur) {
                strings.add(
                    if (old) Play_Const.tafsir_old_mp3_adress(
                        schitaemNomerSr,
                        aya
                    ) else Play_Const.tafsir_new_mp3_adress(schitaemNomerSr, aya)
                )
                aya += 3
            }
        }
        // The set drops duplicates and has no fixed order. Copying it into a list fixes the index
        // that each task uses.
        listAdresEnd = ArrayList(strings)
        //размер списка для закачки
        kolFailov = listAdresEnd!!.size
    }

    /**
     * Builds one file per juz. A juz shared by several chosen suras is added only once; for
     * example, two suras that both lie in juz 1 give a single entry.
     */
    private fun ruOldMakeList() {
        val strings: MutableSet<String> = HashSet()
        for (i in nomeraSurNaZakachku!!.indices) {
            val nx = nomeraSurNaZakachku!![i] //номер суры для скачивания
            // Splitting on commas can give empty pieces, for instance after a trailing comma, and
            // the loop below skips them.
            val suraNahoditsyaVjuze = suraVjuze[nx - 1].split(",") //номера в массиве с 0 поэтому -1
            val strings1: MutableList<String> = ArrayList()
            for (o in suraNahoditsyaVjuze) {
                if (o.length > 0) strings1.add(o)
            }
            for (s in strings1) {
                strings.add(cnst!!.juze_mp3_adress(s.toInt())) //прикладываем уникальные файлы в список
            }
        }
        listAdresEnd = ArrayList(strings)
        //размер списка для закачки
        kolFailov = listAdresEnd!!.size
    }

    /**
     * создаёт список файлов: по одному файлу на суру или по файлу на каждый аят
     */
    private fun makeList(Allin1File: Boolean) {
        // The list is rebuilt on every call. It keeps the user's sura order, and a sura number
        // given twice gives duplicate entries.
        listAdresEnd = ArrayList()
        // The whole-sura branch passes true with -1 as the ayah, so Play_Const builds a name from
        // the sura number alone.
        if (Allin1File) { //вся сура в одном файле
            for (i in nomeraSurNaZakachku!!.indices) {
                val vsurah = true
                val xxxSur = nomeraSurNaZakachku!![i]
                val yyyXXX = -1
                val sur = Play_Const.xxx_or_yyyxxx_mp3_file(vsurah, xxxSur, yyyXXX)
                Log.my(sur)
                listAdresEnd!!.add(sur)
            }
        } else {
            //по файлу на каждый аят
            for (xxxSur in nomeraSurNaZakachku!!) { //делаем все номера для каждой суры
                val schitaemNomerSr = xxxSur //номер суры для скачивания
                // The loop adds one entry per ayah, so a sura with 5 ayahs adds 5 file names.
                val kolichestvoAyatovTekSur = kolAya_vSure[schitaemNomerSr - 1]
                //начинаем с первой заканчиваем последней
                for (aya in 1..kolichestvoAyatovTekSur) { //начинаем со 1 по все
                    val vsurah = false
                    val yyyXXX = aya
                    val sur = Play_Const.xxx_or_yyyxxx_mp3_file(vsurah, xxxSur, yyyXXX)
                    listAdresEnd!!.add(sur)
                }
            }
        }

        //размер списка для закачки
        kolFailov = listAdresEnd!!.size
    }

    /**
     * stopSelfResult stops the service only if startId is the newest start request, and its result
     * is written to the log.
     */
    fun stop() {
        Log.my("MyRun# " + startId + " end, stopSelfResult(" + startId + ") = " + stopSelfResult(startId))
    }

    /**
     * Uses the same service lock as sendTvLog and the progress blocks, so its status 555 broadcast
     * cannot mix with theirs. shutdownNow drops the queued tasks, so those are never counted in
     * fileDownloadedCout.
     */
    @Synchronized
    fun cancelPotoki() {
        //отключаем потоки
        isNeedCancelExecutor = true
        es!!.shutdownNow()

        //делаем интент
        intent!!.putExtra("status", 555)
        intent!!.putExtra("result", chetAya)
        intent!!.putExtra("message", "Процесс прерван")
        sendBroadcast(intent)

        //сообщаем и выходим
        Log.my("Критическая остановка процесса " + kolFailov)
        stop()
    }

    /**
     * Called only by the task that finishes last, while it holds the service lock.
     */
    private fun sendMsgDownloadComplete() {
        intent!!.putExtra("status", 555)
        intent!!.putExtra("result", chetAya)
        intent!!.putExtra("message", getString(R.string.download_complete))
        sendBroadcast(intent)
    }

    /**
     * activeNetworkInfo is null when no network is active, and that case counts as offline.
     */
    private fun proveryaemInternet(): Boolean {
        val connectivityManager = applicationContext
            .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val SWnetworkInfo = connectivityManager.activeNetworkInfo
        var statusInternet = false
        statusInternet = SWnetworkInfo != null && SWnetworkInfo.isConnected
        return statusInternet
    }

    /**посылает сообщения*/
    @Synchronized
    private fun sendTvLog(msgTV: String) {
        // The same intent object is filled and broadcast from several worker threads, one at a
        // time under this lock. A ConcurrentModificationException during this is reported as
        // status 999.
        try {
            intent!!.putExtra("status", 1000)
            intent!!.putExtra("message", msgTV)
            sendBroadcast(intent)
        } catch (e: ConcurrentModificationException) {
            intent!!.putExtra("status", 999)
            intent!!.putExtra("message", "ConcurrentModificationException")
            sendBroadcast(intent)
        }
    }

    /**
     * File joins the two parts with a separator, and mkdirs also creates any missing parent
     * folders.
     */
    private fun chtecKoranaDIR() {
        val chtecFolder = File(vaiFolder, localFolderName)
        if (!chtecFolder.exists()) {
            //создать папку вообще все
            chtecFolder.mkdirs()
        }
    }

    /**
     * Returns a plain Binder with no methods, so a client that binds gets no handle on this
     * service.
     */
    override fun onBind(intent: Intent): IBinder? {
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
        super.onDestroy()
        Log.my("MyService onDestroy")
    }

    /*  ---------------------поток------------------------------ */

    inner class Potok(private var indxPotok: Int) : Runnable {
        init {
            Log.my("zapros Index# $indxPotok create")
        }

        /**
         * A task that the pool still runs after cancellation does nothing, and it is not counted
         * either.
         */
        override fun run() {
            if (!isNeedCancelExecutor) {
                newZagruz()
            }
        }

        /*
         *    сверяю размер локального файла с размером на сервере,
         *    если локальный меньше - помечаю файл как битый
         */private fun chekOnlineBrokenFile(localFileName:String) {
            // Runs only for existing files when the check was requested. A local file found short
            // is recorded so that the next step resumes it.
            Log.my("chekOnlineBrokenFile ")
            // Stays -1 when the HEAD request fails. Then the size comparison below cannot be true,
            // so nothing is marked.
            var serverFileSize = -1
            var conection: HttpURLConnection? = null
            try {
                val url = URL(adrINET + listAdresEnd!![indxPotok])
                conection = url.openConnection() as HttpURLConnection
                // HEAD asks only for the headers, so the length is read without downloading the
                // body.
                conection.requestMethod = "HEAD"
                // Reading the input stream makes the request run, and contentLength is -1 when the
                // server sends no length.
                conection.inputStream
                serverFileSize = conection.contentLength
            } catch (e: IOException) {
                serverFileSize = -1
            } finally {
                conection?.disconnect()
            }
            //проверка размера файла в байтах
            val file = File(localFileName)
            Log.my("Поиск битого Файла  " + file.length())
            // A margin of 1024 bytes is allowed. For example, with a server size of 50000 and a
            // local size of 48000, the local size is below 48976, so 48000 is saved as the resume
            // point.
            if ((file.length() < (serverFileSize - 1024))) {
                //внесли номер и размер в расшаренные преференции для последующего восстановления
                fileChecker!!.saveHashBrokenFile(localFileName, (file.length()).toLong())
                sendTvLog("(ServerCheck) Файл битый  - " + listAdresEnd!![indxPotok])
            }
        }

        /**
         * Downloads or resumes one file, checks its size against the headers, counts the file and,
         * if it is the last one, completes the run.
         */
        private fun newZagruz() {
            //id файла
            chetAya++
            var total: Long = 0
            var payLoadSize = 0 //размер файла по заголовку
            var KolBTFile = 0 //ожидаемый полный размер файла

            // Built by plain string joining, so vaiFolder must already end with a separator for
            // the path to match the folder made in chtecKoranaDIR.
            val localFileName = vaiFolder + localFolderName + IN_DIR + listAdresEnd!![indxPotok] //куда сохранять файл
            Log.my("Cохранить В$localFileName")
            val file = File(localFileName)

            //делаю проверку онлайн чтобы не скачивать
            if (isBrokenFilesCheck) {
                if (file.exists()) {
                    chekOnlineBrokenFile(localFileName)
                }
            }
            //ПРОВЕРКА НА ФАЙЛ
            total = fileChecker!!.checkHashFile(localFileName) //size
            var isHashBroken = false
            if ((total > -1)) {
                isHashBroken = true
                Log.my(" ____---|---____ Догружаю битый файл ")
                sendTvLog(getString(R.string.file_broken_restore, listAdresEnd!![indxPotok]))
            } else {
                total = 0
            }
                       // Downloads when the file is missing or marked broken. `or` evaluates both
                       // sides, and an existing file that is not marked is skipped.
                       if (!file.exists()  or isHashBroken) {
                var conection: HttpURLConnection? = null
                var output: BufferedOutputStream? = null
                var fos: OutputStream? = null
                var input: BufferedInputStream? = null
                try {
                    val url = URL(adrINET + listAdresEnd!![indxPotok])
                    conection = url.openConnection() as HttpURLConnection
                    conection.requestMethod = "GET"
                    // Connect and read each time out after 10 seconds, and the timeout then lands
                    // in the general Exception branch.
                    conection.connectTimeout = 10000
                    conection.readTimeout = 10000
                    //докачка с места обрыва
                    conection.setRequestProperty("Range", "bytes=$total-")
                    conection.connect()
                    Log.my("Запрашиваемый адрес $url")
                    val kod_otveta = conection.responseCode
                    Log.my("declamationDownload_Service КодОтвета ДО $kod_otveta")
                    // Any other response code writes nothing, and payLoadSize stays 0, so the size
                    // check in finally is skipped.
                    if (kod_otveta == 200 || kod_otveta == 206) {
                        // A 200 answer ignores the range and sends the whole file, so the file is
                        // written from the start.
                        if (kod_otveta == 200) total = 0
                        // This is the size of this response only, so for a 206 answer it is the
                        // remaining part of the file.
                        payLoadSize = conection.contentLength
                        if (!isHashBroken) {
                            Log.my("Размер файла 1 обращение $payLoadSize")
                        }
                        when (isHashBroken) {
                            true -> {
                                //ПРОВЕРКА НА ДОБАВЛЕНИЕ БАЙТИКОВ
                                KolBTFile = (total + payLoadSize).toInt()
                            }
                            false -> {
                                KolBTFile = payLoadSize
                            }
                        }
                        Log.my(" ДО  new BufferedInputStream(conection.getInputStream()")
                        input = BufferedInputStream(conection.inputStream) //поток
                        // A resumed file is appended to. A fresh file, or a 200 answer that reset
                        // total, overwrites it.
                        if (total != 0L) {
                            fos = FileOutputStream(file, true) //дописываем в конец файла
                        } else {
                            fos = FileOutputStream(file) //перезаписываем файл
                        }
                        Log.my(" ДО   new BufferedOutputStream")
                        output = BufferedOutputStream(fos, 1024)
                        val data = ByteArray(1024)
                        var count: Int
                        Log.my(" ДО   total = input.read(")
                        // Reads 1 KB at a time until read returns -1, and each chunk sends one
                        // progress broadcast.
                        while (input.read(data, 0, 1024).also { count = it } >= 0) {
                            total += count.toLong()
                            output.write(data, 0, count)
                            synchronized(this@AudioQuranDownloadService) {
                            intent!!.putExtra("status", 333) //статус скачивания
                            // The percentage counts the bytes already on disk. For example, total
                            // 25000 of KolBTFile 50000 gives 50.
                            val schitaem_size =  (total * 100 / KolBTFile).toInt()
                            intent!!.putExtra("result", schitaem_size) //процент скачанного файла
                            sendBroadcast(intent) //посылаем интент
                            }
                        }
                        Log.my("doInBack КодОтвета ПОСЛЕ " + conection.responseCode)
                    }
                } catch (e: ProtocolException) {
                    Log.e("Protocol - Поток  = ", e.message ?: "")
                    sendTvLog(getString(R.string.quiz_failed) + e.message)
                } catch (e: MalformedURLException) {
                    Log.e("MalformedURL - Поток ", e.message ?: "")
                    sendTvLog(getString(R.string.quiz_failed) + e.message)
                } catch (e: Exception) {
                    Log.my(" - - Exception e - -")
                    sendTvLog(getString(R.string.quiz_failed) + listAdresEnd!![indxPotok])
                } finally {
                    Log.my(" - - finally finally finally finally - -")
                    try {
                        // The streams are closed before the size check, so file.length includes
                        // all buffered bytes.
                        if (output != null) {
                            output.flush()
                            output.close()
                        }
                        if (fos != null) {
                            fos.flush()
                            fos.close()
                        }
                        if (input != null) input.close()
                        if (conection != null) conection.disconnect()
                    } catch (e: IOException) {
                        e.fillInStackTrace()
                    }
                    //проверка размера файла против размера из заголовков
                    if (payLoadSize > 0) {
                        // A file short by more than 1 KB keeps its current length as the resume
                        // point for the next run.
                        if ((file.length() < (KolBTFile - 1024))) {
                            //внесли номер и размер в расшаренные преференции для последующего восстановления
                            fileChecker!!.saveHashBrokenFile(localFileName, (file.length()).toLong())
                            sendTvLog("Потеряно соединение с сервером " + listAdresEnd!![indxPotok])
                        } else {
                            var infoStr = ""
                            // A file longer than expected by more than 1 KB is deleted, so the
                            // next run downloads it fresh.
                            if ((file.length() > (KolBTFile + 1024))) {
                                //удаление файла при ошибке восстановления
                                file.delete()
                                infoStr = "Ошибка восстановления удаляю файл, попробуйте еще раз"
                            } else {
                                //фиксация что файл исправлен
                                infoStr = "Файл восстановлен "
                            }
                            // The saved record is cleared, and a message sent, only for files that
                            // were marked broken before this download.
                            if (isHashBroken) {
                                fileChecker!!.deleteDataFromPrefFileRecovered(localFileName)
                                sendTvLog(infoStr + listAdresEnd!![indxPotok])
                            }
                        }
                    }
                    // The network is checked after every download attempt. If it is lost,
                    // cancelPotoki drops every queued file.
                    internetEst = proveryaemInternet()
                    if (!internetEst) {
                        cancelPotoki()
                        sendTvLog("Пропало сетевое подключение " + listAdresEnd!![indxPotok])
                    }
                }
            } //файл уже есть и не битый
            else {
                // A file that exists and is not marked broken is not requested again, but it still
                // counts below.
                sendTvLog("Файл существует не качаю " + listAdresEnd!![indxPotok])
            }
            // Three tasks run at once. Each counts its file once (fetched, failed or skipped) and
            // reports it, one at a time, so no count is lost and no progress follows the completion.
            synchronized(this@AudioQuranDownloadService) {
            // The count is raised before the comparison. With kolFailov 3, the third task to
            // finish reads 3, and since there are exactly kolFailov tasks, only that one sees the
            // count reach kolFailov.
            val isLast = ++fileDownloadedCout >= kolFailov
            intent!!.putExtra("status", 444) //статус скачивания
            intent!!.putExtra(
                "result",
                chetAya
            ) //id загруженного файла

            sendBroadcast(intent) //посылаем интент

            // Only that task sends the completion and stops the service, after its own status 444
            // broadcast.
            if (isLast) {
                sendMsgDownloadComplete()
                Log.my("Окончание загрузки $kolFailov")
                sendTvLog("Окончание загрузки ")
                stop()
            }
            }
        }
    } //поток
}
