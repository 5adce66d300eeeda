/*
 * Stores short-to-long URL pairs in the Room table share_url_info and serves them through
 * AckRecordStore. The constructor builds two reusable statement adapters bound to the given
 * database: an INSERT OR REPLACE that binds both columns, and a DELETE keyed on short_url alone.
 * getAll runs a plain select and maps each row to a ShortUrlPair. insert and delete each wrap a
 * single adapter call in a transaction of their own.
 */
package com.ss.android.application.article.share.refactor.strategy.ack;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ShareUrlDao implements AckRecordStore {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ShortUrlPair> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<ShortUrlPair> deletionAdapter;

    @Override
    public final List<ShortUrlPair> getAll() {
        // The query takes no bind arguments, hence the count 0. The pooled query object is handed
        // back by release() in the finally below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM share_url_info", 0);
        // This Room check runs before the blocking read, as it does before each write in this
        // class.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        List<ShortUrlPair> list;
        try {
            // Columns are resolved by name rather than by position, so a column order other than
            // the select's still maps correctly. A missing column throws before any row is read.
            int shortUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_url");
            int longUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "long_url");
            // The list is pre-sized to the row count. An empty table yields an empty list, never
            // null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String shortUrl = cursor.getString(shortUrlIndex);
                String longUrl = cursor.getString(longUrlIndex);
                list.add(new ShortUrlPair(shortUrl, longUrl));
            }
        } finally {
            // The cursor is closed and the query released even when a lookup or row mapping
            // throws. The exception then propagates without a return value.
            cursor.close();
            query.release();
        }
        return list;
    }

    public ShareUrlDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<ShortUrlPair>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, ShortUrlPair pair) {
                // Index 1 is the short_url placeholder and index 2 the long_url placeholder of
                // createQuery's VALUES (?,?). A null field is bound as SQL NULL rather than
                // skipped.
                if (pair.getShortUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, pair.getShortUrl());
                }
                if (pair.getLongUrl() == null) {
                    statement.bindNull(2);
                    // Returning here only skips the string bind, because NULL has already been set
                    // for index 2.
                    return;
                }
                statement.bindString(2, pair.getLongUrl());
            }

            @Override
            public final String createQuery() {
                // With OR REPLACE, an insert that hits a uniqueness conflict replaces the existing
                // row instead of failing.
                return "INSERT OR REPLACE INTO `share_url_info`(`short_url`,`long_url`) VALUES (?,?)";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<ShortUrlPair>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, ShortUrlPair pair) {
                // Only short_url is bound, since the DELETE filters on that column alone; the
                // pair's long_url plays no part in which rows go. With a null short_url the
                // condition becomes `short_url = NULL`, which in SQL matches no row.
                if (pair.getShortUrl() == null) {
                    statement.bindNull(1);
                    return;
                }
                statement.bindString(1, pair.getShortUrl());
            }

            @Override
            public final String createQuery() {
                return "DELETE FROM `share_url_info` WHERE `short_url` = ?";
            }
        };
    }

    @Override
    public final void insert(ShortUrlPair pair) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // The transaction is marked successful only if the adapter call returns normally; it is
        // ended in the finally on every path, including when the insert throws.
        try {
            insertionAdapter.insert(pair);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void delete(ShortUrlPair pair) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // Same shape as insert.
        try {
            // The affected-row count that handle returns is discarded, so deleting a pair that is
            // not stored completes silently.
            deletionAdapter.handle(pair);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
