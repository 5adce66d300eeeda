/*
 * Stores and reads buzz_profile_entrance rows through a RoomDatabase. Two statement adapters bind
 * a bean's id, last show time, show count and consumed flag to positional parameters, one for
 * insert-or-replace and one for update by id. Each write method wraps its adapter call in its own
 * transaction. The lookup maps each cursor row into a new bean.
 */
package com.ss.android.buzz.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ss.android.buzz.profile.BuzzProfileEntranceBean;

import java.util.ArrayList;
import java.util.List;

public final class BuzzProfileEntranceDaoImpl implements BuzzProfileEntranceDao {
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<BuzzProfileEntranceBean> __insertionAdapterOfBuzzProfileEntranceBean;
   public final EntityDeletionOrUpdateAdapter<BuzzProfileEntranceBean> __updateAdapterOfBuzzProfileEntranceBean;

   public BuzzProfileEntranceDaoImpl(RoomDatabase database) {
      this.__db = database;
      // INSERT OR REPLACE: inserting a bean whose id already has a row replaces that row instead
      // of failing.
      this.__insertionAdapterOfBuzzProfileEntranceBean = new EntityInsertionAdapter<BuzzProfileEntranceBean>(database) {
         @Override
         public final void bind(SupportSQLiteStatement statement, BuzzProfileEntranceBean bean) {
            if (bean.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, bean.getId());
            }

            statement.bindLong(2, bean.getLastShowTime());
            statement.bindLong(3, (long)bean.getShowTimes());
            // The boolean is stored as 1 or 0, and getEntrancesById reads any nonzero value back
            // as true.
            statement.bindLong(4, (long)(bean.isConsumed() ? 1 : 0));
         }

         @Override
         public final String createQuery() {
            return "INSERT OR REPLACE INTO `buzz_profile_entrance`(`id`,`lastShowTime`,`showTimes`,`isConsumed`) VALUES (?,?,?,?)";
         }
      };
      // The id is bound twice, at 1 for SET and at 5 for WHERE. For id "a" the statement becomes
      // SET id = 'a' ... WHERE id = 'a', so the key never changes, and a bean with no stored row
      // updates nothing.
      this.__updateAdapterOfBuzzProfileEntranceBean = new EntityDeletionOrUpdateAdapter<BuzzProfileEntranceBean>(database) {
         @Override
         public final void bind(SupportSQLiteStatement statement, BuzzProfileEntranceBean bean) {
            if (bean.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, bean.getId());
            }

            statement.bindLong(2, bean.getLastShowTime());
            statement.bindLong(3, (long)bean.getShowTimes());
            statement.bindLong(4, (long)(bean.isConsumed() ? 1 : 0));
            if (bean.getId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, bean.getId());
            }

         }

         @Override
         public final String createQuery() {
            return "UPDATE OR ABORT `buzz_profile_entrance` SET `id` = ?,`lastShowTime` = ?,`showTimes` = ?,`isConsumed` = ? WHERE `id` = ?";
         }
      };
   }

   @Override
   public final void insertEntrance(BuzzProfileEntranceBean bean) {
      // Rejects use from within a suspending Room transaction before this blocking one is opened.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The transaction is marked successful only if the adapter returns normally; it always
         // ends, even when the write throws.
         this.__insertionAdapterOfBuzzProfileEntranceBean.insert(bean);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public final void updateEntrance(BuzzProfileEntranceBean bean) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The count of updated rows that handle returns is ignored, so a missing row goes
         // unreported.
         this.__updateAdapterOfBuzzProfileEntranceBean.handle(bean);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public final List<BuzzProfileEntranceBean> getEntrancesById(String id) {
      // The query comes from Room's shared pool, and release in the finally block returns it
      // there.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM buzz_profile_entrance WHERE id = ?", 1);
      // A null id binds NULL, and because id = NULL is never true in SQL, the result is then an
      // empty list.
      if (id == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, id);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = this.__db.query(query);
      List<BuzzProfileEntranceBean> result;
      try {
         // Column positions are looked up by name once, and a missing column throws before any row
         // is read.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int lastShowTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastShowTime");
         int showTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showTimes");
         int isConsumedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isConsumed");
         // The list is presized to the row count; because id is the primary key, a non-null id
         // yields at most one bean.
         result = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            String entranceId = cursor.getString(idIndex);
            long lastShowTime = cursor.getLong(lastShowTimeIndex);
            int showTimes = cursor.getInt(showTimesIndex);
            boolean isConsumed = cursor.getInt(isConsumedIndex) != 0;
            result.add(new BuzzProfileEntranceBean(entranceId, lastShowTime, showTimes, isConsumed));
         }
      } finally {
         cursor.close();
         query.release();
      }
      return result;
   }
}
