/*
 * Implements the Room database for six tables. Each DAO getter lazily builds one implementation
 * bound to this database and caches it. createOpenHelper wires a version 8 schema delegate that
 * creates the tables, forwards open and create events to registered callbacks, and checks every
 * table after a migration. createInvalidationTracker lists the same six tables so writes can
 * notify observers of them. clearAllTables empties all of them in one transaction, then
 * checkpoints the write-ahead log and compacts the file. The table list recurs in the tracker,
 * drop, create, validate and clear code, so adding or renaming a table means changing all five.
 */
package com.ss.android.buzz.db;

import com.ss.android.buzz.feed.streamprovider.cell.BaseStreamProvider;
import com.ss.android.buzz.feed.streamprovider.cell.CellDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class BuzzDb_Impl extends BuzzDb {
   /**
    * Each cached DAO field is volatile so that the unlocked read in its getter sees a fully
    * constructed instance once another thread has published it under the lock.
    */
   public volatile NotificationDao _notificationDao;

   public volatile SearchHistoryDao _searchHistoryDao;

   public volatile BaseStreamProvider _feedCategoryDao;

   public volatile CricketMatchDao _cricketMatchDao;

   public volatile BuzzProfileEntranceDao _profileEntranceDao;

   /**
    * Double-checked lazy init. Once the DAO exists, the first read skips the lock. Otherwise the
    * check is repeated under this database's monitor, so if two threads both see null, only the
    * first to take the lock constructs the DAO and the second returns that same instance.
    */
   @Override
   public final NotificationDao getNotificationDao() {
      if (_notificationDao != null) {
         return _notificationDao;
      }
      synchronized (this) {
         if (_notificationDao == null) {
            _notificationDao = new NotificationDaoImpl(this);
         }
         return _notificationDao;
      }
   }

   /**
    * Same double-checked caching as getNotificationDao: the DAO is built with this database and
    * reused for every later call.
    */
   @Override
   public final SearchHistoryDao searchHistoryDao() {
      if (_searchHistoryDao != null) {
         return _searchHistoryDao;
      }
      synchronized (this) {
         if (_searchHistoryDao == null) {
            _searchHistoryDao = new SearchHistoryDaoImpl(this);
         }
         return _searchHistoryDao;
      }
   }

   /**
    * Returns a CellDaoImpl, typed as BaseStreamProvider and cached in _feedCategoryDao, using the
    * same double-checked locking.
    */
   @Override
   public final BaseStreamProvider getStreamCellDao() {
      if (_feedCategoryDao != null) {
         return _feedCategoryDao;
      }
      synchronized (this) {
         if (_feedCategoryDao == null) {
            _feedCategoryDao = new CellDaoImpl(this);
         }
         return _feedCategoryDao;
      }
   }

   /**
    * Same lock-guarded lazy caching, giving one CricketMatchDaoImpl per database instance.
    */
   @Override
   public final CricketMatchDao getMatchCardDao() {
      if (_cricketMatchDao != null) {
         return _cricketMatchDao;
      }
      synchronized (this) {
         if (_cricketMatchDao == null) {
            _cricketMatchDao = new CricketMatchDaoImpl(this);
         }
         return _cricketMatchDao;
      }
   }

   /**
    * Same pattern; the BuzzProfileEntranceDaoImpl made here holds this database and runs its
    * writes in this database's transactions.
    */
   @Override
   public final BuzzProfileEntranceDao getBuzzProfileEntranceDao() {
      if (_profileEntranceDao != null) {
         return _profileEntranceDao;
      }
      synchronized (this) {
         if (_profileEntranceDao == null) {
            _profileEntranceDao = new BuzzProfileEntranceDaoImpl(this);
         }
         return _profileEntranceDao;
      }
   }

   @Override
   protected final InvalidationTracker createInvalidationTracker() {
      // This schema has no FTS shadow tables and no views, so both maps are empty.
      HashMap<String, String> shadowTables = new HashMap<String, String>(0);
      HashMap<String, java.util.Set<String>> viewTables = new HashMap<String, java.util.Set<String>>(0);
      // The tracked names must match the created tables; observers of a table left out here would
      // not be notified when it changes.
      return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"notification", "search_history", "feedcategory", "cell_table", "buzz_match", "buzz_profile_entrance"});
   }

   @Override
   protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The delegate reports schema version 8. The first hash passed after the delegate is the
      // same string that createAllTables writes to room_master_table. RoomOpenHelper compares the
      // stored value with it on open, so the two must be changed together.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
         @Override
         public final void onPreMigrate(SupportSQLiteDatabase db) {
            // Clears Room's FTS content-sync triggers before any migration step touches the
            // tables.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase db) {
            // Drops the six entity tables but leaves room_master_table; IF EXISTS makes each drop
            // a no-op for a table that is already gone.
            db.execSQL("DROP TABLE IF EXISTS `notification`");
            db.execSQL("DROP TABLE IF EXISTS `search_history`");
            db.execSQL("DROP TABLE IF EXISTS `feedcategory`");
            db.execSQL("DROP TABLE IF EXISTS `cell_table`");
            db.execSQL("DROP TABLE IF EXISTS `buzz_match`");
            db.execSQL("DROP TABLE IF EXISTS `buzz_profile_entrance`");
         }

         @Override
         public final void createAllTables(SupportSQLiteDatabase db) {
            // Column names, types, NOT NULL flags and key order in each CREATE must agree with the
            // TableInfo built for the same table in validateMigration.
            db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`content` TEXT, `content_media` TEXT, `create_time` INTEGER, `link` TEXT, `msg_id` INTEGER NOT NULL, `status` INTEGER, `type` INTEGER, `icon_type` INTEGER, `log_pb` TEXT, `user` TEXT, `list_id` INTEGER, `rich_contents` TEXT, PRIMARY KEY(`msg_id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`text` TEXT NOT NULL, `create_time` INTEGER, PRIMARY KEY(`text`))");
            // The primary key is composite, so the same categoryId can appear once for each
            // parentCategoryId and locale pair.
            db.execSQL("CREATE TABLE IF NOT EXISTS `feedcategory` (`categoryId` TEXT NOT NULL, `name` TEXT NOT NULL, `englishName` TEXT, `parentCategoryId` TEXT NOT NULL, `locale` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `parentCategoryId`, `locale`))");
            // AUTOINCREMENT assigns id; cell_id is a separate NOT NULL value that the index below
            // makes unique.
            db.execSQL("CREATE TABLE IF NOT EXISTS `cell_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_type` INTEGER, `category` TEXT, `language` TEXT, `behot_time` REAL, `content_type` TEXT, `json_object` TEXT NOT NULL, `cell_id` INTEGER NOT NULL, `cell_type` INTEGER NOT NULL)");
            // Unique on cell_id: a second row with an existing cell_id violates the index unless
            // the insert's conflict clause handles it.
            db.execSQL("CREATE UNIQUE INDEX `index_cell_table_cell_id` ON `cell_table` (`cell_id`)");
            // Plain, non-unique indexes on category and language.
            db.execSQL("CREATE  INDEX `index_cell_table_category` ON `cell_table` (`category`)");
            db.execSQL("CREATE  INDEX `index_cell_table_language` ON `cell_table` (`language`)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `buzz_match` (`id` TEXT NOT NULL, `match` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `buzz_profile_entrance` (`id` TEXT NOT NULL, `lastShowTime` INTEGER NOT NULL, `showTimes` INTEGER NOT NULL, `isConsumed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // Room's bookkeeping table keeps a single row keyed 42 that stores the identity hash;
            // INSERT OR REPLACE on that key overwrites any earlier value instead of adding a row.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '632ecb9dc2395b6a673a3e29e8660765')");
         }

         @Override
         public final void onOpen(SupportSQLiteDatabase db) {
            // The database is set before the invalidation tracker and the callbacks run, so
            // anything they reach through it sees this db.
            mDatabase = db;
            internalInitInvalidationTracker(db);
            // mCallbacks may be null, in which case no callbacks run.
            if (mCallbacks != null) {
               int size = mCallbacks.size();

               // Callbacks run in list order, and each receives the already opened database.
               for(int i = 0; i < size; ++i) {
                  mCallbacks.get(i).onOpen(db);
               }
            }

         }

         // Only forwards the create event to registered callbacks; createAllTables makes the
         // tables themselves.
         @Override
         public final void onCreate(SupportSQLiteDatabase db) {
            if (mCallbacks != null) {
               int size = mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  mCallbacks.get(i).onCreate(db);
               }
            }

         }

         // Checks the tables in a fixed order: notification, search_history, feedcategory,
         // cell_table, buzz_match, buzz_profile_entrance. Each expected TableInfo is compared with
         // TableInfo.read from the database. The first mismatch throws IllegalStateException with
         // both descriptions, and later tables are not checked.
         @Override
         protected final void validateMigration(SupportSQLiteDatabase db) {
            HashMap<String, TableInfo.Column> notificationColumns = new HashMap<String, TableInfo.Column>(12);
            // Column arguments are name, SQL type, NOT NULL flag and primary key position, where 0
            // means the column is not part of the key.
            notificationColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0));
            notificationColumns.put("content_media", new TableInfo.Column("content_media", "TEXT", false, 0));
            notificationColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0));
            notificationColumns.put("link", new TableInfo.Column("link", "TEXT", false, 0));
            notificationColumns.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1));
            notificationColumns.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
            notificationColumns.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
            notificationColumns.put("icon_type", new TableInfo.Column("icon_type", "INTEGER", false, 0));
            notificationColumns.put("log_pb", new TableInfo.Column("log_pb", "TEXT", false, 0));
            notificationColumns.put("user", new TableInfo.Column("user", "TEXT", false, 0));
            notificationColumns.put("list_id", new TableInfo.Column("list_id", "INTEGER", false, 0));
            notificationColumns.put("rich_contents", new TableInfo.Column("rich_contents", "TEXT", false, 0));
            // The empty sets mean this table is expected to have no foreign keys and no indices.
            TableInfo notificationInfo = new TableInfo("notification", notificationColumns, new HashSet<>(0), new HashSet<>(0));
            TableInfo notificationFound = TableInfo.read(db, "notification");
            // Example: if a migration left out content_media, the found table lacks that column,
            // equals returns false and the message shows the expected and found tables side by
            // side.
            if (!notificationInfo.equals(notificationFound)) {
               StringBuilder notificationMessage = new StringBuilder("Migration didn't properly handle notification(com.ss.android.notification.entity.NotificationBean).\n Expected:\n");
               notificationMessage.append(notificationInfo);
               notificationMessage.append("\n Found:\n");
               notificationMessage.append(notificationFound);
               throw new IllegalStateException(notificationMessage.toString());
            } else {
               HashMap<String, TableInfo.Column> searchColumns = new HashMap<String, TableInfo.Column>(2);
               searchColumns.put("text", new TableInfo.Column("text", "TEXT", true, 1));
               searchColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0));
               TableInfo searchInfo = new TableInfo("search_history", searchColumns, new HashSet<>(0), new HashSet<>(0));
               TableInfo searchFound = TableInfo.read(db, "search_history");
               if (!searchInfo.equals(searchFound)) {
                  StringBuilder searchMessage = new StringBuilder("Migration didn't properly handle search_history(com.ss.android.buzz.search.entity.BuzzSearchHistoryBean).\n Expected:\n");
                  searchMessage.append(searchInfo);
                  searchMessage.append("\n Found:\n");
                  searchMessage.append(searchFound);
                  throw new IllegalStateException(searchMessage.toString());
               } else {
                  HashMap<String, TableInfo.Column> categoryColumns = new HashMap<String, TableInfo.Column>(6);
                  // Key positions 1, 2 and 3 follow PRIMARY KEY(categoryId, parentCategoryId,
                  // locale). A migration that built the key as (categoryId, locale,
                  // parentCategoryId) would read back different positions and fail here.
                  categoryColumns.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1));
                  categoryColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                  categoryColumns.put("englishName", new TableInfo.Column("englishName", "TEXT", false, 0));
                  categoryColumns.put("parentCategoryId", new TableInfo.Column("parentCategoryId", "TEXT", true, 2));
                  categoryColumns.put("locale", new TableInfo.Column("locale", "TEXT", true, 3));
                  categoryColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
                  TableInfo categoryInfo = new TableInfo("feedcategory", categoryColumns, new HashSet<>(0), new HashSet<>(0));
                  TableInfo categoryFound = TableInfo.read(db, "feedcategory");
                  if (!categoryInfo.equals(categoryFound)) {
                     StringBuilder categoryMessage = new StringBuilder("Migration didn't properly handle feedcategory(com.ss.android.buzz.home.second.BuzzSecondCategoryModel).\n Expected:\n");
                     categoryMessage.append(categoryInfo);
                     categoryMessage.append("\n Found:\n");
                     categoryMessage.append(categoryFound);
                     throw new IllegalStateException(categoryMessage.toString());
                  } else {
                     HashMap<String, TableInfo.Column> cellColumns = new HashMap<String, TableInfo.Column>(9);
                     cellColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                     cellColumns.put("list_type", new TableInfo.Column("list_type", "INTEGER", false, 0));
                     cellColumns.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                     cellColumns.put("language", new TableInfo.Column("language", "TEXT", false, 0));
                     cellColumns.put("behot_time", new TableInfo.Column("behot_time", "REAL", false, 0));
                     cellColumns.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0));
                     cellColumns.put("json_object", new TableInfo.Column("json_object", "TEXT", true, 0));
                     cellColumns.put("cell_id", new TableInfo.Column("cell_id", "INTEGER", true, 0));
                     cellColumns.put("cell_type", new TableInfo.Column("cell_type", "INTEGER", true, 0));
                     HashSet<TableInfo.ForeignKey> cellForeignKeys = new HashSet<>(0);
                     // All three indices from createAllTables are listed with the same names,
                     // uniqueness and columns, because the indices read from the database take
                     // part in the comparison.
                     HashSet<TableInfo.Index> cellIndices = new HashSet<>(3);
                     cellIndices.add(new TableInfo.Index("index_cell_table_cell_id", true, Arrays.asList("cell_id")));
                     cellIndices.add(new TableInfo.Index("index_cell_table_category", false, Arrays.asList("category")));
                     cellIndices.add(new TableInfo.Index("index_cell_table_language", false, Arrays.asList("language")));
                     TableInfo cellInfo = new TableInfo("cell_table", cellColumns, cellForeignKeys, cellIndices);
                     TableInfo cellFound = TableInfo.read(db, "cell_table");
                     if (!cellInfo.equals(cellFound)) {
                        StringBuilder cellMessage = new StringBuilder("Migration didn't properly handle cell_table(com.ss.android.buzz.feed.streamprovider.database.CellEntity).\n Expected:\n");
                        cellMessage.append(cellInfo);
                        cellMessage.append("\n Found:\n");
                        cellMessage.append(cellFound);
                        throw new IllegalStateException(cellMessage.toString());
                     } else {
                        HashMap<String, TableInfo.Column> matchColumns = new HashMap<String, TableInfo.Column>(2);
                        matchColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                        matchColumns.put("match", new TableInfo.Column("match", "TEXT", false, 0));
                        TableInfo matchInfo = new TableInfo("buzz_match", matchColumns, new HashSet<>(0), new HashSet<>(0));
                        TableInfo matchFound = TableInfo.read(db, "buzz_match");
                        if (!matchInfo.equals(matchFound)) {
                           StringBuilder matchMessage = new StringBuilder("Migration didn't properly handle buzz_match(com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.model.MatchBean).\n Expected:\n");
                           matchMessage.append(matchInfo);
                           matchMessage.append("\n Found:\n");
                           matchMessage.append(matchFound);
                           throw new IllegalStateException(matchMessage.toString());
                        } else {
                           HashMap<String, TableInfo.Column> entranceColumns = new HashMap<String, TableInfo.Column>(4);
                           entranceColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                           entranceColumns.put("lastShowTime", new TableInfo.Column("lastShowTime", "INTEGER", true, 0));
                           entranceColumns.put("showTimes", new TableInfo.Column("showTimes", "INTEGER", true, 0));
                           entranceColumns.put("isConsumed", new TableInfo.Column("isConsumed", "INTEGER", true, 0));
                           TableInfo entranceInfo = new TableInfo("buzz_profile_entrance", entranceColumns, new HashSet<>(0), new HashSet<>(0));
                           TableInfo entranceFound = TableInfo.read(db, "buzz_profile_entrance");
                           if (!entranceInfo.equals(entranceFound)) {
                              StringBuilder entranceMessage = new StringBuilder("Migration didn't properly handle buzz_profile_entrance(com.ss.android.buzz.profile.BuzzProfileEntranceBean).\n Expected:\n");
                              entranceMessage.append(entranceInfo);
                              entranceMessage.append("\n Found:\n");
                              entranceMessage.append(entranceFound);
                              throw new IllegalStateException(entranceMessage.toString());
                           }
                        }
                     }
                  }
               }
            }
         }
      }, "632ecb9dc2395b6a673a3e29e8660765", "c1309865b5e6a4b555f820d12000c4b8");
      // The RoomOpenHelper becomes the callback of the platform open helper, so that helper's
      // create, upgrade and open hooks drive the delegate above; the file name comes from the
      // configuration.
      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(openHelper)
            .build();
      // The factory carried in the configuration builds the concrete helper, so whoever built the
      // configuration chooses the SQLite backend.
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public void clearAllTables() {
      // Guards against running the deletes, checkpoint and VACUUM below on the main thread.
      super.assertNotMainThread();
      SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         // All six DELETEs share one transaction. If any throws, setTransactionSuccessful is
         // skipped and endTransaction rolls the batch back, so no table is left half cleared.
         super.beginTransaction();
         db.execSQL("DELETE FROM `notification`");
         db.execSQL("DELETE FROM `search_history`");
         db.execSQL("DELETE FROM `feedcategory`");
         db.execSQL("DELETE FROM `cell_table`");
         db.execSQL("DELETE FROM `buzz_match`");
         db.execSQL("DELETE FROM `buzz_profile_entrance`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // The finally block runs even after a failed delete. The FULL checkpoint moves
         // write-ahead log content into the main file, and the returned cursor is closed at once
         // because only the side effect is wanted.
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables was called
         // within a caller's still-open transaction. Otherwise it rebuilds the file to release the
         // space the deletes freed.
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }
      }
   }
}
