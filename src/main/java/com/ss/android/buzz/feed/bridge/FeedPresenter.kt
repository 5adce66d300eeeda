package com.ss.android.buzz.feed.bridge

/**
 * What FeedFragmentHelper.getFeedPresenter hands out. Its members come with their callers.
 */
interface FeedPresenter
