/*
 * Room database implementation for one table, share_contact_history, with id, name, phoneNumber
 * and isInvited columns. createOpenHelper hands Room a delegate that creates, drops and validates
 * that table and writes the schema identity hash into room_master_table. contactDao lazily builds
 * a single ContactDaoImpl, using double-checked locking on a volatile field. clearAllTables
 * empties the table off the main thread and then compacts the file.
 */
package com.ss.android.buzz.share.contact.db;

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

public final class BuzzContactDb_Impl extends BuzzContactDb {
    /**
     * Volatile so that a DAO published under the lock in contactDao is seen fully built by threads
     * that read it without locking.
     */
    public volatile ContactDao contactDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Only share_contact_history is tracked; the two empty maps mean there are no shadow
        // tables and no views to map.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "share_contact_history");
    }

    @Override // com.ss.android.buzz.share.contact.db.BuzzContactDb
    public ContactDao contactDao() {
        ContactDao dao;
        // Fast path with no lock once the DAO exists.
        if (this.contactDao != null) {
            return this.contactDao;
        }
        // The second null check under the lock stops two threads that both passed the first check
        // from each creating a ContactDaoImpl.
        synchronized (this) {
            if (this.contactDao == null) {
                this.contactDao = new ContactDaoImpl(this);
            }
            dao = this.contactDao;
        }
        return dao;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to Delegate is the schema version that Room compares with the version stored
        // in the database file.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step; since this schema has no full-text tables, there
                // are normally no such triggers to remove.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the entity table is dropped; room_master_table stays, and createAllTables
                // overwrites its row.
                db.execSQL("DROP TABLE IF EXISTS `share_contact_history`");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags here must match the expected columns
                // built in validateMigration, or opening throws IllegalStateException.
                db.execSQL("CREATE TABLE IF NOT EXISTS `share_contact_history` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `isInvited` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Holds the identity hash that Room checks on open to detect a schema that no
                // longer matches this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id together with INSERT OR REPLACE keeps exactly one master row,
                // however often tables are recreated.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97e9f819f72f67f93ee7bdcb79c2f923')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The db is stored on this instance before any callback is called. If there are
                // no callbacks, the loop is skipped.
                BuzzContactDb_Impl.this.mDatabase = db;
                // Change tracking is set up on this connection before any callback runs, so
                // callback queries are already tracked.
                BuzzContactDb_Impl.this.internalInitInvalidationTracker(db);
                if (BuzzContactDb_Impl.this.mCallbacks != null) {
                    int size = BuzzContactDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BuzzContactDb_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only when the database file is first created, after createAllTables; a null
                // list means no callbacks were registered.
                if (BuzzContactDb_Impl.this.mCallbacks != null) {
                    int size = BuzzContactDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BuzzContactDb_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void validateMigration(SupportSQLiteDatabase db) {
                // These four columns mirror the CREATE TABLE statement in createAllTables; change both together.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                // The true flag marks each column NOT NULL, and the last int is the primary-key
                // position: 1 for id and 0 for the three columns outside the key.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                hashMap.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0));
                hashMap.put("isInvited", new TableInfo.Column("isInvited", "INTEGER", true, 0));
                TableInfo expected = new TableInfo("share_contact_history", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the actual table shape from the opened file; any difference in columns,
                // types, keys or indexes makes the open fail with the message below.
                TableInfo existing = TableInfo.read(db, "share_contact_history");
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle share_contact_history(com.ss.android.buzz.model.Contact).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "97e9f819f72f67f93ee7bdcb79c2f923", "f56798fbdd0f7604e9726590d9f1630d");
        // RoomOpenHelper is installed as the SQLite callback, so Room's delegate runs on create,
        // upgrade and open; the two hash strings passed to it above are the current identity hash
        // and an older one that Room also accepts.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    /**
     * Deletes every row of the one table inside a transaction, then checkpoints the WAL and
     * vacuums when no transaction is open.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Rejects calls from the main thread, since the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `share_contact_history`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; if the delete throws, it is
            // rolled back, and the checkpoint and VACUUM steps below still run.
            super.endTransaction();
            // A full WAL checkpoint moves logged pages into the main file first; the returned
            // cursor is closed at once because only the side effect is needed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped when an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
