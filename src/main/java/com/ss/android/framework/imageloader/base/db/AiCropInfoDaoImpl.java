package com.ss.android.framework.imageloader.base.db;

import android.database.Cursor;

import androidx.g.a.f;
import androidx.room.RoomDatabase;
import androidx.room.b_2;
import androidx.room.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps AiCropInfo to ai_crop_info. The column order in each SQL string must match the bind indices
 * used below.
 */
public final class AiCropInfoDaoImpl implements AiCropInfoDao {
    public final RoomDatabase __db;
    public final androidx.room.c __insertionAdapterOfAiCropInfo;
    public final b_2 __deletionAdapterOfAiCropInfo;

    public AiCropInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAiCropInfo = new androidx.room.c(__db) {
            @Override
            public final String a() {
                // REPLACE resolves a clash on the delegate_key primary key, so inserting an
                // existing key overwrites its row.
                return "INSERT OR REPLACE INTO `ai_crop_info`(`delegate_key`,`left`,`top`,`right`,`bottom`) VALUES (?,?,?,?,?)";
            }

            @Override
            public final void a(f stmt, Object item) {
                AiCropInfo value = (AiCropInfo) item;
                // A null key is bound as SQL NULL. delegate_key is NOT NULL with no default, so
                // such an insert is rejected.
                if (value.delegateKey == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.delegateKey);
                }

                // Positions 2 to 5 follow the left, top, right, bottom order of the column list.
                stmt.a(2, value.left);
                stmt.a(3, value.top);
                stmt.a(4, value.right);
                stmt.a(5, value.bottom);
            }
        };
        this.__deletionAdapterOfAiCropInfo = new b_2(__db) {
            @Override
            public final String a() {
                return "DELETE FROM `ai_crop_info` WHERE `delegate_key` = ?";
            }

            @Override
            public final void a(f stmt, Object item) {
                AiCropInfo value = (AiCropInfo) item;
                // A null key binds NULL, and "= NULL" matches no row, so such an item deletes
                // nothing.
                if (value.delegateKey == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.delegateKey);
                }

            }
        };
    }

    @Override
    public final void insert(AiCropInfo aiCropInfo) {
        this.__db.e();
        this.__db.f();

        // If the insert throws, h() is skipped but g() still runs via finally.
        try {
            this.__insertionAdapterOfAiCropInfo.a(aiCropInfo);
            this.__db.h();
        } finally {
            this.__db.g();
        }

    }


    @Override
    public final List<AiCropInfo> getAll() {
        l _statement = l.a("SELECT * FROM ai_crop_info", 0);
        this.__db.e();
        Cursor _cursor = this.__db.a(_statement);

        List<AiCropInfo> _result;
        try {
            int _cursorIndexOfDelegateKey = androidx.room.b.a_2.a(_cursor, "delegate_key");
            int _cursorIndexOfLeft = androidx.room.b.a_2.a(_cursor, "left");
            int _cursorIndexOfTop = androidx.room.b.a_2.a(_cursor, "top");
            int _cursorIndexOfRight = androidx.room.b.a_2.a(_cursor, "right");
            int _cursorIndexOfBottom = androidx.room.b.a_2.a(_cursor, "bottom");
            // Pre-sized to the row count. An empty table yields an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                AiCropInfo _item = new AiCropInfo(_cursor.getString(_cursorIndexOfDelegateKey), _cursor.getInt(_cursorIndexOfLeft), _cursor.getInt(_cursorIndexOfTop), _cursor.getInt(_cursorIndexOfRight), _cursor.getInt(_cursorIndexOfBottom));
                _result.add(_item);
            }
        } finally {
            // The cursor and statement are released even when reading a row throws.
            _cursor.close();
            _statement.a();
        }

        return _result;
    }

    @Override
    public final int count() {
        l _statement = l.a("SELECT COUNT(*) FROM ai_crop_info", 0);
        this.__db.e();
        Cursor _cursor = this.__db.a(_statement);

        try {
            int _result;
            // COUNT(*) returns one row, so the zero fallback only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.a();
        }
    }

    @Override
    public final AiCropInfo findByKey(String delegateKey) {
        l _statement = l.a("SELECT * FROM ai_crop_info WHERE delegate_key = ?", 1);
        if (delegateKey == null) {
            // binding type 1 marks the argument as NULL
            _statement.e[1] = 1;
        } else {
            _statement.a(1, delegateKey);
        }

        this.__db.e();
        Cursor _cursor = this.__db.a(_statement);

        AiCropInfo _result;
        try {
            int _cursorIndexOfDelegateKey = androidx.room.b.a_2.a(_cursor, "delegate_key");
            int _cursorIndexOfLeft = androidx.room.b.a_2.a(_cursor, "left");
            int _cursorIndexOfTop = androidx.room.b.a_2.a(_cursor, "top");
            int _cursorIndexOfRight = androidx.room.b.a_2.a(_cursor, "right");
            int _cursorIndexOfBottom = androidx.room.b.a_2.a(_cursor, "bottom");
            // Only the first row is read, and the primary key allows at most one. A missing key,
            // or a null delegateKey, gives null.
            if (_cursor.moveToFirst()) {
                _result = new AiCropInfo(_cursor.getString(_cursorIndexOfDelegateKey), _cursor.getInt(_cursorIndexOfLeft), _cursor.getInt(_cursorIndexOfTop), _cursor.getInt(_cursorIndexOfRight), _cursor.getInt(_cursorIndexOfBottom));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.a();
        }

        return _result;
    }

    @Override
    public final void delete(List<AiCropInfo> aiCropInfoList) {
        this.__db.e();
        this.__db.f();

        // Same ordering as insert: h() runs only after every deletion succeeds, and g() always
        // runs.
        try {
            this.__deletionAdapterOfAiCropInfo.a(aiCropInfoList);
            this.__db.h();
        } finally {
            this.__db.g();
        }

    }
}
