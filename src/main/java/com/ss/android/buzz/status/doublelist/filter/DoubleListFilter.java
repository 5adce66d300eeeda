/*
 * Filters a list of FeedItem into a returned list.
 */
package com.ss.android.buzz.status.doublelist.filter;

import com.ss.android.buzz.feed.data.FeedItem;

import java.util.List;

public interface DoubleListFilter {

    List<FeedItem> filter(List<FeedItem> list);

}
