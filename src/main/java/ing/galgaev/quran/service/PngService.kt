/*
 * Downloads the 604 page images of one chosen mushaf into a per-mushaf folder, and its companion
 * holds helpers for folder names, file names, download addresses and color inversion of page
 * bitmaps. onStartCommand reads a "stop" extra or the "mushaf" number, builds the target folder,
 * and downloadPNG queues one Potok per page on a pool of POTOKI_KOLICHESTVO threads. Each Potok
 * streams its page into a .tmp file, keeps or deletes it, then calls the synchronized
 * oneFileReady, which broadcasts progress and stops the service at the 604th count. The shared
 * isCancelExecutor flag makes tasks that have not yet run skip their download.
 */
package ing.galgaev.quran.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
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
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PngService : Service() {

  /**
   * Size of the pool built in onCreate, so at most three pages download at the same time.
   */
  private val POTOKI_KOLICHESTVO      = 3
  private var es: ExecutorService?    = null
  /**
   * Only cancelPotoki sets this and nothing in this class clears it, so tasks that run after a
   * cancel in this service instance skip their download.
   */
  private var isCancelExecutor        = false
  private var mushafVer               = 0
  private var vaiFolder: String?      = null
  /**
   * Kept so that stop ends the service through stopSelfResult with the latest start id.
   */
  private var startId                 = 0
  /**
   * Counts finished page tasks, whether they succeeded or not; only oneFileReady changes it, under
   * its lock.
   */
  private var downloadFinish          = 0

  companion object {
    /**
     * Looks for a single page file under the png root, not under a mushaf subfolder, and returns
     * true if that one file exists.
     */
    fun isEveryAyaReady(ctx: Context): Boolean {
      return File(VaiFolder.getPath_vaiQuran(ctx) + "png/70_22.png").exists()
    }
    /**
     * The result is appended after "png" in onStartCommand; 1 and any unlisted number give "", so
     * those files go straight into the png folder.
     */
    fun setMushafDirectory(mushaf: Int): String {
      val vai_folder_name: String
      vai_folder_name = when (mushaf) {
        2 -> "/Tajvid"
        3 -> "/Qaloon"
        4 -> "/HD"
        5 -> "/Red"
        6 -> "/Tajvid_Warsh"
        7 -> "/Madina"
        8 -> "/Khalaf"
        9 -> "/Tajvid_upd"
        else -> ""
      }
      return vai_folder_name
    }



    /**
     * Pads the page number to three digits: 7 gives "/page007.png", 42 gives "/page042.png" and
     * 604 gives "/page604.png"; 0 falls in the second branch and gives "/page000.png".
     */
    fun makeFileName(page: Int): String {
      val file = if (page <= 99 && page > 9) {
        "/page0$page.png"
      } else if (page <= 9) {
        "/page00$page.png"
      } else {
        "/page$page.png"
      }
      return file
    }

    /**
     * The first address is kept for 1 and any unlisted number; 2 to 9 replace it, and each address
     * ends with the padded name from makeFileName.
     */
    fun makeUrlDownload(mushaf: Int, i: Int ): String {
      var url = "https://media-host.example/png/main${makeFileName(i)}"
      Log.my("Качать " + "http://android.quran.com/data/width_1260" + makeFileName(i))
      if (mushaf == 2) {
        url ="https://media-host.example/images/quran_pages/tajweed_png/${makeFileName(i)}"
      } else if (mushaf == 3) {
        url ="http://android.quran.com/data/qaloon/width_1260${makeFileName(i)}"
      } else if (mushaf == 4) {
        url ="https://media-host.example/images/quran_pages/hd${makeFileName(i)}"
      } else if (mushaf == 5) {
        url ="https://media-host.example/images/quran_pages/other${makeFileName(i)}"
      } else if (mushaf == 6) {
        url = "https://media-host.example/images/quran_pages/warsh${makeFileName(i)}"
      } else if (mushaf == 7) {
        url = "https://media-host.example/images/quran_pages/madina/${makeFileName(i)}"
      } else if (mushaf == 8) {
        url = "https://media-host.example/images/quran_pages/khalaf/${makeFileName(i)}"
      } else if (mushaf == 9) {
        url = "https://media-host.example/images/quran_pages/tajweed_png_updated/${makeFileName(i)}"
      }
      return url

    }
    /**
     * A null bitmap gives a 1x1 placeholder instead of an exception. Each color channel c becomes
     * 255 - c and alpha is kept, so white turns black and a gray of 200 turns into 55; the result
     * keeps the source config.
     */
    fun invertColor(bitmap: Bitmap?): Bitmap {
      if (bitmap == null) {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
      }
      val result = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
      val matrixInvert = ColorMatrix(floatArrayOf(
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f))
      val paint = Paint()
      paint.colorFilter = ColorMatrixColorFilter(matrixInvert)
      val c = Canvas(result)
      c.drawBitmap(bitmap, 0f, 0f, paint)
      return result
    }
    /**
     * Unlike invertColor, this drops color first and always returns an ARGB_8888 bitmap.
     */
    fun invert(bitmap: Bitmap?): Bitmap {
      if (bitmap == null) {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
      }

      // create empty bitmap
      val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

      // create matrix that will convert to greyscale
      val matrixGrayscale = ColorMatrix()
      matrixGrayscale.setSaturation(0f)

      // combine with the invert matrix
      val matrixInvert = ColorMatrix(floatArrayOf(
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f))
      // With preConcat the grayscale step runs before the inversion, so a pure red pixel first
      // turns gray and then into the inverse gray, not into cyan.
      matrixInvert.preConcat(matrixGrayscale)

      // create a paint object with invert + greyscale color filter
      val paint = Paint()
      paint.colorFilter = ColorMatrixColorFilter(matrixInvert)

      // create a canvas to draw with our paint
      val c = Canvas(result)
      c.drawBitmap(bitmap, 0f, 0f, paint)
      return result
    }

    /**
     * True only for mushaf 4, 6 and 7.
     */
    fun isBackNotChangeble(mushaf: Int): Boolean {
      return mushaf == 4  || mushaf == 6 || mushaf == 7
    }
  }



  // Override onCreate method where you can do things that need to be done only once when the service is created.
  override fun onCreate() {
    super.onCreate()
    // Built once per service instance; every later start request queues its tasks on this same
    // pool.
    es = Executors.newFixedThreadPool(POTOKI_KOLICHESTVO)
    Log.my("onCreate" )
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Log.my("onStartCommand" )
    this.startId = startId

    // A null intent queues no downloads.
    if (intent == null) {
      return super.onStartCommand(null, flags, startId)
    }
    val stop_show: String? = intent.getStringExtra("stop")

    // Any value of the "stop" extra cancels the batch, even an empty one.
    if (stop_show != null) {
      cancelPotoki()
      return super.onStartCommand(intent, flags, startId)
    }
    mushafVer = intent.getIntExtra("mushaf", 9)

    vaiFolder = VaiFolder.getPath_vaiQuran(this)

    // Without a base path the service stops before any download is queued.
    if (vaiFolder == null) {
      stop()
      return super.onStartCommand(intent, flags, startId)
    }
    // The folder becomes the base path plus "png" plus the subfolder, for example "png/Red" for
    // mushaf 5; mkdirs also creates missing parent folders.
    vaiFolder += "png"
    vaiFolder += setMushafDirectory(mushafVer)

    val folder = File(vaiFolder)
    if (!folder.exists()) {
      folder.mkdirs()
    }

    downloadPNG()
    return super.onStartCommand(intent, flags, startId)
  }

  override fun onBind(intent: Intent): IBinder? {
    Log.my("MyService onBind")
    // The binder has no methods of its own, so a bound client only gets a connection.
    return Binder()
  }

  override fun onRebind(intent: Intent) {
    super.onRebind(intent)
    Log.my("MyService onRebind")
  }

  // Called when All clients have unbound with unbindService()
  override fun onUnbind(intent: Intent): Boolean {
    Log.my("MyService onUnbind")
    return super.onUnbind(intent)
  }

  override fun onDestroy() {
    super.onDestroy()
    Log.my("MyService onDestroy")
  }

  /**
   * indxPotok is the page number, from 1 to 604, given by downloadPNG.
   */
  inner class Potok(private var indxPotok: Int) : Runnable {
    override fun run() {
      if (estInternet()  and !isCancelExecutor)
      {
        newZapros()
      }
    }

    private fun newZapros() {
      val file_name = makeFileName(indxPotok)
      var realLengthFile = 0

      var new_url: URL? = null
      var conection: HttpURLConnection? = null
      var conected = false
      var inputStream: BufferedInputStream? = null
      var out: OutputStream? = null
      var output: BufferedOutputStream? = null
      // Same folder and page name plus ".tmp", so a partial download never has the final name.
      val file_Info_TMP   = vaiFolder+"/${file_name}"+".tmp"

      Log.d("myLogs", " & & & НОВЫЙ ЗАПРОС")


      try {

        new_url = URL(makeUrlDownload(mushafVer, indxPotok))

        Log.d("myLogs", " & & &  url $new_url")
        conection= new_url.openConnection() as HttpURLConnection
        conected = true

        conection!!.setDoInput(true)
        conection!!.setRequestMethod("GET")
        conection!!.setDoOutput(false)
        conection!!.setReadTimeout(10000)
        conection!!.setConnectTimeout(15000)
        conection!!.instanceFollowRedirects = true
        conection!!.useCaches = false

        Log.d("myLogs", " & & & setReadTimeout")

        Log.d("myLogs", " & & &  NOW - conection.connect()")
        conection!!.connect()
        Log.d("myLogs", "doInBack Запрашиваемый адрес $new_url")

        val responseCode = conection!!.getResponseCode()
        Log.d("myLogs", "doInBack КодОтвета сервера ДО $responseCode")

        // Any code other than 200 or 206 returns at once. finally still runs with realLengthFile
        // at 0, so renameFile finds no file and does nothing, and the page is still counted.
        if (!((conected and (responseCode == 200)) or (responseCode == 206))) {
          return
        }
        Log.d("myLogs", "Сервер отдает файл $responseCode")
        inputStream = BufferedInputStream(conection!!.inputStream)

        out = FileOutputStream(file_Info_TMP)
        // contentLength is -1 when the server gives no length; the size check in finally then
        // keeps whatever was written.
        realLengthFile = conection!!.contentLength
        Log.d("myLogs", "doInBack Размер с сервера " + realLengthFile + " Полный Размер файла " + realLengthFile )

        output = BufferedOutputStream(out, 1024)
        var n: Int
        val a = ByteArray(1024)
        // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
        while (inputStream.read(a, 0, 1024).also { n = it } >= 0) {
          output.write(a, 0, n)
        }

        Log.d("myLogs", "doInBack КодОтвета ПОСЛЕ output.close() " + conection!!.responseCode)

      } catch (e3: ProtocolException) {
        Log.e("doInBack = ", e3.message ?: "")
      } catch (e5: MalformedURLException) {
        Log.d("myLogs", "doInBack = MalformedURLException")
      } catch (e5: Exception) {
        // other failures only end this page's download; cleanup happens below
      }

      finally {
        Log.d("myLogs", " finally;")

        // The buffered stream is closed first so its last bytes reach the file before the length
        // check below.
        try {
          if (output != null) {
            output.flush()
            output.close()
          }
          if (out != null) {
            out.flush()
            out.close()

          }
          inputStream?.close()
          conection?.disconnect()
        }catch (e:IOException){ e.fillInStackTrace()}

        val newFile = File(file_Info_TMP)
        // an incomplete download is deleted, a complete one loses its .tmp suffix
        if (realLengthFile > newFile.length()) {
          newFile.delete()
        } else {
          // Example: 1000 bytes expected and 800 written means the file is deleted, while 1000
          // written means renameTo moves it onto the final page name in vaiFolder.
          renameFile(newFile, file_name)
        }

        // Counted in finally, after the page is in place, so failed and skipped pages also count
        // and the 604th count comes only once every page file is final.
        oneFileReady()
        Log.d("myLogs", "DownloadInet finally КОНЕЦ")
      }

}
  }

  /**
   * Sends task 1 with status 333 and no result, then queues all 604 pages; execute does not wait,
   * so the toast shows while the downloads run.
   */
  private fun downloadPNG() {
    if (!estInternet()) { stop();
      return }

    sendBroadcast(1, 333, -1);

    for (i in 1..604) {
      val potok_inet = Potok(i)
      es!!.execute(potok_inet)
    }

    Toast.makeText(this, "Загрузка", Toast.LENGTH_LONG).show()
  }

  // task and result are left out of the intent when they are -1
  private fun sendBroadcast(task: Int, status: Int, result: Int) {
    // Receivers that track progress listen for this action.
    val intent = Intent("ing.galgaev.quran.service.PNG_Service")
    if (task != -1) intent.putExtra("task", task)
    intent.putExtra("status", status)
    if (result != -1) intent.putExtra("result", result)
    sendBroadcast(intent)
  }

   /**
    * stopSelfResult stops only if startId is the latest start request, so a newer start keeps the
    * service alive.
    */
   fun stop() {
      Log.my("MyRun# " + startId + " end, stopResult(" + startId + ") = " + stopSelfResult(startId))
      stopSelfResult(startId)

  }


  /**
   * The flag is set before stopping so that queued tasks see it when they run.
   */
  private fun cancelPotoki() {
    isCancelExecutor = true
    Log.my("Критическая остановка процесса ")
    stop()
  }

  private fun estInternet(): Boolean {
      // Losing the connection on any one page cancels the whole batch, not just that page.
      if (!isOnline(applicationContext, getString(R.string.quiz_no_internet)))
      { cancelPotoki();  return false }
    return true
  }

   /**
    * Does nothing when the source is missing, as when the server sent no file.
    */
   fun renameFile(from: File, filename: String) {
    val oldFile  = File(vaiFolder, filename)
    if ( from.exists() ) from.renameTo(oldFile)
  }

  // Three download threads count here; one at a time, so no count is lost and the counts go out in order.
  @Synchronized
  private fun oneFileReady() {
    // Status 444 carries the running count, so a receiver sees 1, 2 and so on up to 604.
    ++ downloadFinish
    sendBroadcast(-1, 444, downloadFinish)
    if (downloadFinish > 603 ) stop()
  }


}
