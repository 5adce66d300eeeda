/*
 * Statistic event for time spent in the comment area; it adds a duration to the base parameters.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.framework.statistic.event2.EventParams

class CommentAreaStayEvent(
    @Transient
    private val duration: Long,
    eventHelper: EventParams
) : CommentStatisticEvent(null, eventHelper) {

    override fun getTagName(): String  = "article_comment_area_stay"

    override fun fillParams(map: MutableMap<String, Any?>) {
        super.fillParams(map)
        map["duration"] = duration
    }
}
