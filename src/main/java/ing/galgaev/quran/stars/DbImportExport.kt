/*
 * Copies a database file between a given path and a vaiQuran folder under the public Documents
 * directory, and reports each outcome through toasts. exportDB copies the file out and keeps only
 * its file name. importDB overwrites the app's database of the given name with the backup file of
 * the same name. Both catch any exception and show an error toast with the exception message.
 */
package ing.galgaev.quran.stars

import android.content.Context
import android.os.Environment
import android.widget.Toast
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

abstract class DbImportExport {

    companion object {

        /**
         * Returns the text after the last slash, so "/data/db/stars.db" gives "stars.db". With no
         * slash, lastIndexOf is -1, the start becomes 0 and the whole string comes back.
         */
        fun getFileNameWithoutPath(pathFile: String): String {

            val fName = pathFile.substring(pathFile.lastIndexOf("/") + 1)
            Log.d("myLogs", fName)
            return fName
        }

        fun exportDB(ctx: Context, pathFile: String) {

            try {
                val sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                val destDir = File(sd, "vaiQuran")

                // mkdirs also creates Documents itself when it does not exist yet.
                if (!destDir.exists()) {
                    destDir.mkdirs()
                }

                val destFile = File(destDir, getFileNameWithoutPath(pathFile))

                val currentDB = File(pathFile)

                if (currentDB.exists()) {

                    // transferFrom writes src.size() bytes starting at position 0. Opening a
                    // FileOutputStream truncates an existing file, so an older backup of the same
                    // name is replaced rather than appended to.
                    FileInputStream(currentDB).channel.use { src ->
                        FileOutputStream(destFile).channel.use { dst ->

                            dst.transferFrom(src, 0, src.size())
                        }
                    }

                    // On success two messages appear: the resource string through showToast and a
                    // plain Toast naming Documents.
                    showToast(ctx, ctx.getString(R.string.toast_reserve_created))
                    Toast.makeText(ctx, "Saved in \"Documents\"", Toast.LENGTH_LONG).show()

                } else {
                    showToast(ctx, ctx.getString(R.string.toast_base_created))
                }

            } catch (e: Exception) {
                showToast(ctx, ctx.getString(R.string.toast_error_created) + e.message)
            }
        }

        fun importDB(ctx: Context, nameBD: String) {

            try {
                val sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                val srDir = File(sd, "vaiQuran")

                if (!srDir.exists()) {
                    srDir.mkdir()
                }

                val path = ctx.getDatabasePath(nameBD).path
                val data = File(path)

                val srFile = File(srDir, nameBD)

                // Only the app's database is checked for existence here. If the backup file is
                // missing, FileInputStream throws, and the catch below shows the restore-error
                // message.
                if (data.exists()) {

                    FileInputStream(srFile).channel.use { src ->
                        FileOutputStream(data).channel.use { dst ->
                            dst.transferFrom(src, 0, src.size())
                        }
                    }

                    showToast(ctx, ctx.getString(R.string.toast_reserve_restored))
                } else {
                    showToast(ctx, ctx.getString(R.string.toast_reserve_not_created))
                }

            } catch (e: Exception) {
                showToast(ctx, ctx.getString(R.string.toast_error_restore) + e.message)
            }
        }

        /**
         * Every message in this class is passed here to a VaiToast built with the given context.
         */
        private fun showToast(context: Context, message: String) {
            VaiToast(context, message)
        }
    }

}
