package com.ss.android.buzz.eventbus

/**
 * EventBus events about a post.
 */
object ArticleEvents {
    /** A post's repost count is known (group, item, count; fromServer when the server gave it). */
    class RepostCountEvent(val groupId: Long, val itemId: Long, val repostCount: Int, val fromServer: Boolean)
}
