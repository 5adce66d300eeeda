/*
 * Room-style implementation of CrashRecordDao over the CrashRecord table. insert and deleteAll
 * each run one prepared statement inside a transaction that is ended in finally, so a failed
 * statement is rolled back. getAll maps every row of the table into CrashRecord objects. All three
 * methods assert they are off the main thread. The adapters are built once in the constructor from
 * their createQuery() text and reused on every call.
 */
package com.ss.android.application.startprotector.record;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CrashRecordDao_Impl implements CrashRecordDao {
  public final RoomDatabase database;
  public final EntityInsertionAdapter insertionAdapter;
  public final EntityDeletionOrUpdateAdapter deletionAdapter;
  /**
   * A shared statement lets deleteAll reuse one compiled DELETE, and every acquire must be matched
   * by a release.
   */
  public final SharedSQLiteStatement clearAllAdapter;

  @Override
  public final void insert(CrashRecord crashRecord) {
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(crashRecord);
      // Without this mark, endTransaction rolls the insert back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public final void deleteAll() {
    this.database.assertNotMainThread();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it is returned to the pool even when the delete throws.
    SupportSQLiteStatement statement = this.clearAllAdapter.acquire();
    this.database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.clearAllAdapter.release(statement);
    }
  }

  @Override
  public final List<CrashRecord> getAll() {
    // The query takes 0 bind arguments and goes back to Room's pool through release() in the
    // finally block.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CrashRecord", 0);
    this.database.assertNotMainThread();
    Cursor cursor = this.database.query(query);
    List<CrashRecord> records;
    try {
      // Column positions are looked up by name once, before any row is read, and a missing column
      // throws.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
      int errorMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errorMsg");
      int stacktraceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stacktrace");
      int continueCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "continueCount");
      int pageShownIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageShown");
      // Sized to the row count, so an empty table gives an empty list rather than null.
      records = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // id and timestamp are not constructor arguments, so they are set from the row after
        // construction.
        CrashRecord crashRecord = new CrashRecord(cursor.getString(errorMsgIndex), cursor.getString(stacktraceIndex), cursor.getInt(continueCountIndex), cursor.getInt(pageShownIndex));
        crashRecord.setCrashId(cursor.getInt(idIndex));
        crashRecord.setTimestamp(cursor.getLong(timestampIndex));
        records.add(crashRecord);
      }
    } finally {
      cursor.close();
      query.release();
    }
    return records;
  }

  public CrashRecordDao_Impl(RoomDatabase roomDatabase) {
    this.database = roomDatabase;
    this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
      @Override
      public final String createQuery() {
        // nullif(?, 0) turns a crashId of 0 into NULL so AUTOINCREMENT assigns the id. For
        // example, a new record with id 0 gets the next free id, while a nonzero id is inserted as
        // given and OR ABORT fails on a clash.
        return "INSERT OR ABORT INTO `CrashRecord`(`id`,`timestamp`,`errorMsg`,`stacktrace`,`continueCount`,`pageShown`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public final void bind(SupportSQLiteStatement statement, Object entity) {
        CrashRecord crashRecord = (CrashRecord) entity;
        statement.bindLong(1, crashRecord.getCrashId());
        statement.bindLong(2, crashRecord.getTimestamp());
        // Null strings are bound as SQL NULL, and the schema declares both text columns NOT NULL,
        // so such an insert fails the constraint.
        if (crashRecord.getErrorMsg() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, crashRecord.getErrorMsg());
        }
        if (crashRecord.getStacktrace() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, crashRecord.getStacktrace());
        }
        statement.bindLong(5, crashRecord.getContinueCount());
        statement.bindLong(6, crashRecord.getPageShown());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
      @Override
      public final String createQuery() {
        return "DELETE FROM `CrashRecord` WHERE `id` = ?";
      }

      @Override
      public final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((CrashRecord) entity).getCrashId());
      }
    };
    this.clearAllAdapter = new SharedSQLiteStatement(roomDatabase) {
      @Override
      public final String createQuery() {
        // Has no WHERE clause, so it removes every row; deleteAll runs it.
        return "DELETE FROM CrashRecord";
      }
    };
  }
}
