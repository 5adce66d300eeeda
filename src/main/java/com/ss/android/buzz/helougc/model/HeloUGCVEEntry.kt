/*
 * Holds settings for a feature entry and its reminder, read by Gson from the JSON keys named in
 * the SerializedName annotations.
 */
package com.ss.android.buzz.helougc.model

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can build the object through it, and keys absent from the JSON keep these defaults.
 */
data class HeloUGCVEEntry (

    // 是否展示新入口
    @field:SerializedName("show_new_entry") val showNewEntry: Int = 1,

    // 天数提醒
    @field:SerializedName("day_for_next_remind") val dayForNextRemind: Int = 1,

    // 小时数提醒
    @field:SerializedName("hour_for_next_remind") val hourForNextRemind: Int? = 0,

    // 差分还是全量
    @field:SerializedName("update_type") val updateType: String = "df",

    // 提醒弹窗 title
    @field:SerializedName("guide_title") val titleText: String? = "",

    // 提醒弹窗 content
    @field:SerializedName("guide_content") val contentText: String? = "",

    // 启动时是否延迟安装
    @field:SerializedName("defer_install_when_start") val deferInstallWhenStart: Int? = 0,

    // 模块下载间隔, 默认 15 mins
    @field:SerializedName("module_donwload_interval") val moduleDownloadInterval: Long = TimeUnit.MINUTES.toMillis(15)
) {
    companion object
}
