/*
 * Room database implementation that holds three tables, layer_config, global_config and
 * show_count, and hands out their two DAOs. Each DAO is created lazily on first request and then
 * cached in a volatile field. Opening goes through a RoomOpenHelper delegate at schema version 4:
 * it creates the tables on a fresh install, checks each table's real shape after a migration, and
 * passes open and create events on to any registered callbacks. clearAllTables empties all three
 * tables in one transaction, then checkpoints and vacuums the file.
 */
package com.ss.android.helolayer.config;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ss.android.helolayer.config.dao.LayerConfigDaoImpl;
import com.ss.android.helolayer.config.dao.LayerDao;
import com.ss.android.helolayer.config.dao.ShowCountDao;
import com.ss.android.helolayer.config.dao.ShowCountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class LayerConfigDb_Impl extends LayerConfigDb {
    /**
     * Cached DAO instance, written once under the lock in layerConfigDao; volatile so a thread
     * reading it outside the lock sees a fully built object.
     */
    public volatile LayerDao layerDao;

    public volatile ShowCountDao showCountDao;

    @Override
    public final LayerDao layerConfigDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check inside the lock stops two racing threads from each building a DAO.
        if (this.layerDao != null) {
            return this.layerDao;
        }
        synchronized (this) {
            if (this.layerDao == null) {
                this.layerDao = new LayerConfigDaoImpl(this);
            }
            return this.layerDao;
        }
    }

    @Override
    public final ShowCountDao showCountDao() {
        // Same double-checked pattern as layerConfigDao, guarding the single ShowCountDao_Impl
        // instance.
        if (this.showCountDao != null) {
            return this.showCountDao;
        }
        synchronized (this) {
            if (this.showCountDao == null) {
                this.showCountDao = new ShowCountDao_Impl(this);
            }
            return this.showCountDao;
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty, so the tracker watches only the three named tables directly, with
        // no shadow tables and no views.
        return new InvalidationTracker(this, hashMap, hashMap2, "layer_config", "global_config", "show_count");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version passed to the delegate is the schema version; raising it needs a matching
        // migration, or the checks in validateMigration will fail.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `layer_config`");
                db.execSQL("DROP TABLE IF EXISTS `global_config`");
                db.execSQL("DROP TABLE IF EXISTS `show_count`");
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Only globalConfig is declared NOT NULL among the key columns; layerId and
                // layerType are nullable INTEGER primary keys, and validateMigration expects
                // exactly this.
                db.execSQL("CREATE TABLE IF NOT EXISTS `layer_config` (`layerId` INTEGER, `layerVersion` INTEGER, `layerType` INTEGER, `showVersion` INTEGER, `layerConfig` TEXT, `business` TEXT, PRIMARY KEY(`layerId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `global_config` (`globalConfig` TEXT NOT NULL, `maxShowNumber` INTEGER, `delayShowInterval` INTEGER, PRIMARY KEY(`globalConfig`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `show_count` (`layerType` INTEGER, `showCount` INTEGER NOT NULL, `showVersion` INTEGER NOT NULL, `lastShowTime` INTEGER NOT NULL, `lastShowLaunchTime` INTEGER NOT NULL, PRIMARY KEY(`layerType`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here must equal the identity hash passed to RoomOpenHelper
                // below, so a schema change has to update both together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'da5053b1ecb3eaf907b675d889962072')");
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised and before callbacks run, so
                // that both already see the open database.
                LayerConfigDb_Impl.this.mDatabase = db;
                LayerConfigDb_Impl.this.internalInitInvalidationTracker(db);
                // mCallbacks may be null when no callbacks exist; the loop is then skipped.
                if (LayerConfigDb_Impl.this.mCallbacks != null) {
                    int size = LayerConfigDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        LayerConfigDb_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                // Unlike onOpen, this runs only when the tables have just been created, after
                // createAllTables.
                if (LayerConfigDb_Impl.this.mCallbacks != null) {
                    int size = LayerConfigDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        LayerConfigDb_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before a migration runs; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final void validateMigration(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(6);
                // Column arguments are name, type, notNull and primary-key position. For example,
                // layerId is ("INTEGER", false, 1), meaning nullable and first key column, which
                // matches `layerId` INTEGER with PRIMARY KEY(`layerId`) in createAllTables.
                hashMap.put("layerId", new TableInfo.Column("layerId", "INTEGER", false, 1));
                hashMap.put("layerVersion", new TableInfo.Column("layerVersion", "INTEGER", false, 0));
                hashMap.put("layerType", new TableInfo.Column("layerType", "INTEGER", false, 0));
                hashMap.put("showVersion", new TableInfo.Column("showVersion", "INTEGER", false, 0));
                hashMap.put("layerConfig", new TableInfo.Column("layerConfig", "TEXT", false, 0));
                hashMap.put("business", new TableInfo.Column("business", "TEXT", false, 0));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo layerConfigInfo = new TableInfo("layer_config", hashMap, hashSet, hashSet2);
                TableInfo layerConfigFound = TableInfo.read(db, "layer_config");
                // TableInfo equality compares the columns plus the empty foreign-key and index
                // sets. Any difference throws with both descriptions, and the database is not
                // opened.
                if (!layerConfigInfo.equals(layerConfigFound)) {
                    StringBuilder sb = new StringBuilder("Migration didn't properly handle layer_config(com.ss.android.helolayer.config.entity.HeloLayerBean).\n Expected:\n");
                    sb.append(layerConfigInfo);
                    sb.append("\n Found:\n");
                    sb.append(layerConfigFound);
                    throw new IllegalStateException(sb.toString());
                }
                HashMap hashMap2 = new HashMap(3);
                // globalConfig is notNull true here because its CREATE statement says NOT NULL.
                hashMap2.put("globalConfig", new TableInfo.Column("globalConfig", "TEXT", true, 1));
                hashMap2.put("maxShowNumber", new TableInfo.Column("maxShowNumber", "INTEGER", false, 0));
                hashMap2.put("delayShowInterval", new TableInfo.Column("delayShowInterval", "INTEGER", false, 0));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo globalConfigInfo = new TableInfo("global_config", hashMap2, hashSet3, hashSet4);
                TableInfo globalConfigFound = TableInfo.read(db, "global_config");
                if (!globalConfigInfo.equals(globalConfigFound)) {
                    StringBuilder sb2 = new StringBuilder("Migration didn't properly handle global_config(com.ss.android.helolayer.config.entity.HeloLayerGlobalConfigBean).\n Expected:\n");
                    sb2.append(globalConfigInfo);
                    sb2.append("\n Found:\n");
                    sb2.append(globalConfigFound);
                    throw new IllegalStateException(sb2.toString());
                }
                HashMap hashMap3 = new HashMap(5);
                hashMap3.put("layerType", new TableInfo.Column("layerType", "INTEGER", false, 1));
                // In show_count every column except layerType is NOT NULL, so these four columns
                // are checked as notNull true.
                hashMap3.put("showCount", new TableInfo.Column("showCount", "INTEGER", true, 0));
                hashMap3.put("showVersion", new TableInfo.Column("showVersion", "INTEGER", true, 0));
                hashMap3.put("lastShowTime", new TableInfo.Column("lastShowTime", "INTEGER", true, 0));
                hashMap3.put("lastShowLaunchTime", new TableInfo.Column("lastShowLaunchTime", "INTEGER", true, 0));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo showCountInfo = new TableInfo("show_count", hashMap3, hashSet5, hashSet6);
                TableInfo showCountFound = TableInfo.read(db, "show_count");
                if (!showCountInfo.equals(showCountFound)) {
                    StringBuilder sb3 = new StringBuilder("Migration didn't properly handle show_count(com.ss.android.helolayer.config.entity.ViewShowCountBean).\n Expected:\n");
                    sb3.append(showCountInfo);
                    sb3.append("\n Found:\n");
                    sb3.append(showCountFound);
                    throw new IllegalStateException(sb3.toString());
                }
            }
        }, "da5053b1ecb3eaf907b675d889962072", "7714fa2edd9633d5493bf49e113d0acd");
        // The database file name comes from the configuration, and the RoomOpenHelper becomes the
        // SQLite callback, so creating, upgrading and opening the file all go through the delegate
        // above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM below block on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together or none do; if any execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `layer_config`");
            db.execSQL("DELETE FROM `global_config`");
            db.execSQL("DELETE FROM `show_count`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves write-ahead-log pages into the main file before VACUUM; it
            // still runs after a rollback because it sits in finally.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped if an enclosing transaction
            // is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
