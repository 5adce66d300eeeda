package com.ss.android.application.startprotector.record

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CrashRecord")
class CrashRecord {
    /**
     * Left at 0 so that Room's autoGenerate assigns a fresh id when the record is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var crashId: Int = 0
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = System.currentTimeMillis()
    @ColumnInfo(name = "errorMsg")
    var errorMsg: String
    /**
     * Stored under column "stacktrace"; renaming it changes the schema and needs a new migration.
     */
    @ColumnInfo(name = "stacktrace")
    var stacktrace: String
    @ColumnInfo(name = "continueCount")
    var continueCount: Int = 0
    @ColumnInfo(name = "pageShown")
    var pageShown: Int = 0

    /**
     * This is the only constructor, and errorMsg and stacktrace have no defaults, so both must be
     * given here.
     */
    constructor(errorMsg: String, stacktrace: String, continueCount: Int, pageShown: Int) {
        this.errorMsg = errorMsg
        this.stacktrace = stacktrace
        this.continueCount = continueCount
        this.pageShown = pageShown
    }
}
