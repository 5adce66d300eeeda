package com.ss.android.buzz.feed.component.mediacover.model

/**
 * Posted when a feed card's video starts: id is that card's media id (0 without a model).
 */
class FeedVideoPlayEvent(val id: Long)
