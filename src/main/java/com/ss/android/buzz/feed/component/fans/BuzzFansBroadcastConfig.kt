package com.ss.android.buzz.feed.component.fans

/**
 * 粉丝广播相关配置
 */
data class BuzzFansBroadcastConfig(val categoryName: String)
