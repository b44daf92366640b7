/*
 * A settings screen, built from pref8_save, that resets all settings and backs up or restores two
 * databases. A reset clears each SharedPreferences file named in ALL_PREFS, writes the defaults
 * back through each screen's setBasePrefs helper, deletes the cache directory, shows a toast and
 * ends the process after three seconds. A backup hands the absolute database path to
 * DbImportExport.exportDB. A restore first asks for confirmation and only then calls importDB with
 * the bare database file name.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.name.data.repository.NamesGlobal
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.show_other.ShowOther
import ing.galgaev.quran.stars.DbImportExport

import java.io.File

import kotlin.system.exitProcess

class MenuFSave : PreferenceFragmentCompat() {
    /**
     * Each of the 13 names goes through deleteSPref, so the defaults, cache deletion, toast and
     * delayed exit run again for every name.
     */
    private fun deleteAllsPrefs() {
        ALL_PREFS.forEach { sp_name -> deleteSPref(sp_name) }
    }

    /**
     * apply() writes the cleared file to disk asynchronously, and the delayed exit below leaves it
     * time to finish.
     */
    private fun deleteSPref(sp_name: String?) {
        requireActivity().getSharedPreferences(sp_name, Context.MODE_PRIVATE)
                .edit().clear().apply()

        // Defaults are written after the clear so that the clear does not wipe them and the
        // restarted app finds base values.
        setDefaultPrefValues(requireActivity())

        deleteCache(getActivity())

        VaiToast(getActivity(), getString(R.string.spref_deleted), 80, 150)
        // close the app after a delay so the cleared preferences take effect on restart
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // The activity is null if the fragment has detached within the delay; then only
            // exitProcess runs.
            getActivity()?.finishAffinity()
            exitProcess(0)

        }, 3000)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref8_save)

        // The !! throws if pref8_save has no entry with this key, and the same holds for each key
        // below.
        findPreference<Preference>("pref_delete_all")!!.setOnPreferenceClickListener {
            deleteAllsPrefs()
            true
        }

        findPreference<Preference>("db_bookmark_save")!!.setOnPreferenceClickListener {
            val cont = requireContext()
            // Export takes the absolute path from getDatabasePath, while restore at the next entry
            // takes only the file name.
            val dbName = requireActivity().getDatabasePath("GBookmarks.vai").toString()
            DbImportExport.exportDB(cont, dbName)
            true
        }

        findPreference<Preference>("db_bookmark_restore")!!.setOnPreferenceClickListener {
            restoreBookmarkDialog(activity, "GBookmarks.vai")
            true
        }

        findPreference<Preference>("db_reminder_save")!!.setOnPreferenceClickListener {
            val cont = requireContext()
            val dbName = requireActivity().getDatabasePath("reminder_notif").toString()
            DbImportExport.exportDB(cont, dbName)
            true
        }
        findPreference<Preference>("db_reminder_restore")!!.setOnPreferenceClickListener {
            restoreBookmarkDialog(activity, "reminder_notif")
            true
        }
    }

    companion object {
        /**
         * All five names are also in ALL_PREFS.
         */
        val QURAN_PREFS = arrayOf("ing.galgaev.quran_preferences", "pref_txtpageQuran", "pref_QuranPapper", "pref_Quran_Zubri", "pref_Quran_Visual")

        val ALL_PREFS = arrayOf("ing.galgaev.quran_preferences", "pref_Quran_Visual", "pref_QuranPapper", "pref_Quran_Zubri",
                "pref_txtpageQuran", "shower_pref", "pref_Common", "pref_Krepost", "pref_addua", "pref_Names",
                "pref_SorokHadisov", "lamaz_settings", "ulyama_set")

        /**
         * Writes one key into every file of ALL_PREFS. Values of any other type, such as Long or
         * null, match no branch, so nothing is written.
         */
        fun putComValue(ctx: Context, sKey: String?, value: Any?) {
            for (sPrName in ALL_PREFS) {
                ctx.getSharedPreferences(sPrName, Context.MODE_PRIVATE).edit().apply {
                    when (value) {
                        is String -> putString(sKey, value).apply()
                        is Boolean -> putBoolean(sKey, value).apply()
                        is Int -> putInt(sKey, value).apply()
                        is Float -> putFloat(sKey, value).apply()
                    }
                }
            }
        }

        /**
         * A null context returns at once. Any exception is caught and not rethrown, so a partial
         * delete passes silently.
         */
        fun deleteCache(context: Context?) {
            try {
                val dir: File = context?.cacheDir
                        ?: return
                deleteDir(dir)
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }


        /**
         * Depth first: children are deleted before their directory, because File.delete fails on a
         * non-empty directory. For cache/a/b.txt it deletes b.txt, then a, then cache itself. It
         * stops and returns false at the first failure, leaving the remaining entries.
         */
        private fun deleteDir(dir: File?): Boolean {
            return if (dir != null && dir.isDirectory) {
                val children = dir.list()
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
                dir.delete()
            } else if (dir != null && dir.isFile) {
                dir.delete()
            } else {
                false
            }
        }

        /**
         * Hands the defaults to eight screen helpers in turn, each writing its own base values.
         */
        fun setDefaultPrefValues(ctx: Context) {
            QListMiX.setBasePrefs(ctx)
            QNaizust.setBasePrefs(ctx)
            QVisualAya.setBasePref(ctx)
            KrepostActivity.setBasePrefs(ctx)
            NamesGlobal.setBasePrefs(ctx)

            CommonPageActivity.setBasePrefs(ctx)
            HadisNavaviActivity.setBasePrefs(ctx)
            ShowOther.setBasePrefs(ctx)
        }

        /**
         * Serves both databases. A null ctx makes the !! below throw, and importDB runs only on
         * the positive button.
         */
        fun restoreBookmarkDialog(ctx: Context?, db_name: String) {
            val dialogTitle = ctx?.getString(R.string.restore_from_reserve)
            val dialogMessage = ctx?.getString(R.string.restore_from_reserve_cur_del)
            val strOk = ctx?.getString(R.string.yes)
            val strCancel = ctx?.getString(R.string.cancel)
            val builder: AlertDialog.Builder = ctx?.let { AlertDialog.Builder(it) }!!
            builder.setTitle(dialogTitle)
            builder.setMessage(dialogMessage)
            builder.setPositiveButton(strOk) { _, _ ->
                DbImportExport.importDB(ctx, db_name)
            }
            builder.setNegativeButton(strCancel) { _, _ ->
                // Ничего не делать и не обращать внимания
            }
            // Back or a touch outside dismisses the dialog like Cancel, so nothing is imported.
            builder.setCancelable(true)
            val alert = builder.create()
            alert.show()
        }
    }
}
