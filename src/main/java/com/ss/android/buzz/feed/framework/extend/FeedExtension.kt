package com.ss.android.buzz.feed.framework.extend

/**
 * A feed page's event subscriber: the feed fragment registers each one it creates with EventBus
 * while the page lives (AbsFeedFragment.createExtenders).
 */
interface FeedExtension
