/*
 * Persists the times of the last storage clear and the last report in the preference file
 * buzz_helo_storage_model. Both values read as 0 until they are first set.
 */
package com.bytedance.i18n.business.storagemaster.cache

import com.ss.android.framework.migration.PreferenceStore

object StorageModel: PreferenceStore() {

    // 存储最后一次存储清理时间
    private val lastClearTime = LongProperty("key_last_clear_time", 0L)

    // 存储最后一次上报时间
    private val lastReportTime = LongProperty("key_last_report_time", 0L)

    override fun getPrefName(): String {
        return "buzz_helo_storage_model"
    }

    /**
     * Version 1 is paired with an onMigrate that does nothing for any version, so no stored data
     * is converted.
     */
    override fun getMigrationVersion(): Int {
        return 1
    }

    override fun onMigrate(version: Int) {
    }

    fun getLastClearTime(): Long = lastClearTime.typedValue

    fun getLastReportTime(): Long = lastReportTime.typedValue

    fun setLastClearTime(time: Long) {
        lastClearTime.setValue(time)
    }

    fun setLastReportTime(time: Long) {
        lastReportTime.setValue(time)
    }
}
