/*
 * Room database implementation that owns two tables, HomeBannerGuideEntity and share_url_info, and
 * hands out one lazily built DAO per table. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, validates and opens the schema at version 2. The open callback stores the live database
 * and starts the invalidation tracker before user callbacks run. The DAO getters and
 * clearAllTables both work through the database obtained from that helper.
 */
package com.ss.android.buzz.ug.homebanner;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore;
import com.ss.android.application.article.share.refactor.strategy.ack.ShareUrlDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BuzzUgDatabase_Impl extends BuzzUgDatabase {
  /**
   * Cached DAO, built once on first request; volatile so a thread reading it outside the lock sees
   * a fully published instance.
   */
  public volatile HomeBannerGuideDao homeBannerGuideDao;

  /**
   * Same lazy, volatile caching as homeBannerGuideDao, for the share_url_info store built as a
   * ShareUrlDao.
   */
  public volatile AckRecordStore shortUrlDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are observed for changes; the shadow-table and view maps stay empty because this
    // schema has no FTS tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HomeBannerGuideEntity", "share_url_info");
  }

  @Override
  public final HomeBannerGuideDao homeBannerDao() {
    // Double-checked locking: the unlocked read is the fast path, and the recheck under the lock
    // stops two threads that both saw null from building two DAOs, so the second thread returns
    // the first one's instance.
    if (homeBannerGuideDao != null) {
      return homeBannerGuideDao;
    } else {
      synchronized(this) {
        if(homeBannerGuideDao == null) {
          homeBannerGuideDao = new HomeBannerGuideDao_Impl(this);
        }
        return homeBannerGuideDao;
      }
    }
  }

  @Override
  public final AckRecordStore urlInfoDao() {
    if (shortUrlDao != null) {
      return shortUrlDao;
    } else {
      synchronized(this) {
        if(shortUrlDao == null) {
          shortUrlDao = new ShareUrlDao(this);
        }
        return shortUrlDao;
      }
    }
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) sets the schema version; the two strings after the delegate are identity hashes
    // compared with the one stored in room_master_table when an existing file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the database is rebuilt instead of migrated; IF EXISTS keeps it from failing
        // when a table is absent.
        _db.execSQL("DROP TABLE IF EXISTS `HomeBannerGuideEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `share_url_info`");
      }

      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Keep these definitions in step with the TableInfo expected in validateMigration, which
        // rejects any table whose columns, types, nullability or key differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HomeBannerGuideEntity` (`id` INTEGER NOT NULL, `last_show_time` INTEGER NOT NULL, `has_clicked` INTEGER NOT NULL, `refresh_interval` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `share_url_info` (`short_url` TEXT NOT NULL, `long_url` TEXT NOT NULL, PRIMARY KEY(`short_url`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69f5522df76ea695fd54a3e0c101da7d')");
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before user callbacks run, so a
        // callback that queries or observes tables already has both.
        BuzzUgDatabase_Impl.this.mDatabase = _db;
        BuzzUgDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BuzzUgDatabase_Impl.this.mCallbacks != null) {
          int _size = BuzzUgDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BuzzUgDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks are notified in list order; a null list means there are none to
        // notify.
        if (BuzzUgDatabase_Impl.this.mCallbacks != null) {
          int _size = BuzzUgDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BuzzUgDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag and primary-key position, so id with
        // true, 1 is a non-null column and the first primary-key column.
        final HashMap<String, TableInfo.Column> _columnsHomeBannerGuideEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsHomeBannerGuideEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHomeBannerGuideEntity.put("last_show_time", new TableInfo.Column("last_show_time", "INTEGER", true, 0));
        _columnsHomeBannerGuideEntity.put("has_clicked", new TableInfo.Column("has_clicked", "INTEGER", true, 0));
        _columnsHomeBannerGuideEntity.put("refresh_interval", new TableInfo.Column("refresh_interval", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeBannerGuideEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeBannerGuideEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeBannerGuideEntity = new TableInfo("HomeBannerGuideEntity", _columnsHomeBannerGuideEntity, _foreignKeysHomeBannerGuideEntity, _indicesHomeBannerGuideEntity);
        final TableInfo _existingHomeBannerGuideEntity = TableInfo.read(_db, "HomeBannerGuideEntity");
        // TableInfo equality covers columns, foreign keys and indices; any difference from the
        // table read out of the migrated file throws, printing the expected and found layouts.
        if (!_infoHomeBannerGuideEntity.equals(_existingHomeBannerGuideEntity)) {
          throw new IllegalStateException("Migration didn't properly handle HomeBannerGuideEntity(com.ss.android.buzz.ug.homebanner.HomeBannerGuideEntity).\n"
                  + " Expected:\n" + _infoHomeBannerGuideEntity + "\n"
                  + " Found:\n" + _existingHomeBannerGuideEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsShareUrlInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsShareUrlInfo.put("short_url", new TableInfo.Column("short_url", "TEXT", true, 1));
        _columnsShareUrlInfo.put("long_url", new TableInfo.Column("long_url", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareUrlInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareUrlInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareUrlInfo = new TableInfo("share_url_info", _columnsShareUrlInfo, _foreignKeysShareUrlInfo, _indicesShareUrlInfo);
        final TableInfo _existingShareUrlInfo = TableInfo.read(_db, "share_url_info");
        if (!_infoShareUrlInfo.equals(_existingShareUrlInfo)) {
          throw new IllegalStateException("Migration didn't properly handle share_url_info(com.ss.android.application.article.share.refactor.strategy.ack.BuzzShortUrlEntry).\n"
                  + " Expected:\n" + _infoShareUrlInfo + "\n"
                  + " Found:\n" + _existingShareUrlInfo);
        }
      }
    }, "69f5522df76ea695fd54a3e0c101da7d", "feab0d1475f7a8639ec9e4830ba8ce9f");
    // The helper takes its context and file name from the Room configuration, with RoomOpenHelper
    // as its callback so the schema steps above run when the file is opened or upgraded.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final void clearAllTables() {
    // Room rejects this call on the main thread, since the deletes, checkpoint and vacuum all
    // block.
    super.assertNotMainThread();
    SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either fails neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HomeBannerGuideEntity`");
      _db.execSQL("DELETE FROM `share_url_info`");
      super.setTransactionSuccessful();
    } finally {
      // Ending in finally rolls the deletes back whenever setTransactionSuccessful was not
      // reached.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses to
      // vacuum inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
