/*
 * Copies a fixed set of bundled font assets into the app's files directory and registers each one
 * with Tehreer's TypefaceManager under an R.id value, so text can later ask for a typeface by that
 * id. The constructor starts this work through regFonts on an IO coroutine. For each font,
 * registerTypeface runs copyAsset, builds a Typeface from the copied File and registers it.
 * getFontIDbyName turns an asset path into its id, and the companion converts text sizes between
 * pixels and sp using the display metrics.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.util.TypedValue
import com.mta.tehreer.graphics.Typeface
import com.mta.tehreer.graphics.TypefaceManager
import ing.galgaev.quran.R
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TahrirGlobal(ctx: Context) {
    init {
        Log.my("create - TahrirGlobal()")
        regFonts(ctx)
    }

    /**
     * This is lateinit with no initializer, so the value that regFonts assigns during init is not
     * overwritten, even though this declaration comes after the init block.
     */
    private lateinit var mapTypefaces: Map<String, Int>


    private fun regFonts(context: Context) {
        mapTypefaces = mapOf(
            "fonts/Quran_8.ttf" to R.id.typeface_Quran_8,
            "fonts/Quran_11.ttf" to R.id.typeface_Quran_11,
            "fonts/Quran_1.ttf" to R.id.typeface_Quran_1,
            "fonts/Quran_2.ttf" to R.id.typeface_Quran_2,
            "fonts/Quran_3.ttf" to R.id.typeface_Quran_3,
            "fonts/Quran_4.ttf" to R.id.typeface_Quran_4,
            "fonts/Quran_5.ttf" to R.id.typeface_Quran_5,
            "fonts/Quran_6.ttf" to R.id.typeface_Quran_6,
            "fonts/Quran_7.ttf" to R.id.typeface_Quran_7,
            "fonts/Quran_9.ttf" to R.id.typeface_Quran_9,
            "fonts/Quran_10.ttf" to R.id.typeface_Quran_10,
            "fonts/Quran_12.ttf" to R.id.typeface_Quran_12,
            "fonts/Quran_13.ttf" to R.id.typeface_Quran_13,
            "fonts/MehrNastaliq.ttf" to R.id.typeface_Mehr_Nastaliq,
            "fonts/irsans.ttf" to R.id.typeface_Ir_Sans,
            "fonts/kalpurush.ttf" to R.id.typeface_Kalpurush,
            "fonts/pashto.ttf" to R.id.typeface_Pashto,
            "fonts/alph.ttf" to R.id.typeface_Alphabet_Font
        )
        // The constructor returns before any font is registered, so an id from getFontIDbyName may
        // not be usable yet. A font that fails to register is skipped and the loop goes on with
        // the later entries.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // mapOf keeps insertion order, so Quran_8 and Quran_11 are copied and registered
            // before the other fonts.
            mapTypefaces.forEach { (fileName, fontID) ->
                Log.my("registering font $fileName")
                try {
                    registerTypeface(
                        context,
                        fileName.replace("fonts/", ""),
                        fontID
                    )
                } catch (ex: Exception) {
                    Log.my(" failed font $fileName ${ex.message}")
                }
            }


        }
    }


    private fun registerTypeface(context: Context, fileName: String, typefaceId: Int) {
        try {
            val file: File = copyAsset(context, fileName)
            val typeface = Typeface(file)
            TypefaceManager.registerTypeface(typeface, typefaceId)
        } catch (ex: Exception) {
            Log.my(" error fileName $fileName")
            // Any failure is rethrown with the file name appended, and regFonts catches and logs
            // it.
            throw RuntimeException("${ex.message}  $fileName")
        }
    }

    @Throws(IOException::class)
    private fun copyAsset(context: Context, fileName: String): File {
        val filePath: String = context.filesDir.absolutePath + File.separator + fileName
        val file = File(filePath)
        // An existing copy is reused, so each asset is copied once and later launches only
        // register it.
        if (!file.exists()) {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            // Bytes go to a .tmp file first and are renamed into place only after the copy
            // finishes. An interrupted copy therefore never leaves a partial font at the final
            // path, which the exists check above would otherwise accept.
            val tempFile = File("$filePath.tmp")
            try {
                inputStream = context.getAssets().open("fonts/$fileName")
                outputStream = FileOutputStream(tempFile)
                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at the end of the stream, which ends the loop.
                while (inputStream.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }
            } finally {
                // Both streams are closed even when open or read throws, and that exception still
                // propagates after closing.
                closeSilently(inputStream)
                closeSilently(outputStream)
            }
            if (!tempFile.renameTo(file)) {
                throw IOException("cannot rename $tempFile")
            }
        }
        return file
    }


    /**
     * Keys are full asset paths such as "fonts/Quran_3.ttf". Any other name, including a bare
     * "Quran_3.ttf", gets the Quran_8 id.
     */
    fun getFontIDbyName(ctx: Context, fontName: String): Int {
        var fontNamefinal =
            if (mapTypefaces!!.containsKey(fontName)) fontName else "fonts/Quran_8.ttf"

        try {
            return mapTypefaces!![fontNamefinal]!!
        } catch (ex: NullPointerException) {
            registerTypeface(ctx, fontNamefinal, R.id.typeface_Some_Problem)
            return R.id.typeface_Some_Problem
        }
    }

    private fun closeSilently(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                // Ignore.
            }
        }
    }


    companion object {

        /**
         * Rounds the pixels to whole sp, adds delta sp and converts back. With scaledDensity 2.0,
         * 41 px becomes 21 sp (20.5 rounded up), plus 2 gives 23 sp, which is 46 px at that
         * density.
         */
        fun setTahrirFontSize(ctx: Context, pixels: Int, delta: Int): Int {
            val sps = convertPixelToSp(ctx, pixels)
            return convertSpToPixels(ctx, sps + delta)
        }

        fun convertSpToPixels(ctx: Context, sp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp.toFloat(),
                ctx.getResources().getDisplayMetrics()
            )
                .toInt()
        }

        fun convertPixelToSp(ctx: Context, pixels: Int): Int {
            val s: Float = ctx.getResources().getDisplayMetrics().scaledDensity
            return Math.round(pixels / s)
        }
    }
}
