/*
 * Statistics event tying EventParams and a source string to an item id; sticky is the only field
 * that can change after construction.
 */
package com.ss.android.buzz.eventbus.statistic;

import com.ss.android.framework.statistic.event2.EventParams;

public class StatisticEvent {
    public final long itemId;
    public final EventParams statistics;
    public final String source;
    /**
     * Stays false unless the four-argument constructor sets it or it is assigned later.
     */
    public boolean sticky;

    public StatisticEvent(long itemId, EventParams statistics, String source) {
        this.itemId = itemId;
        this.statistics = statistics;
        this.source = source;
    }

    public StatisticEvent(long itemId, EventParams statistics, String source, boolean sticky) {
        this.itemId = itemId;
        this.statistics = statistics;
        this.source = source;
        this.sticky = sticky;
    }
}
