package com.ss.android.buzz.db;

import com.ss.android.buzz.feed.streamprovider.cell.BaseStreamProvider;
import com.ss.android.buzz.feed.streamprovider.cell.CellDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each DAO is created lazily and at most once per database instance, using double-checked locking.
 */
public final class BuzzDb_Impl extends BuzzDb {
   /**
    * Volatile is required for the double-checked getters: without it, a thread could see the
    * reference before the object is fully built.
    */
   public volatile NotificationDao _notificationDao;

   public volatile SearchHistoryDao _searchHistoryDao;

   public volatile BaseStreamProvider _feedCategoryDao;

   public volatile CricketMatchDao _cricketMatchDao;

   public volatile BuzzProfileEntranceDao _profileEntranceDao;

   @Override
   public final NotificationDao getNotificationDao() {
      // The fast path skips the lock once the DAO exists.
      if (_notificationDao != null) {
         return _notificationDao;
      }
      // The check is repeated under the lock so that two racing callers cannot each build an
      // instance.
      synchronized (this) {
         if (_notificationDao == null) {
            _notificationDao = new NotificationDaoImpl(this);
         }
         return _notificationDao;
      }
   }

   @Override
   public final SearchHistoryDao getSearchHistoryDao() {
      // Same double-checked pattern as getNotificationDao.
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

   @Override
   public final BaseStreamProvider getStreamCellDao() {
      // Same double-checked pattern. The field name differs from the getter, but the instance is a
      // CellDaoImpl.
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

   @Override
   public final CricketMatchDao getCricketMatchDao() {
      // Same double-checked pattern as getNotificationDao.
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

   @Override
   public final BuzzProfileEntranceDao getProfileEntranceDao() {
      // Same double-checked pattern as getNotificationDao.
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
   public final androidx.room.g a() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // These six names must match the tables created in b(). Add or remove a table in both
      // places.
      return new androidx.room.g(this, shadowTables, viewTables, new String[]{"notification", "search_history", "feedcategory", "cell_table", "buzz_match", "buzz_profile_entrance"});
   }

   @Override
   public final androidx.g.a.c b(androidx.room.a_2 configuration) {
      androidx.room.k openHelper = new androidx.room.k(configuration, new androidx.room.k.a_2(8) {
         @Override
         public final void f(androidx.g.a.b db) {
            androidx.room.b.b.a(db);
         }

         @Override
         public final void a(androidx.g.a.b db) {
            // Drops every table that b() creates. Keep this list in step with those CREATE
            // statements.
            db.c("DROP TABLE IF EXISTS `notification`");
            db.c("DROP TABLE IF EXISTS `search_history`");
            db.c("DROP TABLE IF EXISTS `feedcategory`");
            db.c("DROP TABLE IF EXISTS `cell_table`");
            db.c("DROP TABLE IF EXISTS `buzz_match`");
            db.c("DROP TABLE IF EXISTS `buzz_profile_entrance`");
         }

         @Override
         public final void b(androidx.g.a.b db) {
            // Every column type, NOT NULL flag and key here must match the expected description
            // built in e(), or e() throws.
            db.c("CREATE TABLE IF NOT EXISTS `notification` (`content` TEXT, `content_media` TEXT, `create_time` INTEGER, `link` TEXT, `msg_id` INTEGER NOT NULL, `status` INTEGER, `type` INTEGER, `icon_type` INTEGER, `log_pb` TEXT, `user` TEXT, `list_id` INTEGER, `rich_contents` TEXT, PRIMARY KEY(`msg_id`))");
            db.c("CREATE TABLE IF NOT EXISTS `search_history` (`text` TEXT NOT NULL, `create_time` INTEGER, PRIMARY KEY(`text`))");
            // Composite key: the same categoryId may appear once for each parentCategoryId and
            // locale pair.
            db.c("CREATE TABLE IF NOT EXISTS `feedcategory` (`categoryId` TEXT NOT NULL, `name` TEXT NOT NULL, `englishName` TEXT, `parentCategoryId` TEXT NOT NULL, `locale` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `parentCategoryId`, `locale`))");
            // AUTOINCREMENT means SQLite never reuses the id of a deleted row.
            db.c("CREATE TABLE IF NOT EXISTS `cell_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_type` INTEGER, `category` TEXT, `language` TEXT, `behot_time` REAL, `content_type` TEXT, `json_object` TEXT NOT NULL, `cell_id` INTEGER NOT NULL, `cell_type` INTEGER NOT NULL)");
            // Unique index: a plain insert with a cell_id already present is rejected.
            db.c("CREATE UNIQUE INDEX `index_cell_table_cell_id` ON `cell_table` (`cell_id`)");
            db.c("CREATE  INDEX `index_cell_table_category` ON `cell_table` (`category`)");
            db.c("CREATE  INDEX `index_cell_table_language` ON `cell_table` (`language`)");
            db.c("CREATE TABLE IF NOT EXISTS `buzz_match` (`id` TEXT NOT NULL, `match` TEXT, PRIMARY KEY(`id`))");
            db.c("CREATE TABLE IF NOT EXISTS `buzz_profile_entrance` (`id` TEXT NOT NULL, `lastShowTime` INTEGER NOT NULL, `showTimes` INTEGER NOT NULL, `isConsumed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // This table holds a single row under a fixed id. INSERT OR REPLACE overwrites it
            // instead of adding a second row.
            db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The stored string must equal the first hash passed to the helper constructor below.
            // Change both together.
            db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '632ecb9dc2395b6a673a3e29e8660765')");
         }

         @Override
         public final void c(androidx.g.a.b db) {
            // The field is assigned before the outer a(db) and the callbacks in g run, so anything
            // they reach through it sees this db.
            BuzzDb_Impl.this.a = db;
            BuzzDb_Impl.this.a(db);
            // g may be null, in which case no callbacks run.
            if (BuzzDb_Impl.this.g != null) {
               int size = BuzzDb_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  BuzzDb_Impl.this.g.get(i).b(db);
               }
            }

         }

         @Override
         public final void d(androidx.g.a.b db) {
            // Here each element of g gets a(db), while c() gives them b(db).
            if (BuzzDb_Impl.this.g != null) {
               int size = BuzzDb_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  BuzzDb_Impl.this.g.get(i).a(db);
               }
            }

         }

         @Override
         public final void e(androidx.g.a.b db) {
            // Checks the tables one at a time. The first mismatch throws IllegalStateException
            // with the expected and found descriptions, and later tables go unchecked.
            HashMap notificationColumns = new HashMap(12);
            // Column entries give name, type, a flag matching NOT NULL, and the column's 1-based
            // place in the primary key, with 0 for none. For example, msg_id is true, 1.
            notificationColumns.put("content", new androidx.room.b.c.a_2("content", "TEXT", false, 0));
            notificationColumns.put("content_media", new androidx.room.b.c.a_2("content_media", "TEXT", false, 0));
            notificationColumns.put("create_time", new androidx.room.b.c.a_2("create_time", "INTEGER", false, 0));
            notificationColumns.put("link", new androidx.room.b.c.a_2("link", "TEXT", false, 0));
            notificationColumns.put("msg_id", new androidx.room.b.c.a_2("msg_id", "INTEGER", true, 1));
            notificationColumns.put("status", new androidx.room.b.c.a_2("status", "INTEGER", false, 0));
            notificationColumns.put("type", new androidx.room.b.c.a_2("type", "INTEGER", false, 0));
            notificationColumns.put("icon_type", new androidx.room.b.c.a_2("icon_type", "INTEGER", false, 0));
            notificationColumns.put("log_pb", new androidx.room.b.c.a_2("log_pb", "TEXT", false, 0));
            notificationColumns.put("user", new androidx.room.b.c.a_2("user", "TEXT", false, 0));
            notificationColumns.put("list_id", new androidx.room.b.c.a_2("list_id", "INTEGER", false, 0));
            notificationColumns.put("rich_contents", new androidx.room.b.c.a_2("rich_contents", "TEXT", false, 0));
            // Both empty sets: this table is expected to have no foreign keys and no indices.
            androidx.room.b.c notificationInfo = new androidx.room.b.c("notification", notificationColumns, new HashSet(0), new HashSet(0));
            androidx.room.b.c notificationFound = androidx.room.b.c.a(db, "notification");
            if (!notificationInfo.equals(notificationFound)) {
               StringBuilder notificationMessage = new StringBuilder("Migration didn't properly handle notification(com.ss.android.notification.entity.NotificationBean).\n Expected:\n");
               notificationMessage.append(notificationInfo);
               notificationMessage.append("\n Found:\n");
               notificationMessage.append(notificationFound);
               throw new IllegalStateException(notificationMessage.toString());
            } else {
               HashMap searchColumns = new HashMap(2);
               searchColumns.put("text", new androidx.room.b.c.a_2("text", "TEXT", true, 1));
               searchColumns.put("create_time", new androidx.room.b.c.a_2("create_time", "INTEGER", false, 0));
               androidx.room.b.c searchInfo = new androidx.room.b.c("search_history", searchColumns, new HashSet(0), new HashSet(0));
               androidx.room.b.c searchFound = androidx.room.b.c.a(db, "search_history");
               if (!searchInfo.equals(searchFound)) {
                  StringBuilder searchMessage = new StringBuilder("Migration didn't properly handle search_history(com.ss.android.buzz.search.entity.BuzzSearchHistoryBean).\n Expected:\n");
                  searchMessage.append(searchInfo);
                  searchMessage.append("\n Found:\n");
                  searchMessage.append(searchFound);
                  throw new IllegalStateException(searchMessage.toString());
               } else {
                  HashMap categoryColumns = new HashMap(6);
                  // Key places 1, 2 and 3 for categoryId, parentCategoryId and locale follow the
                  // order in PRIMARY KEY(...).
                  categoryColumns.put("categoryId", new androidx.room.b.c.a_2("categoryId", "TEXT", true, 1));
                  // Not part of the key (0), but still NOT NULL (true), which matches the CREATE
                  // statement.
                  categoryColumns.put("name", new androidx.room.b.c.a_2("name", "TEXT", true, 0));
                  categoryColumns.put("englishName", new androidx.room.b.c.a_2("englishName", "TEXT", false, 0));
                  categoryColumns.put("parentCategoryId", new androidx.room.b.c.a_2("parentCategoryId", "TEXT", true, 2));
                  categoryColumns.put("locale", new androidx.room.b.c.a_2("locale", "TEXT", true, 3));
                  categoryColumns.put("position", new androidx.room.b.c.a_2("position", "INTEGER", true, 0));
                  androidx.room.b.c categoryInfo = new androidx.room.b.c("feedcategory", categoryColumns, new HashSet(0), new HashSet(0));
                  androidx.room.b.c categoryFound = androidx.room.b.c.a(db, "feedcategory");
                  if (!categoryInfo.equals(categoryFound)) {
                     StringBuilder categoryMessage = new StringBuilder("Migration didn't properly handle feedcategory(com.ss.android.buzz.home.second.BuzzSecondCategoryModel).\n Expected:\n");
                     categoryMessage.append(categoryInfo);
                     categoryMessage.append("\n Found:\n");
                     categoryMessage.append(categoryFound);
                     throw new IllegalStateException(categoryMessage.toString());
                  } else {
                     HashMap cellColumns = new HashMap(9);
                     // AUTOINCREMENT id: NOT NULL and first in the primary key.
                     cellColumns.put("id", new androidx.room.b.c.a_2("id", "INTEGER", true, 1));
                     cellColumns.put("list_type", new androidx.room.b.c.a_2("list_type", "INTEGER", false, 0));
                     cellColumns.put("category", new androidx.room.b.c.a_2("category", "TEXT", false, 0));
                     cellColumns.put("language", new androidx.room.b.c.a_2("language", "TEXT", false, 0));
                     cellColumns.put("behot_time", new androidx.room.b.c.a_2("behot_time", "REAL", false, 0));
                     cellColumns.put("content_type", new androidx.room.b.c.a_2("content_type", "TEXT", false, 0));
                     cellColumns.put("json_object", new androidx.room.b.c.a_2("json_object", "TEXT", true, 0));
                     cellColumns.put("cell_id", new androidx.room.b.c.a_2("cell_id", "INTEGER", true, 0));
                     cellColumns.put("cell_type", new androidx.room.b.c.a_2("cell_type", "INTEGER", true, 0));
                     HashSet cellForeignKeys = new HashSet(0);
                     // These three entries must match the three CREATE INDEX statements. Only
                     // cell_id is unique (true).
                     HashSet cellIndices = new HashSet(3);
                     cellIndices.add(new androidx.room.b.c.d("index_cell_table_cell_id", true, Arrays.asList("cell_id")));
                     cellIndices.add(new androidx.room.b.c.d("index_cell_table_category", false, Arrays.asList("category")));
                     cellIndices.add(new androidx.room.b.c.d("index_cell_table_language", false, Arrays.asList("language")));
                     androidx.room.b.c cellInfo = new androidx.room.b.c("cell_table", cellColumns, cellForeignKeys, cellIndices);
                     androidx.room.b.c cellFound = androidx.room.b.c.a(db, "cell_table");
                     if (!cellInfo.equals(cellFound)) {
                        StringBuilder cellMessage = new StringBuilder("Migration didn't properly handle cell_table(com.ss.android.buzz.feed.streamprovider.database.CellEntity).\n Expected:\n");
                        cellMessage.append(cellInfo);
                        cellMessage.append("\n Found:\n");
                        cellMessage.append(cellFound);
                        throw new IllegalStateException(cellMessage.toString());
                     } else {
                        HashMap matchColumns = new HashMap(2);
                        matchColumns.put("id", new androidx.room.b.c.a_2("id", "TEXT", true, 1));
                        matchColumns.put("match", new androidx.room.b.c.a_2("match", "TEXT", false, 0));
                        androidx.room.b.c matchInfo = new androidx.room.b.c("buzz_match", matchColumns, new HashSet(0), new HashSet(0));
                        androidx.room.b.c matchFound = androidx.room.b.c.a(db, "buzz_match");
                        if (!matchInfo.equals(matchFound)) {
                           StringBuilder matchMessage = new StringBuilder("Migration didn't properly handle buzz_match(com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.model.MatchBean).\n Expected:\n");
                           matchMessage.append(matchInfo);
                           matchMessage.append("\n Found:\n");
                           matchMessage.append(matchFound);
                           throw new IllegalStateException(matchMessage.toString());
                        } else {
                           HashMap entranceColumns = new HashMap(4);
                           entranceColumns.put("id", new androidx.room.b.c.a_2("id", "TEXT", true, 1));
                           entranceColumns.put("lastShowTime", new androidx.room.b.c.a_2("lastShowTime", "INTEGER", true, 0));
                           entranceColumns.put("showTimes", new androidx.room.b.c.a_2("showTimes", "INTEGER", true, 0));
                           entranceColumns.put("isConsumed", new androidx.room.b.c.a_2("isConsumed", "INTEGER", true, 0));
                           androidx.room.b.c entranceInfo = new androidx.room.b.c("buzz_profile_entrance", entranceColumns, new HashSet(0), new HashSet(0));
                           androidx.room.b.c entranceFound = androidx.room.b.c.a(db, "buzz_profile_entrance");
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
      // Builds the helper from fields of the configuration, with openHelper as the callback that
      // holds the create, drop and check logic above.
      androidx.g.a.c.b.a_2 builder = androidx.g.a.c.b.a(configuration.b);
      builder.b = configuration.c;
      builder.c = openHelper;
      return configuration.a.a(builder.a());
   }
}
