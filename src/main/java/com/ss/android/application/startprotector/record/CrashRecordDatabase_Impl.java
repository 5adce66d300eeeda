/*
 * Room database holding the single CrashRecord table at schema version 3. createOpenHelper gives a
 * RoomOpenHelper a delegate that creates or drops the table, checks after a migration that the
 * table still matches the expected columns, and forwards open and create events to registered
 * callbacks. The helper itself is built through the configured factory. crashRecordDao lazily
 * creates one shared CrashRecordDao_Impl using double-checked locking on the volatile dao field.
 * clearAllTables empties the table inside a transaction, then checkpoints the write-ahead log and
 * vacuums.
 */
package com.ss.android.application.startprotector.record;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CrashRecordDatabase_Impl extends CrashRecordDatabase {
  /**
   * Volatile, so a DAO published inside the synchronized block is seen fully built by threads
   * taking the lock-free path.
   */
  public volatile CrashRecordDao dao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version that RoomOpenHelper compares with the stored one to decide whether a
    // migration is needed.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase db) {
        // Used when Room rebuilds the database instead of migrating it. IF EXISTS keeps the
        // statement harmless on a fresh file.
        db.execSQL("DROP TABLE IF EXISTS `CrashRecord`");
      }

      @Override
      public final void createAllTables(SupportSQLiteDatabase db) {
        // Every column is NOT NULL and id is assigned by AUTOINCREMENT. The master-table row
        // stores the same hash string passed to RoomOpenHelper below, which lets a later open
        // detect a schema change.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CrashRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `errorMsg` TEXT NOT NULL, `stacktrace` TEXT NOT NULL, `continueCount` INTEGER NOT NULL, `pageShown` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa0735c9b8a829a6150b3205646166ce')");
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker starts and before callbacks run, so
        // both see the open database.
        CrashRecordDatabase_Impl.this.mDatabase = db;
        CrashRecordDatabase_Impl.this.internalInitInvalidationTracker(db);
        // mCallbacks may be null when nothing was registered. Otherwise each callback's onOpen
        // runs in list order.
        if (CrashRecordDatabase_Impl.this.mCallbacks != null) {
          int size = CrashRecordDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            CrashRecordDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase db) {
        if (CrashRecordDatabase_Impl.this.mCallbacks != null) {
          int size = CrashRecordDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            CrashRecordDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public final void validateMigration(SupportSQLiteDatabase db) {
        // Each expected column gives its name, type, NOT NULL flag and primary-key position, which
        // is 1 for id and 0 for the rest.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        columns.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", true, 0));
        columns.put("stacktrace", new TableInfo.Column("stacktrace", "TEXT", true, 0));
        columns.put("continueCount", new TableInfo.Column("continueCount", "INTEGER", true, 0));
        columns.put("pageShown", new TableInfo.Column("pageShown", "INTEGER", true, 0));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("CrashRecord", columns, foreignKeys, indices);
        TableInfo existing = TableInfo.read(db, "CrashRecord");
        // Any difference, such as an extra column, a changed type or a changed nullability, throws
        // IllegalStateException listing both schemas, and the database does not open.
        if (!expected.equals(existing)) {
          StringBuilder sb = new StringBuilder("Migration didn't properly handle CrashRecord(com.ss.android.application.startprotector.record.CrashRecord).\n Expected:\n");
          sb.append(expected);
          sb.append("\n Found:\n");
          sb.append(existing);
          throw new IllegalStateException(sb.toString());
        }
      }
    }, "aa0735c9b8a829a6150b3205646166ce", "5dfbb3cc87bb4a21206ea3cdf2b77974");
    // The helper is given the configured name and uses the RoomOpenHelper as its callback, so
    // create, upgrade and open events reach the delegate above.
    SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(openHelper);
    return configuration.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTables = new HashMap<>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    // Only CrashRecord is tracked for changes; the maps of shadow tables and view tables are
    // empty.
    return new InvalidationTracker(this, shadowTables, viewTables, "CrashRecord");
  }

  @Override
  public final CrashRecordDao crashRecordDao() {
    CrashRecordDao crashRecordDao;
    // This fast path takes no lock. The second null check inside synchronized stops two threads
    // that both saw null from each creating a DAO.
    if (this.dao != null) {
      return this.dao;
    }
    synchronized (this) {
      if (this.dao == null) {
        this.dao = new CrashRecordDao_Impl(this);
      }
      crashRecordDao = this.dao;
    }
    return crashRecordDao;
  }

  @Override
  public final void clearAllTables() {
    // The DELETE runs in a Room transaction. In finally, the WAL checkpoint flushes the log into
    // the main file, and VACUUM runs only outside a transaction because SQLite rejects it inside
    // one.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `CrashRecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }
}
