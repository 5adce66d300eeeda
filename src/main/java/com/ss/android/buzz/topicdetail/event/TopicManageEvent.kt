package com.ss.android.buzz.topicdetail.event

/**
 * A topic manager's action on a post from its panel (42, 43, 44), with the post's featured and
 * stick states.
 */
class TopicManageEvent(
    val type: Int,
    val itemId: Long,
    val featuredStatus: Int,
    val stickStatus: Int,
    val imprId: String?
)
