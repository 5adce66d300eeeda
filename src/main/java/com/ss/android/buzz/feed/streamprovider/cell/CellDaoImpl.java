package com.ss.android.buzz.feed.streamprovider.cell;

import android.database.Cursor;

import androidx.g.a.f;
import androidx.room.RoomDatabase;
import androidx.room.c;
import androidx.room.l;
import androidx.room.n;

import com.google.gson.m;
import com.ss.android.buzz.feed.engine.FeedEngineParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write here runs between f() and g(); h() is reached only when the work before it returns
 * without throwing, and g() runs on every path.
 */
public final class CellDaoImpl extends BaseStreamProvider {
    public final RoomDatabase __db;
    public final JsonStringParser typeConverter = new JsonStringParser();
    public final c __insertionAdapterOfFeedCell;
    public final n __preparedStmtOfDeleteCells;

    @Override
    public List<Long> getCellIds(List<FeedCell> list) {
        this.__db.e();
        this.__db.f();
        try {
            List<Long> ids = this.__insertionAdapterOfFeedCell.a(list);
            this.__db.h();
            return ids;
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void saveCells(List<FeedCell> list, FeedEngineParams feedEngineParams) {
        this.__db.f();
        try {
            // The superclass's writes fall inside the same f()/h()/g() span, so a throw from them
            // skips h().
            super.saveCells(list, feedEngineParams);
            this.__db.h();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void saveCellCategory(String category, String language) {
        this.__db.e();
        // Binds category to 1 and language to 2; a null binds through a(index) alone. In SQL, "=
        // NULL" is never true, so a null argument deletes no rows.
        f statement = this.__preparedStmtOfDeleteCells.b();
        if (category == null) {
            statement.a(1);
        } else {
            statement.a(1, category);
        }
        if (language == null) {
            statement.a(2);
        } else {
            statement.a(2, language);
        }
        this.__db.f();
        try {
            statement.a();
            this.__db.h();
        } finally {
            this.__db.g();
            // The statement is handed back after g() on every path, including a failed a().
            this.__preparedStmtOfDeleteCells.a(statement);
        }
    }

    public CellDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFeedCell = new c(roomDatabase) {

            @Override
            public String a() {
                // INSERT OR REPLACE swaps out a row that clashes on a unique key; nullif(?, 0)
                // stores NULL rather than an id of 0.
                return "INSERT OR REPLACE INTO `cell_table`(`id`,`list_type`,`category`,`language`,`behot_time`,`content_type`,`json_object`,`cell_id`,`cell_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f statement, Object item) {
                FeedCell feedCell = (FeedCell) item;
                // Binding indexes 1 to 9 must follow the column order in the INSERT text above.
                statement.a(1, feedCell.id);
                if (feedCell.rank == null) {
                    statement.a(2);
                } else {
                    statement.a(2, (long) feedCell.rank.intValue());
                }
                if (feedCell.title == null) {
                    statement.a(3);
                } else {
                    statement.a(3, feedCell.title);
                }
                if (feedCell.category == null) {
                    statement.a(4);
                } else {
                    statement.a(4, feedCell.category);
                }
                if (feedCell.score == null) {
                    statement.a(5);
                } else {
                    statement.a(5, feedCell.score.doubleValue());
                }
                if (feedCell.source == null) {
                    statement.a(6);
                } else {
                    statement.a(6, feedCell.source);
                }
                JsonStringParser jsonStringParser = CellDaoImpl.this.typeConverter;
                m json = feedCell.json;
                // A null json is stored as an empty string, not as SQL NULL.
                String jsonString = json != null ? json.toString() : "";
                if (jsonString == null) {
                    jsonString = "";
                }
                if (jsonString == null) {
                    statement.a(7);
                } else {
                    statement.a(7, jsonString);
                }
                statement.a(8, feedCell.groupId);
                statement.a(9, (long) feedCell.position);
            }
        };
        this.__preparedStmtOfDeleteCells = new n(roomDatabase) {

            @Override
            public String a() {
                return "DELETE FROM cell_table WHERE category = ? AND language = ?";
            }
        };
    }

    @Override
    public List<FeedCell> queryCells(String category, String language, int limit) {
        // Newest behot_time first, capped at limit rows: a limit of 20 returns at most 20. In
        // SQLite, a negative limit returns every row. A null category or language matches nothing,
        // because "= NULL" is never true.
        l query = l.a("SELECT * FROM cell_table WHERE category = ? AND language = ? ORDER BY behot_time COLLATE NOCASE DESC LIMIT ?", 3);
        // a binding type of 1 marks the argument as NULL
        if (category == null) {
            query.e[1] = 1;
        } else {
            query.a(1, category);
        }
        if (language == null) {
            query.e[2] = 1;
        } else {
            query.a(2, language);
        }
        query.a(3, (long) limit);
        this.__db.e();
        Cursor cursor = this.__db.a(query);
        try {
            int idIndex = androidx.room.b.a_2.a(cursor, "id");
            int listTypeIndex = androidx.room.b.a_2.a(cursor, "list_type");
            int categoryIndex = androidx.room.b.a_2.a(cursor, "category");
            int languageIndex = androidx.room.b.a_2.a(cursor, "language");
            int behotTimeIndex = androidx.room.b.a_2.a(cursor, "behot_time");
            int contentTypeIndex = androidx.room.b.a_2.a(cursor, "content_type");
            int jsonObjectIndex = androidx.room.b.a_2.a(cursor, "json_object");
            int cellIdIndex = androidx.room.b.a_2.a(cursor, "cell_id");
            int cellTypeIndex = androidx.room.b.a_2.a(cursor, "cell_type");
            // Sized from the cursor's row count, so adding the rows never grows the list.
            ArrayList<FeedCell> cells = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedCell feedCell = new FeedCell(this.typeConverter.parseJson(cursor.getString(jsonObjectIndex)), cursor.getLong(cellIdIndex), cursor.getInt(cellTypeIndex));
                feedCell.id = cursor.getLong(idIndex);
                feedCell.rank = cursor.isNull(listTypeIndex) ? null : Integer.valueOf(cursor.getInt(listTypeIndex));
                feedCell.title = cursor.getString(categoryIndex);
                feedCell.category = cursor.getString(languageIndex);
                feedCell.score = cursor.isNull(behotTimeIndex) ? null : Double.valueOf(cursor.getDouble(behotTimeIndex));
                feedCell.setSource(cursor.getString(contentTypeIndex));
                cells.add(feedCell);
            }
            return cells;
        } finally {
            // The cursor is closed and the query released even if reading a row throws.
            cursor.close();
            query.a();
        }
    }
}
