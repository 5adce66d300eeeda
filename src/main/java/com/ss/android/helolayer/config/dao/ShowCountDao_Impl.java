/*
 * Reads and writes the show_count table for ShowCountDao. Writes go through an
 * EntityInsertionAdapter built in the constructor, whose REPLACE statement keeps one row per
 * layerType. Reads map every cursor row into a ViewShowCountBean in column order.
 */
package com.ss.android.helolayer.config.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ss.android.helolayer.config.model.ViewShowCountBean;

import java.util.ArrayList;
import java.util.List;

public final class ShowCountDao_Impl implements ShowCountDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ViewShowCountBean> insertionAdapter;

    @Override
    public final List<ViewShowCountBean> getAllShowCounts() {
        // The query has no bind arguments, so acquire is given 0; the pooled object is given back
        // in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show_count", 0);
        // Room throws here if the calling thread is inside a suspending transaction, where a
        // blocking query is not allowed.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            int layerTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "layerType");
            int showCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showCount");
            int showVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showVersion");
            int lastShowTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastShowTime");
            int lastShowLaunchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastShowLaunchTime");
            // Sizing the list from the row count avoids regrowth; an empty table gives an empty
            // list, never null.
            ArrayList<ViewShowCountBean> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Integer layerType;
                // layerType is a nullable primary key, so SQL NULL becomes a null Integer instead
                // of getInt's default.
                if (cursor.isNull(layerTypeIndex)) {
                    layerType = null;
                } else {
                    layerType = Integer.valueOf(cursor.getInt(layerTypeIndex));
                }
                int showCount = cursor.getInt(showCountIndex);
                int showVersion = cursor.getInt(showVersionIndex);
                long lastShowTime = cursor.getLong(lastShowTimeIndex);
                int lastShowLaunchTime = cursor.getInt(lastShowLaunchTimeIndex);
                arrayList.add(new ViewShowCountBean(layerType, showCount, showVersion, lastShowTime, lastShowLaunchTime));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public ShowCountDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<ViewShowCountBean>(roomDatabase) {
            @Override
            public final String createQuery() {
                // Because layerType is the primary key, REPLACE overwrites an existing row:
                // inserting layerType 3 with showCount 1 and then with showCount 2 leaves one row
                // holding showCount 2.
                return "INSERT OR REPLACE INTO `show_count`(`layerType`,`showCount`,`showVersion`,`lastShowTime`,`lastShowLaunchTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, ViewShowCountBean viewShowCountBean) {
                // Bind indices are 1-based and follow the column order in createQuery, so they
                // must change together.
                if (viewShowCountBean.getLayerType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, viewShowCountBean.getLayerType().intValue());
                }
                statement.bindLong(2, viewShowCountBean.getShowCount());
                statement.bindLong(3, viewShowCountBean.getShowVersion());
                statement.bindLong(4, viewShowCountBean.getLastShowTime());
                statement.bindLong(5, viewShowCountBean.getLastShowLaunchTime());
            }
        };
    }

    @Override
    public final void insert(ViewShowCountBean viewShowCountBean) {
        this.database.assertNotSuspendingTransaction();
        // The single insert runs in its own transaction; if it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the write back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(viewShowCountBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
