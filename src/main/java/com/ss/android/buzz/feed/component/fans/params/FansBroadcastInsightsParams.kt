package com.ss.android.buzz.feed.component.fans.params

/**
 * 打开 insights 链接参数
 */
data class FansBroadcastInsightsParams(
    val url: String,
    val categoryName: String,
    val groupId: String,
)
