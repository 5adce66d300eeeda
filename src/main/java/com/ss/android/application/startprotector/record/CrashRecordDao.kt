package com.ss.android.application.startprotector.record

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Crash records kept while they cannot be reported (CrashRecordDao_Impl is the generated code).
 * Room asserts the calls are not made on the main thread.
 */
@Dao
interface CrashRecordDao {
    @Insert
    fun insert(crashRecord: CrashRecord)

    @Query("DELETE FROM CrashRecord")
    fun deleteAll()

    @Query("SELECT * FROM CrashRecord")
    fun getAll(): MutableList<CrashRecord>
}
