package com.ss.android.buzz.feed.component.fans.params

/**
 * 粉丝广播组件参数
 */
data class FansBroadcastParams(
    val fansBroadcast: Int? = 0,
    val fansBroadcastLink: String? = "",
    val groupId: Long? = 0,
)
