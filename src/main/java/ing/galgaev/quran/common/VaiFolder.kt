/*
 * Resolves the directory where the app keeps its data and asks for write permission when that
 * directory is on shared external storage. getPath_vaiQuran reads a path saved in the app's
 * preference file under MenuFAudio.DATA_PATH. When none is saved, it picks the external storage
 * root plus MenuFAudio.VAI_FOLDER on API 29 and below, and the app's own files directory
 * otherwise. checkPermissons resolves the path the same way and involves the permission system
 * only when that path contains VAI_FOLDER.
 */
package ing.galgaev.quran.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.ContextCompat
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MenuFAudio
import java.io.File

abstract class VaiFolder {

    companion object{
        fun getPath_vaiQuran(contex: Context): String {
            var place: String

            val ctx: Context = contex.getApplicationContext()

            val sharedPref = ctx.getSharedPreferences(
                "ing.galgaev.quran_preferences",
                Context.MODE_PRIVATE
            )

            // "defaultPlace" marks the case where nothing has been saved yet.
            place = sharedPref.getString(MenuFAudio.DATA_PATH, "defaultPlace") ?: "defaultPlace"

            try {
                if (place == "defaultPlace") {
                    place = getDefaultPath(ctx)
                }

                // On API 30 and above, any path containing "vaiQuran", whether saved or default,
                // is replaced by the files directory.
                if (!isOldAndoidPath()) {
                    if (place.contains("vaiQuran"))
                        place = getAppInnerDir(ctx)
                }


            } catch (exc: Exception) {
                // The path is returned as it stood when the exception occurred, which can still be
                // "defaultPlace".
                Log.my("Exception getPath_vaiQuran()  !!!!!!!!!!!!!!!! ")
            }
            return place
        }

        fun isOldAndoidPath() : Boolean {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q //29
        }

        private fun getDefaultPath(ctx: Context): String {
            return if (isOldAndoidPath()) {

                // Without mounted external storage, a toast is shown and the files directory is
                // used instead.
                if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                    Toast.makeText(ctx, "SD недоступен", Toast.LENGTH_LONG).show()
                    getAppInnerDir(ctx)
                } else {
                    // получаем путь к SD
                    var place = Environment.getExternalStorageDirectory().path + MenuFAudio.VAI_FOLDER
                    var dir: File = File(place)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    place
                }
            } else {
                getAppInnerDir(ctx)
            }
        }

        fun getAppInnerDir(ctx: Context): String {
            return ctx.getFilesDir().getAbsolutePath() + "/"
        }

        private fun isVaiQuranDIR(context: Context): Boolean {
           return getPath_vaiQuran(context).contains(MenuFAudio.VAI_FOLDER)
        }


        /**
         * Returns true when the path needs no external permission or WRITE_EXTERNAL_STORAGE is
         * already granted. Otherwise it starts the system request and returns false, and the
         * answer arrives later tagged with requestCode.
         */
        fun checkPermissons(act: Activity,requestCode:Int): Boolean {
            if(isVaiQuranDIR(act) ) {
                // проверяем доступно ли внешнее хранилище для чтения и записи
                if (ContextCompat.checkSelfPermission(act,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                } else {
                    // запрашиваем разрешение
                    if (act.shouldShowRequestPermissionRationale(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        // Выведем пользователю дополнительную информацию
                        Toast.makeText(
                            act.applicationContext,
                            act.getString(R.string.permission_not_granted_write_sd), Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Запрашиваем разрешение (здесь пользователь что-нибудь выбирает)
                    act.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode
                    )

                    // После того как пользователь выберет разрешить или нет, вызовется метод
                    // onRequestPermissionsResult()
                    return false
                }
            }else{
                return true
            }
        }

    }

}
