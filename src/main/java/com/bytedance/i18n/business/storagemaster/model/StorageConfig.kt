/*
 * Gson-mapped storage settings: flags for clearing and monitoring, clear and report intervals,
 * size thresholds for cleaning and reporting, and the paths to delete. Every field is nullable and
 * defaults to null, so a missing JSON key stays null.
 */
package com.bytedance.i18n.business.storagemaster.model

import com.google.gson.annotations.SerializedName

data class StorageConfig(
    @SerializedName("clear_enable")
    val clearEnable: Boolean? = null,
    @SerializedName("clear_interval_time")
    val clearIntervalTime: Int? = null,
    @SerializedName("report_interval_time")
    val reportIntervalTime: Int? = null,
    @SerializedName("monitor_enable")
    val monitorEnable: Boolean? = null,
    @SerializedName("threshold_clean_size")
    val thresholdCleanSize: Int? = null,
    @SerializedName("threshold_report_size")
    val thresholdReportSize: Int? = null,
    @SerializedName("delete_files")
    val deleteFiles: List<DeletePathInfo>? = null
)
