/*
 * Impression record for a topic on one tab, whose show and scroll counts change in place.
 */
package com.ss.android.buzz.topicdetail.state

class TopicImpression(
    val tab: Int,
    val topicId: Long,
    var showCount: Int,
    var scrollCount: Int,
    val imprId: String
)
