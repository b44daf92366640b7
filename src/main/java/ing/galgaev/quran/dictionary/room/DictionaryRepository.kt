/*
 * Opens a DbDoshlorg at construction and forwards each word lookup to it with the fixed argument
 * "meaning"; the view model calls closeDB when it is cleared.
 */
package ing.galgaev.quran.dictionary.room

import android.content.Context
import ing.galgaev.quran.database.DbDoshlorg
import ing.galgaev.quran.dictionary.model.WordData

class DictionaryRepository(context: Context) {

    private var slovarRU: DbDoshlorg

    init {
        slovarRU = DbDoshlorg(context)
        slovarRU.checkAndOpen()
    }

    fun getWord(slovo: String): List<WordData> {
        return slovarRU.getWordDicTransArr(slovo, "meaning")
    }

    fun closeDB() {
        slovarRU.close()
    }
}
