package com.ss.android.buzz.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.b_2;

import com.ss.android.buzz.profile.BuzzProfileEntranceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write runs inside its own transaction.
 */
public final class BuzzProfileEntranceDaoImpl implements BuzzProfileEntranceDao {
   public final RoomDatabase __db;
   public final androidx.room.c __insertionAdapterOfBuzzProfileEntranceBean;
   public final b_2 __updateAdapterOfBuzzProfileEntranceBean;

   public BuzzProfileEntranceDaoImpl(RoomDatabase database) {
      this.__db = database;
      // INSERT OR REPLACE: inserting a bean whose id already exists replaces that row rather than
      // failing.
      this.__insertionAdapterOfBuzzProfileEntranceBean = new androidx.room.c(database) {
         @Override
         public final void a(androidx.g.a.f statement, Object entity) {
            BuzzProfileEntranceBean bean = (BuzzProfileEntranceBean) entity;
            if (bean.entranceId == null) {
               statement.a(1);
            } else {
               statement.a(1, bean.entranceId);
            }

            statement.a(2, bean.lastShowTime);
            statement.a(3, (long)bean.showTimes);
            // The boolean is stored as 1 or 0. getEntrancesById reads any nonzero value back as
            // true.
            statement.a(4, (long)(bean.isConsumed ? 1 : 0));
         }

         @Override
         public final String a() {
            return "INSERT OR REPLACE INTO `buzz_profile_entrance`(`id`,`lastShowTime`,`showTimes`,`isConsumed`) VALUES (?,?,?,?)";
         }
      };
      // The id is bound twice. Placeholder 5 is the WHERE id, so the row is found by the bean's
      // current entranceId. A null id matches no row, because id = NULL is never true.
      this.__updateAdapterOfBuzzProfileEntranceBean = new b_2(database) {
         @Override
         public final void a(androidx.g.a.f statement, Object entity) {
            BuzzProfileEntranceBean bean = (BuzzProfileEntranceBean) entity;
            if (bean.entranceId == null) {
               statement.a(1);
            } else {
               statement.a(1, bean.entranceId);
            }

            statement.a(2, bean.lastShowTime);
            statement.a(3, (long)bean.showTimes);
            statement.a(4, (long)(bean.isConsumed ? 1 : 0));
            if (bean.entranceId == null) {
               statement.a(5);
            } else {
               statement.a(5, bean.entranceId);
            }

         }

         @Override
         public final String a() {
            // OR ABORT: a constraint violation cancels this statement.
            return "UPDATE OR ABORT `buzz_profile_entrance` SET `id` = ?,`lastShowTime` = ?,`showTimes` = ?,`isConsumed` = ? WHERE `id` = ?";
         }
      };
   }

   @Override
   public final void insertEntrance(BuzzProfileEntranceBean bean) {
      this.__db.e();
      this.__db.f();

      try {
         // h() is reached only if the adapter returns normally. g() in finally always runs, even
         // when the write throws.
         this.__insertionAdapterOfBuzzProfileEntranceBean.a(bean);
         this.__db.h();
      } finally {
         this.__db.g();
      }

   }

   @Override
   public final void updateEntrance(BuzzProfileEntranceBean bean) {
      this.__db.e();
      this.__db.f();

      try {
         // Same transaction pattern as insertEntrance.
         this.__updateAdapterOfBuzzProfileEntranceBean.a(bean);
         this.__db.h();
      } finally {
         this.__db.g();
      }

   }

   @Override
   public final List<BuzzProfileEntranceBean> getEntrancesById(String id) {
      androidx.room.l query = androidx.room.l.a("SELECT * FROM buzz_profile_entrance WHERE id = ?", 1);
      if (id == null) {
         // binding type 1 marks the argument as NULL
         query.e[1] = 1;
      } else {
         query.a(1, id);
      }

      this.__db.e();
      Cursor cursor = this.__db.a(query);
      List<BuzzProfileEntranceBean> result;
      try {
         int idIndex = androidx.room.b.a_2.a(cursor, "id");
         int lastShowTimeIndex = androidx.room.b.a_2.a(cursor, "lastShowTime");
         int showTimesIndex = androidx.room.b.a_2.a(cursor, "showTimes");
         int isConsumedIndex = androidx.room.b.a_2.a(cursor, "isConsumed");
         // The initial capacity comes from the cursor's row count. Since id is the primary key,
         // that count is at most 1.
         result = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            String entranceId = cursor.getString(idIndex);
            long lastShowTime = cursor.getLong(lastShowTimeIndex);
            int showTimes = cursor.getInt(showTimesIndex);
            boolean isConsumed = cursor.getInt(isConsumedIndex) != 0;
            result.add(new BuzzProfileEntranceBean(entranceId, lastShowTime, showTimes, isConsumed));
         }
      } finally {
         // The cursor is closed and the query released even if reading a row throws.
         cursor.close();
         query.a();
      }
      return result;
   }
}
