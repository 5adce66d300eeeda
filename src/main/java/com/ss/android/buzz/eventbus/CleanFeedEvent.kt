package com.ss.android.buzz.eventbus

/**
 * Asks the feed pages to clear their cards (BuzzFeedEventSubscriber.onCleanFeed).
 */
class CleanFeedEvent
