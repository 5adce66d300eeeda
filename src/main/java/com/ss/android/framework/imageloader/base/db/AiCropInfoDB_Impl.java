/*
 * Room database implementation backing one table, ai_crop_info, keyed by text delegate_key with
 * integer columns left, top, right and bottom. createOpenHelper builds a RoomOpenHelper delegate
 * that creates or drops the table and validates its schema after a migration. On open it stores
 * the database handle and starts invalidation tracking before running registered callbacks.
 * clearAllTables empties the table, and aiCropInfoDao lazily builds one shared AiCropInfoDaoImpl
 * over this database.
 */
package com.ss.android.framework.imageloader.base.db;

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

public final class AiCropInfoDB_Impl extends AiCropInfoDB {
    /**
     * volatile so that the unlocked null check in aiCropInfoDao sees a DAO that another thread
     * published under the lock.
     */
    public volatile AiCropInfoDao _aiCropInfoDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only ai_crop_info is observed; there are no shadow or view tables, so both maps stay
        // empty.
        return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"ai_crop_info"});
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 1; the two hash strings passed after it let Room
        // compare this schema with the identity hash stored in room_master_table.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `ai_crop_info`");
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // delegate_key is the primary key and the only text column; the four edge values
                // are non-null integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ai_crop_info` (`delegate_key` TEXT NOT NULL, `left` INTEGER NOT NULL, `top` INTEGER NOT NULL, `right` INTEGER NOT NULL, `bottom` INTEGER NOT NULL, PRIMARY KEY(`delegate_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row even if
                // createAllTables runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f6de8b736838e298a3fcaaebdd68484')");
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                AiCropInfoDB_Impl impl = AiCropInfoDB_Impl.this;
                // Done before the callback loop, so each callback runs against a database whose
                // handle and invalidation tracker are already set.
                impl.mDatabase = db;
                impl.internalInitInvalidationTracker(db);
                // A null callback list skips the loop entirely; the size is read once before
                // iterating.
                if (AiCropInfoDB_Impl.this.mCallbacks != null) {
                    int size = AiCropInfoDB_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        AiCropInfoDB_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                if (AiCropInfoDB_Impl.this.mCallbacks != null) {
                    int size = AiCropInfoDB_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        AiCropInfoDB_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            @Override
            public final void validateMigration(SupportSQLiteDatabase db) {
                // The expected schema mirrors createAllTables: five NOT NULL columns, delegate_key
                // at primary-key position 1, the others at 0, and no foreign keys or indices.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("delegate_key", new TableInfo.Column("delegate_key", "TEXT", true, 1));
                columns.put("left", new TableInfo.Column("left", "INTEGER", true, 0));
                columns.put("top", new TableInfo.Column("top", "INTEGER", true, 0));
                columns.put("right", new TableInfo.Column("right", "INTEGER", true, 0));
                columns.put("bottom", new TableInfo.Column("bottom", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("ai_crop_info", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "ai_crop_info");
                // Any difference between the expected and the actual schema aborts opening, and
                // the message prints both table descriptions.
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle ai_crop_info(com.ss.android.framework.imageloader.base.db.AiCropInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "3f6de8b736838e298a3fcaaebdd68484", "8650fd27832d85ee8771e2f6e84d6948");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The configured factory builds the real helper, and openCallback receives its create,
        // open and migrate events.
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    /**
     * Deletes every row of the table inside a transaction, then checkpoints the WAL and vacuums
     * when no transaction is open.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and vacuum below
        // all block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `ai_crop_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint happens even when the delete fails; its cursor is
            // closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so an outer transaction still open on
            // this connection skips it.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AiCropInfoDao aiCropInfoDao() {
        // Double-checked locking: once the DAO exists it is returned without locking, and the
        // second check under the lock keeps two threads from each building one.
        if (this._aiCropInfoDao != null) {
            return this._aiCropInfoDao;
        } else {
            synchronized (this) {
                if (this._aiCropInfoDao == null) {
                    _aiCropInfoDao = new AiCropInfoDaoImpl(this);
                }

                return this._aiCropInfoDao;
            }
        }
    }
}
