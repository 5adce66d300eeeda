/*
 * Room data-access code that stores layer entries and a single settings row in SQLite and reads
 * them back. HeloLayerBean rows go into layer_config through layerInsertionAdapter, which flattens
 * the two nested objects into JSON text columns. getAll and getLayersByType read those rows back
 * and rebuild the nested objects through ConfigConverter. HeloLayerGlobalConfigBean rows go into
 * global_config and are looked up by key in getConfigByName. Each write runs in its own
 * transaction, and each read frees its cursor and pooled query in a finally block.
 */
package com.ss.android.helolayer.config.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.ss.android.helolayer.config.model.BusinessBean
import com.ss.android.helolayer.config.model.ConfigConverter
import com.ss.android.helolayer.config.model.HeloLayerBean
import com.ss.android.helolayer.config.model.HeloLayerGlobalConfigBean
import com.ss.android.helolayer.config.model.HeloLayerViewConfigBean
import com.ss.android.utils.toJsonObj

/**
 * Takes the RoomDatabase that owns both tables; the adapters and the delete statement below are
 * bound to it at construction, so one instance serves one database.
 */
class LayerConfigDaoImpl(val database: RoomDatabase) : LayerDao {
    /**
     * Used by the read methods to turn the layerConfig and business text columns back into
     * objects.
     */
    val converter = ConfigConverter()
    /**
     * Writes one HeloLayerBean per row. layerId is the primary key and the statement is INSERT OR
     * REPLACE, so inserting an entry whose layerId already exists overwrites that row instead of
     * failing.
     */
    val layerInsertionAdapter: EntityInsertionAdapter<HeloLayerBean> = object :
        EntityInsertionAdapter<HeloLayerBean>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `layer_config`(`layerId`,`layerVersion`,`layerType`,`showVersion`,`layerConfig`,`business`) VALUES (?,?,?,?,?,?)"

        // Binds fields to the six placeholders in column order, using 1-based indices; a null Int
        // field binds SQL NULL, and the read methods return it as null.
        override fun bind(statement: SupportSQLiteStatement, value: HeloLayerBean) {
            if (value.layerId == null) {
                statement.bindNull(0x1)
            } else {
                statement.bindLong(0x1, (value.layerId as java.lang.Integer).toLong())
            }
            if (value.layerVersion == null) {
                statement.bindNull(0x2)
            } else {
                statement.bindLong(0x2, (value.layerVersion as java.lang.Integer).toLong())
            }
            if (value.layerType == null) {
                statement.bindNull(0x3)
            } else {
                statement.bindLong(0x3, (value.layerType as java.lang.Integer).toLong())
            }
            if (value.showVersion == null) {
                statement.bindNull(0x4)
            } else {
                statement.bindLong(0x4, (value.showVersion as java.lang.Integer).toLong())
            }
            // The nested config is stored as its JSON text. When layerConfig is null the block
            // yields an empty string, not null, so the row holds empty text, and parseLayerConfig
            // later turns that into HeloLayerViewConfigBean(0, false, false).
            var configJson: String? = converter.run {
                var json: String = ""
                value.layerConfig?.let { contentMedia -> json = contentMedia.toJsonObj().toString() }
                json
            }
            if (configJson == null) {
                statement.bindNull(0x5)
            } else {
                statement.bindString(0x5, configJson)
            }
            // Reuses configJson for the business column in the same way; a null business is stored
            // as empty text and read back as an empty BusinessBean.
            configJson = converter.run {
                var json: String = ""
                value.business?.let { user -> json = user.toJsonObj().toString() }
                json
            }
            if (configJson == null) {
                statement.bindNull(0x6)
            } else {
                statement.bindString(0x6, configJson)
            }
        }
    }
    /**
     * Writes a settings row keyed by globalConfig; with INSERT OR REPLACE, a second insert under
     * the same key (by default "Global Config") overwrites the first.
     */
    val globalInsertionAdapter: EntityInsertionAdapter<HeloLayerGlobalConfigBean> = object :
        EntityInsertionAdapter<HeloLayerGlobalConfigBean>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `global_config`(`globalConfig`,`maxShowNumber`,`delayShowInterval`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, value: HeloLayerGlobalConfigBean) {
            if (value.globalConfig == null) {
                statement.bindNull(0x1)
            } else {
                statement.bindString(0x1, value.globalConfig)
            }
            if (value.maxShowNumber == null) {
                statement.bindNull(0x2)
            } else {
                statement.bindLong(0x2, (value.maxShowNumber as java.lang.Integer).toLong())
            }
            if (value.delayShowInterval == null) {
                statement.bindNull(0x3)
            } else {
                // delayShowInterval is a Long, so it is unboxed as Long rather than as Integer
                // like the other numeric columns.
                statement.bindLong(0x3, (value.delayShowInterval as java.lang.Long).toLong())
            }
        }
    }
    /**
     * Compiled once and reused by clearAll; it removes every layer row but leaves global_config
     * untouched.
     */
    val deleteLayerStatement: SharedSQLiteStatement =
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE  FROM layer_config "
        }

    /**
     * One transaction makes the batch all-or-nothing: if any row throws, endTransaction runs
     * without setTransactionSuccessful and every row from this call is rolled back. An empty list
     * commits an empty transaction.
     */
    override fun insertAll(layers: List<HeloLayerBean>) {
        // Guards against calling this blocking method from inside a suspending Room transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            layerInsertionAdapter.insert(layers)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Same transaction pattern as insertAll, applied to one settings row.
     */
    override fun insert(config: HeloLayerGlobalConfigBean) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            globalInsertionAdapter.insert(config)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun clearAll() {
        database.assertNotSuspendingTransaction()
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it goes back for reuse even when the delete fails.
        val _stmt = deleteLayerStatement.acquire()
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteLayerStatement.release(_stmt)
        }
    }

    /**
     * Returns every layer row in whatever order SQLite yields, without sorting; an empty table
     * gives an empty list.
     */
    override fun getAll(): List<HeloLayerBean> {
        val _sql = "SELECT * FROM layer_config"
        // Borrows a pooled query with zero bind arguments; the release in the finally block
        // returns it to the pool.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        val _cursor = database.query(_statement)
        try {
            // Column positions are looked up once by name before the loop, and the lookup fails at
            // once if the table lacks one of them.
            val _cursorIndexOfLayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "layerId")
            val _cursorIndexOfLayerVersion =
                CursorUtil.getColumnIndexOrThrow(_cursor, "layerVersion")
            val _cursorIndexOfLayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "layerType")
            val _cursorIndexOfShowVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion")
            val _cursorIndexOfLayerConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "layerConfig")
            val _cursorIndexOfBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "business")
            // Presized to the row count.
            val _result: MutableList<HeloLayerBean> = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: HeloLayerBean
                // getInt has no way to return null, so checking isNull first keeps a missing value
                // as null instead of a number.
                val _tmpLayerId: Int?
                if (_cursor.isNull(_cursorIndexOfLayerId)) {
                    _tmpLayerId = null
                } else {
                    _tmpLayerId = _cursor.getInt(_cursorIndexOfLayerId)
                }
                val _tmpLayerVersion: Int?
                if (_cursor.isNull(_cursorIndexOfLayerVersion)) {
                    _tmpLayerVersion = null
                } else {
                    _tmpLayerVersion = _cursor.getInt(_cursorIndexOfLayerVersion)
                }
                val _tmpLayerType: Int?
                if (_cursor.isNull(_cursorIndexOfLayerType)) {
                    _tmpLayerType = null
                } else {
                    _tmpLayerType = _cursor.getInt(_cursorIndexOfLayerType)
                }
                val _tmpShowVersion: Int?
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                    _tmpShowVersion = null
                } else {
                    _tmpShowVersion = _cursor.getInt(_cursorIndexOfShowVersion)
                }
                // The JSON columns get no NULL check here, because the converter maps null or
                // empty text to default objects. An entry saved without a layerConfig or business
                // therefore comes back with default objects rather than null.
                val _tmpLayerConfig: HeloLayerViewConfigBean? =
                    converter.parseLayerConfig(_cursor.getString(_cursorIndexOfLayerConfig))
                val _tmpBusiness: BusinessBean? =
                    converter.parseBusinessConfig(_cursor.getString(_cursorIndexOfBusiness))
                _item = HeloLayerBean(
                    _tmpLayerId, _tmpLayerVersion,
                    _tmpLayerType, _tmpShowVersion, _tmpLayerConfig, _tmpBusiness
                )
                _result.add(_item)
            }
            // The cursor and the query are released in finally, both on a normal return and on any
            // exception from the loop.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Same row mapping as getAll, filtered by layerType. For example, type 2 returns only rows
     * whose layerType is 2, and rows with a NULL layerType never match.
     */
    override fun getLayersByType(type: Int): List<HeloLayerBean> {
        val _sql = "SELECT * FROM layer_config WHERE layerType = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // Binds the single placeholder at index 1.
        _statement.bindLong(_argIndex, type.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor = database.query(_statement)
        try {
            val _cursorIndexOfLayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "layerId")
            val _cursorIndexOfLayerVersion =
                CursorUtil.getColumnIndexOrThrow(_cursor, "layerVersion")
            val _cursorIndexOfLayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "layerType")
            val _cursorIndexOfShowVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion")
            val _cursorIndexOfLayerConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "layerConfig")
            val _cursorIndexOfBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "business")
            val _result: MutableList<HeloLayerBean> = ArrayList(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: HeloLayerBean
                val _tmpLayerId: Int?
                if (_cursor.isNull(_cursorIndexOfLayerId)) {
                    _tmpLayerId = null
                } else {
                    _tmpLayerId = _cursor.getInt(_cursorIndexOfLayerId)
                }
                val _tmpLayerVersion: Int?
                if (_cursor.isNull(_cursorIndexOfLayerVersion)) {
                    _tmpLayerVersion = null
                } else {
                    _tmpLayerVersion = _cursor.getInt(_cursorIndexOfLayerVersion)
                }
                val _tmpLayerType: Int?
                if (_cursor.isNull(_cursorIndexOfLayerType)) {
                    _tmpLayerType = null
                } else {
                    _tmpLayerType = _cursor.getInt(_cursorIndexOfLayerType)
                }
                val _tmpShowVersion: Int?
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                    _tmpShowVersion = null
                } else {
                    _tmpShowVersion = _cursor.getInt(_cursorIndexOfShowVersion)
                }
                val _tmpLayerConfig: HeloLayerViewConfigBean? =
                    converter.parseLayerConfig(_cursor.getString(_cursorIndexOfLayerConfig))
                val _tmpBusiness: BusinessBean? =
                    converter.parseBusinessConfig(_cursor.getString(_cursorIndexOfBusiness))
                _item = HeloLayerBean(
                    _tmpLayerId, _tmpLayerVersion, _tmpLayerType, _tmpShowVersion,
                    _tmpLayerConfig, _tmpBusiness
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up the settings row whose key equals name, and returns null when no row matches.
     */
    override fun getConfigByName(name: String): HeloLayerGlobalConfigBean? {
        val _sql = "SELECT * FROM global_config  WHERE globalConfig = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (name == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, name)
        }
        database.assertNotSuspendingTransaction()
        val _cursor = database.query(_statement)
        try {
            val _cursorIndexOfGlobalConfigKey =
                CursorUtil.getColumnIndexOrThrow(_cursor, "globalConfig")
            val _cursorIndexOfMaxShowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "maxShowNumber")
            val _cursorIndexOfDelayShowInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "delayShowInterval")
            val _result: HeloLayerGlobalConfigBean?
            if (_cursor.moveToFirst()) {
                val _tmpGlobalConfigKey: String
                // Read without a NULL check because the row matched a non-null name, so its key
                // cannot be NULL.
                _tmpGlobalConfigKey = _cursor.getString(_cursorIndexOfGlobalConfigKey)
                val _tmpMaxShowNumber: Int?
                if (_cursor.isNull(_cursorIndexOfMaxShowNumber)) {
                    _tmpMaxShowNumber = null
                } else {
                    _tmpMaxShowNumber = _cursor.getInt(_cursorIndexOfMaxShowNumber)
                }
                val _tmpDelayShowInterval: Long?
                if (_cursor.isNull(_cursorIndexOfDelayShowInterval)) {
                    _tmpDelayShowInterval = null
                } else {
                    _tmpDelayShowInterval = _cursor.getLong(_cursorIndexOfDelayShowInterval)
                }
                _result = HeloLayerGlobalConfigBean(
                    _tmpGlobalConfigKey, _tmpMaxShowNumber,
                    _tmpDelayShowInterval
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
