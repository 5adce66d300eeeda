/*
 * Stores feed cells in the Room table cell_table and reads them back. An insertion adapter binds
 * each cell's fields into an INSERT OR REPLACE, a shared DELETE statement removes the rows for a
 * category and language pair, and queryCells maps cursor rows back into FeedCell objects. Each
 * getter in bind writes to one column, and queryCells reads that same column into the matching
 * setter, so the two must change together. All statements run on the RoomDatabase given to the
 * constructor.
 */
package com.ss.android.buzz.feed.streamprovider.cell;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.google.gson.JsonObject;
import com.ss.android.buzz.feed.engine.FeedEngineParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write here runs between beginTransaction() and endTransaction(); setTransactionSuccessful()
 * is reached only when the work before it returns without throwing.
 */
public final class CellDaoImpl extends BaseStreamProvider {
    /**
     * Database that runs every statement and transaction in this class.
     */
    public final RoomDatabase __db;
    /**
     * Turns the stored json_object text back into a JsonObject when queryCells builds each cell.
     */
    public final JsonStringParser typeConverter = new JsonStringParser();
    /**
     * Created in the constructor; getCellIds uses it to insert a whole list in one call.
     */
    public final EntityInsertionAdapter<FeedCell> __insertionAdapterOfFeedCell;
    /**
     * Reusable DELETE statement, acquired and released around each saveCellCategory call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteCells;

    /**
     * Inserts or replaces every cell in the list and returns the row ids the insert produced, one
     * per cell in list order.
     */
    @Override
    public List<Long> getCellIds(List<FeedCell> list) {
        // Room check that rejects this blocking call inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> ids = this.__insertionAdapterOfFeedCell.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the superclass's save inside one transaction, so its writes commit or roll back
     * together.
     */
    @Override
    public void saveCells(List<FeedCell> list, FeedEngineParams feedEngineParams) {
        this.__db.beginTransaction();
        try {
            // The superclass's writes fall inside the same transaction, so a throw from them skips
            // setTransactionSuccessful().
            super.saveCells(list, feedEngineParams);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes every row whose category and language columns equal the two arguments; a null
     * argument is bound as NULL, and since column = NULL is never true in SQL, it deletes nothing.
     */
    @Override
    public void saveCellCategory(String category, String language) {
        this.__db.assertNotSuspendingTransaction();
        // Taken before the transaction so the values are bound before the update runs.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteCells.acquire();
        if (category == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, category);
        }
        if (language == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, language);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is handed back after the transaction on every path, including a failed
            // update.
            this.__preparedStmtOfDeleteCells.release(statement);
        }
    }

    /**
     * Builds both statement holders against the given database; no SQL runs until a method uses
     * them.
     */
    public CellDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFeedCell = new EntityInsertionAdapter<FeedCell>(roomDatabase) {

            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL to the id column when a cell's id is 0; INSERT OR
                // REPLACE overwrites a row that conflicts on a unique key such as an existing id.
                return "INSERT OR REPLACE INTO `cell_table`(`id`,`list_type`,`category`,`language`,`behot_time`,`content_type`,`json_object`,`cell_id`,`cell_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Binds one cell to the nine placeholders in column order: id, rank to list_type,
            // title to category, category to language, score to behot_time, source to
            // content_type, JSON text to json_object, group id to cell_id and position to
            // cell_type.
            @Override
            public void bind(SupportSQLiteStatement statement, FeedCell feedCell) {
                statement.bindLong(1, feedCell.getId());
                // Nullable getters bind NULL instead of being unboxed, so a missing rank, title,
                // category, score or source becomes a NULL column rather than throwing.
                if (feedCell.getRank() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, (long) feedCell.getRank().intValue());
                }
                if (feedCell.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, feedCell.getTitle());
                }
                if (feedCell.getCategory() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, feedCell.getCategory());
                }
                if (feedCell.getScore() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, feedCell.getScore().doubleValue());
                }
                if (feedCell.getSource() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, feedCell.getSource());
                }
                JsonStringParser jsonStringParser = CellDaoImpl.this.typeConverter;
                JsonObject json = feedCell.getJson();
                // A null JsonObject is stored as an empty string; otherwise its toString
                // serialization is written.
                String jsonString = json != null ? json.toString() : "";
                if (jsonString == null) {
                    jsonString = "";
                }
                if (jsonString == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, jsonString);
                }
                statement.bindLong(8, feedCell.getGroupId());
                statement.bindLong(9, (long) feedCell.getPosition());
            }
        };
        this.__preparedStmtOfDeleteCells = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM cell_table WHERE category = ? AND language = ?";
            }
        };
    }

    @Override
    public List<FeedCell> queryCells(String category, String language, int limit) {
        // Three placeholders, matching the count given to acquire; rows come back highest
        // behot_time first, and a limit of 0 returns no rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cell_table WHERE category = ? AND language = ? ORDER BY behot_time COLLATE NOCASE DESC LIMIT ?", 3);
                if (category == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, category);
        }
        if (language == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, language);
        }
        query.bindLong(3, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(query);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int listTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list_type");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int behotTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "behot_time");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
            int jsonObjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_object");
            int cellIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cell_id");
            int cellTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cell_type");
            // Sized up front to the number of rows in the cursor.
            ArrayList<FeedCell> cells = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes the parsed JSON, cell_id and cell_type; the other columns
                // are set afterwards, mirroring the columns bind wrote them to.
                FeedCell feedCell = new FeedCell(this.typeConverter.parseJson(cursor.getString(jsonObjectIndex)), cursor.getLong(cellIdIndex), cursor.getInt(cellTypeIndex));
                feedCell.setId(cursor.getLong(idIndex));
                // list_type and behot_time are checked with isNull so a stored NULL becomes a null
                // Integer or Double instead of 0.
                feedCell.setRank(cursor.isNull(listTypeIndex) ? null : Integer.valueOf(cursor.getInt(listTypeIndex)));
                feedCell.setTitle(cursor.getString(categoryIndex));
                feedCell.setCategory(cursor.getString(languageIndex));
                feedCell.setScore(cursor.isNull(behotTimeIndex) ? null : Double.valueOf(cursor.getDouble(behotTimeIndex)));
                feedCell.updateSource(cursor.getString(contentTypeIndex));
                cells.add(feedCell);
            }
            return cells;
        } finally {
            // The cursor is closed and the query released on every path, including a throw from
            // getColumnIndexOrThrow.
            cursor.close();
            query.release();
        }
    }
}
