// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.android.socialbase.downloader.constants.DbConstants;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;

/** The downloads database: the "downloader" and "downloadChunk" tables of DbConstants. */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static volatile DatabaseHelper instance;

    private DatabaseHelper() {
        super(DownloaderFactory.appContext, "downloader.db", null, 1);
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable("downloader", DbConstants.DOWNLOADER_COLUMNS, DbConstants.DOWNLOADER_COLUMN_TYPES));
        db.execSQL(createTable("downloadChunk", DbConstants.CHUNK_COLUMNS, DbConstants.CHUNK_COLUMN_TYPES));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String createTable(String table, String[] columns, String[] types) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i]).append(' ').append(types[i]);
        }
        return sql.append(')').toString();
    }
}
