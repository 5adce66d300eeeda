/*
 * A V3Event whose tag name is the fixed string feed_analyse_event.
 */
package com.ss.android.buzz.feed.analyse;

import com.ss.android.framework.statistic.event.V3Event;

public final class FeedAnalyseEvent extends V3Event {
    @Override
    public String getTagName() {
        return "feed_analyse_event";
    }
}
