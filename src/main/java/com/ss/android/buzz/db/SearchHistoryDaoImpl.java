/*
 * Reads, replaces and clears rows of the search_history table through one Room database. The
 * constructor builds the insert adapter and the shared delete statement once, and the insert and
 * delete methods reuse them each time they run inside a transaction. getSearchHistory instead
 * returns LiveData that reruns its query whenever Room marks search_history as changed.
 */
package com.ss.android.buzz.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ss.android.buzz.search.entity.BuzzSearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The search history table of BuzzDb: newest first, one row per text. */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<BuzzSearchHistory> __insertionAdapterOfBuzzSearchHistory;
   private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearchHistory;

   public SearchHistoryDaoImpl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfBuzzSearchHistory = new EntityInsertionAdapter<BuzzSearchHistory>(database) {
         @Override
         public String createQuery() {
            // OR REPLACE makes a row that hits the table's key or a unique constraint replace the
            // old row instead of failing the insert.
            return "INSERT OR REPLACE INTO `search_history` (`text`,`create_time`) VALUES (?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, BuzzSearchHistory value) {
            statement.bindString(1, value.getText());
            // A null create time is stored as SQL NULL, and SQLite sorts NULL lowest, so such rows
            // come last under ORDER BY create_time DESC.
            if (value.getCreateTime() == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, value.getCreateTime());
            }
         }
      };
      this.__preparedStmtOfDeleteAllSearchHistory = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM search_history";
         }
      };
   }

   @Override
   public LiveData<List<BuzzSearchHistory>> getSearchHistory() {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM search_history ORDER BY create_time DESC", 0);
      // The callable runs again after each write that invalidates search_history, while the
      // LiveData is observed; false means the query runs outside a transaction.
      return __db.getInvalidationTracker().createLiveData(new String[]{"search_history"}, false, new Callable<List<BuzzSearchHistory>>() {
         @Override
         public List<BuzzSearchHistory> call() {
            Cursor cursor = __db.query(query);
            try {
               int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
               int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
               // Sizing the list by the cursor's row count avoids regrowing it while the rows are
               // copied.
               List<BuzzSearchHistory> result = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  Long time = cursor.isNull(timeIndex) ? null : cursor.getLong(timeIndex);
                  result.add(new BuzzSearchHistory(cursor.getString(textIndex), time));
               }
               return result;
            } finally {
               // Closing in finally frees the cursor even when a column lookup throws.
               cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // The acquired query goes back to Room's pool only when this callable is collected,
            // because the LiveData may rerun it any number of times.
            query.release();
         }
      });
   }

   @Override
   public void insertSearchHistory(BuzzSearchHistory bean) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfBuzzSearchHistory.insert(bean);
         // Without this mark, endTransaction rolls the insert back.
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public void deleteAllSearchHistory() {
      __db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = __preparedStmtOfDeleteAllSearchHistory.acquire();
      __db.beginTransaction();
      try {
         statement.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
         // The shared statement is released after the transaction ends, even on failure, so the
         // next delete can reuse it.
         __preparedStmtOfDeleteAllSearchHistory.release(statement);
      }
   }
}
