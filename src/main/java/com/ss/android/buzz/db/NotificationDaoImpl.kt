/*
 * Stores and reads notification rows in a Room database with hand-written SQL, grouped by a list
 * id. Inserts pass a whole list through insertionAdapter inside one transaction and replace any
 * row that conflicts on a key. Deletes reuse the single shared deleteStatement, which is acquired,
 * bound and released around its own transaction. getNotifications reads one list newest first and
 * uses Gson to turn the JSON text columns for media, user and rich contents back into objects,
 * while insertion writes those objects out as JSON text. Column order in the INSERT query, the
 * bind indexes and the cursor columns read back must stay in step.
 */
package com.ss.android.buzz.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.RichSpan
import com.ss.android.notification.model.NotificationAudioMedia
import com.ss.android.notification.model.NotificationBean
import com.ss.android.notification.model.NotificationConverter
import com.ss.android.notification.model.UserProfile
import com.ss.android.utils.toJsonObj
import com.ss.android.utils.GsonProvider
import java.lang.reflect.Type

class NotificationDaoImpl(val database: RoomDatabase) : NotificationDao {

    val converter = NotificationConverter()

    override fun insertNotifications(notifications: List<NotificationBean>) {
        // Room check that throws when this blocking call is made from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction()
        // The whole list goes in one transaction, so either every row commits or none does; an
        // empty list commits nothing.
        database.beginTransaction()
        try {
            insertionAdapter.insert(notifications)
            // Without this mark, endTransaction rolls back every insert made above.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Removes every row whose list_id equals listId; a listId with no rows deletes nothing and
     * raises no error.
     */
    override fun deleteNotifications(listId: Int) {
        database.assertNotSuspendingTransaction()
        // The shared statement is compiled once and handed out here; it must go back through
        // release in the finally block so later deletes can reuse it.
        val stmt = deleteStatement.acquire()
        stmt.bindLong(1, listId.toLong())
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteStatement.release(stmt)
        }
    }

    /**
     * Rows come back by create_time descending; under SQLite ordering, rows with a NULL
     * create_time sort after all others.
     */
    override fun getNotifications(listId: Int): List<NotificationBean> {
        val _sql = "SELECT * FROM notification WHERE list_id = ? ORDER BY create_time COLLATE NOCASE DESC"
        // Pooled query holding one bind argument; it is returned to the pool in the finally block
        // below.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, listId.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor = database.query(_statement)
        try {
            // Each column index is looked up by name once before the loop; a column missing from
            // the table throws here, before any row is read.
            val _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfContentMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "content_media")
            val _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time")
            val _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link")
            val _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id")
            val _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_type")
            val _cursorIndexOfLogPb = CursorUtil.getColumnIndexOrThrow(_cursor, "log_pb")
            val _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user")
            val _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id")
            val _cursorIndexOfRichContents = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_contents")
            // Presized to the cursor's row count, so an empty list yields an empty, non-null
            // result.
            val _result = ArrayList<NotificationBean>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: NotificationBean
                val _tmpContent: String?
                _tmpContent = _cursor.getString(_cursorIndexOfContent)
                val _tmpContent_media_json: String?
                _tmpContent_media_json = _cursor.getString(_cursorIndexOfContentMedia)
                val _tmpContent_media: NotificationAudioMedia
                // An empty column falls back to an empty media object
                if (_tmpContent_media_json != null && _tmpContent_media_json.isNotEmpty()) {
                    _tmpContent_media = GsonProvider.getGson().fromJson(_tmpContent_media_json, NotificationAudioMedia::class.java)
                } else {
                    _tmpContent_media = NotificationAudioMedia()
                }
                // isNull is checked first so that a stored NULL stays null instead of being read
                // as a number.
                val _tmpCreate_time: Long?
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmpCreate_time = null
                } else {
                    _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime)
                }
                val _tmpLink: String?
                _tmpLink = _cursor.getString(_cursorIndexOfLink)
                val _tmpMsg_id: Long
                // msg_id is a non-null Long and is read without an isNull check.
                _tmpMsg_id = _cursor.getLong(_cursorIndexOfMsgId)
                val _tmpStatus: Int?
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null
                } else {
                    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                }
                val _tmpType: Int?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType)
                }
                val _tmpIcon_type: Int?
                if (_cursor.isNull(_cursorIndexOfIconType)) {
                    _tmpIcon_type = null
                } else {
                    _tmpIcon_type = _cursor.getInt(_cursorIndexOfIconType)
                }
                val _tmpLog_pb: String?
                _tmpLog_pb = _cursor.getString(_cursorIndexOfLogPb)
                val _tmpUser_json: String?
                _tmpUser_json = _cursor.getString(_cursorIndexOfUser)
                val _tmpUser: UserProfile
                // A null or empty user column becomes a default UserProfile(), so _tmpUser is
                // never null.
                if (_tmpUser_json != null && _tmpUser_json.isNotEmpty()) {
                    _tmpUser = GsonProvider.getGson().fromJson(_tmpUser_json, UserProfile::class.java)
                } else {
                    _tmpUser = UserProfile()
                }
                val _tmpList_id: Int?
                if (_cursor.isNull(_cursorIndexOfListId)) {
                    _tmpList_id = null
                } else {
                    _tmpList_id = _cursor.getInt(_cursorIndexOfListId)
                }
                val _tmpRich_contents_json: String?
                _tmpRich_contents_json = _cursor.getString(_cursorIndexOfRichContents)
                val _tmpRich_contents: List<RichSpan.RichSpanItem>
                if (_tmpRich_contents_json != null && _tmpRich_contents_json.isNotEmpty()) {
                    // TypeToken keeps the full generic List type, which Gson needs to build
                    // RichSpanItem elements instead of plain maps.
                    val type: Type = object : TypeToken<List<RichSpan.RichSpanItem>>() {}.type
                    _tmpRich_contents = GsonProvider.getGson().fromJson(_tmpRich_contents_json, type)
                } else {
                    _tmpRich_contents = emptyList()
                }
                // Arguments are positional, so their order must follow the NotificationBean
                // constructor.
                _item = NotificationBean(_tmpContent, _tmpContent_media, _tmpCreate_time,
                        _tmpLink, _tmpMsg_id, _tmpStatus, _tmpType, _tmpIcon_type, _tmpLog_pb,
                        _tmpUser, _tmpList_id, _tmpRich_contents)
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed and the query returned to the pool even when a Gson parse
            // throws partway through.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes each NotificationBean with INSERT OR REPLACE; placeholders 1 to 12 line up with the
     * bind indexes below, and a row that conflicts on a key is replaced.
     */
    val insertionAdapter: EntityInsertionAdapter<NotificationBean> = object : EntityInsertionAdapter<NotificationBean>(database) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `notification`(`content`,`content_media`," +
                "`create_time`,`link`,`msg_id`,`status`,`type`,`icon_type`,`log_pb`,`user`," +
                "`list_id`,`rich_contents`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: NotificationBean) {
            if (value.content == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, value.content)
            }
            val contentMedia = value.content_media
            // Null media is written as an empty string, not SQL NULL; getNotifications reads ""
            // back as NotificationAudioMedia(), so null media returns as an empty object.
            val _tmp: String? = if (contentMedia != null) contentMedia.toJsonObj().toString() else ""
            if (_tmp == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindString(2, _tmp)
            }
            if (value.create_time == null) {
                stmt.bindNull(3)
            } else {
                stmt.bindLong(3, value.create_time!!)
            }
            if (value.link == null) {
                stmt.bindNull(4)
            } else {
                stmt.bindString(4, value.link)
            }
            // msg_id is non-null and is always bound.
            stmt.bindLong(5, value.msg_id)
            if (value.status == null) {
                stmt.bindNull(6)
            } else {
                stmt.bindLong(6, value.status!!.toLong())
            }
            if (value.type == null) {
                stmt.bindNull(7)
            } else {
                stmt.bindLong(7, value.type!!.toLong())
            }
            if (value.icon_type == null) {
                stmt.bindNull(8)
            } else {
                stmt.bindLong(8, value.icon_type!!.toLong())
            }
            if (value.log_pb == null) {
                stmt.bindNull(9)
            } else {
                stmt.bindString(9, value.log_pb)
            }
            val user = value.user
            // Same pattern as media: a null user is stored as "" and read back as UserProfile().
            val _tmp_1: String? = if (user != null) user.toJsonObj().toString() else ""
            if (_tmp_1 == null) {
                stmt.bindNull(10)
            } else {
                stmt.bindString(10, _tmp_1)
            }
            if (value.list_id == null) {
                stmt.bindNull(11)
            } else {
                stmt.bindLong(11, value.list_id!!.toLong())
            }
            val richContents = value.rich_contents
            // A null rich_contents is stored as "" and read back as emptyList().
            val _tmp_2: String? = if (richContents != null) richContents.toJsonObj().toString() else ""
            if (_tmp_2 == null) {
                stmt.bindNull(12)
            } else {
                stmt.bindString(12, _tmp_2)
            }
        }
    }

    /**
     * One compiled DELETE keyed by list_id, shared across calls to deleteNotifications.
     */
    val deleteStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE  FROM notification WHERE list_id = ?"
        }
    }
}
