/*
 * Holds a share channel's description; by default it is a system channel of type 0 with empty
 * names.
 */
package com.ss.android.application.article.share.channel

class ShareChannelInfo(
    val typeStr: String = "",
    val channelType: Int = 0,
    val isSystemChannel: Boolean = true,
    val systemChannelName: String = ""
)
