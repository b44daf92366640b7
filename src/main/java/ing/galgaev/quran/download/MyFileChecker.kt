/*
 * Stores a Long per file path in the "pref_Hash" preferences, keyed by the decimal string of the
 * path's hashCode. saveHashBrokenFile writes the value, checkHashFile reads it, and
 * deleteDataFromPrefFileRecovered removes it. Two paths with equal hash codes share one entry.
 */
package ing.galgaev.quran.download

import android.content.Context
import android.content.SharedPreferences
import ing.galgaev.quran.common.Log

class MyFileChecker(ctx: Context) {
    private val sPref: SharedPreferences

    init {
        sPref = ctx.getSharedPreferences("pref_Hash", 0)
    }

    fun deleteDataFromPrefFileRecovered(adrFile: String) {
        Log.my("MyFileChecker Удаляем инфромацию о битости файла $adrFile")
        val remove = sPref.edit()
        remove.remove(adrFile.hashCode().toString())
        remove.apply()
    }

    fun saveHashBrokenFile(adrFile: String, l: Long) {
        Log.my("MyFileChecker Записываем битый файл $adrFile")
        val save: SharedPreferences.Editor = sPref.edit()
        save.putLong(adrFile.hashCode().toString(), l)
        save.apply()
    }

    fun checkHashFile(adrFile: String): Long {
        Log.my("MyFileChecker Проверяем на битость файл $adrFile")
        // Returns -1 when nothing has been saved for this path.
        return sPref.getLong(adrFile.hashCode().toString(), -1)
    }

    companion object
}
