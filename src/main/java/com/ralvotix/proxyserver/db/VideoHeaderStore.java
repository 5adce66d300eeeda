package com.ralvotix.proxyserver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Response headers of cached videos, kept in memory per cache flag and persisted in
 * video_http_header_t. Writes to the database run on executor.
 */
public final class VideoHeaderStore {
    private static volatile VideoHeaderStore instance;

    public final Map<Integer, Map<String, HeaderEntry>> cacheByFlag = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final SQLiteOpenHelper dbHelper;

    private VideoHeaderStore(Context context) {
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "video_http_header.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS video_http_header_t (key TEXT NOT NULL, flag INTEGER NOT NULL, "
                        + "content_type TEXT, content_length INTEGER, PRIMARY KEY(key, flag))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static VideoHeaderStore getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoHeaderStore.class) {
                if (instance == null) {
                    instance = new VideoHeaderStore(context);
                }
            }
        }
        return instance;
    }

    private Map<String, HeaderEntry> memory(int flag) {
        Map<String, HeaderEntry> map = cacheByFlag.get(flag);
        if (map == null) {
            synchronized (cacheByFlag) {
                map = cacheByFlag.get(flag);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    cacheByFlag.put(flag, map);
                }
            }
        }
        return map;
    }

    /**
     * "?,?,?" for count 3; for SQL IN lists.
     */
    public String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Memory first, then the database (the hit is kept in memory).
     */
    public HeaderEntry getEntry(String key, int flag) {
        if (key == null) {
            return null;
        }
        HeaderEntry entry = memory(flag).get(key);
        if (entry != null) {
            return entry;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("video_http_header_t",
                    new String[]{"content_type", "content_length"}, "key=? AND flag=?",
                    new String[]{key, String.valueOf(flag)}, null, null, null);
            if (cursor.moveToFirst()) {
                entry = new HeaderEntry(key, flag, cursor.getString(0), cursor.getLong(1));
                memory(flag).put(key, entry);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    public void putEntry(final HeaderEntry entry) {
        memory(entry.flag).put(entry.key, entry);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("key", entry.key);
                    values.put("flag", entry.flag);
                    values.put("content_type", entry.contentType);
                    values.put("content_length", entry.contentLength);
                    dbHelper.getWritableDatabase().insertWithOnConflict("video_http_header_t", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Deletes the stored row of key and flag; the caller drops the memory copy.
     */
    public void deleteEntry(String key, int flag) {
        try {
            dbHelper.getWritableDatabase().delete("video_http_header_t", "key=? AND flag=?", new String[]{key, String.valueOf(flag)});
        } catch (Throwable ignored) {
        }
    }

    /**
     * Deletes every stored row of flag; the caller drops the memory copies.
     */
    public void deleteAll(int flag) {
        try {
            dbHelper.getWritableDatabase().delete("video_http_header_t", "flag=?", new String[]{String.valueOf(flag)});
        } catch (Throwable ignored) {
        }
    }
}
