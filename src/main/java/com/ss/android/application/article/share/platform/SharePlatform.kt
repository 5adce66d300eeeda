package com.ss.android.application.article.share.platform

/**
 * A share channel's platform as the panel's share handler sends it: its name, the item action
 * type a share to it is reported as, whether it shares a link, and any preset text.
 */
class SharePlatform(val name: String, val channelType: Int, val isLinkShare: Boolean, val text: String)
