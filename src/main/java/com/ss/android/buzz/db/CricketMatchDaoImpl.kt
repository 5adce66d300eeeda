/*
 * Implements CricketMatchDao against the buzz_match table, which has an id column and a match
 * column holding the match as JSON text. Inserts replace rows with the same id and run as one
 * transaction. Deletes clear the whole table through a reusable shared statement. Reads decode
 * each JSON string back with Gson and turn empty text into a blank match. Every method first
 * asserts it is not inside a suspending transaction.
 */
package com.ss.android.buzz.db

import android.database.Cursor
import android.text.TextUtils
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.data.MatchCardData
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchConverter
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.toJsonObj

class CricketMatchDaoImpl(private val db: RoomDatabase) : CricketMatchDao {
    private val matchConverter = MatchConverter()

    /**
     * INSERT OR REPLACE makes a row with an existing id overwrite the stored one instead of
     * failing.
     */
    private val insertionAdapter: EntityInsertionAdapter<MatchCardData> = object : EntityInsertionAdapter<MatchCardData>(db) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `buzz_match`(`id`,`match`) VALUES (?,?)"
        }

        // Binds the placeholders in column order: id to 1 and the match JSON to 2.
        override fun bind(statement: SupportSQLiteStatement, matchData : MatchCardData) {
            if (matchData.id == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, matchData.id)
            }
            // 比赛数据以JSON字符串存储，为空时存空串
            val match = matchData.match
            val _tmpMatch : String? = if (match != null) match.toJsonObj().toString() else ""
            if (_tmpMatch == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpMatch)
            }
        }
    }

    /**
     * The whole batch runs in one transaction. If any insert throws, endTransaction runs without
     * setTransactionSuccessful, which rolls back every row in the batch.
     */
    override fun insertMatches(matches: List<MatchCardData>) {

        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapter.insert(matches)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Acquire and release let repeated deletes reuse one compiled statement.
     */
    private val deleteStatement : SharedSQLiteStatement = object :SharedSQLiteStatement(db) {
        override fun createQuery(): String {
            return "DELETE FROM buzz_match"
        }
    }
    /**
     * The statement is released in finally, after the transaction ends, so it goes back for reuse
     * even when the delete throws.
     */
    override fun deleteMatches() {
        db.assertNotSuspendingTransaction()
        val _stmt : SupportSQLiteStatement  =deleteStatement.acquire()
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteStatement.release(_stmt)
        }
    }


    /**
     * Reads every row with no ORDER BY. The cursor and query object are released in finally even
     * if decoding throws.
     */
    override fun getMatches(): List<MatchCardData> {
        val _sql : String = "SELECT * FROM buzz_match"
        val _statement : RoomSQLiteQuery  = RoomSQLiteQuery.acquire(_sql, 0)
        db.assertNotSuspendingTransaction()
        val _query : Cursor = db.query(_statement)
        try {
            val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_query,"id")
            val _cursorIndexOfMatch: Int = CursorUtil.getColumnIndexOrThrow(_query,"match")
            // Presizes the result list to the row count.
            val _result : ArrayList<MatchCardData> = ArrayList(_query.getCount())
            while(_query.moveToNext()) {
                val _item : MatchCardData
                val _tmpId : String
                // The id column is declared NOT NULL in buzz_match, so it is read as a non-null
                // String.
                _tmpId = _query.getString(_cursorIndexOfId)
                val _tmpMatch : String?
                _tmpMatch = _query.getString(_cursorIndexOfMatch)
                // TextUtils.isEmpty treats null and "" alike, so a NULL match column also yields
                // Match("", "") without calling Gson.
                val match: MatchModel.Match = if (TextUtils.isEmpty(_tmpMatch)) {
                    MatchModel.Match("", "")
                } else {
                    GsonProvider.getGson().fromJson(_tmpMatch, MatchModel.Match::class.java)
                }
                _item = MatchCardData(_tmpId, match)
                _result.add(_item)
            }
            return _result
        } finally {
            _query.close()
            _statement.release()
        }
    }
}
