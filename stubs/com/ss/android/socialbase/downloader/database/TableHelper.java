// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Compiled statements of one table, keyed by its first column: insert binds every column, update
 * binds every column and then the key, delete binds the key.
 */
public final class TableHelper {
    private final SQLiteDatabase database;
    private final String table;
    private final String[] columns;
    private SQLiteStatement insert;
    private SQLiteStatement update;
    private SQLiteStatement delete;

    public TableHelper(SQLiteDatabase database, String table, String[] columns, String[] types) {
        this.database = database;
        this.table = table;
        this.columns = columns;
    }

    public synchronized SQLiteStatement insertStatement() {
        if (insert == null) {
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(columns[i]);
                marks.append(i == 0 ? "?" : ", ?");
            }
            insert = database.compileStatement(sql.append(") VALUES (").append(marks).append(')').toString());
        }
        return insert;
    }

    public synchronized SQLiteStatement updateStatement() {
        if (update == null) {
            StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
            for (int i = 0; i < columns.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(columns[i]).append(" = ?");
            }
            update = database.compileStatement(sql.append(" WHERE ").append(columns[0]).append(" = ?").toString());
        }
        return update;
    }

    public synchronized SQLiteStatement deleteStatement() {
        if (delete == null) {
            delete = database.compileStatement("DELETE FROM " + table + " WHERE " + columns[0] + " = ?");
        }
        return delete;
    }
}
