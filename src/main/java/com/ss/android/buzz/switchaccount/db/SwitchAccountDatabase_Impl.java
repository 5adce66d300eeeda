/*
 * Room database implementation for a single account_info table keyed by uid. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and validates that table, then passes the
 * configuration to the supplied SQLite helper factory. createInvalidationTracker registers
 * account_info so observers hear about changes. clearAllTables empties the table inside a
 * transaction, off the main thread. accountDao lazily builds one shared DAO. When the helper opens
 * the database, onOpen stores it and starts invalidation tracking before forwarding to any
 * registered callbacks.
 */
package com.ss.android.buzz.switchaccount.db;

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

public final class SwitchAccountDatabase_Impl extends SwitchAccountDatabase {
  /**
   * Volatile so the unsynchronized fast-path read in accountDao sees a fully constructed instance.
   */
  public volatile AccountDao switchAccountDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1; the two hash strings after the delegate are compared with the identity
    // stored in room_master_table to detect schema mismatches on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `account_info`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `account_info` (`uid` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `accountInfo` TEXT, PRIMARY KEY(`uid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the master table, replacing any earlier row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40f3cd3c3b830607a92ab25c4b95ba36')");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the opened database on the instance so later queries and transactions use it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase db) {
        // Expected table shape: uid is a non-null INTEGER at primary-key position 1, updateTime is
        // a non-null INTEGER, and accountInfo is nullable TEXT, with no foreign keys or indices.
        // Any difference from what TableInfo.read finds on disk throws.
        final HashMap<String, TableInfo.Column> _columnsAccountInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsAccountInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsAccountInfo.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsAccountInfo.put("accountInfo", new TableInfo.Column("accountInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountInfo = new TableInfo("account_info", _columnsAccountInfo, _foreignKeysAccountInfo, _indicesAccountInfo);
        final TableInfo _existingAccountInfo = TableInfo.read(db, "account_info");
        if (! _infoAccountInfo.equals(_existingAccountInfo)) {
          throw new IllegalStateException("Migration didn't properly handle account_info(com.ss.android.buzz.switchaccount.db.SwitchAccountEntity).\n"
                  + " Expected:\n" + _infoAccountInfo + "\n"
                  + " Found:\n" + _existingAccountInfo);
        }
      }
    }, "40f3cd3c3b830607a92ab25c4b95ba36", "612248d2b051f344b6e134e5189a32d0");
    // The file name comes from the caller's configuration, and the open callback is what runs the
    // create, migrate and open hooks above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account_info");
  }

  @Override
  public void clearAllTables() {
    // Rejected on the main thread. The DELETE runs in a transaction, so it either fully applies or
    // rolls back, and the finally block closes the transaction even when the delete throws.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `account_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public final AccountDao accountDao() {
    if (switchAccountDao != null) {
      return switchAccountDao;
    } else {
      // Double-checked locking: the second null test stops two threads that both missed the fast
      // path from creating two DAOs.
      synchronized(this) {
        if(switchAccountDao == null) {
          switchAccountDao = new AccountDaoImpl(this);
        }
        return switchAccountDao;
      }
    }
  }
}
