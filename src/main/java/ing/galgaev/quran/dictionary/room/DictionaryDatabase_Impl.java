/*
 * Room database implementation over a dictionary file that already exists on disk. The open helper
 * does no schema work, the invalidation tracker watches only the `words` table, and clearAllTables
 * empties that table. clearAllTables must run off the main thread. It deletes inside a transaction
 * and then runs the WAL checkpoint and the VACUUM outside it.
 */
package ing.galgaev.quran.dictionary.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

public final class DictionaryDatabase_Impl extends DictionaryDatabase {
   /**
    * The dictionary file is shipped ready-made, so the helper opens it as it is: it creates no
    * table and migrates nothing.
    */
   @NonNull
   protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
      // Callback version 1 is what the helper compares with the file's stored version; the empty
      // hooks mean a mismatch changes nothing.
      SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
              .name(config.name)
              .callback(new SupportSQLiteOpenHelper.Callback(1) {
                 @Override
                 public void onCreate(@NonNull SupportSQLiteDatabase db) {
                 }

                 @Override
                 public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                 }
              })
              .build();
      return config.sqliteOpenHelperFactory.create(helperConfig);
   }

   @NonNull
   protected InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // The shadow-table and view maps are empty, so observers are notified only for changes to
      // `words` itself.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "words");
   }

   public void clearAllTables() {
      // The delete and VACUUM block on disk I/O, so Room rejects a main-thread call before doing
      // any work.
      super.assertNotMainThread();
      final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         db.execSQL("DELETE FROM `words`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // This sits in finally, so the checkpoint runs even if the delete throws; the cursor is
         // closed at once because only the side effect matters.
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction, so it is skipped while an enclosing
         // transaction begun by the caller is still open.
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }
      }
   }
}
