/*
 * Mutable holder for one page of search feed items, with paging flags and two long time fields;
 * items starts as an empty list, not null.
 */
package com.ss.android.buzz.search.entity;

import com.ss.android.buzz.feed.data.FeedItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultPage {
    public boolean hasMore;
    public boolean isFinished;
    public List<FeedItem> items = new ArrayList<>();
    public long startTime;
    public long endTime;
}
