/*
 * Prepares the app's bundled data files on device storage. copyDataBase copies an asset into a
 * folder and, when asked, hands the copy to unXZandZIP. unXZandZIP XZ-decompresses it into a
 * fixed-name file beside it and passes that file to unZipSimple, which extracts every entry into
 * the same folder and reports progress to an optional UnzipSteps listener. On success the XZ and
 * zip stages each delete their input, so only the extracted files remain. checkDataBase tests
 * whether a database opens, copyDirectory copies a tree, and errorDataMsg shows a message on the
 * main thread.
 */
package ing.galgaev.quran.database

import android.content.Context
import android.database.sqlite.SQLiteClosable
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Handler

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.UnzipSteps
import ing.galgaev.quran.saview.VaiToast

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

import org.tukaani.xz.XZInputStream

/**
 * Holds only companion members, so callers use DbFileHelper.name without an instance.
 */
abstract class DbFileHelper {

    companion object {

        /**
         * Posting to a Handler on ctx.mainLooper lets this be called from a background thread. The
         * toast is created only when the main thread runs the block.
         */
        fun errorDataMsg(ctx: Context, msg: String) {
            val handler = Handler(ctx.mainLooper)
            handler.post {VaiToast(ctx, msg, 80, -100, 0)}
        }

        /**
         * Returns true only if the file opens read-only as SQLite. A missing or unreadable file
         * raises SQLiteException, which is swallowed, so the result is false. A successful open is
         * closed at once, leaving nothing held.
         */
        fun checkDataBase(pathFileDB: String): Boolean {
            var checkDB: SQLiteClosable? = null
            try {
                checkDB = SQLiteDatabase.openDatabase(pathFileDB, null, SQLiteDatabase.OPEN_READONLY)
            } catch (e: SQLiteException) {
                //database does't exist yet.
            }

            if (checkDB != null) {
                checkDB.close()
            }
            return checkDB != null
        }

        /**
         * The copy goes to path + zipFileName, so path must end with a separator: "/data/x/" and
         * "db.xz" give "/data/x/db.xz". An existing file there is overwritten, and IOException
         * from open, read or write reaches the caller.
         */
        @Throws(IOException::class)
        fun copyDataBase(ctx: Context, zipFileName: String, path: String, unzip: Boolean, listener: UnzipSteps?) {
            val myInput: InputStream = ctx.assets.open(zipFileName)
            val fileOUT = path + zipFileName
            myInput.use { _ ->
                val myOutput: OutputStream = FileOutputStream(fileOUT)
                myOutput.use { _ ->
                    val buffer = ByteArray(1024)
                    var length: Int?
                    while (myInput.read(buffer).also { length = it } > 0) {
                        myOutput.write(buffer, 0, length!!)
                    }
                    myOutput.flush()
                }
            }
            // Runs after both streams are closed, so unXZandZIP reads a complete file.
            if (unzip){
                unXZandZIP(fileOUT, listener)
            }
        }

        /*
         * Копирование файла из папки в папку рекурсивно
         * */
        @Throws(IOException::class)
        fun copyDirectory(sourceLocation: File, targetLocation: File) {
            // Directories are recreated and walked child by child. Files are copied byte for byte,
            // overwriting the target and creating missing parent folders. A folder that cannot be
            // created throws IOException naming its path.
            if (sourceLocation.isDirectory) {
                if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                    throw IOException("Cannot create dir " + targetLocation.absolutePath)
                }
                val children = sourceLocation.list()
                // list() returns null when the folder cannot be read. In that case the target
                // folder is left empty.
                if (children != null) {
                    for (aChildren in children) {
                        val newSourceLocation = File(sourceLocation, aChildren)
                        val newTargetLocation = File(targetLocation, aChildren)
                        copyDirectory(newSourceLocation, newTargetLocation)
                    }
                }
            } else {
                val parent = targetLocation.parentFile
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw IOException("Cannot create dir " + parent.absolutePath)
                }
                val `in`: InputStream = FileInputStream(sourceLocation)
                `in`.use { _ ->
                    val out: OutputStream = FileOutputStream(targetLocation)
                    out.use { _ ->
                        // Copy the bits from input stream to output stream
                        val buf = ByteArray(1024)
                        var len: Int?
                        while (`in`.read(buf).also { len = it } > 0) {
                            out.write(buf, 0, len!!)
                        }
                    }
                }
            }
        }

        /*
         * Распоковка архивов в папку с компьютера испольщуя XZ
         * */
        fun unXZandZIP(inputFile: String, listener: UnzipSteps?) {
            // The output folder is the input's parent, so "/data/x/db.xz" is decompressed into
            // "/data/x/" under a fixed file name.
            val fileUnXZ = File(inputFile)
            val path = fileUnXZ.parent
            try {
                val fileToDecompress = File(path, "dosh.tox")
                val fileIn = FileInputStream(fileUnXZ)
                fileIn.use { _ ->
                    val bufferedIn = BufferedInputStream(fileIn, 1024)
                    val xzIn = XZInputStream(bufferedIn)

                    val fileOut = FileOutputStream(fileToDecompress)
                    fileOut.use { _ ->
                        val bufferedOut = BufferedOutputStream(fileOut)
                        val buffer = ByteArray(1024)
                        var n: Int
                        while (xzIn.read(buffer, 0, 1024).also { n = it } >= 0) {
                            bufferedOut.write(buffer, 0, n)
                        }
                        // Closing bufferedOut flushes its remaining buffered bytes. fileOut.use
                        // closes only the file stream, so without this close the last partial
                        // block would be lost.
                        bufferedOut.close()
                    }

                    bufferedIn.close()
                    xzIn.close()
                }

                val fileIN = fileToDecompress.path
                // Called after the XZ streams are closed, so the zip reader sees the whole
                // decompressed file.
                unZipSimple(fileIN, listener)

                // This line is reached even when extraction failed, because unZipSimple catches
                // its own errors. An exception in the XZ step skips the delete and is only logged.
                fileUnXZ.delete()
            } catch (e: Exception) {
                Log.my("CompressFileXZ() Exception: $e")
            }
        }

        /*
         * Распоковка архивов в папку с компьютера для установки приложения
         * */
        fun unZipSimple(zipFile: String, listener: UnzipSteps?) {
            // The archive is opened twice. ZipFile is used only for the entry count given to
            // onStartUnzip, while ZipInputStream streams the entries in order.
            Log.my("ZipOpen $zipFile")
            try {
                val zip = ZipFile(zipFile)
                zip.use { _ ->
                    val fileIn = FileInputStream(zipFile)
                    val zipIn = ZipInputStream(fileIn)
                    zipIn.use { _ ->

                        val file = File(zipFile)
                        val path = file.parent
                        Log.my("ZipStart ")
                        var entry: ZipEntry? = null
                        var fileOUT: String
                        var fileOut: FileOutputStream
                        var bufferedOut: BufferedOutputStream
                        var pozition = 1
                        // An archive with 3 entries gives onStartUnzip(3), then
                        // onProgressUnzip(1), (2) and (3), each reported before that entry is
                        // written, then onUnzipComplite.
                        listener?.onStartUnzip(zip.size())

                        while (zipIn.nextEntry.also { entry = it } != null) {
                            listener?.onProgressUnzip(pozition++)

                            // An entry that resolves outside the folder makes the function return
                            // here. Earlier entries stay written, onUnzipComplite is not called,
                            // and the archive is kept.
                            try {
                                fileOUT = path + "/" + entry!!.name
                                ensureZipPathSafety(fileOUT, path!!)
                            } catch (e: Exception) {
                                e.fillInStackTrace()
                                return
                            }
                            fileOut = FileOutputStream(path + "/" + entry!!.name)
                            bufferedOut = BufferedOutputStream(fileOut)

                            bufferedOut.use { _ ->
                                val buffer = ByteArray(1024)
                                var n: Int
                                // zipIn.read returns -1 at the end of the current entry, so this
                                // loop copies exactly one entry.
                                while (zipIn.read(buffer, 0, 1024).also { n = it } >= 0) {
                                    bufferedOut.write(buffer, 0, n)
                                }
                            }

                            // closeEntry skips any unread bytes of the entry so that nextEntry
                            // starts at the next header.
                            zipIn.closeEntry()
                        }
                        listener?.onUnzipComplite()
                        zipIn.close()
                        zip.close()
                        // The archive is deleted only after every entry has been extracted.
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                // Errors are logged under the tag "Decompress" and not rethrown, so callers cannot
                // tell failure from success.
                Log.d("Decompress", "unzip " + e.message)
            }

        }

        /*
         * Проверка данных в Zip файлах на безопасность
         * */
        @Throws(IOException::class)
        private fun ensureZipPathSafety(filePathOUT: String, folderOUT: String) {
            // Canonical paths resolve ".." segments, so an entry named "../x" in "/data/d" becomes
            // "/data/x". That path does not start with "/data/d" and throws SecurityException.
            Log.my("fileOUT $filePathOUT")
            val destinationDirCanonicalPath = File(folderOUT).canonicalPath
            val destinationPathCanonicalPath = File(filePathOUT).canonicalPath
            if (!destinationPathCanonicalPath.startsWith(destinationDirCanonicalPath)) {
                val zipException = SecurityException(String.format(
                        "Found Zip Path Traversal Vulnerability with %s", destinationPathCanonicalPath))
                throw zipException
            }
        }

    }
}
