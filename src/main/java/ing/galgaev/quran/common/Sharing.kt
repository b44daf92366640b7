/*
 * Gathers sharing helpers: sending text through a chooser, copying to the clipboard, sending a
 * file through a FileProvider content URI, saving a bitmap as PNG and sending it, and copying a
 * file into a public Movies subfolder. sharePic writes into the app directory and hands the path
 * to shareFileByType. The path must lie under a location that the "com.example.quran.fileprovider"
 * authority serves. Otherwise getUriForFile throws and a toast appears instead. Caught errors are
 * reported only through toasts.
 */
package ing.galgaev.quran.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.DbImportExport
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object Sharing {

    /**
     * Sends the app description as the subject and the store link as the text through share.
     */
    fun shareAPP(ctx: Context) {
        share(ctx, ctx.getString(R.string.app_description),
            "https://play.google.com/store/apps/details?id=com.example.quran")
    }

    fun share(ctx: Context, subject: String?, text: String?) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        // The chooser shows the app picker every time, titled with share_item_text.
        ctx.startActivity(Intent.createChooser(sendIntent, ctx.getString(R.string.share_item_text)))
    }

    fun copy(ctx: Context, label: String?, text: String?) {
        // The confirmation toast is shown before the clip is actually set.
        Toast.makeText(ctx, ctx.getString(R.string.share_clipboard), Toast.LENGTH_SHORT).show()
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clipData)
    }


    fun shareFileByType(ctx: Context, type: String?, path: String, text: String?) {
        val file = File(path) // Create a URI for the file
        try {

            // Throws IllegalArgumentException when the file lies outside the paths configured for
            // this authority, which the catch below turns into a toast.
            val photoURI = FileProvider.getUriForFile(ctx, "com.example.quran.fileprovider", file)
            val intent = Intent()
            if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text)
            // The read-permission flag lets the receiving app open the content URI without any
            // file access of its own.
            intent.setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, photoURI)
                .setType(type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If no app can handle the intent, nothing starts and no message is shown. NEW_TASK
            // allows starting from a context that is not an activity.
            if (intent.resolveActivity(ctx.packageManager) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
        } catch (e: java.lang.IllegalArgumentException) {
            VaiToast.show(ctx, ctx.getString(R.string.quiz_permission_not_granted))
            e.fillInStackTrace()
        }
    }

    /**
     * @param text аннотация
     */
    fun sharePic(ctx: Context, bmp: Bitmap, fileName: String, text: String? = null) {
        var file: File? = null
        try {
            // An existing file with the same name in the app directory is overwritten.
            file = File(VaiFolder.getAppInnerDir(ctx), fileName)
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        } catch (e: IOException) {
            e.fillInStackTrace()
            Toast.makeText(ctx, ctx.getString(R.string.toast_error_created), Toast.LENGTH_LONG).show()
            return
        }

        // file cannot be null here, because a failed write returns from the catch above.
        shareFileByType(ctx, "image/*", file!!.path, text)
    }

    fun saveFileInMovies(ctx: Context, path: String) {
        // Files go into Movies/vaiQuran. mkdirs also creates Movies itself when it does not exist
        // yet.
        val moviesDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES)
        val vaiDir = File(moviesDirectory, "vaiQuran")

        if (!vaiDir.exists()) vaiDir.mkdirs()
        try {
            val source = File(path)
            // The copy is named by DbImportExport.getFileNameWithoutPath of the source path,
            // inside Movies/vaiQuran.
            val dest = File(vaiDir, DbImportExport.getFileNameWithoutPath(path))

            if (source.exists()) {
                // use closes both channels even if transferFrom throws. The whole source is
                // written starting at position 0 of dest.
                FileInputStream(source).channel.use { src ->
                    FileOutputStream(dest).channel.use { dst ->
                        dst.transferFrom(src, 0, src.size())
                    }
                }
                Toast.makeText(ctx, "Saved in \"Movies\"", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(ctx, ctx.getString(R.string.toast_error_created), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
            Toast.makeText(ctx, ctx.getString(R.string.toast_error_created), Toast.LENGTH_LONG).show()
        }
    }


}
