package com.ss.android.buzz.feed.framework.event

/**
 * Posted on EventBus each time a feed page has shown a new result (AbsFeedFragment.onRefreshData).
 */
class FeedDataRefreshedEvent
