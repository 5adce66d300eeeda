/*
 * Empty final class used as the value type of FeedDataSource's load-state LiveData.
 */
package com.ss.android.buzz.feed.framework.base;

public final class FeedLoadState {
}
