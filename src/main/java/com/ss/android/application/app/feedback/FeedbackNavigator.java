package com.ss.android.application.app.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of the feedback conversation (database "feedback.db"): the items the server sent,
 * by id, with the tips (type 2) kept apart from the messages.
 */
public final class FeedbackNavigator extends SQLiteOpenHelper {
    private static FeedbackNavigator instance;

    private FeedbackNavigator(Context context) {
        super(context.getApplicationContext(), "feedback.db", null, 1);
    }

    public static synchronized FeedbackNavigator getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackNavigator(context);
        }
        return instance;
    }

    /** The store, or null without a context. */
    public static FeedbackNavigator create(Context context) {
        return context == null ? null : getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE feedback (id INTEGER PRIMARY KEY, cursor INTEGER, type INTEGER, status INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database ahead of the first query. */
    public void prepare() {
        getWritableDatabase();
    }

    public synchronized void saveItems(List<FeedbackItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        for (FeedbackItem item : items) {
            ContentValues values = new ContentValues();
            values.put("id", item.id);
            values.put("cursor", item.cursor);
            values.put("type", item.type);
            values.put("status", item.status);
            values.put("json", item.json.toString());
            db.insertWithOnConflict("feedback", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized void clearItems() {
        getWritableDatabase().delete("feedback", null, null);
    }

    /** Every stored item is now read: its status becomes 2. */
    public synchronized void flush() {
        ContentValues values = new ContentValues();
        values.put("status", 2);
        getWritableDatabase().update("feedback", values, null, null);
    }

    /** The newest (or, with newest false, the oldest) stored message id; 0 when there is none. */
    public synchronized long getLastId(boolean newest) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT " + (newest ? "MAX" : "MIN") + "(id) FROM feedback WHERE type != ?", new String[] {"2"});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    /**
     * The stored messages after cursor, in cursor order (" DESC" for newest first), at most limit of
     * them (no limit when limit < 0).
     */
    public synchronized List<FeedbackItem> queryItems(int type, long cursor, int limit, String order) {
        return query("type != ? AND cursor > ?", new String[] {"2", String.valueOf(cursor)},
                "cursor" + (order == null ? " ASC" : order), limit > 0 ? String.valueOf(limit) : null);
    }

    /** The tips shown above the messages. */
    public synchronized List<FeedbackItem> queryTopItems() {
        return query("type = ?", new String[] {"2"}, "cursor ASC", null);
    }

    private List<FeedbackItem> query(String where, String[] args, String orderBy, String limit) {
        List<FeedbackItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().query("feedback", new String[] {"id", "type", "status", "json"},
                where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                FeedbackItem item = new FeedbackItem(c.getLong(0));
                try {
                    item.parseFrom(new JSONObject(c.getString(3)));
                } catch (Exception e) {
                    continue;
                }
                item.type = c.getInt(1);
                item.status = c.getInt(2);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }
}
