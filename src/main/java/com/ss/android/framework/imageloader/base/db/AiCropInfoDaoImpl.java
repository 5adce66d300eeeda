/*
 * Room DAO implementation for ai_crop_info. Writes go through prebuilt insertion and deletion
 * adapters inside a database transaction. Reads acquire a pooled RoomSQLiteQuery, run it through
 * DBUtil and map the cursor rows to AiCropInfo objects. Every method first asserts that it is not
 * running inside a suspending transaction. Each read closes its cursor and releases its statement
 * in finally, so the pooled query goes back to the pool even when mapping throws.
 */
package com.ss.android.framework.imageloader.base.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AiCropInfoDaoImpl implements AiCropInfoDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<AiCropInfo> __insertionAdapterOfAiCropInfo;
    public final EntityDeletionOrUpdateAdapter<AiCropInfo> __deletionAdapterOfAiCropInfo;

    public AiCropInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insert statement is built once per DAO; INSERT OR REPLACE means a second insert with
        // the same delegate_key overwrites the earlier row instead of failing.
        this.__insertionAdapterOfAiCropInfo = new EntityInsertionAdapter<AiCropInfo>(__db) {
            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `ai_crop_info`(`delegate_key`,`left`,`top`,`right`,`bottom`) VALUES (?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement stmt, AiCropInfo value) {
                // Parameter indexes follow the column list in createQuery: the key at 1, then
                // left, top, right and bottom at 2 through 5; a null key is bound as SQL NULL.
                if (value.getDelegate_key() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDelegate_key());
                }

                stmt.bindLong(2, value.getLeft());
                stmt.bindLong(3, value.getTop());
                stmt.bindLong(4, value.getRight());
                stmt.bindLong(5, value.getBottom());
            }
        };
        // Rows are matched on delegate_key alone, so the other fields of the entity passed in do
        // not affect which row is removed.
        this.__deletionAdapterOfAiCropInfo = new EntityDeletionOrUpdateAdapter<AiCropInfo>(__db) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `ai_crop_info` WHERE `delegate_key` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement stmt, AiCropInfo value) {
                if (value.getDelegate_key() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDelegate_key());
                }

            }
        };
    }

    @Override
    public final void insert(AiCropInfo aiCropInfo) {
        // Room guard that rejects this blocking call from inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        // If the insert throws, setTransactionSuccessful() is skipped but endTransaction() still runs via finally.
        try {
            this.__insertionAdapterOfAiCropInfo.insert(aiCropInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }


    @Override
    public final List<AiCropInfo> getAll() {
        // The query takes no bind arguments; the statement comes from a shared pool, which is why
        // it is released in finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ai_crop_info", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List<AiCropInfo> _result;
        try {
            // Column indexes are looked up by name once, before the loop, and an exception is
            // thrown if a column is missing.
            int _cursorIndexOfDelegateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "delegate_key");
            int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
            int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
            // Pre-sized to the row count; an empty table gives an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // Constructor arguments follow the order key, left, top, right, bottom, matching
                // the columns.
                AiCropInfo _item = new AiCropInfo(_cursor.getString(_cursorIndexOfDelegateKey), _cursor.getInt(_cursorIndexOfLeft), _cursor.getInt(_cursorIndexOfTop), _cursor.getInt(_cursorIndexOfRight), _cursor.getInt(_cursorIndexOfBottom));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public final int count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ai_crop_info", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        try {
            int _result;
            // COUNT(*) returns one row; the fallback to 0 only covers a cursor that has no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final AiCropInfo findByKey(String delegateKey) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ai_crop_info WHERE delegate_key = ?", 1);
        // A null key binds SQL NULL, and because delegate_key = NULL matches no row in SQL, the
        // lookup then returns null.
        if (delegateKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, delegateKey);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        AiCropInfo _result;
        try {
            int _cursorIndexOfDelegateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "delegate_key");
            int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
            int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
            // Only the first row is read; delegate_key is the primary key, so at most one row can
            // match, and no match gives null.
            if (_cursor.moveToFirst()) {
                _result = new AiCropInfo(_cursor.getString(_cursorIndexOfDelegateKey), _cursor.getInt(_cursorIndexOfLeft), _cursor.getInt(_cursorIndexOfTop), _cursor.getInt(_cursorIndexOfRight), _cursor.getInt(_cursorIndexOfBottom));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public final void delete(List<AiCropInfo> aiCropInfoList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        // Same ordering as insert: setTransactionSuccessful() runs only after every deletion
        // succeeds, and endTransaction() always runs.
        try {
            // handleMultiple runs the DELETE once for each element inside the one transaction, so
            // a failure partway through rolls back the earlier deletions. For example, deleting
            // three entities whose keys include one that is absent removes two rows and raises no
            // error.
            this.__deletionAdapterOfAiCropInfo.handleMultiple(aiCropInfoList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }
}
