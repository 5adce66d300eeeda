/*
 * Mutable event bundling a list of FeedUpdateEvent items with a count and a LocalDataType.
 */
package com.ss.android.buzz.eventbus;

import java.util.List;

public final class LocalDataEvent{
    public List<FeedUpdateEvent> items;
    public int count;
    public LocalDataType type;
}
