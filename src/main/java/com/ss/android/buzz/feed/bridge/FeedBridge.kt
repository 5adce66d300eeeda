package com.ss.android.buzz.feed.bridge

/**
 * The bridge to a feed fragment's host that FeedFragmentHelper.getFeedController hands out
 * (BuzzFeedBridge). Its members come with their callers.
 */
interface FeedBridge
