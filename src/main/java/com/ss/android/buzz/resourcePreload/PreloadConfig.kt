/*
 * Holds preload scheduling and sampling settings read through Gson's SerializedName keys, with
 * field initializers as defaults. The two schema string lists are also exposed as compiled regex
 * lists.
 */
package com.ss.android.buzz.resourcePreload

import com.google.gson.annotations.SerializedName

class PreloadConfig {
    // 定时任务间隔
    @SerializedName("schedule_interval")
    val scheduleInterval: Long = 60
    // 资源未命中后的时间间隔
    @SerializedName("resource_miss_interval")
    val resourceMissInterval: Long = 3
    // 启动后开始定时任务的延迟
    @SerializedName("start_schedule_task_after_launch")
    val startScheduleTaskAfterLaunch: Long = 5
    // 采样比例
    @SerializedName("sample_rate")
    val sampleRate: Float = 1.0f
    // 采样的 Schema 列表，正则
    @SerializedName("sample_schema_list")
    val sampleSchemaList: List<String> = listOf()
    // 使用本地资源的 Schema 列表，正则
    @SerializedName("use_local_assets_schema")
    val useLocalAssetsSchemaList: List<String> = listOf()

    /**
     * Compiled on first read only, so a later change to the string list is not seen; an invalid
     * pattern throws PatternSyntaxException at that first read.
     */
    val useLocalAssetsSchemaRegexList: List<Regex> by lazy {
        useLocalAssetsSchemaList.map { it.toRegex() }
    }

    val sampleSchemaRegexList: List<Regex> by lazy {
        sampleSchemaList.map { it.toRegex() }
    }
}
