/*
 * Implements AccountDao by hand over Room for the account_info table, whose rows hold a uid, an
 * updateTime and the AccountInfo serialized to JSON text. Writes go through statements created
 * once in init: insertion uses an adapter, while delete and clear acquire a shared statement, run
 * it inside a transaction and release it afterwards. Reads acquire a pooled RoomSQLiteQuery, run
 * it, map cursor columns by name, and close the cursor and release the query in finally. Stored
 * JSON is turned back into AccountInfo through a single SwitchAccountDeserializer held by the DAO.
 */
package com.ss.android.buzz.switchaccount.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.ss.android.buzz.switchaccount.AccountInfo
import com.ss.android.utils.toJsonObj

internal class AccountDaoImpl(val database: RoomDatabase) : AccountDao {
    private val __insertionAdapterOfAccountInfoRecord: EntityInsertionAdapter<AccountInfoRecord>
    private val __preparedStmtOfDelete: SharedSQLiteStatement
    private val __preparedStmtOfClear: SharedSQLiteStatement
    /**
     * One deserializer is reused for every row read by getAll and getById.
     */
    private val converter: SwitchAccountDeserializer = SwitchAccountDeserializer()

    init {
        this.__insertionAdapterOfAccountInfoRecord =
                object : EntityInsertionAdapter<AccountInfoRecord>(database) {
                    override fun createQuery(): String {
                        // OR REPLACE makes an insert that conflicts with an existing key overwrite
                        // that row instead of failing, which lets callers re-save an account with
                        // a new updateTime.
                        return "INSERT OR REPLACE INTO `account_info`(`uid`,`updateTime`,`accountInfo`) VALUES (?,?,?)"
                    }

                    // Binds positions 1 to 3 in the same order as the column list in the INSERT
                    // text; changing either one needs the other changed to match.
                    override fun bind(stmt: SupportSQLiteStatement, value: AccountInfoRecord) {
                        stmt.bindLong(1, value.uid)
                        stmt.bindLong(2, value.updateTime)
                        val accountInfo = value.accountInfo
                        val _tmp: String? = if (accountInfo != null) {
                            // AccountInfo is stored as the text of its JSON object; getAll and
                            // getById read it back through converter.deserialize.
                            accountInfo.toJsonObj().toString()
                        } else {
                            ""
                        }
                        if (_tmp == null) {
                            stmt.bindNull(3)
                        } else {
                            stmt.bindString(3, _tmp)
                        }
                    }
                }
        this.__preparedStmtOfDelete = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM account_info WHERE uid = ?"
            }
        }
        this.__preparedStmtOfClear = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                val _query = "DELETE FROM account_info"
                return _query
            }
        }
    }

    override fun insert(item: AccountInfoRecord) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this@AccountDaoImpl.database.assertNotSuspendingTransaction()
        // The transaction commits only if setTransactionSuccessful runs; an exception from insert
        // skips that call, so endTransaction rolls back.
        this@AccountDaoImpl.database.beginTransaction()
        try {
            this@AccountDaoImpl.__insertionAdapterOfAccountInfoRecord.insert(item)
            this@AccountDaoImpl.database.setTransactionSuccessful()
        } finally {
            this@AccountDaoImpl.database.endTransaction()
        }
    }

    override fun delete(id: Long) {
        this@AccountDaoImpl.database.assertNotSuspendingTransaction()
        // acquire hands out the shared statement, which must be returned with release; the id is
        // bound before the transaction opens.
        val _stmt = this@AccountDaoImpl.__preparedStmtOfDelete.acquire()
        _stmt.bindLong(1, id)
        this@AccountDaoImpl.database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this@AccountDaoImpl.database.setTransactionSuccessful()
        } finally {
            this@AccountDaoImpl.database.endTransaction()
            // Released in finally after endTransaction, so the statement goes back even when the
            // update throws.
            this@AccountDaoImpl.__preparedStmtOfDelete.release(_stmt)
        }
    }

    override fun clear() {
        this@AccountDaoImpl.database.assertNotSuspendingTransaction()
        // Removes every row; no argument is bound.
        val _stmt = this@AccountDaoImpl.__preparedStmtOfClear.acquire()
        this@AccountDaoImpl.database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this@AccountDaoImpl.database.setTransactionSuccessful()
        } finally {
            this@AccountDaoImpl.database.endTransaction()
            this@AccountDaoImpl.__preparedStmtOfClear.release(_stmt)
        }
    }

    override fun getAll(): List<AccountInfoRecord> {
        // Newest updateTime comes first; AccountInfoStore.getAll relies on this order when it
        // keeps only the first entries.
        val _sql = "SELECT * FROM account_info ORDER BY updateTime DESC"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        this@AccountDaoImpl.database.assertNotSuspendingTransaction()
        val _cursor = this@AccountDaoImpl.database.query(_statement)
        try {
            // Column indexes are looked up by name once before the loop, and a missing column
            // throws.
            val _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid")
            val _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime")
            val _cursorIndexOfAccountInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "accountInfo")
            // Capacity is preallocated from the cursor's row count.
            val _result = ArrayList<AccountInfoRecord>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: AccountInfoRecord
                val _tmpUid: Long = _cursor.getLong(_cursorIndexOfUid)
                val _tmpUpdateTime: Long = _cursor.getLong(_cursorIndexOfUpdateTime)
                var _tmpAccountInfo: AccountInfo?
                val _tmp: String? = _cursor.getString(_cursorIndexOfAccountInfo)
                // Deserialization happens per row; if it throws, finally still closes the cursor
                // and releases the query.
                _tmpAccountInfo = converter.deserialize(_tmp)
                _item = AccountInfoRecord(_tmpUid, _tmpUpdateTime, _tmpAccountInfo)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun getById(id: Long): AccountInfoRecord? {
        val _sql = "SELECT * FROM account_info WHERE uid = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, id)
        this@AccountDaoImpl.database.assertNotSuspendingTransaction()
        val _cursor = this@AccountDaoImpl.database.query(_statement)
        try {
            val _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid")
            val _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime")
            val _cursorIndexOfAccountInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "accountInfo")
            val _result: AccountInfoRecord?
            if (_cursor.moveToFirst()) {
                val _tmpUid: Long
                _tmpUid = _cursor.getLong(_cursorIndexOfUid)
                val _tmpUpdateTime: Long
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                var _tmpAccountInfo: AccountInfo?
                val _tmp: String?
                _tmp = _cursor.getString(_cursorIndexOfAccountInfo)
                _tmpAccountInfo = converter.deserialize(_tmp)
                _result = AccountInfoRecord(_tmpUid, _tmpUpdateTime, _tmpAccountInfo)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun count(): Int {
        val _sql = "SELECT COUNT(*) FROM account_info"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        this@AccountDaoImpl.database.assertNotSuspendingTransaction()
        val _cursor = this@AccountDaoImpl.database.query(_statement)
        try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                // COUNT(*) yields one row with the count in column 0; the else branch returns 0 if
                // no row comes back.
                _tmp = _cursor.getInt(0)
                _result = _tmp
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
