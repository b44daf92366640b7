package ing.galgaev.quran.dictionary.room;

import androidx.room.InvalidationTracker;

import java.util.HashMap;

/**
 * The InvalidationTracker only watches the tables named below, which is just "words".
 */
public final class DictionaryDatabase_Impl extends DictionaryDatabase {
   protected InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // If the table name no longer matches the entity's table, observers of queries on it stop
      // being notified.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "words");
   }

}
