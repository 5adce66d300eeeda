package com.ss.android.framework.statistic.position;

import com.ss.android.detailaction.PagePosition;

/**
 * The feed's own share panel positions: the feed and its detail (favorites count as the
 * navigation bar's) and its report entries.
 */
public final class ViewPositions {
    public static final PagePosition FEED = new PagePosition("feed", 0);
    public static final PagePosition FEED_DETAIL = new PagePosition("feed_detail", 0);
    public static final PagePosition FEED_REPORT = new PagePosition("feed_report", 0);
    public static final PagePosition FEED_REPORT_SET = new PagePosition("feed_report_set", 0);

    private ViewPositions() {
    }
}
