/*
 * Declares the Room database base class and its database file name.
 */
package ing.galgaev.quran.dictionary.room

import androidx.room.RoomDatabase

abstract class DictionaryDatabase : RoomDatabase() {

    companion object {
        private const val DB_NAME = "dosherse.ha"
    }

}
