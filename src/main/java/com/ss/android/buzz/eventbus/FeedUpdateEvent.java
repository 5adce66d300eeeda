/*
 * Mutable event holding a FeedItem and a list of tags, both null until set.
 */
package com.ss.android.buzz.eventbus;

import com.ss.android.buzz.feed.data.FeedItem;

import java.util.List;

public final class FeedUpdateEvent {
    public FeedItem feed;
    public List<String> tags;
}
