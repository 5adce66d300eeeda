/*
 * Implements CrashRecordDao by passing each call unchanged to another DAO. By default that DAO
 * comes from the shared CrashRecordDatabase instance.
 */
package com.ss.android.application.startprotector.record

class CrashRecordDaoDelegate(
        val delegate: CrashRecordDao = CrashRecordDatabase.instance.crashRecordDao()
) : CrashRecordDao {
    override fun deleteAll() {
        delegate.deleteAll()
    }

    override fun insert(crashRecord: CrashRecord) {
        delegate.insert(crashRecord)
    }

    override fun getAll(): MutableList<CrashRecord> {
        return delegate.getAll()
    }
}
